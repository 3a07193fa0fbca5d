/*
 * Fills a shared bid request with the GDT impression. It adds one video impression, sized for the
 * current screen orientation and tagged with the platform id and placement id. It also adds GDT's
 * buyer id and app id, and all of these go under key 1 of the request's per-source maps.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.dbtbid.bidbean.BidImpBean;
import com.jh.dbtbid.bidbean.BidRequestBean;
import com.jh.dbtbid.utils.DAUBidConstant;
import com.jh.utils.DAULogger;
import com.weltaria.common.utils.TypeUtil;

import java.util.List;
import java.util.Map;

class GdtBidderPayloadBuilder {
    private static final String TAG = " GdtBidderPayloadBuilder";

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    protected static void getPayload(final GdtBidder.Builder builder, BidRequestBean bean, final long currentTime) {

        int platformId = builder.getPlatformId();
        String appId = builder.getAppId();
        String placementId = builder.getPlacementId();
        String buyerId = builder.getBuyerId();
        log(" appId: " + appId + " placementId: " + placementId + " buyerId: " + buyerId);
        BidImpBean bidImpBean = new BidImpBean();
        bidImpBean.setAdzTag(TypeUtil.ObjectToString(platformId));
        // Both dimensions are asked of the ad format with the current landscape flag, so the same
        // format can give different sizes in each orientation.
        bidImpBean.getVideo().setHeight(builder.getAdFormat().getHeight(DAUBidConstant.getInstance().isLandscape()));
        bidImpBean.getVideo().setWeight(builder.getAdFormat().getWidth(DAUBidConstant.getInstance().isLandscape()));
        bidImpBean.getVideo().setMinDuration(5);
        bidImpBean.getVideo().setMaxDuration(45);
        bidImpBean.getVideo().setBoxingAllowed(0);
        bidImpBean.getVideo().setPos(7);
        bidImpBean.setTagId(placementId);

        // GDT entries are stored under key 1
        Map<Integer, List<BidImpBean>> impList = bean.getImpList();
        // The request must already hold a list at key 1, or get returns null and add throws.
        // Calling this twice on one request adds a second impression.
        impList.get(1).add(bidImpBean);
        bean.getExt().getBuyerId().put(1, buyerId);
        bean.getExt().setSupportH265(DAUBidConstant.getInstance().isH265EncoderSupport());
        bean.getExt().setSupportSplashZoomout(1);// 打开腾讯的splash Zoomout功能
        bean.getApp().getAppId().put(1, appId);

    }
}
