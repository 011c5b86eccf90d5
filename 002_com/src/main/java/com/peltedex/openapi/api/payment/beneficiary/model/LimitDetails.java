package com.peltedex.openapi.api.payment.beneficiary.model;

import org.springframework.validation.annotation.Validated;

/**
 * LimitDetails
 */
@Validated
public class LimitDetails {
}
