// Stand-in for the BJCA e-signing SDK (vendor AAR, not served): a plain local replacement written from this app's calls.
package cn.org.bjca.sdk.core.bean;

import java.util.List;

/**
 * Parsed form of the JSON the SDK answers with ("0" = success).
 */
public class ResultBean {
    private String status;
    private String message;
    /** ids sent for signing */
    private List<String> uniqueIds;
    /** ids that could not be signed */
    private List<String> failUniqueIds;
    /** Base64 PNG of the user's stamp */
    private String stampPic;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getUniqueIds() {
        return uniqueIds;
    }

    public List<String> getFailUniqueIds() {
        return failUniqueIds;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }
}
