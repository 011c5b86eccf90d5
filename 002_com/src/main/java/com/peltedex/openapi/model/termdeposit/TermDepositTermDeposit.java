package com.peltedex.openapi.model.termdeposit;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositTermDeposit
 */
@Validated
public class TermDepositTermDeposit {
}
