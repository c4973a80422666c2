package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable. The served library decodes with a
 * native Android library that cannot load on the JVM (Robolectric), so this one shows the GIF's first
 * frame, decoded by BitmapFactory, as a still BitmapDrawable; it does not animate.
 */
public class GifDrawable extends BitmapDrawable {

    /**
     * @throws IOException when the bytes are not a GIF that decodes
     */
    public GifDrawable(byte[] bytes) throws IOException {
        super(null, firstFrame(bytes));
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("GIF does not decode");
        }
        return bitmap;
    }
}
