// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamServiceObserver {
    /** 群资料有变化（新加入的群也在内）。 */
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);

    /** 不再在群里（被移出或群已解散）。 */
    void observeTeamRemove(Observer<Team> observer, boolean register);
}
