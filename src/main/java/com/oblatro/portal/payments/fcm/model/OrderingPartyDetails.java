package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * OrderingPartyDetails
 */
@Validated
public class OrderingPartyDetails {
}
