/*
 * Adds the user's base currency as an "account_ccy" parameter to a list definition when the
 * request sets "isBaseCurrencyApplicable" to true.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.ParameterCounterCurrency;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Utility class to add additional parameters to list definition.
 *
 */
public class ListDefUtils{
	
	public static final String BASE_CURRENCY_PARAM = "account_ccy";
	public static final String BASE_CURRENCY_APPLICABILITY = "isBaseCurrencyApplicable";
	
	public static void addAdditionalParameters(final RunData runData,final ListDef listDef) throws GTPException{
		if(runData.getParameters().getBoolean(BASE_CURRENCY_APPLICABILITY)){
			addBaseCurrencyToLoanAccount(runData,listDef);
		}
	}
	
	public static void addBaseCurrencyToLoanAccount(final RunData runData,final ListDef listDef) throws GTPException{
		
		String baseCurrValue = Utils.getBaseCurrency(runData);
		// A blank base currency adds nothing, so the list definition and the request stay as they
		// were.
		if(StringUtils.isNotBlank(baseCurrValue)) {
			final ParameterCounterCurrency accountCcyParam = new ParameterCounterCurrency();
			accountCcyParam.setName(BASE_CURRENCY_PARAM);
			accountCcyParam.setCurrency(baseCurrValue);
			listDef.addParameter(BASE_CURRENCY_PARAM, accountCcyParam);
			// The value is also put on the request parameters, so later code that reads
			// "account_ccy" from the request sees the same currency the list definition was given.
			runData.getParameters().add(BASE_CURRENCY_PARAM, baseCurrValue);
		}
		
	}
}
