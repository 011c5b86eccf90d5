package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * Account
 */
@Validated
public class Account {
}
