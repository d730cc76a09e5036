/*
 * Tests the camera button's two paths: choosing a source from the dialog, handling permission
 * results, starting camera or gallery intents, and passing a picked image through the cropper into
 * recognition and translation. Results are fed back by hand with Robolectric's receiveResult, so
 * each step runs in the order the screen expects: pick, then crop, then recognise.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CameraTest extends TranslatorHost {
    /** Taps Camera and picks the source: 0 camera, 1 gallery. */
    private static void chooseSource(EnglishVietnameseTranslator activity, int which) {
        activity.findViewById(R.id.camera_translate).performClick();
        idle();
        // Clicks the list item with the given index in the source dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /** Runs the cropper started by the screen, taps Crop when it is open, and hands its result back. */
    private static Intent crop(EnglishVietnameseTranslator activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must have started the cropper with the library's own request code, or the
        // result handed back would not be matched.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // A cropper that already finished during setup is not tapped. Its result is passed back
        // either way.
        if (!cropper.isFinishing()) {
            // Child 1 of the cropper's root layout is taken as the Crop control, so this depends
            // on the cropper's layout order.
            ViewGroup layout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
            layout.getChildAt(1).performClick();
        }
        // Hands the cropper's result code and intent back as the answer to the crop request, which
        // is what starts recognition on the screen.
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent();
    }

    @Test
    public void galleryImageIsCroppedRecognisedAndTranslated() throws Exception {
        EnglishVietnameseTranslator activity = launch();
        // Granting in advance makes the gallery choice start the picker directly instead of asking
        // for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        chooseSource(activity, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1000 is the gallery picker's, the same code
        // grantedPermissionsOpenCameraAndGallery expects after a granted media permission.
        assertEquals(1000, pick.requestCode);
        File image = new File(activity.getCacheDir(), "picked.png");
        // The image is copied into the cache directory so the file Uri handed back points to a
        // real file.
        Files.copy(getClass().getResourceAsStream("good_morning.png"), image.toPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Receiving the pick only starts cropping. The input is still empty, and the latest toast
        // at this point is Empty_Text.
        assertEquals("", ((EditText) activity.findViewById(R.id.fromText)).getText().toString());
        assertEquals(activity.getString(R.string.Empty_Text), ShadowToast.getTextOfLatestToast());

        crop(activity);
        // Recognition and translation finish asynchronously. startsWith is used because the
        // recognised line keeps its trailing newline, which the translation also carries.
        waitFor(() -> activity.toText.getText().toString().startsWith("chào"));
        assertEquals("good morning\n", ((EditText) activity.findViewById(R.id.fromText)).getText().toString());
        assertEquals("chào buổi sáng\n", activity.toText.getText().toString());
    }

    @Test
    public void cropErrorShowsItsToast() {
        EnglishVietnameseTranslator activity = launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        chooseSource(activity, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri missing = Uri.fromFile(new File(activity.getCacheDir(), "missing.png"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(missing));
        // The value read from the crop result is turned into text ("null" if absent). It must name
        // the missing file and match a toast that was shown.
        String error = "" + CropImage.getActivityResult(crop(activity)).c();
        assertTrue(error.contains("missing.png") && ShadowToast.showedToast(error));
    }

    @Test
    public void deniedCameraPermissionShowsItsToast() {
        EnglishVietnameseTranslator activity = launch();
        chooseSource(activity, 0);
        // Choosing the camera without a granted permission makes the screen request it with code
        // 200.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.camera_permission_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsOpenCameraAndGallery() {
        EnglishVietnameseTranslator activity = launch();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A granted camera result starts an image capture with request code 2001, writing to the
        // activity's imageUri.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, granted);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(activity.imageUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A granted media-image result with code 400 opens the gallery picker with code 1000.
        activity.onRequestPermissionsResult(400, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, granted);
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
