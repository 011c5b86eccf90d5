package com.peltedex.internal.api.genericproduct.model;

import org.springframework.validation.annotation.Validated;

/**
 * UAModel
 */
@Validated
public class UAModel {
}
