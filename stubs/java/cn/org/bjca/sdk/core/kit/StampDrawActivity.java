// Stand-in for the BJCA e-signing SDK (vendor AAR, not served): a plain local replacement written from this app's calls.
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Handwriting page opened by BJCASDK.drawStamp. "确定" stores the drawing as the stamp (Base64
 * PNG, transparent background) and answers it; leaving the page otherwise answers a cancel.
 */
public class StampDrawActivity extends Activity {

    private SignPad signPad;
    /** Answer for the drawStamp call, set when a drawing is confirmed. */
    private String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int margin = BJCASDK.dp(this, 12);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#eeeeee"));
        root.addView(BJCASDK.getInstance().newActionBar(this, "手写签名"));

        TextView hint = new TextView(this);
        hint.setText("请在下方空白区域内手写签名");
        hint.setPadding(margin, margin, margin, 0);
        root.addView(hint);

        signPad = new SignPad(this);
        LinearLayout.LayoutParams padParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        padParams.setMargins(margin, margin, margin, margin);
        root.addView(signPad, padParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button clear = new Button(this);
        clear.setText("清除");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPad.clear();
            }
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(clear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void confirm() {
        if (signPad.isEmpty()) {
            Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }
        String stampPic = signPad.toBase64Png();
        BJCASDK.getInstance().saveStamp(this, stampPic);
        answer = BJCASDK.result(BJCASDK.STATUS_OK, "签章设置成功", "stampPic", stampPic);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            BJCASDK.getInstance().pageClosed(answer != null ? answer
                    : BJCASDK.result(BJCASDK.STATUS_CANCEL, "用户取消签章"));
        }
    }

    /**
     * White pad the finger draws on.
     */
    static class SignPad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean drawn;

        SignPad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(BJCASDK.dp(context, 4));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    drawn = true;
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            drawn = false;
            invalidate();
        }

        boolean isEmpty() {
            return !drawn || getWidth() == 0 || getHeight() == 0;
        }

        String toBase64Png() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
