package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @Before
    public void setUp() {
        TestSupport.startMusicService();
    }

    @Test
    public void listsEnabledMainClassTitlesInSerialOrder() {
        GridListActivity activity = Robolectric.buildActivity(GridListActivity.class).setup().get();
        idleUntil(() -> activity.gridAdapter != null);
        GridView grid = activity.findViewById(R.id.adlist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(Arrays.asList("Films", "Evergreen Duets", "Rain Songs"), titles);
    }
}
