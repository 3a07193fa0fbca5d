/*
 * Builds a card view for an ad. initView inflates one of three layouts chosen by type and
 * orientation, finds its child views by resource id, and wires the card body, the action button
 * and the close button to a VideoCardListener. setData then fills in the text, the rating and the
 * button label from an AdEntity, and starts an icon load whose ImageLoader callback retries on
 * failure. initView must run before setData, because every view field stays null until then.
 */
package com.calbetor.sdk.common.ads.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.ratingstar.RatingStarView;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.sdk.ui.LayoutParamsFactory;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoCardLayout extends RelativeLayout implements ImageLoader.ImageLoadListener {
    private int layout;
    private Context context;
    private CornerImageView appLogo;
    private ImageView ivClose;
    private TextView title;
    private TextView des;

    private LinearLayout commentContainer;
    private ImageView commentIcon;
    private RatingStarView starView;
    private TextView comment;
    private TextView adGo;
    private ImageView adLogo;

    /**
     * Touch positions from rootView's own coordinates: dx and dy hold the last ACTION_DOWN, and ux
     * and uy the latest ACTION_MOVE or ACTION_UP. They are forwarded as-is to clickCardGo.
     */
    public float dx;
    public float dy;
    public float ux;
    public float uy;
    private VideoCardListener listener;

    /**
     * Type 1 style, also used for any unknown type. In landscape the card is centred with vertical
     * margins; in portrait it gets 25dp horizontal margins.
     */
    private void gotoType1(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            layout = Utils.getId(ResourceIds.videoCardLandscape, "layout");
            // Passes 90% of the shorter screen side, truncated to int. For example, a 1080x1920
            // screen gives min 1080, times 0.9, which is 972.
            RelativeLayout.LayoutParams lp = LayoutParamsFactory.createRelativeParams((int)(Math.min(ScreenUtil.getScreenWidth(context),
                    ScreenUtil.getScreenHeight(context)) * 0.9));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.topMargin = ScreenUtil.dip2px(context, 15);
            lp.bottomMargin = ScreenUtil.dip2px(context, 15);
            // The layout is inflated with a null root, so the XML root's own layout params are
            // dropped and the lp built here decides placement.
            addView(LayoutInflater.from(context).inflate(layout, null), lp);
        } else {
            layout = Utils.getId(ResourceIds.videoCardPortrait, "layout");
            RelativeLayout.LayoutParams lp = LayoutParamsFactory.createRelativeParams(ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = ScreenUtil.dip2px(context, 25);
            lp.rightMargin = ScreenUtil.dip2px(context, 25);
            addView(LayoutInflater.from(context).inflate(layout, null), lp);
        }
    }

    private void gotoType2() {
        layout = Utils.getId(ResourceIds.videoCardStyle2, "layout");
        FrameLayout.LayoutParams flp = LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(LayoutInflater.from(context).inflate(layout, null), flp);

    }

    /**
     * Both orientations inflate the same style-3 layout and differ only in the params: landscape
     * is centred at wrap size, while portrait fills the parent.
     */
    private void gotoType3(int orientation) {
        layout = Utils.getId(ResourceIds.videoCardStyle3, "layout");
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            int height = Math.min(ScreenUtil.getScreenWidth(context),
                            ScreenUtil.getScreenHeight(context));
            RelativeLayout.LayoutParams lp = LayoutParamsFactory.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(LayoutInflater.from(context).inflate(layout, null), lp);
        } else {
            FrameLayout.LayoutParams flp = LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(LayoutInflater.from(context).inflate(layout, null), flp);
        }

    }

    private String logoUrl = "";
    /**
     * Counts failed icon loads for this instance. It is only incremented, so the count carries
     * over into later loadLogo calls.
     */
    private AtomicInteger tryTimes = new AtomicInteger(0);

    public VideoCardLayout(Context context) {
        super(context);
        this.context = context;
    }

    public VideoCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private RelativeLayout rootView;

    @SuppressLint("ClickableViewAccessibility")
    public void initView(int type, int orientation, int closePos) {
        switch (type) {
            case 1:
                gotoType1(orientation);
                break;
            case 2:
                gotoType2();
                break;
            case 3:
                gotoType3(orientation);
                break;
            default:
                gotoType1(orientation);
                break;

        }

        rootView = Utils.getViewById(this,
                Utils.getId(ResourceIds.Id.rootView, "id"), RelativeLayout.class);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        dy = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        ux = event.getX();
                        uy = event.getY();
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires and reads the coordinates stored here.
                return false;
            }
        });
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCardGo(dx, dy, ux, uy);
                }
            }
        });
        appLogo = Utils.getViewById(this, Utils.getId(ResourceIds.Id.appLogo, "id"), CornerImageView.class);
        title = Utils.getViewById(this, Utils.getId(ResourceIds.Id.title, "id"), TextView.class);
        des = Utils.getViewById(this, Utils.getId(ResourceIds.Id.description, "id"), TextView.class);

        commentContainer = Utils.getViewById(this, Utils.getId(ResourceIds.Id.commentContainer, "id"), LinearLayout.class);
        commentIcon = Utils.getViewById(this, Utils.getId(ResourceIds.Id.commentIcon, "id"), ImageView.class);
        starView = Utils.getViewById(this, Utils.getId(ResourceIds.Id.ratingStar, "id"), RatingStarView.class);
        // Types 2 and 3 recolour the stars with opaque ARGB 0xFFFED000 but use different margin
        // values. Type 1 keeps the RatingStarView defaults.
        if (type == 2) {
            starView.setColorAndMargin(0xFFFED000,28);
        } else if(type == 3) {
            starView.setColorAndMargin(0xFFFED000,12);
        }
        comment = Utils.getViewById(this, Utils.getId(ResourceIds.Id.comment, "id"), TextView.class);

        adLogo = Utils.getViewById(this, Utils.getId(ResourceIds.Id.adLogo, "id"), ImageView.class);
        adGo = Utils.getViewById(this, Utils.getId(ResourceIds.Id.adGo, "id"), TextView.class);

        // The action-button animation starts as soon as the view is built. onDetachedFromWindow
        // clears it.
        Animation anim = AnimationUtils.loadAnimation(context,
                Utils.getId(ResourceIds.Anim.adGoAnim, "anim"));
        adGo.startAnimation(anim);
        // The action button reports the same dx..ux values, that is, whatever rootView's touch
        // listener last recorded, rather than a position of its own.
        adGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCardGo(dx, dy, ux, uy);
                }
            }
        });

        // 关闭必须会有一个
        ivClose = Utils.getViewById(this, Utils.getId(ResourceIds.Id.close, "id"), ImageView.class);
        // Only closePos 0 changes the layout. The cast requires the close view's params to be
        // RelativeLayout.LayoutParams, and the 75 margins are raw pixel values, unlike the dip2px
        // margins used elsewhere.
        if (closePos == 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) ivClose.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 75;
            params.topMargin = 75;
            ivClose.setLayoutParams(params);
        }
        ivClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeVideoCard();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adGo != null) {
            adGo.clearAnimation();
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, byte[] bytes, String url, String key) {
        if (bitmap != null) {
            LogUtil.d("tryTimes:" + tryTimes.get());
            appLogo.setImage(bitmap);
        } else {
            // 加载失败时重试，最多5次
            if (tryTimes.getAndIncrement() < 5) {
                loadLogo(logoUrl);
            }
        }
    }

    /**
     * Stores the URL before loading so that a retry from onImageLoaded requests the same address.
     * This instance is the listener, so the result comes back through onImageLoaded.
     */
    private void loadLogo(String logo) {
        logoUrl = logo;
        ImageLoader.getInstance(context).load(logoUrl, this);
    }

    public void setCloseButtonVisible(int sec) {
        // Only ever shows the button, after sec seconds on the UI handler; for example, 3 becomes
        // a 3000 ms delay. The null check covers a call made before initView.
        Utils.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivClose != null) {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }, sec*1000);
    }

    /**
     * Any exception is logged and swallowed, and it skips every setter after the one that threw.
     * An ad whose getApk_info() is null uses the logo for the icon.
     */
    public void setData (AdEntity entity, boolean isAD) {
        try {
            if (isAD) {
                // The rating falls back to 5.0 when getApp_star() cannot be parsed. For example,
                // "4.5" gives 4.5, while a null or "abc" throws inside the inner try and keeps
                // 5.0.
                float star = 5.0f;
                try {
                    star = Float.parseFloat(entity.getApp_star());
                } catch (Exception e) {
                }
                starView.setVisibility(View.VISIBLE);
                starView.setRating(star);
                adGo.setText("下载");
                // 有应用图标则展示应用图标，否则展示Logo
                if (entity.getApk_info() == null || TextUtils.isEmpty(entity.getApk_info().getIcon())) {
                    loadLogo(entity.getLogo());
                } else {
                    loadLogo(entity.getApk_info().getIcon());
                }
            } else {
                starView.setVisibility(View.GONE);
                adGo.setText("查看");
                if (!TextUtils.isEmpty(entity.getLogo())) {
                    loadLogo(entity.getLogo());
                } else if (entity.getApk_info() != null) {
                    loadLogo(entity.getApk_info().getIcon());
                }
            }
            // A non-empty button text from the entity overrides the default label chosen above.
            if (!TextUtils.isEmpty(entity.getClick_button_text())) {
                adGo.setText(entity.getClick_button_text());
            }
            des.setText(entity.getDesc());
            // When the entity has no comments, the comment view keeps the text it was inflated
            // with.
            if (!TextUtils.isEmpty(entity.getComments())) {
                comment.setText(entity.getComments());
            }

            title.setText(entity.getTitle());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public void setListener(VideoCardListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the card. clickCardGo fires from both the card body and the action button, and
     * closeVideoCard fires from the close button.
     */
    public interface VideoCardListener {
        void clickCardGo(float dx, float dy, float ux, float uy);
        void closeVideoCard();
    }

}
