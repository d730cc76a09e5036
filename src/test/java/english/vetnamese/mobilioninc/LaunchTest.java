/*
 * Checks the default English-to-Vietnamese direction right after launch: both labels, the input
 * hint and the output view's starting text.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends TranslatorHost {
    @Test
    public void launchShowsEnglishToVietnameseLabelsAndHints() {
        EnglishVietnameseTranslator activity = launch();
        assertEquals("From English", ((TextView) activity.findViewById(R.id.fromLabel)).getText().toString());
        assertEquals("To Vietnamese", ((TextView) activity.findViewById(R.id.toLabel)).getText().toString());
        assertEquals("Enter English text", ((EditText) activity.findViewById(R.id.fromText)).getHint().toString());
        // The output holds its placeholder as real text, not as a hint, so it is read with
        // getText.
        assertEquals("Vietnamese translation", activity.toText.getText().toString());
    }
}
