/* Stand-in for iFlytek's InitListener: engine init callback. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
