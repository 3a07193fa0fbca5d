package com.calbetor.sdk.common.ads.biz;

import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;

public class GdtEntity {
    private String clickid;
    private String dstlink;
    private int ret;

    public String getClickid() {
        return clickid;
    }

    public String getDstlink() {
        return dstlink;
    }

    public int getRet() {
        return ret;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Any scenes value other than 0, and a null or empty link, returns dstlink unchanged. The
     * field itself is never modified.
     */
    public String getDstlink(int scenes) {
        // appends click coordinate placeholders when they are not present yet
        if (!CommonUtil2.isEmpty(dstlink) && !dstlink.contains("IT_CLK_PNT_DOWN_X")
                && scenes == 0) {
            // The contains check keeps a link that already carries the placeholders from getting a
            // second s parameter.
            return dstlink + "&s={down_x:IT_CLK_PNT_DOWN_X,down_y:IT_CLK_PNT_DOWN_Y,up_x:IT_CLK_PNT_UP_X,up_y:IT_CLK_PNT_UP_Y}";
        }
        return dstlink;
    }
}
