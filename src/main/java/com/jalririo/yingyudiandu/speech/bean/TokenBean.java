/*
 * Reply model with a string code and data holding id, model_id and appkey; it has getters only, so
 * values come from the reply.
 */
package com.jalririo.yingyudiandu.speech.bean;

/** The speech service's token, model id and app key (Get_Toekn). */
public class TokenBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String model_id;
        private String appkey;

        public String getId() {
            return id;
        }

        public String getModel_id() {
            return model_id;
        }

        public String getAppkey() {
            return appkey;
        }
    }
}
