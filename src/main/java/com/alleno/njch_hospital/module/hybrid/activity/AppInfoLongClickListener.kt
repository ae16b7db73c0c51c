/*
 * Shows an AppInfo as formatted JSON in a dialog on long press, for inspecting tiny app version
 * data.
 */
package com.alleno.njch_hospital.module.hybrid.activity

import android.support.v7.app.AlertDialog
import android.view.View

import com.alipay.mobile.nebula.appcenter.model.AppInfo
import com.alleno.txutils.util.GsonUtils
import com.alleno.txutils.util.StringUtils

class AppInfoLongClickListener(private val activity: AboutTinyAppActivity, private val appInfo: AppInfo) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // The AppInfo is converted to JSON by Gson and then pretty-printed for reading.
        val formatJson = StringUtils.formatJson(GsonUtils.toJson(appInfo))
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle("小程序版本信息")
        dialog.setMessage(formatJson)
        dialog.setNegativeButton("确定", null)
        dialog.show()
        // Returning false leaves the long press unconsumed, so the view's normal handling still
        // runs.
        return false
    }
}
