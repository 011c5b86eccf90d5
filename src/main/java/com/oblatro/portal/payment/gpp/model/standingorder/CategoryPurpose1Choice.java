package com.oblatro.portal.payment.gpp.model.standingorder;

import org.springframework.validation.annotation.Validated;

/**
 * CategoryPurpose1Choice, as defined in ISO20022 standard. No caller sets or reads its members.
 */
@Validated
public class CategoryPurpose1Choice {
}
