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
 * The annotated value must be a currency code known to the portal; a blank value is accepted. Checked by {@link CurrencyValidator}.
 */
@Documented
@Constraint(validatedBy = CurrencyValidator.class)
@Target({ FIELD, METHOD, PARAMETER })
@Retention(RUNTIME)
public @interface Currency {

	String message() default "INVALID_CURRENCY";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
