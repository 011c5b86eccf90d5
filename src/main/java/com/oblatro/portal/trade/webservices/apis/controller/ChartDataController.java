/*
 * Serves a JSON data set for charting one product transaction reference. The GET handler resolves
 * the session user and run data, then runs a product-context security check. Only when that check
 * passes does it query the product's transaction table for status-filtered rows. The rows become
 * ChartData objects and are set as the response data. The same list is also serialised with
 * Jackson into a string appended to a scratch JSONObject, which also collects error messages.
 * Whether that object holds an "error" key decides between a localized success text and a
 * localized failure text on the response.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.ChartData;
import com.oblatro.portal.trade.webservices.apis.pojo.response.ChartDataResponse;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller whose endpoint returns chart rows for one reference; the injected
 * collaborators are shared across requests, while per-request state lives in local variables.
 */
@Api(value = "", description = "This controller will provide the data set for Graphs on angular screen.")
@Controller
public class ChartDataController {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	RequestParametersValidator requestParametersService;
	@Autowired
	GetUserDetails userDetails;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	@Autowired
	OpenApiRunData openAPIRunData;
	private static final Logger LOG = LoggerFactory.getLogger(ChartDataController.class);

	/**
	 * Handles GET /chart/data/{refId}/{productCode}; the user is looked up from the session
	 * together with the user data carried in the bound BaseRequest.
	 */
	@GetMapping(value = "/chart/data/{refId}/{productCode}", produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public ChartDataResponse getChartData(HttpServletRequest request, HttpServletResponse response, @ModelAttribute BaseRequest input,
			@PathVariable("refId") String refId, @PathVariable("productCode") String productCode) throws Exception {

		LOG.info("Start : Fetch Chart Data");
		JSONObject jsonObject = new JSONObject();
		GTPUser user = null;
		GTPRunData rundata = null;
		ChartDataResponse chartDataResponse = new ChartDataResponse();
		// Gives the request a default language of English before the user's own language is
		// applied on the next lines.
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, input.getUserData());
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		rundata = userDetails.getRunData(request, response, user);
		// Without run data the failure messages are written into jsonObject and copied into the
		// response, but the method carries on, and the same null run data is passed to the
		// security check below.
		if (rundata == null) {
			restExceptionBuilder.buildErrorMessage(request, jsonObject, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, jsonObject, "response", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(jsonObject, chartDataResponse);
		}

		// Starts as an empty list so that a rejected security check still yields an empty data
		// set, which Jackson serialises as "[]".
		List<ChartData> chartData = new LinkedList<>();
		// Rows are fetched only when the security check accepts refId and productCode for this run
		// data; the null argument and the two false flags are passed as they stand.
		if(GTPSecurityCheck.checkProductContext(rundata, refId, productCode, null, false,false))
			chartData = fetchChartData(refId, productCode);
		
		// Serialises the list to bytes and then a String; JSONObject.append stores it inside a
		// JSON array under chartData, so jsonObject ends up like {"chartData":["[...]"]}.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, chartData);
		byte[] chartDataBytes = output.toByteArray();
		jsonObject.append("chartData", new String(chartDataBytes));

		chartDataResponse.setResponseData(chartData);
		// The presence of an error key in jsonObject picks the message: with none, the localized
		// REST_API_SUCCESS text is set as response, otherwise REST_API_FAILED is set as the error
		// message.
		if (!jsonObject.has("error"))
			chartDataResponse.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		else
			chartDataResponse.setErrorMessage(Localization.getString(user.getLanguage(), "REST_API_FAILED"));

		LOG.info("End : Fetch Chart Data");
		return chartDataResponse;
	}

	/**
	 * Returns one ChartData per matching row of the product's transaction table, in release order.
	 * On any exception it logs the refId and throws an unchecked exception carrying the cause.
	 */
	private List<ChartData> fetchChartData(String refId, String productCode) {

		List<ChartData> chartData = new LinkedList<>();
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		// Selects release time, available amount, the product's currency column, expiry date and
		// the two transaction type codes in that order, because the row loop reads them by
		// position 1 to 6.
		final StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append("SELECT BO_RELEASE_DTTM, ");
			query.append("BG_AVAILABLE_AMT ");
			query.append(" , ");
			// The currency column name, and below the table name, come from ProductFactory for the
			// product code, so one query shape serves different products.
			query.append(ProductFactory.getTnxCurCodeName(productCode));
			query.append(" , ");
			query.append("EXP_DATE");
			query.append(" , ");
			query.append("TNX_TYPE_CODE");
			query.append(" , ");
			query.append("SUB_TNX_TYPE_CODE");
			query.append(" FROM ");
			query.append(ProductFactory.getTransactionTableName(productCode));
			// Only refId is a bind parameter; the status code filters are fixed literals in the
			// SQL text.
			query.append(" WHERE REF_ID = ?");
			query.append(" and TNX_STAT_CODE='"+"04" +"'");
			query.append(" and PROD_STAT_CODE not in ('"+"C3" +"'");
			query.append(" , '"+"B5" +"')");
			// ORDER BY 1 sorts by the first selected column, BO_RELEASE_DTTM, which gives rows in
			// release order.
			query.append(" ORDER BY 1");
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setString(1, refId);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				ChartData chartDataObj = new ChartData();
				chartDataObj.setDateAndTime(rset.getString(1));
				chartDataObj.setAmount(rset.getString(2));
				// Turns the currency code from column 3 into the currency's name value through
				// CurrencyData.
				chartDataObj.setCurrency(CurrencyData.getCurrency(rset.getString(3)).getName().getValue());
				chartDataObj.setExpiryDate(rset.getString(4));
				chartDataObj.setTnxType(rset.getString(5));
				chartDataObj.setSubTnxType(rset.getString(6));
				
				chartData.add(chartDataObj);
			}
			rset.close();
		} catch (Exception e) {
			LOG.error("Unable to fetch data for reference id: {}", refId, e);
			throw new IllegalStateException("Unable to fetch chart data for reference id: " + refId, e);
		} finally {
			// Closes connection, statement and result set on both the success and the exception
			// path.
			Utils.closeResources(con, preparedStmt, rset);
		}
		return chartData;
	}

}
