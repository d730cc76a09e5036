// Stand-in for the ads SDK's entry point: no network, initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public interface OnInitializationCompleteListener {
        void a(Object status);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.a(null);
    }
}
