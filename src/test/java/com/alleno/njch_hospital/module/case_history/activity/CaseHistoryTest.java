package com.alleno.njch_hospital.module.case_history.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.PatientAppTest;
import com.alleno.njch_hospital.module.patient.activity.CommonPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The medical-record front page, operation records with their PDF, progress notes. */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest extends PatientAppTest {

    /**
     * R.id.xrv is the list on both the operation records screen and the progress notes screen.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.xrv);
    }

    /**
     * Asserts that the PDF view is hidden, then returns the first text of the error view. The
     * cases expect 暂无相关数据 there.
     */
    private static String error(Activity pdfScreen) {
        assertEquals(View.GONE, pdfScreen.findViewById(R.id.pdfView).getVisibility());
        return texts(pdfScreen.findViewById(R.id.tv_error)).get(0);
    }

    @Test
    public void frontPageShowsTheAdmissionChosen() {
        // The front page first shows admission ZY020000123456 of 2025-05-06; chooseAdmission with
        // index 1 switches to ZY010000123456 of 2024-03-20.
        MedicalRecordsActivity record = follow(openRecord("病历首页"), MedicalRecordsActivity.class);
        List<String> shown = texts(record.findViewById(R.id.scroll_view));
        // The message is the whole list of shown texts, so a failure shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("王芳", "女", "63岁", "13900001234", "南京市鼓楼区中山路1号",
                "李明", "ZY020000123456", "2025-05-06 08:30:00", "暂无", "胸痛待查", "23456.5")));

        chooseAdmission(record, 1);
        shown = texts(record.findViewById(R.id.scroll_view));
        assertTrue(shown.toString(), shown.containsAll(List.of("ZY010000123456", "头晕待查", "2024-03-20 10:00:00")));
    }

    @Test
    public void operationRecordOpensItsPdf() throws Exception {
        grantStorage();
        OperationRecordsActivity records = follow(openRecord("手术记录"), OperationRecordsActivity.class);
        // Two operations, so two rows; row 1 is the PCI, the one with a PDF.
        assertEquals(2, list(records).getAdapter().getItemCount());
        // newest first: the pacemaker (no PDF), then the PCI
        tapRow(list(records), 1);
        OperationRecordDetailActivity detail = follow(records, OperationRecordDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.tv_operation_name)).contains("经皮冠状动脉介入治疗"));
        click(detail, R.id.tv_pdf);
        ORDAndPRDPdfActivity pdf = follow(detail, ORDAndPRDPdfActivity.class);
        assertEquals(View.VISIBLE, pdf.pdfView.getVisibility());
        // The saved PDF is checked to have one page, against operation-SS20250507001.pdf.
        assertEquals(1, pdfPages(pdf.pdfFile, "operation-SS20250507001.pdf"));
    }

    @Test
    public void operationRecordWithoutPdfSaysSo() {
        grantStorage();
        // Started directly with extras key1 (file name), key2 (record number), from "ord" and the
        // title, for the pacemaker record, which has no PDF.
        ORDAndPRDPdfActivity pdf = start(ORDAndPRDPdfActivity.class, new Intent().putExtra("key1", "SS20250509002.pdf")
                .putExtra("key2", "SS20250509002").putExtra("from", "ord").putExtra("title", "临时起搏器植入术"));
        assertEquals("暂无相关数据", error(pdf));
    }

    @Test
    public void progressNotesOpenTheirPdfs() throws Exception {
        grantStorage();
        CaseListActivity notes = follow(openRecord("病程记录"), CaseListActivity.class);
        assertTrue(texts(list(notes)).containsAll(List.of("上级医师查房记录", "日常病程记录", "首次病程记录")));
        // the first note comes with the list
        tapRow(list(notes), 2);
        // Row 2 is the first note; its PDF is cached under the note's id, BC20250506001.pdf, in
        // the screen's PDF cache directory.
        CommonPdfActivity first = follow(notes, CommonPdfActivity.class);
        assertEquals(1, pdfPages(new File(first.getPdfCacheDir(), "BC20250506001.pdf"), "progress-first-ZY020000123456.pdf"));
        // a later one is fetched
        tapRow(list(notes), 1);
        // Row 1 is the daily note; its fetched PDF is cached as BC20250508001.pdf.
        CommonPdfActivity daily = follow(notes, CommonPdfActivity.class);
        assertEquals(1, pdfPages(new File(daily.getPdfCacheDir(), "BC20250508001.pdf"), "progress-BC20250508001.pdf"));
    }

    @Test
    public void progressNotesWithoutPdfSaySo() {
        grantStorage();
        CaseListActivity notes = follow(openRecord("病程记录"), CaseListActivity.class);
        // Row 0, the upper-level ward round note, has no PDF, so the opened screen shows the
        // error.
        tapRow(list(notes), 0);
        assertEquals("暂无相关数据", error(follow(notes, CommonPdfActivity.class)));

        // For the earlier admission, row 0 starts the PDF screen with isFirstEmpty set to true,
        // and that screen shows the same error.
        CaseListActivity earlier = start(CaseListActivity.class, new Intent().putExtra("key1", "ZY010000123456"));
        tapRow(list(earlier), 0);
        Intent blank = nextStarted(earlier, CommonPdfActivity.class);
        assertTrue(blank.getBooleanExtra("isFirstEmpty", false));
        assertEquals("暂无相关数据", error(start(CommonPdfActivity.class, blank)));
    }
}
