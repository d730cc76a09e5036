// Stand-in for the ads SDK's banner view: no network; once loaded it shows a plain placeholder of
// its size marked "Ad".
package m1;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class h_2 extends TextView {
    private g_2 adSize;

    public h_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void b(f_2 request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        setText("Ad");
    }
}
