/*
 * Holds a list of ContentResponseModel entries; the getter and setter pass the same list reference
 * through without copying it.
 */
package com.jalsalix.keyboardmodel.response;

import java.util.List;

public class ContentResponses {

    List<ContentResponseModel> contentResponseList;

    public List<ContentResponseModel> getContentResponseList() {
        return contentResponseList;
    }

    public void setContentResponseList(List<ContentResponseModel> contentResponseList) {
        this.contentResponseList = contentResponseList;
    }
}
