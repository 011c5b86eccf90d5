/*
 * Holds the SQL text and CSV header strings for reports on user logins and on each company's
 * latest login, plus a loader that maps each company id to one customer reference. Both login
 * queries join users to their type '03' company, that company's owner company (the f alias), and
 * successful LOGIN audit rows. The date and GROUP BY constants are fragments that start with AND
 * and GROUP BY, so they are appended after a query's WHERE conditions, date clause first. The
 * header strings list the selected columns in query order, with cust_ref last.
 */
package com.oblatro.portal.common;

import com.oblatro.portal.common.tools.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsightUtils {

	private static final Logger LOG = LoggerFactory.getLogger(InsightUtils.class);
	/**
	 * DISTINCT collapses the rows repeated when one audit has several matching audit items; each
	 * remaining row is one user at one login time.
	 */
	public static final String INACTIVE_USERS_QUERY = "SELECT distinct "
			+ "users.user_id,"
			+ "users.first_name,"
			+ " users.last_name,"
			+ "users.company_id,"
			+ "users.company_abbv_name,"
			+ "a.date_time,"
			+ "users.actv_flag,"
			+ "comp.name,"
			+ "comp.actv_flag,"
			+ "f.abbv_name,"
			+ "f.name,"
			+ "f.company_id"
			+ " FROM GTP_USER users"
			+ " LEFT OUTER JOIN GTP_COMPANY comp"
			+ " ON comp.abbv_name=users.company_abbv_name"
			+ " and comp.type in ('03') left join"
			+ " (select * from GTP_COMPANY )"
			+ " f on comp.owner_id=f.company_id,GTP_AUDIT a"
			+ " LEFT OUTER JOIN GTP_AUDIT_ITEM d"
			+ " ON a.audit_id     = d.audit_id"
			+ " WHERE a.user_id   = users.user_id"
			+ " AND d.ITEM_ID1 like '%-Login Success'"
			+ " AND a.company_id  = comp.company_id"
			+ " AND a.result      ='Y'"
			+ " AND a.ACTION_CODE = 'LOGIN'"	;

	/**
	 * Both bounds are strict: the first bound value is the upper limit and the second the lower
	 * limit, so a login exactly on either bound is excluded.
	 */
	public static final String INATIVE_QUERY_DATE_CLAUSE = " AND  (a.date_time<? and a.date_time>?) ";
	public static final String INACTIVE_COMPANY_GROUP_BY_CLAUSE = " GROUP BY"
			+ " users.company_id, "
			+ " users.company_abbv_name, "
			+ " comp.name, "
			+ " comp.actv_flag, "
			+ " f.abbv_name, "
			+ " f.name, "
			+ " f.company_id ";
	
	/**
	 * Selects max(a.date_time) beside plain columns, so the GROUP BY clause, which lists exactly
	 * those plain columns, must be appended to make one row per company.
	 */
	public static final String INACTIVE_COMPANIES_QUERY = "SELECT DISTINCT"
			+ " users.company_id, "
			+ " users.company_abbv_name, "
			+ " max(a.date_time), "
			+ " comp.name, "
			+ " comp.actv_flag, "
		    + " f.abbv_name, "
			+ " f.name, "
			+ " f.company_id "
			+ "  FROM GTP_USER users "
			+ "  LEFT OUTER JOIN GTP_COMPANY comp "
			+ "  ON comp.abbv_name=users.company_abbv_name "
			+ "  AND comp.type   IN ('03') "
			+ "  LEFT JOIN     (SELECT * FROM  GTP_COMPANY   ) f "
			+ "  ON comp.owner_id=f.company_id, "
			+ "    GTP_AUDIT a "
			+ "  LEFT OUTER JOIN GTP_AUDIT_ITEM d "
			+ "  ON a.audit_id     = d.audit_id "
			+ "  WHERE a.user_id   = users.user_id "
			+ "  AND a.company_id  = comp.company_id "
			+ "  AND a.result      ='Y' "
			+ "  AND a.ACTION_CODE = 'LOGIN' ";
	
	
	
	/**
	 * Sorting by default_reference descending, then reference, puts each company's preferred
	 * reference first, which getCompanyCustRefMap relies on.
	 */
	public static final String COMPANY_CUST_REF_QUERY = "select comp.company_id, refr.reference, refr.default_reference from " +
			"GTP_COMPANY comp join GTP_CUSTOMER_REFERENCE refr " +
			"on refr.customer_id = comp.company_id " +
			"order by refr.default_reference desc, refr.reference";
	
	public static String getCompanyDetailsHeaderString(){
		return "company_id,company_abbv_name,lastlogin,company_name,comp_actv_flag,bank_abbv_name,bank_name,bank_id,cust_ref";
	}
	
	public static String getLoginsHeaderString(){
		return "user_id,first_name,last_name,company_id,company_abbv_name,lastlogin,actv_flag,company_name,comp_actv_flag,bank_abbv_name,bank_name,bank_id,cust_ref";
	}
	
	/**
	 * Returns a raw map from Integer company id to reference; on SQLException it logs and returns
	 * whatever rows were read so far, possibly an empty map.
	 */
	public static Map getCompanyCustRefMap(Connection con) {

		PreparedStatement pstmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder(COMPANY_CUST_REF_QUERY);
		Map companyRef = new HashMap();
		try {
			pstmt = con.prepareStatement(query.toString());
			rset = pstmt.executeQuery();

			while (rset.next()) {
				// The int is autoboxed, so callers must look up with Integer keys.
				int compId = rset.getInt(1);
				String custRef = rset.getString(2);
				// Keeps only the first row per company; with rows (5,"B",1) then (5,"A",0),
				// company 5 maps to "B".
				if(!companyRef.containsKey(compId )){
					companyRef.put(compId, custRef);
				}
			}
		} catch (SQLException e) {
			LOG.error("Error getting company-customer reference map", e);
		} finally {
			// Null is passed for the connection, so the caller's connection stays open and remains
			// the caller's to close.
			Utils.closeResources(null, pstmt, rset);
		}
		return companyRef;
	}
	
	private InsightUtils(){
		//makes class uninstantiable
	}
}
