/*
 * Base for screens that keep the shared title bar. Because hasTitleBar returns true,
 * BaseTxActivity sets the root title layout as content and then calls setTitleView. That method
 * adds the subclass's getViewByXml layout to the ll_root container and wires the title bar. The
 * subclass sets the title text through setTitleName, and the left icon cancels any pending mCall,
 * hides the keyboard and finishes.
 */
package com.alleno.njch_hospital.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.InputUtils;

/**
 * @描述: 带标题bar的基类
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected ImageView ivLeft;
    protected TextView tvLeft;
    protected ImageView ivRight;
    protected TextView tvRight;
    protected ImageView ivRight2;
    protected TextView tvTitle;
    protected LinearLayout rlTitle;
    protected View fl_right_menu_r;

    @Override
    protected void setTitleView() {
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
        View activityView = View.inflate(this, getViewByXml(), null);
        // The added layout takes the container's own width and height params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llRoot.getLayoutParams().width, llRoot.getLayoutParams().height);
        llRoot.addView(activityView, params);
        // Title views come from the root title layout set before this call, so they can be found
        // here.
        initTitle();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    private void initTitle() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ivRight2 = (ImageView) findViewById(R.id.iv_right2);
        // Runs before the back-arrow listener below is set, so a click listener a subclass puts on
        // ivLeft here is replaced.
        setTitleName(tvTitle);


        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCall != null) mCall.cancel();
                InputUtils.hideSoftKeyboard(BaseTitleActivity.this);
                finish();
            }
        });

    }

    /**
     * 设置标题名称
     *
     * @param tvTitle
     */
    protected abstract void setTitleName(TextView tvTitle);

    @Override
    public int getTransBarId() {
        // Only read on the no-title-bar path of BaseTxActivity; with a title bar, rl_title is
        // styled instead.
        return 0;
    }

}
