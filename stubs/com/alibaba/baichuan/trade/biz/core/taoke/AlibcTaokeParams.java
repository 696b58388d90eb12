/* Stand-in for Alibaba Baichuan's AlibcTaokeParams: affiliate ids (kept only). */
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public final String pid, unionId, subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
