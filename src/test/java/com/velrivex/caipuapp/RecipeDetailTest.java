package com.velrivex.caipuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivex.caipuapp.dao.helper.CollectHelper;
import com.velrivex.caipuapp.dao.helper.MenuHelper;
import com.velrivex.caipuapp.ui.activities.DetailAct;
import com.velrivex.caipuapp.ui.views.CustomTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** A recipe opened from the home grid: its detail, collecting it, and the collection tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeDetailTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        RecipeRun.freshProcess();
        AppRun.startStubs();
        main = RecipeRun.start();
        RecipeRun.awaitImport();
    }

    private Activity open(String name) throws Exception {
        return RecipeRun.openDetail(main, name);
    }

    /** The detail's list once loaded. */
    private static RecyclerView steps(Activity detail) throws Exception {
        RecyclerView list = RecipeRun.find(RecipeRun.content(detail), R.id.detail_data_rv);
        assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null, 20000));
        return list;
    }

    @Test
    public void detailShowsMaterialsNumberedStepsAndTips() throws Exception {
        Activity detail = open("番茄炒蛋");
        assertEquals("番茄炒蛋", ((TextView) detail.findViewById(R.id.menu_name_tv)).getText().toString());
        RecyclerView list = steps(detail);
        assertEquals(Arrays.asList("番茄", "鸡蛋", "盐"), RecipeRun.texts(list, R.id.material_name_tv).subList(0, 3));
        assertEquals("步骤1", ((TextView) list.getChildAt(3).findViewById(R.id.step_num_tv)).getText().toString());
        assertEquals("步骤2", ((TextView) list.getChildAt(4).findViewById(R.id.step_num_tv)).getText().toString());
        TextView tips = detail.findViewById(R.id.tips_content_tv);
        assertTrue(RecipeRun.shown(tips));
        assertEquals("番茄先去皮口感更好。", tips.getText().toString());
        // the header picture (cdn.example) and the step pictures (oss.example) come from the file server
        ImageView header = detail.findViewById(R.id.top_detail_iv);
        assertTrue(AppRun.idleUntil(() -> RecipeRun.centerColor(header) == 0xFFE53935, 20000));
        ImageView step = list.getChildAt(3).findViewById(R.id.step_iv);
        assertTrue(AppRun.idleUntil(() -> (RecipeRun.centerColor(step) & 0xFFFFFF) != 0xBDBDBD && RecipeRun.centerColor(step) != 0, 20000));
        AppRun.screenshot(detail.getWindow().getDecorView(), "recipe-detail.png");
    }

    @Test
    public void recipeMissingLocallyIsFetchedAndStored() throws Exception {
        assertNull(MenuHelper.INSTANCE.getDB().menuDao().findById("1009"));
        Activity detail = open("宫保鸡丁");
        RecyclerView list = steps(detail);
        assertEquals(Arrays.asList("鸡胸肉", "花生米", "干辣椒"), RecipeRun.texts(list, R.id.material_name_tv).subList(0, 3));
        assertNotNull(MenuHelper.INSTANCE.getDB().menuDao().findById("1009"));
    }

    @Test
    public void collectShowsInCollectionTabAndUncollectRemoves() throws Exception {
        RecyclerView collected = RecipeRun.find(main.getWindow().getDecorView(), R.id.classify_list_rv);
        assertTrue(RecipeRun.shown(main.findViewById(R.id.no_data_tv)));

        Activity detail = open("番茄炒蛋");
        steps(detail);
        ImageView collect = detail.findViewById(R.id.detail_collect_iv);
        collect.performClick();
        assertTrue(AppRun.idleUntil(() -> CollectHelper.INSTANCE.getDB().collectDao().findById("1001") != null, 20000));
        assertTrue(AppRun.idleUntil(() -> org.robolectric.Shadows.shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_detail_collect_sel, 20000));
        detail.finish();

        // the bottom bar's collection tab lists it
        CustomTabLayout tabs = main.findViewById(R.id.main_tab);
        ((android.view.ViewGroup) tabs.getChildAt(1)).performClick();
        assertTrue(AppRun.idleUntil(() -> collected.getAdapter().getItemCount() == 1, 20000));
        assertEquals(Collections.singletonList("番茄炒蛋"), RecipeRun.texts(collected, R.id.name_tv));
        assertTrue(RecipeRun.shown(collected) && !RecipeRun.shown(main.findViewById(R.id.no_data_tv)));

        // opened from there and uncollected, it is gone at the next look
        RecipeRun.row(collected, R.id.name_tv, "番茄炒蛋").performClick();
        detail = RecipeRun.next(DetailAct.class).get();
        steps(detail);
        ImageView again = detail.findViewById(R.id.detail_collect_iv);
        assertTrue(AppRun.idleUntil(() -> org.robolectric.Shadows.shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.ic_detail_collect_sel, 20000));
        again.performClick();
        assertTrue(AppRun.idleUntil(() -> CollectHelper.INSTANCE.getDB().collectDao().findById("1001") == null, 20000));
        ((android.view.ViewGroup) tabs.getChildAt(0)).performClick();
        ((android.view.ViewGroup) tabs.getChildAt(1)).performClick();
        assertTrue(AppRun.idleUntil(() -> collected.getAdapter().getItemCount() == 0, 20000));
        assertTrue(RecipeRun.shown(main.findViewById(R.id.no_data_tv)));
    }
}
