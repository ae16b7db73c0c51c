/*
 * Gives the electronic signature screen two entries: one for certificate handling and one that
 * opens CASignEditActivity. cartDown asks the signing SDK whether a local certificate exists. If
 * one does, it opens the SDK's certificate screen. Otherwise it starts a download through CATools.
 * Each callback parses its JSON string into CAResultBean with GsonUtils and may toast the bean's
 * message. If parsing gives null, the callback shows nothing.
 */
package com.alleno.njch_hospital.module.setting.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener
import com.alleno.njch_hospital.R
import com.alleno.njch_hospital.common.base.BaseTitleActivity
import com.alleno.njch_hospital.module.ca.CATools
import com.alleno.njch_hospital.module.ca.model.CAResultBean
import com.alleno.txutils.util.GsonUtils
import com.alleno.txutils.util.ToastUtils
import kotlin.jvm.JvmStatic

class CAManagerActivity : BaseTitleActivity() {

    override fun initData() {

    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_cart_down).setOnClickListener { cartDown() }
        // CASignEditActivity.start checks for a local certificate itself and shows a toast instead
        // of opening when none exists.
        findViewById<LinearLayout>(R.id.ll_cart_draw_sign).setOnClickListener { CASignEditActivity.start(this) }

    }




    override fun setTitleName(titleName: TextView) {
        titleName.text = "电子签名"
    }

    private fun cartDown() {
        val existsCert = BJCASDK.getInstance().existsCert(this)
        if (existsCert) {
            // The SDK returns its result as a JSON string, which arrives in the listener as it.
            BJCASDK.getInstance().showCertActivity(this, "YOUR_BJCA_CLIENT_ID", YWXListener {
                val resultBean = GsonUtils.fromJson(it, CAResultBean::class.java)
                if (resultBean != null) {
                    // Status "0" counts as success and shows nothing; any other status, including
                    // a null one, shows the message.
                    if (!TextUtils.equals(resultBean.status, "0")) {
                        ToastUtils.show(resultBean.message)
                    }
                }

            })
        } else {
            // onSuccess and onError both toast the parsed message, so success and failure differ
            // to the user only by that text.
            CATools.getInstance().certDown(this, object : CATools.OnSignCallBack {
                override fun onSuccess(msg: String, devMsg: String, stampPic: String) {
                    val resultBean = GsonUtils.fromJson(msg, CAResultBean::class.java)
                    if (resultBean != null) {
                        ToastUtils.show(resultBean.message)
                    }
                }

                override fun onError(msg: String, devMsg: String) {
                    val resultBean = GsonUtils.fromJson(msg, CAResultBean::class.java)
                    if (resultBean != null) {
                        ToastUtils.show(resultBean.message)
                    }
                }

            })
        }
    }

    companion object {
        /**
         * 开启当前界面
         */
        @JvmStatic
        fun start(activity: Activity) {
            // Plain Intent with no extras, so the screen needs no input from its caller.
            activity.startActivity(Intent(activity, CAManagerActivity::class.java))
        }
    }

    override fun getViewByXml(): Int = R.layout.activity_c_a_manager
}
