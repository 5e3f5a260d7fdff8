/*
 * Launches the manifest's launcher activity under Robolectric and prints each title in its home
 * grid. The launch intent comes from the package manager, so the test follows whichever activity
 * the manifest marks as the launcher. It waits for the grid's adapter to be set, then builds each
 * tile's view to read its text.
 */
package com.belritia.oldhindisongs;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would (README: the start command): the launcher activity named in
 * the manifest, then prints the titles that the home screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        TestSupport.startMusicService();
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next statement would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        GridView grid = home.findViewById(R.id.adlist);
        idleUntil(() -> grid.getAdapter() != null);
        System.out.println("Home screen of " + launch.getComponent().getShortClassName() + ":");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every position,
            // including positions the grid has not laid out.
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView);
            System.out.println("  " + title.getText());
        }
    }
}
