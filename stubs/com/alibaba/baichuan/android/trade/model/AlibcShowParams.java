/* Stand-in for Alibaba Baichuan's AlibcShowParams: how the page would be shown (kept only). */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public OpenType openType = OpenType.Auto;
    public String clientType, backUrl;
    public AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) { this.openType = openType; }

    public void setClientType(String clientType) { this.clientType = clientType; }

    public void setBackUrl(String backUrl) { this.backUrl = backUrl; }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) { nativeOpenFailedMode = mode; }
}
