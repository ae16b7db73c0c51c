/*
 * Shows a PDF report from a local cache file once storage read and write permissions are held.
 * init runs the base initialization only when no permission is missing; otherwise it requests
 * them, and both the permission callback and the activity-result callback go through
 * permissionsResult, which re-enters init on grant or shows a dialog that finishes the screen on
 * denial. initView reads the intent extras, resolves the file in the external pdf_cache folder,
 * and either renders it through PDFView or shows the error text. download and savePdfFile fetch a
 * base64 PDF from the server, write it to that file (trying the first SD card path if the write
 * fails), and render it. pageNumber is shared with the page listener so a re-render opens at the
 * last viewed page.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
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

/**
 * pdf查看界面
 */

public class PRDPdfActivity extends BaseTitleActivity implements OnPageChangeListener, OnLoadCompleteListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Last page reported by onPageChanged; displayFromFile passes it as the default page, so a
     * re-render opens where the user was. Starts at 0, the first page.
     */
    Integer pageNumber = 0;

    /**
     * The key1 extra after StringUtils.formatSecName, reused when savePdfFile builds the SD card
     * fallback path.
     */
    String fileName;
    /**
     * Starts in the external pdf_cache folder; savePdfFile repoints it to the SD card copy when
     * the first write fails.
     */
    File pdfFile;
    /**
     * Both permissions are needed because the cache folder lives under external storage and is
     * written as well as read.
     */
    public final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void init() {
        // When a permission is missing, super.init is deferred; init is called again from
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
        // Any returning activity result re-checks permissions the same way a direct permission
        // answer does.
        permissionsResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsResult();
    }

    private void permissionsResult() {
        PermissionTools_j.getInstance().onRequestPermissionsResult(this, PERMISSIONS, new PermissionsResultAction_j() {
            @Override
            public void onGranted() {
                // Calls this class's init, not super, so the permission check repeats before the
                // base init runs.
                PRDPdfActivity.this.init();
            }

            @Override
            public void onDenied() {
                PermissionTools_j.showMissingPermissionDialog(PRDPdfActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button in the dialog closes the screen.
                        finish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored so displayFromFile can reopen at this page.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void initView() {
        // isFirstEmpty lets the caller skip all file handling and show the empty-data message
        // directly.
        boolean isFirstEmpty = getIntent().getBooleanExtra("isFirstEmpty", false);
        if (isFirstEmpty) {
            showError("暂无相关数据");
            return;
        }
        // The lookup finds the file only if whoever wrote it used the same formatSecName result of
        // key1 as its name.
        fileName = StringUtils.formatSecName(getIntent().getStringExtra("key1"));
        pdfFile = new File(getPdfCacheDir(), fileName);
        if (pdfFile.exists()) {
            // A zero-length file counts as no data instead of being handed to the viewer.
            if (pdfFile.length() == 0) {
                showError("暂无相关数据");
                return;
            }
            displayFromFile(pdfFile);
        } else {
            // A missing file shows the same message; nothing is downloaded from here.
            showError("暂无相关数据");
        }
    }

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText(getIntent().getStringExtra("title"));
    }

    private void download() {
        String key2 = getIntent().getStringExtra("key2");
        // key2 is the id sent to patientProgressDetail; the call is kept in the base class's
        // mCall.
        mCall = TxServiceManager.createService(CaseService.class).patientProgressDetail(key2);
        mCall.enqueue(new MyResponseCallback<HttpResultNew<PatientProgressDetailResult>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PatientProgressDetailResult>> call) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(HttpResultNew<PatientProgressDetailResult> hrn) {
                // Null data and a null pdf_base64 both end in the empty-data message; the loading
                // dialog is dismissed after either branch.
                if (hrn.getData() != null) {
                    String pdf_base64 = hrn.getData().getPdf_base64();
                    if (pdf_base64 != null)
                        savePdfFile(pdf_base64);
                    else {
                        showError("暂无相关数据");
                    }
                } else {
                    showError("暂无相关数据");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException tx) {
                showError(tx.getDetailMessage());
            }
        });
    }

    private void showSnakeBar(String error) {
        if (pdfView != null) {
            // The indefinite snackbar stays until dismissed; nothing is shown once pdfView is
            // unbound.
            Snackbar snackbar = Snackbar.make(pdfView, error, Snackbar.LENGTH_INDEFINITE);
            View view = snackbar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        }
    }

    private void showError(String error) {
        // Null checks let this run from a network callback after the views have been unbound.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(error);
        }
        if (pdfView != null) {
            pdfView.setVisibility(View.GONE);
        }
    }

    private void savePdfFile(String pdf_base64) {
        // Decoded once into memory before any file is opened, so both write attempts reuse the
        // same bytes.
        byte[] decode = Base64.decode(pdf_base64, Base64.DEFAULT);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(pdfFile);
            fout.write(decode);
            fout.flush();
            displayFromFile(pdfFile);
        } catch (IOException e) {
            // fall back to the external SD card
            if (fout != null) {
                // Closes the failed first stream before pdfFile is repointed; setting fout to null
                // keeps finally from closing it again.
                try {
                    fout.close();
                } catch (IOException x) {
                    x.printStackTrace();
                }
                fout = null;
            }
            try {
                // pdfFile now points at the SD card copy; a null result becomes an IOException so
                // the catch below shows the empty-data message.
                pdfFile = getExtSdPath(fileName);
                if (pdfFile == null) {
                    throw new IOException("external SD card not available");
                }
                fout = new FileOutputStream(pdfFile);
                fout.write(decode);
                fout.flush();
                displayFromFile(pdfFile);
            } catch (IOException ex) {
                ex.printStackTrace();
                showError("暂无相关数据");
            }
            // The first failure is logged only after the fallback has been tried.
            e.printStackTrace();
        } finally {
            // Closes whichever stream is still open: the first one on success, or the fallback
            // one.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException x) {
                    x.printStackTrace();
                }
            }
        }
    }

    private void displayFromFile(File pdfFile) {
        // Renders from pageNumber with annotations, this activity as page-change and load
        // listener, and a scroll handle.
        pdfView.fromFile(pdfFile)
                .defaultPage(pageNumber).onPageChange(this)
                .enableAnnotationRendering(true).onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this)).load();
        // Made visible after loading because showError may have hidden the view earlier.
        pdfView.setVisibility(View.VISIBLE);
    }

    /**
     * pdf缓存目录 ---外部存储
     *
     * @return File
     */
    public File getPdfCacheDir() {
        // mkdirs runs only when the folder is missing; the folder is returned either way.
        File cacheDir = new File(getFileCacheDir(), "pdf_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 缓存目录
     *
     * @return File
     */
    private File getFileCacheDir() {
        // Folder at the external storage root named after the package with "com.alleno." removed,
        // e.g. com.alleno.njch_hospital gives njch_hospital.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), getPackageName().replace("com.alleno.", ""));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private File getExtSdPath(String fileName) {
        File extFile = null;
        // An empty list leaves extFile null, which savePdfFile treats as a failed write.
        List<String> sdCardPaths = SDCardUtils.getSDCardPaths(this, true);
        if (sdCardPaths.size() > 0) {
            // Uses the first listed path and, unlike getFileCacheDir, keeps the full package name
            // as the folder name.
            File fileCache = new File(sdCardPaths.get(0) + File.separator + getPackageName() + File.separator + "pdf_cache");
            if (!fileCache.exists()) {
                fileCache.mkdirs();
            }
            extFile = new File(fileCache, fileName);
        }
        return extFile;
    }

}
