/*
 * Base for screens that use their own search layout instead of the shared title bar, with a back
 * arrow, a search icon and a clearable search field. initView looks up those three views and sends
 * the field's keyboard action to onEditorAction, which subclasses must supply. The back arrow
 * cancels any pending mCall, hides the keyboard and closes the screen.
 */
package com.alleno.njch_hospital.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.widget.CleanableEditText;

public abstract class BaseSearchTitleAcitivity extends BaseActivity implements TextView.OnEditorActionListener {
    protected CleanableEditText tvSearchInHospitalNo;
    protected ImageView ivLeft;
    protected ImageView ivSearch;
    /**
     * Request in flight, if any; the back arrow cancels it before finishing.
     */
    protected TxCall mCall;


    @Override
    public boolean hasTitleBar() {
        // false makes BaseTxActivity set getViewByXml directly as content, so iv_left, iv_search
        // and the search field must be in the subclass layout.
        return false;
    }

    @Override
    public void initView() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvSearchInHospitalNo = (CleanableEditText) findViewById(R.id.tv_search_in_hospital_no);
        tvSearchInHospitalNo.setOnEditorActionListener(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCall != null) mCall.cancel();
                InputUtils.hideSoftKeyboard(BaseSearchTitleAcitivity.this);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getTransBarId() {
        // 0 is the id handed to StatusBarUtils.setStatusBar on the no-title-bar path.
        return 0;
    }
}
