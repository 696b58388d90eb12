/*
 * Urls is one eagerly built instance that every caller shares through instance or getInstance. Its
 * fields are set once, when the class loads. The three web addresses append fixed paths to
 * NetConfig.BASE_URL, and the rest are literals, so nothing here changes at run time.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.constant.NetConfig;

/**
 * Hosts the app reaches besides the API: web pages, the mall and the OSS bucket.
 * Every address comes from the one base-address setting that NetConfig reads.
 */
public class GetHostBean {

    public static class Urls {

        public static final Urls instance = new Urls();

        /**
         * With a base address B, this is B/web, and the next two are B/web/mall.html and
         * B/web/delxieyi.html.
         */
        private final String k_webUrl = NetConfig.BASE_URL + "/web";
        private final String k_webMallUrl = NetConfig.BASE_URL + "/web/mall.html";
        private final String k_appDelXieyi = NetConfig.BASE_URL + "/web/delxieyi.html";
        private final String k_ossFilePath = "yingyudiandu";
        private final String k_appName = "yingyudiandu";
        private final String k_gromoreappid_Android = "";
        private final String k_gromorename_Android = "";

        public static Urls getInstance() {
            return instance;
        }

        public String getK_webUrl() {
            return k_webUrl;
        }

        public String getK_webMallUrl() {
            return k_webMallUrl;
        }

        public String getK_appDelXieyi() {
            return k_appDelXieyi;
        }

        public String getK_ossFilePath() {
            return k_ossFilePath;
        }

        public String getK_appName() {
            return k_appName;
        }

        public String getK_gromoreappid_Android() {
            return k_gromoreappid_Android;
        }

        public String getK_gromorename_Android() {
            return k_gromorename_Android;
        }
    }
}
