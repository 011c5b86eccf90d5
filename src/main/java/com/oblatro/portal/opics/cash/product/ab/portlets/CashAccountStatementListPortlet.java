/*
 * Renders the account balance screens of the cash portal as ECS and Dojo widget trees. The portal
 * calls getContent, which always builds the AJAX variant: a search form plus a data grid whose
 * store loads rows from the AccountBalancesAction URL. openAccountStatementList1 builds a
 * server-side variant instead. It queries the account, statement and balance tables over one
 * pooled connection, converts each balance into a calculation currency, groups rows by account
 * type with subtotals, and adds asset, liability and net totals plus an exchange-rate table.
 * uploadTemplateReportsList uses the same grid pattern and action URL for report templates. The
 * rateType read in init only sets the direction of that rate table.
 */
package com.oblatro.portal.opics.cash.product.ab.portlets;

import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.cash.common.services.DefaultAccountService;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang.ArrayUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Balance screen.
 * 
 */
public class CashAccountStatementListPortlet extends AbstractHistoryPortlet{
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CashAccountStatementListPortlet.class);
	
	
	/**
	 * CSS fragments that are joined directly with other declarations; the trailing semicolon keeps
	 * the result valid, e.g. FONT_COLOR_RED + "font-size: 8pt" gives "color : red;font-size: 8pt".
	 */
	public static String FONT_COLOR_RED = "color : red;";

	public static String FONT_COLOR_BLACK = "color : black;";

	public static String FONT_COLOR_BLUE = "color : darkblue;";

	public static String FONT_BOLD = "font-weight: bold;";

	/**
	 * Balance page size
	 */
	private static final int balancePageSize = JetspeedResources.getInt("balance.screen.pagesize", 100);

	/**
	 * Portlet parameter used to specify rate type to once's search currency
	 */
	protected static final String RATE_TYPE = "rate_type";

	/**
	 * Value for direct rate type parameter
	 */
	protected static final String RATE_DIRECT_TYPE = "direct";

	/**
	 * Value for indirect rate type parameter
	 */
	protected static final String RATE_INDIRECT_TYPE = "indirect";

	/**
	 * Type of rate used when to calculate balance amount in search currency
	 */
	private String rateType = RATE_INDIRECT_TYPE;

	/**
	 * Characters used to separate the actual description of the book balance
	 * from other type of information sent to parser
	 */
	private static final String DESCRIPTION_SEPARATOR = "##$$##";
	
	/**
	 * Columns Names
	 */
	private static String ACCOUNT = "account_no";
	/**
	 * Used as both the form field name and the request parameter name for the currency filter, the
	 * same way ACCOUNT is for the account number, so the grid search form and
	 * openAccountStatementList1 read the same keys.
	 */
	private static String CURRENCY = "curcode";
	
	/**
	 * Sent as the ajaxoption value and passed to getSearchForm by the template list, while the
	 * balance grid sends ajaxoption with no value on the same action URL.
	 */
	private static String REPORT_TEMPLATE_LIST_REQUEST = "TEMPLATE";
	/**
	 * Static, so every instance shares it; uploadTemplateReportsList overwrites it with the
	 * current screen on each call.
	 */
	private static String SCREEN_NAME = "";
	
	/**
	 * Built once at class load from the engine's context and servlet paths. Both grids in this
	 * class load their data from this one action URL.
	 */
	private static String GET_BALANCES_DATA_URL = EngineContext.getContextPath()+EngineContext.getServletPath()+"/screen/AjaxScreen/action/AccountBalancesAction";
	
	/**
	 * Upload request parameter names.
	 */
	private static final String PARAMETER_REPORTNAME = "report_name";
	/**
	 * Field and parameter names of the two text boxes in the template search form; the row label
	 * keys are separate localization keys.
	 */
	private static final String PARAMETER_REPORTDESC = "report_desc";
	
	/**
	 * Utf8 bom
	 */
	private static final byte[] UTF8BOM = { -17, -69, -65 };

	/**
	 * Always renders the grid variant; the table-based list and the template list are not reached
	 * from here.
	 */
	public ConcreteElement getContent(RunData data)
	{
		return this.openAccountStatementList(data);
	}
	
	/**
	 * rateType is read later only when openAccountStatementList1 builds its rate table, to choose
	 * the direction in which rates are shown.
	 */
	public void init() throws PortletException
	{
		// Each instance of this portlet reads its own rate type at init.
		// It falls back to indirect when the init parameter is absent.
		super.init();
		// Retrieve rate type
		rateType = this.getPortletConfig().getInitParameter(RATE_TYPE, RATE_INDIRECT_TYPE);
	}

	/**
	 * Build the content for display
	 * 
	 * @param data
	 *            RunData
	 */
	public ElementContainer openAccountStatementList(RunData data)
	{
		// The user's language selects every localized label and caption built below.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		
		// The incoming option parameter is passed through unchanged into the grid store URL, so
		// the action receives the same option as this screen.
		String option = data.getParameters().getString("option");
				
		/*
		 * search form
		 */
		FormFieldRow[] searchFormRows = new FormFieldRow[4];
		FormFieldRow reportNameRow = new FormFieldRow("NAME", Localization.getGTPString(language, "NAME"));
		TextBox reportName = new TextBox("NAME");
		reportName.addAttribute("size", "100");
		reportName.addAttribute("maxlength", "100");
		reportNameRow.addElement(reportName);
		
		FormFieldRow reportCurrencyRow = new FormFieldRow(CURRENCY, Localization.getGTPString(language, "CURRENCY"));
		TextBox reportCurrency = new TextBox(CURRENCY);
		reportCurrency.addAttribute("size", "100");
		reportCurrency.addAttribute("maxlength", "100");
		reportCurrencyRow.addElement(reportCurrency);
				
		FormFieldRow reportDescRow = new FormFieldRow("description", Localization.getGTPString(language, "DESCRIPTION"));
		TextBox reportDesc = new TextBox("description");
		reportDesc.addAttribute("size", "100");
		reportDesc.addAttribute("maxlength", "100");
		reportDescRow.addElement(reportDesc);
				
		FormFieldRow reportAccountRow = new FormFieldRow(ACCOUNT, Localization.getGTPString(language, "ACCOUNT"));
		TextBox reportAccount = new TextBox(ACCOUNT);
		reportAccount.addAttribute("size", "100");
		reportAccount.addAttribute("maxlength", "100");
		reportAccountRow.addElement(reportAccount);
		
		// The array order, not the order of construction, sets the row order on the form: account,
		// description, name, currency.
		searchFormRows[0] = reportAccountRow;
		searchFormRows[1] = reportDescRow;
		searchFormRows[2] = reportNameRow;
		searchFormRows[3] = reportCurrencyRow;
		
		
		root.addElement(getSearchForm(searchFormRows, "", data, false));
		
		// The store fetches its rows from the shared action URL; ajaxoption is left without a
		// value here, and only option is forwarded.
		DataStore store = new ItemFileReadStore("accountBalanceStore", GET_BALANCES_DATA_URL+"?ajaxoption=" + "&option=" + option);
		// Each header is field, width, label and client formatter; the field names are the item
		// attribute names the grid reads from the store's rows.
		DataGridHeader[] headers = new DataGridHeader[8];
		//field,width,header,formatter
		headers[0] =  new DataGridHeader("ACCOUNTNO","15%",Localization.getGTPString(language, "ACCOUNTNO"),"oblatro.grid.formatHTML");
		headers[1] =  new DataGridHeader("TYPE","15%",Localization.getGTPString(language, "TYPE"),"oblatro.grid.formatHTML");
		headers[2] =  new DataGridHeader("NAME","15%",Localization.getGTPString(language, "NAME"),"oblatro.grid.formatSimpleHTML");
		headers[3] =  new DataGridHeader("BANK","15%",Localization.getGTPString(language, "BANK"),"oblatro.grid.formatSimpleHTML");
		headers[4] =  new DataGridHeader("DESCRIPTION","25%",Localization.getGTPString(language, "DESCRIPTION"),"oblatro.grid.formatHTML");
		headers[5] =  new DataGridHeader("CUR_CODE","10%",Localization.getGTPString(language, "CUR_CODE"),"oblatro.grid.formatHTML");
		headers[6] =  new DataGridHeader("AMOUNT","10%",Localization.getGTPString(language, "AMOUNT"),"oblatro.grid.formatHTML");
		headers[7] =  new DataGridHeader("AMOUNTIN","10%",Localization.getGTPString(language, "AMOUNTIN"),"oblatro.grid.formatHTML");
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_ACCOUNT_BALANCE_LIST"));
		customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_ACCOUNT_BALANCE_DATA"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_ACCOUNT_BALANCE_DATA"));

		// canSort names a client-side function. With escapeHTMLInData set to false, the grid
		// renders markup inside cell values as HTML instead of escaping it.
		customAttributes.put("canSort","fncNoSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData","false");
		
		DataGrid grid = new DataGrid("accountBalanceGrid",store,headers,customAttributes);
		root.addElement(grid);
		
		/*
		 * widget container
		 */
		Div container2 = new Div();
		// Right-floated container styled like the template list's button bar, but nothing is
		// placed in it in this variant.
		container2.setClass("widgetContainer");
		container2.setStyle("float:right");

		root.addElement(container2);

		
		return root;
	}
	
	/**
	 * Build the content for display
	 * 
	 * @param data
	 *            RunData
	 */
	public ElementContainer openAccountStatementList1(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// These start as null and are filled inside the try. The container and currSection are
		// created first, so they can still be added to root after the try.
		Form searchForm = null;
		Table searchTable = null;
		Div container = null;
		Table listTable = null;
		Table currTable = null;
		Span currSection = new Span();
		
		container = new Div();

		// Declared outside the try so the finally block can close the connection, statement and
		// result set on every exit path.
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();

		int companyId = user.getCompanyId();

		// Raw request values. Each one is HTML-encoded when echoed back into the form, and passed
		// through prepareStringForQuery before it is spliced into the SQL text.
		String searchAccount = data.getParameters().getString("account_no");
		String searchEntity = data.getParameters().getString("entity");
		String searchCurCode = data.getParameters().getString("curcode");
		String searchDescription = data.getParameters().getString("description");
		String calcCurCode = data.getParameters().getString("calccurcode");

		// A missing or blank calculation currency falls back to the user's own currency. For
		// example, "  " trims to nothing, so user.getCur_code() is used.
		if(calcCurCode == null || calcCurCode.trim().equals(""))
			calcCurCode = user.getCur_code();
		
		ResultSet rset = null;
		try
		{
			/*
			 * Retrieving the company abbreviated name
			 */
			Integer ownerId = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getOwner_id();
			// Abbreviated name of the company that owns the user's company. Every convertAmount
			// call below passes it as the rate source.
			String bank_abbv_name = GTPSecurity.getCompany(ownerId.intValue()).getAbbv_name();

			/*
			 * search form
			 */
			List entities = ((GTPUser) data.getUser()).getEntities();
			// Today's date, formatted for the user's language, is the single argument substituted
			// into the TEXT_BALANCE message.
			String[] args =
			{ ConvertTools.currentDateToDateString(language) };
			String info = Localization.getFormattedString(language, "TEXT_BALANCE", args);
			searchTable = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0").addElement(
					new TR().addElement(new TD().addElement("&nbsp;"))).addElement(
					new TR().addElement(new TD().setColSpan(2).addElement(
							new Span().addElement(info).setStyle("font-size: 8pt"))));
			// The help text rows appear unless the lists.show.hint setting is false; the default
			// is true.
			if (JetspeedResources.getBoolean("lists.show.hint", true))
			{
				searchTable.addElement(
						new TR().addElement(new TD().setColSpan(2).addElement("&nbsp;"))).addElement(
						new TR().addElement(new TD().setColSpan(2).addElement(
								new Span().addElement(Localization.getGTPString(language,
										"LIST_HELP_SDATA")).setStyle("font-size: 8pt")))).addElement(
						new TR().addElement(new TD().setColSpan(2).addElement("&nbsp;")));
			}
			// The entity filter is offered only to users with entities. The same test adds the
			// entity column header and cell and widens colSpan.
			if (entities.size() != 0)
				searchTable.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										Localization.getGTPString(language,
												"ENTITY") + "&nbsp;")).addElement(
								new TD().addElement(
										new Input().setName("entity").setSize(20).setMaxlength(35).setValue(
												(searchEntity != null) ? SecurityUtils.encodeHTML(searchEntity)
														: ""))));
			// Currency filter: a leading empty option means no filter. The option whose ISO code
			// equals the current searchCurCode is preselected, so a null filter selects none of
			// the currency options.
			Select selectSearchCurrency = new Select("curcode");
			Iterator it = CurrencyData.getAllCurrencies().iterator();
			selectSearchCurrency.addElement(new Option("", "", ""));
			while (it.hasNext())
			{
				Currency currency = (Currency) it.next();
				String label = currency.getName().getValue() + " (" + currency.getIso_code().getValue() + ")";
				String value = currency.getIso_code().getValue();
				Option curOption = new Option(label, value, label);
				curOption.setSelected(currency.getIso_code().getValue().equals(searchCurCode));
				selectSearchCurrency.addElement(curOption);
			}
			searchTable.addElement(
					new TR().addElement(
							new TD().setNoWrap(true).addElement(
									Localization.getGTPString(language,
											"CURCODE")
											+ "&nbsp;")).addElement(new TD().addElement(selectSearchCurrency))).addElement(
					new TR().addElement(
							new TD().setNoWrap(true).addElement(
									Localization.getGTPString(language,
											"ACCOUNTNO")
											+ "&nbsp;")).addElement(
							new TD().addElement(
									new Input().setName("account_no").setSize(34).setMaxlength(34).setValue(
											(searchAccount != null) ? SecurityUtils.encodeHTML(searchAccount)
													: "")))).addElement(
					new TR().addElement(
							new TD().setNoWrap(true).addElement(
									Localization.getGTPString(language,
											"DESCRIPTION")
											+ "&nbsp;")).addElement(
							new TD().addElement(
									new Input().setName("description").setSize(34).setMaxlength(100).setValue(
											(searchDescription != null) ? SecurityUtils.encodeHTML(searchDescription) : "")))).addElement(
					new TR().addElement(new TD().addElement("&nbsp;"))).addElement(
					new TR().addElement(new TD().setColSpan(2).addElement(
							new Input().setName("SUBMIT").setType("SUBMIT").setValue(
									Localization.getGTPString(language, "ACTION_USER_SEARCH")))));
			// The search table is wrapped by completeForm. The calculation-currency paragraph is
			// then appended to that same form, so its onchange submit also sends the current
			// search fields.
			searchForm = completeForm(data, new ElementContainer(searchTable));
			// Every currency known to CurrencyData. The rate table later shows only codes that are
			// found in this collection.
			Collection allUserCurrencies = CurrencyData.getAllCurrencies();
			// Create the list of possible currencies
			Select selectCalcCurrency = new Select("calccurcode");
			
			// Choosing another calculation currency submits the form at once, so the page
			// re-renders with the new calccurcode and reconverted amounts.
			selectCalcCurrency.setOnChange("this.form.submit();");
			Iterator itCalc = CurrencyData.getAllCurrencies().iterator();
			while (itCalc.hasNext()){
				Currency currency = (Currency) itCalc.next();
				String label = currency.getName().getValue() + " (" + currency.getIso_code().getValue() + ")";
				String value = currency.getIso_code().getValue();
				Option curOption = new Option(label, value, label);
				curOption.setSelected(currency.getIso_code().getValue().equals(calcCurCode));
				selectCalcCurrency.addElement(curOption);
			}
			// Add in the top paragraph of the screen the list of possible currencies
			P currencyParagraph = new P();
			currencyParagraph.addElement(
					new Span(Localization.getGTPString(language, 
							"XSL_BALANCE_CALC_CURCODE") + "&nbsp;"));
			currencyParagraph.addElement(selectCalcCurrency);
			searchForm.addElement(currencyParagraph);

			/*
			 * initialize the seperates tables
			 */
			con = PoolBrokerService.getConnection();
			// Full-width result table. The header row goes into listHead and every data, subtotal
			// and total row goes into list.
			listTable = new Table().setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");
			THead listHead = new THead();
			TBody list = new TBody();
			/*
			 * columns headers
			 */
			TR titleRow = new TR();
			// Header cells must stay in the same order as the data cells added per row further
			// down, with the entity column first and only when the user has entities.
			if (entities.size() != 0)
				titleRow.addElement(
						new TH().setWidth("15%").setNoWrap(true).addElement(
								new Span().addElement("&nbsp;" + Localization.getGTPString(language,
										"ENTITY") + "&nbsp;").setStyle(
										"font-size: 8pt")));
			// The last header embeds the HTML-encoded calculation currency code into the
			// BALANCE_AMT_IN message.
			titleRow.addElement(
					new TH().setWidth("25%").setNoWrap(true).addElement(
							new Span().addElement("&nbsp;" + Localization.getGTPString(language,
									"ACCOUNTNO") + "&nbsp;").setStyle("font-size: 8pt"))).addElement(
					new TH().setWidth("35%").setNoWrap(true).addElement(
							new Span().addElement("&nbsp;" + Localization.getGTPString(language,
									"DESCRIPTION") + "&nbsp;").setStyle("font-size: 8pt"))).addElement(
					new TH().setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement("&nbsp;" + Localization.getGTPString(language,
									"CURCODE") + "&nbsp;").setStyle("font-size: 8pt"))).addElement(
					new TH().setAlign("right").setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;" + Localization.getGTPString(language,
											"BALANCE_AMT") + "&nbsp;").setStyle("font-size: 8pt")))
			.addElement(
					new TH().setAlign("right").setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;"
											+ Localization.getFormattedString(language, "BALANCE_AMT_IN",
													new String[]
													{SecurityUtils.encodeHTML(calcCurCode)}) + "&nbsp;").setStyle(
									"font-size: 8pt")));
			listHead.addElement(titleRow);

			/*
			 * create the query
			 */
			query.append("select account.entity, account.account_no, account.description, statement.statement_id, ");
			// The select list fixes the positions read from the result set: 1 entity, 2
			// account_no, 3 description, 4 statement_id, 5 cur_code, 6 amt, 7 value_date, 8 type,
			// 9 account_id. Reordering the columns breaks the rset.getX(n) calls in the loop.
			query.append(" balance.cur_code, ");
			query.append(" balance.amt, balance.value_date, account.type, account.account_id from ((");
			// Accounts are outer-joined to their type '01' statements of the same company, and
			// those statements to their type '02' balances.
			query.append("GTP_ACCOUNT" + " account left outer join ");
			query.append("GTP_ACCOUNT_STATEMENT" + " statement on account.account_id = statement.account_id ");
			query.append(" and  account.company_id = statement.company_id ");
			query.append(" and  statement.type = '" + "01" + "' " + ") left outer join ");
			query.append("GTP_ACCOUNT_BALANCE" + " balance on statement.statement_id = balance.statement_id ");
			query.append(" and balance.type = '" + "02" + "' " + ") where account.company_id = ").append(
					companyId);
			// Keeps only the highest statement_id per account among the company's type '01'
			// statements. For example, an account with statements 10 and 12 is listed with 12
			// only. The not-null tests that follow then drop accounts with no such statement or no
			// balance currency.
			query.append(" and statement.statement_id in ( ");
			query.append("   select max(statement_id) from " + "GTP_ACCOUNT_STATEMENT" + "   where type = '"
					+ "01" + "' and company_id = ").append(companyId);
			query.append(" group by account_id) ");
			query.append(" and statement.statement_id is not null ");
			query.append(" and balance.cur_code is not null ");

			// Only accounts whose owner_type is one of these three codes are listed.
			query.append(" and account.owner_type in ('" + "01" + "', '"
					+ "05" + "', '" + "08" + "') ");
			// An account passes if it has no entity, has entity '*', or has one of the user's
			// entity names. With entities A and B, the clause reads "(account.entity is null or
			// (entity in ('*', 'A', 'B')))".
			query.append(" and (account.entity is null or  (entity in ('*'");
			if (((GTPUser) data.getUser()).hasEntities())
			{
				Iterator ite = entities.iterator();
				while (ite.hasNext())
				{
					Entity entity = (Entity) ite.next();
					query.append(", '" + ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			// Closes the IN list, the inner parenthesis and the outer one opened before
			// "account.entity is null".
			query.append(")))");
			/* filter */
			if (searchAccount != null && !"".equals(searchAccount))
			{
				// The filters use an upper-cased prefix match where '*' acts as a wildcard. For
				// example, "12*4" becomes "UPPER(account.account_no) like '12%4%'". The same
				// scheme applies to description and entity.
				query.append(" and UPPER(account.account_no) like '");
				query.append(ConvertTools.prepareStringForQuery(searchAccount.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			/* filter */
			if (searchDescription != null && !"".equals(searchDescription))
			{
				query.append(" and UPPER(account.description) like '");
				query.append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			/* filter */
			if (searchEntity != null && !"".equals(searchEntity))
			{
				query.append(" and UPPER(account.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			/*
			 * build the query
			 */
			query.append(" order by account.type, account.account_no asc ");

			stmt = con.createStatement();

			// The assembled SQL goes through the pool's DB adapter before execution, and the text
			// the adapter returns is what runs.
			String strQuery = PoolBrokerService.getDBAdapter().getQueryWithOuterJoins(query.toString());

			rset = stmt.executeQuery(strQuery);

			/*
			 * parse the result
			 */

			/* initialize the list parser */
			int modulo = 0;
			// Set by the first row that passes the permission and currency checks. It decides
			// whether the final subtotal and the totals block are written.
			boolean results = false;
			BigDecimal totalAmt;
			// All three accumulators are in the calculation currency. Assets and liabilities feed
			// the grand total, and typeTotalAmt holds the running subtotal of the current
			// account-type group.
			BigDecimal totalAmtLiabilities = new BigDecimal(0);
			BigDecimal totalAmtAssets = new BigDecimal(0);
			BigDecimal typeTotalAmt = new BigDecimal(0);
			
			// Scale that every converted amount is rounded to, taken from the calculation
			// currency.
			int nbDecimal = CurrencyData.getNbDecimal(calcCurCode);
            // Sorted, de-duplicated currency codes seen on listed rows, seeded with the
            // calculation currency. More than one entry means a rate table is needed.
            TreeSet currencies = new TreeSet();
            currencies.add(calcCurCode);

			// Starts empty, so the first listed row always opens a group. The empty value also
			// suppresses a subtotal before that first group.
			String previousAccountType = "";
			Map accountTypes = Utils.retrieveAccountTypes(data, null);
            
            // The account service is looked up by name. acctTypes comes from getAccounts for the
            // ACT_STATEMENT right, and its elements are compared with each row's account type to
            // choose the link target.
            AccountService acctAuthService = (DefaultAccountService)TurbineServices.getInstance().getService("AccountService");
            List acctTypes = acctAuthService.getAccounts(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", null);
            Object[] acctTypesArr = acctTypes.toArray();
            // Span for group header and subtotal rows. Five data columns (account, description,
            // currency, balance, converted balance), plus one when the entity column is shown.
            int colSpan = 5;
            if (entities.size() != 0) colSpan++;

            //...................Start iterating on the returned results from the query..............
			while (rset.next())
			{
				String entity = rset.getString(1);
				String accountNo = rset.getString(2);
				String accountDescription = rset.getString(3);
				String bookedBalanceCurCode = rset.getString(5);
				// Rows for accounts the user lacks ACT_STATEMENT permission on are skipped before
				// any currency test, totals or grouping.
				if (!acctAuthService.hasAccountPermission(user, new BigDecimal(user.getCompanyId()), "ACT_STATEMENT", accountNo)) continue;
				// The currency filter is applied here in Java, not in SQL, and ignores case: "eur"
				// matches a row in "EUR". An empty or missing filter lets every row through.
				if ( (searchCurCode == null || "".equals(searchCurCode)) ||
				     searchCurCode.equalsIgnoreCase(bookedBalanceCurCode)) {

                    // A row's currency joins the rate set even when its amount is null.
                    currencies.add(bookedBalanceCurCode);
					BigDecimal bookedBalanceAmt = rset.getBigDecimal(6);
					rset.getTimestamp(7);
					String accountType = rset.getString(8);
					String accountId = rset.getString(9);
					BigDecimal convertBookedBalanceAmt = null;

					// On a type change, the subtotal row for the previous group is built first,
					// then the running total is reset, then the new header is added. For example,
					// type A rows of 5 and -8 yield a red subtotal of -3 just before type B's
					// header.
					if (!previousAccountType.equals(accountType)) {
						TR rowHeader = new TR();
						rowHeader.setStyle("font-size: 8pt");
						
						rowHeader.addElement(new TD()
							.setAlign("left")
							.setNoWrap(true)
							.setColSpan(colSpan)
							.addElement(
								new Span().addElement(
									accountType != null ? ConvertTools.normalizeXML(accountTypes.get(accountType))
											:"&nbsp;")));
						
						String subTotalfontStyle;
						// Negative subtotals are shown in red; zero and positive subtotals in dark
						// blue.
						if (typeTotalAmt != null && typeTotalAmt.doubleValue() < 0)
							subTotalfontStyle = FONT_COLOR_RED +"font-size: 8pt";
						else
							subTotalfontStyle = FONT_COLOR_BLUE +"font-size: 8pt";
						
						TR rowsubTotal = new TR();
						rowsubTotal.addElement(new TD()
						.setAlign("right")
						.setNoWrap(true)
						.setColSpan(colSpan)
						.addElement(
								new Span().addElement(Localization.getGTPString(language, "REPORT_SUBTOTAL")+"&nbsp;").setStyle(
									"font-size: 8pt"))
								.addElement(
									new Span().addElement(	typeTotalAmt != null ? ConvertTools
									.normalizeXML(typeTotalAmt, calcCurCode,
									language) : "&nbsp;").setStyle(subTotalfontStyle)						
						));

						// Reset only after rowsubTotal has captured the formatted old total, so
						// each group's subtotal covers only its own rows.
						typeTotalAmt = new BigDecimal(0);

						// No subtotal is emitted before the first group, because nothing has been
						// summed yet.
						if (!previousAccountType.equals(""))
							list.addElement(rowsubTotal);


						list.addElement(rowHeader);
					}

					if ( (bookedBalanceAmt != null) && (bookedBalanceCurCode != null) )
					{
							// Conversion uses the bank's abbreviated name from above for the rate
							// lookup. The rounding is half up at the
							// calculation currency's decimals, e.g. 10.125 with 2 decimals becomes
							// 10.13.
							convertBookedBalanceAmt = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, 
								calcCurCode, bank_abbv_name).setScale(nbDecimal, BigDecimal.ROUND_HALF_UP);
                            
                            // Liabilities are added here using this scheme, and then later the difference between the sums is calculated.
							if ("04".equals(accountType)){
								// Type "04" balances are summed as liabilities and all other types
								// as assets. Both kinds also add to the group subtotal.
								totalAmtLiabilities = totalAmtLiabilities.add(convertBookedBalanceAmt);
							}
							else{
								totalAmtAssets = totalAmtAssets.add(convertBookedBalanceAmt);
							}
							typeTotalAmt = typeTotalAmt.add(convertBookedBalanceAmt);
					}
					String fontStyle;
					// The row colour follows the sign of the original balance, not the converted
					// one.
					if (bookedBalanceAmt != null &&  bookedBalanceAmt.doubleValue() < 0)
						fontStyle = FONT_COLOR_RED+"font-size: 8pt";
					else
						fontStyle = FONT_COLOR_BLUE+"font-size: 8pt";
					
					// A missing amount or currency shows the NOT_AVAILABLE text. In that case
					// convertBookedBalanceAmt is still null, so the converted column falls back
					// the same way.
					String amount = bookedBalanceAmt != null && bookedBalanceCurCode != null ? ConvertTools
							.bigDecimalToAmountString(bookedBalanceAmt, bookedBalanceCurCode) : Localization
							.getGTPString(language, "NOT_AVAILABLE");
					String amountIn = convertBookedBalanceAmt != null && calcCurCode != null ? ConvertTools
							.bigDecimalToAmountString(convertBookedBalanceAmt, calcCurCode) : Localization
							.getGTPString(language, "NOT_AVAILABLE");
					String cur_code = bookedBalanceCurCode != null ? bookedBalanceCurCode : Localization.getGTPString(
																								language, "NOT_AVAILABLE");
					
					// This span carries the formatted balance amount, which becomes the link text
					// in the balance column. linkDetails carries the account number.
					Span linkStatement = new Span();
					linkStatement.addElement(accountNo != null ? SecurityUtils.encodeHTML(amount) : "&nbsp;").setStyle(fontStyle);
					
					Span linkDetails = new Span();
					linkDetails.addElement(accountNo != null ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;").setStyle("font-size: 8pt");
					
				    // Both parameter sets pass the account_id as featureid. One opens the account
				    // statement, the other opens the account maintenance feature.
				    RequestParametersSet paramsStatement = new RequestParametersSet().add(
				            new RequestParameter("operation", "DISPLAY_ACCOUNT_STATEMENT")).add(
				            new RequestParameter("featureid", accountId));
					
				    RequestParametersSet paramsDetails = new RequestParametersSet().add(
				            new RequestParameter("operation", "DISPLAY_FEATURES")).add(
				            new RequestParameter("option", "CUSTOMER_ACCOUNTS_MAINTENANCE")).add(
				            new RequestParameter("featureid", accountId));
				    
					RequestParametersSet params = null;
					// If the row's account type is among the types returned by getAccounts, both
					// links open the statement; otherwise both open the account details.
					if (ArrayUtils.contains(acctTypesArr, accountType)) {
					    params = paramsStatement; 
					}
					else {
					    params = paramsDetails;
					}

					// Linking anchors
					A anchorDisplayStatement = AnchorBuilder.newPOSTAnchor(linkStatement, data.getScreen(), params);
					A anchorDisplayDetails = AnchorBuilder.newPOSTAnchor(linkDetails, data.getScreen(), params);
					
					TR row = new TR();
					if (entities.size() != 0)
						row.addElement(
								new TD().setNoWrap(true).addElement(
										new Span().addElement(
												entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;").setStyle(
												"font-size: 8pt")));
					// Cell order is account link, description, currency, balance link and
					// converted amount, matching the header row.
					row.addElement(
							new TD().setNoWrap(true).addElement(
									anchorDisplayDetails)).addElement(
							new TD().setNoWrap(true).addElement(
									new Span().addElement(
											accountDescription != null ? SecurityUtils
											.encodeHTML(accountDescription) : "&nbsp;").setStyle(
											"font-size: 8pt"))).addElement(
							new TD().setNoWrap(true).addElement(
									new Span().addElement(SecurityUtils.encodeHTML(cur_code)).setStyle(
											"font-size: 8pt"))).addElement(
							new TD().setAlign("right").setNoWrap(true).addElement(
									new Span().addElement(
											anchorDisplayStatement).setStyle(fontStyle))).addElement(
							new TD().setAlign("right").setNoWrap(true).addElement(
									new Span().addElement(amountIn).setStyle(fontStyle)));
					list.addElement(row);
					
					// Only listed rows update the group type and the results flag; skipped rows
					// never start or close a group.
					previousAccountType = accountType;
					results = true;
				} // test on currency
			} // Iterate over results
		
			// The loop closes a group only when the type changes, so the last group's subtotal is
			// written here, on the inherited COLOR_BG_LIST1 background.
			if (results){
				String subTotalfontStyle;
				if (typeTotalAmt != null && typeTotalAmt.doubleValue() < 0)
					subTotalfontStyle = FONT_COLOR_RED +"font-size: 8pt";
				else
					subTotalfontStyle = FONT_COLOR_BLUE +"font-size: 8pt";
				
				TR rowsubTotal = new TR().setBgColor(COLOR_BG_LIST1);
				rowsubTotal.addElement(new TD()
				.setAlign("right")
				.setNoWrap(true)
				.setColSpan(colSpan)
				.addElement(
						new Span().addElement(Localization.getGTPString(language, "REPORT_SUBTOTAL")+"&nbsp;").setStyle(
									"font-size: 8pt"))
							.addElement(
									new Span().addElement(	typeTotalAmt != null ? ConvertTools
														.normalizeXML(typeTotalAmt, calcCurCode,
																language) : "&nbsp;").setStyle(subTotalfontStyle)						
				));
				list.addElement(rowsubTotal);
				
				// Subtracting liabilities from assets to get total
				
				totalAmt = totalAmtAssets.subtract(totalAmtLiabilities);
				// Net total = assets - liabilities. For example, assets 1000 and liabilities 300
				// give 700 in blue, while assets 100 and liabilities 300 give -200 in red.
				String totalfontStyle;
				if (totalAmt != null && totalAmt.doubleValue() < 0)
					totalfontStyle = FONT_COLOR_RED +"font-weight: bold";
				else
					totalfontStyle = FONT_COLOR_BLUE +"font-weight: bold";
				
				
				String totalAssetFontStyle;
				
				if (totalAmtAssets != null &&  totalAmtAssets.doubleValue() < 0)
					totalAssetFontStyle = FONT_COLOR_RED;
				else
					totalAssetFontStyle = FONT_COLOR_BLUE;
				
				String totalLiabFontStyle;
				
				// Unlike the other amounts, liabilities turn red when they are positive and stay
				// blue at zero or below.
				if (totalAmtLiabilities != null &&  totalAmtLiabilities.doubleValue() > 0)
					totalLiabFontStyle = FONT_COLOR_RED;
				else
					totalLiabFontStyle = FONT_COLOR_BLUE;
				
				// Each total cell is the encoded calculation currency code, a space, then the
				// amount formatted for that currency and language.
				String totalCellLiab =  SecurityUtils.encodeHTML(calcCurCode)+"&nbsp;"+ConvertTools.normalizeXML(totalAmtLiabilities,
						calcCurCode, language);
						
				String totalCellAsset =  SecurityUtils.encodeHTML(calcCurCode)+"&nbsp;"+ConvertTools.normalizeXML(totalAmtAssets,
									calcCurCode, language);
				String totalCell =  SecurityUtils.encodeHTML(calcCurCode)+"&nbsp;"+ConvertTools.normalizeXML(totalAmt,
						calcCurCode, language);
				
				
				
				// One right-aligned row spanning all columns, with assets, liabilities and the
				// bold net total on three lines.
				list.addElement(
						new TR().addElement(
								new TD().setColSpan(colSpan).addElement(
														new Span()
														.addElement(Localization.getGTPString(language, "REPORT_SUBTOTAL_ASSETS")+"&nbsp;"))
												.addElement( new Span(totalCellAsset)
															.setStyle(totalAssetFontStyle))
												.addElement(new BR())
												.addElement(new Span()
                                       						.addElement(Localization.getGTPString(language, "REPORT_SUBTOTAL_LIABILITIES")+"&nbsp;"))
                                       						.addElement(new Span(totalCellLiab)
                                       						.setStyle(totalLiabFontStyle))
                                       						.addElement(new BR())
												.addElement(
                                       						new Span()
                                       						.addElement(Localization.getGTPString(language, "REPORT_TOTAL")+"&nbsp;")
													.setStyle("font-weight: bold"))
												.addElement(
														new Span(totalCell)
												.setStyle(totalfontStyle))
						).setAlign("right"));
			}						

			root.addElement(
					new Script().setLanguage("JavaScript1.2").setSrc(
					URLAliasesResourceProvider.getWebSource("")));
			root.addElement(
					new Script().setLanguage("JavaScript1.2").setSrc(
							URLAliasesResourceProvider.getWebSource(
									URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language)));

			// The table goes into the container here, but the container is added to root only
			// after the try. If an exception occurs, the error element is returned and no table is
			// shown.
			listTable.addElement(listHead);
			listTable.addElement(list);

			container.addElement(listTable);
			
			// Root order: the two scripts, the search form and an empty paragraph inside the try,
			// then after it the result container, another paragraph and the rate section.
			root.addElement(searchForm);
			
			// The rate table appears only when at least one listed row is in a currency other than
			// the calculation currency.
			if (currencies.size() > 1)
			{
			    currSection.addElement(Localization.getGTPString(language, "TEXT_RATE_TABLE")).addElement(new P());
			    
			    currTable = new Table().setWidth("40%").setCellPadding("0").setCellSpacing("0");
			    String relation;
			    // Indirect rates show the value of one unit of each listed currency in the
			    // calculation currency. Any other setting shows one unit of the calculation
			    // currency expressed in the listed currency.
			    if (RATE_INDIRECT_TYPE.equals(rateType))
			        relation = Localization.getGTPString(language, "IN");
			    else
			        relation = Localization.getGTPString(language, "PER");
			    TR currRow = new TR().addElement(
			            new TH().addElement(Localization.getGTPString(language, "CUR_CODE"))).addElement(
			                    new TH().addElement(relation.concat("&nbsp;").concat(CurrencyData.getCurrency(calcCurCode,null).getName().getValue())).setAlign("right"));
			    currTable.addElement(currRow);
                
                Iterator i = currencies.iterator();
                String cur_code;
                
                while (i.hasNext())
                {
                	modulo = modulo == 0 ? 1 : 0;
                	cur_code = i.next().toString();
                    // The calculation currency itself gets no rate row.
                    if (calcCurCode.equals(cur_code))
                        continue;
                    
                    // A Currency with only its ISO code set is looked up in allUserCurrencies;
                    // codes not found there get no row.
                    Currency current = new Currency();
                    current.getIso_code().setValue(cur_code);
                    if(allUserCurrencies.contains(current)){
                    String convertedAmount;
                    if (RATE_INDIRECT_TYPE.equals(rateType))
                        convertedAmount = ConvertTools.bigDecimalToAmountString(
                                CurrencyData.convertAmount(new BigDecimal(1), cur_code, calcCurCode, bank_abbv_name),
                                calcCurCode);
                    else
                        convertedAmount = ConvertTools.bigDecimalToAmountString(
                                CurrencyData.convertAmount(new BigDecimal(1), calcCurCode, cur_code, bank_abbv_name),
                                cur_code);
                    
                    currRow = new TR().addElement(
                            new TD().addElement(CurrencyData.getCurrency(cur_code,null).getName().getValue())).addElement(
                                    new TD().addElement(convertedAmount).setAlign("right"));
                    currTable.addElement(currRow);
                    }
                }
                Div containerCurr = new Div();
                containerCurr.addElement(currTable);
                
                currSection.addElement(containerCurr);

			}
			root.addElement(new P());
			

		} catch (Exception e){
			if (query == null)
				query = query.append("??");
			String error = "List Account Balances, Exception : " + query.toString();
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			// Runs on both normal completion and the error return, releasing whatever was opened;
			// some of the three may still be null.
			Utils.closeResources(con, stmt, rset);
		}
		root.addElement(container);
		root.addElement(new P());
		root.addElement(currSection);
		return root;
	}

	
	/*
	 * Upload Template Reports List
	 */
	public ElementContainer uploadTemplateReportsList(RunData data)
	{
		// Stores the current screen in the shared static before building the template list.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		
		String option = data.getParameters().getString("option");

		/*
		 * search form
		 */
		FormFieldRow[] searchFormRows = new FormFieldRow[3];
		FormFieldRow reportNameRow = new FormFieldRow(PARAMETER_REPORTNAME, Localization.getGTPString(language, "REPORT_NAME"));
		TextBox reportName = new TextBox(PARAMETER_REPORTNAME);
		reportName.addAttribute("size", "100");
		reportName.addAttribute("maxlength", "100");
		reportNameRow.addElement(reportName);
		searchFormRows[0] = reportNameRow;
		
		FormFieldRow reportDescRow = new FormFieldRow(PARAMETER_REPORTDESC, Localization.getGTPString(language, "REPORT_DESCRIPTION"));
		TextBox reportDesc = new TextBox(PARAMETER_REPORTDESC);
		reportDesc.addAttribute("size", "100");
		reportDesc.addAttribute("maxlength", "100");
		reportDescRow.addElement(reportDesc);
		searchFormRows[1] = reportDescRow;
		
		FormFieldRow productRow = new FormFieldRow("product_code", Localization.getGTPString(language, "PRODUCTCODE"));
		FilteringSelect selectProductCode = new FilteringSelect("product_code");
		// The product select starts with a "*" option before buildProductList adds the products.
		selectProductCode.addElement(new Option("*").addElement(""));
		buildProductList(data, selectProductCode,"", true);
		productRow.addElement(selectProductCode);
		searchFormRows[2] = productRow;
		
		// Passing REPORT_TEMPLATE_LIST_REQUEST here ties the search form to the template request,
		// as the store URL below does.
		root.addElement(getSearchForm(searchFormRows, REPORT_TEMPLATE_LIST_REQUEST, data, false));	
		
		// Same action URL as the balance grid, but with ajaxoption=TEMPLATE and the incoming
		// option forwarded.
		DataStore store = new ItemFileReadStore("uploadTemplateReportStore", GET_BALANCES_DATA_URL+"?ajaxoption=" + REPORT_TEMPLATE_LIST_REQUEST + "&option=" + option);
		// The third column's header label is the rendered HTML of a checkbox, so it shows a
		// select-all box instead of text.
		DataGridHeader[] headers = new DataGridHeader[3];
		//field,width,header,formatter
		headers[0] =  new DataGridHeader("REPORT_NAME","35%",Localization.getGTPString(language, "REPORT_NAME"),"oblatro.grid.formatHTML");
		headers[1] =  new DataGridHeader("REPORT_DESCRIPTION","55%",Localization.getGTPString(language, "REPORT_DESCRIPTION"),"oblatro.grid.formatSimpleHTML");
		
		Input checkAll = new Input();
		checkAll.setType("checkbox");
		checkAll.setID("select_all_box");
		checkAll.setName("select_all_box");
		// Clicking the header checkbox calls the client-side fncCheckSelectAll with the box
		// itself.
		checkAll.setOnClick("fncCheckSelectAll(this)");

		DataGridHeader actionHeader =  new DataGridHeader("ACTION","10%",checkAll.toString(),"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		
		headers[2] = actionHeader;  	
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_TEMPLATE_REPORTS_FOR_UPLOAD_LIST"));
		customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_REPORT_TEMPLATE_DATA"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_REPORT_TEMPLATE_DATA"));

		// Client sort rule for this grid. escapeHTMLInData is false here too, so markup in row
		// values such as the action column is rendered.
		customAttributes.put("canSort","fncNoSortOnThirdColumn");
		customAttributes.put("escapeHTMLInData","false");
		
		DataGrid grid = new DataGrid("uploadTemplateReportGrid",store,headers,customAttributes);
		root.addElement(grid);
		/*
		 * create the buttons
		 */
		Div container2 = new Div();
		container2.setClass("widgetContainer");
		container2.setStyle("float:right");
		
		// The load button calls the client-side fncLoadRecords; this class does no server work for
		// the click.
		DojoButton loadTemplateButton = new DojoButton(Localization.getString(language, "ACTION_USER_LOAD"));
		loadTemplateButton.addAttribute("onClick","fncLoadRecords()");
		
		container2.addElement(loadTemplateButton);
		
		// RealForm posts to the current screen with operation REPORT_DESIGN_NEW and option UPLOAD.
		// Its hidden list_keys field is submitted along with it.
		RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
		duriRealForm.setScreen(data.getScreen());
		duriRealForm.addQueryData("operation", "REPORT_DESIGN_NEW");
		duriRealForm.addQueryData("option", "UPLOAD");
		
		Form realForm = new Form("RealForm");
		realForm.addAttribute("action", duriRealForm.toString());
		realForm.addAttribute("method", "POST");
		realForm.setClass("main-form");
		TextBox listKeys = new TextBox("list_keys");
		listKeys.setType("hidden");
		realForm.addElement(listKeys);
		container2.addElement(realForm);

		root.addElement(container2);
		
		return root;
	}	

	
}
