/* Stand-in for Glide's RequestBuilder: loads a bitmap from a URL, file path, File, Uri, resource id, byte[] or Bitmap
   into an ImageView or Target, applying the options and telling the listeners. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike Glide, every load fetches and decodes its source again, with no memory or disk cache and
 * no lifecycle tracking. The image is scaled only when override() gives a size, where Glide sizes
 * to the target by default.
 */
public class RequestBuilder<T> {
    private final Context context;
    private final boolean asBitmap;
    private RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;
    private Object model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /** The load takes the given options as they are (callers set the placeholder either here or on the builder). */
    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        // Glide's apply() merges the given options into the current ones, but here they replace
        // them, so a placeholder set earlier on this builder is lost.
        options = requestOptions;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    public Target<T> into(ImageView view) {
        Target<T> target = new Target<T>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
                else view.setImageDrawable((Drawable) resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        };
        Object token = new Object();
        Glide.RUNNING.put(view, token);
        // Glide cancels a view's earlier request at this point. In this stub the older load keeps
        // running, and only its result is dropped, because the token in RUNNING no longer matches.
        start(target, () -> Glide.RUNNING.get(view) == token && Glide.RUNNING.remove(view) != null);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        // Without a token, a result always reaches a plain Target, even after a newer load was
        // started into it, where Glide would clear the older request.
        start(target, () -> true);
        return target;
    }

    private interface Current {
        boolean check();
    }

    private Drawable drawable(int resId, Drawable d) {
        return d != null ? d : resId != 0 ? context.getDrawable(resId) : null;
    }

    private void start(Target<T> target, Current current) {
        Drawable placeholder = drawable(options.placeholderId, options.placeholderDrawable);
        target.onLoadStarted(placeholder);
        Handler main = new Handler(Looper.getMainLooper());
        Object model = this.model;
        Glide.EXECUTOR.execute(() -> {
            Object result;
            DataSource source = model instanceof String && ((String) model).matches("(?i)https?://.*")
                    || model instanceof Uri && String.valueOf(((Uri) model).getScheme()).startsWith("http")
                    ? DataSource.REMOTE : DataSource.LOCAL;
            try {
                result = finish(fetch(model, source == DataSource.REMOTE));
            } catch (Exception e) {
                result = e instanceof GlideException ? e : new GlideException("Failed to load " + model, e);
            }
            Object done = result;
            main.post(() -> {
                if (!current.check()) return;
                if (done instanceof GlideException) {
                    boolean handled = listener != null && listener.onLoadFailed((GlideException) done, model, target, true);
                    Drawable error = drawable(options.errorId, null);
                    if (!handled) target.onLoadFailed(error != null ? error : placeholder);
                } else {
                    @SuppressWarnings("unchecked") T resource = (T) done;
                    boolean handled = listener != null && listener.onResourceReady(resource, model, target, source, true);
                    if (!handled) target.onResourceReady(resource, null);
                }
            });
        });
    }

    /** Background: the decoded Bitmap, or a Drawable for a resource that is no bitmap (shape, vector...). */
    private Object fetch(Object m, boolean remote) throws Exception {
        Object out;
        if (m == null) {
            throw new GlideException("Received null model");
        } else if (m instanceof Bitmap || m instanceof Drawable) {
            out = m;
        } else if (m instanceof Integer) {
            out = BitmapFactory.decodeResource(context.getResources(), (Integer) m);
            if (out == null) out = context.getDrawable((Integer) m);
        } else if (m instanceof byte[]) {
            out = BitmapFactory.decodeByteArray((byte[]) m, 0, ((byte[]) m).length);
        } else if (m instanceof File) {
            out = BitmapFactory.decodeFile(((File) m).getPath());
        } else if (remote) {
            okhttp3.OkHttpClient client = options.timeoutMs > 0 ? Glide.HTTP.newBuilder()
                    .callTimeout(options.timeoutMs, TimeUnit.MILLISECONDS).build() : Glide.HTTP;
            try (Response response = client.newCall(new Request.Builder().url(m.toString()).build()).execute()) {
                if (!response.isSuccessful()) throw new GlideException("HTTP " + response.code() + " for " + m);
                byte[] bytes = response.body().bytes();
                out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } else {
            Uri uri = m instanceof Uri ? (Uri) m : Uri.parse(m.toString());
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                out = BitmapFactory.decodeFile(uri.getScheme() == null ? m.toString() : uri.getPath());
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    out = BitmapFactory.decodeStream(in);
                }
            }
        }
        if (out == null) throw new GlideException("Cannot decode " + m);
        return out;
    }

    /** Background: size, crop and transformations, then the type asked for. */
    private Object finish(Object loaded) {
        boolean transform = options.width > 0 || options.circleCrop || !options.transformations.isEmpty();
        if (loaded instanceof Drawable && !asBitmap && !transform) return loaded;
        Bitmap bmp = loaded instanceof Bitmap ? (Bitmap) loaded : toBitmap((Drawable) loaded);
        int w = options.width, h = options.height;
        if (w > 0 && h > 0) {
            // Glide's into(ImageView) also picks a crop from the view's scale type, but here only
            // the options decide.
            float scale = options.centerCrop ? Math.max((float) w / bmp.getWidth(), (float) h / bmp.getHeight())
                    : Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
            Bitmap out = Bitmap.createBitmap(options.centerCrop ? w : Math.max(1, Math.round(bmp.getWidth() * scale)),
                    options.centerCrop ? h : Math.max(1, Math.round(bmp.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.translate((out.getWidth() - bmp.getWidth() * scale) / 2f, (out.getHeight() - bmp.getHeight() * scale) / 2f);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            bmp = out;
        }
        if (options.circleCrop) {
            int size = Math.min(bmp.getWidth(), bmp.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate((size - bmp.getWidth()) / 2f, (size - bmp.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            bmp = out;
        }
        for (Transformation<Bitmap> t : options.transformations) {
            bmp = t.transform(context, bmp, w > 0 ? w : bmp.getWidth(), h > 0 ? h : bmp.getHeight());
        }
        return asBitmap ? bmp : new BitmapDrawable(context.getResources(), bmp);
    }

    private Bitmap toBitmap(Drawable d) {
        int w = options.width > 0 ? options.width : Math.max(1, d.getIntrinsicWidth());
        int h = options.height > 0 ? options.height : Math.max(1, d.getIntrinsicHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bmp));
        return bmp;
    }
}
