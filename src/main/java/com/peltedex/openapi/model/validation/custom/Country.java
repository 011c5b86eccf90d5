package com.peltedex.openapi.model.validation.custom;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated value must be a country code known to the portal; a blank value is accepted. Checked by {@link CountryValidator}.
 */
@Documented
@Constraint(validatedBy = CountryValidator.class)
@Target({ FIELD, METHOD, PARAMETER })
@Retention(RUNTIME)
public @interface Country {

	String message() default "INVALID_COUNTRY_CODE";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
