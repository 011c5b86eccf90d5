/*
 * Contract for fetching a product's FX settings per attached bank as JSON, given product and
 * sub-product codes.
 */
package com.peltedex.openapi.api.services.exchangerate;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.json.JSONObject;

public interface ExchangeRateService {

	public JSONObject getExchangeRate(String productCode, String subProductCode, GTPRunData runData) throws GTPException;

}
