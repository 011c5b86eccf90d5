package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * EnrichmentDetails
 */
@Validated
public class EnrichmentDetails {
}
