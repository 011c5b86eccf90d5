package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * CreditorDetails
 */
@Validated
public class CreditorDetails {
}
