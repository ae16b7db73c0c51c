// Stand-in for RongCloud IMLib 2.x (not served): MentionedInfo, the users a group text message mentions (@).
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo {

    private final List<String> userIdList;

    public MentionedInfo(List<String> userIdList) {
        this.userIdList = new ArrayList<>(userIdList);
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }
}
