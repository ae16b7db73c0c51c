// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.team.model.TeamMember;

class TeamMemberImpl implements TeamMember {
    private final String account;

    TeamMemberImpl(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }
}
