// Replacement for the text recogniser: hands the work on to Tesseract through tess4j. The data
// folder is the system property tessdata.path, by default Debian's; b() is true only when the
// language data is there, since Tesseract without it ends the whole process.
package n3;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

public final class b_2 {
    private static final String LANGUAGES = "eng+vie";
    private final String dataPath = System.getProperty("tessdata.path", "/usr/share/tesseract-ocr/5/tessdata");

    public boolean b() {
        for (String language : LANGUAGES.split("\\+")) {
            if (!new File(dataPath, language + ".traineddata").isFile()) {
                return false;
            }
        }
        return true;
    }

    /** One item per recognised block of text, keyed from 0 in reading order. */
    public SparseArray<n3.a_2> a(m3.b_2 frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(dataPath);
        tesseract.setLanguage(LANGUAGES);
        tesseract.setPageSegMode(ITessAPI.TessPageSegMode.PSM_SPARSE_TEXT);
        List<Word> words = tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_BLOCK);
        SparseArray<n3.a_2> items = new SparseArray<>();
        for (Word word : words) {
            String text = word.getText().trim();
            if (!text.isEmpty()) {
                items.put(items.size(), new n3.a_2(text));
            }
        }
        return items;
    }

    public static final class a_2 {
        public a_2(Context context) {
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
