/*
 * Looks up licence names for product codes and counts transactions, accounts and sweep agreements
 * for volume checks, and removes processed output keys and content. The static getters build new
 * collections on each call. Their map keys match the branches of the two count methods, so a
 * caller can count a code and find its licence name under the same key. Each database method
 * borrows a pooled connection and runs one prepared statement. Each closes its resources in
 * finally and wraps any failure in GTPException. Removing reference ids must delete
 * GTP_OUTPUT_CONTENT rows before GTP_OUTPUT_KEYS rows, so deleteRefIds calls deleteOutputIds
 * first.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EntitlementManagementController {

	private static final Logger LOG = LoggerFactory.getLogger(EntitlementManagementController.class);
	
	
	private static final String SELECT_CLAUSE = "SELECT COUNT(REF_ID) FROM ";
	
	private static final String CONDITION_CLAUSE = " AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	/**
	 * The TYPE_CODE '05' filter here is the same one both delete queries use. The ids returned are
	 * therefore the rows that deleteRefIds and deleteOutputIds can remove.
	 */
	private static final String QUERY_GET_REFIDS = "SELECT KEY_1 FROM GTP_OUTPUT_KEYS WHERE TYPE_CODE = '05' AND KEY_4 = ? ORDER BY KEY_1 ASC" ; // Get the list of Ref Ids based on product code.

	/**
	 * Only TYPE_CODE limits this statement by itself. deleteRefIds appends the KEY_1 IN clause
	 * that narrows it to the given ids.
	 */
	private static final String QUERY_DELETE_REFIDS = "DELETE FROM GTP_OUTPUT_KEYS WHERE TYPE_CODE = '05'";

	/**
	 * Has no WHERE clause of its own; deleteOutputIds always appends one tied to GTP_OUTPUT_KEYS
	 * before executing it.
	 */
	private static final String QUERY_DELETE_OUTPUTIDS = "DELETE FROM GTP_OUTPUT_CONTENT";

	/**
	 * Each transaction count query ends with the same TNX_TYPE_CODE '01' and APPL_DATE >= ? tail.
	 * They differ only in table and sub-product list, so each binds exactly one timestamp at index
	 * 1.
	 */
	private static final String QUERY_GET_TREASURY_FX_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_FX_TNX WHERE SUB_PRODUCT_CODE IN ('SPOT','FWD','WFWD') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	private static final String QUERY_GET_TREASURY_FT_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_FT_TNX WHERE SUB_PRODUCT_CODE IN ('TRINT') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	private static final String QUERY_GET_TREASURY_TD_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_TD_TNX WHERE SUB_PRODUCT_CODE IN ('TRTD','TRTPT') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	private static final String QUERY_GET_CASH_BULK_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_BK_TNX WHERE SUB_PRODUCT_CODE IN ('MPIBG','UPIBG','MPIBX','UPIBX','MCIBG','UCIBG','MCIBX','UCIBX','MLIBX','ULIBX','MLIBM','ULIBM','MLIBP','ULIBP','MLIBR','ULIBR','MLDOM','ULDOM','MLDOX','ULDOX','MCDOM','UCDOM','MPIAF','UPIAF','MCIAF','UCIAF','MLIAM','ULIAM','MLIAX','ULIAX','MPMEP','UPMEP','MLMEM','ULMEM','MLMEX','ULMEX','MPRTG','UPRTG','MLRTM','ULRTM','MLRTX','ULRTX','MPMT1','UPMT1','MLM1M','ULM1M','MLM1X','ULM1X','MPMT3','UPMT3','MLM3M','ULM3M','MLM3X','ULM3X','MPPCO','UPPCO','MLPOM','ULPOM','MLPOX','ULPOX','MPPID','UPPID','MLPIM','ULPIM','MLPIX','ULPIX','MPTPT','MPMUP','MPHVP','MPHXB','UPTPT','UPMUP','UPHVP','UPHXB','MPINT','UPINT','MPDOM','UPDOM','ULINT','ULINX','ULTPT','ULTPX','MLTPM','MLTPX','MLMUM','MLMUX','ULMUM','ULHVM','ULHVX','ULHXM','ULHXX','ULMUX') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	private static final String QUERY_GET_CASH_TD_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_TD_TNX WHERE SUB_PRODUCT_CODE IN ('CSTD') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";
	
	private static final String QUERY_GET_CASH_FT_PICO_PAPER_INSTRUMENTS_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_FT_TNX WHERE SUB_PRODUCT_CODE IN ('PICO') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";

	private static final String QUERY_GET_CASH_FT_PIDD_PAPER_INSTRUMENTS_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_FT_TNX WHERE SUB_PRODUCT_CODE IN ('PIDD') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";

	private static final String QUERY_GET_CASH_FT_PAYMENTS_REFIDS_COUNT = "SELECT COUNT(REF_ID) FROM GTP_PRODUCT_FT_TNX WHERE SUB_PRODUCT_CODE IN ('INT','TPT','HVPS','HVXB','MEPS','RTGS','MT101','MT103','FI202','FI103','','DOM') AND TNX_TYPE_CODE = '01' AND APPL_DATE >= ?";

	/**
	 * The only count query with no bind parameter: it counts active accounts of the listed types
	 * whatever their date.
	 */
	private static final String QUERY_GET_ACCOUNTS_COUNT = "SELECT COUNT(ACCOUNT_ID) FROM GTP_ACCOUNT WHERE ACCOUNT_TYPE IN ('01','02','03','04','05','06','07','08','09','10','11','12','99') AND ACTV_FLAG = 'Y'";

	/**
	 * Filters on ENTRY_DATE rather than APPL_DATE, but still binds one timestamp at index 1.
	 */
	private static final String QUERY_GET_SWEEP_POOL_COUNT = "SELECT COUNT(AGREEMENT_ID) FROM GTP_LIQ_SWEEP_AGREEMENT WHERE ENTRY_DATE >= ?";
	
	
	/**
	 * Licence names are the values of the maps built below. Several product codes share one name:
	 * SR, LC, BR, EL, BG and SI all map to this constant.
	 */
	private static final String LC_VOLUME_LICENSE = "FCCLCVolume";

	private static final String IN_VOLUME_LICENSE = "FCCIDVolume";

	private static final String IP_VOLUME_LICENSE = "FCCAPVolume";

	private static final String CN_VOLUME_LICENSE = "FCCCNVolume";

	private static final String TF_VOLUME_LICENSE = "FCCFSSVolume";

	private static final String COLL_VOLUME_LICENSE = "FCCCOLLVolume";

	private static final String IR_VOLUME_LICENSE = "FCCIRVolume";

	private static final String LS_VOLUME_LICENSE = "FCCLICVolume";

	private static final String PO_VOLUME_LICENSE = "FCCPOVolume";

	private static final String SG_VOLUME_LICENSE = "FCCSHGVolume";

	private static final String CP_VOLUME_LICENSE = "FCCCPVolume";

	private static final String DL_VOLUME_LICENSE = "FCCDLVolume";

	private static final String FX_VOLUME_LICENSE = "FCCFXVolume";

	private static final String BK_VOLUME_LICENSE = "FCCBKVolume";

	private static final String TD_VOLUME_LICENSE = "FCCTDVolume";

	private static final String FT_PAPER_INSTRUMENTS_VOLUME_LICENSE = "FCCPINSTVolume";
	
	private static final String FT_PAYMENTS_VOLUME_LICENSE = "FCCPTRANSVolume";
	
	/**
	 * The ACCOUNT_VALUE constants are returned only as the list from getAccountsValueModules, in
	 * the order they are declared.
	 */
	private static final String ACCOUNT_VALUE_ACCOUNT_INFORMATION = "FCCACCINFValue";
	
	private static final String ACCOUNT_VALUE_BULK_SERVICES = "FCCBKValue";
	
	private static final String ACCOUNT_VALUE_LOCAL_SERVICE = "FCCLSCValue";
	
	private static final String ACCOUNT_VALUE_PAPER_INSTRUMENTS = "FCCPINSTValue";
	
	private static final String ACCOUNT_VALUE_PAYMENTS_TRANSFERS = "FCCPTRANSValue";
	
	private static final String ACCOUNT_VALUE_SWEEPING_POOLING = "FCCSWPOValue";
	
	private static final String ACCOUNT_VALUE_TERM_DEPOSIT = "FCCTDValue";
	
	
	/**
	 * Get the license list by mapping the products to the license list. 
	 * 
	 */
	public static final Map<String, String> getProductLicenses(){
		
		LOG.debug("START - getProductLicenses");
		
		LOG.debug("Mapping for the product list and corresponding license creation STARTS");
		
		// A new map with 20 keys is built on every call, so callers may change it without
		// affecting later calls.
		Map<String, String> productLicenses = new HashMap<String, String>();

		// Products
		productLicenses.put("IN", IN_VOLUME_LICENSE);
		productLicenses.put("IP", IP_VOLUME_LICENSE);
		productLicenses.put("CN", CN_VOLUME_LICENSE);
		productLicenses.put("CR", CN_VOLUME_LICENSE);
		productLicenses.put("TF", TF_VOLUME_LICENSE);
		productLicenses.put("EC", COLL_VOLUME_LICENSE);
		productLicenses.put("IC", COLL_VOLUME_LICENSE);
		productLicenses.put("IR", IR_VOLUME_LICENSE);
		productLicenses.put("SR", LC_VOLUME_LICENSE);
		productLicenses.put("LC", LC_VOLUME_LICENSE);
		productLicenses.put("BR", LC_VOLUME_LICENSE);
		productLicenses.put("EL", LC_VOLUME_LICENSE);
		productLicenses.put("BG", LC_VOLUME_LICENSE);
		productLicenses.put("SI", LC_VOLUME_LICENSE);
		productLicenses.put("LS", LS_VOLUME_LICENSE);
		productLicenses.put("PO", PO_VOLUME_LICENSE);
		productLicenses.put("SO", PO_VOLUME_LICENSE);
		productLicenses.put("SG", SG_VOLUME_LICENSE);
		productLicenses.put("LI", SG_VOLUME_LICENSE);
		// FT maps to CP_VOLUME_LICENSE here, to DL_VOLUME_LICENSE in the treasury map and to
		// FT_PAYMENTS_VOLUME_LICENSE in the cash map. The map a caller uses decides which licence
		// an FT count falls under.
		productLicenses.put("FT", CP_VOLUME_LICENSE);
		
		LOG
				.debug("END - getProductLicenses");
		return productLicenses;
	}

	
	/**
	 * Get the Treasury License list by mapping from the products to the license list. 
	 * 
	 */
	public static final Map<String, String> getTreasuryProductLicenses(){
		
		LOG.debug("START - getTreasuryProductLicenses");
		
		LOG.debug("Mapping for the Treasury product list and corresponding license creation STARTS");
		
		// The keys FX, TD and FT match the branches of getTreasuryRefIdsCount. TD and FT share
		// DL_VOLUME_LICENSE, so their two counts land under one licence name.
		Map<String, String> treasuryProductLicenses = new HashMap<String, String>();

		// Treasury Products
		treasuryProductLicenses.put("FX", FX_VOLUME_LICENSE);
		treasuryProductLicenses.put("TD", DL_VOLUME_LICENSE);
		treasuryProductLicenses.put("FT", DL_VOLUME_LICENSE);
		
		LOG
				.debug("END - getTreasuryProductLicenses");
		return treasuryProductLicenses;
	}
	
	
	/**
	 * Get the Cash license list by mapping from the products to the license list. 
	 * 
	 */
	public static final Map<String, String> getCashProductLicenses(){
		
		LOG.debug("START - getCashProductLicenses");
		
		LOG.debug("Mapping for the Cash product list and corresponding license creation STARTS");
		
		// The keys match the branches of getCashRefIdsCount. BK has no branch of its own there and
		// reaches the bulk query through the final else.
		Map<String, String> cashProductLicenses = new HashMap<String, String>();

		// Cash Products
		cashProductLicenses.put("BK", BK_VOLUME_LICENSE);
		cashProductLicenses.put("TD", TD_VOLUME_LICENSE);
		cashProductLicenses.put("FT", FT_PAYMENTS_VOLUME_LICENSE);
		cashProductLicenses.put("PIDD", FT_PAPER_INSTRUMENTS_VOLUME_LICENSE);
		cashProductLicenses.put("PICO", FT_PAPER_INSTRUMENTS_VOLUME_LICENSE);
		 
		LOG
				.debug("END - getCashProductLicenses");
		return cashProductLicenses;
	}
	
	/**
	 * Get the Accounts Value list. 
	 * 
	 */
	public static final List<String> getAccountsValueModules(){
		
		LOG.debug("START - getAccountsValueModules()");
		
		// Seven entries in a fixed order; a new list on each call.
		List<String> accountsValueModule = new ArrayList<String>();
		accountsValueModule.add(ACCOUNT_VALUE_ACCOUNT_INFORMATION);
		accountsValueModule.add(ACCOUNT_VALUE_BULK_SERVICES);
		accountsValueModule.add(ACCOUNT_VALUE_LOCAL_SERVICE);
		accountsValueModule.add(ACCOUNT_VALUE_PAPER_INSTRUMENTS);
		accountsValueModule.add(ACCOUNT_VALUE_PAYMENTS_TRANSFERS);
		accountsValueModule.add(ACCOUNT_VALUE_SWEEPING_POOLING);
		accountsValueModule.add(ACCOUNT_VALUE_TERM_DEPOSIT);
		
		LOG
				.debug("END - getAccountsValueModules()");
		return accountsValueModule;
	}
	
	/**
	 * Get the list of tnx references Ids based on the product code.
	 * <ul> 
	 * <li> OUTPUT_ID - unique id for identifying the tnx references transacted.
	 * <li> KEY_1 - tnx reference id 
	 * </ul>
	 * @return list of Ref Ids
	 * @param productCode - product code for which the reference Ids to be fetched.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List getRefIds(String productCode) throws GTPException {
		
		LOG.debug("START - getRefIds");
		
		LOG.debug("Query to fetch the list of Ref Ids from GTP_OUTPUT_TABLE STARTS");
		
		List<String> refIdList = new ArrayList<String>();
	
		Connection con = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
	
		try {
			
			// Any failure from the pool or from JDBC, from here to the return, is caught below and
			// rethrown as GTPException.
			con = PoolBrokerService.getConnection();
			
			pstmt = con.prepareStatement(QUERY_GET_REFIDS);
			
			// The product code is the only bind value and is matched against KEY_4.
			pstmt.setString(1, productCode);
			
			rs = pstmt.executeQuery();
			
			// Each row yields one KEY_1 value, in ascending order. With no matching rows the
			// method returns an empty list, not null.
			while(rs.next()){
				
				String refId = rs.getString(1);
				
				refIdList.add(refId);
			}
			
			rs.close();
			
			pstmt.close();
			
			// Nulling pstmt means the finally block passes a null statement to
			// Utils.closeResources on the success path.
			pstmt = null;
			
			return refIdList;
		} catch (Exception e) {
		
			GTPException.log("Error in getting the list of Ref Ids", e);
			
			throw new GTPException(e);
		} finally {
			
			// Runs on both success and failure, after the return value or the exception has been
			// decided.
			Utils.closeResources(con, pstmt, rs);
			
			LOG
					.debug("END - getRefIds");
		}
	}

	 /**
	 * Delete the processed list of Ref Ids from GTP_OUTPUT_KEYS.
	 * 
	 * @param refIds -
	 *            list of reference ids
	 */
	public void deleteRefIds(List<String> refIds) throws GTPException {

		LOG.debug("START - deleteRefIds");
		
		LOG.debug("Query to delete the list of Ref Ids from GTP_OUTPUT_TABLE STARTS");
		 
		Connection con = null;

		PreparedStatement pstmt = null;

		List<Object> bindValues = new ArrayList<Object>();

		// The loop emits one " ? ," per id and records the id in bindValues at the matching
		// position. For ["A","B"] the builder holds " ? , ? ," and bindValues holds [A, B].
		String deleteIds = "";
		StringBuilder deleteRefID = new StringBuilder();
		for(String refId : refIds){
			 deleteRefID = deleteRefID.append(" ? ");
			 deleteRefID =  deleteRefID.append(",");
			 bindValues.add(refId);
		 }

		 // Drops the trailing comma, leaving " ? , ? " in the example. refIds must be non-empty:
		 // an empty list makes deleteCharAt(-1) throw StringIndexOutOfBoundsException. That
		 // happens before the try, so it is not wrapped in GTPException.
		 deleteIds = deleteRefID.deleteCharAt(deleteRefID.length() -1).toString();
		 
		try {

			// Must run before the key delete. Its subquery finds OUTPUT_IDs through the
			// GTP_OUTPUT_KEYS rows this method is about to remove, so reversing the order would
			// leave the content rows in place. It uses its own connection.
			deleteOutputIds(refIds);
			con = PoolBrokerService.getConnection();
			// In the example the text ends "... WHERE TYPE_CODE = '05' AND KEY_1 IN ( ? , ? )".
			String query = new StringBuilder(QUERY_DELETE_REFIDS).append(" AND KEY_1 IN (").append(deleteIds).append(")").toString();
        	pstmt = con.prepareStatement(query);
           	// The values are bound in list order, the same order the placeholders were appended.
           	Utils.bindValueToPreparedStatement(pstmt, bindValues);
			pstmt.executeUpdate();

		} catch (Exception e) {

			GTPException.log("Error in deleting the list of Ref Ids from GTP_OUTPUT_KEYS table", e);

			throw new GTPException(e);
		} finally {

			Utils.closeResources(con, pstmt);

			LOG
					.debug("END - deleteRefIds");
		}
	}


	 /**
	 * Delete the processed list OUTPUT_ID from GTP_OUTPUT_CONTENT.
	 * 
	 * @param refIds -
	 *            list of reference ids
	 */
	public void deleteOutputIds(List<String> refIds) throws GTPException {

		LOG.debug("START - deleteOutputIds");
		
		LOG.debug("Query to delete the output id from GTP_OUTPUT_CONTENT STARTS");
		 
		Connection con = null;

		PreparedStatement pstmt = null;

		List<Object> bindValues = new ArrayList<Object>();

		String deleteIds = "";
		// Builds the same placeholder text as deleteRefIds, with the same non-empty precondition
		// on refIds. Adding the bind value before appending the comma does not change the
		// positions.
		StringBuilder deletRefID = new StringBuilder();
		for(String refId : refIds){
			 deletRefID = deletRefID.append(" ? ");
			 bindValues.add(refId);
			 deletRefID =  deletRefID.append(",");
		 }

		 deleteIds = deletRefID.deleteCharAt(deletRefID.length() -1).toString();
		 
		try {

			con = PoolBrokerService.getConnection();
			// Deletes content rows whose OUTPUT_ID belongs to a TYPE_CODE '05' key row with one of
			// the given KEY_1 values. Content shared with other keys is removed too if any listed
			// key points to it.
			String query = new StringBuilder(QUERY_DELETE_OUTPUTIDS).append(" WHERE OUTPUT_ID IN (SELECT OUTPUT_ID FROM GTP_OUTPUT_KEYS WHERE (TYPE_CODE = '05' AND KEY_1 IN (").append(deleteIds).append(")))").toString();
            pstmt = con.prepareStatement(query);
           	Utils.bindValueToPreparedStatement(pstmt, bindValues);
			pstmt.executeUpdate();

		} catch (Exception e) {

			GTPException.log("Error in deleting the OUTPUT_ID in GTP_OUTPUT_CONTENT table", e);

			throw new GTPException(e);
		} finally {

			Utils.closeResources(con, pstmt);

			LOG
					.debug("END - deleteOutputIds");
		}
	}
	
	/**
	 * Get the count of TNX (transactions) for the products treasury.
	 * @return count
	 * @param productCode -product code for which the ref ID count has to be fetched.
	 */
	
	public int getTreasuryRefIdsCount(String productCode,Timestamp lastTreatmentDate) throws GTPException{
		
		LOG.debug("START - getTreasuryRefIdsCount");
		
		LOG.debug("Query to fetch the count of Ref Ids for Treasury products from their respective transaction product table  STARTS");
		
		int count = 0;
	
		Connection con = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
		
		try {
			
			con = PoolBrokerService.getConnection();
			
			// equalsIgnoreCase accepts "fx" or "Fx". A null or unrecognised code matches neither
			// test and falls through to the FT query.
			if ("FX".equalsIgnoreCase(productCode)){
				pstmt = con.prepareStatement(QUERY_GET_TREASURY_FX_REFIDS_COUNT);
			}
			else if ("TD".equalsIgnoreCase(productCode)){
				pstmt = con.prepareStatement(QUERY_GET_TREASURY_TD_REFIDS_COUNT);				
			}
			else {
				pstmt = con.prepareStatement(QUERY_GET_TREASURY_FT_REFIDS_COUNT);
			}
			
			// APPL_DATE is compared with >=, so transactions dated exactly at lastTreatmentDate
			// are counted.
			pstmt.setTimestamp(1, lastTreatmentDate);
			
			rs = pstmt.executeQuery();
			
			// COUNT returns a single row, so the loop runs once. If no row came back, count would
			// stay 0.
			while(rs.next()){
				count = rs.getInt(1);
				
			}
			
			rs.close();
			
			pstmt.close();
			
			pstmt = null;
			
			return count;
		} catch (Exception e) {
		
			GTPException.log("Error in getting the count of Ref Ids", e);
			
			throw new GTPException(e);
		} finally {
			
			Utils.closeResources(con, pstmt, rs);
			
			LOG
					.debug("END - getTreasuryRefIdsCount");
		}
		
	}
	
	public int getCashRefIdsCount(String code,Timestamp lastTreatmentDate) throws GTPException{
		
		LOG.debug("START - getCashRefIdsCount");
		
		LOG.debug("Query to fetch the count of Ref Ids for Cash products from their respective transaction product table  STARTS");
		
		int count = 0;
	
		Connection con = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
		
		try {
			
			con = PoolBrokerService.getConnection();
			
			// The checks run in order. Any code not listed, including "BK" and null, uses the bulk
			// sub-product query in the final else.
			if ("FT".equalsIgnoreCase(code)){
				pstmt = con.prepareStatement(QUERY_GET_CASH_FT_PAYMENTS_REFIDS_COUNT);
			}
			else if ("TD".equalsIgnoreCase(code)){
				pstmt = con.prepareStatement(QUERY_GET_CASH_TD_REFIDS_COUNT);				
			}
			else  if ("PICO".equalsIgnoreCase(code)){
				pstmt = con.prepareStatement(QUERY_GET_CASH_FT_PICO_PAPER_INSTRUMENTS_REFIDS_COUNT);				
			}
			else  if ("PIDD".equalsIgnoreCase(code)){
				pstmt = con.prepareStatement(QUERY_GET_CASH_FT_PIDD_PAPER_INSTRUMENTS_REFIDS_COUNT);				
			}
			else {
				pstmt = con.prepareStatement(QUERY_GET_CASH_BULK_REFIDS_COUNT);
			}
			
			// Every cash query has exactly one placeholder, so the same binding serves all five
			// branches.
			pstmt.setTimestamp(1, lastTreatmentDate);
			
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				count = rs.getInt(1);
				
			}
			
			rs.close();
			
			pstmt.close();
			
			pstmt = null;
			
			return count;
		} catch (Exception e) {
		
			GTPException.log("Error in getting the count of Ref Ids", e);
			
			throw new GTPException(e);
		} finally {
			
			Utils.closeResources(con, pstmt, rs);
			
			LOG
					.debug("END - getCashRefIdsCount");
		}
		
	}
	
	public int getAccountsCount() throws GTPException{
		
		LOG.debug("START - getAccountsCount()");
		
		LOG.debug("Query to fetch the count of Accounts from GTP_ACCOUNT table STARTS");
		
		int count = 0;
	
		Connection con = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
		
		try {
			
			con = PoolBrokerService.getConnection();
			
			// No parameters are set because this query has no placeholder.
			pstmt = con.prepareStatement(QUERY_GET_ACCOUNTS_COUNT);
			
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				count = rs.getInt(1);
				
			}
			
			rs.close();
			
			pstmt.close();
			
			pstmt = null;
			
			return count;
		} catch (Exception e) {
		
			// Logs through LOG rather than GTPException.log, but still rethrows the failure
			// wrapped in GTPException like the other methods.
			LOG.error("Error in getting the count of Accounts", e);
			
			throw new GTPException(e);
		} finally {
			
			Utils.closeResources(con, pstmt, rs);
			
			LOG
					.debug("END - getAccountsCount()");
		}	
	}
	
	
	public int getSweepPoolCount(Timestamp lastTreatmentDate) throws GTPException{
		
		LOG.debug("START - getSweepPoolCount()");
		
		LOG.debug("Query to fetch the count of records from GTP_LIQ_SWEEP_AGREEMENT table STARTS");
		
		int count = 0;
	
		Connection con = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
		
		try {
			
			con = PoolBrokerService.getConnection();
			
			// Counts agreements entered on or after lastTreatmentDate.
			pstmt = con.prepareStatement(QUERY_GET_SWEEP_POOL_COUNT);
			
			pstmt.setTimestamp(1, lastTreatmentDate);
			
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				count = rs.getInt(1);
				
			}
			
			rs.close();
			
			pstmt.close();
			
			pstmt = null;
			
			return count;
		} catch (Exception e) {
		
			GTPException.log("Error in getting the count of Sweeping and pooling records", e);
			
			throw new GTPException(e);
		} finally {
			
			Utils.closeResources(con, pstmt, rs);
			
			LOG
					.debug("END - getSweepPoolCount()");
		}	  
	}
	
}
