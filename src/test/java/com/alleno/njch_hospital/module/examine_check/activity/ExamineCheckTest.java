/*
 * Tests the report screens reached from a patient record: lab results, exam results with their
 * image viewer, pathology reports with a downloaded PDF, and the report query by admission number.
 * Each screen is reached by following the intent the previous one started, so every step needs the
 * click before it to have started the next screen. list() reads the "xrv" list that these screens
 * share. query() walks from the query menu to the admission-number form and submits it.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.case_history.activity.ORDAndPRDPdfActivity;
import com.alleno.njch_hospital.module.patient.PatientAppTest;
import com.alleno.njch_hospital.module.patient.activity.CommonQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lab results, exam results and images, pathology reports with their PDF, the report query. */
@RunWith(RobolectricTestRunner.class)
public class ExamineCheckTest extends PatientAppTest {

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.xrv);
    }

    @Test
    public void labResultsOfTheAdmission() {
        ExamineListActivity results = follow(openRecord("检验报告"), ExamineListActivity.class);
        // Lab results are listed newest first, each as a name followed by its time.
        assertEquals(List.of("肝肾功能", "2025-05-07 07:40", "心肌酶谱", "2025-05-06 09:12", "血常规", "2025-05-06 09:10"),
                texts(list(results)));
    }

    @Test
    public void examResultOpensItsImages() {
        CheckListActivity checks = follow(openRecord("检查报告"), CheckListActivity.class);
        assertTrue(texts(list(checks)).containsAll(List.of("冠状动脉造影", "[心脏]冠状动脉", "心脏彩超")));
        tapRow(list(checks), 0);
        CheckDetailActivity detail = follow(checks, CheckDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.ll_root)).containsAll(List.of("前降支近段狭窄约80%", "医生：张伟")));
        click(detail, R.id.tv_right);
        CheckImageWebviewActivity images = follow(detail, CheckImageWebviewActivity.class);
        String url = shadowOf((WebView) images.findViewById(R.id.webview_common)).getLastLoadedUrl();
        // The viewer loads a local address on any port, ending in the exam's serial number.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/viewer/JC20250506001"));
    }

    @Test
    public void examWithoutImagesLoadsNoPage() {
        CheckImageWebviewActivity images = start(CheckImageWebviewActivity.class,
                new Intent().putExtra("key1", "影像").putExtra("checkserialnum", "JC20250506002"));
        // When the server has no images for the exam no page is loaded, so the last loaded URL
        // stays null.
        assertNull(shadowOf((WebView) images.findViewById(R.id.webview_common)).getLastLoadedUrl());
    }

    @Test
    public void pathologyReportOpensItsPdf() throws Exception {
        // Storage is granted first because the PDF is saved to a file.
        grantStorage();
        PathologicalReportActivity reports = follow(openRecord("病理报告"), PathologicalReportActivity.class);
        assertEquals(List.of("2025-05-10 11:00", "未打印", "医生：吴刚", "暂无", "2025-05-08 16:00", "已打印", "医生：吴刚", "冠状动脉斑块组织"),
                texts(list(reports)));
        // Row 1 is the second report, the printed one that has a PDF.
        tapRow(list(reports), 1);
        PathologicalReportDetailActivity detail = follow(reports, PathologicalReportDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.scroll_view)).containsAll(List.of("已打印", "纤维组织增生，伴少量泡沫细胞", "郑华", "2025-05-07 15:10")));
        click(detail, R.id.tv_pdf);
        ORDAndPRDPdfActivity pdf = follow(detail, ORDAndPRDPdfActivity.class);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        // The cached file is named after the report number, and the test expects it to have two
        // pages.
        assertEquals(2, pdfPages(new File(pdf.getPdfCacheDir(), "BL20250508001.pdf"), "pathology-BL20250508001.pdf"));
    }

    @Test
    public void pathologyReportWithoutPdfOffersNone() {
        PathologicalReportDetailActivity detail = start(PathologicalReportDetailActivity.class,
                new Intent().putExtra("report_no", "BL20250510002").putExtra("print_state", "未打印"));
        assertTrue(texts(detail.findViewById(R.id.scroll_view)).contains("待复核"));
        // Without a PDF the whole PDF row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pdf).getVisibility());
    }

    private static Activity query(String which, String inHospitalNo) {
        ReportQueryActivity reports = start(ReportQueryActivity.class, new Intent());
        // Any value other than the check-query label opens the lab-result query instead.
        click(reports, "检查查询".equals(which) ? R.id.ll_check_query : R.id.ll_examine_query);
        CheckQueryActivity patient = follow(reports, CheckQueryActivity.class);
        type(patient, R.id.et_check_query_in_hospital_no, inHospitalNo);
        click(patient, R.id.btn_check_query_next);
        // Returns the form screen, so a caller can either follow where it went or check that it
        // stayed.
        return patient;
    }

    @Test
    public void reportQueryFindsEveryAdmissionOfTheNumber() {
        CommonQueryActivity dates = follow(query("检查查询", "0000123456"), CommonQueryActivity.class);
        click(dates, R.id.btn_search);
        CheckListActivity checks = follow(dates, CheckListActivity.class);
        // Searching over the date range finds exams from every admission under the number: two
        // here.
        assertEquals(2, list(checks).getAdapter().getItemCount());

        dates = follow(query("检验查询", "0000123456"), CommonQueryActivity.class);
        click(dates, R.id.btn_search);
        ExamineListActivity results = follow(dates, ExamineListActivity.class);
        assertTrue(texts(list(results)).containsAll(List.of("血常规", "血脂四项")));
    }

    @Test
    public void reportQueryWantsTenCharacters() {
        // Nine characters are refused: no screen is started and a toast asks for ten.
        query("检查查询", "000012345");
        assertEquals("请输入10位住院号", ShadowToast.getTextOfLatestToast());
    }
}
