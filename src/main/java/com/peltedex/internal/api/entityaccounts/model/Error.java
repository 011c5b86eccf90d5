package com.peltedex.internal.api.entityaccounts.model;

import org.springframework.validation.annotation.Validated;

/**
 * Error
 */
@Validated
public class Error {
}
