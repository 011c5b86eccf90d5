package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RemittanceInformation
 */
@Validated
public class RemittanceInformation {
}
