package com.peltedex.internal.api.favourite.model;

import org.springframework.validation.annotation.Validated;

/**
 * Error
 */
@Validated
public class Error {
}
