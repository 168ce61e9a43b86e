// Stand-in for Luban's top.zibin.luban.Luban: shrinks images with Android's BitmapFactory and Bitmap.compress.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    // Images are sampled down by powers of two while their longer side stays at least this long.
    private static final int MIN_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private final Context mContext;
    private final List<String> mPaths = new ArrayList<>();
    private int mIgnoreBy = 100;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        mPaths.addAll(paths);
        return this;
    }

    // Files of at most this many KB are handed back as they are.
    public Luban ignoreBy(int sizeKb) {
        mIgnoreBy = sizeKb;
        return this;
    }

    public List<File> get() throws IOException {
        // This stub writes to a luban folder in the cache directory; the library's default output
        // folder is luban_disk_cache.
        File dir = new File(mContext.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        List<File> files = new ArrayList<>();
        for (String path : mPaths) files.add(compress(new File(path), dir));
        return files;
    }

    private File compress(File source, File dir) throws IOException {
        if (source.length() <= mIgnoreBy * 1024L) return source;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // This stub tries only powers of two, keeping the longer side at 1280 or more, unlike the
        // library, which picks its sample size from the image's aspect ratio and side lengths.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MIN_LONG_SIDE)
            options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("Not an image: " + source);
        int degrees = rotation(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            bitmap = rotated;
        }
        File target = File.createTempFile("luban", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out))
                throw new IOException("Cannot compress " + source);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    // Camera photos keep their turn in EXIF; the decoded bitmap does not, so it is turned here.
    private static int rotation(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
