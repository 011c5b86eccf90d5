package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RegulatoryReporting
 */
@Validated
public class RegulatoryReporting {
}
