/*
 * Writes a bitmap to disk as a PNG file inside a given folder, reporting success as a boolean
 * instead of throwing. The path is built by joining the folder's path and the file name with a
 * slash.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapSaver {
    public static final BitmapSaver INSTANCE = new BitmapSaver();
    public static final String TAG = INSTANCE.getClass().getSimpleName();

    public final boolean saveBitmap(File folder, String fileName, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        try {
            // Opening the stream creates or truncates the file; if the folder does not exist or
            // cannot be written, this throws IOException and the method returns false.
            FileOutputStream fileOutputStream = new FileOutputStream(folder + "/" + fileName);
            // PNG is lossless, so Android ignores the quality of 100; the boolean that compress
            // returns is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            // Only an IOException from opening or closing the stream produces false.
            return false;
        }
    }
}
