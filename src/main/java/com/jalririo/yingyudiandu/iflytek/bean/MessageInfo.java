package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * EventBus message; type 2 means the app was entered again.
 */
public class MessageInfo {
    private final int type;

    public MessageInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
