package com.jalririo.yingyudiandu.square.bean;

/**
 * Reply of ASK_ASK_RANK_INFO: people ahead in the queue, points one urgent use costs, the user's points.
 */
public class SquareUrgentInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String num;
        private String pay_rush;
        private String integral;

        public String getNum() {
            return num;
        }

        public String getPay_rush() {
            return pay_rush;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
