package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class RatingTest extends TranslatorHost {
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
}
