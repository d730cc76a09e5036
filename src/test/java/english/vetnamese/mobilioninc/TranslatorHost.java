package english.vetnamese.mobilioninc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import translation.TranslationServer;

/** Starts the replacement translation service on loopback and launches the app's screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class TranslatorHost {
    static HttpServer server;

    @BeforeClass
    public static void startService() throws IOException {
        server = TranslationServer.start(0);
        System.setProperty("translator.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single");
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
    }

    static EnglishVietnameseTranslator launch() {
        EnglishVietnameseTranslator activity = Robolectric.buildActivity(EnglishVietnameseTranslator.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The interstitial stand-in is the one plain dialog the screen shows. */
    static boolean interstitialShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog);
    }
}
