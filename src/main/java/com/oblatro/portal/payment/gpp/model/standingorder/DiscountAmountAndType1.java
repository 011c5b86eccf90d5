package com.oblatro.portal.payment.gpp.model.standingorder;

import org.springframework.validation.annotation.Validated;

/**
 * DiscountAmountAndType1, as defined in ISO20022 standard. No caller sets or reads its members.
 */
@Validated
public class DiscountAmountAndType1 {
}
