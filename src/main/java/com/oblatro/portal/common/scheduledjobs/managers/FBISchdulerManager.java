/*
 * Gathers successful login activity from the audit tables for a time window and pushes it to the
 * "SubmitFBIData" output bundle in fixed-size batches. process runs two queries on one pooled
 * connection. The first returns one row per user login, each given a customer reference from the
 * application cache. The second returns one row per company with its latest login in the window.
 * Rows of each query are collected into a list, handed to sendThroughInterface whenever the batch
 * size is reached, and a final partial batch follows each loop. Errors are logged rather than
 * rethrown, and getCompanyCustRefMap separately reads the customer reference map straight from the
 * database.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.common.InsightUtils;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompanyDetails;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserDetails;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FBISchdulerManager {

	/**
	 * Logger
	 */
	private static final Logger LOG =  LoggerFactory.getLogger(FBISchdulerManager.class);

	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * This method is to get customer reference details from company table and forming map
	 */
	public static Map  getCompanyCustRefMap(){
		// The connection is declared outside the try so the finally block can return it to the
		// pool whether the lookup succeeds or fails; any exception yields null instead of a map,
		// so callers must handle null.
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			return InsightUtils.getCompanyCustRefMap(con);

		} catch (Exception ex){
			LOG.error("FBISchduler : UnknownError", ex);
			return null;
		} finally{
			Utils.closeResources(con);
		}
	}
	/**
	 * Sends the user and company login data of the given period to the output interface, in batches.
	 */
	public static void process(Timestamp lastTreatmentDate,Timestamp currentTreatmentDate) {
		// Name of the output bundle, used for every batch of both queries and appended to each
		// error log message.
		String output = "SubmitFBIData";
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		// usrList holds user rows and compList holds company rows; each list is reused across
		// batches.
		List<GTPUser> usrList = new ArrayList<GTPUser>();
		List<GTPUser> compList = new ArrayList<GTPUser>();
		StringBuilder query = new StringBuilder();
		
		
		query.append("SELECT distinct users.user_id,");
		query.append("users.first_name, users.last_name,");
		query.append("users.company_id,");
		query.append("users.company_abbv_name,");
		query.append("a.date_time,");
		query.append("users.actv_flag,");
		query.append("comp.name,");
		query.append("comp.actv_flag,");
		query.append("f.abbv_name,");
		query.append("f.name,"); 
		query.append("f.company_id ");
		query.append("FROM GTP_USER users ");
		query.append("LEFT OUTER JOIN GTP_COMPANY comp ");
		query.append("ON comp.abbv_name=users.company_abbv_name ");
		// Only companies of type '03' join as comp, and the company named by comp.owner_id is
		// joined again as f, whose abbreviation, name and id fill the bank fields.
		query.append("and comp.type in ('03') ");
		query.append("left join (select * from GTP_COMPANY ) f ");
		query.append("on comp.owner_id=f.company_id,");
		query.append("GTP_AUDIT a ");
		query.append("LEFT OUTER JOIN GTP_AUDIT_ITEM d ");
		query.append("ON a.audit_id     = d.audit_id ");
		query.append("WHERE a.user_id   = users.user_id ");
		// Only audit rows with an item ending in '-Login Success' count in this query; the company
		// query below leaves this filter out.
		query.append("AND d.ITEM_ID1 like '%-Login Success' ");
		query.append("AND a.company_id  = comp.company_id ");
		query.append("AND a.result      ='Y' ");
		query.append("AND a.ACTION_CODE = 'LOGIN' ");
		// Both bounds are exclusive, so a login stamped exactly at either treatment date is not
		// selected.
		query.append("AND  (a.date_time<? and a.date_time>?) ");
		
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());
			List<Object> bindValues = new ArrayList<Object>();
			// Bind order must match the placeholders: the current date fills the upper bound and
			// the last date the lower one, and the same list is rebound to the second query.
			bindValues.add(currentTreatmentDate);
			bindValues.add(lastTreatmentDate);
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();
			// The batch size comes from configuration; because count is incremented before the
			// comparison, a value of 0 or below never matches and all rows go out in the single
			// final send.
			int batchCount=Integer.valueOf(DefaultResourceProvider.FBI_BATCHING_NUMBER);
			int count=0;
			Map companyCustRef = FAOApplicationCacheUtils.getAllCompanyReference();
			while (rset.next()) {
				count++;

				int usrId = rset.getInt(1);
				GTPUserDetails usr = new GTPUserDetails();

				usr.setId(usrId);
				usr.setFirstName(rset.getString(2));
				usr.setLastName(rset.getString(3));
				usr.setCompanyId(rset.getInt(4));
				usr.setCompany_abbv_name(rset.getString(5));
				usr.setLastlogin(rset.getTimestamp(6));
				usr.setActvFlag(rset.getString(7));
				usr.setCompany_name(rset.getString(8));
				usr.setCompany_active_flag(rset.getString(9));
				usr.setBank_abbv_name(rset.getString(10));
				usr.setBank_name(rset.getString(11));
				usr.setBank_id(rset.getString(12));
				// The customer reference is looked up by the company id from column 4, boxed as an
				// Integer key; a company with no entry gets null.
				usr.setCust_ref((String)companyCustRef.get(rset.getInt(4)));
				((List) usrList).add(usr);

				// With a batch size of 100 and 250 rows, two full batches of 100 are sent here and
				// the remaining 50 go out after the loop.
				if(count==batchCount){
					count=0;
					sendThroughInterface(output,usrList);
					// Clearing happens after the bundle has run, so the list object handed to the
					// bundle is emptied and refilled for the next batch.
					usrList.clear();
				}

			}
			// count now holds the size of the leftover partial batch; when it is 0 the rows
			// already went out in full batches, or there were none, and nothing more is sent.
			if(count>0){
				sendThroughInterface(output,usrList);
			}

			// Reset so the company rows are counted into batches from zero.
			count=0;
			query = new StringBuilder();
			query.append("SELECT DISTINCT users.company_id, ");
			query.append(" users.company_abbv_name, ");
			// Grouping by company collapses all users and logins of one company into one row whose
			// timestamp is the latest login in the window.
			query.append(" max(a.date_time), ");
			query.append(" comp.name, ");
			query.append(" comp.actv_flag, ");
			query.append(" f.abbv_name, ");
			query.append(" f.name, ");
			query.append(" f.company_id ");
			query.append("  FROM GTP_USER users ");
			query.append("  LEFT OUTER JOIN GTP_COMPANY comp ");
			query.append("  ON comp.abbv_name=users.company_abbv_name ");
			query.append("  AND comp.type ");
			query.append("  IN ('03') ");
			query.append("  LEFT JOIN ");
			query.append("    (SELECT * FROM  GTP_COMPANY ");
			query.append("  ) f ");
			query.append("  ON comp.owner_id=f.company_id, ");
			query.append("    GTP_AUDIT a ");
			query.append("  LEFT OUTER JOIN GTP_AUDIT_ITEM d ");
			query.append("  ON a.audit_id     = d.audit_id ");
			query.append("  WHERE a.user_id   = users.user_id ");
			query.append("  AND a.company_id  = comp.company_id ");
			query.append("  AND a.result      ='Y' ");
			query.append("  AND a.ACTION_CODE = 'LOGIN' ");
			query.append(" AND  (a.date_time<? and a.date_time>?) ");
			query.append(" GROUP BY users.company_id, ");
			query.append(" users.company_abbv_name, ");
			query.append(" comp.name, ");
			query.append(" comp.actv_flag, ");
			query.append(" f.abbv_name, ");
			query.append(" f.name, ");
			query.append(" f.company_id ");
			// The first statement and result set are closed here because the variables are about
			// to be reassigned, and the finally block only closes the objects they hold at the
			// end.
			rset.close();
			pstmt.close();
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				count++;

				GTPCompanyDetails usr = new GTPCompanyDetails();

				usr.setCompanyId(rset.getInt(1));
				usr.setCompany_abbv_name(rset.getString(2));
				usr.setLastlogin(rset.getTimestamp(3));
				usr.setCompany_name(rset.getString(4));
				usr.setCompany_active_flag(rset.getString(5));
				usr.setBank_abbv_name(rset.getString(6));
				usr.setBank_name(rset.getString(7));
				usr.setBank_id(rset.getString(8));
				((List) compList).add(usr);

				if(count==batchCount){
					count=0;
					sendThroughInterface(output,compList);
					compList.clear();
				}

			}
			if(count>0){
				sendThroughInterface(output,compList);
			}

		} catch (SQLException e) {
			// A failure part-way through leaves the batches already sent in place, and the caller
			// sees a normal return either way.
			LOG.error("FBISchduler : SQL Exception" + output, e);
		} catch (DataBackendException e) {
			LOG.error("FBISchduler : DataBackendException" + output, e);
		} catch (UnknownEntityException e) {
			LOG.error("FBISchduler : UnknownEntityException" + output, e);
		} catch (Exception e){
			LOG.error("FBISchduler : UnknownEntityException" + output, e);
		}
		finally {
			Utils.closeResources(con, pstmt, rset);
		}

	}
	
	/**
	 * This send alert to an output interface.
	 * @param bundleName
	 * @param usrList
	 */
	private static void sendThroughInterface(String bundleName,List<GTPUser> usrList) {
		try {

			// The bundle is looked up by name on every call; if none is registered the batch is
			// logged and dropped.
			Bundle bundle = Interfaces.getBundle(bundleName);
			if (bundle != null) {
				// The same list is both stored in the bundle environment under "__alertParameter"
				// and passed to run.
				bundle.getEnvironment().setEntry("__alertParameter", usrList);
				bundle.run(usrList);
			}else{
				LOG.warn("No bundle found for: "+bundleName);
			}
		} catch (Exception e) {
			// Errors from the bundle are logged and not rethrown, so process goes on with the next
			// batch.
			LOG.error("Milestones Alert Manager, process, error into output interface : "+bundleName, e);
		}
	}

	/**
	 * Private constructor.
	 */
	private FBISchdulerManager() {
	}
}
