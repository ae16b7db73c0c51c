/*
 * Binds webviewCommon of CheckImageWebviewActivity to the webview_common view and sets it back to
 * null on unbind.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CheckImageWebviewActivity_ViewBinding implements Unbinder {
  private CheckImageWebviewActivity target;

  public CheckImageWebviewActivity_ViewBinding(CheckImageWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckImageWebviewActivity_ViewBinding(CheckImageWebviewActivity target, View source) {
    this.target = target;

    // Throws at bind time if webview_common is missing from the layout or is not a WebView.
    target.webviewCommon = Utils.findRequiredViewAsType(source, R.id.webview_common, "field 'webviewCommon'", WebView.class);
  }

  @Override
  public void unbind() {
    CheckImageWebviewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewCommon = null;
  }
}
