package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void launcherStartsOnHomeWithGridAndButtons() throws Exception {
        Activity home = AppDriver.launch();
        assertTrue(home instanceof HomeActivity);
        RecyclerView grid = home.findViewById(R.id.rv_recent);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.isShown());
        assertTrue(home.findViewById(R.id.tv_gellary).isShown());
        assertTrue(home.findViewById(R.id.tv_capture).isShown());
    }
}
