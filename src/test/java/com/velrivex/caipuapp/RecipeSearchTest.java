package com.velrivex.caipuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivex.caipuapp.dao.bean.SearchRecordBean;
import com.velrivex.caipuapp.dao.helper.SearchRecordHelper;
import com.velrivex.caipuapp.ui.activities.SearchAct;
import com.velrivex.caipuapp.ui.views.CustomFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/** Search from the home and the collection search bars, and the search history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeSearchTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        RecipeRun.freshProcess();
        AppRun.startStubs();
        main = RecipeRun.start();
        RecipeRun.awaitImport();
    }

    private Activity openHomeSearch() {
        main.findViewById(R.id.search_content_tv).performClick();
        return RecipeRun.next(SearchAct.class).get();
    }

    /** Types the text and presses the keyboard's search key; returns the result names. */
    private static List<String> search(Activity search, String text) throws InterruptedException {
        EditText field = search.findViewById(R.id.search_content_et);
        RecyclerView results = search.findViewById(R.id.search_record_rv);
        TextView none = search.findViewById(R.id.no_search_data_tv);
        results.setAdapter(results.getAdapter());
        none.setVisibility(View.GONE);
        results.setVisibility(View.GONE);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.idleUntil(() -> RecipeRun.shown(results) || RecipeRun.shown(none), 20000));
        // the new history chip comes from another thread: wait for it too
        AppRun.idleUntil(() -> chips(search).contains(text), 20000);
        return RecipeRun.shown(results) ? RecipeRun.texts(results, R.id.name_tv) : new ArrayList<>();
    }

    private static List<String> chips(Activity search) {
        CustomFlowLayout flow = search.findViewById(R.id.search_record_cfl);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static Set<String> storedRecords(int type) {
        Set<String> out = new HashSet<>();
        List<SearchRecordBean> rows = type == 0 ? SearchRecordHelper.INSTANCE.getDB().recordDao().loadAllSearchMenuRecord()
                : SearchRecordHelper.INSTANCE.getDB().recordDao().loadAllSearchCollectRecord();
        for (SearchRecordBean row : rows) {
            out.add(row.getRecord());
        }
        return out;
    }

    @Test
    public void searchAllRecipesByNameAndByIngredient() throws Exception {
        Activity search = openHomeSearch();
        assertEquals(main.getString(R.string.search_menu_hint), ((EditText) search.findViewById(R.id.search_content_et)).getHint().toString());
        assertEquals(Arrays.asList("番茄炒蛋"), search(search, "番茄"));
        assertTrue(RecipeRun.shown(search.findViewById(R.id.back_iv)));
        assertFalse(RecipeRun.shown(search.findViewById(R.id.cancel_tv)));
        // names first, then main ingredients
        List<String> egg = search(search, "鸡蛋");
        assertEquals("韭菜鸡蛋饺子", egg.get(0));
        assertEquals(new HashSet<>(Arrays.asList("韭菜鸡蛋饺子", "番茄炒蛋", "紫菜蛋花汤")), new HashSet<>(egg));
        assertEquals(new HashSet<>(Arrays.asList("青椒土豆丝", "紫菜蛋花汤")), new HashSet<>(search(search, "土豆，紫菜")));
        assertTrue(search(search, "火锅").isEmpty());
        assertTrue(RecipeRun.shown(search.findViewById(R.id.no_search_data_tv)));
        assertEquals(Arrays.asList("火锅", "土豆，紫菜", "鸡蛋", "番茄"), chips(search));
    }

    @Test
    public void searchTheCollection() throws Exception {
        Activity detail = RecipeRun.openDetail(main, "番茄炒蛋");
        detail.findViewById(R.id.detail_collect_iv).performClick();
        assertTrue(AppRun.idleUntil(() -> com.velrivex.caipuapp.dao.helper.CollectHelper.INSTANCE.getDB().collectDao().findById("1001") != null, 20000));
        detail.finish();

        View collection = (View) main.findViewById(R.id.classify_list_rv).getParent();
        collection.findViewById(R.id.search_content_tv).performClick();
        Activity search = RecipeRun.next(SearchAct.class).get();
        assertEquals(main.getString(R.string.search_collect_hint), ((EditText) search.findViewById(R.id.search_content_et)).getHint().toString());
        assertEquals(Arrays.asList("番茄炒蛋"), search(search, "炒蛋"));
        assertTrue(search(search, "土豆").isEmpty());
        assertTrue(AppRun.idleUntil(() -> storedRecords(1).equals(new HashSet<>(Arrays.asList("炒蛋", "土豆"))), 20000));
        assertTrue(storedRecords(0).isEmpty());
    }

    @Test
    public void historyChipsTapClearTextAndClearAll() throws Exception {
        Activity search = openHomeSearch();
        search(search, "番茄");
        search(search, "排骨");
        search.finish();

        search = openHomeSearch();
        Activity again = search;
        assertTrue(AppRun.idleUntil(() -> chips(again).size() == 2, 20000));
        assertEquals(Arrays.asList("排骨", "番茄"), chips(search));
        assertTrue(RecipeRun.shown(search.findViewById(R.id.search_record_cl)));

        // a chip searches again
        CustomFlowLayout flow = search.findViewById(R.id.search_record_cfl);
        flow.getChildAt(1).performClick();
        RecyclerView results = search.findViewById(R.id.search_record_rv);
        assertTrue(AppRun.idleUntil(() -> RecipeRun.shown(results), 20000));
        assertEquals("番茄", ((EditText) search.findViewById(R.id.search_content_et)).getText().toString());
        assertEquals(Arrays.asList("番茄炒蛋"), RecipeRun.texts(results, R.id.name_tv));

        // clearing the text brings the history back
        View clear = search.findViewById(R.id.clear_iv);
        assertTrue(RecipeRun.shown(clear));
        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_content_et)).getText().toString());
        assertFalse(RecipeRun.shown(clear));
        assertTrue(RecipeRun.shown(search.findViewById(R.id.search_record_cl)));
        assertFalse(RecipeRun.shown(results));

        // clear all empties the chips and the stored history
        search.findViewById(R.id.clear_record_iv).performClick();
        assertTrue(AppRun.idleUntil(() -> storedRecords(0).isEmpty(), 20000));
        assertTrue(chips(search).isEmpty());
        assertFalse(RecipeRun.shown(search.findViewById(R.id.search_record_cl)));
    }

    @Test
    public void historyBeyondTwoLinesDropsOnlyTheOldestThatDoNotFit() throws Exception {
        Activity search = openHomeSearch();
        search(search, "旧记录");
        search.findViewById(R.id.clear_record_iv).performClick();
        AppRun.idleUntil(() -> storedRecords(0).isEmpty(), 20000);

        CustomFlowLayout flow = search.findViewById(R.id.search_record_cfl);
        for (int i = 10; i < 30; i++) {
            search(search, "记录" + i);
            search.findViewById(R.id.clear_iv).performClick();
            RecipeRun.layout(flow);
        }
        AppRun.idleUntil(() -> storedRecords(0).size() == flow.getChildCount(), 20000);
        List<String> shown = chips(search);
        assertTrue(shown.size() < 20);
        assertEquals("记录29", shown.get(0));
        // the chips left fill both lines alike (all have the same width), and they are the history kept
        TreeMap<Integer, Integer> perLine = new TreeMap<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            perLine.merge(((Rect) flow.getChildAt(i).getTag()).top, 1, Integer::sum);
        }
        assertEquals(2, perLine.size());
        assertEquals(perLine.firstEntry().getValue(), perLine.lastEntry().getValue());
        assertEquals(new HashSet<>(shown), storedRecords(0));
    }
}
