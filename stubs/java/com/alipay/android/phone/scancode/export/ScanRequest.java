// Stand-in for the mPaaS scan service (not served): a plain stand-in written from this app's calls.
package com.alipay.android.phone.scancode.export;

/**
 * What to scan for and the texts of the scan screen.
 */
public class ScanRequest {

    public enum ScanType {
        QRCODE
    }

    private ScanType scanType;
    private String titleText;
    private String viewText;
    private String openTorchText;
    private String closeTorchText;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }

    public ScanRequest setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ScanRequest setViewText(String viewText) {
        this.viewText = viewText;
        return this;
    }

    public ScanRequest setOpenTorchText(String openTorchText) {
        this.openTorchText = openTorchText;
        return this;
    }

    public ScanRequest setCloseTorchText(String closeTorchText) {
        this.closeTorchText = closeTorchText;
        return this;
    }
}
