/*
 * Shows a user's place in the answer queue for one square post and lets them spend points to move
 * up or recharge points. onCreate reads the post id, title and origin from the intent extras, sets
 * the title bar, then calls getUrgentInfo. Each successful reply to getUrgentInfo is stored in
 * squareUrgentInfoBean and passed to initView, which fills the texts and attaches the click
 * handlers. The urgent button leads either to urgentService or to the payment screen. A successful
 * urgent request, or a return from payment flagged through ref, calls getUrgentInfo again, so the
 * page always redraws from fresh server data.
 */
package com.jalririo.yingyudiandu.square

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.bean.MyDataBean
import com.jalririo.yingyudiandu.pay.WXPayActivity
import com.jalririo.yingyudiandu.square.bean.SquareUrgentInfoBean
import com.jalririo.yingyudiandu.square.utils.BackgroundSpan
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.Util
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.youjingjiaoyu.upload.utils.AppUtils
import okhttp3.Call
import android.content.Intent

class SquareUrgentActivity : BaseActivity() {
    /**
     * Injected in onCreate before the first request, because both network callbacks switch it
     * between its error and success states.
     */
    private lateinit var multiStatePageManager: MultiStatePageManager

    /**
     * Set to true just before opening WXPayActivity. onResume then refetches exactly once on
     * return and clears the flag. It stays false on the first onResume after onCreate, so the
     * initial load is not duplicated.
     */
    private var ref = false
    /**
     * Latest queue reply. The urgent button's dialog reads the points balance and the cost from
     * here, not from the strings passed to initView.
     */
    private var squareUrgentInfoBean: SquareUrgentInfoBean? = null
    private var squareId = ""
    private var title = ""
    /**
     * Origin marker. Only "0" makes the view button open SquareContentActivity; any other value
     * just closes this screen.
     */
    private var from = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_urgent)
        // Registers this activity with the application, whose exit_square is what the close button
        // in initTitle calls.
        MyApplication.getInstance().addActivity_square(this)
        multiStatePageManager = MultiStatePageManager.inject(mContext)
        val bundle = intent.extras
        if (bundle != null) {
            // Each key is read only if present, so a missing extra keeps the field's default:
            // empty id, empty title, or "0".
            if (bundle.containsKey("squareId")) {
                squareId = bundle.getString("squareId", "")
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title", "")
            }
            if (bundle.containsKey("from")) {
                from = bundle.getString("from", "0")
            }
        }
        initTitle()
        getUrgentInfo()
    }

    private fun initTitle() {
        val tv_home_title = findViewById<TextView>(R.id.tv_home_title)
        val iv_back = findViewById<ImageView>(R.id.iv_web_back)
        val tv_web_off = findViewById<ImageView>(R.id.tv_web_off)
        // An empty or missing title falls back to the fixed heading in the else branch.
        if (StringUtils.isNotEmpty(title)) {
            tv_home_title.text = title
        } else {
            tv_home_title.text = "我要加急"
        }
        iv_back.setOnClickListener { finish() }
        tv_web_off.setOnClickListener { MyApplication.getInstance().exit_square() }
    }

    override fun onResume() {
        super.onResume()
        // Reset before fetching, so a later resume without a new payment trip does not refetch
        // again.
        if (ref) {
            ref = false
            getUrgentInfo()
        }
    }

    /**
     * num is the count of people ahead, pay_rush the points one urgent use costs, and integral the
     * user's current points. All three are server strings that are parsed with toInt where needed.
     * The method can run many times, and each call replaces the click listeners set by the
     * previous call.
     */
    private fun initView(num: String, pay_rush: String, integral: String) {
        val linearlayout_content = findViewById<LinearLayout>(R.id.linearlayout_content)
        linearlayout_content.visibility = View.VISIBLE
        val textview_urgent = findViewById<TextView>(R.id.textview_urgent)
        textview_urgent.setOnClickListener {
            if (SystemUtil.isFastClick(textview_urgent.hashCode())) {
                //为了防止暴力点击，设置立即加急按钮不能连续点击
                val isLogin = Util.IsLogin(mContext)
                if (isLogin) {
                    // A count of zero or less means the user is already first, so no dialog is
                    // shown.
                    if (num.toInt() <= 0) {
                        ToastUtil.showShort(applicationContext, "你已经排在第1位了，不可以再使用加急服务")
                        return@setOnClickListener
                    }
                    // A missing bean or field counts as 0. If both are missing, 0 <= 0 holds, so
                    // the confirm path is chosen.
                    val user_num: Int =
                        squareUrgentInfoBean?.data?.integral?.toInt() ?: 0
                    val need_num: Int =
                        squareUrgentInfoBean?.data?.pay_rush?.toInt() ?: 0
                    // Example: with 30 points and a cost of 50, 50 <= 30 is false. The dialog then
                    // asks for a recharge and the button reads "立即充值" instead of "确认".
                    val str = if (need_num <= user_num)
                        "加急服务将扣除你" + need_num + "积分，请确定需要使用此服务"
                    else
                        "加急服务将扣除你" + need_num + "积分，你当前积分不足" + need_num + "，如果要使用此服务，需要进行积分充值"
                    val yesbt = if (need_num <= user_num) "确认" else "立即充值"

                    val builder = AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, str)
                        .setText(R.id.buyactivity_sure, yesbt)
                        .setText(R.id.buyactivity_cancel, "取消")
                        .show()
                    // With enough points this sends the urgent request. Otherwise it marks ref so
                    // onResume refetches after the payment screen closes. The dialog is dismissed
                    // in both cases.
                    builder.setOnClickListener(R.id.buyactivity_sure) { _ ->
                        if (need_num <= user_num)
                            urgentService()
                        else {
                            ref = true
                            startActivity(Intent(this, WXPayActivity::class.java))
                        }
                        builder.dismiss()
                    }
                    builder.setOnClickListener(R.id.buyactivity_cancel) { _ -> builder.dismiss() }
                }
            }
        }

        val textview_view = findViewById<TextView>(R.id.textview_view)
        textview_view.setOnClickListener {
            // When from is "0", the post page is opened with the same squareId and this screen
            // finishes, so back navigation does not return here.
            if (from == "0") {
                val intent = Intent(mContext, SquareContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("squareId", squareId)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            } else {
                finish()
            }
        }

        val textview_recharge = findViewById<TextView>(R.id.textview_recharge)
        textview_recharge.setOnClickListener {
            if (SystemUtil.isFastClick(textview_recharge.hashCode())) {
                //为了防止暴力点击，设置立即充值按钮不能连续点击
                val isLogin = Util.IsLogin(this)
                if (isLogin) {
                    val builder = AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                        .setText(R.id.buyactivity_sure, "去充值")
                        .setText(R.id.buyactivity_cancel, "再想想")
                        .show()
                    // Besides marking ref for the refetch in onResume, this stores "1" under
                    // home_userinfo_refresh, the same flag urgentService sets after a successful
                    // use.
                    builder.setOnClickListener(R.id.buyactivity_sure) { _ ->
                        ref = true
                        SharepUtils.setString_info(
                            mContext,
                            "1",
                            "home_userinfo_refresh"
                        )
                        startActivity(Intent(this, WXPayActivity::class.java))
                        builder.dismiss()
                    }
                    builder.setOnClickListener(R.id.buyactivity_cancel) { _ -> builder.dismiss() }
                }

            }
        }

        val textview_wait = findViewById<TextView>(R.id.textview_wait)
        val textview_tips = findViewById<TextView>(R.id.textview_tips)

        val str4_content: String
        // Only a positive queue count shows the wait line and the cost tip. Otherwise both views
        // are removed from the layout with GONE and the text says the user is first.
        if (num.toInt() > 0) {
            textview_wait.visibility = View.VISIBLE
            textview_tips.visibility = View.VISIBLE
            val str1 = "前面还有" + num + "人在等待"
            val str2 = "请注意：加急服务将扣除" + pay_rush + "积分"
            textview_wait.text = setWaitSpan(str1, num)
            textview_tips.text = str2
            str4_content = "你前面还有" + num + "人在等待老师的回复，如果你的问题很着急，可以选择“加急服务”，加急后，可以减少排队时间，“加急服务”可以使用多次，直到你排第1位。"
        } else {
            textview_wait.visibility = View.GONE
            textview_tips.visibility = View.GONE
            str4_content = "你已经排在第1位了，请耐心等待老师的回复"
        }
        val textview_content = findViewById<TextView>(R.id.textview_content)
        textview_content.text = str4_content

        val textview_point = findViewById<TextView>(R.id.textview_point)  //积分
        val str1 = "你当前的积分为 $integral 分"
        // The points number is colored with the app's main color inside the sentence.
        textview_point.text = setUserPointSpan(ContextCompat.getColor(mContext, R.color.main_color), str1, integral)
    }

    /**
     * Colors the first occurrence of num in content. Example: for "你当前的积分为 30 分", indexOf finds
     * "30" at 8, so the span covers 8 to 10. The sentence has no earlier digits, so the first
     * match is the number itself.
     */
    private fun setUserPointSpan( color: Int, content: String, num: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(content)
        val span = ForegroundColorSpan(color)
        val start: Int = content.indexOf(num)
        ssb.setSpan(span, start, start + num.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Enlarges the queue count to 40dp and then puts one BackgroundSpan on each digit. Example:
     * for "前面还有12人在等待", the count starts at index 4, the size span covers 4 to 6, and the digit
     * spans cover 4 to 5 and 5 to 6. The prefix has no digits, so indexOf finds the count.
     */
    private fun setWaitSpan(content: String, num: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(content)
        val span = AbsoluteSizeSpan(AppUtils.dp2px(40f))
        val start1: Int = content.indexOf(num)
        ssb.setSpan(span, start1, start1 + num.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        // One shared paint for all digits. Its 40dp size matches the size span, so measureText
        // gives each digit's drawn width for its BackgroundSpan.
        val number = TextPaint()
        number.textSize = AppUtils.dp2px(40f).toFloat()
        number.color = ContextCompat.getColor(mContext, R.color.text_666666)
        number.textAlign = Paint.Align.CENTER
        for (i in num.indices) {
            // Each digit span receives a white color, the shared paint, the digit's measured
            // width, the digit itself and a 4dp value.
            val numberSpan = BackgroundSpan(
                ContextCompat.getColor(mContext, R.color.white), number, number.measureText(
                    num[i].toString()
                ).toInt(), num[i].toString(), AppUtils.dp2px(4f)
            )
            ssb.setSpan(numberSpan, start1 + i, start1 + i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    /**
     * Spends points on moving this post up. It sends the user id, key and post id, using pid as
     * the post id parameter name, unlike id in getUrgentInfo.
     */
    private fun urgentService() {
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["pid"] = squareId
        val headers: MutableMap<String?, String?> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils.get()
            .url(NetConfig.ASK_JIAJI_BUY)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // A failed request shows the error page. Retry repeats this same request, and
                    // the finish action closes the screen.
                    multiStatePageManager.error()
                    hideKeyboard(findViewById<ViewGroup>(android.R.id.content))
                    setStatusBar()
                    multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener {
                        urgentService()
                    })
                    multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener {
                        finish()
                    })
                }

                override fun onResponse(response: String, id: Int) {
                    setStatusBar_mainColor()
                    // Any reply, whatever its code, first clears the error state before the code
                    // is checked.
                    multiStatePageManager.success()
                    val resultBean: MyDataBean = Gson().fromJson(response, MyDataBean::class.java)
                    when (resultBean.code) {
                        2000 -> {
                            // On success the home refresh flag is stored as "1" and result 1 is
                            // set for the caller. The queue data is then refetched so the page
                            // shows the new position and balance.
                            SharepUtils.setString_info(
                                mContext,
                                "1",
                                "home_userinfo_refresh"
                            )
                            setResult(1)
                            getUrgentInfo()
                            ToastUtil.showShort(applicationContext, resultBean.msg)
                        }
                        // Code 2099 means the account signed in elsewhere. The login is reset and
                        // a dialog asks the user to log in again.
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(this@SquareUrgentActivity, "检测到账号在其他设备登录，请重新登录", 1)
                        }
                        else -> ToastUtil.showShort(applicationContext, resultBean.msg)
                    }
                }
            })
    }

    /**
     * Loads the queue position, cost and balance for squareId. Only code 2000 rebuilds the page,
     * so the content stays hidden until a successful reply arrives.
     */
    private fun getUrgentInfo() {
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["id"] = squareId
        val headers: MutableMap<String?, String?> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils.get()
            .url(NetConfig.ASK_ASK_RANK_INFO)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                // A network failure shows the error page. Retry calls getUrgentInfo again, and the
                // finish action closes the screen.
                override fun onError(call: Call, e: Exception, id: Int) {
                    multiStatePageManager.error()
                    hideKeyboard(findViewById<ViewGroup>(android.R.id.content))
                    setStatusBar()
                    multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener {
                        getUrgentInfo()
                    })
                    multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener {
                        finish()
                    })
                }

                override fun onResponse(response: String, id: Int) {
                    setStatusBar_mainColor()
                    multiStatePageManager.success()
                    val gson = Gson()
                    // The bean is replaced before the code is checked, so even an error reply
                    // becomes the data the urgent button's dialog reads next.
                    squareUrgentInfoBean = gson.fromJson(response, SquareUrgentInfoBean::class.java)
                    when (squareUrgentInfoBean!!.code) {
                        2000 -> {
                            val num = squareUrgentInfoBean!!.data.num
                            val pay_rush = squareUrgentInfoBean!!.data.pay_rush
                            val jifen = squareUrgentInfoBean!!.data.integral
                            // The raw strings go to initView unchanged, and the number parsing
                            // happens there.
                            initView(num, pay_rush, jifen)
                        }
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(this@SquareUrgentActivity, "检测到账号在其他设备登录，请重新登录", 1)
                        }
                        else -> ToastUtil.showShort(applicationContext, squareUrgentInfoBean!!.msg)
                    }
                }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that comes back with request code 1 and result code 1 triggers another
        // urgent request. Every other result is ignored.
        if (requestCode == 1 && resultCode == 1) {
            urgentService()
        }
    }
}
