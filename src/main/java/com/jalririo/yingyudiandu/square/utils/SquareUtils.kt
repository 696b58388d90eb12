package com.jalririo.yingyudiandu.square.utils

import android.app.Activity
import android.view.View
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.CheckLoginBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.youjingjiaoyu.upload.utils.AppUtils
import okhttp3.Call

/**
 * Checks with the server (CHECK_LOGIN) that the stored login is still valid before a question is asked, and
 * runs callback only then. Signed in elsewhere (2099) or not logged in: the login dialog, whose login screen
 * answers the activity's onActivityResult under code.
 */
fun getIgnoreInfo(activity: Activity, code: Int, callback: () -> Unit) {
    OkHttpUtils.get().url(NetConfig.CHECK_LOGIN).params(HttpUtils.userParams(activity)).headers(HttpUtils.headers()).build()
        .execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showShort(activity.applicationContext, activity.getString(R.string.server_error))
            }

            override fun onResponse(response: String, id: Int) {
                if (activity.isFinishing) return
                when (Gson().fromJson(response, CheckLoginBean::class.java).code) {
                    2000 -> callback()
                    2099 -> {
                        HttpUtils.AgainLogin2()
                        HttpUtils.showExitLoginDialog(activity, "检测到账号在其他设备登录，请重新登录", code)
                    }
                    else -> HttpUtils.showExitLoginDialog(activity, "请先登录", code)
                }
            }
        })
}

/** Voice bubble width from the recording's length: 70dp for 1 second up to 220dp for a minute. */
fun setSongViewWidth(view: View, seconds: Int) {
    val lp = view.layoutParams
    lp.width = AppUtils.dp2px(70f + 150f * (seconds.coerceIn(1, 60) - 1) / 59f)
    view.layoutParams = lp
}
