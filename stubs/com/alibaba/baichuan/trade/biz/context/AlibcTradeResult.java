/* Stand-in for Alibaba Baichuan's AlibcTradeResult: the outcome of a trade (none happens here). */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
