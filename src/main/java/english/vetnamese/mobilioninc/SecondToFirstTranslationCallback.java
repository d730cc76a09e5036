/*
 * Handles a Translate-button translation in the second-to-first direction. Its code matches
 * FirstToSecondTranslationCallback: the textCounter ad check runs first, then the result goes to
 * toText, is logged, and the dialog closes. On failure it closes the dialog and shows the
 * no-connection message. onTranslateClick chooses between the two classes according to
 * currentLanguage.
 */
package english.vetnamese.mobilioninc;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

    class SecondToFirstTranslationCallback implements TextTranslator.TranslationListener {
        private final EnglishVietnameseTranslator activity;

        SecondToFirstTranslationCallback(EnglishVietnameseTranslator activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(final String translatedText) {
            // Example: with a steady threshold of 3, successes one to four raise textCounter to 4
            // and the fifth success resets it and takes the ad branch.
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
            // The translation appears only after the ad check has run.
            activity.toText.setText(translatedText);
            //Log Firebase Analytics event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", translatedText);
            activity.firebaseAnalytics.logEvent("Successful_TextTranslation", bundle);
            // The dialog stays up through the ad check and logging and closes last.
            activity.hideProgress();
        }
        @Override
        public void onFailure(final String exception) {
            activity.hideProgress();
            Log.d(ContentValues.TAG, "onFailure: " + exception);
            // Every failure, whatever the cause, is shown to the user as NO_CONNECTION.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
            //Log Firebase Analytics event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", exception);
            activity.firebaseAnalytics.logEvent("Failed_Translation", bundle);
        }
    }
