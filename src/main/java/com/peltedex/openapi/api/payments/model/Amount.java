package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * Amount
 */
@Validated
public class Amount {
}
