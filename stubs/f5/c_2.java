// Replacement for the rating prompt: counts launches and days in SharedPreferences and shows the
// n5.g_2 rating dialog once f() launches and d() days have passed since the first launch, or,
// after the user chose Later, g() launches and e() days since then. After Rate it never asks again.
package f5;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public final class c_2 {
    public static final String PREFERENCES = "rate_dialog";
    public static final String LAUNCHES = "launches";
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String LATER_LAUNCHES = "later_launches";
    public static final String LATER_TIME = "later_time";
    public static final String RATED = "rated";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences preferences;
    private int launches, days, laterLaunches, laterDays;

    public c_2(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public c_2 f(int launches) {
        this.launches = launches;
        return this;
    }

    public c_2 d(int days) {
        this.days = days;
        return this;
    }

    public c_2 g(int launches) {
        this.laterLaunches = launches;
        return this;
    }

    public c_2 e(int days) {
        this.laterDays = days;
        return this;
    }

    /** Records this launch: one more launch, and the first launch's time when there is none. */
    public c_2 m() {
        preferences.edit()
                .putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1)
                .putLong(FIRST_LAUNCH, preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis()))
                .apply();
        return this;
    }

    /** Shows the rating dialog when its conditions are met. */
    public void k() {
        if (preferences.getBoolean(RATED, false)) {
            return;
        }
        int launchCount = preferences.getInt(LAUNCHES, 0);
        long now = System.currentTimeMillis();
        boolean due;
        if (preferences.contains(LATER_TIME)) {
            due = launchCount - preferences.getInt(LATER_LAUNCHES, 0) >= laterLaunches
                    && now - preferences.getLong(LATER_TIME, now) >= laterDays * DAY;
        } else {
            due = launchCount >= launches && now - preferences.getLong(FIRST_LAUNCH, now) >= days * DAY;
        }
        if (due) {
            new n5.g_2().X1(((FragmentActivity) context).getSupportFragmentManager(), "rating");
        }
    }
}
