package com.weltaria.api.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weltaria.api.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 自有视频广告的数据：按请求参数向广告服务器取广告，下载视频和图片素材到本地后通知加载结果
 */
public class VideoController {
    private static final String TAG = "VideoController";
    private static final String API_URL = "http://dbtapi.example:6600/api/";

    public interface VideoStateListener {
        void LoadSuccess(Boolean LoadState);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoData;
    private VideoStateListener mListener;
    private JSONObject mAd = new JSONObject();
    private String mFilePath;
    private String mIconFile;
    private String mCadStartFile;
    private String mCadEndFile;

    public VideoController(Context context) {
        mContext = context;
    }

    /**
     * @param data 请求参数 JSON：apiId、appid、pid
     */
    public void setVideoData(String data) {
        mVideoData = data;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        mListener = listener;
    }

    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    JSONObject req = new JSONObject(mVideoData);
                    String url = API_URL + req.optInt("apiId") + "/" + req.optString("appid") + "/" + req.optString("pid") + ".json";
                    mAd = new JSONObject(new String(get(url), "UTF-8"));
                    mFilePath = download(mAd.optString("video"));
                    mIconFile = download(mAd.optString("icon"));
                    mCadStartFile = download(mAd.optString("cadStart"));
                    mCadEndFile = download(mAd.optString("cadEnd"));
                    success = mFilePath != null;
                } catch (Exception e) {
                    Logger.LogD(TAG, "load fail " + e);
                }
                final boolean result = success;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.LoadSuccess(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 下载素材，已下载的直接使用
     * @return 本地路径；没有素材时为 null
     */
    private String download(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(mContext.getCacheDir(), "dbt_api");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + fileName(url));
        if (!file.exists()) {
            byte[] bytes = get(url);
            File tmp = new File(dir, file.getName() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            tmp.renameTo(file);
        }
        return file.getAbsolutePath();
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static HashMap<String, ArrayList<String>> toMap(JSONObject obj) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toList(obj.optJSONArray(key)));
        }
        return map;
    }

    private static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getVideoDura() {
        return mAd.optInt("dura");
    }

    public HashMap<String, ArrayList<String>> getPgtMap() {
        return toMap(mAd.optJSONObject("pgt"));
    }

    public HashMap<String, ArrayList<String>> getEvtMap() {
        return toMap(mAd.optJSONObject("evt"));
    }

    public String getCadStartFile() {
        return mCadStartFile;
    }

    public String getCadEndFile() {
        return mCadEndFile;
    }

    public String getDeepLink() {
        return mAd.optString("dpUrl");
    }

    public ArrayList<String> getDeepLinkList() {
        return toList(mAd.optJSONArray("dpUrlList"));
    }

    public int getUrlAtt() {
        return mAd.optInt("urlAtt");
    }

    public String getUrlAtu() {
        return mAd.optString("urlAtu");
    }

    public int getClickPosType() {
        return mAd.optInt("clickPosType");
    }

    public HashMap<String, ArrayList<String>> getTrackMap() {
        return toMap(mAd.optJSONObject("track"));
    }

    public String getDlPkg() {
        return mAd.optString("dlPkg");
    }

    public int getKeepTime() {
        return mAd.optInt("keep");
    }

    public String getIconFile() {
        return mIconFile;
    }

    public String getTitle() {
        return mAd.optString("title");
    }

    public String getSubhead() {
        return mAd.optString("subhead");
    }

    public String getText() {
        return mAd.optString("text");
    }
}
