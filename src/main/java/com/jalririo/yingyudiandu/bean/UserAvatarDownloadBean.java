package com.jalririo.yingyudiandu.bean;

import java.util.List;

/**
 * Reply of USER_AVATAR: msg marks the version of the avatar frame set, data lists the frame images.
 */
public class UserAvatarDownloadBean {
    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String level_img;

        public String getLevel_img() {
            return level_img;
        }
    }
}
