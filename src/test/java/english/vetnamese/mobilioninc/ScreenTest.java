/*
 * Robolectric tests of the translator screen's direct controls: swapping direction, clear, copy,
 * share, both speakers, the text-to-speech quality prompt with its preferences, the restart dialog
 * after a voice engine change, the microphone and the options menu. Package-manager entries and
 * secure settings are added by hand where a test needs an activity, service or default engine to
 * exist.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenTest extends TranslatorHost {
    /**
     * Reads any TextView's text by id, for labels, input and output alike.
     */
    private static String text(EnglishVietnameseTranslator activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void swapChangesDirectionLabelsAndHintsAndBack() {
        EnglishVietnameseTranslator activity = launch();
        EditText input = activity.findViewById(R.id.fromText);
        // Text typed before the swap shows that swapping also empties the input.
        input.setText("hello");
        activity.findViewById(R.id.swapLanguage).performClick();
        assertEquals("From Vietnamese", text(activity, R.id.fromLabel));
        assertEquals("Enter Vietnamese text", input.getHint().toString());
        assertEquals("To English", text(activity, R.id.toLabel));
        // After the swap, the output shows the new target's placeholder as its text.
        assertEquals("English translation", text(activity, R.id.toText));
        assertEquals("", input.getText().toString());
        activity.findViewById(R.id.swapLanguage).performClick();
        assertEquals("From English", text(activity, R.id.fromLabel));
        assertEquals("Enter English text", input.getHint().toString());
    }

    @Test
    public void clearCopyAndShare() {
        EnglishVietnameseTranslator activity = launch();
        ((EditText) activity.findViewById(R.id.fromText)).setText("hello");
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", text(activity, R.id.fromText));
        assertEquals(activity.getString(R.string.Message_Cleared), ShadowToast.getTextOfLatestToast());

        activity.toText.setText("xin chào");
        activity.findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xin chào", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.Message_Copied), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_text).performClick();
        // Share wraps the send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("xin chào", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.toText.setText("");
        // Empty output gives the nothing_to_share toast instead of a chooser.
        activity.findViewById(R.id.share_text).performClick();
        assertEquals(activity.getString(R.string.nothing_to_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakersSpeakTheirTextInTheirLanguage() {
        EnglishVietnameseTranslator activity = launch();
        // The two engines are private fields, so they are read by reflection.
        TextToSpeech firstTts = ReflectionHelpers.getField(activity, "firstTts");
        TextToSpeech secondTts = ReflectionHelpers.getField(activity, "secondTts");
        // The init callbacks are run by hand with SUCCESS, which is when each engine gets its
        // language: en for the first, vi for the second.
        shadowOf(firstTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(secondTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("en"), shadowOf(firstTts).getCurrentLanguage());
        assertEquals(new Locale("vi"), shadowOf(secondTts).getCurrentLanguage());

        ((EditText) activity.findViewById(R.id.fromText)).setText("good morning");
        activity.findViewById(R.id.volFrom).performClick();
        assertEquals("good morning", shadowOf(firstTts).getLastSpokenText());
        activity.toText.setText("");
        activity.findViewById(R.id.toVol).performClick();
        // An empty output makes the second speaker say the Empty_Text string instead of nothing.
        assertEquals(activity.getString(R.string.Empty_Text), shadowOf(secondTts).getLastSpokenText());
    }

    /**
     * Taps the source speaker, runs queued work and returns the latest alert dialog, which is the
     * voice-quality prompt when the preferences allow one.
     */
    private static AlertDialog speakToPrompt(EnglishVietnameseTranslator activity) {
        activity.findViewById(R.id.volFrom).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void ttsPromptLaterAsksAgainAndNoStopsIt() {
        EnglishVietnameseTranslator activity = launch();
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        AlertDialog prompt = speakToPrompt(activity);
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.enhance_voice_quality), shadowOf(prompt).getTitle().toString());
        // Neutral (Later) stores tts_prompt_remind_later, and the next tap still builds a new
        // prompt.
        click(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("tts_prompt_remind_later", false));

        AlertDialog again = speakToPrompt(activity);
        assertTrue(again != prompt && again.isShowing());
        // Negative stores neverShowAgain. After that, the latest dialog is still the same object,
        // so no new prompt was made.
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("neverShowAgain", false));
        assertTrue(speakToPrompt(activity) == again);

        // Clearing MyPrefsFile brings the prompt back. Its positive button then finds no settings
        // activity registered, so only the toast appears.
        activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
        click(speakToPrompt(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Unable to find Text-To-Speech Settings", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Implicit startActivity resolution requires CATEGORY_DEFAULT, so registered filters must
     * include it to match.
     */
    private static IntentFilter defaultFilter(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void restartDialogAfterSettingsMakeGoogleTheDefaultEngine() {
        // Built through a controller instead of launch() so that pause and resume can be driven
        // later.
        ActivityController<EnglishVietnameseTranslator> controller = Robolectric.buildActivity(EnglishVietnameseTranslator.class).setup();
        EnglishVietnameseTranslator activity = controller.get();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings");
        // Registering the settings activity with a matching filter lets the prompt's positive
        // button start TTS_SETTINGS instead of showing the toast.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, defaultFilter("com.android.settings.TTS_SETTINGS"));
        click(speakToPrompt(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        ComponentName google = new ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService");
        // Installs the Google engine as a service and makes it the default synthesiser, so the
        // resume that follows sees the changed engine.
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(google);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(google, defaultFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, google.getPackageName());
        controller.pause().resume();
        idle();
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.restart_required), shadowOf(restart).getTitle().toString());
        // Positive on restart_required finishes the activity and starts it again with its own
        // intent.
        click(restart, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void micRecognisesInSourceLanguageAndTranslatesResult() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        activity.findViewById(R.id.micFrom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Recognition for an English source uses request code 100 and language "en". After a swap,
        // Vietnamese uses 123 and "vi".
        assertEquals(100, request.requestCode);
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> results = new ArrayList<>(List.of("good morning"));
        // The first recognised result becomes the input and is translated without a Convert tap.
        // The translation arrives asynchronously, hence the wait.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("good morning", text(activity, R.id.fromText));
        waitFor(() -> activity.toText.getText().toString().equals("chào buổi sáng"));
        assertEquals("chào buổi sáng", activity.toText.getText().toString());

        activity.findViewById(R.id.swapLanguage).performClick();
        activity.findViewById(R.id.micFrom).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, request.requestCode);
        assertEquals("vi", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void menuOpensTtsSettingsStorePageAndSharesApp() {
        EnglishVietnameseTranslator activity = launch();
        // A fresh package manager has no text-to-speech settings activity, so the menu item shows
        // the toast.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.TextToSpeechSettings));
        assertEquals("Unable to find Text-To-Speech Settings", ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_pro));
        assertEquals("market://dev?id=DEVELOPER_ID", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared app text ends with the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=english.vetnamese.mobilioninc"));
    }
}
