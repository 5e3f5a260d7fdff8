package app.storage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while an image loads and hides it when loading ends.
 */
public final class ImageLoadProgressListener implements d.d.a.b.p.a_2 {

    /**
     * May be null; every callback checks it first, so with null all callbacks do nothing.
     */
    public final ProgressBar progressBar;

    public ImageLoadProgressListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Loading start shows the bar. The other three callbacks all hide it, whatever the outcome.
     */
    @Override
    public void a(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void b(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(String imageUri, View view, d.d.a.b.k.b_2 failReason) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
