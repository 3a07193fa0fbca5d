// Stand-in for the Baidu ad SDK landing-page activity settings: the theme is only kept.
package com.baidu.mobads;

public class AppActivity {

    static ActionBarColorTheme theme;

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme t) {
        theme = t;
    }
}
