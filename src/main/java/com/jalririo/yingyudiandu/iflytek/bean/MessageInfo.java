package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * EventBus message; type 2 means the app was entered again.
 */
public class MessageInfo {
    private int type;

    public int getType() {
        return type;
    }
}
