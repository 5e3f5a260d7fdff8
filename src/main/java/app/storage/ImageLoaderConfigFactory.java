package app.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.belritia.oldhindisongs.R;

import d.d.a.b.e_2;

import java.io.File;
import java.io.IOException;

/**
 * Builds the image loader configuration: display options with a placeholder image, a memory cache
 * and a disk cache sized below.
 */
public class ImageLoaderConfigFactory {
    public Context context;

    public ImageLoaderConfigFactory(Context context) {
        this.context = context;
    }

    public e_2 buildConfiguration() {
        // Display options: default image for empty, failed and loading states
        d.d.a.b.c_2.b_2 optionsBuilder = new d.d.a.b.c_2.b_2();
        optionsBuilder.a = R.drawable.default_image;
        optionsBuilder.b = R.drawable.default_image;
        optionsBuilder.c = R.drawable.default_image;
        optionsBuilder.i = true;
        optionsBuilder.h = true;
        optionsBuilder.g = true;
        optionsBuilder.j = d.d.a.b.k.d_2.NONE;
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.k.inPreferredConfig = bitmapConfig;
        optionsBuilder.o = new d.d.a.b.m.b_2(300);
        d.d.a.b.c_2 options = optionsBuilder.a();

        e_2.b_2 builder = new e_2.b_2(context);
        builder.w = options;
        d.d.a.a.b.b.c_2 memoryCache = new d.d.a.a.b.b.c_2();
        // These checks only log a warning when a size and an explicit cache were both set.
        if (builder.o != 0) {
            d.d.a.c.c_2.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder.r = memoryCache;
        if (builder.s != null) {
            d.d.a.c.c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 104857600 bytes = 100 * 1048576, i.e. 100 MiB. It is read below as diskCacheSize, so the
        // limited disk cache is tried first.
        builder.p = 104857600;

        if (builder.g == null) {
            builder.g = d.b.b.a.d.q.d_2.a(builder.k, builder.l, builder.n);
        } else {
            builder.i = true;
        }
        if (builder.h == null) {
            builder.h = d.b.b.a.d.q.d_2.a(builder.k, builder.l, builder.n);
        } else {
            builder.j = true;
        }

        // A disk cache is built only when none was supplied.
        if (builder.s == null) {
            if (builder.t == null) {
                builder.t = new d.d.a.a.a.c.a_2();
            }
            Context builderContext = builder.a;
            d.d.a.a.a.c.a_2 fileNameGenerator = builder.t;
            long diskCacheSize = builder.p;
            int diskCacheFileCount = builder.q;
            File reserveCacheDir = d.b.b.a.d.q.d_2.a(builderContext, false);
            File individualReserveDir = new File(reserveCacheDir, "uil-images");
            // Use a uil-images subfolder when it exists or can be made; otherwise keep the parent
            // directory.
            if (individualReserveDir.exists() || individualReserveDir.mkdir()) {
                reserveCacheDir = individualReserveDir;
            }
            d.d.a.a.a.a_2 diskCache;
            createDiskCache: {
                // a size or file count limit needs the limited cache; fall back to the unlimited one on failure
                if (diskCacheSize > 0L || diskCacheFileCount > 0) {
                    File cacheRoot = d.b.b.a.d.q.d_2.a(builderContext, true);
                    File individualCacheDir = new File(cacheRoot, "uil-images");
                    File cacheDir = !individualCacheDir.exists() && !individualCacheDir.mkdir()
                            ? cacheRoot : individualCacheDir;
                    try {
                        diskCache = new d.d.a.a.a.b.c.b_2(cacheDir, reserveCacheDir, fileNameGenerator,
                                diskCacheSize, diskCacheFileCount);
                        // Skips the unlimited fallback below.
                        break createDiskCache;
                    } catch (IOException e) {
                        d.d.a.c.c_2.a(e);
                    }
                }
                // Reached when no limit is set or the limited cache threw IOException.
                File cacheDir = d.b.b.a.d.q.d_2.a(builderContext, true);
                diskCache = new d.d.a.a.a.b.b_2(cacheDir, reserveCacheDir, fileNameGenerator);
            }
            builder.s = diskCache;
        }

        if (builder.r == null) {
            Context builderContext = builder.a;
            int memoryCacheSize = builder.o;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // an eighth of the app's memory class, using the large heap class when requested
                memoryCacheSize = ((builderContext.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            builder.r = new d.d.a.a.b.b.b_2(memoryCacheSize);
        }
        if (builder.m) {
            builder.r = new d.d.a.a.b.b.a_2(builder.r, new d.d.a.c.d_2());
        }
        // Remaining defaults are filled only where still unset. builder.w already holds the
        // options built above.
        if (builder.u == null) {
            builder.u = new d.d.a.b.n.a_2(builder.a);
        }
        if (builder.v == null) {
            builder.v = new d.d.a.b.l.a_2(builder.x);
        }
        if (builder.w == null) {
            builder.w = new d.d.a.b.c_2.b_2().a();
        }
        return new e_2(builder, null);
    }
}
