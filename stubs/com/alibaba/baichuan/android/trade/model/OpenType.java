/* Stand-in for Alibaba Baichuan's OpenType: open in the Taobao client or as a web page. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType { Native }
