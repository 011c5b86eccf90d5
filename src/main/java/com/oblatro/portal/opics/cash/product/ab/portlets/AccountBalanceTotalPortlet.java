/*
 * Renders portal pages that show the logged-in user's account balances and a list of report
 * templates for upload. getContent uses openAccountStatementList, which builds only a search form,
 * an empty Dojo grid and placeholders for totals. The grid's store fetches its rows from the
 * AccountBalancesAction URL, passing the request's option parameter. openAccountStatementList1
 * builds a complete page on the server. It queries each account's latest type '02' balance, drops
 * rows by permission and currency, converts the amounts into a chosen calculation currency, and
 * writes per-type subtotals, asset and liability totals and a rate table.
 * uploadTemplateReportsList builds a similar grid against the same URL with ajaxoption TEMPLATE,
 * plus a hidden form that posts the selected keys.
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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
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
 * Manage Account Balance Total list portlet
 */
public class AccountBalanceTotalPortlet extends AbstractHistoryPortlet {
	
	/**
	 * Logger
	 */
	private static final Logger LOG =LoggerFactory
			.getLogger(AccountBalanceTotalPortlet.class);

	/**
	 * Each style fragment is a CSS declaration ending in a semicolon, so another declaration can
	 * follow it directly. For example, FONT_COLOR_RED + "font-size: 8pt" gives "color :
	 * red;font-size: 8pt". The list uses red for negative amounts and darkblue for the rest.
	 */
	public static String FONT_COLOR_RED = "color : red;";
	
	public static String FONT_COLOR_BLACK = "color : black;";
	
	public static String FONT_COLOR_BLUE = "color : darkblue;";
	
	public static String FONT_BOLD = "font-weight: bold;";
	
    /**
     * Number of rows per page in the balance list
     */
	private static final int balancePageSize = JetspeedResources.getInt("balance.screen.pagesize", 100);
	
    /**
     * Name of the portlet init parameter read in init. Its value is only ever compared with
     * RATE_INDIRECT_TYPE, so any other value, "direct" included, selects the direct quotation in
     * the rate table.
     */
    protected static final String RATE_TYPE = "rate_type";
    
    protected static final String RATE_DIRECT_TYPE = "direct";
    
    protected static final String RATE_INDIRECT_TYPE = "indirect";
    
    /**
     * Per-instance quotation mode, indirect until init replaces it. It picks both the IN/PER
     * heading and the direction in which one unit is converted in the rate table of
     * openAccountStatementList1.
     */
    private String rateType = RATE_INDIRECT_TYPE;
    
    private static final String DESCRIPTION_SEPARATOR = "##$$##";
    
    /**
     * Request parameter names for the account and currency fields of the grid search form.
     * openAccountStatementList1 reads the same names as the literals "account_no" and "curcode",
     * so a rename here must be repeated there.
     */
    private static String ACCOUNT = "account_no";
    
    private static String CURRENCY = "curcode";
    
    /**
     * uploadTemplateReportsList uses this value twice: it sends it as ajaxoption on the data URL
     * and passes it to getSearchForm. The balance grid sends an empty ajaxoption to the same URL,
     * so this value is what tells the two grids' requests apart.
     */
    private static String REPORT_TEMPLATE_LIST_REQUEST = "TEMPLATE";
    
    /**
     * Static, so each call to uploadTemplateReportsList overwrites one value that is shared by
     * every instance of the portlet and every request.
     */
    private static String SCREEN_NAME = "";

    /** The grid's URL */
    private static String GET_BALANCES_DATA_URL = EngineContext.getContextPath()
    		+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/AccountBalancesAction" ;
    
    /** screen parameters */
	private static final String PARAMETER_REPORTNAME = "report_name";
	/**
	 * Request parameter names of the report name and report description fields on the template
	 * upload search form.
	 */
	private static final String PARAMETER_REPORTDESC = "report_desc";
	
    /**
     * UTF-8 byte order mark
     */
    private static final byte[] UTF8BOM = new byte[]
        {
                (byte) 0xEF, (byte) 0xBB, (byte) 0xBF
        };

    /**
     * Return the content of the portlet
     * 
     * @param data -
     *            turbine rundata
     * @return The Element
     */
    public ConcreteElement getContent(RunData data) {
		// Only the grid-based page is returned here. Its rows are loaded later by the browser from
		// GET_BALANCES_DATA_URL and are not computed in this class.
		return openAccountStatementList(data);
    }

    /**
     * super.init() runs before the rate type is read. A missing init parameter leaves the indirect
     * default in place.
     */
    public void init() throws PortletException {
        super.init();
        // Each instance reads its own rate type at init.
        rateType = getPortletConfig().getInitParameter(RATE_TYPE, RATE_INDIRECT_TYPE);   
    }
    
    /**
     * Build the search form and the grid of account balances
     * 
     * @param data
     *            -the rundata
     * 
     * @return the page content
     */
    public ElementContainer openAccountStatementList(RunData data) {
        // The cast requires the session user to be a GTPUser. Its language selects every localized
        // label below.
        GTPUser user = (GTPUser) data.getUser();
         String language = user.getLanguage();
         ElementContainer root = new ElementContainer();
         // The option parameter is forwarded, URL-encoded, to the store URL so the data action
         // sees the same option as this page. When it is absent, encodeQueryValue returns null and
         // string concatenation writes the text "null" into the URL.
         String option = data.getParameters().getString("option");          
         
        // Search parameters
         FormFieldRow[] searchFormRows = new FormFieldRow[4];

        // Report Name
        FormFieldRow reportNameRow = new FormFieldRow("NAME", Localization.getGTPString(language, "NAME"));
        // Each text box's name is also its request parameter name. All four fields share a size
        // and maxlength of 100.
        TextBox reportName = new TextBox("NAME");
        reportName.addAttribute("size", "100");
        reportName.addAttribute("maxlength", "100");

        reportNameRow.addElement(reportName);
                      
        // Currency
        FormFieldRow reportCurrencyRow = new FormFieldRow(CURRENCY, Localization.getGTPString(language, "CURRENCY"));
        TextBox reportCurrency = new TextBox(CURRENCY);
        reportCurrency.addAttribute("size", "100");
        reportCurrency.addAttribute("maxlength", "100");
        
        reportCurrencyRow.addElement(reportCurrency);

        // Report Description
        FormFieldRow reportDescRow = new FormFieldRow("description", Localization.getGTPString(language, "DESCRIPTION"));
        TextBox reportDesc = new TextBox("description");
        reportDesc.addAttribute("size", "100");
        reportDesc.addAttribute("maxlength", "100");             
        reportDescRow.addElement(reportDesc);
        
        // Account
        FormFieldRow reportAccountRow = new FormFieldRow(ACCOUNT, Localization.getGTPString(language, "ACCOUNT"));
        TextBox reportAccount = new TextBox(ACCOUNT);
        reportAccount.addAttribute("size", "100");
        reportAccount.addAttribute("maxlength", "100"); 
        reportAccountRow.addElement(reportAccount); 
        
        // The rows go to getSearchForm in the order account, description, name, currency. This is
        // not the order in which they are built above.
        searchFormRows[0] = reportAccountRow;
        searchFormRows[1] = reportDescRow;
        searchFormRows[2] = reportNameRow;   
        searchFormRows[3] = reportCurrencyRow;             

        // Add the form
        root.addElement(getSearchForm(searchFormRows, "", data, false));	          
      
     // grid's store;
	     DataStore store = new ItemFileReadStore("accountBalanceStore", GET_BALANCES_DATA_URL + "?ajaxoption="
	+ "" + "&option="+ encodeQueryValue(option) );
	     // Configuration of the grid's columns' headers: ID, width in %, name, function for cell formatting
	     DataGridHeader[] headers = new DataGridHeader[8];
	     // Eight columns keyed by these IDs. NAME and BANK use the formatSimpleHTML formatter and
	     // the other six use formatHTML.
	     headers[0] = new DataGridHeader("ACCOUNTNO", "15%", Localization.getGTPString(language, "ACCOUNTNO"), "oblatro.grid.formatHTML");
	     headers[1] = new DataGridHeader("TYPE", "15%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatHTML");
	     headers[2] = new DataGridHeader("NAME", "15%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML");
	     headers[3] = new DataGridHeader("BANK", "15%", Localization.getGTPString(language, "BANK"), "oblatro.grid.formatSimpleHTML");
	     headers[4] = new DataGridHeader("DESCRIPTION", "25%", Localization.getGTPString(language, "DESCRIPTION"), "oblatro.grid.formatHTML");
	     headers[5] = new DataGridHeader("CUR_CODE", "10%", Localization.getGTPString(language, "CUR_CODE"), "oblatro.grid.formatHTML");
	     headers[6] = new DataGridHeader("AMOUNT", "10%", Localization.getGTPString(language, "AMOUNT"), "oblatro.grid.formatHTML");
	     headers[7] = new DataGridHeader("AMOUNTIN", "10%", Localization.getGTPString(language, "AMOUNTIN"), "oblatro.grid.formatHTML");

	     // Configuration of the grid's options
	     Map customAttributes = new HashMap();
	     customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ACCOUNT_BALANCE_LIST"));
	     customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ACCOUNT_BALANCE_DATA"));
	     customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ACCOUNT_BALANCE_DATA"));
	     // canSort names a client-side function. escapeHTMLInData set to false makes the Dojo grid
	     // put cell values in as markup, so any encoding has to be done before the data reaches
	     // the grid.
	     customAttributes.put("canSort", "fncNoSortOnFourthColumn");
	     customAttributes.put("escapeHTMLInData", "false");
	      
	     // The id accountBalanceGrid is repeated in the totals div's grid attribute. Renaming one
	     // without the other breaks the link between them.
	     DataGrid grid = new DataGrid("accountBalanceGrid", store, headers, customAttributes);
	     root.addElement(grid);

	     // the totals that the grid's answer holds beside the accounts, in the user's currency (oblatro.showGridTotals)
	     Div totals = new Div();
	     totals.addAttribute("grid", "accountBalanceGrid");
	     // Each localization key also becomes the field attribute of its span. The loop writes
	     // three paragraphs, assets, liabilities and total, each holding the label, the user's own
	     // currency code and an empty span.
	     String[] totalKeys = {"REPORT_SUBTOTAL_ASSETS", "REPORT_SUBTOTAL_LIABILITIES", "REPORT_TOTAL"};
	     for (int i = 0; i < totalKeys.length; i++) {
	    	 totals.addElement(new P().addElement(Localization.getGTPString(language, totalKeys[i]) + "&nbsp;" + user.getCur_code() + "&nbsp;")
	    			 .addElement(new Span().addAttribute("field", totalKeys[i])));
	     }
	     root.addElement(totals);
	     
		 // An empty right-floating container. Unlike the template page, nothing is added to it
		 // here.
		 Div container2 = new Div();
		 container2.setClass("widgetContainer");
		 container2.setStyle("float:right");	     
	     root.addElement(container2);
   
        // return the code
        return root;
    }


	/**
	 * List all the account balances
	 * 
	 * @param data
	 *            -the rundata
	 * 
	 * @return the page content
	 */
	public ElementContainer openAccountStatementList1(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// Get the Language from the user
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		Form searchForm = null;
		Table searchTable = null;
	    Div container = new Div();
		Table listTable = null;
		Table currTable = null;
		Span currSection = new Span();
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder(); 
		// The company id is appended directly into the SQL as a number, both in the outer where
		// clause and in the max subquery.
		int companyId = user.getCompanyId();

		// Search parameters
		String searchAccount = data.getParameters().getString("account_no");
		// The search values are read raw. The text values are passed through
		// SecurityUtils.encodeHTML when echoed back into inputs and through
		// ConvertTools.prepareStringForQuery when put into SQL.
		String searchEntity = data.getParameters().getString("entity");
		String searchCurCode = data.getParameters().getString("curcode");
		String searchDescription = data.getParameters().getString("description");
		String calcCurCode = data.getParameters().getString("calccurcode");

		// A missing or blank calculation currency falls back to the user's currency code. That
		// code then drives the decimals, the conversions, the column heading and the rate table.
		if (calcCurCode == null || calcCurCode.trim().equals("")){
            calcCurCode = user.getCur_code();
        }

		ResultSet rset = null;
		try {

			// Finds the user's company, then that company's owner company, and takes the owner's
			// abbreviated name. This name is passed to every CurrencyData.convertAmount call in
			// this method.
			String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
			
            List entities = ((GTPUser) data.getUser()).getEntities();
            
            String info = Localization.getFormattedString(language, "TEXT_BALANCE",
                    new String[]{ConvertTools.currentDateToDateString(language)});
			//Create the search table
			searchTable =
					new Table().setCellSpacing("0")
							.setCellPadding("0")
							.setBorder("0")
							.addElement(
									new TR()
											.addElement(new TD().addElement("&nbsp;"))).addElement(
									new TR().addElement(new TD().setColSpan(2).addElement(
									new Span().addElement(info).setStyle("font-size: 8pt"))));

			// The hint rows appear unless lists.show.hint is set to false; the default is true.
			if(JetspeedResources.getBoolean("lists.show.hint",true)){
			    searchTable.addElement(
						new TR()
							.addElement(new TD().setColSpan(2).addElement("&nbsp;"))										
						)
						.addElement(new TR().addElement(new TD().setColSpan(2).addElement(
	                            new Span().addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")).setStyle("font-size: 8pt"))))
						.addElement(new TR()
								.addElement(new TD().setColSpan(2).addElement("&nbsp;")));                
			}

			// The entities.size() test here also controls the entity column header, the entity
			// cell in each row and the extra colSpan. All four must change together.
			if (entities.size() != 0) { 
			    searchTable.addElement(
						new TR()
							.addElement(new TD().setNoWrap(true)
							.addElement(
									Localization.getGTPString(language, "ENTITY") +
									"&nbsp;")).addElement(
											new TD().addElement(new Input().setName("entity").setSize(20)
													.setMaxlength(35).setValue(
													(searchEntity != null) ? SecurityUtils.encodeHTML(searchEntity) : ""))));	
			}
            //List of currencies
			Select selectSearchCurrency = new Select("curcode");
			Currency currency;
			String label;
			String value;
			Option curOption;
			Iterator it = CurrencyData.getAllCurrencies().iterator();
             
			// The empty first option submits an empty curcode. The row loop treats an empty value
			// as no currency filter.
			selectSearchCurrency.addElement(new Option("", "", ""));

			while (it.hasNext()) {

				currency = (Currency) it.next();
				label = currency.getName().getValue() + " (" + currency.getIso_code().getValue() + ")";
				value = currency.getIso_code().getValue();
				curOption = new Option(label,value,label);
				// The option equal to the previous search is selected again, so the choice
				// survives the round trip. A null searchCurCode selects none.
				curOption.setSelected(currency.getIso_code().getValue().equals(searchCurCode));
				selectSearchCurrency.addElement(curOption);
			}
			
			searchTable.addElement(
							new TR()
								.addElement(new TD().setNoWrap(true)
								.addElement(
										Localization.getGTPString(language, "CURCODE") +
										"&nbsp;"))
					             .addElement(new TD()
					             .addElement(selectSearchCurrency)))          
				     .addElement(new TR()
				      .addElement(new TD().setNoWrap(true)
				     .addElement(
									Localization.getGTPString(language,	"ACCOUNTNO") +
									"&nbsp;"))
					         .addElement(
									new TD().addElement(new Input().setName("account_no").setSize(34)
													.setMaxlength(34).setValue(
													(searchAccount != null) ? SecurityUtils.encodeHTML(searchAccount) : ""))))
	                 .addElement(new TR().addElement(
									new TD().setNoWrap(true).addElement(
											Localization.getGTPString(language,	"DESCRIPTION") +
													"&nbsp;"))
											.addElement(
													new TD().addElement(new Input().setName("description").setSize(34)
															.setMaxlength(100).setValue(
															(searchDescription != null) ? SecurityUtils.encodeHTML(searchDescription) : ""))))
		             .addElement(new TR().addElement(new TD().addElement("&nbsp;")))         
		             .addElement(new TR().addElement(
									new TD()
											.setColSpan(2)
											.addElement(
													new Input().setName("SUBMIT").setType("SUBMIT").setValue(
															Localization.getGTPString(language,
																	"ACTION_USER_SEARCH"))))); 

			// completeForm wraps the search table in a form. The calculation currency paragraph is
			// added to that same form afterwards, so changing it also resends the current search
			// fields.
			searchForm = completeForm(data, new ElementContainer(searchTable));

			// Kept for the contains test in the rate table.
			Collection allUserCurrencies = CurrencyData.getAllCurrencies();
			Select selectCalcCurrency = new Select("calccurcode");
			// Any change resubmits the form at once. This list has no empty option, so some
			// currency code is always sent.
			selectCalcCurrency.setOnChange("this.form.submit();");

			//Create the calculation currency selector

			Iterator itCalc =CurrencyData.getAllCurrencies().iterator();

			while (itCalc.hasNext()) {

				currency = (Currency) itCalc.next();
				label = currency.getName().getValue() + " (" + currency.getIso_code().getValue() + ")";
				value = currency.getIso_code().getValue();
				curOption = new Option(label,value,label);
				curOption.setSelected(currency.getIso_code().getValue().equals(calcCurCode));
                selectCalcCurrency.addElement(curOption);
			}

			P currencyParagraph = new P();
			currencyParagraph
					.addElement(new Span(Localization.getGTPString(language, "XSL_BALANCE_CALC_CURCODE") + "&nbsp;"));
			currencyParagraph.addElement(selectCalcCurrency);
			searchForm.addElement(currencyParagraph);

			/**
			 * Create the list of balances
			 * 
			 */
			con = PoolBrokerService.getConnection();
			// Header and body are built separately and are put into listTable only after the query
			// has run.
			listTable = new Table().setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");

			THead listHead = new THead();

			TBody list = new TBody();

			//Title
			TR titleRow = new TR();
			if (entities.size() != 0) { 
			    titleRow.addElement(new TH().setWidth("15%").setNoWrap(true).addElement(
					new Span().addElement(
							"&nbsp;" + Localization.getGTPString(language, "ENTITY") +
							"&nbsp;").setStyle("font-size: 8pt")));
			}
			titleRow.addElement(new TH().setWidth("25%").setNoWrap(true).addElement(
					new Span().addElement(
							"&nbsp;" + Localization.getGTPString(language, "ACCOUNTNO") +
							"&nbsp;").setStyle("font-size: 8pt")))
					.addElement(new TH().setWidth("35%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;" + Localization.getGTPString(language, "DESCRIPTION") +
									"&nbsp;").setStyle("font-size: 8pt")))
					.addElement(new TH().setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;" + Localization.getGTPString(language, "CURCODE") +
									"&nbsp;").setStyle("font-size: 8pt")))
					.addElement(new TH().setAlign("right").setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;" + Localization.getGTPString(language, "BALANCE_AMT") +
									"&nbsp;").setStyle("font-size: 8pt")))
					.addElement(new TH().setAlign("right").setWidth("10%").setNoWrap(true).addElement(
							new Span().addElement(
									"&nbsp;" + Localization.getFormattedString(language,"BALANCE_AMT_IN",
											new String[]{SecurityUtils.encodeHTML(calcCurCode)}) +
									"&nbsp;").setStyle("font-size: 8pt")));
			listHead.addElement(titleRow);

			// Outer-joins each account to its type '02' statements, and those statements to their
			// type '02' balances. It keeps only statements whose id is the highest type '02' id of
			// their account within the company, giving one latest statement per account. The
			// not-null conditions drop accounts with no such statement or balance currency. The
			// loop reads columns 1 to 9 by position, so the select list order must stay as it is.
			query.append("select account.entity, account.account_no, account.description, statement.statement_id, ")
			.append(" balance.cur_code, ")
			.append(" balance.amt, balance.value_date, account.type, account.account_id from (")
			.append("(").append("GTP_ACCOUNT").append(" account left outer join ")
			.append("GTP_ACCOUNT_STATEMENT").append(" statement on account.account_id = statement.account_id ")
			.append(" and  account.company_id = statement.company_id ")
			.append(" and  statement.type = '").append("02").append("' ) left outer join ")
			.append("GTP_ACCOUNT_BALANCE").append(" balance on statement.statement_id = balance.statement_id ")
			.append(" and balance.type = '").append("02").append("' )")
			.append(" where account.company_id = ").append(companyId)
			.append(" and statement.statement_id in ( ")
			.append("   select max(statement_id) from ").append("GTP_ACCOUNT_STATEMENT")
			.append("   where type = '").append("02").append("' and company_id = ").append(companyId)
			.append(" group by account_id) ")
			.append(" and statement.statement_id is not null ")
			.append(" and balance.cur_code is not null ").append(" and account.owner_type in ('").append("01")
			.append("', '").append("05").append("', '").append("08").append("') ")
			.append(" and (account.entity is null or  (entity in ('*'"); 
			
			
			// An account passes the entity clause when its entity is null, is '*', or matches one
			// of the user's entities, each escaped with prepareStringForQuery. A user without
			// entities keeps only null and '*'. The closing ")))" ends the in-list, the inner
			// group and the outer and-group.
			if(((GTPUser) data.getUser()).hasEntities()){			
				Iterator ite = entities.iterator();
				while (ite.hasNext()) {
					
					Entity entity = (Entity) ite.next();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			query.append(")))");

			// Each '*' becomes SQL '%', the value is uppercased and a trailing '%' is added. For
			// example, "fr*01" becomes like 'FR%01%', which matches any account number starting
			// with FR that later contains 01. The column is also uppercased, so the match ignores
			// case.
			if (searchAccount != null && !"".equals(searchAccount)) { 

				query.append(" and UPPER(account.account_no) like '")
				.append(ConvertTools.prepareStringForQuery(searchAccount.replace('*', '%').toUpperCase()))
				.append("%' ");
			}
			if (searchDescription != null && !"".equals(searchDescription)) { 

				query.append(" and UPPER(account.description) like '")
				.append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase()))
				.append("%' ");
			}
			if (searchEntity != null && !"".equals(searchEntity)) { 

				query.append(" and UPPER(account.entity) like '")
				.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()))
				.append("%' ");
			}
			// Sorting by type first makes rows of one type arrive together. The subtotal logic
			// depends on this, because it treats a change of type as the end of a group.
			query.append(" order by account.type, account.account_no asc ");

			stmt = con.createStatement();
			// The built text is passed through the database adapter's getQueryWithOuterJoins and
			// then run on a plain Statement.
			String strQuery = PoolBrokerService.getDBAdapter().getQueryWithOuterJoins(query.toString());
			rset = stmt.executeQuery(strQuery);

			int modulo = 0;

			//Current rows.
			String entity, accountNo, accountDescription, bookedBalanceCurCode;
			BigDecimal bookedBalanceAmt;
			String accountType;
			String statement_id;
			TR row;
			Span linkStatement;
			Span linkDetails;
			A anchorDisplayDetails;	
			boolean results = false;

			//Amount
			BigDecimal convertBookedBalanceAmt;

			//Sub total calculation
			TR rowsubTotal, rowHeader;
			String subTotalfontStyle, fontStyle;
			// Running sums in the calculation currency. Type "04" adds to liabilities and every
			// other type adds to assets. typeTotalAmt holds the subtotal of the current type
			// group.
			BigDecimal totalAmtLiabilities = new BigDecimal(0),  totalAmtAssets = new BigDecimal(0);
			String totalAssetFontStyle,totalLiabFontStyle,totalfontStyle;

			BigDecimal totalAmt = new BigDecimal(0),  typeTotalAmt = new BigDecimal(0);
			// Decimal count of the calculation currency, used to round every converted amount.
			int nbDecimal = CurrencyData.getNbDecimal(calcCurCode);
			// A TreeSet keeps the codes sorted and unique. Seeding it with calcCurCode means its
			// size exceeds one only when a shown row uses another currency, and that is what
			// triggers the rate table.
			TreeSet currencies = new TreeSet();
			currencies.add(calcCurCode);
			String previousAccountType = "";
			String cur_code;
			// Maps account type codes to the labels shown in the group header rows.
			Map accountTypes = Utils.retrieveAccountTypes(data, null);

			//Account types for which the user may display statements
			AccountService acctAuthService = (DefaultAccountService)TurbineServices.getInstance().getService("AccountService");
			// Account types for which the service grants ACT_STATEMENT. A row whose type is in
			// this array links to its statement; any other row links to account maintenance.
			List acctTypes = acctAuthService.getAccounts(user,new BigDecimal(user.getCompanyId()),"ACT_STATEMENT", null);
			Object[] acctTypesArr = acctTypes.toArray();
			
			// Number of data columns: five, or six with the entity column. Group header, subtotal
			// and total rows all span this width.
			int colSpan = 5;
			if (entities.size() != 0) {

				colSpan++;
			}

			while (rset.next()) {
				
				entity = rset.getString(1);
				accountNo = rset.getString(2);
				accountDescription = rset.getString(3);
				bookedBalanceCurCode = rset.getString(5);
				
				// A row without the ACT_STATEMENT permission on its account is skipped entirely.
				// It produces no output, adds nothing to any total or to the currency set, and
				// leaves previousAccountType unchanged.
				if (acctAuthService.hasAccountPermission(user,new BigDecimal(user.getCompanyId()),"ACT_STATEMENT", accountNo)) {
				
					// The currency filter is applied here rather than in SQL, ignoring case. A row
					// in another currency is dropped with the same effects as a row without
					// permission.
					if ((searchCurCode != null && !"".equals(searchCurCode)) && !searchCurCode.equalsIgnoreCase(bookedBalanceCurCode)) {
						
						continue;
					}
					
					// Every shown row adds its currency here, even if its amount is null and
					// nothing is converted.
					currencies.add(bookedBalanceCurCode);
	
					bookedBalanceAmt = rset.getBigDecimal(6);
					rset.getTimestamp(7);
					accountType = rset.getString(8);
					// The ninth selected column is account.account_id. This value is the featureid
					// that both links send.
					statement_id = rset.getString(9);
					convertBookedBalanceAmt = null;
	
					// On a change of type, a header is built for the new type and a subtotal for
					// the group just finished, and the running subtotal is reset. For types A, A,
					// B the output is: header A, row, row, subtotal A, header B, row. B's subtotal
					// is written after the loop. No subtotal goes out before the first header,
					// because previousAccountType is still empty then.
					if (!previousAccountType.equals(accountType)) {
	
						rowHeader = new TR();
						rowHeader.setStyle("font-size: 8pt");
						rowHeader.addElement(new TD().setAlign("left").setNoWrap(true).setColSpan(colSpan).addElement(
								new Span().addElement(
										(accountType != null) ? ConvertTools.normalizeXML(accountTypes.get(accountType)):
												"&nbsp;")));
	
						// A negative subtotal is shown in red; zero or positive is blue.
						if (typeTotalAmt != null && typeTotalAmt.doubleValue() < 0.0) {
	
							subTotalfontStyle = FONT_COLOR_RED + "font-size: 8pt";
	
						} else {
	
							subTotalfontStyle = FONT_COLOR_BLUE + "font-size: 8pt";
						}
	
						rowsubTotal = new TR();
						rowsubTotal.addElement(new TD().setAlign("right").setNoWrap(true).setColSpan(colSpan).addElement(
	
								new Span()
										.addElement(Localization.getGTPString(language, "REPORT_SUBTOTAL")
												+ "&nbsp;").setStyle("font-size: 8pt")).addElement(
	
								new Span()
										.addElement(
												(typeTotalAmt != null) ? ConvertTools.normalizeXML(typeTotalAmt,
														calcCurCode, language) : "&nbsp;").setStyle(
												subTotalfontStyle)));
	
						typeTotalAmt = new BigDecimal(0);
	
						if (!previousAccountType.equals("")) {
	
							list.addElement(rowsubTotal);
						}
						list.addElement(rowHeader);
					}
	
					// Only rows with both an amount and a currency are converted and counted. Any
					// other row shows NOT_AVAILABLE in its converted column and leaves every total
					// unchanged.
					if (bookedBalanceAmt != null && bookedBalanceCurCode != null) {
	
						// Every converted amount is in the calculation currency and rounded to its
						// number of decimals, rounding half up, so
						// 12.345 with 2 decimals becomes 12.35.
						convertBookedBalanceAmt = CurrencyData.convertAmount(bookedBalanceAmt, bookedBalanceCurCode, 
								calcCurCode, bank_abbv_name).setScale(nbDecimal, BigDecimal.ROUND_HALF_UP);
	
						if ("04".equals(accountType)) {
	
							totalAmtLiabilities = totalAmtLiabilities.add(convertBookedBalanceAmt);
	
						} else {
	
							totalAmtAssets = totalAmtAssets.add(convertBookedBalanceAmt);
						}
	
						typeTotalAmt = typeTotalAmt.add(convertBookedBalanceAmt);
					}
	
					// The colour follows the sign of the original amount, and the same style is
					// used for the amount cell and the converted cell.
					if (bookedBalanceAmt != null && bookedBalanceAmt.doubleValue() < 0.0) {
	
						fontStyle = FONT_COLOR_RED + "font-size: 8pt";
	
					} else {
	
						fontStyle = FONT_COLOR_BLUE + "font-size: 8pt";
					}
	
					// The amount is formatted in its own currency and the converted amount in the
					// calculation currency. A missing value is shown as the localized
					// NOT_AVAILABLE text.
					String amount = ((bookedBalanceAmt != null && bookedBalanceCurCode != null) ? ConvertTools
							.bigDecimalToAmountString(bookedBalanceAmt, bookedBalanceCurCode) : Localization
									.getGTPString(language, "NOT_AVAILABLE"));
	
					String amountIn = ((convertBookedBalanceAmt != null && calcCurCode != null) ? ConvertTools
							.bigDecimalToAmountString(convertBookedBalanceAmt, calcCurCode) : Localization
									.getGTPString(language, "NOT_AVAILABLE"));
					
					String cur_String = ((bookedBalanceCurCode != null) ? bookedBalanceCurCode : Localization
							.getGTPString(language, "NOT_AVAILABLE"));
	
					linkStatement = new Span();
					linkStatement.addElement((accountNo != null) ? SecurityUtils.encodeHTML(amount) : "&nbsp;").setStyle(
							fontStyle);
	
					linkDetails = new Span();
					linkDetails.addElement((accountNo != null) ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;").setStyle(
							"font-size: 8pt");
	
					// Both parameter sets carry the same featureid. They differ only in operation,
					// and the details set also sets option to CUSTOMER_ACCOUNTS_MAINTENANCE.
					RequestParametersSet paramsStatement = new RequestParametersSet().add(new RequestParameter(
							"operation", "DISPLAY_ACCOUNT_STATEMENT")).add(
							new RequestParameter("featureid", statement_id));
					
					RequestParametersSet paramsDetails = new RequestParametersSet().add(new RequestParameter(
							"operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_ACCOUNTS_MAINTENANCE")).add(
							new RequestParameter("featureid", statement_id));
					
					RequestParametersSet params = null;
					// The account number anchor and the amount anchor get the same params, so both
					// post to the same page on the current screen.
					if (ArrayUtils.contains(acctTypesArr, accountType)) {
						params = paramsStatement;
					}else{
						params = paramsDetails;
					}
					A anchorDisplayStatement = AnchorBuilder.newPOSTAnchor(linkStatement, data
											.getScreen(), params);
					anchorDisplayDetails = AnchorBuilder.newPOSTAnchor(linkDetails, data
															.getScreen(), params);
					row = new TR();
					if (entities.size() != 0) {
	
						row.addElement(new TD().setNoWrap(true).addElement(
								new Span().addElement((entity != null) ? SecurityUtils.encodeHTML(entity) : "&nbsp;")
										.setStyle("font-size: 8pt")));
					}
					// The cell order must match the title row: the optional entity, account number
					// link, description, currency, amount link, converted amount.
					row
					.addElement(new TD().setNoWrap(true).addElement(anchorDisplayDetails))
	
					
					.addElement(
	
							new TD().setNoWrap(true).addElement(
									new Span().addElement(
											(accountDescription != null) ? SecurityUtils.encodeHTML(accountDescription)
													: "&nbsp;").setStyle("font-size: 8pt")))
	
					.addElement(
	
							new TD().setNoWrap(true).addElement(
									new Span().addElement(SecurityUtils.encodeHTML(cur_String))
											.setStyle("font-size: 8pt")))
	
					.addElement(new TD().setAlign("right").setNoWrap(true).addElement(
							new Span().addElement(anchorDisplayStatement).setStyle(fontStyle)))
	
					.addElement(new TD().setAlign("right").setNoWrap(true).addElement(
							new Span().addElement(amountIn).setStyle(fontStyle)));
	
					list.addElement(row);
	
					// previousAccountType changes only for shown rows, so groups are formed from
					// rows that passed both checks. results records that at least one row was
					// shown.
					previousAccountType = accountType;
					results = true;
				}
			}

			// With no shown rows, neither the final subtotal nor the totals are written, and the
			// table keeps only its header.
			if (results) {

				if (typeTotalAmt != null && typeTotalAmt.doubleValue() < 0.0) {

					subTotalfontStyle = FONT_COLOR_RED + "font-size: 8pt";

				} else {

					subTotalfontStyle = FONT_COLOR_BLUE + "font-size: 8pt";
				}

				// The last group's subtotal, which the loop never writes because no later type
				// change closes it.
				rowsubTotal = new TR().setBgColor(COLOR_BG_LIST1);
				rowsubTotal.addElement(new TD().setAlign("right").setNoWrap(true).setColSpan(colSpan).addElement(

						new Span().addElement(
								Localization.getGTPString(language, "REPORT_SUBTOTAL") + "&nbsp;").setStyle(
								"font-size: 8pt")).addElement(

								new Span().addElement((typeTotalAmt != null) ? ConvertTools.
										normalizeXML(typeTotalAmt, calcCurCode, language) : "&nbsp;").setStyle(
										subTotalfontStyle)));

				list.addElement(rowsubTotal);

				// Assets minus liabilities. For example, assets of 1000.00 and 250.00 with
				// liabilities of 300.00 give 1250.00 - 300.00 = 950.00.
				totalAmt = (totalAmtAssets.subtract(totalAmtLiabilities));

				if (totalAmt != null && totalAmt.doubleValue() < 0.0) {

					totalfontStyle = FONT_COLOR_RED + "font-weight: bold";

				} else {

					totalfontStyle = FONT_COLOR_BLUE + "font-weight: bold";
				}

				if (totalAmtAssets != null && totalAmtAssets.doubleValue() < 0.0) {

					totalAssetFontStyle = FONT_COLOR_RED;

				} else {

					totalAssetFontStyle = FONT_COLOR_BLUE;
				}

				// Liabilities are coloured by the opposite sign rule: a positive sum is red, zero
				// or negative is blue. Assets are red only when negative.
				if (totalAmtLiabilities != null && totalAmtLiabilities.doubleValue() > 0.0) {

					totalLiabFontStyle = FONT_COLOR_RED;
				} else {

					totalLiabFontStyle = FONT_COLOR_BLUE;
				}
				// Each total cell is the encoded calculation currency code, a non-breaking space,
				// and the amount formatted by normalizeXML for that currency and language.
				String totalCellLiab = SecurityUtils.encodeHTML(calcCurCode) + "&nbsp;" + ConvertTools.normalizeXML(totalAmtLiabilities, calcCurCode, language);
				String totalCellAsset = SecurityUtils.encodeHTML(calcCurCode) + "&nbsp;" + ConvertTools.normalizeXML(totalAmtAssets, calcCurCode, language);
				String totalCell = SecurityUtils.encodeHTML(calcCurCode) + "&nbsp;" + ConvertTools.normalizeXML(totalAmt, calcCurCode, language);

				list.addElement(new TR()
				.addElement(
						new TD().setColSpan(colSpan).addElement(new Span().addElement(Localization.getGTPString(language,
								"REPORT_SUBTOTAL_ASSETS") + "&nbsp;"))
								.addElement(new Span(totalCellAsset).setStyle(totalAssetFontStyle)).addElement(
										new BR()).addElement(
												new Span().addElement(Localization.getGTPString(language,
														"REPORT_SUBTOTAL_LIABILITIES") + "&nbsp;")).addElement(
																new Span(totalCellLiab).setStyle(
																		totalLiabFontStyle)).addElement(new BR()).addElement(
																				new Span().addElement(Localization.getGTPString(language,
																						"REPORT_TOTAL") + "&nbsp;").setStyle("font-weight: bold")).addElement(
																								new Span(totalCell).setStyle(
																										totalfontStyle)))
										.setAlign("right"));
			}

			// Both scripts are added to root before the search form, so they come first in the
			// output.
			root.addElement(new Script().setLanguage("JavaScript1.2").setSrc(URLAliasesResourceProvider.getWebSource("")));

			//Add the common error script
			root.addElement(new Script().setLanguage("JavaScript1.2").setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language))); 
			
			// Root order on success: scripts, search form, an empty paragraph, then after the try
			// the list container, another paragraph and the currency section.
			listTable.addElement(listHead);
			listTable.addElement(list);
			container.addElement(listTable);
			root.addElement(searchForm);

			if (currencies.size() > 1) {
				//Add the currency conversion table
				currSection.addElement(Localization.getGTPString(language, "TEXT_RATE_TABLE")).addElement(
						new P());
				currTable = new Table().setWidth("40%").setCellPadding("0").setCellSpacing("0");
				// Indirect mode labels the column IN, any other mode PER. The heading is followed
				// by the calculation currency's name.
				String relation = RATE_INDIRECT_TYPE.equals(rateType)? Localization.getGTPString(language, "IN"): Localization.getGTPString(language, "PER");

				TR currRow =
						new TR().addElement(new TH().addElement(Localization.getGTPString(language, "CUR_CODE"))).addElement(new TH().addElement(
								relation.concat("&nbsp;").concat(CurrencyData.getCurrency(calcCurCode, null).getName().getValue())).setAlign("right"));

				currTable.addElement(currRow);
				Currency currentCurrency;
				Iterator i = currencies.iterator();

				while (i.hasNext()) {

					modulo = modulo == 0 ? 1 : 0;
					cur_code = i.next().toString();

					// The calculation currency is always in the set but never gets a row of its
					// own.
					if (calcCurCode.equals(cur_code)) {

						continue;
					}

					// A probe Currency holding only the ISO code, used for the contains test. A
					// code that the test does not find gets no row.
					currentCurrency = new Currency();
					currentCurrency.getIso_code().setValue(cur_code);

					if (allUserCurrencies.contains(currentCurrency)) {

						// Indirect mode converts one unit of the listed currency into the
						// calculation currency and formats it there. Direct mode converts one unit
						// of the calculation currency into the listed one. With EUR as the
						// calculation currency and a USD row, indirect shows EUR per one USD and
						// direct shows USD per one EUR.
						String convertedAmount =  RATE_INDIRECT_TYPE.equals(rateType)?
								ConvertTools.bigDecimalToAmountString(CurrencyData.convertAmount(new BigDecimal(1), cur_code, calcCurCode, bank_abbv_name), calcCurCode):
									ConvertTools.bigDecimalToAmountString(CurrencyData.convertAmount(new BigDecimal(1), calcCurCode, cur_code, bank_abbv_name), cur_code);

						currRow =
								new TR().addElement(new TD().addElement(CurrencyData.getCurrency(cur_code, null).getName().getValue())).addElement(
										new TD().addElement(convertedAmount).setAlign("right"));
						currTable.addElement(currRow);
					}

				}
				Div containerCurr = new Div();
				containerCurr.addElement(currTable);
				currSection.addElement(containerCurr);
			}
			root.addElement(new P());

		} catch (Exception e) {
			if (query == null) query.append("??");
			// The query text built so far goes into the error message. The GTPException element is
			// returned in place of the page, so nothing built earlier is shown.
			String error = "List Account Balances, Exception : " + query.toString();
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Runs on both the normal and the error path, so the connection taken from the pool is
			// handed back either way.
			Utils.closeResources(con, stmt, rset);
		}
		// Reached only when the try block finished without an exception.
		root.addElement(container);
		root.addElement(new P());
		root.addElement(currSection);
		return root;
	}
    /**
     * List all the predefined report templates for upload
     * 
     * @param data
     *            -the rundata
     * 
     * @return the page content
     */
    public ElementContainer uploadTemplateReportsList(RunData data) {   
        
    	// Stores the current screen in the static field, overwriting the value shared by all
    	// instances.
    	SCREEN_NAME = data.getScreen();
    	GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        String option = data.getParameters().getString("option");          
        
        // Search parameters
        FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Report Name
        FormFieldRow reportNameRow = new FormFieldRow(PARAMETER_REPORTNAME, Localization.getGTPString(language, "REPORT_NAME"));
        TextBox reportName = new TextBox(PARAMETER_REPORTNAME);
        reportName.addAttribute("size", "100");
        reportName.addAttribute("maxlength", "100"); 
        reportNameRow.addElement(reportName);   
        searchFormRows[0] = reportNameRow;
        
        // Report Description
        FormFieldRow reportDescRow = new FormFieldRow(PARAMETER_REPORTDESC, Localization.getGTPString(language, "REPORT_DESCRIPTION"));
        TextBox reportDesc = new TextBox(PARAMETER_REPORTDESC);
        reportDesc.addAttribute("size", "100");
        reportDesc.addAttribute("maxlength", "100");             
        reportDescRow.addElement(reportDesc);
        searchFormRows[1] = reportDescRow;
        
		FormFieldRow productRow = new FormFieldRow("product_code",
				Localization.getGTPString(language, "PRODUCTCODE"));
        FilteringSelect selectProductCode = new FilteringSelect("product_code");
		// The "*" option with an empty label is added before buildProductList is called, so it
		// stays first in the select.
		selectProductCode.addElement(new Option("*").addElement(""));
		buildProductList(data, selectProductCode, "", true);
		productRow.addElement(selectProductCode);
		searchFormRows[2] = productRow;
   
        // Add the form
        root.addElement(getSearchForm(searchFormRows, REPORT_TEMPLATE_LIST_REQUEST, data, false));	          
      
	     // grid's store;
	     DataStore store = new ItemFileReadStore("uploadTemplateReportStore", GET_BALANCES_DATA_URL + "?ajaxoption="
	+ REPORT_TEMPLATE_LIST_REQUEST + "&option=" + encodeQueryValue(option) );
	     
	     // Configuration of the grid's columns' headers: ID, width in %, name, function for cell formatting
	     DataGridHeader[] headers = new DataGridHeader[3];
	     // Only three columns. The third, built below, is the selection column.
	     headers[0] = new DataGridHeader("REPORT_NAME", "35%", Localization.getGTPString(language, "REPORT_NAME"), "oblatro.grid.formatHTML");
	     headers[1] = new DataGridHeader("REPORT_DESCRIPTION", "55%", Localization.getGTPString(language, "REPORT_DESCRIPTION"), "oblatro.grid.formatSimpleHTML");
	     
		 // The header label of the action column is the rendered HTML of this checkbox, whose
		 // click calls fncCheckSelectAll. canSort names fncNoSortOnThirdColumn, the column this
		 // checkbox heads.
		 Input checkAll = new Input();
		 checkAll.setType("checkbox");
		 checkAll.setID("select_all_box");
		 checkAll.setName("select_all_box");
		 checkAll.setOnClick("fncCheckSelectAll(this)");
	     DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", checkAll.toString(), "oblatro.grid.formatHTML");
	     actionHeader.addAttribute("classes", "align-center");		     
	     headers[2] = actionHeader;  


	     // Configuration of the grid's options
	     Map customAttributes = new HashMap();
	     customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_TEMPLATE_REPORTS_FOR_UPLOAD_LIST"));
	     customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_REPORT_TEMPLATE_DATA"));
	     customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_REPORT_TEMPLATE_DATA"));
	     customAttributes.put("canSort", "fncNoSortOnThirdColumn");
	     customAttributes.put("escapeHTMLInData", "false");
	     
	     DataGrid grid = new DataGrid("uploadTemplateReportGrid", store, headers, customAttributes);
	     root.addElement(grid);
   
		 Div container2 = new Div();
		 container2.setClass("widgetContainer");
		 container2.setStyle("float:right");  
		 
		// The button's click calls the client-side function fncLoadRecords.
		DojoButton loadTemplateButton = new DojoButton(Localization.getString(language, "ACTION_USER_LOAD"));
		loadTemplateButton.addAttribute("onClick", "fncLoadRecords()");

	     container2.addElement(loadTemplateButton);

	     // RealForm posts to the current screen with operation REPORT_DESIGN_NEW and option UPLOAD
	     // in its query string.
	     RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
	     duriRealForm.setScreen(data.getScreen());
	     duriRealForm.addQueryData("operation", "REPORT_DESIGN_NEW");
	     duriRealForm.addQueryData("option", "UPLOAD"); 
	     
	     Form realForm = new Form("RealForm");
	     realForm.addAttribute("action", duriRealForm.toString());
	     realForm.addAttribute("method", "POST");
	     realForm.setClass("main-form");
	    
	     // The hidden list_keys box is the only field RealForm carries, so whatever the page
	     // writes into it is what the server receives.
	     TextBox listKeys = new TextBox("list_keys");
	     listKeys.setType("hidden");
	     realForm.addElement(listKeys);   
	     
	     container2.addElement(realForm);	     
	     root.addElement(container2);

        // return the code
        return root;
    }

    /**
     * Encode a value for use in a URL query string
     */
    private static String encodeQueryValue(String value) {
        // A null value is passed through unchanged rather than encoded.
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder turns spaces into '+' and escapes reserved characters, so "A&B c" becomes
            // "A%26B+c". Every Java platform supports UTF-8, so the checked exception is only
            // rethrown unchecked to satisfy the compiler.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


}
