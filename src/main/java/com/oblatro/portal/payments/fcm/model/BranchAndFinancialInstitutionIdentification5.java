package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * BranchAndFinancialInstitutionIdentification5
 */
@Validated
public class BranchAndFinancialInstitutionIdentification5 {
}
