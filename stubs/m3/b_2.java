// Part of the text-recognition replacement: one frame to recognise, built from a Bitmap by b_2.a_2.
package m3;

import android.graphics.Bitmap;

public final class b_2 {
    private final Bitmap bitmap;

    b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class a_2 {
        private Bitmap bitmap;

        public a_2 b(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public b_2 a() {
            return new b_2(bitmap);
        }
    }
}
