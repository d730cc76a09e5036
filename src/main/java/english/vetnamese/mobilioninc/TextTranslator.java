/*
 * Translates a text by building a query URL from the stored language codes and the encoded text,
 * then fetching it with HttpURLConnection. The translated parts of the JSON reply are joined, and
 * either that string or the exception's toString is posted to the listener. Fields are final and
 * set once, so one instance can serve repeated translate calls, each on a fresh thread.
 */
package english.vetnamese.mobilioninc;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Translates one text between two language codes through a web translation service. The request
 * runs on its own thread, and the listener is called back on the main thread. The service's
 * address is the system property translator.url, which defaults to the public service.
 */
public class TextTranslator {
    public interface TranslationListener {
        void onSuccess(String translatedText);

        void onFailure(String exception);
    }

    private final String fromCode, toCode, text;

    public TextTranslator(String fromCode, String toCode, String text) {
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.text = text;
    }

    public void translate(TranslationListener listener) {
        // The handler is created on the calling thread but is bound to the main looper, so both
        // callbacks run on the main thread whichever thread calls translate.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String translatedText = request();
                mainHandler.post(() -> listener.onSuccess(translatedText));
            } catch (Exception e) {
                // Every failure, including a non-200 status, a timeout or malformed JSON, reaches
                // the listener as toString text, for example "java.io.IOException: HTTP 400".
                mainHandler.post(() -> listener.onFailure(e.toString()));
            }
        }).start();
    }

    /**
     * The reply is a JSON array whose first element lists the translated sentences, each an array
     * starting with the translated text.
     */
    private String request() throws Exception {
        // Only the text is URL-encoded ("good morning" becomes good+morning). The language codes
        // are appended as they are, so they must already be URL-safe.
        String address = System.getProperty("translator.url", "https://translate.googleapis.com/translate_a/single")
                + "?client=gtx&dt=t&sl=" + fromCode + "&tl=" + toCode
                + "&q=" + URLEncoder.encode(text, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Timeouts of 10 s to connect and 15 s to read make an unreachable or stalled service end
        // in onFailure rather than waiting forever.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Element 0 of the reply is the sentence list, and element 0 of each sentence is its
            // translated text. The parts are appended in order with nothing added between them, so
            // two parts "chào " and "bạn" join to "chào bạn".
            JSONArray sentences = new JSONArray(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(0);
            StringBuilder translatedText = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                translatedText.append(sentences.getJSONArray(i).getString(0));
            }
            return translatedText.toString();
        } finally {
            // Runs on both paths, so the connection is released even when the status check or JSON
            // parsing throws.
            connection.disconnect();
        }
    }
}
