// Stand-in for the ads SDK's ad size, in dp.
package m1;

import android.content.Context;

public final class g_2 {
    final int width;
    final int height;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The adaptive banner size for a width: the standard banner height of 50 dp. */
    public static g_2 a(Context context, int width) {
        return new g_2(width, 50);
    }
}
