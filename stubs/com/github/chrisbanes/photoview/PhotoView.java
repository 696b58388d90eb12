/* Stand-in for PhotoView: a plain ImageView (no pinch zoom) that decodes a Uri's picture itself (content
   resolver stream, BitmapFactory): ImageView's own setImageURI goes through ImageDecoder, which fails on this host. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            setImageBitmap(null);
        }
    }
}
