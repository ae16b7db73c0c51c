/*
 * Reaches the profile completion screen through its route and fills in name, ID card, phone, sex
 * and birthday. It hands the screen a photo as the photo editor would, then submits. It checks the
 * stored user on the local API and the web screen started next. It also checks that a reopened
 * screen shows the saved birthday.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.config.TxRouter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Complete the profile, reached through its ARouter route. */
@RunWith(RobolectricTestRunner.class)
public class CompleteIntroTest extends AppTest {

    @Test
    public void profileWithPhotoIsSaved() throws Exception {
        // Routing is set up for this app before the route is opened, and the route's intent is
        // then read as the next activity started from home.
        com.alleno.njch_hospital.module.main.fragment.HomeTabs.routeInThisApp();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        loginAs("zhangsan");
        TxRouter.open(TxRouter.CompleteIntroActivity);
        Intent route = nextStarted(home, CompleteIntroActivity.class);
        CompleteIntroActivity intro = Robolectric.buildActivity(CompleteIntroActivity.class, route).setup().get();
        type(intro, R.id.et_name, "张伟");
        type(intro, R.id.et_id_card, "110101198001010011");
        type(intro, R.id.et_phone, "13800001001");
        ((TextView) intro.findViewById(R.id.tv_sex)).setText("男");
        ((TextView) intro.findViewById(R.id.tv_birthday)).setText("1975-06-15");
        // An 8x8 PNG written to the cache directory serves as the cropped photo; its path goes in
        // the fileName extra.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the photo editor hands back (TakePhotoUpload.CROP_PICTURE)
        intro.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("fileName", photo.getPath()));
        click(intro, R.id.tv_commit);
        // Waiting lets the save request reach the local API before its user store is read.
        waitForNetwork();

        JsonObject user = api.store().find("users", "username", "zhangsan");
        assertEquals("110101198001010011", user.get("id_card").getAsString());
        // Only checks that some face value was stored, not what it holds.
        assertFalse(user.get("face").getAsString().isEmpty());
        // After saving, the screen moves on to MDTWebActivity.
        nextStarted(intro, MDTWebActivity.class);
        // reopened, the screen shows the birthday saved
        CompleteIntroActivity again = Robolectric.buildActivity(CompleteIntroActivity.class, route).setup().get();
        // The reopened screen gets the same route intent, yet shows the birthday that was entered,
        // which was set on the earlier screen and not carried by the intent.
        assertEquals("1975-06-15", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
    }
}
