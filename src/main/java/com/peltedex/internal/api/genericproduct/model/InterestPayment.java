package com.peltedex.internal.api.genericproduct.model;

import org.springframework.validation.annotation.Validated;

/**
 * InterestPayment
 */
@Validated
public class InterestPayment {
}
