package com.peltedex.openapi.model;

import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse {
}
