package com.calbetor.sdk.common.ads.widget.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;

public class GifUtil {

    /**
     * @return 动图返回 null（由 GifView 播放），否则返回解码后的静态图
     */
    public static Bitmap adapterData(GifView gifView, byte[] data) {
        if (isAnimatedGif(data)) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    static boolean isAnimatedGif(byte[] data) {
        if (data == null || data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return false;
        }
        try {
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            return movie != null && movie.duration() > 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
