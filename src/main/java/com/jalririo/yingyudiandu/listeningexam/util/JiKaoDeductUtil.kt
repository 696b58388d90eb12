package com.jalririo.yingyudiandu.listeningexam.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean
import com.jalririo.yingyudiandu.pay.BuyActivity
import com.jalririo.yingyudiandu.pay.GoodsInfoBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils

/**
 * Purchase check before a machine exam question starts: a bought exam (isBuy 1) or a free-trial
 * question (isFree 1) may run; otherwise the question stays closed.
 */
fun determinePurchaseStart(context: Context, isBuy: Int, isFree: Int, goods: GoodListBean.Data?, callback: (Boolean) -> Unit) {
    if (isBuy == 1 || isFree == 1) {
        callback(true)
    } else {
        ToastUtil.showShort(context, "购买后才能作答本题")
        callback(false)
    }
}

/**
 * Check before the first recording of a question: bought → record; free trial with uses left
 * (freeCount used of totalFreeCount) → record, telling the backend that question id took one use
 * (NEW_LISTENING_EXAM_USE_FREE); else offer the purchase (BuyActivity for request 2, whose result 1
 * the screen treats as bought) and do not record.
 */
fun determinePurchase(context: Context, isBuy: Int, isFree: Int, totalFreeCount: Int, freeCount: Int,
                      goods: GoodListBean.Data?, v: Int, id: String, callback: (Boolean) -> Unit) {
    if (isBuy == 1 || (isFree == 1 && freeCount < totalFreeCount)) {
        if (isBuy != 1) {
            val params = HttpUtils.userParams(context)
            params["id"] = id
            OkHttpUtils.get().url(NetConfig.NEW_LISTENING_EXAM_USE_FREE).params(params).headers(HttpUtils.headers())
                .build().execute(HttpUtils.ignore())
        }
        callback(true)
        return
    }
    callback(false)
    val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure, "去购买").setText(R.id.buyactivity_cancel, "取消")
        .setText(R.id.buyactivity_sure_aler_tv1, "免费次数已用完，购买后继续作答").show()
    dialog.setCancelable(false)
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        dialog.dismiss()
        val info = GoodsInfoBean()
        if (goods != null) {
            info.setGoods_id(goods.id + "")
            info.setGoods_famous(goods.img)
            info.setGoods_type(7)
            info.setGoods_lifespan(goods.days)
            info.setGoods_price_yuan(goods.price)
            val jiKaoInfo = GoodsInfoBean.JiKaoInfo()
            jiKaoInfo.setName(goods.name)
            info.setJiKaoInfo(jiKaoInfo)
        }
        val intent = Intent(context, BuyActivity::class.java).putExtra("goods_info_json", Gson().toJson(info))
        (context as Activity).startActivityForResult(intent, 2)
    }
    dialog.setOnClickListener(R.id.buyactivity_cancel) {
        dialog.dismiss()
        (context as Activity).finish()
    }
}
