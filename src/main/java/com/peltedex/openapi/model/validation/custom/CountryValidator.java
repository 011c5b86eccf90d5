/*
 * Bean Validation checker for the Country constraint on String values: null, empty or
 * whitespace-only input is accepted, and only non-blank text is judged by
 * Utils.isValidCountryCode.
 */
package com.peltedex.openapi.model.validation.custom;

import com.oblatro.portal.common.tools.Utils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CountryValidator implements ConstraintValidator<Country, String> {

	@Override
    public void initialize(Country contactNumber) {
    }

    @Override
    public boolean isValid(String country,
    		ConstraintValidatorContext cxt) {
    	if (StringUtils.isNotBlank(country)) {
			return Utils.isValidCountryCode(country);
        } else {
            return true;
        }
    }

}
