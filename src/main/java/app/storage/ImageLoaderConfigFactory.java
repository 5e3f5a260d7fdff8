/*
 * Builds the global configuration for the image loader library. The default display options show
 * one placeholder drawable while loading, for empty URIs and on failure. They cache images both in
 * memory and on disk and fade them in. The configuration also sets a weak-reference memory cache
 * and a cap on disk cache size. ImageLoader.getInstance() must be initialised with a configuration
 * like this before displayImage is called.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.belritia.oldhindisongs.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderConfigFactory {
    public Context context;

    public ImageLoaderConfigFactory(Context context) {
        this.context = context;
    }

    public ImageLoaderConfiguration buildConfiguration() {
        // Display options: default image for empty, failed and loading states
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.default_image);
        optionsBuilder.showImageForEmptyUri(R.drawable.default_image);
        optionsBuilder.showImageOnFail(R.drawable.default_image);
        // Honours the EXIF orientation tag when decoding.
        optionsBuilder.considerExifParams(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        // NONE decodes images at full size, without scaling them down to the view.
        optionsBuilder.imageScaleType(ImageScaleType.NONE);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888. This halves decoded
        // bitmap memory but drops alpha.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        optionsBuilder.bitmapConfig(bitmapConfig);
        // The fade-in lasts 300 ms.
        optionsBuilder.displayer(new FadeInBitmapDisplayer(300));
        DisplayImageOptions options = optionsBuilder.build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.defaultDisplayImageOptions(options);
        // Weak references let the garbage collector drop cached bitmaps under memory pressure.
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        builder.memoryCache(memoryCache);
        // 104857600 bytes = 100 * 1048576, i.e. 100 MiB. build() makes the disk cache limited to
        // this size.
        builder.diskCacheSize(104857600);

        // build() fills the remaining defaults where still unset.
        return builder.build();
    }
}
