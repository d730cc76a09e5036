/*
 * Robolectric tests of the translator screen's banner ad, exit dialog, interstitial counters,
 * remote-config thresholds and analytics logging. Each test starts from launch(), inherited from
 * TranslatorHost, and uses idle() to run queued main-thread work before checking dialogs.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

public class AdsAndConfigTest extends TranslatorHost {
    @Test
    public void launchPutsBannerInItsContainer() {
        EnglishVietnameseTranslator activity = launch();
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        // The banner placed in the container is checked by its text, "Ad", as it appears in this
        // host.
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
    }

    /**
     * Presses back, runs queued work so the dialog is shown, and asserts the latest alert dialog
     * is showing. It returns that dialog's ad container so callers can count the banner inside it.
     */
    private static ViewGroup backToExitDialog(EnglishVietnameseTranslator activity) {
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.app_exit_ad_container);
    }

    @Test
    public void backShowsExitDialogWithBannerAndItsButtonsWork() {
        EnglishVietnameseTranslator activity = launch();
        assertEquals(1, backToExitDialog(activity).getChildCount());
        // Negative closes the dialog but leaves the activity running. The second back press then
        // proves the dialog and its banner are built again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        assertEquals(1, backToExitDialog(activity).getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCounterShowsInterstitialEachTimeItPassesItsThreshold() {
        EnglishVietnameseTranslator activity = launch();
        // With both share bounds at 0, the first tap of each round shows nothing and the second
        // shows the interstitial. Empty output text makes share show a toast instead of starting a
        // chooser, yet the taps still count.
        activity.shareButtonMin = activity.shareButtonMax = 0;
        activity.toText.setText("");
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.share_text).performClick();
            assertFalse(interstitialShown());
            activity.findViewById(R.id.share_text).performClick();
            assertTrue(interstitialShown());
            // The interstitial is the latest dialog here. Closing it lets the second round start
            // with nothing showing, which shows the counter restarts after each ad.
            ShadowAlertDialog.getLatestDialog().dismiss();
            idle();
        }
    }

    @Test
    public void thresholdsComeFromDefaultsAndSwapAdComesPastItsThreshold() {
        EnglishVietnameseTranslator activity = launch();
        // The pairs, in order, are language swap 3–3, speaker taps 4–6, text translations 2–4,
        // share 2–3 and voice translations 1–2, as held right after launch with nothing published.
        int[] expected = {3, 3, 4, 6, 2, 4, 2, 3, 1, 2};
        int[] actual = {activity.languageSwapMin, activity.languageSwapMax, activity.speakerTapsMin, activity.speakerTapsMax,
                activity.textTranslationsMin, activity.textTranslationsMax, activity.shareButtonMin, activity.shareButtonMax,
                activity.voiceTranslationsMin, activity.voiceTranslationsMax};
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
        // With both swap bounds at 3, four swaps show no ad and the fifth shows one. This matches
        // share, where bounds of 0 bring the ad on the second tap.
        for (int swap = 1; swap <= 4; swap++) {
            activity.findViewById(R.id.swapLanguage).performClick();
        }
        assertFalse(interstitialShown());
        activity.findViewById(R.id.swapLanguage).performClick();
        assertTrue(interstitialShown());
    }

    @Test
    public void publishedThresholdsReachTheRunningScreen() {
        EnglishVietnameseTranslator activity = launch();
        // New values reach the already running activity's fields after queued work runs, with no
        // relaunch.
        FirebaseRemoteConfig.getInstance().publish(Map.of("NumberOfLanguageSwapMinimum", "7", "NumberOfLanguageSwapMaximum", "9"));
        idle();
        assertEquals(7, activity.languageSwapMin);
        assertEquals(9, activity.languageSwapMax);
    }

    @Test
    public void tapLogsItsAnalyticsEvent() {
        EnglishVietnameseTranslator activity = launch();
        activity.findViewById(R.id.clear).performClick();
        // The Clear tap is checked through the FirebaseAnalytics log tag, where the event name is
        // the message.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("Clear_Text")));
    }
}
