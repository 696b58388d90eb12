/* Stand-in for Alibaba Baichuan's AlibcShowParams: how the page would be shown (ignored: the system opens the URL). */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) { }

    public void setClientType(String clientType) { }

    public void setBackUrl(String backUrl) { }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) { }
}
