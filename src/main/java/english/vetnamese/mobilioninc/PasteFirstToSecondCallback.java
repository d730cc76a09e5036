/*
 * Handles the translation of text pasted by onPasteClick in the first-to-second direction. On
 * success it shows the result and closes the dialog before the ad check, so the translation is
 * visible even when the ad branch runs. The check counts against textCounter, which it shares with
 * button and keyboard translations, but it logs under paste event names. On failure it closes the
 * dialog and shows the no-connection message.
 */
package english.vetnamese.mobilioninc;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

    class PasteFirstToSecondCallback implements TextTranslator.TranslationListener {
        private final EnglishVietnameseTranslator activity;

        PasteFirstToSecondCallback(EnglishVietnameseTranslator activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(final String translatedText) {
            Log.d(ContentValues.TAG, "onSuccess: " + translatedText);
            activity.toText.setText(translatedText);
            activity.hideProgress();
            // Example: with bounds 2 and 4 the threshold is 2, 3 or 4, drawn again on every
            // success. With both bounds 0, every second success takes the ad branch.
            int adShowThreshold = activity.textTranslationsMin + new Random().nextInt(activity.textTranslationsMax - activity.textTranslationsMin + 1);
            // Increment the counter after each successful translation
            if (activity.textCounter[0] <= adShowThreshold) {
                // Increment the counter after each successful translation
                activity.textCounter[0]++;
            } else {
                // Resetting to 0 starts a new count that all textCounter users share.
                activity.textCounter[0] = 0; // Reset the counter
                activity.showInterstitial();
                activity.showInterstitialAd();
                // Log Firebase Analytics event when an ad is shown
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "ad shown to user after " + adShowThreshold + " Successful Paste Text Translations");
                activity.firebaseAnalytics.logEvent("InterstitialAd_PasteTextTranslation", bundle);
            }
            //Log Analytics Firebase event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", translatedText);
            activity.firebaseAnalytics.logEvent("Successful_PasteTextTranslation", bundle);
        }
        @Override
        public void onFailure(final String exception) {
            //Got exception and display on error out layer
            activity.hideProgress();
            // Every failure, whatever the cause, is shown to the user as NO_CONNECTION.
            Log.d(ContentValues.TAG, "onFailure: " + exception);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
            //Log Analytics Firebase event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", exception);
            activity.firebaseAnalytics.logEvent("Failed_PasteTextTranslation", bundle);
        }
    }
