package com.peltedex.openapi.exception;

import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse {
}
