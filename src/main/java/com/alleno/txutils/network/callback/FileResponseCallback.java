package com.alleno.txutils.network.callback;

import java.io.File;

/**
 * 文件下载回调，成功时得到下载好的文件
 */
public abstract class FileResponseCallback extends SingleFileResponseCallback<File> {
}
