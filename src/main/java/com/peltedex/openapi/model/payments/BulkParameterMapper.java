package com.peltedex.openapi.model.payments;

import org.springframework.validation.annotation.Validated;

/**
 * BulkParameterMapper
 */
@Validated
public class BulkParameterMapper {
}
