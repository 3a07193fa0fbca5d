package com.weltaria.app.base;

public final class R {    private R() {
}


    public static final class anim {
        private anim() {
        }

        public static final int dbt_app_dialog_bottom_in = 2130771993;
        public static final int dbt_app_dialog_bottom_out = 2130771994;
        public static final int dbt_app_in_from_left = 2130771995;
        public static final int dbt_app_in_from_right = 2130771996;
        public static final int dbt_app_out_to_left = 2130771997;
        public static final int dbt_app_out_to_right = 2130771998;
    }

    public static final class style {
        private style() {
        }
        public static final int ThemeWeltariaAppDialogAnimBottom = 2131821093;
    }
}
