/* Stand-in for Alibaba Baichuan's AlibcTaokeParams: affiliate ids (ignored: no trade takes place). */
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
