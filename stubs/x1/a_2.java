// Stand-in for the ads SDK's interstitial ad: no network; loading always succeeds and showing it
// opens a plain full-screen placeholder marked "Ad" that a tap closes. Like a real ad, each shows
// once: the next must be loaded anew.
package x1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import m1.f_2;

/**
 * Loading ignores all but the callback and never fails, unlike the ads SDK, which fetches over the
 * network and may fail.
 */
public final class a_2 {
    private boolean shown;

    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    public void e(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
