package com.weltaria.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.base.AppStartAct;
import com.weltaria.app.util.AppContatsUtil;
import com.weltaria.app.util.ContatsBean;
import com.weltaria.common.policy.PrivacyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The framework's services as the app reaches them through WeltariaProxy and the helpers, after the
 * start has passed the privacy step.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkServicesTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrivacyHelper.agreePrivacy(app);
    }

    private Bundle metaData() {
        if (app.getApplicationInfo().metaData == null) {
            app.getApplicationInfo().metaData = new Bundle();
        }
        return app.getApplicationInfo().metaData;
    }

    @Test
    public void channelAndChannelIdForNewAndOldUsers() throws Exception {
        metaData().putString("UMENG_CHANNEL", "cn_market");
        AppRun.launch();
        assertEquals("cn_market", WeltariaProxy.getChannel());
        assertFalse(WeltariaProxy.isOldUser());
        WeltariaProxy.setChannelId(37);
        assertEquals(37, WeltariaProxy.getChannelId());

        // installed at an earlier version: an old user, whose channel id is -1
        app.getSharedPreferences("DBT_INSTALL", Context.MODE_PRIVATE).edit().putLong("install_version_code", 0).commit();
        assertTrue(WeltariaProxy.isOldUser());
        assertEquals(-1, WeltariaProxy.getChannelId());
        WeltariaProxy.resetOldUserChannelId();
        app.getSharedPreferences("DBT_INSTALL", Context.MODE_PRIVATE).edit().remove("install_version_code").commit();
        assertEquals(-1, WeltariaProxy.getChannelId());
    }

    @Test
    public void launchCountsGrowOncePerStartAndDaysOncePerDate() throws Exception {
        app.getSharedPreferences("DBT_LAUNCHER", Context.MODE_PRIVATE).edit()
                .putInt("launcher_count", 7).putInt("launcher_days", 3).putInt("launcher_last_date", 20000101).commit();
        AppRun.launch();
        AppRun.launch();
        assertEquals(8, WeltariaProxy.getUserLauncherCount());
        assertEquals(4, WeltariaProxy.getLauncherDays());
    }

    @Test
    @Config(qualifiers = "fr")
    public void networkAndLanguage() throws Exception {
        AppRun.launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WeltariaProxy.isConnectingNet(app));
        assertTrue(WeltariaProxy.isWifi(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WeltariaProxy.isConnectingNet(app));
        assertFalse(WeltariaProxy.isWifi(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(WeltariaProxy.isConnectingNet(app));
        assertFalse(WeltariaProxy.isWifi(app));
        assertEquals("fr", WeltariaProxy.getOsLanguage(app));
    }

    @Test
    public void routerStartsRegisteredActivitiesOnly() throws Exception {
        AppRun.launch();
        shadowOf(app).clearNextStartedActivities();
        ActRouter.jump(app, "start");
        assertNull(shadowOf(app).getNextStartedActivity());
        ActRouter.register("start", AppStartAct.class.getName());
        ActRouter.jump(app, "start", "payload");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStartAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("payload", intent.getSerializableExtra("object"));
    }

    static class Recorder implements ILoadCallback {
        final List<Integer> progress = new ArrayList<>();
        volatile String path;
        volatile String error;
        int total = -1;
        int length = -1;

        public void loadPre(int totalBytes) {
            total = totalBytes;
        }

        public void loading(int percent) {
            progress.add(percent);
        }

        public void loadSuccess(String fullPath, int contentLength) {
            length = contentLength;
            path = fullPath;
        }

        public void loadFail(int code, String msg) {
            error = msg;
        }
    }

    @Test
    public void fileDownloadWithProgressResumeAndFailure() throws Exception {
        AppRun.startStubs();
        AppRun.launch();
        byte[] expected = Files.readAllBytes(new File(System.getProperty("stubs.dir"), "www/files.example/fwcore/sample.bin").toPath());
        File dest = new File(app.getCacheDir(), "sample.bin");
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(expected, 0, 1000);
        }
        Recorder ok = new Recorder();
        FileLoadProxy.load(app, "https://files.example/fwcore/sample.bin", dest.getPath(), 0, ok);
        assertTrue(AppRun.idleUntil(() -> ok.path != null || ok.error != null, 20000));
        assertEquals(dest.getPath(), ok.path);
        assertArrayEquals("the download goes on from the bytes already saved", expected, Files.readAllBytes(dest.toPath()));
        assertEquals("the whole file's length", expected.length, ok.length);
        assertFalse(ok.progress.isEmpty());
        assertFalse(FileLoadProxy.checkLoading("https://files.example/fwcore/sample.bin"));

        Recorder missing = new Recorder();
        FileLoadProxy.load(app, "https://files.example/fwcore/none.bin", new File(app.getCacheDir(), "none.bin").getPath(), 0, missing);
        assertTrue(AppRun.idleUntil(() -> missing.path != null || missing.error != null, 20000));
        assertTrue(missing.error.contains("404"));
    }

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Li Lei", "138 0000 0001", "11"});
            cursor.addRow(new Object[]{"Han Meimei", "139 0000 0002", "12"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreReadWithoutSpaces() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppRun.launch();
        List<ContatsBean> contacts = AppContatsUtil.getAllContacts(app);
        assertEquals(2, contacts.size());
        assertEquals("LiLei", contacts.get(0).name);
        assertEquals("13800000001", contacts.get(0).num);
        assertEquals("12", contacts.get(1).iconId);
    }

    @Test
    public void crashReportingInAChildProcessWritesTheCrash() throws Exception {
        WeltariaProxy.initBuglyInChildProcess(app);
        RuntimeException crash = new RuntimeException("boom in child");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } catch (RuntimeException rethrown) {
            // the handler before it (the test runner's) may throw it on
        }
        File[] files = new File(app.getFilesDir(), "bugly").listFiles();
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("boom in child"));
        assertTrue(Arrays.asList(files).get(0).getName().startsWith("crash_"));
    }
}
