package com.peltedex.internal.api.accountsummary.model;

import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse {
}
