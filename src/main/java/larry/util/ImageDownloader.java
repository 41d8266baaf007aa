/*
 * Fetches images over HTTP into a cache folder and decodes them to bitmaps. The blocking
 * download(String) reads the folder first and goes to the network only on a miss. download(String,
 * ImageView) runs that on a new thread and posts the bitmap back to the main thread.
 */
package larry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images once into a cache folder and reads them from there afterwards.
 */
public class ImageDownloader {
    private final File mDir;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageDownloader(Context context, File dir) {
        mDir = dir;
    }

    /**
     * Sets the image off the UI thread. A view reused for another url meanwhile keeps the later one.
     */
    public void download(final String url, final ImageView imageView) {
        imageView.setTag(url);
        new Thread() {
            public void run() {
                final Bitmap bitmap = download(url);
                mHandler.post(new Runnable() {
                    public void run() {
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Blocking: call it off the UI thread. Null when the image can't be had.
     */
    public Bitmap download(String url) {
        if (url == null) {
            return null;
        }
        // The name is the hex form of the url's hash, so the same url maps to the same file and
        // later calls read it from disk.
        File file = new File(mDir, Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            // The body is written to a side file and renamed only once complete, so a broken
            // transfer never leaves a partial file under the cached name.
            File tmp = new File(mDir, file.getName() + ".tmp");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                tmp.renameTo(file);
            } catch (Exception e) {
                tmp.delete();
                Log.e("ImageDownloader", url + ": " + e);
                return null;
            }
        }
        // decodeFile gives null when the file can't be decoded.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
