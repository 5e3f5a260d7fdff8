/*
 * Callbacks come from the image loader library for one load request. With a null progress bar, as
 * AlbumThumbnailAdapter passes, every callback does nothing.
 */
package app.storage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar while an image loads and hides it when loading ends.
 */
public final class ImageLoadProgressListener implements ImageLoadingListener {

    /**
     * May be null; every callback checks for null before touching it.
     */
    public final ProgressBar progressBar;

    public ImageLoadProgressListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // failReason is not inspected, so a failure hides the bar exactly as a success does.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
