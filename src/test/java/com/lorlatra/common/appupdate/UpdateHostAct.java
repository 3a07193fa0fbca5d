package com.lorlatra.common.appupdate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wedobest.update.UpdateHelper;
import com.weltaria.common.BaseActivityHelper;

/**
 * The main activity's part in the update, until AppCompatMainAct is in the build: the calls it makes
 * (initControls: BaseActivityHelper.init; initMainAct: checkUpdate; onResume, onPause), on a plain screen.
 */
public class UpdateHostAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("main");
        setContentView(screen);
        new BaseActivityHelper().init(this);
        BaseActivityHelper.checkUpdate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivityHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivityHelper.onResume(this);
        UpdateHelper.showUpdateDialog(this);
    }
}
