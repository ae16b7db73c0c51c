/*
 * Shows details of the topmost tiny app and lets the user share it. initView looks up the text
 * views, logo and share button. initData writes into those views, so it needs initView to have run
 * first. It fills the logo and version straight from the local app info returned by HybridTools,
 * then asks TxHomeManager for the name, intro and developer by app id. Sharing opens a WeChat and
 * Moments board, with a loading dialog that stays up while a share is running.
 */
package com.alleno.njch_hospital.module.hybrid.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.alleno.njch_hospital.R
import com.alleno.njch_hospital.common.base.BaseTitleActivity
import com.alleno.njch_hospital.manager.TxHomeManager
import com.alleno.njch_hospital.module.hybrid.HybridTools
import com.alleno.njch_hospital.network.callback.MyResponseCallback
import com.alleno.njch_hospital.utils.ImageView.ImageUtils
import com.alleno.njch_hospital.widget.LoadingDialog
import com.alleno.txutils.log.TxLog
import com.alleno.txutils.network.exception.TxException
import com.alleno.txutils.network.model.AboutTinyAppBean
import com.alleno.txutils.network.model.HttpResultNew
import com.alleno.txutils.util.GsonUtils
import com.alleno.txutils.util.StringUtils
import com.alleno.txutils.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig

class AboutTinyAppActivity : BaseTitleActivity() {

    @BindView(R.id.tv_app_name)
    lateinit var tvAppName: TextView 
    @BindView(R.id.tv_app_intro)
    lateinit var tvAppIntro: TextView 
    @BindView(R.id.tv_app_version)
    lateinit var tvAppVersion: TextView 
    @BindView(R.id.tv_app_server)
    lateinit var tvAppServer: TextView 

    @BindView(R.id.iv_logo)
    var ivLogo: ImageView? = null

    var loadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Starts the screen with no extras, because initData picks the app to show on its own from
         * HybridTools.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AboutTinyAppActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getViewByXml(): Int {
        return R.layout.activity_about_tiny_app
    }

    override fun setTitleName(titleName: TextView) {
        titleName.text = "关于"
    }

    override fun initView() {
        tvAppName = findViewById(R.id.tv_app_name)
        tvAppIntro = findViewById(R.id.tv_app_intro)
        tvAppVersion = findViewById(R.id.tv_app_version)
        tvAppServer = findViewById(R.id.tv_app_server)
        ivLogo = findViewById(R.id.iv_logo)

        val tvShare: TextView = findViewById(R.id.tv_share)
        tvShare.setOnClickListener { openShare() }
    }

    override fun initData() {
        // This local info supplies the icon, version and app id, while the remaining fields wait
        // for the network reply.
        val shareAppInfo = HybridTools.getTopTinyAppInfo()

        TxLog.e("关于小程序AppInfo： " + GsonUtils.toJson(shareAppInfo))

        // With an empty icon URL the image is left untouched, so the logo view keeps whatever the
        // layout sets.
        if (!TextUtils.isEmpty(shareAppInfo.icon_url)) {
            ImageUtils.getInstance().setView(this, ivLogo, shareAppInfo.icon_url, R.mipmap.logo)
        }
        if(tvAppVersion!=null) {
            // For example, a version of "1.2.0" shows as "Version 1.2.0".
            tvAppVersion.text = String.format("Version %s", shareAppInfo.version)
        }

        // The pending request is kept in mCall and handed to addCall so the base activity can
        // track it.
        mCall = TxHomeManager.getTinyAppInfo(shareAppInfo.app_id, object : MyResponseCallback<HttpResultNew<AboutTinyAppBean>>() {
            override fun onSuccess(result: HttpResultNew<AboutTinyAppBean>) {
                // Only code 0 counts as success. Any other code goes through onError with the
                // server message, so the user sees it as a toast.
                if (result.code == 0) {
                    val data = result.data
                    if (tvAppName != null) {
                        // data may be null, so each field is passed as a nullable value through
                        // StringUtils.deal before being set.
                        tvAppName.text = StringUtils.deal(data?.name)
                    }
                    if (tvAppIntro != null) {
                        tvAppIntro.text = StringUtils.deal(data?.intro)
                    }
                    if (tvAppServer != null) {
                        tvAppServer.text = StringUtils.deal(data?.developer_name)
                    }
                } else {
                    onError(TxException(result.message))
                }
            }

            override fun onError(e: TxException) {
                // Both transport failures and non-zero result codes end here, with no retry.
                ToastUtils.show(e.detailMessage)
            }

        })
        addCall(mCall)
    }

    /**
     * 打开分享面板
     */
    private fun openShare() {
        val thumb: UMImage = UMImage(this, "")
        val image: UMImage = thumb.also { thumb.setThumb(it) }

        // The board offers only WeChat and WeChat Moments, and its page indicator is hidden by the
        // config passed to open.
        ShareAction(this@AboutTinyAppActivity)
            .withMedia(image)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setCallback(object : UMShareListener {
                override fun onStart(media: SHARE_MEDIA) {
                    TxLog.e("UShare: onStart:" + media)
                    // Each share start replaces the previous dialog. The listener callbacks and
                    // onPause dismiss it.
                    loadingDialog?.dismiss()
                    loadingDialog = LoadingDialog(this@AboutTinyAppActivity)
                    loadingDialog?.show()
                }

                override fun onResult(media: SHARE_MEDIA) {
                    TxLog.e("UShare: onResult:" + media)
                    // Each terminal callback (result, error, cancel) dismisses the dialog created
                    // in onStart.
                    loadingDialog?.dismiss()
                }

                override fun onError(media: SHARE_MEDIA, t: Throwable) {
                    TxLog.e("UShare: onError:" + media.toString() + "===throwable:" + t.message)
                    loadingDialog?.dismiss()
                }

                override fun onCancel(media: SHARE_MEDIA) {
                    TxLog.e("UShare: onCancel:" + media)
                    loadingDialog?.dismiss()
                }
            })
            .open(ShareBoardConfig().setIndicatorVisibility(false))
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen, for example to switch to the share target app, also closes the
        // dialog.
        loadingDialog?.dismiss()
    }
}
