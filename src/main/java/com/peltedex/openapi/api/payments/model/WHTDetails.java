package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * WHTDetails
 */
@Validated
public class WHTDetails {
}
