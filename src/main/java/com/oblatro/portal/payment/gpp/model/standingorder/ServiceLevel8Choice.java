package com.oblatro.portal.payment.gpp.model.standingorder;

import org.springframework.validation.annotation.Validated;

/**
 * ServiceLevel8Choice, as defined in ISO20022 standard. No caller sets or reads its members.
 */
@Validated
public class ServiceLevel8Choice {
}
