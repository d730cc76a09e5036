/*
 * Tests when the rating dialog appears: on request from the menu, by itself on the fifth launch,
 * and after Later only once five more launches have passed and a day has gone by. Launch counts
 * and the Later time persist in shared preferences across the launch() calls within a test.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;

import f5.c_2;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

public class RatingTest extends TranslatorHost {
    /**
     * Finds the dialog fragment by its tag "rating". A missing fragment, a missing dialog or a
     * hidden dialog all count as not shown.
     */
    private static boolean ratingShown(EnglishVietnameseTranslator activity) {
        DialogFragment rating = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rating");
        return rating != null && rating.getDialog() != null && rating.getDialog().isShowing();
    }

    @Test
    public void menuRateShowsRatingDialog() {
        EnglishVietnameseTranslator activity = launch();
        assertFalse(ratingShown(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        idle();
        assertTrue(ratingShown(activity));
    }

    @Test
    public void promptAppearsByItselfAtFifthLaunch() {
        for (int launch = 1; launch <= 4; launch++) {
            assertFalse(ratingShown(launch()));
        }
        assertTrue(ratingShown(launch()));
    }

    @Test
    public void afterLaterPromptWaitsFiveLaunchesAndADay() {
        EnglishVietnameseTranslator fifth = null;
        for (int launch = 1; launch <= 5; launch++) {
            fifth = launch();
        }
        DialogFragment rating = (DialogFragment) fifth.getSupportFragmentManager().findFragmentByTag("rating");
        ((AlertDialog) rating.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Launches 6 to 10 meet the five-launch count, but the stored Later time is still under a
        // day old, so no prompt appears.
        for (int launch = 6; launch <= 10; launch++) {
            assertFalse(ratingShown(launch()));
        }
        SharedPreferences prefs = fifth.getSharedPreferences(c_2.PREFERENCES, Context.MODE_PRIVATE);
        // Moving the stored Later time back one day lets the eleventh launch satisfy both
        // conditions.
        prefs.edit().putLong(c_2.LATER_TIME, prefs.getLong(c_2.LATER_TIME, 0) - Duration.ofDays(1).toMillis()).commit();
        assertTrue(ratingShown(launch()));
    }
}
