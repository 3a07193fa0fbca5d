package com.velrivex.caipuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velrivex.caipuapp.dao.helper.MenuHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/** The home screen: category tabs from sort.json, a category's tags and grid from its config.json. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeHomeTest {
    @Before
    public void setUp() throws Exception {
        RecipeRun.freshProcess();
        AppRun.startStubs();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.startStubs();
        RecipeRun.publish(1);
    }

    private static SlidingTabLayout tabs(Activity main) throws InterruptedException {
        SlidingTabLayout tabs = RecipeRun.find(main.getWindow().getDecorView(), R.id.home_stl);
        assertTrue(AppRun.idleUntil(() -> tabs.getTabCount() == 2, 20000));
        return tabs;
    }

    @Test
    public void tagTapShowsThatSubCategory() throws Exception {
        Activity main = RecipeRun.start();
        RecipeRun.homeGrid(main, 3);
        RecyclerView tags = RecipeRun.find(main.getWindow().getDecorView(), R.id.tag_list_rv);
        assertEquals(Arrays.asList("StirFry", "Soup"), RecipeRun.texts(tags, R.id.content_tv));
        RecipeRun.row(tags, R.id.content_tv, "Soup").performClick();
        RecyclerView grid = RecipeRun.homeGrid(main, 2);
        assertEquals(new HashSet<>(Arrays.asList("紫菜蛋花汤", "冬瓜排骨汤")), new HashSet<>(RecipeRun.texts(grid, R.id.name_tv)));
        assertTrue(RecipeRun.row(tags, R.id.content_tv, "Soup").findViewById(R.id.content_tv).isSelected());
    }

    @Test
    public void withoutServerCachedListsShowAndRefreshSaysError() throws Exception {
        RecipeRun.homeGrid(RecipeRun.start(), 3);
        AppRun.stopStubs();
        Activity main = RecipeRun.start();
        tabs(main);
        RecyclerView grid = RecipeRun.homeGrid(main, 3);
        assertNull(ShadowToast.getTextOfLatestToast());

        // pull to refresh: the fetch fails, so the refresh tells the user
        SwipeRefreshLayout refresh = RecipeRun.find(main.getWindow().getDecorView(), R.id.data_srl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_data_net_error), ShadowToast.getTextOfLatestToast());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(refresh.isRefreshing());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void newDataVersionIsDownloadedAndImportedOnNextStart() throws Exception {
        tabs(RecipeRun.start());
        RecipeRun.awaitImport();
        assertNull(MenuHelper.INSTANCE.getDB().menuDao().findById("1009"));

        RecipeRun.publish(2);
        tabs(RecipeRun.start());
        assertTrue(AppRun.idleUntil(() -> RecipeRun.mmkv().decodeInt("configVersionCode", 1) == 2, 20000));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "save_zip/caipu.zip").isFile());

        RecipeRun.start();
        assertTrue(AppRun.idleUntil(() -> MenuHelper.INSTANCE.getDB().menuDao().findById("1009") != null, 20000));
        RecipeRun.awaitImport();
    }

    @Test
    public void homeShowsCategoryTabsAndGrid() throws Exception {
        Activity main = RecipeRun.start();
        SlidingTabLayout tabs = tabs(main);
        assertEquals("家常菜", tabs.getTitleView(0).getText().toString());
        assertEquals("面点", tabs.getTitleView(1).getText().toString());

        RecyclerView grid = RecipeRun.homeGrid(main, 3);
        assertEquals(new HashSet<>(Arrays.asList("番茄炒蛋", "青椒土豆丝", "宫保鸡丁")),
                new HashSet<>(RecipeRun.texts(grid, R.id.name_tv)));
        // the covers come from the file server (oss.example) through Glide: 番茄炒蛋's picture is red
        int row = RecipeRun.texts(grid, R.id.name_tv).indexOf("番茄炒蛋");
        android.widget.ImageView cover = grid.getChildAt(row).findViewById(R.id.cover_iv);
        assertTrue(AppRun.idleUntil(() -> RecipeRun.centerColor(cover) == 0xFFE53935, 20000));
        AppRun.screenshot(main.getWindow().getDecorView(), "recipe-home.png");
    }
}
