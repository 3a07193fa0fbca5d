// Stand-in: the plain full-screen placeholder ad screen that the third-party ad SDK stand-ins open for
// interstitial, full-screen and rewarded video ads, and the billing stand-in (PayChannel) for its game centre, with
// a title in place of the ad. A tap on the ad reports a click; "Close" or back closes it.
package stubs.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StubAdActivity extends Activity {

    static final String EXTRA_PID = "stub_ad_pid";
    static final String EXTRA_SCREEN = "stub_ad_screen";
    public static final String EXTRA_TITLE = "stub_ad_title";

    private int screenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getIntent().getIntExtra(EXTRA_SCREEN, 0);
        FrameLayout root = new FrameLayout(this);
        TextView content = StubAd.view(this, getIntent().getStringExtra(EXTRA_PID), new Runnable() {
            @Override
            public void run() {
                StubAd.Screen s = StubAd.screen(screenId, false);
                if (s != null) {
                    s.onClick();
                }
            }
        });
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            content.setText(getIntent().getStringExtra(EXTRA_TITLE));
        }
        root.addView(content);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        StubAd.Screen s = StubAd.screen(screenId, false);
        if (s != null) {
            s.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StubAd.Screen s = StubAd.screen(screenId, true);
        if (s != null) {
            s.onClose();
        }
    }
}
