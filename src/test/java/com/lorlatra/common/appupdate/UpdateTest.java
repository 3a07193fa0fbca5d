package com.lorlatra.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatra.common.appupdate.dialogs.UpdateBaseDialog;
import com.lorlatra.common.appupdate.managers.UpdateModel;
import com.lorlatra.common.appupdate.service.DownloadService;
import com.velrivex.caipuapp.AppRun;
import com.velrivex.caipuapp.ui.activities.MainAct;
import com.weltaria.common.policy.PrivacyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The in-app update from the main screen: the strategy stand-in (remotecfg.example) answers by the app's version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {
    private Application app;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrivacyHelper.agreePrivacy(app);
        AppRun.startStubs();
        // FileProvider keeps each authority's roots for the process; each test has other directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // What the system does for a bound service: create it and hand its binder to the caller.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
    }

    @After
    public void tearDown() {
        if (main != null) {
            UpdateModel.getInstance().onDestroy();
        }
        UpdateBaseDialog.isShow = false;
        DownloadService.isRunning = false;
    }

    private void setVersion(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private Dialog resumeForDialog(ActivityController<? extends Activity> screen, Dialog previous) throws Exception {
        screen.pause().resume();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != previous, 3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == previous ? null : dialog;
    }

    /** Starts the app from its launcher, lets the check run (10 s after start) and come back, then resumes the screen again. */
    private Dialog startAndResume() throws Exception {
        main = AppRun.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // the strategy comes back from the stand-in on another thread: each resume shows the dialog once it has
        Dialog dialog = null;
        for (int i = 0; i < 4 && dialog == null; i++) {
            dialog = resumeForDialog(main, null);
        }
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void newerVersion_dialogOverMainScreen_updateDownloadsAndOpensInstall() throws Exception {
        Dialog dialog = startAndResume();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", text(dialog, R.id.tv_update_dialog_title));
        assertEquals("V2.0", text(dialog, R.id.tv_version_name));
        assertEquals("安装包大小：64KB", text(dialog, R.id.tv_package_size));
        RecyclerView notes = dialog.findViewById(R.id.tv_update_dialog_rv);
        assertEquals(3, notes.getAdapter().getItemCount());
        assertEquals("以后再说", text(dialog, R.id.bt_left));
        AppRun.screenshot(dialog.getWindow().getDecorView(), "update_dialog.png");

        dialog.findViewById(R.id.bt_right).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.velrivex.caipu.updateFileProvider", install.getData().getAuthority());
        File apk = new File(app.getExternalCacheDir(), "caipu-2.0.apk");
        assertEquals(65536, apk.length());
        assertEquals("安装", text(dialog, R.id.bt_right));
    }

    @Test
    public void laterWithWifiChosen_nextStartOnWifiDownloads_thenOffersInstall() throws Exception {
        Dialog dialog = startAndResume();
        assertEquals("WiFi下自动下载", text(dialog, R.id.cb_is_wifi_download));
        dialog.findViewById(R.id.bt_left).performClick();
        AppRun.idleUntil(() -> false, 2000);
        File apk = new File(app.getExternalCacheDir(), "caipu-2.0.apk");
        assertFalse(dialog.isShowing());
        assertFalse(apk.exists());

        // The next start, on Wi-Fi: the cached strategy shows at once, and the check downloads with no click.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main = Robolectric.buildActivity(MainAct.class).setup();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog, 3000);
        Dialog cached = ShadowDialog.getLatestDialog();
        assertTrue(cached.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        assertEquals(65536, apk.length());

        // Back on the screen with the package there: the install prompt.
        cached.onBackPressed();
        AppRun.idle();
        Dialog install = resumeForDialog(main, cached);
        assertNotNull(install);
        assertEquals("新版本已准备好", text(install, R.id.tv_update_dialog_title));
        assertEquals("今日不再提醒", text(install, R.id.bt_left));
        shadowOf(app).clearNextStartedActivities();
        install.findViewById(R.id.bt_right).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void forcedStrategy_offersOnlyUpdateAndExit() throws Exception {
        setVersion("0.5");
        Dialog dialog = startAndResume();
        assertNotNull(dialog);
        assertEquals("退出", text(dialog, R.id.bt_left));
        assertEquals("立即更新", text(dialog, R.id.bt_right));
        assertNull(text(dialog, R.id.cb_is_wifi_download));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bt_left).performClick();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void sameVersion_noDialog() throws Exception {
        setVersion("2.0");
        assertNull(startAndResume());
    }

    @Test
    public void serverUnreachable_noDialog() throws Exception {
        AppRun.stopStubs();
        try {
            assertNull(startAndResume());
        } finally {
            AppRun.startStubs();
            }
    }
}
