// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 圆形头像：用户头像或群头像，没有图时显示灰色圆。
 */
public class HeadImageView extends ImageView {

    /**
     * With only this constructor, the view can be created in code but cannot be inflated from an
     * XML layout. Inflation needs a (Context, AttributeSet) constructor, which the UIKit view has.
     */
    public HeadImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** 用户头像的地址，没有时为 null。 */
    public String getBuddyAvatar(String account) {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return user == null || TextUtils.isEmpty(user.getAvatar()) ? null : user.getAvatar();
    }

    public void loadBuddyAvatar(String account) {
        load(getBuddyAvatar(account));
    }

    public void loadTeamIcon(Team team) {
        load(team == null || TextUtils.isEmpty(team.getIcon()) ? null : team.getIcon());
    }

    private void load(String url) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFBDBDBD);
        if (url == null) {
            setImageDrawable(placeholder);
            return;
        }
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(this);
    }
}
