package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * RemittanceInformation
 */
@Validated
public class RemittanceInformation {
}
