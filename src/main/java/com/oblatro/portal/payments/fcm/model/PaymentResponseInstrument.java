package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * PaymentResponseInstrument
 */
@Validated
public class PaymentResponseInstrument {
}
