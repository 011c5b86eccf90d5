/*
 * Checks a cash fund transfer for a currency mismatch between the transfer and the counterparty.
 * The run data comes from the injected OpenApiRunData rather than from a parameter, and the
 * failures are returned as a list.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.CashFTModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashFundTransferValidation {
	
	@Autowired
	OpenApiRunData runData;

	public List<ValidationFailureForRestAPI> validateFT(Object objectModel) throws GTPException {
		
		CashFTModel cashFtModel = (CashFTModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		validateFTCurCode(cashFtModel,vf,runData.getGtpRundata());
		return vf;
	}	
		
	private void validateFTCurCode(CashFTModel cashFtModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

		String ftCurCode = cashFtModel.getFt_cur_code();
		String counterCurCode = cashFtModel.getCounterparty_cur_code();
 		// Both currencies must be non-blank before they are compared. "USD" against "EUR" fails on
 		// ft_cur_code, and so does "usd" against "USD" because equals is case-sensitive. A blank
 		// value on either side passes.
 		if (StringUtils.isNotBlank(ftCurCode) && StringUtils.isNotBlank(counterCurCode) 
 				&& !ftCurCode.equals(counterCurCode)) 
 			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_FT_CUR_CODE", "ft_cur_code", ftCurCode, vf,null);
	}
}
