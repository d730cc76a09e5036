// Replacement for the rating dialog: a star rating with Rate, which opens the app's store page
// and stops the prompt, and Later, which lets f5.c_2 ask again after its g() launches and e() days.
package n5;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import f5.c_2;

public class g_2 extends DialogFragment {
    public void X1(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(5);
        return new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please rate it.")
                .setView(stars)
                .setPositiveButton("Rate", (dialog, which) -> rate(context))
                .setNegativeButton("Later", (dialog, which) -> later(context))
                .create();
    }

    private static void rate(Context context) {
        context.getSharedPreferences(c_2.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(c_2.RATED, true).apply();
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static void later(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(c_2.PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt(c_2.LATER_LAUNCHES, preferences.getInt(c_2.LAUNCHES, 0))
                .putLong(c_2.LATER_TIME, System.currentTimeMillis())
                .apply();
    }
}
