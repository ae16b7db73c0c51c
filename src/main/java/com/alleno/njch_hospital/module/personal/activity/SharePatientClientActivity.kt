/*
 * Shows a titled screen whose right-hand title button opens a share board for one remote image.
 * openShare builds the image, uses it as its own thumbnail, limits the board to the WEIXIN and
 * WEIXIN_CIRCLE targets and hides the board's indicator. The share listener and onPause share the
 * loadingDialog field: onStart creates and shows a dialog, and onError, onCancel or onPause
 * dismiss whichever dialog the field holds at that moment.
 */
package com.alleno.njch_hospital.module.personal.activity

import android.view.View
import android.widget.TextView
import com.alleno.njch_hospital.R
import com.alleno.njch_hospital.common.base.BaseTitleActivity
import com.alleno.njch_hospital.widget.LoadingDialog
import com.alleno.txutils.log.TxLog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig

/**
 *@desc  分享到微信
 */
class SharePatientClientActivity : BaseTitleActivity() {

    /**
     * Null until the first onStart, and each onStart replaces it with a new dialog, so only the
     * latest one can still be dismissed.
     */
    var loadingDialog: LoadingDialog? = null

    override fun setTitleName(titleName: TextView) {
        titleName.text = "示例医院"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "分享"
        // The click listener is attached when the base class hands over the title view, so sharing
        // can only be started from the title bar.
        tvRight.setOnClickListener {
            openShare()
        }
    }

    private fun openShare() {
        val umImage = UMImage(
            this,
            "http://assets.example/app/icon/etyy/patient/share/share_patient.png?x-oss-process=image/resize,p_50"
        )
        val config = ShareBoardConfig()
        config.setIndicatorVisibility(false)
        // The image object is passed as its own thumbnail, so the preview comes from the same
        // resized URL.
        umImage.setThumb(umImage)
        val shareAction = ShareAction(this)
        shareAction.withMedia(umImage)
        // The display list decides which targets appear, and the board itself is shown only by the
        // open(config) call at the end of this chain.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(
            object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                    TxLog.e("UShare: onStart:" + share_media)
                    loadingDialog = LoadingDialog(this@SharePatientClientActivity)
                    loadingDialog?.show()
                }

                // This callback only logs and leaves the dialog from onStart showing.
                override fun onResult(share_media: SHARE_MEDIA) {
                    TxLog.e("UShare: onResult:" + share_media)
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    TxLog.e("UShare: onError:" + share_media.toString() + "===throwable:" + throwable.message)
                    loadingDialog?.dismiss()
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    TxLog.e("UShare: onCancel:" + share_media)
                    loadingDialog?.dismiss()
                }
            }
        ).open(config)
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun getViewByXml(): Int = R.layout.activity_share_patient_client

    override fun onPause() {
        super.onPause()
        // Besides the error and cancel callbacks, this closes the loading dialog. Otherwise it
        // stays up until this screen is paused, for example when the chosen app
        // comes to the front.
        loadingDialog?.dismiss()
    }

}
