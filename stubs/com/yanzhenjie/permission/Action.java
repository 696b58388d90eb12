/* Stand-in for AndPermission's Action: called with the permissions concerned. */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
