/*
 * Renders the statement lines of one cash account and can export them as CSV or XLS.
 * openAccountLinesList reads the account id and the export_list parameter. For "csv" or "xls" it
 * calls retrieveLines and writes the result through ExportListTable or JSONUtils; in every case it
 * then builds a five-row search form and a data grid whose store loads from an AJAX action URL
 * that carries the account id. retrieveLines builds a SQL query from the request's filters, runs
 * it on a pooled connection, and turns each row the user may see into an HTML-encoded JSON item
 * keyed by line id.
 */
package com.oblatro.portal.opics.cash.product.ab.portlets;

import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.cash.common.services.DefaultAccountService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.DoubleTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays the statement lines of a cash account, with a search form
 * and CSV / XLS export.
 */
public class CashAccountLinesListPortlet extends AbstractHistoryPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(CashAccountLinesListPortlet.class);
	
	public static final String FONT_COLOR_RED = "color : red;";
	public static final String FONT_COLOR_BLACK = "color : black;";
	public static final String FONT_COLOR_BLUE = "color : darkblue;";
	public static final String FONT_BOLD = "font-weight: bold;";
	
	protected static final String RATE_TYPE = "rate_type";
	protected static final String RATE_DIRECT_TYPE = "direct";
	protected static final String RATE_INDIRECT_TYPE = "indirect";
	
	/**
	 * Built once, when the class loads, from the engine's context and servlet paths; the grid's
	 * store URL appends its query string to this base.
	 */
	private static String GET_LINES_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/AccountLinesAction";
	
	@Override
	public ConcreteElement getContent(RunData data) {
		// The content is rebuilt on every request, so each call re-reads the request parameters.
		return openAccountLinesList(data);
	}

	@Override
	public void init() throws PortletException {
		super.init();
	}
	
	/**
	 * Open list of accounts lines
	 * 
	 * @param data The RunData
	 * @return the portlet content
	 */
	
	public ElementContainer openAccountLinesList(RunData data){
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		// The account id is passed unchanged to the grid's store URL below, URL-encoded there;
		// retrieveLines reads the same parameter again itself.
		String accountid = data.getParameters().getString("accountid");
		
		String exportList = data.getParameters().getString("export_list");
		// A missing export_list is treated like "screen", so neither export branch runs and only
		// the form and grid are built.
		if (exportList == null)
			exportList = "";
		JSONObject jsonData;
		
		try {

			// An export does not end the method: after the file is written, the search form and
			// grid are still built and returned.
			if (exportList.equals("csv") || exportList.equals("xls")) {

				if(exportList.equals("csv")){

					jsonData = this.retrieveLines(data);
					
					// The export column order is post date, value date, amount, currency,
					// description, while the grid shows value date before post date.
					List<String> arrayList = new ArrayList<String>();	
					arrayList.add("POST_DATE");
					arrayList.add("VALUE_DATE");
					arrayList.add("AMOUNT");
					arrayList.add("CURCODE");
					arrayList.add("DESCRIPTION");

					// retrieveLines returns null if its query failed, and that null is what is
					// passed on to the table conversion here.
					Table table=JSONUtils.toTable(jsonData, language,arrayList);
					ExportListTable.exportTable(data, table, "csv");
					
				}
				else if (exportList.equals("xls")) {//xls
					// The content type and attachment header are set before the output stream is
					// taken, so the browser receives the XLS as a download named inquiry.xls.
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition","attachment; filename=inquiry.xls");

					OutputStream output = data.getResponse().getOutputStream();
					jsonData = this.retrieveLines(data);	

					List<String> arrayList = new ArrayList<String>();	
					arrayList.add("POST_DATE");
					arrayList.add("VALUE_DATE");
					arrayList.add("AMOUNT");
					arrayList.add("CURCODE");
					arrayList.add("DESCRIPTION");
					
					JSONUtils.toXLS(jsonData, language, output,arrayList);
				}
			}
		} catch (GTPException e) {
			// A failed export is shown as a localized error element at the top of the page; the
			// form and grid are still added below it.
			root.addElement(new GTPException(data, "List of Account Lines", e).toECS(language, "ERROR_MSG_GLOGAL_LIST"));
		} catch (IOException e) {
			root.addElement(new GTPException(data, "List of Account Lines", e).toECS(language, "ERROR_MSG_GLOGAL_LIST"));
		}
		
		// The array holds exactly five rows, filled at indexes 0 to 4 below in display order.
		FormFieldRow[] searchFormRows = new FormFieldRow[5];
		
		FormFieldRow reportDescRow = new FormFieldRow("description", Localization.getGTPString(language, "DESCRIPTION"));
		TextBox reportDesc = new TextBox("description");
		reportDesc.addAttribute("size", "100");
		reportDesc.addAttribute("maxlength", "100");
		reportDescRow.addElement(reportDesc);

		FormFieldRow reportValueFromRow = new FormFieldRow("VALUEDATE", Localization.getGTPString(language, "VALUEDATEFROM"));
		// retrieveLines reads the bounds of this range as VALUEDATEFROM and VALUEDATETO.
		DoubleDateTextBox reportValueFrom = new DoubleDateTextBox("VALUEDATE", Localization.getGTPString(language, "VALUEDATETO"));
		reportValueFromRow.addAttribute("size", "20");
		reportValueFromRow.addAttribute("maxlength", "20");
		reportValueFromRow.addElement(reportValueFrom);
		
		FormFieldRow reportPostFromRow = new FormFieldRow("POSTDATE", Localization.getGTPString(language, "POSTDATEFROM"));
		// retrieveLines reads the bounds of this range as POSTDATEFROM and POSTDATETO.
		DoubleDateTextBox reportPostFrom = new DoubleDateTextBox("POSTDATE", Localization.getGTPString(language, "POSTDATETO"));
		reportPostFromRow.addAttribute("size", "20");
		reportPostFromRow.addAttribute("maxlength", "20");
		reportPostFromRow.addElement(reportPostFrom);

		FormFieldRow reportAmtDownRow = new FormFieldRow("AMOUNFROM", Localization.getGTPString(language, "AMOUNTFROM"));
		// retrieveLines reads the bounds of the amount range as AMOUNTFROM and AMOUNTTO and parses
		// each with BigDecimal.
		DoubleTextBox reportAmtDown = new DoubleTextBox("AMOUNT", Localization.getGTPString(language, "AMOUNTTO"));
		reportAmtDownRow.addAttribute("size", "100");
		reportAmtDownRow.addAttribute("maxlength", "100");
		reportAmtDownRow.addElement(reportAmtDown);

		FormFieldRow outputFormatRow = new FormFieldRow("export_list", Localization.getGTPString(language, "OUTPUT_FORMAT"));
		//Add Option label = value
		Option screenOption = new Option("screen").addElement(Localization.getGTPString(language,"OUTPUT_FORMAT_SCREEN"));
		Option csvOption = new Option("csv").addElement(Localization.getGTPString(language,"OUTPUT_FORMAT_CSV"));
		Option xlsOption =new Option("xls").addElement(Localization.getGTPString(language,"OUTPUT_FORMAT_XLS"));
		
		// The field name export_list matches the parameter checked at the top of this method; each
		// option value is one of the strings it compares against.
		FilteringSelect outputTypes =new FilteringSelect("export_list");
		outputTypes.addElement(screenOption);
		outputTypes.addElement(csvOption);
		outputTypes.addElement(xlsOption);
		outputTypes.addAttribute("class", "small");
		outputFormatRow.addElement(outputTypes);
		
		searchFormRows[0] = reportDescRow;
		searchFormRows[1] = reportValueFromRow;
		searchFormRows[2] = reportPostFromRow;
		searchFormRows[3] = reportAmtDownRow;
		searchFormRows[4] = outputFormatRow;

		// The five rows are handed to the inherited search form builder with an empty string as
		// its second argument.
		root.addElement(getSearchForm(searchFormRows, "", data, false));
		
		// The query string starts with an empty ajaxoption, then the encoded account id; for an
		// account id of "A 1" the tail reads "?ajaxoption=&accountid=A+1".
		DataStore store=new ItemFileReadStore("accountBalanceStore", GET_LINES_DATA_URL + "?ajaxoption=" + "&accountid=" + encodeUrlParameter(accountid));
		// Each header names the JSON key it shows; the keys match those written by retrieveLines.
		// Widths add up to 85 percent: four columns of 15 and one of 25.
		DataGridHeader []headers=new DataGridHeader[5];

		headers[0]=new DataGridHeader(
			"VALUE_DATE",
			"15%",
			Localization.getGTPString(language,"VALUE_DATE"),
			"oblatro.grid.formatHTML");
		
		headers[1]=new DataGridHeader(
			"POST_DATE",
			"15%",
			Localization.getGTPString(language,"POST_DATE"),
			"oblatro.grid.formatHTML");
		
		headers[2]=new DataGridHeader(
			"AMOUNT",
			"15%",
			Localization.getGTPString(language,"AMOUNT"),
			"oblatro.grid.formatSimpleHTML");

		headers[3]=new DataGridHeader(
			"CURCODE",
			"15%",
			Localization.getGTPString(language,"CURCODE"),
			"oblatro.grid.formatSimpleHTML");
		
		headers[4]=new DataGridHeader(
			"DESCRIPTION",
			"25%",
			Localization.getGTPString(language,"DESCRIPTION"),
			"oblatro.grid.formatHTML");		
		
		Map customAttributes = new HashMap();

		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ACCOUNT_LINES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ACCOUNT_LINES_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ACCOUNT_LINE_DATA"));
		customAttributes.put("canSort", "fncNoSortOnFourthColumn");
		// With escaping off, the grid renders cell strings as HTML, so values must already be
		// encoded when they reach it, as retrieveLines does with SecurityUtils.encodeHTML.
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid=new DataGrid("accountBalanceGrid",store,headers,customAttributes);
		root.addElement(grid);	
		
		// An empty div floated right is appended after the grid.
		Div container2 = new Div();
		container2.setClass("widgetContainer");
		container2.setStyle("float:right");
		root.addElement(container2);
	    
		return root;
	}
	
	private static String encodeUrlParameter(String value) {
		// A null value is returned as null rather than encoded.
		if (value == null) {
			return null;
		}
		try {
			// UTF-8 is a charset every Java platform must support, so the catch branch below is
			// not expected to run; if it did, an empty string would be returned.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			CashAccountLinesListPortlet.LOG.error("Error occured", e);
			return "";
		}
	}
	
	/**
	 * Returns a dojo-style store object with "identifier" and "label" set to LINEID and the rows
	 * under "items". It returns null if anything fails before that object is created, for example
	 * a non-numeric amount bound, because every exception is logged and swallowed.
	 */
	public JSONObject retrieveLines(RunData data) {
		Connection con = null;
		PreparedStatement stmt = null;
		JSONObject jsonParentObject = null;

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		List entities = ((GTPUser) data.getUser()).getEntities(); // get the list of entities
		int companyId = user.getCompanyId();

		String searchAccount = data.getParameters().getString("accountid");
		String searchEntity = data.getParameters().getString("entity");
		String valueDateFrom = data.getParameters().getString("VALUEDATEFROM");
		String valueDateTo = data.getParameters().getString("VALUEDATETO");
		String postDateFrom = data.getParameters().getString("POSTDATEFROM");
		String postDateTo = data.getParameters().getString("POSTDATETO");
		String amtDown = data.getParameters().getString("AMOUNTFROM");
		String amtUp = data.getParameters().getString("AMOUNTTO");
		data.getParameters().getString("curcode");
		String searchDescription = data.getParameters().getString("description");
		String calcCurCode = data.getParameters().getString("calccurcode");

		// A blank or whitespace-only currency parameter falls back to the user's own currency
		// code.
		if (calcCurCode==null || calcCurCode.trim().equals("")) {
			calcCurCode = user.getCur_code();
		}

		StringBuilder query = new StringBuilder(); 
		// values bound to the "?" placeholders, in order
		List<Object> params = new ArrayList<Object>();
		ResultSet rset = null;

		try { 
			query.append("select line.line_id, line.post_date, line.value_date, line.cur_code, line.amt, line.description, account.account_no ");
			query.append(" from ");
			query.append("GTP_ACCOUNT_STATEMENT_LINE").append(" line, ");
			query.append("GTP_ACCOUNT_STATEMENT").append(" statement, ");
			query.append("GTP_ACCOUNT").append(" account ");
			query.append(" WHERE ");
			// The account id is bound as the first placeholder; the integer company id is appended
			// directly to the text.
			query.append(" statement.account_id = ?");
			params.add(searchAccount);
			query.append(" AND statement.company_id = ").append(companyId);
			query.append(" AND statement.statement_id = line.statement_id");
			query.append(" AND account.account_id = statement.account_id");
			// Lines of accounts with no entity always pass. Otherwise the account's entity must be
			// '*' or one of the user's entity abbreviations, each escaped by
			// prepareStringForQuery; a user with no entities sees only the '*' and null cases.
			query.append(" and (account.entity is null or  (account.entity in ('*'");
			if(((GTPUser) data.getUser()).hasEntities()) {
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			query.append(")))");
			// The description filter is a case-insensitive prefix match in which '*' acts as a
			// wildcard: "rent*due" becomes UPPER(description) like 'RENT%DUE%'.
			if (searchDescription!=null && !"".equals(searchDescription)) {
				query.append(" and UPPER(line.description) like '");
				query.append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase())).append("%' ");
			}

			if (valueDateFrom!=null && !"".equals(valueDateFrom)) {
				// Each date is parsed in the user's language format, then shifted from the user's
				// time zone to the server's default time zone before the DB adapter renders it as
				// a date literal.
				Timestamp tmp = ConvertTools.stringDateToTimestamp(valueDateFrom, language);
				tmp = com.oblatro.portal.core.project.util.DateUtils.convertTimeZoneDate(tmp, user.getTimeZone(), TimeZone.getDefault());
				query.append(" and line.value_date >= ").append(PoolBrokerService.getDBAdapter().toDate(tmp));
			}
			if (valueDateTo!=null && !"".equals(valueDateTo)) {
				Timestamp tmp = ConvertTools.stringDateToTimestamp(valueDateTo, language);
				tmp = com.oblatro.portal.core.project.util.DateUtils.convertTimeZoneDate(tmp, user.getTimeZone(), TimeZone.getDefault());
				query.append(" and line.value_date <= ").append(PoolBrokerService.getDBAdapter().toDate(tmp));
			}

			if (postDateFrom!=null && !"".equals(postDateFrom)) {
				Timestamp tmp = ConvertTools.stringDateToTimestamp(postDateFrom, language);
				tmp = com.oblatro.portal.core.project.util.DateUtils.convertTimeZoneDate(tmp, user.getTimeZone(), TimeZone.getDefault());
				query.append(" and line.post_date >= ").append(PoolBrokerService.getDBAdapter().toDate(tmp));
			}
			if (postDateTo!=null && !"".equals(postDateTo)) {
				Timestamp tmp = ConvertTools.stringDateToTimestamp(postDateTo, language);
				tmp = com.oblatro.portal.core.project.util.DateUtils.convertTimeZoneDate(tmp, user.getTimeZone(), TimeZone.getDefault());
				query.append(" and line.post_date <= ").append(PoolBrokerService.getDBAdapter().toDate(tmp));
			}

			// Amount bounds are inclusive and bound as BigDecimal placeholders after the account
			// id. With both set, params holds [accountId, from, to], filling placeholders 1, 2 and
			// 3.
			if (amtDown!=null && !"".equals(amtDown)) {
				query.append(" and line.amt >= ?");
				params.add(new BigDecimal(amtDown.trim()));
			}
			if (amtUp!=null && !"".equals(amtUp)) {
				query.append(" and line.amt <= ?");
				params.add(new BigDecimal(amtUp.trim()));
			}

			// The entity filter works like the description filter: uppercased, '*' turned into
			// '%', with a trailing '%'.
			if (searchEntity!=null && !"".equals(searchEntity)) {
				query.append(" and UPPER(line.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase())).append("%' ");
			}

			// Rows are sorted by value date, and lines with the same value date by post date.
			query.append(" order by line.value_date, line.post_date asc ");

			con = PoolBrokerService.getConnection();
			// The assembled text passes through the DB adapter's outer-join rewriting before it is
			// prepared.
			String strQuery = PoolBrokerService.getDBAdapter().getQueryWithOuterJoins(query.toString());
			stmt = con.prepareStatement(strQuery);
			// Placeholders are numbered from 1, so list index i binds position i + 1. Each value's
			// runtime type picks the setter: BigDecimal for amounts, String for everything else.
			for (int i = 0; i < params.size(); i++) {
				Object param = params.get(i);
				if (param instanceof BigDecimal) {
					stmt.setBigDecimal(i + 1, (BigDecimal) param);
				} else {
					stmt.setString(i + 1, (String) param);
				}
			}
			rset = stmt.executeQuery();

			AccountService acctAuthService = (DefaultAccountService) TurbineServices.getInstance().getService("AccountService");
			List acctTypes = acctAuthService.getAccounts(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", null);
			acctTypes.toArray();

			// The parent object is created only after the query has run, so any failure before
			// this point leaves it null.
			jsonParentObject = new JSONObject();
			jsonParentObject.put("identifier", "LINEID");
			jsonParentObject.put("label", "LINEID");
			JSONArray jsonParentArray = new JSONArray();

			// The "items" key is put again on every row with the same array. When no row is
			// readable, the object keeps only identifier and label and has no "items" key.
			while (rset.next()) {
				// as in the account lists, the lines of an account the user may not see statements of are skipped
				if (!acctAuthService.hasAccountPermission(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", rset.getString(7))) continue;

				String lineId = rset.getString(1);

				// A null post or value date becomes an empty string instead of a formatted date.
				Timestamp postDate = rset.getTimestamp(2);
				Timestamp valueDate = rset.getTimestamp(3);
				
				String postDateString = "";
				if (postDate!= null){
					postDateString = ConvertTools.timestampToDateString(postDate, language);
				}
				String valueDateString = "";
				if (valueDate != null){
					valueDateString = ConvertTools.timestampToDateString(valueDate, language);
				}
				String curcode = rset.getString(4);
				String amt = rset.getString(5);
				String description = rset.getString(6);
				// An empty or null description becomes a non-breaking space, which is not encoded, so
				// the cell is never blank.
				if (description == null || description.equals("")) {
					description = "&nbsp;";
				} else {
					description = SecurityUtils.encodeHTML(description);
				}

				JSONObject jsonObj = new JSONObject();
				// Every value except the description is HTML-encoded here. The description was
				// either encoded above or set to the literal non-breaking space.
				jsonObj.put("LINEID", SecurityUtils.encodeHTML(lineId));
				jsonObj.put("POST_DATE", SecurityUtils.encodeHTML(postDateString));
				jsonObj.put("VALUE_DATE", SecurityUtils.encodeHTML(valueDateString));
				jsonObj.put("DESCRIPTION", description);
				jsonObj.put("AMOUNT", SecurityUtils.encodeHTML(amt));
				jsonObj.put("CURCODE", SecurityUtils.encodeHTML(curcode));

				jsonParentArray.put(jsonObj);
				jsonParentObject.put("items", jsonParentArray);
			}

		} catch (Exception e) {
			CashAccountLinesListPortlet.LOG.error("Error occured", e);
		} finally {
			// Each resource is closed in its own try, so a failing close is logged and does not
			// stop the connection from being released.
			if (rset!=null) {try {rset.close();} catch (Exception ee) {CashAccountLinesListPortlet.LOG.error("Error occured", ee);}}
			if (stmt!=null) {try {stmt.close();} catch (Exception ee) {CashAccountLinesListPortlet.LOG.error("Error occured", ee);}}
			try {PoolBrokerService.releaseConnection(con);} catch (Exception eee) {CashAccountLinesListPortlet.LOG.error("Error occured", eee);}
		}
		// On success this is the filled store object. If an exception was caught after it was
		// created, it may hold only the rows added before the failure.
		return jsonParentObject;
	}	
	
}
