/* Stand-in for opt.android's DirUtils: a named subdirectory of the app's external files dir (its files dir without storage), created when missing. */
package opt.android.util;

import android.content.Context;

import java.io.File;

public class DirUtils {
    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}
