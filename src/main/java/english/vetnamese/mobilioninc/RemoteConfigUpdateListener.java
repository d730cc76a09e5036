/*
 * Keeps the translator's ten counter bounds in step with Remote Config after the first successful
 * fetch. initRemoteConfig registers it, and each b callback logs the keys that configUpdate.b()
 * reports, then passes applyRemoteConfig to config.f().d. applyRemoteConfig writes the values
 * straight into the activity's package-private fields, so the next threshold draw uses them.
 * Errors arriving through a are only logged and leave the bounds as they were.
 */
package english.vetnamese.mobilioninc;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import d5.b_2;
import d5.c_2;
import d5.k_2;

import l3.i_2;

// Applies real-time Remote Config updates to the translator screen
class RemoteConfigUpdateListener implements c_2 {
    private final EnglishVietnameseTranslator activity;
    private final FirebaseRemoteConfig config;

    RemoteConfigUpdateListener(EnglishVietnameseTranslator activity, FirebaseRemoteConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void b(b_2 configUpdate) {
        Log.d(ContentValues.TAG, "Firebase Remote Config Updated keys: " + configUpdate.b());
        // Fetch and apply the updated params
        config.f().d(task -> applyRemoteConfig(config, task));
    }

    /**
     * Reads the same ten keys as initRemoteConfig and writes them to the same fields. A key added
     * in one place must be added in the other, or the two sources will disagree after an update.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig, i_2 task) {
        activity.languageSwapMin = (int) firebaseRemoteConfig.l("NumberOfLanguageSwapMinimum");
        activity.languageSwapMax = (int) firebaseRemoteConfig.l("NumberOfLanguageSwapMaximum");
        activity.speakerTapsMin = (int) firebaseRemoteConfig.l("NumberOfSpeakerButtonTapsMinimum");
        activity.speakerTapsMax = (int) firebaseRemoteConfig.l("NumberOfSpeakerButtonTapsMaximum");
        activity.textTranslationsMin = (int) firebaseRemoteConfig.l("SuccessfulTextTranslationsMinimum");
        activity.textTranslationsMax = (int) firebaseRemoteConfig.l("SuccessfulTextTranslationsMaximum");
        activity.shareButtonMin = (int) firebaseRemoteConfig.l("TextShareButtonMinimum");
        activity.shareButtonMax = (int) firebaseRemoteConfig.l("TextShareButtonMaximum");
        activity.voiceTranslationsMin = (int) firebaseRemoteConfig.l("SuccessfulVoiceTranslationsMinimum");
        activity.voiceTranslationsMax = (int) firebaseRemoteConfig.l("SuccessfulVoiceTranslationsMaximum");
    }

    /**
     * Nothing is retried here, so the activity keeps its current bounds after an error.
     */
    @Override
    public void a(@NonNull k_2 error) {
        // Log the error
        Log.w(ContentValues.TAG, "Firebase Remote Config update error with code: " + error.a(), error);
    }
}
