/*
 * Hosts a read-only history message screen. Subclasses supply the layout, the toolbar setup and
 * the message fragment, and onCreate wires them together in a fixed order. The session id comes
 * from the launching Intent and is kept in a protected field that subclasses and toolbar buttons
 * read. Activity results are passed on to the hosted fragment, and buttons can be added to the
 * right of the toolbar once setToolBar has installed it.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.List;

/**
 * 漫游（历史）消息界面基类：布局、标题栏，把 fragment() 放进它的容器，把页面结果交给它
 */
public abstract class HistoryBaseMessageActivity extends AppCompatActivity {

    protected String sessionId;
    private TFragment messageFragment;
    private Toolbar toolbar;

    /**
     * Called once in onCreate, after the session id is parsed, so the returned fragment may use
     * sessionId. Its getContainerId must name a view in the layout from getContentViewId, or the
     * replace transaction cannot place it.
     */
    protected abstract TFragment fragment();

    protected abstract int getContentViewId();

    /**
     * Runs right after setContentView and before the Intent is parsed, so the views exist but
     * sessionId is still null at this point.
     */
    protected abstract void initToolBar();

    /**
     * 子类声明是否要用距离传感器切换听筒；漫游记录只读、不播放语音，这里不使用
     */
    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        parseIntent();
        messageFragment = fragment();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the cost is that the change is lost if the activity is later restored from that saved
        // state.
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 会话 id：启动时的 "router_param"，或 "account"
     */
    private void parseIntent() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("router_param");
        // TextUtils.isEmpty treats a missing extra and an empty string alike, so an empty
        // router_param also falls back to account; if both are absent, sessionId ends up null or
        // empty.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = intent.getStringExtra("account");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong type fails with a
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 标题栏：标题与 logo
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        // Kept in the field so that addRightCustomViewOnActionBar can attach buttons later; until
        // this runs, those buttons are skipped without any error.
        toolbar = findViewById(toolBarId);
        if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        }
        // A logo id of 0 means no logo, because 0 is never a valid Android resource id.
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }
        setSupportActionBar(toolbar);
    }

    /**
     * 在标题栏右侧加上按钮，点击时交给按钮自己处理
     */
    protected void addRightCustomViewOnActionBar(Activity activity, List<SessionCustomization.OptionsButton> buttons) {
        if (toolbar == null || buttons == null || buttons.isEmpty()) {
            return;
        }
        // Converts 10 dp to pixels and truncates the result: at density 2.0 each icon gets 20 px
        // of padding on both sides, and at density 1.5 it gets 15 px.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        for (final SessionCustomization.OptionsButton button : buttons) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(button.iconId);
            imageView.setPadding(padding, 0, padding, 0);
            // sessionId is read when the icon is tapped, not when it is built, so a button added
            // during initToolBar still receives the id parsed afterwards.
            imageView.setOnClickListener(v -> button.onClick(HistoryBaseMessageActivity.this, v, sessionId));
            view.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // All the icons sit in one horizontal row, placed at the end of the toolbar and centred
        // vertically.
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
