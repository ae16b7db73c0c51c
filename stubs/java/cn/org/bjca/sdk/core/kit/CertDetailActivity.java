// Stand-in for the BJCA e-signing SDK (vendor AAR, not served): a plain local replacement written from this app's calls.
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Certificate page opened by BJCASDK.showCertActivity: owner, environment and validity of the
 * stored certificate. Closing it answers the call.
 */
public class CertDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BJCASDK sdk = BJCASDK.getInstance();
        SharedPreferences prefs = sdk.certPrefs(this);
        long end = prefs.getLong(BJCASDK.KEY_END, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(sdk.newActionBar(this, "证书详情"));
        addRow(root, "手机号", prefs.getString(BJCASDK.KEY_PHONE, ""));
        addRow(root, "用户标识", prefs.getString(BJCASDK.KEY_OPEN_ID, ""));
        addRow(root, "颁发环境", prefs.getString(BJCASDK.KEY_ENV, ""));
        addRow(root, "生效时间", BJCASDK.formatTime(prefs.getLong(BJCASDK.KEY_START, 0)));
        addRow(root, "到期时间", BJCASDK.formatTime(end));
        addRow(root, "证书状态", end < System.currentTimeMillis() ? "已过期" : "有效");
        setContentView(root);
    }

    private void addRow(LinearLayout root, String name, String value) {
        TextView row = new TextView(this);
        row.setText(name + "：" + value);
        int padding = BJCASDK.dp(this, 12);
        row.setPadding(padding, padding, padding, 0);
        root.addView(row);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            BJCASDK.getInstance().pageClosed(BJCASDK.result(BJCASDK.STATUS_OK, "证书详情已关闭"));
        }
    }
}
