package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * EnrichmentDetails
 */
@Validated
public class EnrichmentDetails {
}
