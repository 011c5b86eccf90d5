package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * BranchAndFinancialInstitutionIdentification6
 */
@Validated
public class BranchAndFinancialInstitutionIdentification6 {
}
