/*
 * Holds one rate transaction parsed from a posted document, and builds the rate list shown to a
 * user by merging approved master rates with pending transactions. The document constructor parses
 * with the transaction stylesheet, and fillFileWith keeps the first RateTnx, which save writes
 * through saveIntoDB. retrieveAll takes bind values from bindVariables and runs two prepared
 * statements on one pooled connection, binding each with bindDataToStatement and then the search
 * criteria. It turns both result sets into RateTnx objects keyed by currency pair.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RateFileTnx implements BulkObjectHolder {

	private RateTnx rateTnx = new RateTnx();
	private final Map rateList = new HashMap();

	public RateFileTnx() {
	}

	/**
	 * Parses with the STYLESHEET_RATE_SAVE_TNX_URL stylesheet and keeps the first RateTnx; an
	 * IOException is wrapped in a GTPException.
	 */
	public RateFileTnx(String documentString, String language)
			throws GTPException {
		this();
		Map objects;
		// Parse the document to get BulkObjects
		try {
			objects = GTPDocumentParser
					.getBulkObjects(
							documentString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_RATE_SAVE_TNX_URL),
							language);
		} catch (IOException io) {
			throw new GTPException(io);
		}
		// Fill RateFileTnx Object
		fillFileWith(objects);

	}
	
	/**
	 * Copies the thirteen rate fields into a new Rate; transaction fields such as tnx id, status,
	 * maker and checker are left behind. Text fields go through getStringValue, while amounts and
	 * dates pass their values unchanged.
	 */
	public Rate convertTnxToMaster(RateTnx rateTnx){
		Rate rate = new Rate();
		rate.getBank_abbv_name().setValue(rateTnx.getBank_abbv_name().getStringValue());
		rate.getBrch_code().setValue(rateTnx.getBrch_code().getStringValue());
		rate.getBuy_tt_rate().setValue(rateTnx.getBuy_tt_rate().getValue());
		rate.getMid_tt_rate().setValue(rateTnx.getMid_tt_rate().getValue());
		rate.getSell_tt_rate().setValue(rateTnx.getSell_tt_rate().getValue());
		rate.getPaty_val().setValue(rateTnx.getPaty_val().getValue());
		rate.getIso_code().setValue(rateTnx.getIso_code().getStringValue());
		rate.getBase_iso_code().setValue(rateTnx.getBase_iso_code().getStringValue());
		rate.getEuro_in_currency().setValue(rateTnx.getEuro_in_currency().getStringValue());
		rate.getEuro_rate().setValue(rateTnx.getEuro_rate().getValue());
		rate.getUpdate_date().setValue(rateTnx.getUpdate_date().getValue());
		rate.getStart_value_date().setValue(rateTnx.getStart_value_date().getValue());
		rate.getEnd_value_date().setValue(rateTnx.getEnd_value_date().getValue());
		return rate;
	}

	@Override
	public void fillFileWith(Map<String, Object> objects) throws GTPException {
		List rateTnx = null;
		// take the first object of the bulk object list
		if ((rateTnx = (List) objects
				.get("com.oblatro.portal.common.currency.RateTnx")) != null)
			setRateTnx((RateTnx) rateTnx.iterator().next());
	}

	public RateTnx getRateTnx() {
		return rateTnx;
	}

	public Map getRateTnxList() {
		return rateList;
	}
	/**
	 * Returns RateTnx objects from both statements, keyed by ISO code followed by base ISO code,
	 * for example "GBPUSD". Any exception inside the query and read block is wrapped in a
	 * GTPException and rethrown.
	 */
	public Map retrieveAll(List<SearchCriteria> searchCriteriaList,GTPUser user)throws Exception {
		StringBuilder query = new StringBuilder();
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		List<Object> ackbindVarList = null;
		List<Object> unackbindVarList = null;
		// Both bind lists come from the user's company and are built before the connection is
		// taken: seven values for the ack statement and five for the not-ack statement, matching
		// the placeholders in the two SQL constants.
		ackbindVarList = bindVariables(user,"RECORD_ACK");
		unackbindVarList = bindVariables(user,"RECORD_NOT_ACK");
		Connection con = PoolBrokerService.getConnection();
		Map reportMap = new HashMap();
		Map xchratestnxmap = new HashMap();
		ResultSet ackRecords = null;
		ResultSet tnxRecords = null;
		ResultSet rset = null;
		try {
        
		query
				.append(SQL_SELECT_MASTER_RATE_ACK);
        // Criteria are appended after the fixed where clause, so their placeholders follow the
        // fixed ones.
        Utils.filterCriteriaBind(searchCriteriaList, query);
		ackPstmt = con.prepareStatement(query.toString());
		bindDataToStatement(ackPstmt, ackbindVarList);
		// the ack query already uses 7 bind variables
		Utils.filterCriteriaBindVariable(searchCriteriaList, ackPstmt, 8);

        ackRecords = ackPstmt.executeQuery();
        
        // The result set stays open inside reportMap until the loop below reads it, so neither
        // statement can be closed before that loop.
        reportMap.put("RECORD_ACK" ,ackRecords);	        

        query.setLength(0);
		query
				.append(SQL_SELECT_MASTER_RATE_NOT_ACK);
        Utils.filterCriteriaBind(searchCriteriaList, query);		
		notAckPstmt = con.prepareStatement(query.toString());
        bindDataToStatement(notAckPstmt, unackbindVarList);
        // the not-ack query already uses 5 bind variables
        Utils.filterCriteriaBindVariable(searchCriteriaList, notAckPstmt, 6);
        tnxRecords = notAckPstmt.executeQuery();
        
        reportMap.put("RECORD_NOT_ACK" ,tnxRecords);
        this.getRateTnxList().clear();
		Iterator itr =  reportMap.keySet().iterator();
		while (itr.hasNext()) {
			String recordType = (String) itr.next();
			 rset = (ResultSet) reportMap.get(recordType);			 
			while (rset.next()) {
				RateTnx ratetnx = new RateTnx();
				ratetnx.getBank_abbv_name().setValue(rset.getString(1));
				ratetnx.getIso_code().setValue(rset.getString(2));
				ratetnx.getBase_iso_code().setValue(rset.getString(3));
				ratetnx.getBrch_code().setValue(rset.getString(4));
				// A SQL NULL amount becomes zero, so every RateTnx leaves with non-null rates.
				ratetnx.getBuy_tt_rate().setValue(rset.getBigDecimal(5) != null ? rset.getBigDecimal(5) : new BigDecimal("0"));
				ratetnx.getEuro_in_currency().setValue(rset.getString(6));
				ratetnx.getEuro_rate().setValue(rset.getBigDecimal(7) != null ? rset.getBigDecimal(7) : new BigDecimal("0"));
				ratetnx.getMid_tt_rate().setValue(rset.getBigDecimal(8) != null ? rset.getBigDecimal(8) : new BigDecimal("0"));
				ratetnx.getPaty_val().setValue(rset.getInt(9));
				ratetnx.getSell_tt_rate().setValue(rset.getBigDecimal(10) != null ? rset.getBigDecimal(10) : new BigDecimal("0"));
				ratetnx.getUpdate_date().setValue(rset.getTimestamp(11) != null ?  new Timestamp(rset.getTimestamp(11).getTime()):null);
				ratetnx.getStart_value_date().setValue(rset.getTimestamp(12) != null ? new Timestamp(rset.getTimestamp(12).getTime()):null);
				ratetnx.getEnd_value_date().setValue(rset.getTimestamp(13) != null ? new Timestamp(rset.getTimestamp(13).getTime()):null);
				StringBuilder currencyPair = new StringBuilder(ratetnx.getIso_code().getValue());
				currencyPair.append(ratetnx.getBase_iso_code().getValue());
				// Column 13 is end_value_date, the last master column, so the pre-increments below
				// read columns 14 to 21, tnx_id through the maker's login_id, in
				// SQL_TRANSACTION_COLUMNS order.
				int i = 13;
				
				// Rows from the master table have no transaction columns, so they receive the
				// fixed status code "04" and type code "05" instead.
				if (recordType.equals("RECORD_ACK")) {
					ratetnx.getTnx_stat_code().setValue("04");
					ratetnx.getTnx_type_code().setValue("05");
				} else {				

					ratetnx.getTnx_id().setValue(rset.getString(++i));
					ratetnx.getTnx_type_code().setValue(rset.getString(++i));
					ratetnx.getTnx_stat_code().setValue(rset.getString(++i));
					ratetnx.getMaker_id().setValue(rset.getInt(++i));
					ratetnx.getChecker_id().setValue(rset.getInt(++i));
					ratetnx.getMaker_dttm().setValue(rset.getTimestamp(++i));
					ratetnx.getChecker_dttm().setValue(rset.getTimestamp(++i));
					ratetnx.setMakerUserName(rset.getString(++i));
				}		
				xchratestnxmap.put(currencyPair.toString(), ratetnx);
			}
		}  
        }catch (Exception e) {
			GTPException ex = new GTPException(null,"RateFileTnx : Error in retrieveAll", e);
			throw ex;
		}finally {
			try {
				if (ackPstmt != null) {
					ackPstmt.close();
				}
				if (notAckPstmt != null) {
					notAckPstmt.close();
				}
				if (ackRecords != null) {
					ackRecords.close();
				}
				if (tnxRecords != null) {
					tnxRecords.close();
				}
				if (rset != null) {
					rset.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("RateFileTnx: Error in finally of retrieveAll: ", e);
			}

		}


		return xchratestnxmap;
	}

	public void save() throws GTPException {
		getRateTnx().saveIntoDB();
	}

	public void setRateTnx(RateTnx ratetnx) {
		this.rateTnx = ratetnx;
	}
	/**
	 * Both selects start with these columns, so positions 1 to 13 mean the same in either result
	 * set, which the shared read code in retrieveAll relies on.
	 */
	private static final String SQL_MASTER_COLUMNS = "rate.bank_abbv_name, rate.iso_code, rate.base_iso_code, rate.brch_code, rate.buy_tt_rate, rate.euro_in_currency,"
			+ " rate.euro_rate, rate.mid_tt_rate, rate.paty_val, rate.sell_tt_rate, rate.update_date, rate.start_value_date, rate.end_value_date";

	private static final String SQL_TRANSACTION_COLUMNS = "rate.tnx_id, rate.tnx_type_code, rate.tnx_stat_code, rate.maker_id, rate.checker_id, rate.maker_dttm, rate.checker_dttm, maker_user.login_id";

	/**
	 * Leaves out each iso_code that has a transaction in status 01, 02 or 54 for the same bank and
	 * base; these are the statuses, bank and base that the not-ack select reads.
	 */
	private static final String SQL_SELECT_MASTER_RATE_ACK= "select "
		+ SQL_MASTER_COLUMNS
		+ "\tfrom GTP_XCH_RATES rate where 1=1 and rate.bank_abbv_name=? and rate.base_iso_code =? and iso_code "
		+ "not in (select rate_tnx.iso_code from GTP_XCH_RATES_TNX rate_tnx where rate_tnx.tnx_stat_code in (? ,? ,?) and rate_tnx.bank_abbv_name=?" + " and rate_tnx.base_iso_code =?)";

	/**
	 * The left join keeps transactions whose maker_id has no GTP_USER row, giving them a null
	 * login_id.
	 */
	private static final String SQL_SELECT_MASTER_RATE_NOT_ACK = "select " + SQL_MASTER_COLUMNS + ", " + SQL_TRANSACTION_COLUMNS + " from GTP_XCH_RATES_TNX rate"
	+ " left join GTP_USER maker_user on rate.maker_id = maker_user.user_id"
	+" where 1=1 and rate.tnx_stat_code in (?,?,?) and rate.bank_abbv_name=? and rate.base_iso_code =?";
		
	/**
	 * Binds values in list order from index 1, so criteria must start at list size plus one.
	 */
	private void bindDataToStatement(PreparedStatement pstmt, List<Object> bindvarList) throws SQLException
	{
	    int index = 1;
	    for ( Object obj : bindvarList)
	    {
	        pstmt.setObject(index++, obj);
	    }
	}
	
	/**
	 * A company type of "02" binds "*" as the bank name instead of the user's company
	 * abbreviation; the base currency always comes from the user's company. The ack list binds
	 * bank and base, then the three statuses, then bank and base again; the other list binds the
	 * statuses, then bank and base.
	 */
	private List<Object> bindVariables(GTPUser user, String record_ack) throws GTPException,
	CompanyNotFoundException {
GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
String bank_abbv_name = user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name();
String companybasecurrency = company.getBase_cur_code();
List<Object> bindVarList = new ArrayList<Object>();
if (record_ack.equals("RECORD_ACK")) {
	bindVarList.add(bank_abbv_name);
	bindVarList.add(companybasecurrency);
	bindVarList.add("01");
	bindVarList.add("02");
	bindVarList.add("54");
	bindVarList.add(bank_abbv_name);
	bindVarList.add(companybasecurrency);
}
else {
	bindVarList.add("01");
	bindVarList.add("02");
	bindVarList.add("54");
	bindVarList.add(bank_abbv_name);
	bindVarList.add(companybasecurrency);
}
return bindVarList;
}


}
