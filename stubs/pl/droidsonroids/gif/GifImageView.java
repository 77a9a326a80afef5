/*
 * Stand-in for android-gif-drawable's GifImageView, whose native GIF decoder can't load on the
 * JVM: a plain ImageView that shows the image it is given, unanimated.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image setters fall through to ImageView here, unlike the library's, which wraps GIF resources in
 * an animated GifDrawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
