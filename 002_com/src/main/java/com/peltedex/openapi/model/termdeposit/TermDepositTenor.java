package com.peltedex.openapi.model.termdeposit;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositTenor
 */
@Validated
public class TermDepositTenor {
}
