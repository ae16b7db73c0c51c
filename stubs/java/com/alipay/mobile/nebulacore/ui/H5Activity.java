// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.provider.H5TitleView;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.TinyPopMenuItem;
import com.alipay.mobile.nebula.provider.TinyPopMenuProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import java.util.List;

/**
 * The container's page screen: the app's title bar (H5ViewProvider) over the page's WebView.
 * Extras: "url" (the page to load), "appId" (for a tiny app: it runs as the micro application
 * while this screen is open, and its options menu holds the app's TinyPopMenuProvider entries)
 * and the caller's own start parameters. Results of activities it starts go to
 * H5ActivityResultManager; back goes back in the page's history first.
 */
public class H5Activity extends Activity implements ActivityResponsable {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_APP_ID = "appId";

    private H5PageImpl page;
    private MicroApplication application;
    private List<TinyPopMenuItem> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String appId = params.getString(EXTRA_APP_ID);
        if (!TextUtils.isEmpty(appId)) {
            application = new MicroApplication(appId);
            getMicroApplicationContext().onApplicationStarted(application);
        }

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        H5Service h5Service = (H5Service) getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        page = (H5PageImpl) h5Service.createPage(this, h5Bundle);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider viewProvider = (H5ViewProvider) H5Utils.getProvider(H5ViewProvider.class.getName());
        if (viewProvider != null) {
            H5TitleView titleView = viewProvider.createTitleView(this);
            if (titleView != null) {
                root.addView(titleView.getContentView(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setH5Page(page);
                page.setTitleView(titleView);
            }
        }
        root.addView(page.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TinyPopMenuProvider provider = (TinyPopMenuProvider) H5Utils.getProvider(TinyPopMenuProvider.class.getName());
        if (application == null || provider == null) {
            return false;
        }
        menuItems = provider.fetchMenuItems(application.getAppId());
        if (menuItems == null || menuItems.isEmpty()) {
            return false;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            TinyPopMenuItem item = menuItems.get(i);
            menu.add(Menu.NONE, i, i, item.getName()).setIcon(item.getIcon());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (menuItems != null && index >= 0 && index < menuItems.size()) {
            TinyPopMenuItem.TinyPopMenuItemClickListener callback = menuItems.get(index).getCallback();
            if (callback != null) {
                callback.onClick(this, new Bundle(getIntent().getExtras()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        WebView webView = page.getContentView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        page.release();
        if (application != null) {
            getMicroApplicationContext().onApplicationFinished(application);
        }
        super.onDestroy();
    }
}
