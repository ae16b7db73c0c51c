// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * UIKit 界面的 Fragment 基类：记下它要放进的容器 id。
 */
public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
