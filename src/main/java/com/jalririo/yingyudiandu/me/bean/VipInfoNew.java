/*
 * Read-only reply holder: code plus a data block of nine fields. All of them are strings,
 * including the flags and the report count, so callers must compare or parse them themselves.
 */
package com.jalririo.yingyudiandu.me.bean;

/**
 * Reply of USER_GETVIPINFO: VIP state plus the CDN and OSS hosts the app falls back between.
 */
public class VipInfoNew {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String vip_config;
        private String isvip_old;
        private String isvip_ad;
        private String ip;
        /**
         * Hosts come in pairs, one CDN and one OSS, for user files and again for content files;
         * both halves of each pair are kept so a caller can switch between them.
         */
        private String cdn_url_user;
        private String oss_url_user;
        private String cdn_url_content;
        private String oss_url_content;
        private String msg_report_num;

        public String getVip_config() {
            return vip_config;
        }

        public String getIsvip_old() {
            return isvip_old;
        }

        public String getIsvip_ad() {
            return isvip_ad;
        }

        public String getIp() {
            return ip;
        }

        public String getCdn_url_user() {
            return cdn_url_user;
        }

        public String getOss_url_user() {
            return oss_url_user;
        }

        public String getCdn_url_content() {
            return cdn_url_content;
        }

        public String getOss_url_content() {
            return oss_url_content;
        }

        public String getMsg_report_num() {
            return msg_report_num;
        }
    }
}
