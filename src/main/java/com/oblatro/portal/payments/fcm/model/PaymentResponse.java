package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * PaymentResponse
 */
@Validated
public class PaymentResponse {
}
