package com.peltedex.openapi.model.transactionsapproval;

import org.springframework.validation.annotation.Validated;

/**
 * VerifiedFields
 */
@Validated
public class VerifiedFields {
}
