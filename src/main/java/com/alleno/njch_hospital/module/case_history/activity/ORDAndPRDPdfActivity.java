/*
 * Shows an operation-record or pathology-report PDF named by the launching intent, but only once
 * both external-storage permissions are granted. init asks for any missing permission and, once
 * granted, lets the base class start. initView then looks for the file in a pdf_cache folder on
 * external storage and either displays it, shows an error for an empty file, or downloads it. A
 * download returns the PDF as base64, which is written to the cache file (or to a removable card
 * if that fails) and then rendered. pageNumber is shared between the viewer's page callback and
 * every later render.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxExamineManager;
import com.alleno.njch_hospital.module.case_history.model.PdfBean;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.permissions.PermissionTools_j;
import com.alleno.njch_hospital.permissions.PermissionsResultAction_j;
import com.alleno.njch_hospital.utils.SDCardUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * 手术记录/病理报告pdf详情
 */
public class ORDAndPRDPdfActivity extends BaseTitleActivity implements
        OnPageChangeListener, OnLoadCompleteListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Current page reported by the viewer, used as the start page whenever displayFromFile
     * renders; it is 0 until the viewer reports a change, so the first render opens the first
     * page.
     */
    Integer pageNumber = 0;

    String fileName;
    /**
     * Set in initView and replaced in savePdfFile when the write falls back to a removable card,
     * so it names the file last looked up or written.
     */
    File pdfFile;

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    /**
     * The page count is ignored; the method exists because this activity is passed to onLoad in
     * displayFromFile.
     */
    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_medical_pdf;
    }

    @Override
    public void initData() {

    }
    /**
     * The same array is used to check, request and evaluate the result, so both permissions must
     * be held before the screen loads.
     */
    public final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void init() {
        // When either permission is missing, the base init is skipped and only resumes through
        // permissionsResult after the user answers.
        if (PermissionTools_j.getInstance().lacksPermission(this, PERMISSIONS)) {
            PermissionTools_j.getInstance().requestPermissions(this, PERMISSIONS);
        } else {
            super.init();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-evaluates the permissions after any activity result, so returning from another screen
        // repeats the same granted-or-denied decision.
        permissionsResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsResult();
    }

    private void permissionsResult() {
        // On grant, init runs again and now reaches super.init. On denial, a dialog is shown and
        // its button finishes the activity, so the screen never loads without both permissions.
        PermissionTools_j.getInstance().onRequestPermissionsResult(this, PERMISSIONS, new PermissionsResultAction_j() {
            @Override
            public void onGranted() {
                init();
            }

            @Override
            public void onDenied() {
                PermissionTools_j.showMissingPermissionDialog(ORDAndPRDPdfActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });

    }
    @Override
    public void initView() {
        // key1 is run through StringUtils.formatSecName before being used as the file name inside
        // pdf_cache.
        fileName = StringUtils.formatSecName(getIntent().getStringExtra("key1"));
        pdfFile = new File(getPdfCacheDir(), fileName);
        if (pdfFile.exists()) {// 本地有pdf文件
            // A cached file of zero bytes is treated as no data and is not downloaded again, so
            // the error shows on every later open under that name.
            if (pdfFile.length()==0){
                showError("暂无相关数据");
            }else{
                displayFromFile(pdfFile);
            }
        } else {
            download();
        }
    }

    @Override
    protected void setTitleName(TextView tvCenter) {
        tvCenter.setText(getIntent().getStringExtra("title"));
    }

    private void download() {
        // key2 is the report or record number sent with the request.
        String reportNo = getIntent().getStringExtra("key2");
        String from = getIntent().getStringExtra("from");//ord 手术记录 prd 病理报告

        MyResponseCallback<HttpResultNew<PdfBean>> callBack = new MyResponseCallback<HttpResultNew<PdfBean>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PdfBean>> call) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(HttpResultNew<PdfBean> result) {
                // The PDF arrives as a base64 string; if the data object or the string is missing,
                // the no-data message is shown and nothing is written.
                if (result.getData() != null && result.getData().getPdf_base64() != null) {
                    savePdfFile(result.getData().getPdf_base64());
                } else {
                    showError("暂无相关数据");
                }
                // The loading dialog is dismissed after either branch, so it also closes when no
                // PDF came back.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException e) {
                showError(e.getDetailMessage());
            }
        };
        // Only "ord" and "prd" start a request; an empty, null or other value leaves the screen
        // with no request, no loading dialog and no error.
        if (!TextUtils.isEmpty(from)) {
            switch (from) {
                case "ord":
                    // The call is kept in mCall, an inherited field.
                    mCall = TxExamineManager.getOperationRecordDetail(reportNo, callBack);
                    break;
                case "prd":
                    mCall = TxExamineManager.getPathologicalReportDetailPdf(reportNo, callBack);
                    break;
            }
        }
    }

    private void showSnakeBar(String content) {
        if (pdfView != null) {
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed; nothing is shown when
            // pdfView is not bound.
            Snackbar snackbar = Snackbar.make(pdfView, content, Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        }
    }

    private void showError(String errorMsg) {
        // Both views are null-checked because the binding's unbind sets them to null; the PDF view
        // is hidden so only the message text shows.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(errorMsg);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }
    }

    /**
     * 保存pdf
     */
    private void savePdfFile(String pdf_base64) {
        // The whole PDF is decoded into memory before anything is written.
        byte[] bytes = Base64.decode(pdf_base64, Base64.DEFAULT);
        FileOutputStream fos = null;
        // The first attempt writes to the pdf_cache file, and the PDF is rendered only after the
        // bytes are flushed.
        try {
            fos = new FileOutputStream(pdfFile);
            fos.write(bytes);
            fos.flush();
            displayFromFile(pdfFile);
        } catch (IOException e) {
            // On a write failure the stream is closed and the partial file deleted before
            // retrying, so no truncated PDF is left in the cache to be shown on the next open.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            pdfFile.delete();
            try {
                // The retry targets the first removable card path; with no card, the thrown
                // IOException lands in the inner catch and shows the no-data message. pdfFile now
                // names the card copy, which initView never looks at, so a later open downloads
                // again.
                pdfFile = getExtSdPath(fileName);
                if (pdfFile == null)
                    throw new IOException("no sd card path");
                fos = new FileOutputStream(pdfFile);
                fos.write(bytes);
                fos.flush();
                displayFromFile(pdfFile);
            } catch (IOException e1) {
                e1.printStackTrace();
                showError("暂无相关数据");
            }
            e.printStackTrace();
        } finally {
            // Closes whichever stream fos last held: the card stream after a retry, otherwise the
            // cache stream.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    private void displayFromFile(File pdfFile) {
        // Renders from pageNumber with annotations and a scroll handle, reporting page changes and
        // load completion back to this activity.
        pdfView.fromFile(pdfFile)
                .defaultPage(pageNumber)
                .onPageChange(ORDAndPRDPdfActivity.this)
                .enableAnnotationRendering(true)
                .onLoad(ORDAndPRDPdfActivity.this)
                .scrollHandle(new DefaultScrollHandle(ORDAndPRDPdfActivity.this))
                .load();
        // Made visible here because showError may have hidden the viewer earlier.
        pdfView.setVisibility(View.VISIBLE);

    }

    /**
     * 获取pdf缓存目录
     */
    public File getPdfCacheDir() {
        // Creates the folder and any missing parents; the mkdirs result is not checked, so a write
        // into a missing folder fails in savePdfFile and takes the card fallback.
        File dir = new File(getFileCacheDir(), "pdf_cache");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }


    private File getFileCacheDir() {
        // The folder is the package name with the "com.alleno." prefix removed, e.g.
        // com.alleno.x gives a folder named x.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), getPackageName().replace("com.alleno.", ""));
        // Created on first use directly under the external storage root.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private File getExtSdPath(String fileName) {
        // Only the first listed path is used, and the card folder keeps the full package name,
        // unlike getFileCacheDir, which strips the prefix. Returns null when no path is listed.
        List<String> sdCardPaths = SDCardUtils.getSDCardPaths(this, true);
        File pdfFile = null;
        if (sdCardPaths.size() > 0) {
            String extSdPath = sdCardPaths.get(0);
            File dir = new File(extSdPath + File.separator + getPackageName() + File.separator + "pdf_cache");
            if (!dir.exists())
                dir.mkdirs();
            pdfFile = new File(dir, fileName);
        }
        return pdfFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds pdfView and tvError by id; a layout missing either id makes the binding throw
        // here.
        ButterKnife.bind(this);
    }
}
