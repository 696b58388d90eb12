package com.jalririo.yingyudiandu.base.multistate.expand

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager

/** State manager over this activity's content area. */
fun Activity.bindMultiState(): MultiStatePageManager = MultiStatePageManager.inject(this as Context)

/** State manager over this view (the same one on every call). */
fun View.bindMultiState(): MultiStatePageManager = MultiStatePageManager.inject(this)

/** Error page with retry calling [retry] and close finishing the activity. */
fun MultiStatePageManager.showError(context: Context, retry: () -> Unit) {
    error()
    if (context is BaseActivity) {
        context.hideKeyboard(context.findViewById<ViewGroup>(android.R.id.content))
        context.setStatusBar()
    }
    setListener(MultiStatePageManager.OnRetryEventListener { retry() })
    setListener(MultiStatePageManager.OnFinishEventListener { (context as? Activity)?.finish() })
}

/** Content shown again. */
fun MultiStatePageManager.showSuccess(context: Context) {
    success()
    if (context is BaseActivity) {
        context.setStatusBar_mainColor()
    }
}
