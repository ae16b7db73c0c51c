// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料，取自 IM 服务器的 im_teams。
 */
class TeamImpl implements Team {
    private final String json;
    private final String id;
    private final String name;
    private final String icon;
    private final TeamTypeEnum type;
    private final String creator;
    private final String extServer;
    private final List<String> members = new ArrayList<>();
    private final boolean mine;

    TeamImpl(JsonObject object, String me) {
        json = object.toString();
        id = Json.string(object, "tid");
        name = Json.string(object, "name");
        icon = Json.string(object, "icon");
        type = "Normal".equals(Json.string(object, "type")) ? TeamTypeEnum.Normal : TeamTypeEnum.Advanced;
        creator = Json.string(object, "owner");
        extServer = Json.string(object, "ext_server");
        if (object.has("members")) {
            for (JsonElement member : object.getAsJsonArray("members")) {
                members.add(member.getAsString());
            }
        }
        mine = members.contains(me);
    }

    /** 服务器上的原样 JSON，用来判断群资料是否变了。 */
    String json() {
        return json;
    }

    List<String> members() {
        return members;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    @Override
    public boolean isMyTeam() {
        return mine;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }
}
