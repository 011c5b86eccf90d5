/*
 * Carries a payment dashboard action, which is an event, the checker's remarks and the payment
 * reference numbers it applies to, bound from JSON by Jackson and read through plain getters and
 * setters. It does not override equals or hashCode, so two instances are equal only if they are
 * the same object.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * Payment dashboard action
 **/
@ApiModel(description = "Payment dashboard action")
@Validated

public class FCMPaymentDashboardStatusRequest {
    
    @JsonProperty("event")
    private String event = null;
    
    @JsonProperty("checkerRemarks")
    private String checkerRemarks = null;
    
    /**
     * A raw List with no element type, so Jackson fills it with whatever plain values the JSON
     * holds (strings, numbers, maps), and readers must cast each element.
     */
    @JsonProperty("paymentReferenceNumber")
    private List paymentReferenceNumber = null;
    
    public String getEvent() {
        return event;
    }
    
    public void setEvent(String event) {
        this.event = event;
    }
    
    public String getCheckerRemarks() {
        return checkerRemarks;
    }
    
    public void setCheckerRemarks(String checkerRemarks) {
        this.checkerRemarks = checkerRemarks;
    }
    
    public List getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }
    
    public void setPaymentReferenceNumber(List paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }
}
