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
 * The annotated value must not be null when an issuance is submitted (POST). Checked by {@link NotNullCustomValidator}.
 */
@Documented
@Constraint(validatedBy = NotNullCustomValidator.class)
@Target({ FIELD, METHOD, PARAMETER })
@Retention(RUNTIME)
public @interface CustomNonNull {

	String message() default "MUST_NOT_BE_BLANK";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
