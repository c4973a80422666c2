/*
 * A Picasso transformation that extracts a colour Palette from each loaded bitmap and hands it to
 * a listener, returning the bitmap unchanged. transform posts the palette as message 1 to a
 * Handler, whose handleMessage calls the listener. Delivery therefore happens on the looper of the
 * thread that created this object, not inside transform.
 */
package com.caldania.wisdomhill.custom;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.graphics.Palette;

import com.squareup.picasso.Transformation;

public class PaletteTransformation implements Transformation {

    private OnPaletteListenner onPaletteListenner;

    public PaletteTransformation(OnPaletteListenner onPaletteListenner) {
        this.onPaletteListenner = onPaletteListenner;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // generate() runs synchronously on whichever thread Picasso calls transform on.
        Palette palette = Palette.from(source).generate();
        handler.sendMessage(handler.obtainMessage(1, palette));
        return source;
    }

    @Override
    public String key() {
        return "";
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes and a null listener are ignored.
            if (msg.what == 1 && onPaletteListenner != null) {
                onPaletteListenner.onGenerated((Palette) msg.obj);
            }
        }
    };

    public interface OnPaletteListenner{
        void onGenerated(Palette palette);
    }
}
