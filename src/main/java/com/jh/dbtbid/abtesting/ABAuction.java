package com.jh.dbtbid.abtesting;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.dbtbid.auction.AuctionListener;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbean.BidRequestBean;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.InternalAuctionBidderWithNotifier;
import com.jh.dbtbid.http.util.RequestSender;
import com.jh.dbtbid.implclasses.ABTestImpl;
import com.jh.dbtbid.implclasses.WaterfallEntryImpl;
import com.jh.dbtbid.implclasses.WaterfallImpl;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;
import com.jh.utils.DAULogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 远程竞价：当前 AB 分组的出价方把各自的广告位写进一个请求，发给竞价服务；服务在收到的出价里
 * 选出高于底价（请求瀑布流中的最高价）的最高者，按名次返回。结果连同原瀑布流条目在主线程交给
 * AuctionListener。
 */
public class ABAuction {
    private static final String TAG = "ABAuction";
    private static final int TIMEOUT_MS = 5000;
    private static final String TIME_OUT = "timeout";
    private static final String NO_BID = "nobid";
    private static final String INVALID_REQUEST = "invalidrequest";
    private static final String UNKNOWN_ERROR = "unknownerror";

    private final ABTestImpl mAbTest;
    private final Map<ABTestSegment, List<Bidder>> mBidders;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 本次竞价的出价方与其出价请求 */
    private final Map<InternalAuctionBidderWithNotifier, Bid> mRequested = new LinkedHashMap<>();
    private String mAuctionKey;

    private ABAuction(Builder builder) {
        mAbTest = builder.mAbTest;
        mBidders = builder.mBidders;
    }

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    public void startRemoteABAuction(final String url, final Waterfall waterfall, final AuctionListener listener) {
        mAuctionKey = UUID.randomUUID().toString();
        final String auctionKey = mAuctionKey;
        final BidRequestBean bean = new BidRequestBean(auctionKey);
        final Map<InternalAuctionBidderWithNotifier, Bid> requested = new LinkedHashMap<>();
        List<Bidder> bidders = mBidders.get(mAbTest.getCurrent());
        if (bidders != null) {
            for (Bidder bidder : bidders) {
                if (bidder instanceof InternalAuctionBidderWithNotifier) {
                    InternalAuctionBidderWithNotifier b = (InternalAuctionBidderWithNotifier) bidder;
                    requested.put(b, b.requestBid(auctionKey));
                    b.getPayload(auctionKey, bean);
                }
            }
        }
        synchronized (mRequested) {
            mRequested.clear();
            mRequested.putAll(requested);
        }
        double floor = 0;
        for (WaterfallEntry entry : waterfall.entries()) {
            floor = Math.max(floor, entry.getCPMCents());
        }
        final JsonObject request = new Gson().toJsonTree(bean).getAsJsonObject();
        request.addProperty("floor", floor);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WaterfallImpl output = auction(url, request.toString(), requested, waterfall);
                for (Map.Entry<InternalAuctionBidderWithNotifier, Bid> e : requested.entrySet()) {
                    e.getKey().notifyBidderWinner(auctionKey, output, e.getValue().getPlacementId());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuctionCompleted(output);
                    }
                });
            }
        }).start();
    }

    /**
     * 发出请求并把应答排成瀑布流：服务给出的名次在前（出价或失败原因），未被提及的出价方记为 nobid，
     * 最后是原瀑布流条目。
     */
    private WaterfallImpl auction(String url, String request, Map<InternalAuctionBidderWithNotifier, Bid> requested,
                                  Waterfall waterfall) {
        WaterfallImpl output = new WaterfallImpl();
        List<InternalAuctionBidderWithNotifier> unanswered = new ArrayList<>(requested.keySet());
        String error = null;
        if (!requested.isEmpty()) {
            try {
                JsonArray seats = JsonParser.parseString(RequestSender.post(url, request, TIMEOUT_MS))
                        .getAsJsonObject().getAsJsonArray("seatbid");
                for (JsonElement element : seats) {
                    JsonObject seat = element.getAsJsonObject();
                    InternalAuctionBidderWithNotifier bidder = find(unanswered, requested, seat);
                    if (bidder == null) {
                        continue;
                    }
                    unanswered.remove(bidder);
                    Bid asked = requested.get(bidder);
                    if (seat.has("price")) {
                        double price = seat.get("price").getAsDouble();
                        output.insert(new WaterfallEntryImpl(new RemoteBid(asked, price,
                                seat.get("token").getAsString()), price, bidder.getBidderName()));
                    } else {
                        output.insert(new WaterfallEntryImpl(null, 0, bidder.getBidderName(),
                                seat.has("error") ? seat.get("error").getAsString() : NO_BID));
                    }
                }
                error = NO_BID;
            } catch (SocketTimeoutException e) {
                error = TIME_OUT;
            } catch (IOException e) {
                error = e.getMessage() != null && e.getMessage().startsWith("http 4") ? INVALID_REQUEST : UNKNOWN_ERROR;
            } catch (RuntimeException e) {
                error = UNKNOWN_ERROR;
            }
            log(" auction " + url + " : " + error);
        }
        for (InternalAuctionBidderWithNotifier bidder : unanswered) {
            output.insert(new WaterfallEntryImpl(null, 0, bidder.getBidderName(), error));
        }
        for (WaterfallEntry entry : waterfall.entries()) {
            output.insert(entry);
        }
        return output;
    }

    private static InternalAuctionBidderWithNotifier find(List<InternalAuctionBidderWithNotifier> bidders,
                                                          Map<InternalAuctionBidderWithNotifier, Bid> requested,
                                                          JsonObject seat) {
        String platId = seat.has("adzTag") ? seat.get("adzTag").getAsString() : "";
        String tagId = seat.has("tagId") ? seat.get("tagId").getAsString() : "";
        for (InternalAuctionBidderWithNotifier bidder : bidders) {
            Bid bid = requested.get(bidder);
            if (platId.equals(String.valueOf(bid.getPlatId())) && tagId.equals(bid.getPlacementId())) {
                return bidder;
            }
        }
        return null;
    }

    /**
     * 把展示胜出者告诉本次竞价的出价方；entry 为空时胜出的是瀑布流，价格为 price。
     */
    public void notifyDisplayWinner(WaterfallEntry entry, double price) {
        WaterfallEntry winner = entry != null ? entry : new WaterfallEntryImpl(null, price, "waterfall");
        synchronized (mRequested) {
            for (Map.Entry<InternalAuctionBidderWithNotifier, Bid> e : mRequested.entrySet()) {
                e.getKey().notifyDisplayWinner(mAuctionKey, winner, e.getValue().getPlacementId());
            }
        }
    }

    /**
     * 竞价服务给出的出价：价格（元/千次）、回传给 SDK 的 token，其余取自出价方的请求。
     */
    static final class RemoteBid implements Bid {
        private final Bid mRequest;
        private final double mPrice;
        private final String mToken;

        RemoteBid(Bid request, double price, String token) {
            mRequest = request;
            mPrice = price;
            mToken = token;
        }

        @Override
        public double getPrice() {
            return mPrice;
        }

        /** 以分计的价格，交给 SDK 的 setBidECPM */
        @Override
        public int getPrePrice() {
            return (int) Math.round(mPrice * 100);
        }

        @Override
        public String getCurrency() {
            return mToken;
        }

        @Override
        public String getPayload() {
            return mRequest.getPayload();
        }

        @Override
        public String getBidderName() {
            return mRequest.getBidderName();
        }

        @Override
        public String getPlacementId() {
            return mRequest.getPlacementId();
        }

        @Override
        public int getPlatId() {
            return mRequest.getPlatId();
        }
    }

    public static class Builder {
        private final ABTestImpl mAbTest;
        private final Map<ABTestSegment, List<Bidder>> mBidders = new HashMap<>();

        public Builder(ABTestImpl abTest) {
            mAbTest = abTest;
        }

        /** bidder 为空时只登记分组 */
        public Builder addBidder(ABTestSegment segment, Bidder bidder) {
            List<Bidder> list = mBidders.get(segment);
            if (list == null) {
                list = new ArrayList<>();
                mBidders.put(segment, list);
            }
            if (bidder != null) {
                list.add(bidder);
            }
            return this;
        }

        public ABAuction build() {
            return new ABAuction(this);
        }
    }
}
