/*
 * Gives the mPaaS H5 container a title bar built from the app's own layout_title_bar instead of
 * the container's default bar. createTitleView inflates the layout and looks up its child views
 * once per title bar. When the container later attaches a page through setH5Page, those same views
 * and the page's web view are packed into a CusViewProvider, registered in H5Utils and handed to
 * HybridTools. Because the provider is registered only in setH5Page, nothing can be looked up
 * through H5Utils until a page has been attached.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5TitleView;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alleno.njch_hospital.R;

/**
 * mPaaS 页面使用 App 自己的标题栏（layout_title_bar）。
 * <p>
 * 页面创建后，标题栏的各个 View 和页面的 APWebView 交给 CusViewProvider，并登记到 H5Utils，
 * CustomJavascriptInterface 的 setTitle / setOptionMenu(s) / setRightMenu 从那里取用。
 */
public class H5ViewProviderImpl implements H5ViewProvider {

    /**
     * Each call inflates a new, independent set of title-bar views, so separate pages never share
     * widgets.
     */
    @Override
    public H5TitleView createTitleView(Context context) {
        return new TitleView(context);
    }

    private static class TitleView implements H5TitleView {
        private final View rlTitle;
        private final ImageView ivLeft;
        private final TextView tvTitle;
        private final View rlRightMenuL;
        private final View rlRightMenuR;
        private final TextView tvRight;
        private final TextView tvRight2;
        private final ImageView ivRight;
        private final ImageView ivRight2;

        /**
         * The layout is inflated with a null parent, so the container decides where the bar is
         * placed; iv_left must exist in the layout because a listener is set on it straight away.
         */
        TitleView(final Context context) {
            rlTitle = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, null);
            ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_left);
            tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
            rlRightMenuL = rlTitle.findViewById(R.id.fl_right_menu_l);
            rlRightMenuR = rlTitle.findViewById(R.id.fl_right_menu_r);
            tvRight = (TextView) rlTitle.findViewById(R.id.tv_right);
            tvRight2 = (TextView) rlTitle.findViewById(R.id.tv_right2);
            ivRight = (ImageView) rlTitle.findViewById(R.id.iv_right);
            ivRight2 = (ImageView) rlTitle.findViewById(R.id.iv_right2);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back navigation needs an Activity context; with any other context a tap on
                    // the left icon does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }

        @Override
        public View getContentView() {
            return rlTitle;
        }

        @Override
        public void setH5Page(H5Page h5Page) {
            // 标题栏没有加载中视图
            CusViewProvider provider = new CusViewProvider(tvTitle, tvRight, tvRight2, rlRightMenuL, rlRightMenuR,
                    ivRight, ivRight2, null, rlTitle, ivLeft, h5Page.getWebView());
            // Keyed by the class name, so readers must look it up with
            // CusViewProvider.class.getName().
            H5Utils.setProvider(CusViewProvider.class.getName(), provider);
            HybridTools.addApWebViews(h5Page.getWebView());
        }

        @Override
        public void setTitle(String title) {
            tvTitle.setText(title);
        }
    }
}
