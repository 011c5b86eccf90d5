package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * TransactionType
 */
@Validated
public class TransactionType {
}
