// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    /** 本地的群资料（登录时与服务器同步），没有时为 null。 */
    Team queryTeamBlock(String teamId);

    /** 我所在的全部群。 */
    List<Team> queryTeamListBlock();

    /** 从服务器取群资料。 */
    InvocationFuture<Team> queryTeam(String teamId);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);
}
