/*
 * Displays one string, read from the launching intent's "TEXT" extra, in the text view of the
 * fullscreen_text layout.
 */
package english.vetnamese.mobilioninc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the text passed under the "TEXT" extra large and scrollable, filling the screen.
 */
public class FullscreenText extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_text);
        TextView fullscreenText = findViewById(R.id.fullscreenText);
        // A missing extra gives null, and TextView shows null as empty text.
        fullscreenText.setText(getIntent().getStringExtra("TEXT"));
    }
}
