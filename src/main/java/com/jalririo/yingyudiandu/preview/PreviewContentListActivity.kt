/*
 * Shows a list of items for the category id passed in the intent, fetched with one GET request. A
 * tapped item opens in X5WebActivity with a detail URL built from its subid and type. onCreate
 * runs in a fixed order: extras are read before the title bar uses title, and the adapter is
 * attached before the request fills it. Errors go through a lazily bound MultiStatePageManager,
 * while empty results bind a state to the list itself.
 */
package com.jalririo.yingyudiandu.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity
import com.jalririo.yingyudiandu.preview.adapter.PreviewContentListAdapter
import com.jalririo.yingyudiandu.preview.bean.PreviewContentListBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

/**
 * description: 课文列表
 */
class PreviewContentListActivity : ShareBaseActivity() {

    /**
     * Filled from the "cid" extra. A missing extra leaves 0, which is still sent in the request.
     */
    private var cid:Int =0
    /**
     * Declared lateinit, so initData must assign it before initTitle reads it.
     */
    private lateinit var title:String
    /**
     * Bound on first use, which here is the first response or error callback.
     */
    private val state: MultiStatePageManager by lazy { bindMultiState() }
    private val previewContentListAdapter by lazy { PreviewContentListAdapter(mContext) }
    private val recyclerViewContentList by lazy<RecyclerView> { findViewById(R.id.recyclerViewContentList) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_content_list)
        // Registers this instance with MyApplication. The close button later calls exit_preview on
        // the same application object.
        MyApplication.getInstance().addActivity_preview(this)
        initData()
        initTitle()
        initView()
        getPreviewContentList()
    }

    private fun initData() {
        val extras = intent.extras
        // Both extras fall back to defaults when the intent has no bundle or the key is absent.
        cid = extras?.getInt("cid")?:0
        title = extras?.getString("title")?:""
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(mContext)
        recyclerViewContentList.layoutManager = layoutManager
        recyclerViewContentList.adapter = previewContentListAdapter
        previewContentListAdapter.setOnItemClickListener { _, position ->
            //防快速点击
            if (!SystemUtil.isFastClick(position)) {
                return@setOnItemClickListener
            }
            val intent = Intent(mContext, X5WebActivity::class.java)
            val bundle = Bundle()
            // Only types 1 and 4 set the addAdBottom and addWatermark flags. Other types open the
            // page without them.
            if (previewContentListAdapter.dataList[position].getType() == 1||previewContentListAdapter.dataList[position].getType() == 4) {
                //添加底部广告条
                bundle.putBoolean("addAdBottom", true)
                //添加水印
                bundle.putBoolean("addWatermark", true)
            }
            // Example: subid 12 with type 4 gives k_webUrl followed by
            // "/preview/detail.html?sid=12&type=4".
            bundle.putString("URL", GetHostBean.Urls.instance.k_webUrl +"/preview/detail.html?sid="+ previewContentListAdapter.dataList[position].getSubid()+"&type="+previewContentListAdapter.dataList[position].getType())
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
    private fun initTitle() {

        val tv_home_title = findViewById<TextView>(R.id.tv_home_title)
        val iv_back = findViewById<ImageView>(R.id.iv_web_back)
        val iv_home_off = findViewById<ImageView>(R.id.tv_web_off)
        val iv_home_share = findViewById<ImageView>(R.id.iv_ceping_home_share)

        tv_home_title.text = title
        iv_home_share.visibility = View.VISIBLE
        // The share popup is anchored to the view with id parent.
        iv_home_share.setOnClickListener {
            initSharePopupWindow(findViewById(R.id.parent))
        }
        iv_back.setOnClickListener {
            finish()
        }
        iv_home_off.setOnClickListener {
            MyApplication.getInstance().exit_preview()
        }
    }

    fun getPreviewContentList() {
        val params: MutableMap<String, String> = HashMap()
        // uid and key come from stored user preferences and are sent together with cid as query
        // parameters.
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["cid"] = cid.toString()

        //请求头
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils
            .get()
            .url(NetConfig.PREVIEW_CONTENT_LIST)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Shows the error page, whose retry action calls this method again and repeats
                    // the whole request.
                    state.showError(mContext) {
                        getPreviewContentList()
                    }
                }
                override fun onResponse(response: String, id: Int) {
                    // The success state is shown before parsing, so even an empty or non-2000
                    // response hides the error page.
                    state.showSuccess(mContext)
                    val gson = Gson()
                    val previewContentListBean: PreviewContentListBean = gson.fromJson(response, PreviewContentListBean::class.java)
                    when (previewContentListBean.getCode()) {
                        2000 -> {
                            // The list is set only when data and its list are both present and
                            // non-empty. Any missing piece falls through to the empty state.
                            if (previewContentListBean.getData() != null && previewContentListBean.getData()!!.getList() != null && previewContentListBean.getData()!!.getList().isNotEmpty()) {
                                //解析成功
                                previewContentListAdapter.setDataList(previewContentListBean.getData()?.getList())
                            }else{
                                // The empty state is bound to the RecyclerView itself, separate
                                // from the activity-level state.
                                recyclerViewContentList.bindMultiState().empty()
                            }
                        }

                        2001 -> {
                            recyclerViewContentList.bindMultiState().empty()
                        }

                        else ->
                            ToastUtil.showShort(applicationContext, previewContentListBean.getMsg())
                    }
                }
            })

    }


}
