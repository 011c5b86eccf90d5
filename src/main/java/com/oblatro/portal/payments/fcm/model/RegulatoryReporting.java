package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * RegulatoryReporting
 */
@Validated
public class RegulatoryReporting {
}
