// Stand-in helper shared by the third-party ad SDK stand-ins (stubs/java/com/..., mobi/...): answers on the
// main thread, makes the plain placeholder ad view, reports an exposure when a bound view shows and opens the
// placeholder ad screen. No ad network is called.
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class StubAd {

    /** What a placeholder screen reports back to the stand-in that opened it. */
    public interface Screen {
        void onShow();

        void onClick();

        void onClose();
    }

    public static final String TITLE = "AD";
    public static final String DESC = "Placeholder ad";
    public static final String BUTTON = "Open";
    /** A solid placeholder picture served by the stand-in server (stubs/servers/www/assets.example). */
    public static final String IMAGE_URL = "https://assets.example/ads/placeholder.png";

    /** How long a placeholder splash stays before it reports its close. */
    public static final long SPLASH_MS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Integer, Screen> SCREENS = new HashMap<>();
    private static int nextScreen;

    private StubAd() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void later(long ms, Runnable r) {
        MAIN.postDelayed(r, ms);
    }

    /**
     * Runs onShown on the main thread once view is on screen (attached to a window), as an SDK reports the
     * exposure of an ad bound to a view; a view already on screen, or none, counts at once.
     */
    public static void whenShown(View view, final Runnable onShown) {
        if (view == null || view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A placement id is known when it is a plain non-empty word of letters, digits, '_', '-' or '.'. */
    public static boolean known(String pid) {
        return !TextUtils.isEmpty(pid) && pid.matches("[\\w.\\-]+");
    }

    /** The placeholder ad: a solid coloured view with the word "AD" and the placement id; a tap runs onClick. */
    public static TextView view(Context ctx, String pid, final Runnable onClick) {
        TextView v = new TextView(ctx);
        v.setText(TITLE + "\n" + pid);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF2E6DB4);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(100);
        if (onClick != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.run();
                }
            });
        }
        return v;
    }

    /** Opens the placeholder ad screen; it reports show, click and close to the given screen callbacks. */
    public static void open(Context ctx, String pid, Screen screen) {
        int id;
        synchronized (SCREENS) {
            id = ++nextScreen;
            SCREENS.put(id, screen);
        }
        Intent intent = new Intent(ctx, StubAdActivity.class)
                .putExtra(StubAdActivity.EXTRA_PID, pid).putExtra(StubAdActivity.EXTRA_SCREEN, id);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    static Screen screen(int id, boolean remove) {
        synchronized (SCREENS) {
            return remove ? SCREENS.remove(id) : SCREENS.get(id);
        }
    }
}
