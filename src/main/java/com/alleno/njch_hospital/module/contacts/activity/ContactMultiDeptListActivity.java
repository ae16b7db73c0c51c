/*
 * Hosts ContactMultiDeptFragment for a parent department and a section tab. start puts both into
 * the intent, initView reads them back, and onResume adds the fragment to the container on the
 * first resume. The fragment field keeps later resumes from creating or replacing it again.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.module.contacts.fragment.ContactMultiDeptFragment;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.netease.nim.uikit.business.model.SectionBean;

public class ContactMultiDeptListActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Intent key for the section; start and parseIntent must use the same key.
     */
    private static final String ARG_PARAM1 = "param1";

    private ContactDept parentDept;
    private SectionBean mTabType;
    private ContactMultiDeptFragment fragment;

    /**
     * 打开科室列表页面
     *
     * @param parentDept 父科室.
     * @param section 分类
     */
    public static void start(Activity mActivity, ContactDept parentDept, SectionBean section) {
        Intent intent = new Intent(mActivity, ContactMultiDeptListActivity.class);
        intent.putExtra("parentDept", parentDept);
        intent.putExtra(ARG_PARAM1, section);
        mActivity.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_contact_mult_dept_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        parseIntent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Created only on the first resume; later resumes keep the existing fragment.
        if (fragment == null) {
            fragment = ContactMultiDeptFragment.newInstance(parentDept, mTabType);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        parentDept = intent.getParcelableExtra("parentDept");
        // Read as Serializable, matching how start stores the section.
        mTabType = (SectionBean) intent.getSerializableExtra(ARG_PARAM1);
    }


    @Override
    public int getTransBarId() {
        return 0;
    }
}
