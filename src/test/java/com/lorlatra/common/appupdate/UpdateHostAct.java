package com.lorlatra.common.appupdate;

import android.os.Bundle;
import android.widget.TextView;

import com.weltaria.app.base.AppCompatMainAct;

/**
 * A main activity built as the app's own is (AppCompatMainAct, onCreatePayAndAds), on a plain screen,
 * until the app's main activity is in the build.
 */
public class UpdateHostAct extends AppCompatMainAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
