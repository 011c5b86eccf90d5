/*
 * Pairs a list of landing page customisation entries with a message string; the getter and setter
 * hand the list over by reference, so later changes to it show through.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class LandingPageCustomizationDetailsResponse {

    private List<LandingPageCustomizationDetails> landingPageCustomizationDetailsList;
    private String message;
    
    public List<LandingPageCustomizationDetails> getlandingPageCustomizationDetailsList() {
        return  landingPageCustomizationDetailsList;
    }
    public void setlandingPageCustomizationDetailsList(List<LandingPageCustomizationDetails> landingPageCustomizationDetailsList) {
        this.landingPageCustomizationDetailsList = landingPageCustomizationDetailsList;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    @Override
    public String toString() {
        // The list prints through its own toString, bracketed and comma-separated, or as null when
        // unset.
        return "LandingPageCustomizationDetailsListResponse [landingPageCustomizationDetailsListDetails=" + landingPageCustomizationDetailsList + ", message=" + message + "]";
    }
}
