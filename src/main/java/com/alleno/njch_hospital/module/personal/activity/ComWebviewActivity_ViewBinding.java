/*
 * Binds the WebView, title text and back icon of a ComWebviewActivity by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is missing or the view has another type, and it names the field in the message.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class ComWebviewActivity_ViewBinding implements Unbinder
{
    private ComWebviewActivity target;

    public ComWebviewActivity_ViewBinding(ComWebviewActivity target)
    {
        this(target,target.getWindow().getDecorView());
    }

    public ComWebviewActivity_ViewBinding(ComWebviewActivity target,View source)
    {
        this.target=target;

        target.webviewCommon=Utils.findRequiredViewAsType(source,R.id.webview_common,"field 'webviewCommon'",WebView.class);
        target.tvTitle=Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tvTitle'",TextView.class);
        target.ivLeft=Utils.findRequiredViewAsType(source,R.id.iv_left,"field 'ivLeft'",ImageView.class);
    }

    @Override
    public void unbind()
    {
        ComWebviewActivity comWebviewActivity=this.target;
        if(comWebviewActivity==null)
        {
            // A second unbind throws here instead of clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }else
        {
            // target is cleared before the fields, so any later unbind call fails at the check
            // above.
            this.target=null;
            comWebviewActivity.webviewCommon=null;
            comWebviewActivity.tvTitle=null;
            comWebviewActivity.ivLeft=null;
        }
    }
}
