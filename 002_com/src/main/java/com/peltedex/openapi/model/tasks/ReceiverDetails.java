package com.peltedex.openapi.model.tasks;

import org.springframework.validation.annotation.Validated;

/**
 * ReceiverDetails
 */
@Validated
public class ReceiverDetails {
}
