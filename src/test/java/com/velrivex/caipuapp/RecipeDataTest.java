package com.velrivex.caipuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrivex.caipuapp.dao.bean.MenuBean;
import com.velrivex.caipuapp.dao.helper.MenuHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The recipe data: the first-run import of the bundled archive into menu_data, and its fallback. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDataTest {
    @Before
    public void setUp() throws Exception {
        RecipeRun.freshProcess();
    }

    /** id → name of every recipe in the bundled assets/caipu.zip. */
    private static Map<String, String> bundled() throws Exception {
        Map<String, String> recipes = new TreeMap<>();
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("caipu.zip");
             ZipInputStream zip = new ZipInputStream(asset)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                JSONObject recipe = new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                recipes.put(recipe.getString("id"), recipe.getString("name"));
            }
        }
        return recipes;
    }

    private static Map<String, String> stored() {
        Map<String, String> rows = new TreeMap<>();
        for (MenuBean bean : MenuHelper.INSTANCE.getDB().menuDao().loadAll()) {
            rows.put(bean.getTitle(), bean.getCookbookName());
            assertFalse(bean.getTitle(), bean.getHaveNotLoad());
        }
        return rows;
    }

    @Test
    public void firstRunImportsBundledArchiveOnce() throws Exception {
        AppRun.stopStubs();
        RecipeRun.start();
        RecipeRun.awaitImport();
        assertEquals(bundled(), stored());
        // without the file server and without a cached list, the home screen says the load failed
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_data_net_error),
                ShadowToast.getTextOfLatestToast());

        // a restart does not import again: a row removed since stays removed
        MenuHelper.INSTANCE.getDB().menuDao().delete("1001");
        RecipeRun.start();
        AppRun.idleUntil(() -> false, 1500);
        assertNull(MenuHelper.INSTANCE.getDB().menuDao().findById("1001"));
    }

    @Test
    public void brokenDownloadedArchiveFallsBackToBundled() throws Exception {
        AppRun.stopStubs();
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("caipu.zip")) {
            asset.transferTo(whole);
        }
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "save_zip/caipu.zip");
        local.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(whole.toByteArray(), 0, whole.size() / 2);
        }
        RecipeRun.start();
        RecipeRun.awaitImport();
        assertFalse(local.exists());
        assertEquals(bundled(), stored());
    }

    @Test
    public void recipeWithoutListsIsStored() throws Exception {
        MenuBean summary = new MenuBean();
        summary.setId("77");
        summary.setName("summary");
        MenuHelper.INSTANCE.getDB().menuDao().addNewMenu(summary);
        MenuBean read = MenuHelper.INSTANCE.getDB().menuDao().findById("77");
        assertEquals("summary", read.getCookbookName());
        assertTrue(read.getHaveNotLoad());
    }
}
