// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

public interface TeamProvider {
    /** 本地的群资料，没有时为 null。 */
    Team getTeamById(String teamId);

    /** 从服务器取群资料。 */
    void fetchTeamById(String teamId, SimpleCallback<Team> callback);
}
