/*
 * Renders a portlet listing the current user's alerts from the GTP_ALERT table, and also lists and
 * deactivates alerts for callers outside the page. getContent runs the optional permission check
 * configured by init, then calls recentAlerts, which queries today's or undated alerts for the
 * user's company and entities. recentAlerts keeps only rows whose account the user may view
 * statements for and builds one table row per kept alert. retrieveCorporateAlerts runs a
 * parameterized query with optional filters and maps each row to a key/value map, with recipient
 * ids loaded once per company through retrieveActiveUserIds. deactivateAlertForExpiry sets
 * actv_flag to N, which removes the alert from retrieveCorporateAlerts's results.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.I;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

public class AlertsListPortlet extends GTPRootPortlet{
	
	protected static final String PERMISSION = "permission";
	protected static final String MAX_ALERT = "max_alert";
	
	
	/**
	 * Static, so it is shared by every instance and the last init call sets it; null or empty
	 * skips the permission check.
	 */
	protected static String permission = null;
	/**
	 * getContent only compares this with zero, and no method uses it as a count of rows to show.
	 */
	protected static int nbAlerts = 0;
	
	/**
	 * This method do all the job of get content for display portlet in screen.
	 * @param data The current Turbine RunData.
	 * @return The ECS ConcreteElement to add in the html page.
	 */
	public ConcreteElement getContent(RunData data){
		GTPUser user = (GTPUser)data.getUser();		
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		ElementContainer tmp = null;
		
		// A user without the permission on their entities gets null content instead of the alert
		// table.
		if((permission != null) && (permission.length() != 0))
			if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities()))
				return null;	
		
		try{
			// A missing or "0" MAX_ALERT shows the XSL_NO_ALERTS message without touching the
			// database.
			if(nbAlerts != 0)
			{				
				tmp = recentAlerts(data);
				if(null != tmp)
				{
					root.addElement(new P());
					root.addElement(tmp);	
				}
				else
				{
					return null;				
				}			
			}
			else
			{
				return new StringElement(Localization.getGTPString(language, "XSL_NO_ALERTS"));
			}
			
		}catch(GTPException gtpException)
		{
			// A failure inside recentAlerts is turned into a localized error element rather than
			// propagated to the caller.
			return (gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST"));
		}
		
		return(root);
	}
	
	/**
	 * Initialization methods called by GTP Frameworfk.
	 */
	@Override
	public void init() 
		throws PortletException 
	{
		permission = this.getPortletConfig().getInitParameter(PERMISSION);
		String nbAlertsStr = this.getPortletConfig().getInitParameter(MAX_ALERT);
		// A non-numeric value makes Integer.parseInt throw NumberFormatException out of init.
		nbAlerts = nbAlertsStr != null ? Integer.parseInt(nbAlertsStr) : 0; 
	}
	
	public ElementContainer recentAlerts(RunData data) throws GTPException 
	{
		GTPUser user = (GTPUser)data.getUser();		
		String language = user.getLanguage();
		boolean hasEntities = user.hasEntities();
		String timezone = user.getTimeZone();
		// The calendar's current instant, in the user's time zone, supplies both date bounds of
		// the query.
		Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(user.getTimeZone()), new Locale(language, ""));	
		// This string is passed only as the date parameter of the title link.
		String date = Utils.getNiceDateYYYYMMDD(timezone);
		String bankAbbvName = user.getOwnerBankAbbvname();
	    int companyId = user.getCompanyId();
	    
	    Connection con = null;
	    Statement stmt = null;
		ResultSet rset = null;
	    StringBuilder query = new StringBuilder();
		
		ElementContainer root = new ElementContainer();
		
		Table tblResult = new Table();
		tblResult.setBorder(0).setCellPadding(0).setCellSpacing(0).setWidth("100%");

		try 
		{	
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			query.append("select alert_date, ref_id, title, account_no, entity ");
			query.append(" from ").append("GTP_ALERT");
			query.append(" where company_id=").append(companyId).append("");
			query.append(" and ((");
			// Both bounds compare dbAdapter.toDate(alert_date) with dbAdapter.toDate of the same
			// instant, so a row passes when the two converted values are equal, or when alert_date
			// is null.
			query.append(dbAdapter.toDate("alert_date")).append(">=").append(dbAdapter.toDate(new Timestamp(currentDate.getTime().getTime()))).append(" and ");
			query.append(dbAdapter.toDate("alert_date")).append("<=").append(dbAdapter.toDate(new Timestamp(currentDate.getTime().getTime()))).append(" ) or alert_date is null) ");
			
			if(hasEntities)
			{
				List entities = ((GTPUser)data.getUser()).getEntities();
				// Rows with the '*' entity are always allowed, plus one literal per user entity
				// abbreviation, each escaped by prepareStringForQuery because the values are
				// concatenated into the SQL.
				query.append(" and entity in ('*', null ");
				Iterator ite = entities.iterator();
				while(ite.hasNext())
				{
					String entity = ((Entity)ite.next()).getAbbv_name().getValue();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity)).append("'");
				}
				query.append(")");	 				
			}

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());			
			
			LI listOfAlerts = new LI(); 
			int entryNb = 0;
			TD alerts = new TD();
			RequestParametersSet alertOftheDaySet = new RequestParametersSet()
													.add(new RequestParameter("date", date))
													.add(new RequestParameter("operation", "LIST_FEATURES"));
		
			Element eventsAlerts = new Font().addElement(Localization.getGTPString(language, "LIST_TITLE_ALERTS")).setClass("ALINK");
			// The header row's link posts to MessageCenterScreen with today's date.
			A anchorTitle = AnchorBuilder.newPOSTAnchor(eventsAlerts,"MessageCenterScreen", alertOftheDaySet);
			tblResult.addElement(new TR().addElement(new TH().addElement(anchorTitle)));
			
			Comparator temp = new AccountsComparator();
			UserAccountSet userAccounts = user.getAccounts();
			// The set is cleared for each row, so only accounts allowed under that alert's entity
			// count for it.
			Set<String> filteredAccounts = new HashSet<String>();
			while(rset.next())
			{				
				// Clearing per row keeps one alert's allowed accounts from leaking into the check
				// for the next alert.
				filteredAccounts.clear();
				Timestamp alertDate = rset.getTimestamp(1);
				String alertTitle = rset.getString(3);
				String accountNo = rset.getString(4);
				String entity = rset.getString(5);
				
				String alertDateStr = Utils.transformNiceDate(alertDate, user,"MEDIUM", "FULL");

				// The stored title is a code that is decoded through table N906 into the user's
				// language.
				alertTitle = Localization.getDecode(language, "N906", alertTitle);
				
				Set<Account> accounts = userAccounts.getAccountsFromEntity(entity, bankAbbvName, temp);
									    					
				// The condition reduces to "not a group customer, or owner bank is *"; in that
				// case every account of the user is added, so the entity no longer narrows the
				// set.
				if(!GTPSecurity.isGroupCustomer(user) || 
						(GTPSecurity.isGroupCustomer(user) && "*".equalsIgnoreCase(bankAbbvName)))
				{
					accounts.addAll(userAccounts.getAccounts().values());
				}
				Entity userEntity = user.getEntity(entity);
				for (Account account : accounts) 
				{
					// 'user' entity of alert is always *. It won't be the actual entity.
					// Need to fetch account entity and check whether current user has permission to view account 
					if("*".equals(entity)) {
						// For a '*' alert, each account is checked under its own entity.
						userEntity = userAccounts.getEntityOfAccount(user, account);
					}
					@SuppressWarnings("deprecation")
					boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
					// When the display flag is false, accounts with actv_flag N are skipped before
					// any property lookup.
					if(!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue()))	continue;  
						// A null entity id is passed when neither the alert nor the account
						// resolves to a user entity.
						List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(), userEntity == null ? null : userEntity.getEntity_id().getValue(), "View STMT");
						// The condition reduces to a non-empty list whose first value is "Y":
						// ["Y"] passes, while ["N"] and [] do not.
						if(viewStmt.size() > 0 && (viewStmt.size() <= 0 || viewStmt.get(0).equals("Y")))
						{
							// Inactive accounts are never added, even when the display flag lets
							// them reach this point.
							if(!"N".equals(account.getActv_flag().getValue()))
							{
								filteredAccounts.add(account.getAccount_no().getStringValue());
							}										
						}	
				}
				// An alert whose account is not in the allowed set is dropped silently; entryNb
				// counts only the alerts shown.
				if(filteredAccounts.contains(accountNo))
				{
						LI listOfNotifications = new LI();
						Font fdDate = new Font();
						fdDate.addElement(alertDateStr).setClass("LIEVENT"); 
						listOfNotifications.addElement(new I().addElement(fdDate)).addElement(new BR());
						//Reference of the alert
						String screen = TechnicalResourceProvider.getTechnicalResource("MC_SCREEN");
						// Unlike the header link, this link carries the alert's own timestamp as
						// its date.
						RequestParametersSet referenceSet = new RequestParametersSet()
																.add(new RequestParameter("date", ConvertTools.timestampToDateTimeString(alertDate)))
																.add(new RequestParameter("operation", "LIST_FEATURES"));
						
						A anchorReference = AnchorBuilder.newPOSTAnchor(new Font().addElement(alertTitle), screen, referenceSet);
						listOfNotifications.addElement(anchorReference);					
						tblResult.addElement(new TR().addElement(new TD().addElement(listOfNotifications)));
						entryNb++;
					}
					alerts.addElement(listOfAlerts);
				}	
				// The message row appears both when the query returns nothing and when every row
				// is filtered out.
				if(entryNb == 0){
					tblResult.addElement(new TR().addElement(new TD().addElement(Localization.getGTPString(language, "DISPLAY_NO_ALERT"))));
				}
			Div accountDetails = new Div();
			accountDetails.addElement(tblResult);
			root.addElement(accountDetails);
			
			
			return root;
		}catch(Exception e)
		{
			// The query text is put into the error message, so a failure shows the exact SQL that
			// ran.
			StringBuilder error = new StringBuilder("Alerts  List, Query : ").append(query.toString());
			GTPException gtpException = new GTPException(data, error.toString(), e);
			throw gtpException;
		} 
		finally
		{
			// Close failures are wrapped in a GTPException that is not thrown, so they neither
			// replace the returned root nor mask the exception from the try block.
			try 
			{
				if(rset != null)
				{
					try
					{
						rset.close();
					}catch(Exception ee) 
					{
						new GTPException(data, ee.toString(), ee);
					}
				}
				if(stmt != null)
				{
					try
					{					
						stmt.close();
					}catch(Exception ee) 
					{
						new GTPException(data, ee.toString(), ee);
					}
				}
				// Reached even when a close above failed, so the pooled connection goes back to
				// the broker.
				PoolBrokerService.releaseConnection(con);
			}catch(Exception exc)
			{
				new GTPException(data, "Error while releasing connection", exc);
			}

		}	
	}
	

	/**
	 * The active alerts (GTP_ALERT rows not deactivated), oldest first, as the open API lists
	 * them: NOTIFICATIONID (alert id), COMPANYSHORTNAME, ENTITYSHORTNAME, TIMESTAMP (ISO date and
	 * time in UTC), EVENTID (transaction), MASTERID (reference), PRODUCTCODE, SUBPRODUCTCODE,
	 * EVENTTYPE (BALANCE for the balance alerts, SUBMISSION for the transaction alerts), URL,
	 * ACCOUNT, MESSAGE (the description) and RECIPIENTS (the ids of the active users of the
	 * alert's company). Each filter is skipped when null.
	 *
	 * @param companyShortName the company abbreviated name
	 * @param productCode the product code
	 * @param subProductCode the sub-product code
	 * @param eventType SUBMISSION, CALENDAR or BALANCE
	 * @return the alerts
	 * @throws GTPException on a database error
	 */
	public List<HashMap<String, Object>> retrieveCorporateAlerts(String companyShortName, String productCode,
			String subProductCode, String eventType) throws GTPException
	{
		// The left join keeps alerts without a matching company, with a null abbv_name, unless a
		// company filter is given.
		StringBuilder query = new StringBuilder("select a.alert_id, c.abbv_name, a.entity, a.alert_date, a.tnx_id,")
				.append(" a.ref_id, a.product_code, a.sub_product_code, a.alert_key, a.account_no, a.description, a.company_id")
				.append(" from GTP_ALERT a left join GTP_COMPANY c on c.company_id = a.company_id")
				.append(" where (a.actv_flag is null or a.actv_flag <> ?)");
		List<Object> values = new ArrayList<Object>();
		// The values are added in the same order as the placeholders: "N" first, then each
		// non-null filter.
		values.add("N");
		if (companyShortName != null) {
			query.append(" and c.abbv_name = ?");
			values.add(companyShortName);
		}
		if (productCode != null) {
			query.append(" and a.product_code = ?");
			values.add(productCode);
		}
		if (subProductCode != null) {
			query.append(" and a.sub_product_code = ?");
			values.add(subProductCode);
		}
		// Ordering by alert_id after the date gives alerts with the same date a fixed order.
		query.append(" order by a.alert_date, a.alert_id");
		List<HashMap<String, Object>> alerts = new ArrayList<HashMap<String, Object>>();
		Map<Integer, List<String>> recipientsByCompany = new HashMap<Integer, List<String>>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, values);
			rset = stmt.executeQuery();
			while (rset.next()) {
				// Type comes from alert_key: "BAOB" gives BALANCE, and any other key, null
				// included, gives SUBMISSION. The event-type filter is applied here in Java, after
				// the fetch, so a request for CALENDAR returns an empty list.
				String type = "BAOB".equals(rset.getString("alert_key")) ? "BALANCE" : "SUBMISSION";
				if (eventType != null && !eventType.equals(type)) {
					continue;
				}
				HashMap<String, Object> alert = new HashMap<String, Object>();
				alert.put("NOTIFICATIONID", rset.getString("alert_id"));
				alert.put("COMPANYSHORTNAME", rset.getString("abbv_name"));
				alert.put("ENTITYSHORTNAME", rset.getString("entity"));
				Timestamp alertDate = rset.getTimestamp("alert_date");
				// A null date stays null; otherwise the instant is written in ISO form with a UTC
				// offset shown as "Z".
				alert.put("TIMESTAMP", alertDate == null ? null
						: DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(alertDate.toInstant().atOffset(ZoneOffset.UTC)));
				alert.put("EVENTID", rset.getString("tnx_id"));
				alert.put("MASTERID", rset.getString("ref_id"));
				alert.put("PRODUCTCODE", rset.getString("product_code"));
				alert.put("SUBPRODUCTCODE", rset.getString("sub_product_code"));
				alert.put("EVENTTYPE", type);
				alert.put("URL", null);
				alert.put("ACCOUNT", rset.getString("account_no"));
				alert.put("MESSAGE", rset.getString("description"));
				// getInt yields 0 for a null company_id, so such alerts share the recipients
				// cached under key 0.
				Integer companyId = Integer.valueOf(rset.getInt("company_id"));
				// Recipients are queried once per company within this call, on the same
				// connection.
				if (!recipientsByCompany.containsKey(companyId)) {
					recipientsByCompany.put(companyId, retrieveActiveUserIds(con, companyId));
				}
				// Each alert gets its own copy, so changing one alert's list leaves the cache and
				// the other alerts unchanged.
				alert.put("RECIPIENTS", new ArrayList<String>(recipientsByCompany.get(companyId)));
				alerts.add(alert);
			}
		} catch (Exception e) {
			throw new GTPException("Unable to retrieve the corporate alerts, query: " + query, e);
		} finally {
			// Closes the connection, statement and result set, also when the loop throws.
			Utils.closeResources(con, stmt, rset);
		}
		return alerts;
	}

	/**
	 * Runs on the caller's connection and leaves it open; only users whose actv_flag is "A" count,
	 * sorted by user_id.
	 */
	private static List<String> retrieveActiveUserIds(Connection con, Integer companyId) throws SQLException
	{
		List<String> userIds = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = con.prepareStatement("select user_id from GTP_USER where company_id = ? and actv_flag = ? order by user_id");
			stmt.setInt(1, companyId.intValue());
			stmt.setString(2, "A");
			rset = stmt.executeQuery();
			while (rset.next()) {
				userIds.add(rset.getString(1));
			}
		} finally {
			// The result set is closed before its statement, and the connection is left for
			// retrieveCorporateAlerts to close.
			Utils.closeResources(rset);
			Utils.closeResources(stmt);
		}
		return userIds;
	}

	/**
	 * Deactivates an alert that has expired: it is no longer listed by retrieveCorporateAlerts.
	 *
	 * @param notificationId the alert id
	 * @throws GTPException on a database error
	 */
	public void deactivateAlertForExpiry(String notificationId) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("update GTP_ALERT set actv_flag = ? where alert_id = ?");
			stmt.setString(1, "N");
			// A null id throws NullPointerException and a non-numeric id throws
			// NumberFormatException; both become a GTPException. An id matching no row updates
			// nothing and raises no error.
			stmt.setInt(2, Integer.parseInt(notificationId.trim()));
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new GTPException("Unable to deactivate the alert " + notificationId, e);
		} finally {
			Utils.closeResources(con, stmt);
		}
	}
}
