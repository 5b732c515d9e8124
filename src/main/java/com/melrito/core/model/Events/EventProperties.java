/*
 * Gson-mapped set of event properties that travels as the nested eventProperties object of a
 * KeyboardEventsRequestModel. Each field's JSON key comes from its SerializedName, and
 * setVisitVariables fills the feedback field from a Visit.
 */
package com.melrito.core.model.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventProperties {

    @SerializedName("pilgrimVisitId")
    @Expose
    private String pilgrimVisitId;

    @SerializedName("feedback")
    @Expose
    private String feedback;

    @SerializedName("inApp")
    @Expose
    private String inApp;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    /**
     * The wire key is CompilerImageCount with a capital C, unlike the other keys, and renaming the
     * field leaves the JSON key unchanged.
     */
    @SerializedName("CompilerImageCount")
    @Expose
    private Integer compilerImageCount;

    @SerializedName("visitType")
    @Expose
    private String visitType;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getPilgrimVisitId() {
        return pilgrimVisitId;
    }

    public void setPilgrimVisitId(String pilgrimVisitId) {
        this.pilgrimVisitId = pilgrimVisitId;
    }

    public Integer getCompilerImageCount() {
        return compilerImageCount;
    }

    public void setCompilerImageCount(Integer compilerImageCount) {
        this.compilerImageCount = compilerImageCount;
    }

    public String getInApp() {
        return inApp;
    }

    public void setInApp(String inApp) {
        this.inApp = inApp;
    }

    /**
     * Copies only the visit's feedback into this object. visitType and pilgrimVisitId keep
     * whatever was set before, and a null visit throws NullPointerException.
     */
    public void setVisitVariables(Visit visit){
        feedback = visit.getFeedbackProvided();
    }
}
