/*
 * Shows a patient record's PDF, fetching it once and caching it on disk. Startup first checks
 * storage permissions. init passes to the base class only when both permissions are held;
 * otherwise it asks for them, re-enters init from the permission callback, or closes on denial.
 * initView then takes one of three paths: show the error text when the intent flags no data,
 * display a cached file, or request the record. In the last case the base64 PDF is decoded,
 * written to the cache (or the first SD card path if that write fails) and displayed. The last
 * viewed page is kept so each later load opens there.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.case_history.model.PatientProgressDetailResult;
import com.alleno.njch_hospital.module.case_history.service.CaseService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.permissions.PermissionTools_j;
import com.alleno.njch_hospital.permissions.PermissionsResultAction_j;
import com.alleno.njch_hospital.utils.SDCardUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.txutils.TxServiceManager;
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

public class CommonPdfActivity extends BaseTitleActivity implements OnPageChangeListener, OnLoadCompleteListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tv_error)
    TextView tvError;
    /**
     * Last page reported by the viewer, starting at 0, and used as the default page on every load.
     */
    Integer pageNumber = 0;
    /**
     * Starts in the internal cache directory and may be replaced by an SD card file in
     * savePdfFile. fileName is kept so that second path can reuse it.
     */
    File pdfFile;
    String fileName;

    /**
     * Both storage permissions must be held before the screen initialises.
     */
    public final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void init() {
        // If anything is missing, the outcome arrives later through onRequestPermissionsResult or
        // onActivityResult.
        if (PermissionTools_j.getInstance().lacksPermission(this, PERMISSIONS)) {
            PermissionTools_j.getInstance().requestPermissions(this, PERMISSIONS);
        } else {
            super.init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request code, re-runs the permission check.
        permissionsResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant array are not read; permissionsResult re-checks the
        // permissions and decides the outcome itself.
        permissionsResult();
    }

    private void permissionsResult() {
        PermissionTools_j.getInstance().onRequestPermissionsResult(this, PERMISSIONS, new PermissionsResultAction_j() {
            @Override
            public void onGranted() {
                // Calling init again now finds the permissions held and continues into the base
                // init.
                CommonPdfActivity.this.init();
            }

            @Override
            public void onDenied() {
                // On denial the dialog's button closes the activity, since the screen cannot go on
                // without storage access.
                PermissionTools_j.showMissingPermissionDialog(CommonPdfActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonPdfActivity.this.finish();
                    }
                });
            }
        });
    }


    @Override
    public int getViewByXml() {
        return R.layout.activity_medical_pdf;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // A caller can mark up front that there is nothing to show, and then no file lookup or
        // request happens.
        boolean isFirstEmpty = getIntent().getBooleanExtra("isFirstEmpty", false);
        if (isFirstEmpty) {
            showError("暂无相关数据");
            return;
        }

        // The cache name is derived from key1, so the same key finds the same cached file on a
        // later visit.
        fileName = StringUtils.formatSecName(getIntent().getStringExtra("key1"));
        pdfFile = new File(getPdfCacheDir(), fileName);
        if (pdfFile.exists()) {
            // A zero-length cached file is shown as no data and is not fetched again.
            if (pdfFile.length() == 0) {
                showError("暂无相关数据");
            } else {
                displayFromFile(pdfFile);
            }
        } else {
            // No cached file exists, so the record is requested using key2 as its id.
            download();
        }

    }


    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText(getIntent().getStringExtra("title"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored so that later loads open at this page through defaultPage.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

    }


    private void download() {
        final String progressId = getIntent().getStringExtra("key2");
        // mCall is inherited from the base activity and holds the pending request.
        mCall = TxServiceManager.createService(CaseService.class).patientProgressDetail(progressId);
        mCall.enqueue(new MyResponseCallback<HttpResultNew<PatientProgressDetailResult>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PatientProgressDetailResult>> mCall) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(HttpResultNew<PatientProgressDetailResult> result) {
                // A missing data object and a missing base64 field both end in the same error
                // text. The loading dialog is dismissed on both paths.
                if (result.getData() != null) {
                    String pdf_base64 = result.getData().getPdf_base64();
                    if (pdf_base64 != null) {
                        savePdfFile(pdf_base64);
                    } else {
                        showError("暂无相关数据");
                    }
                } else {
                    showError("暂无相关数据");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException e) {
                showError(e.getDetailMessage());
            }
        });
    }

    private void showSnakeBar(String message) {
        if (pdfView != null) {
            // The bar stays until it is dismissed and is colored colorPrimary. Nothing happens
            // when pdfView is null.
            Snackbar snackbar = Snackbar.make(pdfView, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        }

    }

    /**
     * The null checks let this run even when the views are not bound. The text is shown and the
     * PDF view hidden, so only the message is visible.
     */
    private void showError(String error) {
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(error);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }

    }

    private void savePdfFile(String base64Data) {
        FileOutputStream fos = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is not an
            // IOException and so is not caught by either catch.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            try {
                fos = new FileOutputStream(pdfFile);
                fos.write(bytes);
                fos.flush();
                // Display starts only after all bytes have been written and flushed.
                displayFromFile(pdfFile);
            } catch (IOException e) {
                // fall back to the first SD card path
                try {
                    // The partly written cache file is deleted and its stream closed before
                    // switching to the SD card file.
                    pdfFile.delete();
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                    pdfFile = getExtSdPath(fileName);
                    if (pdfFile == null) {
                        // A missing SD card path is raised as an IOException so the catch below
                        // shows the error text.
                        throw new IOException("No SD card path");
                    }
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
                // Closes whichever stream is still open. An IOException from close reaches the
                // outer catch and is only logged.
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void displayFromFile(File file) {
        // Each load opens at pageNumber, reports page changes and load completion to this
        // activity, renders annotations and adds a scroll handle.
        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(CommonPdfActivity.this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        // Made visible here because showError may have hidden it earlier.
        pdfView.setVisibility(View.VISIBLE);
    }


    public File getPdfCacheDir() {
        // The pdf_cache folder is created under the app's cache folder if it is absent.
        File file = new File(getFileCacheDir(), "pdf_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private File getFileCacheDir() {
        // The "com.alleno." prefix is dropped from the folder name, so for package
        // com.alleno.abc the folder is abc.
        File file = new File(getCacheDir(), getPackageName().replace("com.alleno.", ""));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private File getExtSdPath(String fileName) {
        File newFile = null;
        // Only the first returned SD card path is used. The file goes under that path plus the
        // full package name plus pdf_cache, unlike the internal cache, which drops the prefix.
        List<String> sdPaths = SDCardUtils.getSDCardPaths(this, true);
        if (sdPaths.size() > 0) {
            String sSD = sdPaths.get(0);
            File file = new File(sSD + File.separator + getPackageName() + File.separator + "pdf_cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            newFile = new File(file, fileName);
        }
        return newFile;
    }
}
