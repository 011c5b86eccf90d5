package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * OrderingPartyDetails
 */
@Validated
public class OrderingPartyDetails {
}
