package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * SWIFTInstruction
 */
@Validated
public class SWIFTInstruction {
}
