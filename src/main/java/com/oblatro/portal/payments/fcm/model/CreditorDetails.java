package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * CreditorDetails
 */
@Validated
public class CreditorDetails {
}
