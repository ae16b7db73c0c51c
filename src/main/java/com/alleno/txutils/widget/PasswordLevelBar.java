/*
 * A three-segment bar that shows a password strength level from 1 to 3 by colouring segments and
 * showing one label. The two-argument constructor, the one used when inflating from XML, inflates
 * the bar's layout into this view and looks up three segment views and three label views. setLevel
 * then sets their backgrounds and which label is visible.
 */
package com.alleno.txutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alleno.txutils.R;

/**
 * 密码安全等级
 */
public class PasswordLevelBar extends LinearLayout {
    private View view;
    private View vLevel0;
    private View tvLevel0;
    private View vLevel1;
    private View tvLevel1;
    private View vLevel2;
    private View tvLevel2;

    /**
     * Only the two-argument constructor inflates the layout and finds the views. With this
     * constructor or the three-argument one the view fields stay null, so setLevel can only be
     * used on bars built with two arguments.
     */
    public PasswordLevelBar(Context context) {
        super(context);
    }

    public PasswordLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as parent, so the layout's views become children and findViewById on
        // this finds them.
        view = LayoutInflater.from(context).inflate(R.layout.password_level_bar, this);
        initView();
    }

    public PasswordLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        vLevel0 = this.findViewById(R.id.v_level_0);
        tvLevel0 = this.findViewById(R.id.tv_level_0);
        vLevel1 = this.findViewById(R.id.v_level_1);
        tvLevel1 = this.findViewById(R.id.tv_level_1);
        vLevel2 = this.findViewById(R.id.v_level_2);
        tvLevel2 = this.findViewById(R.id.tv_level_2);
    }

    /**
     * Level 1 colours the first segment red, level 2 the first two yellow, and level 3 all three
     * green, and each level shows only its own label. Any other value, such as 0 or 4, turns all
     * segments grey and hides every label.
     */
    public void setLevel(int level) {
        switch (level) {
            case 1:
                vLevel0.setBackgroundResource(R.drawable.bg_line_circle_red);
                vLevel1.setBackgroundResource(R.drawable.bg_line_circle_gray);
                vLevel2.setBackgroundResource(R.drawable.bg_line_circle_gray);
                tvLevel0.setVisibility(View.VISIBLE);
                tvLevel1.setVisibility(View.GONE);
                tvLevel2.setVisibility(View.GONE);
                break;
            case 2:
                vLevel0.setBackgroundResource(R.drawable.bg_line_circle_yellow);
                vLevel1.setBackgroundResource(R.drawable.bg_line_circle_yellow);
                vLevel2.setBackgroundResource(R.drawable.bg_line_circle_gray);
                tvLevel0.setVisibility(View.GONE);
                tvLevel1.setVisibility(View.VISIBLE);
                tvLevel2.setVisibility(View.GONE);
                break;
            case 3:
                vLevel0.setBackgroundResource(R.drawable.bg_line_circle_green);
                vLevel1.setBackgroundResource(R.drawable.bg_line_circle_green);
                vLevel2.setBackgroundResource(R.drawable.bg_line_circle_green);
                tvLevel0.setVisibility(View.GONE);
                tvLevel1.setVisibility(View.GONE);
                tvLevel2.setVisibility(View.VISIBLE);
                break;
            default:
                vLevel0.setBackgroundResource(R.drawable.bg_line_circle_gray);
                vLevel1.setBackgroundResource(R.drawable.bg_line_circle_gray);
                vLevel2.setBackgroundResource(R.drawable.bg_line_circle_gray);
                tvLevel0.setVisibility(View.GONE);
                tvLevel1.setVisibility(View.GONE);
                tvLevel2.setVisibility(View.GONE);
                break;
        }
    }
}
