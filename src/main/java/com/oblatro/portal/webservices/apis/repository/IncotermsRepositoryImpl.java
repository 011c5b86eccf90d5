/*
 * Builds a list of incoterm rules grouped by bank for the requesting user's company.
 * getIncotermDetails finds the banks linked to the company, calls getLargeParamKey for each bank
 * abbreviation, and that in turn calls getLargeParamData for each key row, so data flows down
 * three nested queries. Each level opens its own pooled connection and closes it in finally, so
 * while the innermost query runs up to three connections are held at once. Any failure at any
 * level surfaces as a GTPException.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermResponse;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermsDetails;
import com.oblatro.portal.webservices.apis.pojo.response.LargeParamKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * The Class IncotermsRepositoryImpl.
 */
@Repository
public class IncotermsRepositoryImpl implements IncotermsRepository{
	
	/**
	 * The subquery's closing parenthesis is not part of this constant; getIncotermDetails appends
	 * " )" before preparing it, so it is not valid SQL alone.
	 */
	static final String SELECT_GTP_COMPANY = "SELECT COMPANY_ID, ABBV_NAME  FROM GTP_COMPANY WHERE COMPANY_ID IN (SELECT BANK_ID FROM GTP_CUSTOMER_BANK WHERE CUSTOMER_ID= ? ";  
	/**
	 * Key rows are fixed to parameter P802; KEY_1 is bound to a bank abbreviation, KEY_2 carries
	 * the rule and PARAM_ID links to the data rows.
	 */
	static final String SELECT_GTP_LARGE_PARAM_KEY = "SELECT PARAM_ID , KEY_1 , KEY_2 , PARM_ID FROM GTP_LARGE_PARAM_KEY WHERE PARM_ID = 'P802' AND KEY_1 = ?";
	/**
	 * Returns every DATA_1 value stored under one PARAM_ID taken from a key row.
	 */
	static final String SELECT_GTP_LARGE_PARAM_DATA = "SELECT PARAM_ID , DATA_1 FROM GTP_LARGE_PARAM_DATA WHERE PARAM_ID = ?";

	
    private static final Logger LOG = LoggerFactory.getLogger(IncotermsRepositoryImpl.class);

	
	/**
	 * Gets the incoterm details.
	 *
	 * @param runData
	 *            the run data
	 * @return the incoterm details
	 * @throws GTPException
	 *             the GTP exception
	 */
	@Override
	@SuppressWarnings("null")
	public IncotermResponse getIncotermDetails(RunData runData) throws GTPException {


		LOG.info(" Entered into getIncotermDetails : IncotermsRepositoryImpl");
		Connection connection = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		// The RunData user must be a GTPUser; its company id is the only bind value.
		GTPUser user = (GTPUser) runData.getUser();
		IncotermResponse incotermResponse = new IncotermResponse();

		try {
			connection = PoolBrokerService.getConnection();

			sql.append(SELECT_GTP_COMPANY);
			sql.append(" )");
			ps = connection.prepareStatement(sql.toString());
			List<Object> bindVariable = new ArrayList<Object>();
			// The user's company id fills the CUSTOMER_ID placeholder, selecting the banks linked
			// to that customer.
			bindVariable.add(user.getCompanyId());
			Utils.bindValueToPreparedStatement(ps, bindVariable);
			rset = ps.executeQuery();
			List<IncotermsDetails> finalList = new ArrayList<>();

			while (rset.next()) {
				IncotermsDetails incotermDetails = new IncotermsDetails();
				String abbvName = rset.getString("ABBV_NAME");
				incotermDetails.setBankName(rset.getString("ABBV_NAME"));
				// One key query per bank row, and one data query per key row beneath it: two banks
				// with three keys each cost 1 + 2 + 6 queries, plus the wildcard entry's own.
				incotermDetails.setLargeParamKeyList(getLargeParamKey(abbvName));
				finalList.add(incotermDetails);

			}

			// A wildcard entry with bank name "*" is always appended last, even when no bank
			// matched; its rules come from key rows whose KEY_1 is "*".
			IncotermsDetails incotermDetails1 = new IncotermsDetails();
			incotermDetails1.setBankName("*");
			incotermDetails1.setLargeParamKeyList(getLargeParamKey("*"));
			finalList.add(incotermDetails1);

			incotermResponse.setIncotermDetailsList(finalList);
		} catch (Exception e) {
			throw new GTPException(
					"Exception Occured in IncotermsRepositoryImpl while performing database Operartion getIncotermDetails",
					e);
		} finally {
			// Runs on success and failure alike, releasing the connection taken from the pool.
			Utils.closeResources(connection, ps, rset);
		}
		return incotermResponse;

	}

	/**
	 * Gets the large param key data.
	 *
	 * @param bankAbbvName
	 *            the bank abbv name
	 * @return the large param key data
	 * @throws GTPException
	 *             the GTP exception
	 */
	@SuppressWarnings("null")
	protected List<LargeParamKey> getLargeParamKey(String bankAbbvName) throws GTPException {

		LOG.info(" Entered into getLargeParamKey : IncotermsRepositoryImpl");
		Connection connection = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		List<LargeParamKey> largeParamKeyList = new ArrayList<>();
		try {
			connection = PoolBrokerService.getConnection();
			sql.append(SELECT_GTP_LARGE_PARAM_KEY);
			ps = connection.prepareStatement(sql.toString());
			List<Object> bindVariable = new ArrayList<Object>();
			bindVariable.add(bankAbbvName);
			Utils.bindValueToPreparedStatement(ps, bindVariable);
			rset = ps.executeQuery();

			while (rset.next()) {

				LargeParamKey largeParamKey = new LargeParamKey();

				// Each key row becomes one rule; its values are fetched by the row's PARAM_ID.
				largeParamKey.setIncotermsRules(rset.getString("KEY_2"));
				largeParamKey.setIncotermValues(getLargeParamData(rset.getString("PARAM_ID")));

				largeParamKeyList.add(largeParamKey);
			}

		} catch (Exception e) {
			throw new GTPException(
					"Exception Occured in IncotermsRepositoryImpl while performing database Operartion getLargeParamKey",
					e);
		} finally {
			Utils.closeResources(connection, ps, rset);
		}

		return largeParamKeyList;
	}

	/**
	 * Gets the large param data.
	 *
	 * @param paramID
	 *            the param ID
	 * @return the large param data
	 * @throws GTPException
	 *             the GTP exception
	 */
	protected List<String> getLargeParamData(String paramID) throws GTPException {

		LOG.info(" Entered into getLargeParamData : IncotermsRepositoryImpl");
		Connection connection = null;
		ResultSet rset = null;
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		// Values keep the result set's order; with no matching rows the list is returned empty.
		List<String> inCotermsValues = new ArrayList<>();

		try {
			connection = PoolBrokerService.getConnection();
			sql.append(SELECT_GTP_LARGE_PARAM_DATA);
			ps = connection.prepareStatement(sql.toString());
			List<Object> bindVariable = new ArrayList<Object>();
			bindVariable.add(paramID);
			Utils.bindValueToPreparedStatement(ps, bindVariable);
			rset = ps.executeQuery();

			while (rset.next()) {

				inCotermsValues.add(rset.getString("DATA_1"));
			}

		} catch (Exception e) {
			throw new GTPException(
					"Exception Occured in IncotermsRepositoryImpl while performing database Operartion getLargeParamData",
					e);
		} finally {
			Utils.closeResources(connection, ps, rset);
		}

		return inCotermsValues;
	}

}
