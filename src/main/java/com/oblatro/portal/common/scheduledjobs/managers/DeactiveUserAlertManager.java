/*
 * process reads every P911 parameter row and turns its quantity and unit into a cutoff timestamp.
 * A CL row selects active users of companies owned by that bank, and a BK row the bank's own
 * active users, in each case with a last login at or before the cutoff. Each match adds a text
 * line to its row, plus an audit context built on run data from getFakeRunDataForAudit. After all
 * rows, one update marks every collected user inactive and each is audited. Only then, with the
 * connection closed, does the deactivateuserjob bundle run with a map from parameter row to its
 * user text.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GenericAuditContext;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deactivates the client and bank users whose last login is older than the
 * inactivity period configured in system parameter P911, audits each
 * deactivation and runs the interface bundle with the list of deactivated users.
 */

public class DeactiveUserAlertManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeactiveUserAlertManager.class); 
	
	/**
	 * Matched case-insensitively against KEY_1 of a P911 row to pick the client query; BANK picks
	 * the bank query, and any other value leaves the row unused.
	 */
	private static final String CLIENT = "CL";
	
	private static final String BANK = "BK";
	
	/**
	 * Bundle name looked up once the database work has finished.
	 */
	private static final String SCHEDULARNAME = "deactivateuserjob";
	
	/**
	 * These separators build one line per user in the form "- COMPANY / login / last login <br/>
	 * ".
	 */
	private static final String SLASH_TEXT_SEPARATOR = " / ";
	
	private static final String BREAK_LINE = " <br/> ";
	
	private static final String HYPHEN = "- ";
	
	/**
	 * Unit codes read from DATA_2; both getAllowedInactivePeriodDate and getAuditContext test
	 * these same three values.
	 */
	private static final String DAYS = "D";
	
	private static final String MONTHS = "M";
	
	private static final String YEARS = "Y";

	/**
	 * Any exception during the database phase is wrapped in a GTPException, and the bundle is then
	 * not run; in the bundle phase only InterfaceException is caught and logged.
	 */
	public static void process() throws GTPException {
		
		Connection con = null;
		ResultSet rset = null;
		// Keys are ParameterData rows and values are their user text; a row gets an entry only
		// when it matched at least one user.
		Map<Object,Object> interfaceParameters = new HashMap<Object,Object>();
		PreparedStatement pstmt = null;
		// Shared by every query and cleared before each one, so its order must follow the ? marks
		// of the statement being prepared.
		List<Object> bindValues = new ArrayList<Object>();
		DBAdapter dbAdapter = null;
		try{
			// Renders the cutoff as a timestamp literal in the database's own syntax for the SQL
			// built below.
			dbAdapter = PoolBrokerService.getDBAdapter();

		String periodQty = null;
		String periodUnit = null;		
		String companyabbvname = null;
		String clientOrbank = null;
		String bankabbvname = null;
		String datecolumn = "lastlogin";
		// A user matched by two parameter rows appears twice in this list and is audited twice,
		// while the map keeps only the later context.
		List<GTPUser> userIdList = new ArrayList<GTPUser>(); 
		Map<Integer,Auditable> userAuditMessageList = new HashMap<Integer,Auditable>();
		Auditable userAuditableEntry = null;
		con = PoolBrokerService.getConnection();
		
		// Get system parameter for user deactivation
			ParameterKey pKeyReport = new ParameterKey();
			// The key fixes company id, parameter id P911 and branch code; each row it returns
			// holds one bank's rule.
			pKeyReport.setCompany_id("**");
			pKeyReport.setParm_id("P911");
			pKeyReport.setBrch_code("00001");
			
		
		    ParameterDataSet paramKeys = new ParameterDataSet(pKeyReport);
		    Iterator iterator = paramKeys.iterator();
		    
		    while (iterator.hasNext())
		    {
		    	String userdetails = null;
		        ParameterData param = (ParameterData) iterator.next();
		        // DATA_1 is the period quantity and DATA_2 its unit, while KEY_1 selects CL or BK
		        // and KEY_2 names the bank.
		        periodQty = param.getData().get("DATA_1");
		        periodUnit = param.getData().get("DATA_2");
		        clientOrbank = (String) param.getKeys().get("KEY_1");
		        bankabbvname = (String) param.getKeys().get("KEY_2");
		        
		        // A null or non-numeric quantity throws here and aborts the whole run through the
		        // outer catch. For example, DATA_1 "90" with DATA_2 "D" gives now minus 90 days.
		        Timestamp calculatedAllowedInactivity = getAllowedInactivePeriodDate(Integer.parseInt(periodQty), periodUnit);
		        // An unknown unit skips only this row.
		        if (calculatedAllowedInactivity == null) {
		        	LOG.error("Unknown period unit " + periodUnit + " for bank " + bankabbvname);
		        	continue;
		        }
		        
		     // Bank time zone
		    	// to get the time zone in which bank based
				TimeZone bankTz;
				// If the bank or its time zone cannot be found, only this row is skipped.
				try {

					GTPCompany company = GTPSecurity.getCompany(bankabbvname);
					bankTz = GTPSecurity.retrieveBankTimezone(company);
				} catch (Exception e1) {
					LOG.error("Unable to retrieve bank "+bankabbvname,e1);
					continue;
				}		         
		        
		        // Fetching users, for whom deactivation is required, from DB for client company
				if (CLIENT.equalsIgnoreCase(clientOrbank)) {
					StringBuilder userdetails1 = new StringBuilder();
					
					// Selects users of companies owned by the bank's company and of type 03, with
					// a non-null last login at or before the cutoff and the active flag set.
					StringBuilder retrieveClientUserQuery = new StringBuilder("SELECT company_abbv_name , login_id , ").append(datecolumn)
							.append(", user_id ,company_id From GTP_USER where company_abbv_name ")
							.append("in(select abbv_name from gtp_company where owner_id in ")
							.append("(select company_id from gtp_company where abbv_name = ? ) and type = ?) and ")
							.append(datecolumn)
							.append(" <= ")
							.append(dbAdapter.toTimestamp(calculatedAllowedInactivity))
							.append(" and LASTLOGIN is not null and ")
							.append(" actv_flag = ? ");

					// Bound in the order of the ? marks: the bank name, the company type 03 and
					// the active flag A.
					bindValues.clear();
					bindValues.add(bankabbvname);
					bindValues.add("03");
					bindValues.add("A");

					pstmt = con.prepareStatement(retrieveClientUserQuery.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindValues);
					rset = pstmt.executeQuery();
					// Collecting the details of each user to deactivate
					while (rset.next()) {
						companyabbvname = rset.getString("company_abbv_name");
						// Users of the bank's own company are skipped here and can only be reached
						// through a BK row.
						if (!companyabbvname.equalsIgnoreCase(bankabbvname)) {
							String userName = rset.getString("login_id");
							Date lastLogin =  rset.getTimestamp("lastlogin");
							Integer userId =  rset.getInt("user_id");
							// Day, full month name, year and 24-hour time, shown in the bank's
							// time zone rather than the server's.
							DateFormat formatOfDate = new SimpleDateFormat("dd MMMM yyyy HH:mm");
							// format the date in corresponding time zone in which bank is located
							formatOfDate.setTimeZone(bankTz);
							String formattedlastLogin = formatOfDate.format(new Timestamp(lastLogin.getTime()));
							userdetails1.append(HYPHEN)
									    .append(companyabbvname)
									    .append(SLASH_TEXT_SEPARATOR)
									    .append(userName)
									    .append(SLASH_TEXT_SEPARATOR)
										.append(formattedlastLogin)
										.append(BREAK_LINE);
							// Holds only id, name and company from this row, for building the
							// audit run data and context.
							GTPUser fakeUser = GTPSecurity.getUserInstance();
							fakeUser.setId(userId);
							fakeUser.setName(userName);
							fakeUser.setCompany_abbv_name(companyabbvname);
							fakeUser.setCompanyId(rset.getInt("company_id"));
							
							GTPRunData data = getFakeRunDataForAudit(fakeUser);
							userAuditableEntry = getAuditContext(fakeUser,
									data, periodQty, periodUnit);
	
							// Keyed by user id so that the audit loop after the update can find
							// this context.
							userAuditMessageList.put(fakeUser.getIdAsObj(), userAuditableEntry);
							userIdList.add(fakeUser);
						}
					}
					// Rows that matched no user add nothing to the interface map.
					if (userdetails1.length() > 0) {
						userdetails = userdetails1.toString();
						interfaceParameters.put(param,userdetails);
					}
					// Nulling these after closing keeps the finally block away from statements
					// already closed.
					rset.close();
					pstmt.close();
					rset = null;
					pstmt = null;
				}
			      
			        
			        else if (BANK.equalsIgnoreCase(clientOrbank)) {
			        	StringBuilder userdetails2 = new StringBuilder();
			        	
			        	// Selects the bank company's own users, with a non-null last login at or
			        	// before the cutoff and the active flag set.
			        	StringBuilder retrieveBankUserQuery = new StringBuilder("SELECT  " 
			        			+ "company_abbv_name" + " , login_id, ").append(datecolumn)
				        		.append(", user_id ,company_id from GTP_USER where company_abbv_name")
				        		.append(" = ? and ").append(datecolumn)
				        		.append(" <= ")
				        		.append(dbAdapter.toTimestamp(calculatedAllowedInactivity))
				        		.append(" and LASTLOGIN is not null and ")
				        		.append(" actv_flag = ? ");
			        	
			        	// Bound in the order of the ? marks: the bank name, then the active flag
			        	// A.
			        	bindValues.clear();
						bindValues.add(bankabbvname);
						bindValues.add("A");
						
						pstmt = con.prepareStatement(retrieveBankUserQuery.toString());
						Utils.bindValueToPreparedStatement(pstmt, bindValues);
						rset = pstmt.executeQuery();
						
						while (rset.next())
			            {
			        		companyabbvname = rset.getString("company_abbv_name");
			        		// Only users whose company name equals the bank name, ignoring case,
			        		// are collected.
			        		if (companyabbvname.equalsIgnoreCase(bankabbvname)) {
			        			String userName = rset.getString("login_id");
								Date lastLogin =  rset.getTimestamp("lastlogin");
								Integer userId =  rset.getInt("user_id");
								DateFormat formatOfDate = new SimpleDateFormat("dd MMMM yyyy HH:mm");
								// format the date in corresponding time zone in which bank is located
								formatOfDate.setTimeZone(bankTz);
								String formattedlastLogin = formatOfDate.format(new Timestamp(lastLogin.getTime()));
								userdetails2.append(HYPHEN)
										    .append(companyabbvname)
										    .append(SLASH_TEXT_SEPARATOR)
										    .append(userName)
										    .append(SLASH_TEXT_SEPARATOR)
											.append(formattedlastLogin)
											.append(BREAK_LINE);
								GTPUser fakeUser = GTPSecurity.getUserInstance();
								fakeUser.setId(userId);
		        				fakeUser.setName(userName);
		        				fakeUser.setCompany_abbv_name(companyabbvname);
		        				fakeUser.setCompanyId(rset.getInt("company_id"));
			
		        				GTPRunData data = getFakeRunDataForAudit(fakeUser);
			            userAuditableEntry = getAuditContext(fakeUser, data, periodQty, periodUnit);
			            
			            userAuditMessageList.put(fakeUser.getIdAsObj(), userAuditableEntry);
			            userIdList.add(fakeUser);
			            
			            }
			        	}
						// As in the client branch, only a row with matches adds its text to the
						// map.
						if(userdetails2.length()> 0 )
						{
							userdetails = userdetails2.toString();
						        
						           interfaceParameters.put(param,userdetails);
						
						}
						rset.close();
						pstmt.close();
						rset = null;
						pstmt = null;
				}
			}
			
		      // Updating user status in DB as inactive
		        
		            
		            if (userIdList.isEmpty()){
		            	LOG.info("No users were found to be inactive for the configured period");
		            	return;
		            }
		            
		            StringBuilder listOfUsers = new StringBuilder();
		            
		            for(GTPUser ele : userIdList){
		            	
		            	// Each id is quoted and followed by a comma; the regex below drops the
		            	// last comma. For example, ids 12 and 40 give '12','40', and then
		            	// '12','40'.
		            	listOfUsers.append(new StringBuilder("'").append(ele.getIdAsString()).append("'").append(",").toString());	
		            	
		            }
		            
		            String userListClause = listOfUsers.toString().replaceAll(",$", "");
		            
		            // One statement updates every collected user; the new flag is bound, while the
		            // ids sit in the IN list.
		            StringBuilder deactiveUserQuery = new StringBuilder("update gtp_user set actv_flag = ?").append(" where user_id")
							.append(" in (").append(userListClause)
		            		.append(")");
		            
		            bindValues.clear();
					bindValues.add("I");
					
					Utils.closeResources(pstmt);
					
					pstmt = con.prepareStatement(deactiveUserQuery.toString());
					Utils.bindValueToPreparedStatement(pstmt, bindValues);
					// Every user is marked inactive before any audit is written.
					pstmt.executeUpdate();
					
					// Each user gets fresh run data, then the audit call, the context update with
					// the stored context, and the save, in that order.
					for(GTPUser ele : userIdList){
		            	
		            	listOfUsers.append(new StringBuilder("'").append(ele).append("'").append(",").toString());
		            	GTPRunData data = getFakeRunDataForAudit(ele);
		            	Audit.audit(data,"Y");
		            	Audit.updateContext(data, userAuditMessageList.get(ele.getIdAsObj()), "Y");
		            	Audit.saveContext(data);
		            	
		            }
					
		}catch(Exception e){
			// Wrapping here means the bundle below is not reached.
			throw new GTPException(null, "Unable to Retrieve UserList", e);
		}
		
		finally {
			Utils.closeResources(con, pstmt, rset);
		}
        
        try {
        	// Runs after the connection is released. Reaching this point means the update ran, so
        	// the map holds at least one row's text.
        	Bundle bundle = Interfaces.getBundle(SCHEDULARNAME);
        	
        if ( bundle != null)
        {
		// The environment entry is set to false before every run of the bundle.
		bundle.getEnvironment().setEntry(
				"interface_processing_context", false);
		bundle.run(interfaceParameters);
        }
        else
        {
        	LOG.warn("No bundle found for: " + SCHEDULARNAME + ", report: ");
        }
   	 }catch (InterfaceException e) {
		LOG.error("Error in executing interface", e);
	}
    }
	
/**
 * Gets run data from Turbine without a request or response and sets the stored user found by name
 * and company id. It also sets the action and a company parameter. If that lookup fails, the error
 * is logged and the run data is returned without them.
 */
public static GTPRunData getFakeRunDataForAudit(final GTPUser user) throws Exception {

	GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());

		try {
			GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
			GTPUser fakeUser = GTPSecurity.getUser(user.getName(), company);
		   
			runData.setUser(fakeUser);
			   runData.setAction("DeactivateInactiveUserProfile");
			   runData.getParameters().setString("company", company.getAbbv_name());
			    
		} catch (Exception e) {
			LOG.error("");
		}
		
		return runData;
	}
 
 /**
  * This method returns the Auditable object
  */
 
 protected static Auditable getAuditContext(GTPUser deactivatedUser, RunData data , String periodQty, String periodUnit) {
	 
	 // The message is the localized DEACTIVATE_USER_MESSAGE text followed at once by the quantity.
	 // For 90 and D it reads as that text, then 90, then a space and the localized days word.
	 String lang = DefaultResourceProvider.LANGUAGE;
	 String message = (new StringBuilder(String.valueOf(Localization.getGTPString(lang, "DEACTIVATE_USER_MESSAGE"))).append(periodQty)).toString();
			 // The item holds the login id and company, which are read back when the text below is
			 // built.
			 AuditItem item = new AuditItem();
			 item.getItem_id1().setValue(deactivatedUser.getName());
			 item.getItem_id2().setValue(deactivatedUser.getCompany_abbv_name());
			 item.getType().setValue("02");
			 StringBuilder buffer = new StringBuilder();
			 
			 buffer.append(Localization.getGTPString(lang, "DEACTIVATE_USER_LOGIN_ID")).append(": ")
							.append(item.getItem_id1().getValue()).append("\n");
			 buffer.append(Localization.getGTPString(lang, "DEACTIVATE_USER_COMPANY_ABBV_NAME")).append(": ").append(
								item.getItem_id2().getValue()).append("\n");
			 // The recorded flag is always I, matching the value the update sets.
			 buffer.append(Localization.getGTPString(lang, "DEACTIVATE_USER_ACTV_FLAG")).append(": ").append("I").append("\n")
			 					.append(Localization.getGTPString(lang, "DEACTIVATE_USER_MESSAGE")).append(": ").append(message);
			 					
			 // A unit other than D, M or Y adds no unit word.
			 if(DAYS.equals(periodUnit)){
				 buffer.append(new StringBuilder(" ").append(Localization.getString(lang, "DEACTIVATE_USER_DAYS")).toString());
			 }
			 else if(MONTHS.equals(periodUnit)){
				 buffer.append(new StringBuilder(" ").append(Localization.getString(lang, "DEACTIVATE_USER_MONTHS")).toString());
			 }
			 else if(YEARS.equals(periodUnit)){
				 buffer.append(new StringBuilder(" ").append(Localization.getString(lang, "DEACTIVATE_USER_YEARS")).toString());
			 }
						
	 // The context uses type 02, the same as the item.
	 return GenericAuditContext.getGenericAuditContext(deactivatedUser.getUserName(),
			 deactivatedUser.getCompany_abbv_name(), buffer.toString(), "02", data);
	 } 

  /**
  * Returns the date before which a last login counts as inactive for the given period, or null
  * when the period unit is not D, M or Y
  */

 private static Timestamp getAllowedInactivePeriodDate(int periodQty, String periodUnit) {
	  // Uses the default time zone and the current time. Calendar.add clamps the day of the month,
	  // so the 31st minus one month becomes the last day of the shorter month. A quantity of 0
	  // gives now, and a negative one a time in the future.
	  Calendar cal = Calendar.getInstance();
	  if (DAYS.equals(periodUnit)) {
		  cal.add(Calendar.DATE, -(periodQty));
	  }
	  else if(MONTHS.equals(periodUnit)){
		  cal.add(Calendar.MONTH, -(periodQty));
	  }
	  else if(YEARS.equals(periodUnit)){
		  cal.add(Calendar.YEAR, -(periodQty));
	  }
	  else {
		  return null;
	  }
	  return new Timestamp(cal.getTimeInMillis());
 }
}
