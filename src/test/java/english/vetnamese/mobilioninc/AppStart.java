/*
 * Has no assertions, so it fails only if launching, converting, laying out, drawing or writing the
 * file throws. The text comes from the "text" system property, with "good morning" as the
 * fallback.
 */
package english.vetnamese.mobilioninc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: the replacement translation service on loopback, then Robolectric
 * launching the screen. Run with: mvn -q test -Dtest=AppStart -Dtext="good morning"
 * It types the text, taps Convert, prints what the screen shows and saves it to target/screen.png.
 */
public class AppStart extends TranslatorHost {
    @Test
    public void start() throws Exception {
        EnglishVietnameseTranslator activity = launch();
        TranslationTest.convert(activity, System.getProperty("text", "good morning"));
        print(activity.getWindow().getDecorView(), "");
        // A PopupMenu anchored on the output view supplies an empty Menu that onCreateOptionsMenu
        // fills, so the option titles can be listed.
        Menu menu = new PopupMenu(activity, activity.toText).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // Only positive ids are resolved to resource entry names. Views with no id print an empty
        // name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // TextViews, which include EditText and Button, print their text and hint. This
        // concatenation is never null, so ": " always follows their name. Other views print their
        // content description, and a null description prints nothing after the name.
        CharSequence words = view instanceof TextView ? ((TextView) view).getText() + " / hint: " + ((TextView) view).getHint()
                : view.getContentDescription();
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + (words == null ? "" : ": " + words));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
