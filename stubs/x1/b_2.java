// Stand-in for the ads SDK's interstitial load callback: a(error) on failure, b(ad) with the
// loaded x1.a_2.
package x1;

import m1.l_2;

public interface b_2 {
    void a(l_2 loadAdError);

    void b(Object interstitialAd);
}
