package larry.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders. init must be called once, from the Application, before the folders are asked for.
 */
public class FileUtil {
    private static final FileUtil sInstance = new FileUtil();
    private File mCacheDir;

    public static FileUtil instance() {
        return sInstance;
    }

    public void init(Context context) {
        mCacheDir = context.getCacheDir();
    }

    public File getCacheImageDir() {
        File dir = new File(mCacheDir, "images");
        dir.mkdirs();
        return dir;
    }
}
