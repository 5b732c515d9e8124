/*
 * Gson-mapped body that NetworkManager.sendGeoFeedback posts to the ApiUrls geo feedback endpoint,
 * carrying feedback, visit type and visit id under the JSON keys given in SerializedName. These
 * keys match those of the same fields in EventProperties.
 */
package com.melrito.core.model.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoFeedbackEvent {

    @SerializedName("feedback")
    @Expose
    private String feedback;

    @SerializedName("visitType")
    @Expose
    private String visitType;

    @SerializedName("pilgrimVisitId")
    @Expose
    private String pilgrimVisitId;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getPilgrimVisitId() {
        return pilgrimVisitId;
    }

    public void setPilgrimVisitId(String pilgrimVisitId) {
        this.pilgrimVisitId = pilgrimVisitId;
    }
}
