package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * BranchAndFinancialInstitutionIdentification5
 */
@Validated
public class BranchAndFinancialInstitutionIdentification5 {
}
