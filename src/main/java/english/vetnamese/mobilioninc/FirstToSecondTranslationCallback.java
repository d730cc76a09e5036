/*
 * Handles a Translate-button translation result. On success it first runs the text-translation ad
 * check against the activity's textCounter, then writes the text to toText, logs it, and closes
 * the progress dialog last. On failure it closes the dialog and shows the no-connection message.
 * It works only through package-private members of EnglishVietnameseTranslator, which must stay
 * visible to this package.
 */
package english.vetnamese.mobilioninc;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

    class FirstToSecondTranslationCallback implements TextTranslator.TranslationListener {
        private final EnglishVietnameseTranslator activity;

        FirstToSecondTranslationCallback(EnglishVietnameseTranslator activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(final String translatedText) {
            // The threshold is drawn per call from the activity's current bounds: with
            // textTranslationsMin 2 and textTranslationsMax 4 it is 2, 3 or 4. The bounds stay 0
            // until Remote Config fills them, which gives a threshold of 0.
            int adShowThreshold = activity.textTranslationsMin + new Random().nextInt(activity.textTranslationsMax - activity.textTranslationsMin + 1);
            // Increment the counter after each successful translation
            if (activity.textCounter[0] <= adShowThreshold) {
                // Increment the counter after each successful translation
                activity.textCounter[0]++;
            } else {
                activity.textCounter[0] = 0; // Reset the counter
                activity.showInterstitial();
                activity.showInterstitialAd();
                // Log Firebase Analytics event when an ad is shown
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful Text Translations");
                activity.firebaseAnalytics.logEvent("InterstitialAd_TextTranslation", bundle);
            }
            Log.d(ContentValues.TAG, "onSuccess: " + translatedText);
            // The text is shown only after the ad check, so the ad branch runs before the
            // translation appears.
            activity.toText.setText(translatedText);
            //Log Firebase Analytics event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", translatedText);
            activity.firebaseAnalytics.logEvent("Successful_TextTranslation", bundle);
            // hideProgress closes whichever dialog showProgress stored last, which
            // onTranslateClick opened just before translating.
            activity.hideProgress();
        }
        @Override
        public void onFailure(final String exception) {
            activity.hideProgress();
            Log.d(ContentValues.TAG, "onFailure: " + exception);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
            //Log Firebase Analytics event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", exception);
            // Failures here use the event name Failed_Translation, which is distinct from the
            // paste and keyboard names.
            activity.firebaseAnalytics.logEvent("Failed_Translation", bundle);
        }
    }
