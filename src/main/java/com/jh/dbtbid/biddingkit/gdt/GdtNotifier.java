/*
 * Builds and sends the GDT win/loss notice for one auction. Each Notifier callback turns either a
 * whole waterfall or a single display winner into a winner name and a CPM. notifyWinner then has
 * processUrl fill the price and package-name placeholders of the endpoint template and fires a GET
 * with a 2000 ms timeout. The loss code depends on whether a GdtBid was attached through setGdtBid
 * and whether the instance came from the default constructor.
 */
package com.jh.dbtbid.biddingkit.gdt;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jh.dbtbid.bidders.LossCode;
import com.jh.dbtbid.bidders.Notifier;
import com.jh.dbtbid.bridge.BiddingKit;
import com.jh.dbtbid.http.util.RequestSender;
import com.jh.dbtbid.utils.Utils;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

class GdtNotifier implements Notifier {
    private static final String TAG = "GdtNotifier";

    private final static String AUCTION_ID = "${AUCTION_ID}";
    private final static String AUCTION_SEAT_ID = "${AUCTION_SEAT_ID}";
    private final static String AUCTION_AD_ID= "${AUCTION_AD_ID}";
    private final static String AUCTION_BID_ID ="${AUCTION_BID_ID}";
    private final static String AUCTION_IMP_ID= "${AUCTION_IMP_ID}";
    private final static String AUCTION_PRICE = "${AUCTION_PRICE}";
    private final static String AUCTION_CURRENCY = "${AUCTION_CURRENCY}";
    private final static String AUCTION_LOSS = "${AUCTION_LOSS}";
    private final static String AUCTION_MBR = "${AUCTION_MBR}";

    private final GdtBidder.Builder mBidderData;
    private final GdtConfig mConfiguration;
    private String mPackageName = "";
    private String mIdfa = "";
    private final int DEFAULT_TIMEOUT_MS = 2000;

    private boolean mIsDefault = false;

    private GdtBid mGdtBid;

    /**
     * Default notifier for an auction GDT did not join. It uses a blank builder that carries only
     * the auction key and is flagged so that getLossCode returns DID_NOT_PARTICIPATE.
     */
    protected GdtNotifier(String auctionKey, GdtConfig configuration) {
        this(new GdtBidder.Builder("", "", 0, null, "", "")
                .setAuctionId(auctionKey), configuration);
        mIsDefault = true;
    }

    public GdtNotifier(GdtBidder.Builder mBidderData, GdtConfig mConfiguration) {
        this.mBidderData = mBidderData;
        this.mConfiguration = mConfiguration;
    }

    private void log(String msg){
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    private String getEndpoint() {
        return "";
    }

    protected static Double getCPMCents(WaterfallEntry winner, WaterfallEntry runnerUpEntry) {
        // If GDT itself won, the runner-up's CPM is reported: GDT at 300 with a runner-up at 250
        // gives 250. With no runner-up the result is 0, and a null winner also gives 0.
        return winner != null ?
                GdtBidder.NAME.equals(winner.getEntryName()) ?
                        runnerUpEntry != null ? runnerUpEntry.getCPMCents() : 0 : winner.getCPMCents() : 0;
    }

    protected static String getEntryName(WaterfallEntry winner) {
        if(winner == null){
            return null;
        }
        return winner.getEntryName();
    }

    protected LossCode getLossCode(String winnerName) {
        // The checks run in order. A default notifier reports non-participation even when named as
        // the winner; next comes a GDT win, then timeout when no bid is attached, and otherwise
        // outbid.
        if (mIsDefault) {
            return LossCode.DID_NOT_PARTICIPATE;
        }

        if (GdtBidder.NAME.equals(winnerName)) {
            return LossCode.WIN;
        }

        if (mGdtBid == null) {
            return LossCode.TIMEOUT;
        }
        return LossCode.OUTBID;
    }

    protected String getPackageName() {
        // A null or empty override falls back to the app context's package name.
        return TextUtils.isEmpty(mPackageName) ? BiddingKit.getAppContext().getPackageName() : mPackageName;
    }

    @Override
    public void notifyBidderWinner(String auctionId, Waterfall waterfall) {
        // Index 0 is used as the winner and index 1 as the runner-up for CPM pricing.
        WaterfallEntry topBidder[] = Utils.getFirstAndSecondBidderEntries(waterfall);
        notifyWinner(auctionId, getEntryName(topBidder[0]), getCPMCents(topBidder[0], topBidder[1]), false);
    }

    @Override
    public void notifyDisplayWinner(String auctionId, WaterfallEntry winner, double winnerCPM) {
        // The winnerCPM argument is ignored; the CPM comes from the winner entry, or is 0.0 when
        // the winner is null.
        notifyWinner(auctionId, getEntryName(winner), winner == null ? 0.0 : winner.getCPMCents(), true);
    }

    protected void notifyWinner(String auctionId, String winnerName, Double cpmCents, boolean isDisplayMethod) {
        RequestSender.get(processUrl(isDisplayMethod, auctionId, winnerName, cpmCents), getTimeout());
    }

    @SuppressLint("CatchGeneralException")
    protected String processUrl(boolean isDisplayMethod, final String auctionId, String winnerName, final Double cpmCents) {
        String endpoint = getEndpoint() ;
        try {

            String appId = mBidderData.getPlacementId() ;
            // A limit of 2 splits only at the first underscore, so "ab_cd_ef" gives "cd_ef" as
            // placementFbid. With no underscore it is empty.
            String[] vol = appId.split("_",2);
            String placementFbid = vol.length >= 2 ? vol[1] : "";

            Map<String, String> params = new HashMap<String, String>(){
                {
                    put(AUCTION_PRICE, cpmCents == null ? null : String.valueOf(cpmCents));
                    put(AUCTION_SEAT_ID, getPackageName()); // 包名
                }
            };

            // A null price becomes an empty string because String.replace rejects null. Any
            // throwable in this block returns the endpoint with whatever replacements were already
            // made.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                endpoint = endpoint.replace(entry.getKey(), value);
            }
        } catch (Throwable e) {
        }
        return endpoint;
    }

    private int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    protected void setGdtBid(GdtBid gdtBid) {
        this.mGdtBid = gdtBid;
    }

    protected void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

}
