/*
 * Pairs a host with an inspection result string. Both getters return an empty string instead of
 * null, so callers need no null check.
 */
package com.zenvenia.live.bean;

public class InspectionInfo {

    private String inspectionHost;

    private String inspectionResult;

    public String getInspectionHost() {
        return inspectionHost == null ? "" : inspectionHost;
    }

    public String getInspectionResult() {
        return inspectionResult == null ? "" :inspectionResult;
    }

    public void setInspectionHost(String inspectionHost) {
        this.inspectionHost = inspectionHost;
    }

    public void setInspectionResult(String inspectionResult) {
        this.inspectionResult = inspectionResult;
    }
}
