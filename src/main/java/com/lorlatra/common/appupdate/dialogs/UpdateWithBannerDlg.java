/*
 * Adds a header banner to the standard update dialog. It picks banner layouts by alert style and,
 * after the parent fills in its data, loads the background image from the update info's URL into
 * the header view with Volley. All button, download and click behavior is inherited unchanged.
 */
package com.lorlatra.common.appupdate.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.VolleySingleton;
import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.DBTLogger;

public class UpdateWithBannerDlg extends UpdateNormalDlg {


    private ImageView mBgImageV;



    public UpdateWithBannerDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        super.initTheme(savedInstanceState);


    }

    /**
     * Mirrors the parent's selection but with banner layouts. Style 1 clears isStyleDefault, and
     * anything else, including null info, gives the default banner layout.
     */
    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        int newStyle = 0;
        isStyleDefault=true;
        UpdateAppBean updateAppBean = (UpdateAppBean) updateApp;
        if (updateAppBean==null||updateAppBean.getInfo()==null )
        {
            DBTLogger.LogE("DBTAppUpdate","mUpdateApp == null || mUpdateApp.getInfo()==null");
            return R.layout.dbt_update_with_banner_style_default;
        }
        newStyle = updateAppBean.getInfo().getAlert_style();
        if (1 == newStyle) {
            isStyleDefault=false;
            return R.layout.dbt_update_with_banner_style_one;
        } else
            return R.layout.dbt_update_with_banner_style_default;

    }

    @Override
    protected void initData() {
        // The parent runs first, so the banner load happens only after the shared texts and
        // listeners are set up. mBgImageV was bound in initView.
        super.initData();

        if (mUpdateApp == null || mUpdateApp.getInfo() == null) return;
        String mBgUrl = this.mUpdateApp.getInfo().getApp_update_bg_url();
        // With an empty or null URL no request is made, and the layout's own image stays.
        if (!TextUtils.isEmpty(mBgUrl)) {
            loadImgByVolley(mBgUrl, this.mBgImageV);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        this.mBgImageV = view.findViewById(R.id.iv_update_dialog_head);
    }



    /**
     * Decodes at most screen width by a height derived from dp_255, center-cropped. On error it
     * shows the bundled placeholder. All calls share the app's request queue.
     */
    public void loadImgByVolley(String url, final ImageView imageView) {
        // getDimension returns pixels as a float, and the cast to int truncates it to the maximum
        // decode height.
        float width = this.mContext.get().getResources().getDimension(R.dimen.dp_255);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Volley delivers responses on the main thread, so the view can be set directly.
                imageView.setImageBitmap(bitmap);
            }
        }, BaseActivityHelper.getScreenWidth(mContext.get()), (int) width, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                imageView.setImageResource(R.drawable.dbt_update_app_update_picture);
            }
        });
        VolleySingleton.getInstance(this.mContext.get()).addToRequestQueue(imageRequest);
    }

}
