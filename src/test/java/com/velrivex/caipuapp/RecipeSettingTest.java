package com.velrivex.caipuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivex.caipuapp.ui.activities.SearchAct;
import com.velrivex.caipuapp.ui.activities.SettingAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The settings screen, the no-network banner and the status-bar spacers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeSettingTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        RecipeRun.freshProcess();
        AppRun.startStubs();
        main = RecipeRun.start();
    }

    @Test
    public void settingsListsFiveRowsAndShares() throws Exception {
        main.findViewById(R.id.setting_iv).performClick();
        Activity settings = RecipeRun.next(SettingAct.class).get();
        RecyclerView rows = settings.findViewById(R.id.setting_rv);
        assertEquals(Arrays.asList("意见反馈", "用户协议", "隐私政策", "分享给好友", "给个好评"), RecipeRun.texts(rows, R.id.content_tv));

        rows.getChildAt(3).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(settings.getString(R.string.default_share_content)));
        String url = com.velrivex.caipuapp.utils.CommonUtils.Companion.getMarketShareUrl();
        assertTrue(url, url.startsWith("http"));
        assertTrue(text, text.contains(url));

        settings.findViewById(R.id.back_iv).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bannerShowsWhileOffline() throws Exception {
        View banner = main.findViewById(R.id.no_net_tv);
        View space = main.findViewById(R.id.top_space);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle();
        assertTrue(RecipeRun.shown(banner));
        assertFalse(RecipeRun.shown(space));

        banner.performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle();
        assertFalse(RecipeRun.shown(banner));
        assertTrue(RecipeRun.shown(space));
    }

    @Test
    public void statusBarSpacersTakeTheStatusBarHeight() throws Exception {
        int id = main.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = main.getResources().getDimensionPixelSize(id);
        assertTrue(height > 0);
        assertEquals(height, main.findViewById(R.id.status_bar).getLayoutParams().height);
        main.findViewById(R.id.search_content_tv).performClick();
        Activity search = RecipeRun.next(SearchAct.class).get();
        assertEquals(height, search.findViewById(R.id.status_bar).getLayoutParams().height);
    }
}
