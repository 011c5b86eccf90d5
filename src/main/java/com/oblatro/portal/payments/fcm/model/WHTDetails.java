package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * WHTDetails
 */
@Validated
public class WHTDetails {
}
