package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * SWIFTInformation
 */
@Validated
public class SWIFTInformation {
}
