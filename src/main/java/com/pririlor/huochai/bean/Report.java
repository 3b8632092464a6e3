/*
 * A report about a post: which post (reportId), its link, the chosen reason and the user's own text.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Report implements Serializable {

    private int reportId;
    private String linkAddress;
    private String reason;
    private String otherReason;

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }
}
