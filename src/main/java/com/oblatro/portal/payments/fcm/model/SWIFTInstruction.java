package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * SWIFTInstruction
 */
@Validated
public class SWIFTInstruction {
}
