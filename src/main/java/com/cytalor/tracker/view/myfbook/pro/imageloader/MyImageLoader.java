/*
 * Loads pictures over HTTP, rounds their corners and shows them in ImageViews, with a memory cache
 * in front. displayImage records the path each view currently wants, then shows a cached bitmap at
 * once or shows the placeholder and queues a download on a five-thread pool. A worker checks that
 * record before and after downloading, caches the result, and posts the display step to a Handler,
 * where the check runs once more. Because of these checks, a recycled view never shows a picture
 * that was meant for its earlier row.
 */
package com.cytalor.tracker.view.myfbook.pro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import com.cytalor.tracker.view.myfbook.pro.R;
import com.cytalor.tracker.view.myfbook.pro.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyImageLoader {

    private MyMemoryCache cache = new MyMemoryCache();
    private ExecutorService executorService;
    /**
     * Holds the latest path asked for by each view. Weak keys let discarded views be collected.
     * The map is synchronized because worker threads read it while the UI thread writes it.
     */
    private Map<ImageView, String> imageViewMap;
    private Context context;
    private int dimension;
    final int placeholderRes = R.drawable.logo;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * loader, so the loader must be built on the main thread for ImageDisplayer to touch views.
     */
    private Handler handler = new Handler();

    public MyImageLoader(Context context) {
        this.context = context;
        // At most five downloads run at once; further tasks wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);
        imageViewMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    }

    private void queueImage(String uri, ImageView imageView) {
        ImageLoadModel imageLoadModel = new ImageLoadModel();
        imageLoadModel.setImagePath(uri);
        imageLoadModel.setImageView(imageView);
        executorService.execute(new AsyncImageLoader(imageLoadModel));
    }

    private class AsyncImageLoader implements Runnable {

        private ImageLoadModel imageLoadModel;

        public AsyncImageLoader(ImageLoadModel imageLoadModel) {
            this.imageLoadModel = imageLoadModel;
        }

        /**
         * If the stream is null or the data does not decode, the bitmap is null, and roundRect
         * passes that null through.
         */
        private Bitmap getBitMap(String imagePath) {
            InputStream input = getInputStream(imagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            }
            return roundRect(bitmap);
        }

        private InputStream getInputStream(String imageName) {
            try {
                // The id is placed between Constant.GRAPH_URL and "/picture", so id "42" gives
                // GRAPH_URL + "42/picture".
                URL url = new URL(Constant.GRAPH_URL + imageName + "/picture");


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // Any status other than 200, or any IOException, gives a null stream.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    return null;
                } else {
                    return conn.getInputStream();
                }


            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void run() {
            // Skips the download if the view has since been rebound to another path or is no
            // longer in the map.
            if (imageViewReused(imageLoadModel)) {
                return;
            }
            Bitmap bitmap = getBitMap(imageLoadModel.getImagePath());
            // A null bitmap is cached too. A later get for that path still returns null, so
            // displayImage queues the download again.
            cache.put(imageLoadModel.getImagePath(), bitmap);
            // Checks again after the slow download, since the view may have been rebound while it
            // ran.
            if (imageViewReused(imageLoadModel)) {
                return;
            }
            handler.post(new ImageDisplayer(bitmap, imageLoadModel));
        }

        private boolean imageViewReused(ImageLoadModel imageLoadModel) {
            String tag = imageViewMap.get(imageLoadModel.imageView);
            // A missing entry counts as reused as well, so no work is done for a view the map no
            // longer holds.
            return tag == null || !tag.equals(imageLoadModel.getImagePath());
        }

        /**
         * Draws a rounded rectangle with a corner radius of 9 pixels, then draws the picture with
         * SRC_IN, which keeps its pixels only where that rectangle is. The corners end up
         * transparent. The fill colour affects only the alpha used as the mask.
         */
        private Bitmap roundRect(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 9;

            paint.setAntiAlias(true);
            // Starts from a fully transparent canvas, so the corners outside the rectangle stay
            // clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        }

        private class ImageDisplayer implements Runnable {
            private Bitmap bitmap;
            private ImageLoadModel imageLoadModel;

            public ImageDisplayer(Bitmap bitmap, ImageLoadModel imageLoadModel) {
                this.imageLoadModel = imageLoadModel;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // Checks a third time on the UI thread, because the view can be rebound while the
                // post waits in the queue.
                if (imageViewReused(imageLoadModel)) {
                    return;
                }
                if (bitmap != null) {
                    imageLoadModel.getImageView().setImageBitmap(bitmap);
                } else {
                    // A failed load leaves the logo placeholder in the view.
                    imageLoadModel.getImageView().setImageResource(R.drawable.logo);
                }
            }
        }

        public void clearCache() {
            cache.clear();
        }

    }

    public void displayImage(ImageView imageView, String path, int dimension) {
        // The path is recorded before the cache lookup, so any task already queued for this view's
        // old path sees the mismatch and stops.
        imageViewMap.put(imageView, path);
        this.dimension = dimension;
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queueImage(path, imageView);
            imageView.setImageResource(R.drawable.logo);

        }
    }

    /**
     * Pairs a requested path with the view that should receive its picture.
     */
    private class ImageLoadModel {
        private String imagePath;
        private ImageView imageView;

        public String getImagePath() {
            return imagePath;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
