package com.zalsaria.applock.ImgLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalsaria.applock.R;
import com.zalsaria.applock.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from an address: from a memory cache, else the file cache folder, else a download
 * on a background thread. A result is set only if the ImageView still wants that address. The
 * download threads are shared by every loader, since the adapters make a new loader per bind.
 */
public class ImageLoader {
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(40);
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FileUtils fileUtils;

    public ImageLoader(Context context) {
        fileUtils = new FileUtils(context, "images");
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(R.drawable.ic_background);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded == null) {
                    return;
                }
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * From the file cache, else downloaded into it; null when neither works.
     */
    private Bitmap getBitmap(String url) {
        File file = fileUtils.getFile(url);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream input = new URL(url).openStream(); OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Log.e("ImageLoader", "Image not loaded from " + url + " " + e);
            file.delete();
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
