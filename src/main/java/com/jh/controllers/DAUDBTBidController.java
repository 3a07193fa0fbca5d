/*
 * Runs one header-bidding round at a time ahead of a waterfall ad load and tracks its lifecycle in
 * the integer mState. setBidAdListener (which creates mHandler) and setBidConifig (which creates
 * the bidder adapters and turns bidding on) must come before startGitBid. startGitBid schedules
 * gitBid, which builds an ABAuction from the configured adapters; the result goes to
 * setBidAuctionBack, which makes the first entry with a bid the winner. The caller then weighs
 * that bid against its waterfall price with isBidWon, then uses loadBid and showBid. Adapter
 * callbacks return through controllerBidAdListener, which moves mState, cancels timers, forwards
 * to the outer listener and starts a new round after a close.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.bidadapter.DAUBidAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.abtesting.ABAuction;
import com.jh.dbtbid.abtesting.ABTestSegment;
import com.jh.dbtbid.auction.AuctionListener;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.dbtbid.biddingkitAdapter.gdt.GdtAdapter;
import com.jh.dbtbid.biddingkitAdapter.mtg.MtgAdAdapter;
import com.jh.dbtbid.bridge.BiddingKit;
import com.jh.dbtbid.implclasses.ABTestImpl;
import com.jh.dbtbid.implclasses.ABTestSegmentImpl;
import com.jh.dbtbid.implclasses.WaterfallEntryImpl;
import com.jh.dbtbid.implclasses.WaterfallImpl;
import com.jh.dbtbid.utils.DAUBidConstant;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;
import com.jh.utils.DAULogger;
import com.weltaria.common.utils.TypeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DAUDBTBidController
{
    String TAG = "DAUBidController";
    /**
     * Lifecycle states for mState, from START_BID (-1) through the auction, price check, load and
     * show steps to BID_CLOSE (10); setBidState can store any raw int.
     */
    private static int STATE_START_BID = -1;
    private static int STATE_GET_BID = 0;
    private static int STATE_GET_BID_TIMEOUT = 1;
    private static int STATE_SUCCESS_BID = 2;
    private static int STATE_SUCCESS_PRICE = 3;
    private static int STATE_FAILE_PRICE = 4;
    private static int STATE_LOAD_BID = 5;
    private static int STATE_LOAD_BID_SUCCESS = 6;
    private static int STATE_LOAD_BID_FAILE = 7;
    private static int STATE_SHOW_BID = 8;
    private static int STATE_SHOW_BID_SUCCESS = 9;
    private static int STATE_BID_CLOSE = 10;

    /**
     * Error messages that getPriceError turns into numeric codes for reportBidPriceRequestFail.
     */
    private static String TIME_OUT = "timeout";
    private static String NO_BID = "nobid";
    private static String INVAILID_REQUEST = "invalidrequest";
    private static String UNKNOWN_ERROR = "unknownerror";
    /**
     * Rebuilt by each gitBid call; both notifyDisplayWinner overloads report to the latest
     * auction.
     */
    private ABAuction mABAuction;
    /**
     * Adapter of the winning entry. It stays null until an auction returns a bid and is cleared
     * again in closeBid.
     */
    private DAUBidAdapter mWinBidAdapter;
    private DAUBidAdListener mBidAdListener;
    private WaterfallImpl mWaterfall;
    /**
     * The three adapters are created lazily in createAdapters, keyed by platformId 788, 789 and
     * 791. A null adapter is left out of the auction.
     */
    private GdtAdapter mGdtAdapter;
    private MtgAdAdapter mMtgAdAdapter;
    private GdtAdapter mHalfGdtAdapter;
    private Context ctx;
    private int mState = STATE_START_BID;

    private ABTestImpl mAbTest;
    private ABTestSegment mControl;
    private ABTestSegment mTestA;
    /**
     * First entry of the auction output that has a Bid and an empty error message; null when none
     * did.
     */
    private WaterfallEntry mSuccessBid;
    private DAUAdzBaseConfig config;
    /**
     * True only after setBidConifig got a config with a non-empty bidPlatVirIds list; gates
     * startGitBid and isNotReady.
     */
    private boolean isBidOpen = false;
    /**
     * Shared start timestamp for the auction and for the ad load, used only for the durations
     * logged.
     */
    private long mTime;
    private String AdType;
    private Handler mHandler;
    int test = 0;
    
    
    /**
     * Posted by startBidTimeOut and removed by setBidWinAdapter. If it fires first,
     * GET_BID_TIMEOUT makes isBidWon report a loss and lets startGitBid begin a new round.
     */
    private Runnable getBidTimeOutRunable = new Runnable()
    {
        
        @Override
        public void run()
        {
            log("getBidTimeOutRunable timeOut true ");
            mState = STATE_GET_BID_TIMEOUT;
            
            
        }
    };
    
    /**
     * Holds the keys winPrice, losePrice and losePlat. getDefaultPriceMap and getWinPriceMap
     * return this same object, so holders see later writes by isBidWon.
     */
    HashMap<String, String> mWinPriceMap = new HashMap<String, String>();


    /**
     * Builds the A/B test, the input waterfall and the BiddingKit setup; listener, config and ad
     * type are supplied afterwards.
     */
    public DAUDBTBidController(Context ctx)
    {
        this.ctx = ctx;
        init();
    }

    /**
     * With bidding on, records the waterfall as winner at waterfallPrice against a losing price of
     * 0 and platform -1. With bidding off, the map is returned as it was.
     */
    public HashMap<String, String> getDefaultPriceMap(double waterfallPrice)
    {
        
        if(isBidOpen)
        {
            mWinPriceMap.put("winPrice", String.valueOf(waterfallPrice));
            mWinPriceMap.put("losePrice", String.valueOf(0));
            mWinPriceMap.put("losePlat", String.valueOf(-1));
        }
        return mWinPriceMap;
    }

    /**
     * The state is set to BID_CLOSE first, because startGitBid accepts that state. The outer
     * onAdClosed fires here on every path, including show failures and the show timeout.
     */
    private void closeBid()
    {
        mState = STATE_BID_CLOSE;
        if (mBidAdListener != null)
        {
            mBidAdListener.onAdClosed();
        }
        // 开始下次竞价;
        if (mWinBidAdapter != null)
        {
            mWinBidAdapter = null;
        }

        startGitBid();
    }

    /**
     * Registered on every adapter by createAdapters. It turns adapter events into state changes
     * and timer handling before forwarding them; onAdBidPrice and onAdBidAuction are not
     * forwarded.
     */
    DAUBidAdListener controllerBidAdListener = new DAUBidAdListener()
    {

        @Override
        public void onAdShowFailed(String msg)
        {
            // Cancelling the 6 s show timer first keeps it from reporting a second failure and a
            // second closeBid.
            cancelShowBidTimeOut();
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdShowFailed(msg);
            }
            closeBid();

        }

        @Override
        public void onAdShow()
        {
            cancelShowBidTimeOut();
            // This state makes isBidShow true; for banners, startGitBid also accepts it.
            mState = STATE_SHOW_BID_SUCCESS;
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdShow();
            }
            

        }

        @Override
        public void onAdRewarded(String msg)
        {
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdRewarded(msg);
            }

        }

        @Override
        public void onAdRequest()
        {
            // Arms the 60 s load timer; onAdLoaded and onAdLoadFailed cancel it.
            mTime = System.currentTimeMillis();
            setLoadBidTimeOut();
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdRequest();
            }

        }

        @Override
        public void onAdLoaded()
        {
            // Integer division of milliseconds, so a 2500 ms load is logged as 2.
            log(" onAdLoaded  time : " + ((System.currentTimeMillis() - mTime) / 1000));
            cancelLoadBidTimeOut();
            mState = STATE_LOAD_BID_SUCCESS;

            if (mBidAdListener != null)
            {
                mBidAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed()
        {

            cancelLoadBidTimeOut();
            mState = STATE_LOAD_BID_FAILE;

            if (mBidAdListener != null)
            {
                mBidAdListener.onAdLoadFailed();
            }
        }

        @Override
        public void onAdCompleted()
        {
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdCompleted();
            }
        }

        @Override
        public void onAdClosed()
        {
            // No direct forward here, since closeBid itself calls the outer onAdClosed and then
            // starts the next round.
            closeBid();
        }

        @Override
        public void onAdClick()
        {

            if (mBidAdListener != null)
            {
                mBidAdListener.onAdClick();
            }
            
        }

        @Override
        public void onAdBidPrice(int status)
        {

        }

        @Override
        public void onAdBidAuction()
        {

        }
    };

    /**
     * Maps the entry error text to a code, e.g. "timeout" gives "1", "nobid" gives "2",
     * "invalidrequest" gives "3", "unknownerror" gives "9", and null or any other text gives "0".
     */
    private String getPriceError(String msg)
    {
        String error = "0";
        if (TextUtils.equals(msg, TIME_OUT))
        {
            error = String.valueOf(1);
        }
        else if (TextUtils.equals(msg, NO_BID))
        {
            error = String.valueOf(2);
        }
        else if (TextUtils.equals(msg, INVAILID_REQUEST))
        {
            error = String.valueOf(3);
        }
        else if (TextUtils.equals(msg, UNKNOWN_ERROR))
        {
            error = String.valueOf(9);
        }
        else
        {
            error = String.valueOf(0);
        }
        return error;
    }

    /**
     * Fires 60 s after onAdRequest if no load result came. LOAD_BID_FAILE makes isNotReady true
     * and lets startGitBid run again, but no new round starts here.
     */
    private Runnable loadBidTimeOutRunable = new Runnable()
    {

        @Override
        public void run()
        {
            log("loadBidTimeOutRunable timeOut true ");
            mState = STATE_LOAD_BID_FAILE;
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdLoadFailed();
            }

        }
    };
    /**
     * Fires 6 s after showBid if the adapter reported neither show nor show failure. The listener
     * gets a "timeOut" show failure, then closeBid reports a close and starts the next round.
     */
    private Runnable showBidTimeOutRunable = new Runnable()
    {

        @Override
        public void run()
        {
            log("showBidTimeOutRunable timeOut true ");
            mState = STATE_BID_CLOSE;
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdShowFailed("timeOut");
            }
            closeBid();

        }
    };

    /**
     * The timer is armed before showAd, so a show callback raised inside showAd can still cancel
     * it.
     */
    public void showBid()
    {
        log(" show Bid ");
        mState = STATE_SHOW_BID;
        setShowBidTimeOut();

        if (mWinBidAdapter != null)
        {
            mWinBidAdapter.showAd();
        }
    }

    /**
     * Expects an auction that produced a winner: the winning entry's Bid is passed to the
     * adapter's loadAd.
     */
    public void loadBid()
    {
        log(" load Bid ");
        mState = STATE_LOAD_BID;
        Bid newBid = mSuccessBid.getBid();
        if (mWinBidAdapter != null)
        {
            mWinBidAdapter.loadAd(newBid);
        }

    }

    /**
     * Reports a loss to the auction with no winning entry and the price that beat the bid, either
     * the floor or the waterfall price.
     */
    public void notifyDisplayWinner(double price)
    {
        log(" notify Bid ");

        mABAuction.notifyDisplayWinner(null, price);
    }

    /**
     * Reports the stored winning entry with a price of 0.0.
     */
    public void notifyDisplayWinner()
    {
        log(" notify Bid ");

        mABAuction.notifyDisplayWinner(mSuccessBid, 0.0);
    }

    private void cancelLoadBidTimeOut()
    {
        mHandler.removeCallbacks(loadBidTimeOutRunable);
    }

    private void setLoadBidTimeOut()
    {
        mHandler.postDelayed(loadBidTimeOutRunable, 60000);
    }

    private void cancelShowBidTimeOut()
    {
        mHandler.removeCallbacks(showBidTimeOutRunable);
    }

    private void setShowBidTimeOut()
    {
        mHandler.postDelayed(showBidTimeOutRunable, 6000);
    }

    /**
     * Each round gets a fresh ABAuction, so adapter checks and request reports happen once per
     * round. The order is: notify the listener, arm the bid timeout, stamp mTime, then start the
     * remote auction against mWaterfall.
     */
    private void gitBid()
    {
        mState = STATE_GET_BID;
        mABAuction = getAuctionBuilder();
        AuctionListener listener = new AuctionListener()
        {

            @Override
            public void onAuctionCompleted(Waterfall outputWaterfall)
            {
                log("Auction Completed");
                setBidAuctionBack(outputWaterfall);
                log("Auction Completed time : " + ((System.currentTimeMillis() - mTime) / 1000));
            }
        };
        // 开始竞价请求
        if (mBidAdListener != null)
        {
            mBidAdListener.onAdBidAuction();
        }
        startBidTimeOut();
        mTime = System.currentTimeMillis();
        mABAuction.startRemoteABAuction(DAUBidConstant.getInstance().getBidRootUrl(), mWaterfall, listener);

    }

    /**
     * Walks the output entries in order. Names that getBidAdapter does not map are skipped. Every
     * mapped entry with a bid reports success, but only the first becomes the winner. Example:
     * [GDT_BIDDER with "nobid", MTG_BIDDER with a bid] gives a fail with code "2", then MTG wins.
     */
    private void setBidAuctionBack(Waterfall outputWaterfall)
    {
        mSuccessBid = null;
        for (WaterfallEntry entrys : outputWaterfall.entries())
        {
            Bid bid = entrys.getBid();
            String msg = entrys.getErrorMsg();
            DAUBidAdapter bidAdapter = getBidAdapter(entrys.getEntryName());
            if (bidAdapter == null)
            {
                continue;
            }
            if (bid != null && TextUtils.isEmpty(msg))
            {
                log(" reportBidPriceRequestSuccess : ");
                bidAdapter.reportBidPriceRequestSuccess();
                log("getCurrency : " + bid.getCurrency());
                log("getPlacementId : " + bid.getPlacementId());
                log("getPrice : " + bid.getPrice());
                test++;
                if(mSuccessBid == null)
                {
                    mSuccessBid = entrys;
                    setBidWinAdapter(bidAdapter);
                    
                    
                }
            }
            else
            {
                log(" reportBidPriceRequestFail priceError : " + msg);
                if (bidAdapter != null)
                {
                    bidAdapter.reportBidPriceRequestFail(getPriceError(msg));
                }
            }
        }
        
        // With no winner the bid timer stays posted, so mState remains GET_BID until that runnable
        // sets GET_BID_TIMEOUT and a new round becomes possible.
        if(mSuccessBid == null)
        {
            if (mBidAdListener != null)
            {
                mBidAdListener.onAdBidPrice(0);
            }
        }
    }

    /**
     * GDT_BIDDER maps to the 788 adapter, GDT_HALFBIDDER to 791 and MTG_BIDDER to 789. Any other
     * name, or a platform that was not configured, gives null.
     */
    private DAUBidAdapter getBidAdapter(String id)
    {
        log(" getBidAdapter entryName : " + id);
        DAUBidAdapter bidAdapter = null;
        if ("GDT_BIDDER".equals(id))
        {
            bidAdapter = mGdtAdapter;

        }
        else if ("GDT_HALFBIDDER".equals(id))
        {
            bidAdapter = mHalfGdtAdapter;

        }
        else if ("MTG_BIDDER".equals(id))
        {
            bidAdapter = mMtgAdAdapter;
        }
        return bidAdapter;
    }

    /**
     * Cancelling the bid timer here keeps a late timeout from turning SUCCESS_BID into
     * GET_BID_TIMEOUT. The listener then gets the winner's platform id.
     */
    private void setBidWinAdapter(DAUBidAdapter bidAdapter)
    {
        bidAdapter.reportBidPriceHeigh();
        mWinBidAdapter = bidAdapter;
        log(" setWinAdapter bidAdapter : " + mWinBidAdapter);
        cancelTimeOut();
        mState = STATE_SUCCESS_BID;
        if (mBidAdListener != null)
        {
            mBidAdListener.onAdBidPrice(mWinBidAdapter.getAdPlatId());
        }

    }
    
    private void cancelTimeOut()
    {
        mHandler.removeCallbacks(getBidTimeOutRunable);
    }
    
    private void startBidTimeOut()
    {
        // The cast applies to bidTimeOut before the multiply, so a value of 3 gives 3000 ms.
        int timeOut = (int) config.bidTimeOut * 1000;
        log("startBidTimeOut timeOut : " + timeOut);
        mHandler.postDelayed(getBidTimeOutRunable, timeOut);
        
    }

    /**
     * Decides bid against waterfall and fills mWinPriceMap. Example: bid 1.2 with a matching floor
     * of 1.5 loses and the floor is reported. Bid 1.2 against a waterfall price of 1.0 wins with
     * "1.20000000", "1.00000000" and waterfallIndex. Equal prices go to the bid.
     */
    public boolean isBidWon(double waterfallPrice, int waterfallIndex)
    {

        // A timed-out auction loses without notifying the auction.
        if( mState == STATE_GET_BID_TIMEOUT)
        {
            log(" isBidWon bid time out : " );
            
            mWinPriceMap.put("winPrice", String.valueOf(0));
            mWinPriceMap.put("losePrice", String.valueOf(0));
            mWinPriceMap.put("losePlat", String.valueOf(-1));
            return false;
        }
        // In any other state (still bidding, or already won, loaded or shown) it returns false and
        // leaves the map alone.
        if (mState != STATE_SUCCESS_BID && mState != STATE_FAILE_PRICE)
        {
            return false;
        }
        if( config == null)
        {
            mState = STATE_FAILE_PRICE;
            return false;
        }
        if (mSuccessBid != null)
        {
            double wonPrice = mSuccessBid.getBid().getPrice();
            log(" get bid price:" + wonPrice);
            // Only config entries whose platformId equals the winner's platId set a floor. The
            // first such floor above the bid ends the check as a loss.
            List<DAUBiddingConfig> bidconfigs = config.bidPlatVirIds;
            if (bidconfigs != null)
            {
                if( bidconfigs.size() > 0 )
                {
                    for (int j = 0; j < bidconfigs.size(); j++)
                    {
                        DAUBiddingConfig bidConfig = bidconfigs.get(j);
                        if( bidConfig != null)
                        {
                            // The winning bid's platform id is matched against platformId to find
                            // the floor that applies.
                            int platcId = mSuccessBid.getBid().getPlatId();
                            
                            if( bidConfig.platformId == platcId)
                            {
                                double floorPrice = TypeUtil.ObjectToDouble(bidConfig.floorPrice);
                                log("  get bid floorPrice:" + floorPrice);
                                if (floorPrice > wonPrice)
                                {
                                    mState = STATE_FAILE_PRICE;
                                    log(" bidder 底价未超过设置底价 floorPrice is : " + floorPrice + " wonPrice is : " + wonPrice);
                                    mWinPriceMap.put("winPrice", String.valueOf(0));
                                    mWinPriceMap.put("losePrice", String.valueOf(0));
                                    mWinPriceMap.put("losePlat", String.valueOf(-1));
                                    notifyDisplayWinner(floorPrice);
                                    return false;
                                }
                            }
                            
                        }

                    }
                }
                
            }

            log(" isWaterfallWon waterfallPrice : " + waterfallPrice);
            log(" isWaterfallWon wonPrice : " + wonPrice);
            log(" isWaterfallWon testWonPrice : " + wonPrice);

            if (waterfallPrice <= wonPrice)
            {
                log(" isBidWon bid Win : ");
                mState = STATE_SUCCESS_PRICE;
                // Prices are written with eight decimals and a dot as the decimal separator.
                mWinPriceMap.put("winPrice", String.format(Locale.US, "%.8f", (wonPrice)) );
                mWinPriceMap.put("losePrice", String.format(Locale.US, "%.8f", waterfallPrice));
                mWinPriceMap.put("losePlat",  String.valueOf(waterfallIndex));
                if (mWinBidAdapter != null)
                {
                    mWinBidAdapter.setWinMap(mWinPriceMap);
                }

                notifyDisplayWinner();
                return true;

            }
            // The waterfall won, so losePlat records the bidding adapter's platform id.
            log(" isBidWon waterfall Win : ");
            mState = STATE_FAILE_PRICE;
            mWinPriceMap.put("winPrice", String.format(Locale.US, "%.8f", (waterfallPrice)));
            mWinPriceMap.put("losePrice", String.format(Locale.US, "%.8f", (wonPrice)));
            mWinPriceMap.put("losePlat", String.valueOf(mWinBidAdapter.getAdPlatId()));
            notifyDisplayWinner(waterfallPrice);
            return false;

        }
        // The round produced no winning entry, so the bid counts as lost and the map is left as it
        // was.
        mState = STATE_FAILE_PRICE;
        
        return false;
    }

    public boolean isBidShow()
    {
        return mState == STATE_SHOW_BID_SUCCESS;
    }

    public boolean isBidWonFailed()
    {
        return mState == STATE_FAILE_PRICE ;
    }

    /**
     * Returns false only for START_BID, SUCCESS_PRICE, LOAD_BID, LOAD_BID_SUCCESS, SHOW_BID and
     * SHOW_BID_SUCCESS; with bidding off it is always true.
     */
    public boolean isNotReady()
    {
        if( isBidOpen == false)
        {
            return true;
        }
        boolean isNotReady = false;
        if( mState == STATE_GET_BID ||
                mState == STATE_GET_BID_TIMEOUT || 
                mState == STATE_SUCCESS_BID || 
                mState == STATE_FAILE_PRICE || 
                mState == STATE_LOAD_BID_FAILE || 
                mState == STATE_BID_CLOSE)
        {
            isNotReady = true;
        }
        return isNotReady;
    }

    public boolean isCachedAd()
    {
        return mState == STATE_LOAD_BID_SUCCESS;
    }

    public boolean isBidOpen()
    {
        return isBidOpen;
    }
    


    /**
     * BiddingKit is initialised with the debug build flag set to true.
     */
    private void init()
    {
        log(" init bid : ");

        createAbTest();
        createWaterfallEntries();
        BiddingKit.init(this.ctx);
        BiddingKit.setDebugBuild(true);
    }
    

    private void log(String string)
    {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + string);
    }
    
    public DAUAdsAdapter getBidAdapter()
    {
        return mWinBidAdapter;
    }

    /**
     * Three fixed entries with prices 0.00001 to 0.00003 and no Bid; this single WaterfallImpl is
     * the input to every auction.
     */
    private void createWaterfallEntries()
    {
        mWaterfall = new WaterfallImpl();

        mWaterfall.insert(new WaterfallEntryImpl(null, .00001, "NetworkA"));
        mWaterfall.insert(new WaterfallEntryImpl(null, .00002, "NetworkB"));
        mWaterfall.insert(new WaterfallEntryImpl(null, .00003, "NetworkC"));

    }

    /**
     * The test segment is made current and receives all real bidders; the control segment only
     * gets a null bidder in getAuctionBuilder.
     */
    private void createAbTest()
    {
        mAbTest = new ABTestImpl();

        mTestA = new ABTestSegmentImpl("test");
        mControl = new ABTestSegmentImpl("control");

        mAbTest.addSegment(mTestA);
        mAbTest.addSegment(mControl);
        mAbTest.setCurrent(mTestA);
    }

    /**
     * Each configured adapter adds its auction bidder when isCheck is true and a null bidder
     * otherwise; the request report is sent only in the first case.
     */
    private ABAuction getAuctionBuilder()
    {
        ABAuction.Builder builder = new ABAuction.Builder(mAbTest);

        if (mGdtAdapter != null)
        {
            log(" get Bid gdt ");
            builder.addBidder(mTestA, mGdtAdapter.isCheck() ? mGdtAdapter.createAuctionBidder() : null);
            if (mGdtAdapter.isCheck())
                mGdtAdapter.reportBidPriceRequest();
        }
        if (mHalfGdtAdapter != null)
        {
            log(" get Bid gdt ");
            builder.addBidder(mTestA, mHalfGdtAdapter.isCheck() ? mHalfGdtAdapter.createAuctionBidder() : null);
            if (mHalfGdtAdapter.isCheck())
                mHalfGdtAdapter.reportBidPriceRequest();
        }

        if (mMtgAdAdapter != null)
        {
            log(" get Bid mtg ");
            builder.addBidder(mTestA, mMtgAdAdapter.isCheck() ? mMtgAdAdapter.createAuctionBidder() : null);
            
            if (mMtgAdAdapter.isCheck())
                mMtgAdAdapter.reportBidPriceRequest();
        }
        builder.addBidder(mControl, null);
        return builder.build();
    }


    /**
     * A null config turns bidding off but keeps the previous config. Adapters from earlier calls
     * are kept, and ids in the new list are created or reconfigured, e.g. [788, 789] sets up
     * mGdtAdapter and mMtgAdAdapter.
     */
    public void setBidConifig(DAUAdzBaseConfig config)
    {
        List<DAUBiddingConfig> bidconfigs = null;
        if (config != null)
        {
            this.config = config;
            bidconfigs = this.config.bidPlatVirIds;
        }
        log(" setConifig bidconfigs : " + bidconfigs);

        if (bidconfigs != null && bidconfigs.size() > 0)
        {
            for (int i = 0; i < bidconfigs.size(); i++)
            {

                DAUBiddingConfig bidConfig = bidconfigs.get(i);
                createAdapters(bidConfig);
            }
            isBidOpen = true;

        }
        else
        {
            isBidOpen = false;
        }

    }

    private void createAdapters(DAUBiddingConfig bidConfig)
    {

        log(" createAdapters bidConfig.platformId : " + bidConfig.platformId);
        // The rate is a single static value, so after the loop it holds the rate of the last
        // config entry.
        DAUBidConstant.rate = TypeUtil.ObjectToDouble(bidConfig.rate);

        // An unmatched platformId creates no adapter; only the rate is changed.
        switch (bidConfig.platformId)
        {
        case 791:
        {

            if (mHalfGdtAdapter == null)
            {
                mHalfGdtAdapter = new GdtAdapter(ctx, 791);
            }
            mHalfGdtAdapter.setConfig(config, bidConfig);
            mHalfGdtAdapter.setAdListener(controllerBidAdListener);
            break;
        }
        case 789:
        {
            if (mMtgAdAdapter == null)
            {
                mMtgAdAdapter = new MtgAdAdapter(ctx);
            }
            mMtgAdAdapter.setConfig(config, bidConfig);
            mMtgAdAdapter.setAdListener(controllerBidAdListener);
            break;
        }
        case 788:
        {
            if (mGdtAdapter == null)
            {
                mGdtAdapter = new GdtAdapter(ctx, 788);
            }
            mGdtAdapter.setConfig(config, bidConfig);
            mGdtAdapter.setAdListener(controllerBidAdListener);
            break;
        }


        }
    }

    /**
     * Starts a round only from a resting or failed state. The delayed path sets GET_BID at once,
     * so further calls within the 5 s wait are refused rather than queuing extra rounds. With no
     * adapters, gitBid runs at once.
     */
    public void startGitBid()
    {
        if (!isBidOpen)
        {
            log(" startGitBid isBidOpen false ");
            return;
        }
        log(" startGitBid mState "+mState);
        boolean canRequest = (mState == STATE_START_BID
                || mState == STATE_GET_BID_TIMEOUT
                || mState == STATE_FAILE_PRICE
                || mState == STATE_LOAD_BID_FAILE
                || mState == STATE_BID_CLOSE);
        if (TextUtils.equals(AdType, "banner"))
        {
            // Banners may also start a new round while an ad is being shown or is on screen.
            canRequest |= (mState == STATE_START_BID
                    || mState == STATE_GET_BID_TIMEOUT
                    || mState == STATE_FAILE_PRICE
                    || mState == STATE_LOAD_BID_FAILE
                    || mState == STATE_BID_CLOSE
                    || mState == STATE_SHOW_BID
                    || mState == STATE_SHOW_BID_SUCCESS);
        }
        
        log(" startGitBid canRequest "+canRequest);
        if (canRequest)
        {

            if (mGdtAdapter == null && mMtgAdAdapter == null && mHalfGdtAdapter == null)
            {
                gitBid();
            }
            else
            {
                // 延时5秒后发起竞价
                log(" startGitBid delay ");
                mState = STATE_GET_BID;
                mHandler.postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        gitBid();
                    }
                }, 5000);
               
            }

        }
    }

    /**
     * Creates mHandler on the calling thread's Looper. It must run before startGitBid, and calling
     * it again swaps the handler that the cancel methods use.
     */
    public void setBidAdListener(DAUBidAdListener adListener)
    {
        this.mBidAdListener = adListener;
        mHandler = new Handler();
    }

    public void setAdType(String adType)
    {
        AdType = adType;
    }

    /**
     * Stores the raw value unchecked; it should be one of the STATE_ constants.
     */
    public void setBidState(int mbidstate)
    {
        mState = mbidstate;
    }

    public boolean isSuccessBid()
    {
        return mState == STATE_SUCCESS_BID;
    }

    /**
     * Takes effect only once an auction has picked a winning adapter.
     */
    public void setRootView(ViewGroup bannerContainer)
    {
        if(mWinBidAdapter != null )
        {
            mWinBidAdapter.setRootView(bannerContainer);
        }
        
    }
    
    /**
     * Forwards only to the winning adapter, if there is one.
     */
    public void onPause()
    {
        log(" onPause ");
        if(mWinBidAdapter != null)
        {
            mWinBidAdapter.onPause();
        }
        
        
    }
    
    public void onResume()
    {
        log(" onResume ");
        if(mWinBidAdapter != null)
        {
            mWinBidAdapter.onResume();
        }

    }

    /**
     * Same map object that isBidWon and getDefaultPriceMap write to.
     */
    public HashMap<String, String> getWinPriceMap()
    {
        return mWinPriceMap;
    }
}
