/*
 * Checks a fund transfer model and reports one failure when the transfer currency and the
 * counterparty currency are both given and differ. Failures are returned in a list and never
 * thrown.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.FTModel;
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
public class TradeFundTransferValidation {
	
	/**
	 * Supplies the GTPRunData that failure reporting needs, so callers pass only the model.
	 */
	@Autowired
	OpenApiRunData runData;

	/* 
	 * This method will validate the FT currency code
	 */
	public List<ValidationFailureForRestAPI> validateFT(Object objectModel) throws GTPException {

		FTModel ftModel = (FTModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();

		// Validate that FT currency and counterparty currency should be same
		validateFTCurCode(ftModel, vf, runData.getGtpRundata());

		return vf;

	}
	
	private void validateFTCurCode(FTModel ftModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			throws GTPException {
		String ftCurCode = ftModel.getFt_cur_code();
		String counterCurCode = ftModel.getCounterparty_cur_code();
		// A blank code on either side skips the check; equals is case-sensitive, so usd against
		// USD fails.
		if (StringUtils.isNotBlank(ftCurCode) && StringUtils.isNotBlank(counterCurCode)
				&& !ftCurCode.equals(counterCurCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_FT_CUR_CODE",
					"ft_cur_code", ftCurCode, vf, null);
		}
	}
}
