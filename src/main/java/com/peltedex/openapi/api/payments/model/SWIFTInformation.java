package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * SWIFTInformation
 */
@Validated
public class SWIFTInformation {
}
