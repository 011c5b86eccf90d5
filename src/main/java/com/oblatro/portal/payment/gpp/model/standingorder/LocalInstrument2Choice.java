package com.oblatro.portal.payment.gpp.model.standingorder;

import org.springframework.validation.annotation.Validated;

/**
 * LocalInstrument2Choice, as defined in ISO20022 standard. No caller sets or reads its members.
 */
@Validated
public class LocalInstrument2Choice {
}
