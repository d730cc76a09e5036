/*
 * Handles the translation of pasted text in the second-to-first direction. Its code matches
 * PasteFirstToSecondCallback: the result is shown and the dialog closed before the textCounter ad
 * check, and paste event names are logged. Direction is chosen only in onPasteClick, by which
 * callback it passes. On failure the dialog is closed and the no-connection message shown.
 */
package english.vetnamese.mobilioninc;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

    class PasteSecondToFirstCallback implements TextTranslator.TranslationListener {
        private final EnglishVietnameseTranslator activity;

        PasteSecondToFirstCallback(EnglishVietnameseTranslator activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(final String translatedText) {
            //Got result
            Log.d(ContentValues.TAG, "onSuccess: " + translatedText);
            // The translation is shown and the dialog closed first, so the ad branch below cannot
            // delay them.
            activity.toText.setText(translatedText);
            activity.hideProgress();
            // The threshold is drawn per success as min + nextInt(max - min + 1), so
            // textTranslationsMax must be at least textTranslationsMin or nextInt throws.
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
            Log.d(ContentValues.TAG, "onFailure: " + exception);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NO_CONNECTION), Toast.LENGTH_LONG).show();
            //Log Analytics Firebase event
            Bundle bundle = new Bundle();
            bundle.putString("item_name", exception);
            // Logs the failure text under the paste failure event, which is separate from the
            // button's Failed_Translation.
            activity.firebaseAnalytics.logEvent("Failed_PasteTextTranslation", bundle);
        }
    }
