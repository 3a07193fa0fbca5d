package com.lorlatra.common.appupdate;

import android.widget.TextView;

import com.weltaria.app.base.AppCompatMainAct;

/**
 * A main activity built as the app's own is (AppCompatMainAct, onCreatePayAndAds), with a plain screen.
 */
public class UpdateHostAct extends AppCompatMainAct {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePayAndAds();
    }

    @Override
    protected void setContentView() {
        TextView screen = new TextView(this);
        screen.setText("main");
        setContentView(screen);
    }
}
