/*
 * Displays the user's personal stamp image and lets the user redraw it. initData reads the stored
 * stamp from the signing SDK and passes it to showStampPic. The right title button calls signEdit,
 * whose drawStamp callback sends a successful result's stampPic through the same method. The
 * companion start opens the screen only when a local certificate exists and otherwise shows a
 * toast. showStampPic treats the stamp string as Base64-encoded image bytes.
 */
package com.alleno.njch_hospital.module.setting.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alleno.njch_hospital.R
import com.alleno.njch_hospital.common.base.BaseTitleActivity
import com.alleno.njch_hospital.module.ca.model.CAResultBean
import com.alleno.txutils.config.TxRouter
import com.alleno.txutils.util.GsonUtils
import com.alleno.txutils.util.ToastUtils

@Route(path = TxRouter.CASignEditActivity)
class CASignEditActivity : BaseTitleActivity() {
/**
 * Passed as the client id argument to drawStamp.
 */
private val mClientId = "YOUR_BJCA_CLIENT_ID"
    override fun initData() {
        /***
         * 获取用户个人图片印章(个人图标)
         */
        val stampPic = BJCASDK.getInstance().getStampPic(this)
        // A null or empty stamp hides the image view and shows a "not set" toast, so opening the
        // screen with no stamp gives that toast at once.
        showStampPic(stampPic)
    }

    override fun setTitleName(titleName: TextView) {
        titleName.text = "查看 / 修改个人签章"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "修改"
        tvRight.setOnClickListener{
            signEdit()
        }
    }

    private fun signEdit() {
        BJCASDK.getInstance().drawStamp(this, mClientId, YWXListener {
            val resultBean = GsonUtils.fromJson(it, CAResultBean::class.java)
            if (resultBean != null) {
                // Only status "0" refreshes the image. Any other status shows the message as a
                // toast. A null bean gives no feedback at all.
                if (TextUtils.equals(resultBean.status, "0")) {
                    showStampPic(resultBean.stampPic)
                }  else {
                    ToastUtils.show(resultBean.message)
                }
            }

        })
    }

    override fun initView() {
    }

    companion object {
        /**
         * 开启当前界面
         */
        fun start(activity: Activity) {
            val existsCert = BJCASDK.getInstance().existsCert(activity)
            // The certificate check lives only in this helper, and the activity itself does not
            // repeat it.
            if (existsCert) activity.startActivity(Intent(activity, CASignEditActivity::class.java))
            else ToastUtils.show("本地证书不存在，请先下载")
        }
    }

    /**
     * 显示图片
     */
    private fun showStampPic(stampPic : String?){
        if (stampPic.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.ivSignShow).visibility = View.GONE
            ToastUtils.show("用户个人签章图片未设置～")
        }
        else{
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
            val bitmapArray = Base64.decode(stampPic, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a decodable image.
            // setImageBitmap(null) then clears the view, and the next line still makes it visible.
            val decodeByteArray = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            findViewById<ImageView>(R.id.ivSignShow).setImageBitmap(decodeByteArray)
            findViewById<ImageView>(R.id.ivSignShow).visibility = View.VISIBLE
        }
    }

    override fun getViewByXml(): Int = R.layout.activity_c_a_sign_edit
}
