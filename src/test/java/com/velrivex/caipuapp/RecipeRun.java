package com.velrivex.caipuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Support for the recipe app's tests: the app's process-wide singletons are dropped between tests (each
 * Robolectric test gets a fresh data directory, as a fresh install), the file server's published data
 * version, and the activity an app screen starts next.
 */
final class RecipeRun {
    private RecipeRun() {
    }

    /** Forgets the singletons an earlier test's app left behind: databases, the request queue, Glide. */
    static void freshProcess() throws Exception {
        for (String helper : new String[] {"MenuHelper", "CollectHelper", "SearchRecordHelper"}) {
            java.lang.reflect.Field field = Class.forName("com.velrivex.caipuapp.dao.helper." + helper).getDeclaredField("dataBase");
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field instance = Class.forName("com.android.volley.VolleySingleton").getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object singleton = instance.get(null);
        if (singleton != null) {
            // requests still in flight would answer into this test
            java.lang.reflect.Field queue = singleton.getClass().getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((com.android.volley.RequestQueue) queue.get(singleton)).cancelAll(request -> true);
            ((com.android.volley.RequestQueue) queue.get(singleton)).stop();
        }
        instance.set(null, null);
        Glide.tearDown();
    }

    /** Starts the app as a person does (agreeing to the privacy step on the first start): the main screen. */
    static Activity start() throws Exception {
        return AppRun.startMain().get();
    }

    /** Publishes data version N on the stand-in file server (cdn.example). */
    static void publish(int version) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://cdn.example/_stub/publish/" + version).openConnection();
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    /** Creates the activity that the app started last (an intent the running screens sent). */
    static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                found = intent;
            }
        }
        if (found == null) {
            throw new AssertionError("not started: " + cls.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, found).setup();
        AppRun.idle();
        return controller;
    }

    /** The texts of the TextViews with the given id in the list's laid-out rows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            out.add(tv == null ? null : tv.getText().toString());
        }
        return out;
    }

    /** The laid-out row of the list whose view with the given id shows the text. */
    static View row(RecyclerView list, int id, String text) {
        int index = texts(list, id).indexOf(text);
        if (index < 0) {
            throw new AssertionError("no row " + text + " in " + texts(list, id));
        }
        return list.getChildAt(index);
    }

    /** Opens a recipe from the home grid: its detail screen, once that knows whether the recipe is collected. */
    static Activity openDetail(Activity main, String name) throws Exception {
        row(homeGrid(main, 3), R.id.name_tv, name).performClick();
        Activity detail = next(com.velrivex.caipuapp.ui.activities.DetailAct.class).get();
        java.lang.reflect.Field known = detail.getClass().getDeclaredField("isCollected");
        known.setAccessible(true);
        if (!AppRun.idleUntil(() -> {
            try {
                return known.get(detail) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 20000)) {
            throw new AssertionError("the detail screen does not know whether " + name + " is collected");
        }
        return detail;
    }

    /** The main screen's grid (the first category page's) once it shows n recipes. */
    static RecyclerView homeGrid(Activity main, int n) throws InterruptedException {
        AppRun.idleUntil(() -> main.findViewById(R.id.data_rv) != null, 20000);
        RecyclerView grid = find(main.getWindow().getDecorView(), R.id.data_rv);
        if (!AppRun.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == n, 20000)) {
            throw new AssertionError("grid shows " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()));
        }
        return grid;
    }

    /** Waits until the first-run import has put the bundled recipes into the database. */
    static void awaitImport() throws InterruptedException {
        if (!AppRun.idleUntil(() -> mmkv().decodeBool("unZipState", false), 20000)) {
            throw new AssertionError("import not done");
        }
    }

    /** Lays out the window that holds the view, at the window's size. */
    static void layout(View view) {
        View root = view.getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 470;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceName(id));
        }
        return view;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The colour at the middle of what the image view shows (the placeholder pictures are solid). */
    static int centerColor(android.widget.ImageView view) {
        android.graphics.drawable.Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 0;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xFF000000;
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
