/*
 * Drives the personal info screen through three flows. First, a gallery photo is picked, edited in
 * EditPhotoAcitvity and uploaded as the avatar. Second, the QR code image is decoded and its text
 * decrypted. Third, the patient-app share screen's board is opened. Results passed between
 * activities are fed back by hand with receiveResult, because Robolectric does not run the started
 * screens on its own.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alleno.njch_hospital.AppTest;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.personal.event.AvatarEvent;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.AESCryptUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info: a new avatar, the QR code; sharing the patient app. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AppTest {

    /**
     * Writes a 40x30 PNG to the cache directory and returns its file URI, as a gallery pick would
     * return one.
     */
    private static Uri picture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(photo);
    }

    /**
     * Waits three times in a row, giving chained requests, and the main-looper work they post, a
     * chance to finish.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            waitForNetwork();
        }
    }

    @Test
    public void aPickedPhotoIsEditedUploadedAndBecomesTheAvatar() throws Exception {
        loginAs("zhangsan");
        // Storage and camera permissions are granted before the screen starts, since the avatar
        // choices may check them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<String> events = new ArrayList<>();
        // Subscribes before the screen starts, so the AvatarEvent sent after the upload is
        // captured.
        RxBus.getInstance().toObserverable(AvatarEvent.class).subscribe(event -> events.add(event.imgUrl));
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info, R.id.ll_chang_avatar);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.tvPickFromGallery).performClick();
        // The pick is started for a result, and that result is fed back carrying the URI of the
        // written picture.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));

        // The pick's result makes the screen start the editor for a result; the editor is built
        // from exactly that intent.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(EditPhotoAcitvity.class, edit.intent).setup().get();
        settle();
        // Rotate, then finish; finishing sets RESULT_OK with the edited photo in the result
        // intent.
        click(editor, R.id.iv_edit_phone_rotate);
        click(editor, R.id.tv_edit_photo_finish);
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result intent is handed back to the info screen, which then uploads the
        // photo and updates the profile.
        shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();

        String avatar = api.store().find("users", "username", "zhangsan").get("avatar").getAsString();
        // The stored avatar is a URL on the local API host under /files/, and exactly one file was
        // uploaded.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:") && avatar.contains("/files/"));
        assertEquals(1, api.store().list("uploaded_files").size());
        // The same URL reached the cached current user and was carried by the first AvatarEvent.
        assertEquals(avatar, TxUserManager.getCurrentUser(User.class).getAvatar());
        assertEquals(avatar, events.get(0));
    }

    @Test
    public void theQrCodeCarriesTheEncryptedUserId() throws Exception {
        loginAs("zhangsan");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info, R.id.ll_personal_qrcode);
        Activity qr = Robolectric.buildActivity(MyQRcodeActivity.class, nextStarted(info, MyQRcodeActivity.class)).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_zxing_image)).getDrawable()).getBitmap();
        // The pixels are read into an ARGB array for ZXing's RGBLuminanceSource, then binarized
        // and decoded as a QR code.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The decrypted text is JSON holding the logged-in user's id.
        assertEquals("{\"id\":1001}", AESCryptUtils.decrypt(text));
    }

    @Test
    public void sharingThePatientAppReportsItsStart() {
        loginAs("zhangsan");
        Activity share = Robolectric.buildActivity(SharePatientClientActivity.class).setup().get();
        click(share, R.id.tv_right);
        // tv_right opens an AlertDialog list with two choices.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        // Choosing the first item and idling leaves a LoadingDialog showing, which is taken as the
        // start of the share.
        shadowOf(board).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }
}
