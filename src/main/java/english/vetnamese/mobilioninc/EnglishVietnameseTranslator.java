/*
 * Runs a two-language translator screen. Text reaches fromText by typing, pasting, speech
 * recognition, or recognition of text in a cropped camera or gallery image. TextTranslator then
 * translates it in the direction set by currentLanguage, and the result goes to toText, which can
 * be spoken, copied, shared or shown full screen. onCreate wires the parts in a fixed order. Five
 * counters decide when an interstitial is attempted, each against a threshold drawn from min and
 * max bounds that Remote Config fills in asynchronously. The separate translation callbacks and
 * RemoteConfigUpdateListener work directly on this activity's package-private fields and methods.
 */
package english.vetnamese.mobilioninc;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import at.markushi.ui.CircleButton;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import d5.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import m1.f_2;
import m1.g_2;
import m1.h_2;
import m1.l_2;

import x1.a_2;

public class EnglishVietnameseTranslator extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * startSpeechRecognition passes 100 when listening in the first language and 123 in the
     * second. The switch in onActivityResult uses these to tell speech results apart from the
     * image codes 1000 and 2001 and from the crop code.
     */
    private final int speechRequestCode = 100;
    private final int speechRequestCodeSecond = 123;

    // Banner Ads
    private h_2 adBanner;
    /**
     * setupExitBanner replaces this with a new instance after each exit-dialog choice, and
     * onBackPressed moves whichever instance is current into its dialog.
     */
    private h_2 exitBanner;

    // Interstitial Ads
    private a_2 interstitialAd;

    // Views
    TextView toText;
    private TextView toLabel, fromLabel;
    private ImageView micFromButton, volumeFromButton, clearButton, copyButton, pasteButton, fullscreenButton, shareButton, cameraButton, volumeToButton;
    private EditText fromText;
    private CircleButton convertButton, swapButton;

    /**
     * After onCreate, currentLanguage holds one of the two names. It picks the translation
     * direction, the recognition language, and which engine speaks fromText.
     */
    private String firstLanguageName = "", secondLanguageName = "", firstLanguageCode = "", secondLanguageCode = "", currentLanguage = "";
    /**
     * There is one engine per language, built in initTts with a Locale made from the matching
     * speech-recognition code and shut down in onDestroy.
     */
    private TextToSpeech firstTts, secondTts;

    /**
     * Holds only the dialog from the latest showProgress call. hideProgress dismisses that one, so
     * it needs showProgress to have run at least once, since the field starts null.
     */
    private ProgressDialog progressDialog; //Loading spinner
    /**
     * openTtsSettings sets this just before opening the system TTS settings. onResume reads it to
     * decide whether to offer a restart, and showRestartDialog clears it.
     */
    private boolean ttsPromptPending = false;

    /**
     * These are the bounds for the five ad thresholds, written by initRemoteConfig and
     * RemoteConfigUpdateListener and all 0 until then. Each event draws threshold = min +
     * nextInt(max - min + 1), so max must be at least min or nextInt throws
     * IllegalArgumentException. With min 3 and max 5 the threshold is 3, 4 or 5; with both 0 it is
     * always 0.
     */
    int languageSwapMax, languageSwapMin, speakerTapsMax, speakerTapsMin, textTranslationsMax, textTranslationsMin, shareButtonMax, shareButtonMin, voiceTranslationsMax, voiceTranslationsMin;

    // Initialize counters
    final int[] speakerCounter = {0};
    /**
     * Each counter keeps its count in element 0. It goes up by one per event while it is at most
     * the threshold drawn for that event. The first event that finds it above the threshold resets
     * it to 0 and takes the ad branch instead. With a steady threshold of 3 the count goes 1, 2,
     * 3, 4 over four events and the fifth shows the ad; with threshold 0 every second event does.
     * textCounter is shared by button, keyboard and paste translations, and voiceCameraCounter by
     * speech and image results.
     */
    final int[] swapCounter = {0};
    final int[] shareCounter = {0};
    final int[] voiceCameraCounter = {0};
    final int[] textCounter = {0};

    Editable editableText;
    String[] cameraPermissions;
    String[] storagePermissions;
    /**
     * onActivityResult loads the cropped image into this view and reads its bitmap back for text
     * recognition.
     */
    private ImageView imageView;
    //Uri variable: it will save image uri
    Uri imageUri;
    /**
     * onPasteClick uses this and editableText to put the cursor after the pasted text.
     */
    int pasteLength;
    // FirebaseAnalytics instance
    FirebaseAnalytics firebaseAnalytics;

    /**
     * Handles results in sequence. Gallery (1000) and camera (2001) picks go to the crop screen, a
     * finished crop becomes text in fromText, and speech results fill fromText. Whatever the
     * request code, the tail then translates fromText when it is not empty. Because that tail runs
     * on every call, returning from the gallery or camera before cropping also translates, or
     * reports as empty, whatever fromText already holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the field's hint is set for the current language; its text is kept. The
        // branches below replace the text when they produce some.
        if (resultCode == Activity.RESULT_OK) {
            if (currentLanguage.equals(firstLanguageName)) {
                fromText.setHint(getString(R.string.Translate_From_Hint));
            } else {
                fromText.setHint(getString(R.string.Translate_From_SecondLanguage_Hint));
            }
            // data.getData() is the URI of the image chosen through ACTION_PICK in openGallery.
            if (requestCode == 1000) {
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
            // The camera returns no URI here. The photo was written to imageUri, which openCamera
            // created and passed as EXTRA_OUTPUT.
            if (requestCode == 2001) {
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
        }
        // This check sits outside the RESULT_OK block because a crop failure arrives with
        // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE rather than RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.b_2 result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Handle successful cropping with the cropped image URI
                Uri resultUri = result.g();
                // The crop is shown in imageView and its bitmap is read back from the drawable, so
                // setImageURI must leave a BitmapDrawable there for the cast below.
                imageView.setImageURI(resultUri);

                // Handle image to text extraction
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();

                n3.b_2 recognizer = new n3.b_2.a_2(getApplicationContext()).a();
                // When recognizer.b() is false only a Toast appears and fromText keeps its earlier
                // text, which the tail of this method may still translate.
                if (!recognizer.b()) {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                } else {
                    // Process the image using the recognizer
                    m3.b_2 frame = new m3.b_2.a_2().b(bitmap).a();
                    SparseArray<n3.a_2> items = recognizer.a(frame);
                    // Each item's a() text is followed by a newline, so items "Hello" and "World"
                    // give "Hello\nWorld\n". valueAt walks the SparseArray in ascending key order.
                    StringBuilder sb = new StringBuilder();
                    // First, Extract text
                    for (int i = 0; i < items.size(); i++) {
                        n3.a_2 myItem = items.valueAt(i);
                        sb.append(myItem.a());
                        sb.append("\n");
                    }
                    // This replaces whatever the user had typed.
                    fromText.setText(sb.toString());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Handle cropping error
                Toast.makeText(this, "" + result.c(), Toast.LENGTH_SHORT).show();
            }
        }

        // The dialog opened here is closed right after the switch. The translation below opens
        // none of its own, and its callbacks call hideProgress on this same dialog.
        showProgress();
        switch (requestCode) {
            case speechRequestCode:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null) {
                        // Only the first entry of the result list is used.
                        fromText.setText(result.get(0));
                    }
                }
                break;
            case speechRequestCodeSecond:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // If the list is missing, voiceResult stays null and is passed to setText as
                    // it is.
                    String voiceResult = null;

                    if (result != null) {
                        voiceResult = result.get(0);
                    }

                    fromText.setText(voiceResult);
                }
                break;
        }

        hideProgress();

        // This runs for every request code and result code, including cancelled ones.
        if (TextUtils.isEmpty(fromText.getText())) {
            Toast.makeText(getApplicationContext(), getString(R.string.Empty_Text), Toast.LENGTH_LONG).show();
        } else {
            // The first language as current means translating from the first code to the second;
            // the else branch reverses the codes.
            if (currentLanguage.equals(firstLanguageName)) {
                new TextTranslator(getString(R.string.FIRST_LANGUAGE_Translation_CODE), getString(R.string.SECOND_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new TextTranslator.TranslationListener() {
                    @Override
                    public void onSuccess(final String translatedText) {
                        // Here the ad check runs before the translation is shown, and this counter
                        // is shared with the reverse branch below.
                        int adShowThreshold = voiceTranslationsMin + new Random().nextInt(voiceTranslationsMax - voiceTranslationsMin + 1);
                        // Increment the counter after each successful translation
                        if (voiceCameraCounter[0] <= adShowThreshold) {
                            // Increment the counter after each successful translation
                            voiceCameraCounter[0]++;
                        } else {
                            voiceCameraCounter[0] = 0; // Reset the counter
                            showInterstitial();
                            // showInterstitial acts on the instance an earlier showInterstitialAd
                            // callback left in interstitialAd. showInterstitialAd then calls a_2.b
                            // again so its callback can store a replacement.
                            showInterstitialAd();
                            // Log Firebase Analytics event when an ad is shown
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful VoiceCamera Translations");
                            firebaseAnalytics.logEvent("InterstitialAd_VoiceCameraTranslation", bundle);
                        }
                        Log.d(TAG, "onSuccess: " + translatedText);
                        // The full translated text is also logged below as the event's item_name.
                        toText.setText(translatedText);
                        //Log Firebase Analytics event
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", translatedText);
                        firebaseAnalytics.logEvent("Successful_VoiceCamera_Translation", bundle);

                        hideProgress();
                    }

                    @Override
                    public void onFailure(final String exception) {
                        // Every failure, whatever the cause, is shown to the user as the
                        // NO_CONNECTION message.
                        hideProgress();
                        Log.d(TAG, "onFailure: " + exception);
                        Toast.makeText(getApplicationContext(), getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
                        //Log Firebase Analytics event
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", exception);
                        firebaseAnalytics.logEvent("Failed_VoiceCamera_Translation", bundle);
                    }
                });
            } else {
                new TextTranslator(getString(R.string.SECOND_LANGUAGE_Translation_CODE), getString(R.string.FIRST_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new TextTranslator.TranslationListener() {
                    @Override
                    public void onSuccess(final String translatedText) {
                        // This uses the same threshold draw and counter as the first-language
                        // branch; only the translation direction differs.
                        int adShowThreshold = voiceTranslationsMin + new Random().nextInt(voiceTranslationsMax - voiceTranslationsMin + 1);
                        // Increment the counter after each successful translation
                        if (voiceCameraCounter[0] <= adShowThreshold) {
                            // Increment the counter after each successful translation
                            voiceCameraCounter[0]++;
                        } else {
                            voiceCameraCounter[0] = 0; // Reset the counter
                            showInterstitial();
                            showInterstitialAd();
                            // Log Firebase Analytics event when an ad is shown
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful VoiceCamera Translations");
                            firebaseAnalytics.logEvent("InterstitialAd_VoiceCameraTranslation", bundle);
                        }
                        Log.d(TAG, "onSuccess: " + translatedText);
                        toText.setText(translatedText);
                        //Log Firebase Analytics event
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", translatedText);
                        firebaseAnalytics.logEvent("Successful_VoiceCamera_Translation", bundle);

                        hideProgress();
                    }

                    @Override
                    public void onFailure(final String exception) {
                        hideProgress();
                        Log.d(TAG, "onFailure: " + exception);
                        Toast.makeText(getApplicationContext(), getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
                        //Log Firebase Analytics event
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", exception);
                        firebaseAnalytics.logEvent("Failed_VoiceCamera_Translation", bundle);
                    }
                });
            }
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog, so the activity finishes only
     * through exitApp.
     */
    @Override
    public void onBackPressed() {
        // Create an AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflate the custom dialog layout
        View customDialogView = LayoutInflater.from(this).inflate(R.layout.exit_banner, null);
        builder.setView(customDialogView);
        // Place ad in the alertDialog
        if (getString(R.string.SHOW_BANNER_AD).equalsIgnoreCase("Yes")) {
            // A view can have only one parent, so exitBanner is first removed from an earlier
            // dialog's container; otherwise addView would throw IllegalStateException.
            ViewGroup adContainer = customDialogView.findViewById(R.id.app_exit_ad_container);
            // Detach the ad view from its parent if it's already attached
            ViewGroup parent = (ViewGroup) exitBanner.getParent();
            if (parent != null) {
                parent.removeView(exitBanner);
            }
            // Add ad to the container
            adContainer.addView(exitBanner);
            //Log Firebase Analytics event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getString(R.string.app_name));
            firebaseAnalytics.logEvent("ExitApp_Banner_Shown", bundle);
        }
        builder.setTitle(R.string.exit_dialog_title);
        // Both buttons lead to handlers that build a new exitBanner, so the next back press shows
        // a newly requested instance.
        builder.setPositiveButton(R.string.exit_button, this::exitApp);
        builder.setNegativeButton(R.string.cancel_button, this::cancelExit);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * finish() only schedules the end of the activity, so the logging and setupExitBanner that
     * follow still run.
     */
    private void exitApp(DialogInterface dialogInterface, int which) {
        finish();
        //Log Firebase Analytics event
        Bundle bundle = new Bundle();
        bundle.putString("item_name", getString(R.string.app_name));
        firebaseAnalytics.logEvent("ExitApp_Button", bundle);
        // Load a fresh exit banner
        setupExitBanner();
    }

    /**
     * Closes only the dialog; the activity stays.
     */
    private void cancelExit(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        //Log Firebase Analytics event
        Bundle bundle = new Bundle();
        bundle.putString("item_name", getString(R.string.app_name));
        firebaseAnalytics.logEvent("ExitApp_CANCEL_Button", bundle);
        // Load a fresh exit banner
        setupExitBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Initialize Firebase Remote Config
        initRemoteConfig();
        // The language names and codes must be loaded before bindViews, whose swap relies on them,
        // and before initTts, whose engines use the codes. bindViews must come before
        // setListeners, which attaches handlers to the bound views. initRemoteConfig returns
        // before its fetch finishes, so the counter bounds stay 0 for a while afterwards.
        loadLanguageStrings();
        bindViews();
        initTts();
        setListeners();
        initPermissionLists();
        initRateDialog();
        initAds();
    }

    private void initRateDialog() {
        new f5.c_2(this)
                .f(5)
                .d(0)
                .g(5)
                .e(1).m()
                .k();
    }

    /**
     * Option index 0 is the camera and 1 is the gallery, and which follows that order. Each choice
     * either opens its source at once or asks for permission first; after a grant,
     * onRequestPermissionsResult opens the source.
     */
    private void showImageSourceDialog() {
        // Define options for image source selection
        String[] options = {getString(R.string.Image_From_Camera), getString(R.string.Image_From_Gallery)};

        // Create an AlertDialog to display options
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Select_Image_Source));
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                // Handle image from camera option
                if (!hasCameraPermission()) {
                    // Camera permissions are not granted, request the permission
                    requestCameraPermission();
                } else {
                    // Camera permissions are already granted, open the camera
                    openCamera();
                }
            } else if (which == 1) {
                // Handle image from gallery option
                if (!hasStoragePermission()) {
                    // Storage permissions are not granted, request the permission
                    requestStoragePermission();
                } else {
                    // Storage permissions are already granted, open the gallery
                    openGallery();
                }
            }
        });

        // Create and show the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Check if camera permissions are granted
    private boolean hasCameraPermission() {
        // Example: on API 28 with CAMERA granted but storage denied this returns false, so
        // requestCameraPermission asks for both permissions again.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Below API 29 (Q) openCamera's MediaStore insert also needs WRITE_EXTERNAL_STORAGE.
        return cameraPermission == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    // Request camera permissions
    private void requestCameraPermission() {
        // Request code 200 routes the answer to the camera branch of onRequestPermissionsResult.
        // Below Q it asks for both entries of cameraPermissions, which initPermissionLists must
        // already have set.
        ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.CAMERA} : cameraPermissions, 200);
    }

    // Check if storage permissions are granted
    private boolean hasStoragePermission() {
        int storagePermission;

        // From API 33 the check is READ_MEDIA_IMAGES; earlier versions check
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return storagePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Request code 400 routes the answer to the gallery branch, and the permission asked for
        // matches the one hasStoragePermission checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 400);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 400);
        }
    }

    //Camera Translate Button
    private void onCameraTranslateClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("CameraTranslate_Button", bundle);
        showImageSourceDialog();
    }

    /**
     * Inserts an empty MediaStore image entry to get a URI for the photo. The camera app writes
     * into it through EXTRA_OUTPUT, and request code 2001 brings control back to onActivityResult,
     * which reads imageUri.
     */
    private void openCamera() {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Image_From_Camera", bundle);
        // Adding camera parameters and open our camera
        ContentValues values = new ContentValues();
        //Set image title
        values.put(MediaStore.Images.Media.TITLE, "NewPick");
        //Set image description
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image To Text");
        // Put imageUri
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Setup camera Intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Putting this extra to get full reference of image
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //Starting our camera
        startActivityForResult(cameraIntent, 2001);
    }

    /**
     * The chosen image's URI comes back in data.getData() under request code 1000.
     */
    private void openGallery() {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Image_From_Gallery", bundle);
        // Creating Gallery path and opening Gallery
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1000);
    }

    // Set up banner and interstitial ads
    private void initAds() {
        // The requests below are issued without waiting for this callback, whose status is
        // ignored.
        MobileAds.initialize(this, status -> {
            // Initialization is complete
        });

        // The flags are string resources compared with "Yes" ignoring case, so "yes" or "YES" also
        // turn the ads on.
        if (getString(R.string.SHOW_BANNER_AD).equalsIgnoreCase("Yes")) {
            // Setup Banner Ads
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // adBanner is created in code and added to ad_view_container before loadBannerAd sets
            // its size and calls b.
            adBanner = new h_2(this); // Use the class-level banner view
            adBanner.setAdUnitId(getString(R.string.ADAPTIVE_BANNER_AD));
            adContainerView.addView(adBanner);
            loadBannerAd();
            // Setup Exit Banner
            setupExitBanner();
        }
        // This first call lets an instance be stored in interstitialAd before any counter reaches
        // its threshold.
        if (getString(R.string.SHOW_INTERSTITIAL_AD).equalsIgnoreCase("Yes")) {
            // Setup Interstitial Ads
            showInterstitialAd();
        }
    }

    /**
     * The size comes from the current screen width in getBannerAdSize and is set before b is
     * called with the built request.
     */
    private void loadBannerAd() {
        f_2 adRequest = new f_2.a_2().c();
        g_2 adSize = getBannerAdSize();
        adBanner.setAdSize(adSize);
        adBanner.b(adRequest);
    }

    /**
     * Converts the display width to dp by dividing pixels by density and truncating the result.
     * For example, 1080 px at density 2.625 gives 411.43, cast to 411. That dp width is passed to
     * g_2.a with this activity.
     */
    private g_2 getBannerAdSize() {
        // Determine the screen width (dp) to use ideal ad size for adaptive banners
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return g_2.a(this, adWidth);
    }

    /**
     * Each call builds a new instance and replaces exitBanner, using the fixed g_2(300, 250)
     * instead of the width-based size adBanner gets.
     */
    private void setupExitBanner() {
        exitBanner = new h_2(this);
        exitBanner.setAdSize(new g_2(300, 250));
        exitBanner.setAdUnitId(getString(R.string.EXIT_BANNER_AD));
        f_2 exitAdRequest = new f_2.a_2().c();
        exitBanner.b(exitAdRequest);
    }

    /**
     * Registers the in-app defaults, then starts task i() with a callback bound to this activity.
     * The ten counter bounds therefore change some time after onCreate returns.
     */
    private void initRemoteConfig() {
        // Get Remote Config instance
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Define Firebase Remote Config Settings
        n_2 configSettings = new n_2.b_2().d(3600).c();

        // Set in-app default parameter values from XML
        firebaseRemoteConfig.t(R.xml.remote_config_defaults);

        // Fetch and apply remote config values
        firebaseRemoteConfig.i().b(this, task -> {
            // RemoteConfigUpdateListener is registered only inside this branch. After a failed
            // first fetch no listener is attached, and the bounds keep their earlier values, which
            // are 0 on a fresh start.
            if (task.n()) {
                boolean updated = (Boolean) task.k();
                Log.d(TAG, "Firebase Remote Config params updated: " + updated);

                // Each bound is the value l returns for its key, cast to int.
                // RemoteConfigUpdateListener.applyRemoteConfig reads the same ten keys, so the two
                // lists must stay in step.
                languageSwapMin = (int) firebaseRemoteConfig.l("NumberOfLanguageSwapMinimum");
                languageSwapMax = (int) firebaseRemoteConfig.l("NumberOfLanguageSwapMaximum");
                speakerTapsMin = (int) firebaseRemoteConfig.l("NumberOfSpeakerButtonTapsMinimum");
                speakerTapsMax = (int) firebaseRemoteConfig.l("NumberOfSpeakerButtonTapsMaximum");
                textTranslationsMin = (int) firebaseRemoteConfig.l("SuccessfulTextTranslationsMinimum");
                textTranslationsMax = (int) firebaseRemoteConfig.l("SuccessfulTextTranslationsMaximum");
                shareButtonMin = (int) firebaseRemoteConfig.l("TextShareButtonMinimum");
                shareButtonMax = (int) firebaseRemoteConfig.l("TextShareButtonMaximum");
                voiceTranslationsMin = (int) firebaseRemoteConfig.l("SuccessfulVoiceTranslationsMinimum");
                voiceTranslationsMax = (int) firebaseRemoteConfig.l("SuccessfulVoiceTranslationsMaximum");

                // Listen for remote config updates in real-time
                firebaseRemoteConfig.g(new RemoteConfigUpdateListener(this, firebaseRemoteConfig));
            } else {
                Exception error = task.j();
                // error may be null, so a fixed fallback text is logged in its place.
                String errorMessage = (error != null) ? error.getMessage() : "unknown error";
                Log.w(TAG, "Firebase Remote Config Error fetching config: " + errorMessage);
            }
        });
    }

    //FirstSpeaker Button
    private void onFirstSpeakerClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Speaker_1stLanguage", bundle);
        // speakerCounter is shared with onSecondSpeakerClick, so taps on either speaker button
        // count toward the same threshold. The tap that takes the ad branch speaks nothing.
        int adShowThreshold = speakerTapsMin + new Random().nextInt(speakerTapsMax - speakerTapsMin + 1);

        if (speakerCounter[0] <= adShowThreshold) {
            // Increment the counter after each tap
            speakerCounter[0]++;
            speakText(currentLanguage, fromText.getText().toString());
        } else {
            speakerCounter[0] = 0; // Reset the counter
            showInterstitial();
            showInterstitialAd();
            // Log Firebase Analytics event when an ad is shown
            Bundle adBundle = new Bundle();
            adBundle.putString("item_name", "ad shown to user after " + adShowThreshold + " First Language Button clicks");
            firebaseAnalytics.logEvent("InterstitialAd_1stLangSpeakerButton", adBundle);
        }
    }

    //SecondSpeaker Button
    private void onSecondSpeakerClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Speaker_2ndLanguage", bundle);
        int adShowThreshold = speakerTapsMin + new Random().nextInt(speakerTapsMax - speakerTapsMin + 1);

        if (speakerCounter[0] <= adShowThreshold) {
            // Increment the counter after each tap
            speakerCounter[0]++;
            // toText holds the translation, so it is spoken in the language opposite
            // currentLanguage.
            speakText(otherLanguage(currentLanguage), toText.getText().toString());
        } else {
            speakerCounter[0] = 0; // Reset the counter
            showInterstitial();
            showInterstitialAd();
            // Log Firebase Analytics event when an ad is shown
            Bundle adBundle = new Bundle();
            adBundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Second Language Button clicks");
            firebaseAnalytics.logEvent("InterstitialAd_2ndLangSpeakerButton", adBundle);
        }
    }

    //Convert Button
    private void onTranslateClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Translate_Button", bundle);
        // The dialog opens before the empty check so that both outcomes close it: directly when
        // the field is empty, or from the callback's onSuccess or onFailure.
        showProgress();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(convertButton.getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(fromText.getText())) {
            hideProgress();
            Toast.makeText(getApplicationContext(), getString(R.string.Empty_Text), Toast.LENGTH_LONG).show();
        } else {
            if (currentLanguage.equals(firstLanguageName)) {
                // Both callback classes count against textCounter and call hideProgress on success
                // and on failure.
                new TextTranslator(getString(R.string.FIRST_LANGUAGE_Translation_CODE), getString(R.string.SECOND_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new FirstToSecondTranslationCallback(this));
            } else {
                new TextTranslator(getString(R.string.SECOND_LANGUAGE_Translation_CODE), getString(R.string.FIRST_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new SecondToFirstTranslationCallback(this));
            }
        }
    }

    //textView onEditorAction
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_GO is handled; every other action goes straight to the return below.
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO: {
                    showProgress();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(convertButton.getWindowToken(), 0);
                    }
                    if (TextUtils.isEmpty(fromText.getText())) {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), getString(R.string.Empty_Text), Toast.LENGTH_LONG).show();
                    } else {
                        if (currentLanguage.equals(firstLanguageName)) {
                            new TextTranslator(getString(R.string.FIRST_LANGUAGE_Translation_CODE), getString(R.string.SECOND_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new TextTranslator.TranslationListener() {
                                @Override
                                public void onSuccess(final String translatedText) {
                                    // Unlike the button path, the text is shown and the dialog
                                    // closed before the ad check. Keyboard translations are logged
                                    // under their own event names but share textCounter with
                                    // button and paste translations.
                                    Log.d(TAG, "onSuccess: " + translatedText);
                                    toText.setText(translatedText);
                                    hideProgress();
                                    int adShowThreshold = textTranslationsMin + new Random().nextInt(textTranslationsMax - textTranslationsMin + 1);
                                    // Increment the counter after each successful translation
                                    if (textCounter[0] <= adShowThreshold) {
                                        // Increment the counter after each successful translation
                                        textCounter[0]++;
                                    } else {
                                        textCounter[0] = 0; // Reset the counter
                                        showInterstitial();
                                        showInterstitialAd();
                                        // Log Firebase Analytics event when an ad is shown
                                        Bundle bundle = new Bundle();
                                        bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful Keyboard Go Button Text Translations");
                                        firebaseAnalytics.logEvent("InterstitialAd_KeyboardTextTranslation", bundle);
                                    }
                                    //Log Analytics Firebase event
                                    Bundle bundle = new Bundle();
                                    bundle.putString("item_name", translatedText);
                                    firebaseAnalytics.logEvent("Successful_KeyboardTextTranslation", bundle);
                                }

                                @Override
                                public void onFailure(final String exception) {
                                    hideProgress();
                                    Log.d(TAG, "onFailure: " + exception);
                                    Toast.makeText(getApplicationContext(), getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
                                    //Log Analytics Firebase event
                                    Bundle bundle = new Bundle();
                                    bundle.putString("item_name", exception);
                                    firebaseAnalytics.logEvent("Failed_KeyboardTextTranslation", bundle);
                                }
                            });
                        } else {
                            new TextTranslator(getString(R.string.SECOND_LANGUAGE_Translation_CODE), getString(R.string.FIRST_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new TextTranslator.TranslationListener() {
                                @Override
                                public void onSuccess(final String translatedText) {
                                    Log.d(TAG, "onSuccess: " + translatedText);
                                    toText.setText(translatedText);
                                    hideProgress();
                                    int adShowThreshold = textTranslationsMin + new Random().nextInt(textTranslationsMax - textTranslationsMin + 1);
                                    // Increment the counter after each successful translation
                                    if (textCounter[0] <= adShowThreshold) {
                                        // Increment the counter after each successful translation
                                        textCounter[0]++;
                                    } else {
                                        textCounter[0] = 0; // Reset the counter
                                        showInterstitial();
                                        showInterstitialAd();
                                        // Log Firebase Analytics event when an ad is shown
                                        Bundle bundle = new Bundle();
                                        bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful Keyboard Go Button Text Translations");
                                        firebaseAnalytics.logEvent("InterstitialAd_KeyboardTextTranslation", bundle);
                                    }
                                    //Log Analytics Firebase event
                                    Bundle bundle = new Bundle();
                                    bundle.putString("item_name", translatedText);
                                    firebaseAnalytics.logEvent("Successful_KeyboardTextTranslation", bundle);
                                }

                                @Override
                                public void onFailure(final String exception) {
                                    hideProgress();
                                    Log.d(TAG, "onFailure: " + exception);
                                    Toast.makeText(getApplicationContext(), getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
                                    //Log Analytics Firebase event
                                    Bundle bundle = new Bundle();
                                    bundle.putString("item_name", exception);
                                    firebaseAnalytics.logEvent("Failed_KeyboardTextTranslation", bundle);
                                }
                            });
                        }
                    }
                    break;
                }
            }

            // Returning false leaves the action unconsumed, so the TextView still applies its own
            // default handling.
            return false;
        }
    };

    //FullScreen Button
    private void onFullscreenClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        bundle.putString("item_name", toText.getText().toString());
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Fullscreen_Button", bundle);
        Intent i = new Intent(getApplicationContext(), FullscreenText.class);
        // FullscreenText receives the current toText content under the extra key "TEXT".
        i.putExtra("TEXT", toText.getText().toString());
        startActivity(i);
    }

    //Paste String
    private void onPasteClick(View view) {
        // The keyboard is hidden through pasteButton's window token before the clipboard is read.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(pasteButton.getWindowToken(), 0);
        }

        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Paste_Text", bundle);
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // hasPrimaryClip only says that a clip exists. If its first item has no text, getText()
        // returns null, toString throws, and the catch below shows the exception in a Toast.
        if (clipboard.hasPrimaryClip()) {
            try {
                fromText.setText(Objects.requireNonNull(clipboard.getPrimaryClip()).getItemAt(0).getText().toString());
                pasteLength = fromText.length();
                editableText = fromText.getText();
                // Puts the cursor at the end of the pasted text: a 5-character paste leaves it at
                // offset 5, after the last character.
                Selection.setSelection(editableText, pasteLength);
                // Translation starts at once with the pasted text. The paste callback classes
                // close the dialog and count against textCounter.
                showProgress();
                if (currentLanguage.equals(firstLanguageName)) {
                    new TextTranslator(getString(R.string.FIRST_LANGUAGE_Translation_CODE), getString(R.string.SECOND_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new PasteFirstToSecondCallback(this));
                } else {
                    new TextTranslator(getString(R.string.SECOND_LANGUAGE_Translation_CODE), getString(R.string.FIRST_LANGUAGE_Translation_CODE), fromText.getText().toString()).translate(new PasteSecondToFirstCallback(this));
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.nothing_to_paste, Toast.LENGTH_SHORT).show();
        }
    }

    //Share String
    private void onShareClick(View view) {
        // The tap is logged with the full text before the ad check, so taps that end in an ad or
        // find toText empty are logged too.
        String sharedText = toText.getText().toString();
        // Create a Bundle
        Bundle bundle = new Bundle();
        bundle.putString("item_name", sharedText);
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Share_Text", bundle);
        // The count goes up before the empty check, so an empty toText still counts toward the
        // threshold. The tap that takes the ad branch shares nothing.
        final int adShowThreshold = shareButtonMin + new Random().nextInt(shareButtonMax - shareButtonMin + 1);
        if (shareCounter[0] <= adShowThreshold) {
            // Increment the counter after each share tap
            shareCounter[0]++;
            if (sharedText.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String subject = "Translated Text";

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedText);
                // createChooser shows the app picker on every share.
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        } else {
            shareCounter[0] = 0; // Reset the counter
            showInterstitial();
            showInterstitialAd();
            // Log Firebase Analytics event when an ad is shown
            Bundle adBundle = new Bundle();
            adBundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful Text Translations");
            firebaseAnalytics.logEvent("InterstitialAd_TextShareButton", adBundle);
        }
    }

    //Copy String
    private void onCopyClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Copy_Text", bundle);
        // The Toast appears only when copyToClipboard reports success.
        if (copyToClipboard(getApplicationContext(), toText.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.Message_Copied), Toast.LENGTH_SHORT).show();
        }
    }

    //Process speakText method with Logic
    private void speakText(String languageName, String text) {
        // languageName is compared with firstLanguageName; any other name speaks with secondTts.
        // Empty or null text speaks the Empty_Text string instead.
        String spokenText;
        if (text == null || text.isEmpty()) {
            spokenText = getString(R.string.Empty_Text);
        } else {
            spokenText = text;
        }

        // Determine if we should show the prompt dialog
        boolean showPrompt = !isGoogleTtsDefault();
        // isGoogleTtsDefault builds and shuts down a temporary engine, so this check costs an
        // engine start on every speak request.
        if (showPrompt) {
            SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            boolean isTtsPromptShown = prefs.getBoolean("tts_prompt_shown", false);
            boolean isRemindLater = prefs.getBoolean("tts_prompt_remind_later", false);
            // Trace: on first use both keys are false, so showTtsPrompt runs and tts_prompt_shown
            // then becomes true, which skips the prompt on later calls. That lasts until a dialog
            // dismissal or remindLaterTtsPrompt sets tts_prompt_remind_later back to true.
            if (!isTtsPromptShown || isRemindLater) {
                // Show the prompt dialog
                showTtsPrompt();
                // reset the boolean value of isRemindLater to false
                SharedPreferences.Editor editor = prefs.edit();
                // These writes come after showTtsPrompt has already read the old values, so they
                // do not stop the dialog it just built.
                editor.putBoolean("tts_prompt_shown", true);
                editor.putBoolean("tts_prompt_remind_later", false);
                editor.apply();
            }
        }

        // Speaking starts even while the prompt dialog is on screen, and QUEUE_FLUSH drops
        // anything the engine was still saying.
        if (languageName.equals(firstLanguageName)) {
            try {
                firstTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
            } catch (Exception err) {
                Log.i("Error", Objects.requireNonNull(err.getMessage()));
                Toast.makeText(getApplicationContext(), R.string.tts_unsupported, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                secondTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
            } catch (Exception err) {
                Log.i("Error", Objects.requireNonNull(err.getMessage()));
                Toast.makeText(getApplicationContext(), R.string.tts_unsupported, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showTtsPrompt() {
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean isTtsPromptShown = prefs.getBoolean("tts_prompt_shown", false);
        boolean isNeverShowAgain = prefs.getBoolean("neverShowAgain", false);
        boolean shouldShowDialog = !isTtsPromptShown && !isNeverShowAgain;
        if (shouldShowDialog) {
            AlertDialog.Builder builder = buildTtsPromptDialog();
            AlertDialog dialog = builder.create();
            // Any button press also dismisses the dialog, so this listener runs after whichever
            // button handler fires and resets the two keys in every case. Only neverShowAgain,
            // which it leaves alone, keeps the prompt from returning on the next speak.
            dialog.setOnDismissListener(dialogInterface -> {
                SharedPreferences.Editor editor = prefs.edit();
                // Ask again next time
                editor.putBoolean("tts_prompt_shown", false);
                editor.putBoolean("tts_prompt_remind_later", true);
                editor.apply();
            });

            // Show the dialog
            dialog.show();
        }
    }

    /**
     * Yes opens TTS settings, No stops the prompt for good, and Later asks again next time.
     */
    private AlertDialog.Builder buildTtsPromptDialog() {
        AlertDialog.Builder builder = buildTtsDialogBuilder();
        builder.setPositiveButton(R.string.yes, this::openTtsSettings);
        builder.setNegativeButton(R.string.no, this::neverShowTtsPrompt);
        builder.setNeutralButton(R.string.later, this::remindLaterTtsPrompt);
        return builder;
    }

    private AlertDialog.Builder buildTtsDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.enhance_voice_quality);
        builder.setMessage(R.string.use_ggl_tts_prompt_description);
        return builder;
    }

    /**
     * resolveActivity returns null when no screen handles the settings action; then only a Toast
     * appears and ttsPromptPending is not set.
     */
    private void openTtsSettings(DialogInterface dialogInterface, int which) {
        // Open the Text-to-Speech settings screen
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // Check if there is an activity that can handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Set before leaving so that onResume can check, on the way back, whether the default
            // engine changed.
            ttsPromptPending = true;
            // Start the activity if it exists
            startActivity(intent);
        } else {
            // Display a toast message to inform the user
            Toast.makeText(getApplicationContext(), "Unable to find Text-To-Speech Settings", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No other handler touches neverShowAgain, so once this sets it the prompt is never shown
     * again.
     */
    private void neverShowTtsPrompt(DialogInterface dialogInterface, int i) {
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tts_prompt_shown", true);
        editor.putBoolean("tts_prompt_remind_later", false);
        editor.putBoolean("neverShowAgain", true);
        editor.apply();
    }

    /**
     * Writes the same values the dismiss listener writes, so the next speakText call shows the
     * dialog again.
     */
    private void remindLaterTtsPrompt(DialogInterface dialogInterface, int i) {
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tts_prompt_shown", false);
        editor.putBoolean("tts_prompt_remind_later", true);
        editor.apply();
    }

    /**
     * Matching is by substring of the default engine's package name, and a null name counts as
     * false. The temporary engine is shut down at once because only its getDefaultEngine answer is
     * needed.
     */
    private boolean isGoogleTtsDefault() {
        boolean googleTtsIsDefault = false;
        TextToSpeech tts = new TextToSpeech(this, null);
        String defaultEngine = tts.getDefaultEngine();
        tts.shutdown();
        if (defaultEngine != null) {
            googleTtsIsDefault = defaultEngine.contains("com.google.android.tts");
        }

        return googleTtsIsDefault;
    }

    /**
     * After a visit to the settings opened by openTtsSettings, the restart dialog appears only if
     * the matching engine is now default. If it is not, ttsPromptPending stays true and the check
     * repeats on each later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TextToSpeech tts = new TextToSpeech(this, null);
        String defaultEngine = tts.getDefaultEngine();
        tts.shutdown();

        // Check if Google TTS is the default engine
        if (defaultEngine != null && ttsPromptPending) {
            if (defaultEngine.contains("com.google.android.tts")) {
                showRestartDialog();
            }
        }
    }

    /**
     * Both engines are shut down before the activity is torn down, releasing their connections to
     * the TTS service.
     */
    @Override
    protected void onDestroy() {
        firstTts.shutdown();
        secondTts.shutdown();
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled, so the restart button is the only way out. Clearing the flag
     * right after showing it means it appears once per settings visit.
     */
    private void showRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.restart_required);
        builder.setMessage(R.string.restart_description);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.restart_now, this::restartActivity);
        builder.show();
        ttsPromptPending = false;
    }

    /**
     * Reuses the intent that started this activity. The new instance runs onCreate again, so
     * initTts builds engines under the new default.
     */
    private void restartActivity(DialogInterface dialogInterface, int i) {
        Intent intent = getIntent();
        // Finish the current activity
        finish();
        // Restart the activity with the modified settings
        startActivity(intent);
    }

    //When user touch FromText
    private boolean onTouchFromText(View view, MotionEvent event) {
        // swapLanguages and bindViews make fromText unfocusable. The first touch turns focus back
        // on, and returning false lets the EditText handle the touch itself so it can take focus.
        fromText.setFocusableInTouchMode(true);
        return false;
    }

    private static boolean allGranted(@NonNull int[] grantResults) {
        // The camera request below API 29 asks for two permissions; the others ask for one. Callers
        // must make sure the array is not empty.
        return Arrays.stream(grantResults).allMatch(result -> result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Code 200 answers requestCameraPermission and 400 answers requestStoragePermission. Any other
     * code, or an empty result array, returns silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length <= 0) {
                return;
            }
            if (allGranted(grantResults)) {
                openCamera();
                return;
            }
        } else {
            if (requestCode != 400 || grantResults.length <= 0) {
                return;
            }
            if (allGranted(grantResults)) {
                openGallery();
                return;
            }
        }
        // A denial on either the camera or the gallery path reaches this same Toast.
        Toast.makeText(this, R.string.camera_permission_required, Toast.LENGTH_LONG).show();
    }

    //SwapLanguage Button
    @SuppressLint("SetTextI18n")
    private void onSwapClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Swap_Languages", bundle);
        // Unlike the speaker and share buttons, the languages are swapped on every tap, whether or
        // not the ad branch runs.
        int adShowThreshold = languageSwapMin + new Random().nextInt(languageSwapMax - languageSwapMin + 1);

        if (swapCounter[0] <= adShowThreshold) {
            // Increment the counter after each swap
            swapCounter[0]++;
        } else {
            swapCounter[0] = 0; // Reset the counter
            showInterstitial();
            showInterstitialAd();
            // Log Firebase Analytics event when an ad is shown
            Bundle adBundle = new Bundle();
            adBundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Language Swaps");
            firebaseAnalytics.logEvent("InterstitialAd_SwapLanguage", adBundle);
        }
        // The swap clears fromText and puts placeholder text in toText, so the earlier input and
        // translation are both lost.
        swapLanguages();
    }

    //Clear Button
    private void onClearClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Clear_Text", bundle);
        // The Toast appears before the view check; setListeners registers this handler only on
        // clearButton.
        Toast.makeText(getApplicationContext(), getString(R.string.Message_Cleared), Toast.LENGTH_SHORT).show();
        if (view == clearButton) {
            fromText.setText("");
        }
    }

    //Voice Button
    private void onMicClick(View view) {
        // Create a Bundle
        Bundle bundle = new Bundle();
        // Log Firebase Analytics event
        firebaseAnalytics.logEvent("Mic_Button", bundle);
        startSpeechRecognition(currentLanguage);
    }

    /**
     * Does nothing while the ad flag is off. interstitialAd is not cleared here; only the
     * callbacks in showInterstitialAd replace it or set it to null, so after a failed load this
     * only logs.
     */
    final void showInterstitial() {
        if (getString(R.string.SHOW_INTERSTITIAL_AD).equalsIgnoreCase("Yes")) {
            if (interstitialAd != null) {
                interstitialAd.e(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
    }

    /**
     * Each call sends a fresh request with the INTERSTITIAL_AD unit id. The callback's b stores
     * its result through onAdLoaded, and a logs the error and sets interstitialAd to null.
     */
    public void showInterstitialAd() {
        if (getString(R.string.SHOW_INTERSTITIAL_AD).equalsIgnoreCase("Yes")) {
            // Load the next interstitial ad
            f_2 adRequest = new f_2.a_2().c();
            a_2.b(EnglishVietnameseTranslator.this, getString(R.string.INTERSTITIAL_AD), adRequest, new x1.b_2() {
                @Override
                public void a(@NonNull l_2 loadAdError) {
                    Log.i(TAG, loadAdError.c());
                    interstitialAd = null;
                }

                @Override
                public void b(Object o) {
                    // The result arrives as Object and is cast to a_2 before it is stored.
                    onAdLoaded((a_2) o);
                }

                public void onAdLoaded(a_2 interstitialAd) {
                    EnglishVietnameseTranslator.this.interstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                }
            });
        }
    }

    //Copy String to Clipboard
    private boolean copyToClipboard(Context context, String textToCopy) {
        // Returns true only when the clipboard service exists and setPrimaryClip returns normally.
        // Any exception yields false, so onCopyClick shows no Toast. "copy" is the clip's label.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", textToCopy);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                return true;
            }
        } catch (Exception e) {
            // Copy failed
        }
        return false;
    }

    //Start Speech Recognition
    private void startSpeechRecognition(String languageName) {
        //Voice Detection
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The branch picks both the language extras and the request code, which is how
        // onActivityResult tells which language recognition ran in.
        if (languageName.equals(firstLanguageName)) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, firstLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, firstLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, firstLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, firstLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_RESULTS, firstLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.SaySomething));
            //start Intent
            try {
                // Without a speech-recognition app this throws ActivityNotFoundException, and the
                // catch shows a Toast instead.
                startActivityForResult(intent, speechRequestCode);
            } catch (ActivityNotFoundException e) {
                Log.i("Error", Objects.requireNonNull(e.getMessage()));
                Toast.makeText(getApplicationContext(), R.string.tts_unsupported_by_device, Toast.LENGTH_LONG).show();
            }
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, secondLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, secondLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, secondLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, secondLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_RESULTS, secondLanguageCode);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.SaySomething));
            //start Intent
            try {
                startActivityForResult(intent, speechRequestCodeSecond);
            } catch (ActivityNotFoundException e) {
                Log.i("Error", Objects.requireNonNull(e.getMessage()));
                Toast.makeText(getApplicationContext(), R.string.tts_unsupported_by_device, Toast.LENGTH_LONG).show();
            }
        }

    }

    //Swap language
    private void swapLanguages() {
        // Toggles currentLanguage and sets the labels and input hint for the new direction. toText
        // gets placeholder text rather than a hint, so any earlier translation is overwritten.
        // fromText is cleared and made unfocusable until onTouchFromText turns focus back on.
        if (currentLanguage.equals(firstLanguageName)) {
            currentLanguage = secondLanguageName;
            fromLabel.setText(getString(R.string.Translate_From_SecondLanguage));
            fromText.setHint(getString(R.string.Translate_From_SecondLanguage_Hint));
            toLabel.setText(getString(R.string.TranslateTo_SecondLanguage));
            toText.setText(getString(R.string.Translate_To_SecondLanguage_Hint));
        } else {
            currentLanguage = firstLanguageName;
            fromLabel.setText(getString(R.string.Translate_From));
            fromText.setHint(getString(R.string.Translate_From_Hint));
            toLabel.setText(getString(R.string.Translate_To));
            toText.setText(getString(R.string.Translate_to_Hint));
        }
        fromText.setText("");
        fromText.setFocusable(false);
        // toText scrolls through a ScrollingMovementMethod, so the new placeholder is shown from
        // the top.
        toText.scrollTo(0, 0);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Translating));
        progressDialog.show();
    }

    final void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Any name other than firstLanguageName maps to firstLanguageName.
     */
    private String otherLanguage(String languageName) {
        if (languageName.equals(firstLanguageName)) {
            return secondLanguageName;
        } else {
            return firstLanguageName;
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only logs when initialization fails; initTts gives its two engines their own lambdas.
     */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Log.e("TTS", "Initialization failed");
        }
    }

    /**
     * Each item is checked with a separate if, and every path still returns the result of super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        // Get the selected menu item ID
        int id = item.getItemId();

        if (id == R.id.TextToSpeechSettings) {
            // Create a Bundle
            Bundle bundle = new Bundle();
            // Log Firebase Analytics event
            firebaseAnalytics.logEvent("Text2Speech_Settings", bundle);
            // Open the Text-to-Speech settings screen
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            // Unlike openTtsSettings, this path does not set ttsPromptPending, so it never
            // triggers the restart check by itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Check if there is an activity that can handle the intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Start the activity if it exists
                startActivity(intent);
            } else {
                // Display a toast message to inform the user
                Toast.makeText(getApplicationContext(), "Unable to find Text-To-Speech Settings", Toast.LENGTH_LONG).show();
            }
        }

        // Shows the n5.g_2 fragment under the tag "rating" through the support fragment manager.
        if (id == R.id.action_rate) {
            // Create a Bundle
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getString(R.string.app_name));
            // Log Firebase Analytics event
            firebaseAnalytics.logEvent("RateUS_Button", bundle);

            FragmentManager fm = getSupportFragmentManager();
            n5.g_2 myDialogFragment = new n5.g_2();
            myDialogFragment.X1(fm, "rating");
        }

        if (id == R.id.action_pro) {
            // Create a Bundle
            Bundle bundle = new Bundle();
            // Log Firebase Analytics event
            firebaseAnalytics.logEvent("MoreApps_Button", bundle);
            openDeveloperPage();
        }

        if (id == R.id.action_share) {
            // Create a Bundle
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getString(R.string.app_name));
            // Log Firebase Analytics event
            firebaseAnalytics.logEvent("ShareAPP_Button", bundle);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the app name followed by a store page address built from this
            // app's package name.
            String appMessage = getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            String title = getString(R.string.app_name);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, appMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }

    //Creation of Arrays of Permissions for TTS and STT
    private void initPermissionLists() {
        // Camera and Storage Permissions
        cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // requestCameraPermission asks for cameraPermissions below API 29; the storage request
        // builds its own array.
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Initialize text-to-speech
     */
    private void initTts() {
        // The language is set inside each init callback because setLanguage needs an engine that
        // has finished starting. A missing or unsupported voice is only logged, so later speak
        // calls still go to that engine.
        firstTts = new TextToSpeech(getApplicationContext(), initialStatus -> {
            if (initialStatus == TextToSpeech.SUCCESS) {
                int result = firstTts.setLanguage(new Locale(firstLanguageCode));
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("error", "This Language is not supported");
                }
            } else
                Log.e("error", "Initialization Failed!");
        });

        secondTts = new TextToSpeech(getApplicationContext(), initialStatus -> {
            if (initialStatus == TextToSpeech.SUCCESS) {
                int result = secondTts.setLanguage(new Locale(secondLanguageCode));

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("error", "This Language is not supported");
                }
            } else
                Log.e("error", "Initialization Failed!");
        });
    }

    /**
     * Opens the developer page
     */
    private void openDeveloperPage() {
        // Tries the market: URI first; if no app handles it, ActivityNotFoundException switches to
        // the same page as a web address.
        Uri uri = Uri.parse("market://dev?id=DEVELOPER_ID"); // Developer ID

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own entry in recents. These flags
            // exist from API 21 on.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        }
    }

    /**
     * Setting currentLanguage to secondLanguageName and then calling swapLanguages flips it to the
     * first language and fills in that direction's labels, hint and placeholder. For this,
     * loadLanguageStrings must already have run.
     */
    private void bindViews() {
        toText = findViewById(R.id.toText);
        toLabel = findViewById(R.id.toLabel);
        fromLabel = findViewById(R.id.fromLabel);
        micFromButton = findViewById(R.id.micFrom);
        volumeFromButton = findViewById(R.id.volFrom);
        clearButton = findViewById(R.id.clear);
        copyButton = findViewById(R.id.copytext);
        pasteButton = findViewById(R.id.paste);
        fullscreenButton = findViewById(R.id.fullscreen);
        shareButton = findViewById(R.id.share_text);
        cameraButton = findViewById(R.id.camera_translate);
        volumeToButton = findViewById(R.id.toVol);
        convertButton = findViewById(R.id.convertBTN);
        fromText = findViewById(R.id.fromText);
        swapButton = findViewById(R.id.swapLanguage);
        fromText.setFocusable(false);
        currentLanguage = secondLanguageName;
        swapLanguages();
        fromText.setOnEditorActionListener(editorActionListener);
        // Lines wrap instead of scrolling sideways, and the field grows to as many lines as the
        // text needs.
        fromText.setHorizontallyScrolling(false);
        fromText.setMaxLines(Integer.MAX_VALUE);
        toText.setMovementMethod(new ScrollingMovementMethod());
        // Initialize ImageView
        imageView = findViewById(R.id.imageIv);
    }

    /**
     * Fetch the language strings from XML
     */
    private void loadLanguageStrings() {
        //Retrieve the translation languages from resources
        firstLanguageName = getString(R.string.FIRST_LANGUAGE_NAME);
        // The codes feed both the RecognizerIntent extras and the TTS locales. The currentLanguage
        // set below is overwritten by the swap in bindViews, which ends on the same value.
        firstLanguageCode = getString(R.string.SPEECH_RECOGNITION_FIRST_LANGUAGE_CODE);
        secondLanguageName = getString(R.string.SECOND_LANGUAGE_NAME);
        secondLanguageCode = getString(R.string.SPEECH_RECOGNITION_SECOND_LANGUAGE_CODE);
        currentLanguage = firstLanguageName;
    }

    /**
     * Set up the button call backs
     */
    private void setListeners() {
        // Must run after bindViews, since each listener is attached to a field that bindViews
        // fills.
        swapButton.setOnClickListener(this::onSwapClick);
        clearButton.setOnClickListener(this::onClearClick);
        micFromButton.setOnClickListener(this::onMicClick);
        cameraButton.setOnClickListener(this::onCameraTranslateClick);
        volumeFromButton.setOnClickListener(this::onFirstSpeakerClick);
        volumeToButton.setOnClickListener(this::onSecondSpeakerClick);
        convertButton.setOnClickListener(this::onTranslateClick);
        fullscreenButton.setOnClickListener(this::onFullscreenClick);
        pasteButton.setOnClickListener(this::onPasteClick);
        shareButton.setOnClickListener(this::onShareClick);
        copyButton.setOnClickListener(this::onCopyClick);
        fromText.setOnTouchListener(this::onTouchFromText);
    }
}
