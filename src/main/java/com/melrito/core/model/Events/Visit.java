/*
 * Plain in-memory record of one visit, with no Gson annotations, whose feedback value
 * EventProperties.setVisitVariables copies into outgoing event properties. All fields are set in
 * the constructor and each has a setter, so instances are mutable.
 */
package com.melrito.core.model.Events;

public class Visit {

    private String id;
    private String venueName;
    private String confidence;
    private long date;
    private String feedbackProvided;
    private String pilgrimVisitId;
    private String locationType;
    private String type;

    /**
     * Argument order differs from field order: pilgrimVisitId comes first and the venue id second.
     * Since both are Strings, a swapped call still compiles, so check positions when adding
     * callers. The feedback argument is stored as feedbackProvided.
     */
    public Visit(String pilgrimVisitId, String id, String venueName, String confidence, String locationType, String type, long date, String feedback) {
        this.id = id;
        this.venueName = venueName;
        this.confidence = confidence;
        this.date = date;
        this.feedbackProvided = feedback;
        this.pilgrimVisitId = pilgrimVisitId;
        this.locationType = locationType;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getPilgrimVisitId() {
        return pilgrimVisitId;
    }

    public void setPilgrimVisitId(String pilgrimVisitId) {
        this.pilgrimVisitId = pilgrimVisitId;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the same id field as getId, so setId changes both results.
     */
    public String getVenueId() { return id; }

    public void setId(String id) {
        this.id = id;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFeedbackProvided() {
        return feedbackProvided;
    }

    public void setFeedbackProvided(String feedbackProvided) {
        this.feedbackProvided = feedbackProvided;
    }
}
