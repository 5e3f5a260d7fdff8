package app.ui.listeners;

import com.belritia.oldhindisongs.activities.GridListActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * MobileAds initialisation callback for the home grid. Nothing waits for it: the banner is
 * requested right after initialize is called.
 */
public class AdInitListener implements OnInitializationCompleteListener {
    public final GridListActivity activity;

    public AdInitListener(GridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
