package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * TransactionType
 */
@Validated
public class TransactionType {
}
