package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * Amount
 */
@Validated
public class Amount {
}
