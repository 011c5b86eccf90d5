/*
 * Bean Validation checker for the Currency constraint on String values: null and blank input pass,
 * and only non-blank text is judged by ValidationUtils.validateCurrency, whose answer is returned
 * unchanged.
 */
package com.peltedex.openapi.model.validation.custom;

import com.oblatro.portal.common.tools.ValidationUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CurrencyValidator implements ConstraintValidator<Currency, String> {

	@Override
    public void initialize(Currency contactNumber) {
    }

    @Override
    public boolean isValid(String currency,
    		ConstraintValidatorContext cxt) {
    	if (StringUtils.isNotBlank(currency)) {
			return ValidationUtils.validateCurrency(currency);
        } else {
            return true;
        }
    }

}
