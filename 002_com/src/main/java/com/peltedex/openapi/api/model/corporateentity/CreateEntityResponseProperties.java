package com.peltedex.openapi.api.model.corporateentity;

import org.springframework.validation.annotation.Validated;

/**
 * CreateEntityResponseProperties
 */
@Validated
public class CreateEntityResponseProperties {
}
