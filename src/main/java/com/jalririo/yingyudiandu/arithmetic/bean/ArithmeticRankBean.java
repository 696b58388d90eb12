package com.jalririo.yingyudiandu.arithmetic.bean;

import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;

/** One page of an arithmetic leaderboard with the asking user's own standing: the practice board's shape plus msg. */
public class ArithmeticRankBean extends PractiseRankBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
