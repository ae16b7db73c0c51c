// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 SDK 的群资料变化转给界面上的观察者；群资料变了，其成员也一并通知。
 */
public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    public TeamChangedObservable() {
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        // Unlike the UIKit, which reports member-change events, this stub gives member observers
        // each updated team's full member list, queried again. A failed query notifies no one.
        service.observeTeamUpdate((Observer<List<Team>>) teams -> {
            for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
                observer.onUpdateTeams(teams);
            }
            for (Team team : teams) {
                NIMClient.getService(TeamService.class).queryMemberList(team.getId())
                        .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                            @Override
                            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                                if (members != null) {
                                    for (TeamMemberDataChangedObserver observer : new ArrayList<>(memberObservers)) {
                                        observer.onUpdateTeamMember(members);
                                    }
                                }
                            }
                        });
            }
        }, true);
        // This stub never calls onRemoveTeamMember, whereas the UIKit reports removed members
        // through it.
        service.observeTeamRemove((Observer<Team>) team -> {
            for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
                observer.onRemoveTeam(team);
            }
        }, true);
    }

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (register) {
            if (!teamObservers.contains(observer)) {
                teamObservers.add(observer);
            }
        } else {
            teamObservers.remove(observer);
        }
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (register) {
            if (!memberObservers.contains(observer)) {
                memberObservers.add(observer);
            }
        } else {
            memberObservers.remove(observer);
        }
    }
}
