/*
 * Tests translation through the screen, using the translation service the host provides. They
 * cover Convert in both directions, empty input, a refused connection, the keyboard Go action,
 * paste, the text-translation interstitial counter, the fullscreen view, and a direct
 * TextTranslator failure. convert and input are package-visible so other tests, such as AppStart,
 * reuse them.
 */
package english.vetnamese.mobilioninc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class TranslationTest extends TranslatorHost {
    static EditText input(EnglishVietnameseTranslator activity) {
        return activity.findViewById(R.id.fromText);
    }

    /** Types the text, taps Convert and waits until the translation or a toast arrives. */
    static void convert(EnglishVietnameseTranslator activity, String text) throws InterruptedException {
        // Capturing the old output lets the wait end on any change. Any toast also ends it,
        // including one shown earlier in the same test.
        String before = activity.toText.getText().toString();
        input(activity).setText(text);
        activity.findViewById(R.id.convertBTN).performClick();
        waitFor(() -> !activity.toText.getText().toString().equals(before) || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void convertTranslatesBothDirections() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        convert(activity, "Good morning, my friend");
        assertEquals("chào buổi sáng, my người bạn", activity.toText.getText().toString());
        activity.findViewById(R.id.swapLanguage).performClick();
        convert(activity, "xin chào thế giới");
        assertEquals("hello world", activity.toText.getText().toString());
    }

    @Test
    public void emptyInputShowsEmptyTextAndSendsNothing() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        // Empty input shows only the Empty_Text toast (exactly one toast) and leaves the
        // placeholder, Translate_to_Hint, in the output.
        convert(activity, "");
        assertEquals(activity.getString(R.string.Empty_Text), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.Translate_to_Hint), activity.toText.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void unreachableServiceShowsNoConnection() throws Exception {
        // The current service address is saved so it can be restored after the test points
        // elsewhere.
        String url = System.getProperty("translator.url");
        // Opening and closing a socket on port 0 yields a local port with nothing listening, so
        // the connection is refused quickly.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("translator.url", "http://127.0.0.1:" + closed.getLocalPort() + "/translate_a/single");
        }
        try {
            EnglishVietnameseTranslator activity = launch();
            convert(activity, "hello");
            assertEquals(activity.getString(R.string.NO_CONNECTION), ShadowToast.getTextOfLatestToast());
            // Whatever dialog was last shown during the attempt is closed after the failure.
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("translator.url", url);
        }
    }

    @Test
    public void keyboardGoTranslates() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        input(activity).setText("thank you");
        // The keyboard's Go action starts a translation just as Convert does.
        input(activity).onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> activity.toText.getText().toString().equals("cảm ơn"));
        assertEquals("cảm ơn", activity.toText.getText().toString());
    }

    @Test
    public void pastePutsClipboardTextInInputAndTranslates() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        activity.findViewById(R.id.paste).performClick();
        // With an empty clipboard, paste shows nothing_to_paste and leaves the input alone.
        assertEquals(activity.getString(R.string.nothing_to_paste), ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "good night"));
        activity.findViewById(R.id.paste).performClick();
        assertEquals("good night", input(activity).getText().toString());
        waitFor(() -> activity.toText.getText().toString().equals("chúc ngủ ngon"));
        assertEquals("chúc ngủ ngon", activity.toText.getText().toString());
    }

    @Test
    public void thirdCountedTextSuccessShowsInterstitialAndResetsCounter() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        // With both bounds at 1, two successes leave the counter at 2 with no ad. The third
        // success shows the interstitial and resets the counter to 0.
        activity.textTranslationsMin = activity.textTranslationsMax = 1;
        convert(activity, "hello");
        convert(activity, "goodbye");
        assertEquals(2, activity.textCounter[0]);
        assertEquals(false, interstitialShown());
        convert(activity, "water");
        assertEquals(0, activity.textCounter[0]);
        assertEquals(true, interstitialShown());
    }

    @Test
    public void fullscreenShowsTheTranslation() throws InterruptedException {
        EnglishVietnameseTranslator activity = launch();
        convert(activity, "beautiful city");
        activity.findViewById(R.id.fullscreen).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenText.class.getName(), intent.getComponent().getClassName());
        // Building FullscreenText from the captured intent carries the TEXT extra, so it shows the
        // last translation.
        FullscreenText screen = Robolectric.buildActivity(FullscreenText.class, intent).setup().get();
        assertEquals("đẹp thành phố", ((TextView) screen.findViewById(R.id.fullscreenText)).getText().toString());
    }

    @Test
    public void serviceErrorReachesListenerAsFailure() throws InterruptedException {
        String[] failure = new String[1];
        // Uses TextTranslator directly. The service answers this en-to-fr request with status 400,
        // which reaches onFailure as an IOException's text.
        new TextTranslator("en", "fr", "hello").translate(new TextTranslator.TranslationListener() {
            @Override
            public void onSuccess(String translatedText) {
            }

            @Override
            public void onFailure(String exception) {
                failure[0] = exception;
            }
        });
        // A one-element array lets the listener set a value that the effectively-final lambda here
        // can read.
        waitFor(() -> failure[0] != null);
        assertEquals("java.io.IOException: HTTP 400", failure[0]);
    }
}
