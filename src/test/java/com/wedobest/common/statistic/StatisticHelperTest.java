package com.wedobest.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velrivex.caipuapp.AppRun;
import com.velrivex.caipuapp.R;
import com.weltaria.ad.FwsvcRun;
import com.weltaria.app.WeltariaProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {

    private static List<String> received() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MobclickAgent.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eventsReachUmengOnlyAfterPrivacyConsent() throws Exception {
        Activity launcher = FwsvcRun.launchToPrivacy();
        WeltariaProxy.onNewEventUiOpen("before_consent");
        WeltariaProxy.onOldEvent(launcher, "menu", "before_consent");
        assertEquals(new ArrayList<String>(), received());

        Activity main = FwsvcRun.agreeToMain();
        // the collection tab, then its settings button: two view_click events and the settings page's ui_open
        ViewGroup tabs = main.findViewById(R.id.main_tab);
        tabs.getChildAt(1).performClick();
        AppRun.idle();
        main.findViewById(R.id.setting_iv).performClick();
        AppRun.followStarted();

        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        WeltariaProxy.onNewEvent("game_level", params);
        WeltariaProxy.onOldEvent(main, "menu", "open");
        WeltariaProxy.setTrackTime("menu_open");
        assertTrue(WeltariaProxy.getNowTimeDiffFromEvent("menu_open") >= 0);

        List<String> events = received();
        assertTrue(events.toString(), has(events, "onEventObject view_click ", "click=clickSettings", "ui_name=favorite_page"));
        assertTrue(events.toString(), has(events, "onEventObject ui_open {ui_name=settings_page}"));
        assertTrue(events.toString(), has(events, "onEventObject game_level {level=3}"));
        assertTrue(events.toString(), has(events, "onEvent menu open"));
    }

    private static boolean has(List<String> events, String start, String... parts) {
        for (String event : events) {
            boolean all = event.startsWith(start);
            for (String part : parts) {
                all = all && event.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
