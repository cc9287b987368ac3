/*
 * Returns the "volley" subdirectory of the app cache directory. The File object is made on the
 * first call and reused afterwards; creating a File does not create the directory on disk.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class VolleyCacheFileProvider implements FileSupplier {
    public final Context appContext;
    public File cacheDir;

    public VolleyCacheFileProvider(Context context) {
        this.cacheDir = null;
        this.appContext = context;
    }

    @Override
    public final File getCacheFile() {
        if (this.cacheDir == null) {
            this.cacheDir = new File(this.appContext.getCacheDir(), "volley");
        }
        return this.cacheDir;
    }
}
