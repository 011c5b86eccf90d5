/*
 * Renders the account summary search panel and guards it with a permission check. getContent first
 * checks ab_account_summary_access. It then builds a dated heading through getDateInformation and
 * the search form through openAccountSummarySearch, and places the form before the heading. The
 * form posts back to the current screen and is prefilled from request parameters such as entity,
 * account_no, account_id, featureid, bank_abbv_name and account_ccy. For group customers it also
 * embeds an entity-to-banks map as a script for client code to read. checkHasPermission is static,
 * and both list portlets in this package call it.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H2;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSummarySearchPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(AccountSummarySearchPortlet.class);

	/**
	 * Without an entity, the permission is checked against all of the user's entities. With an
	 * entity, it is checked against one group string made of the company abbreviation, a slash and
	 * the entity abbreviation; for example, company CO and entity E1 give CO/E1.
	 */
	public static boolean checkHasPermission(GTPUser User, Entity Entity,
			String Permission) {

		if (Entity == null)
			return GTPSecurityCheck.hasPermission(User.getACL(),
					Permission, User.getEntities());
		else {

			String permissionGroup = new StringBuilder(String.valueOf(Entity.getCompany_abbv_name()
					.getStringValue())).append("/")
					.append(Entity.getAbbv_name().getValue()).toString();
			return GTPSecurityCheck.hasPermission(User.getACL(),
					Permission, permissionGroup);
		}
	}

	/**
	 * Returns null when the user lacks ab_account_summary_access or when building the form throws.
	 * The heading is built before the form but is added after it.
	 */
	public ConcreteElement getContent(RunData data) {

		try {
			if (!checkHasPermission((GTPUser) data.getUser(), null, "ab_account_summary_access"))
				return null;
			ElementContainer root = new ElementContainer();
			ElementContainer tmp = (ElementContainer) getDateInformation(data);
			root.addElement(openAccountSummarySearch(data));

			// getDateInformation returns null when the entity choice is ambiguous, and then only
			// the search form is shown.
			if (tmp != null) {
				root.addElement(tmp);
			}
			return root;
		} catch (Exception e) {
			new GTPException(e);
		}
		return null;

	}

	/**
	 * Builds an H2 from the localized ACCOUNT_SUMMARY_INFORMATION text, formatted with the date in
	 * the user's time zone. If this fails, it returns a rendered localized error element instead
	 * of throwing.
	 */
	public ConcreteElement getDateInformation(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ElementContainer root = null;
		String requestedEntity = data.getParameters().get("entity");

		Entity entity = user.getEntity(requestedEntity);

		try {
			// The heading is skipped only when the user has entities, the requested entity does
			// not resolve to one of them, and the user does not have exactly one entity. For
			// example, three entities and no entity parameter give null, while a user with a
			// single entity still gets the heading.
			if ((user.hasEntities() && (entity == null))
					&& ((user.hasEntities()) && (user.getEntities().size() != 1))) {
				return null;
			}
			String displayDate = DateUtils.getTimezoneDate(data);
			H2 Title = new H2(Localization.getFormattedString(language,
					"ACCOUNT_SUMMARY_INFORMATION",
					new Object[] { displayDate }));
			root = new ElementContainer();
			root.addElement(Title);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data,
					"AccountSummarySearchPortlet", e);
			return gtpException.toECS(user.getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
		return root;
	}

	/**
	 * Builds the search form. The returned container holds the form pane first and the export
	 * drop-down second. Rows go into fieldDiv, and the account and currency rows sit inside
	 * columnWrapperOne, which also receives the search button at the end.
	 */
	public ConcreteElement openAccountSummarySearch(RunData data) {
		String currencyRestricted = "";
		LOG.debug(new StringBuilder("entity parameter: ").append(
				  data.getParameters().get("entity")).toString());

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer container = new ElementContainer();		
		// Holds the previously chosen bank, which is echoed into the hidden bank_name_hidden field
		// for group customers.
		String bank_abbv_name = data.getParameters().getString("bank_abbv_name");

		Div pane = new Div();
		pane.setClass("widgetContainer");
		pane.setID("searchCriteria");
		Script script = new Script();
		// Requires the account_summary_search client module once Dojo is ready.
		script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.cash.account_summary_search');});");
		pane.addElement(script);
		container.addElement(pane);
		Form form = new Form("TransactionSearchForm");
		String operation = data.getParameters().get("operation");
		if (operation != null) {
			// The operation value is HTML-encoded before it is reused in the form action URL and
			// in a hidden field.
			operation = SecurityUtils.encodeHTML(operation);
		}
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", operation));
		// The form posts back to the current screen and keeps the operation parameter in its URL.
		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(data
				.getScreen());
		String action = AnchorBuilder.getRelativeURL(
				gtpScreen.getScreenName(), paramsAddSet);
		form.addAttribute("action", action);
		form.addAttribute("method", "POST");
		pane.addElement(form);

		Div fieldDiv = new Div();
		fieldDiv.setClass("widgetContainer");
		form.addElement(fieldDiv);

		Div columnWrapperOne = new Div();
		columnWrapperOne.setClass("search-column-wrapper");

		// The company is shown as plain text, not as an editable input.
		FormFieldRow row = new FormFieldRow("company",
				Localization.getGTPString(language, "COMPANY_LABEL"));
		row.addElement(
				new Div().addElement(user.getCompany())
						.setClass("content"));
		fieldDiv.addElement(row);
		String name = "";
		FormFieldRow searchParameter = null;
		// Entity Details
		if (user.hasEntities()) {

			name = "entity";
			searchParameter = new FormFieldRow(name,
					Localization.getGTPString(language, "SEARCH_ENTITY"));
			TextBox field = new TextBox(name);
			field.addAttribute("size", 15);
			field.addAttribute("maxlength", 34);
			field.addAttribute("required", "true");
			field.addAttribute("readonly", "true");
			field.setStyle("width: 15em");

			// With a single entity, the field is hidden and prefilled with that entity's
			// abbreviation, which is also shown as text. With several entities, the field shows
			// the requested entity when one is passed.
			if (user.getEntities().size() == 1) {
				field.setValue(user.getEntities().get(0)
						.getAbbv_name().getValue());
				field.setType("hidden");
				searchParameter.addElement(
						new Div().addElement(user
								.getEntities().get(0).getAbbv_name()
								.getValue()).setClass("content"));
			} else if (data.getParameters().get("entity") != null) {
				field.setValue(SecurityUtils.encodeHTML(data.getParameters().get("entity")));
				searchParameter.addElement(field);
			}
			searchParameter.addElement(field);

			IMG aEntity = new IMG(
					ImageResourceProvider.getImage("SEARCH"))
					.setBorder(0);
			aEntity.setTitle(Localization.getGTPString(language,
					"ACTION_USER_ENTITY"));
			aEntity.setAlt(Localization.getGTPString(language,
					"ACTION_USER_ENTITY"));

			// Only users with more than one entity get the lookup icon. It calls
			// oblatro.showEntityDialog with the entity field name, the list of target field names,
			// the user scope and the company abbreviation.
			if (user.getEntities().size() > 1) {
				A anchorEntity = new A()
						.setHref(
								"javascript:"
										+ "oblatro.showEntityDialog('"
										+ name
										+ "',"
										+ "\"['"
										+ name
										+ "','entityName','entityAddrLine1','entityAddrLine2','entityDom']\""
										+ ",'*'" + ",'" + "USER" + "', '"
										+ user.getCompany_abbv_name() + "', "
										+ "'"
										+ currencyRestricted
										+ "','', 'width:650px;height:350px;', '"
										+ Localization.getGTPString(language,
												"TABLE_SUMMARY_ENTITIES_LIST")
										+ "','','','')").addElement(
								aEntity);

				searchParameter.addElement(anchorEntity);
				fieldDiv.addElement(searchParameter);
			} else {
				fieldDiv.addElement(searchParameter);
			}
		}
		// Bank Details
		if (GTPSecurity.isGroupCustomer(user)) {
			StringBuilder entityBanksMap = new StringBuilder();
			if (user.hasEntities()) {

				Map<String, List<String>> entityBanks = new HashMap<String, List<String>>();
				entityBanks = GTPSecurityCheck
						.getEntityAndCustomerBanksWithExternalBanks(data);
				LOG.debug(new StringBuilder("entityBanksMap:").append(entityBanks)
						.toString());
				LOG.debug(new StringBuilder("data:").append(data).toString());

				// Builds a JavaScript object literal that maps each entity to its banks. For
				// example, entity E1 with banks B1 and B2 gives
				// {E1:[{value:'B1',name:'B1'},{value:'B2',name:'B2'}]}.
				entityBanksMap.append("{");
				for (String entity : entityBanks.keySet()) {
					List<String> banks = entityBanks.get(entity);
					entityBanksMap.append(entity).append(":").append("[");
					for (String bank : banks) {
						entityBanksMap.append("{").append("value:'").append(bank)
								.append("',").append("name:'").append(bank)
								.append("'},");
					}
					// Drops the comma after the last bank. An entity with no banks leaves '[' as
					// the last character, so nothing is removed and the result is [].
					if (',' == entityBanksMap.charAt(entityBanksMap.length() - 1)) {
						entityBanksMap.deleteCharAt(entityBanksMap.length() - 1);
					}
					entityBanksMap.append("],");

				}
				// Drops the comma after the last entity. With an empty map the last character is
				// '{', so the result is {}.
				if (',' == entityBanksMap.charAt(entityBanksMap.length() - 1)) {
					entityBanksMap.deleteCharAt(entityBanksMap.length() - 1);
				}
				entityBanksMap.append("}");
			} else {
				List<String> associatedBanks = new ArrayList<String>();
				associatedBanks = GTPSecurityCheck
						.getCustomerBanksWithExtBanks(data);
				
				entityBanksMap.append("{");
				// Without entities, all banks are listed under the single key All, e.g.
				// {All:[{value:'B1',name:'B1'}]}.
				entityBanksMap.append("All").append(":").append("[");
				for (String bank : associatedBanks) {
					entityBanksMap.append("{").append("value:'").append(bank)
							.append("',").append("name:'").append(bank)
							.append("'},");
				}
				if (',' == entityBanksMap.charAt(entityBanksMap.length() - 1)) {
					entityBanksMap.deleteCharAt(entityBanksMap.length() - 1);
				}
				entityBanksMap.append("]");
				entityBanksMap.append("}");
			}
			Div scripts = new Div();
			// Merges the map into oblatro._config when Dojo is ready, creating that object if it
			// is absent, so client code can read it as entityBanksMap.
			scripts.addElement("<script>"
					+ "dojo.ready(function(){"
					+ "oblatro._config = oblatro._config || {};"
					+ "dojo.mixin(oblatro._config, {" + "entityBanksMap : "
					+ entityBanksMap + "}); " + "}); " + "</script>");
			fieldDiv.addElement(scripts);

			FormFieldRow bankRow = new FormFieldRow("bank_abbv_name",
					Localization.getGTPString(language, "BANK_NAME"));
			bankRow.addAttribute("size", 35);
			bankRow.addAttribute("maxlength", 35);
			
			// No options are added to the select here.
			FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");
			bankRow.addElement(bankNames);
			fieldDiv.addElement(bankRow);

			// A hidden, HTML-encoded copy of the submitted bank_abbv_name. It is left empty when
			// that parameter is absent.
			TextBox field = new TextBox("bank_name_hidden");
			if(bank_abbv_name!=null){
				field.setValue(SecurityUtils.encodeHTML(bank_abbv_name));	
			}
			
			field.setType("hidden");
			fieldDiv.addElement(field);	
	
		}
		//account Details
		Div columnWrapperTwo = new Div();
		columnWrapperTwo.setClass("search-column-wrapper");

		name = "account_no";
		searchParameter = new FormFieldRow(name,
				Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));
		TextBox field2 = new TextBox(name);
		field2.addAttribute("size", 15);
		field2.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
		field2.addAttribute("required", "true");
		field2.addAttribute("readonly", "true");
		field2.setStyle("width: 15em");
		field2.addAttribute("readonly", "true");
		
		// The account number is chosen in this order. First, an account_no parameter is used. If
		// it is absent, the account looked up by featureid within the user's company is used.
		// After that, if account_no is null or empty and account_id is set, the user's account for
		// that id overrides both.
		if (data.getParameters().get("account_no") != null) {
			field2.setValue(SecurityUtils.encodeHTML(data.getParameters().get("account_no")));
		}else if(data.getParameters().get("featureid") != null){
			AccountSet accountSet = new AccountSet();
			try {
				// A GTPException from this lookup leaves the field empty and does not stop
				// rendering.
				accountSet.retrieveAccountSetFromAccountId(data.getParameters().get("featureid"),Integer.toString(user.getCompanyId()));
				field2.setValue(accountSet.getAccount().getAccount_no().getStringValue());
			} catch (GTPException e) {
				new GTPException(null,"AccountSummarySearchPortlet : Error  while retrieving account) ",e);
			}
		}
		if((data.getParameters().get("account_no") == null || "".equals(data.getParameters().get("account_no"))) 
					&& data.getParameters().get("account_id") != null && !"".equals(data.getParameters().get("account_id"))){
				UserAccountSet accountSet = new UserAccountSet(user);
				Account acc = new Account();
				accountSet = user.getAccounts();
				// account_id is parsed as an integer to select the user's account. A non-numeric
				// value throws NumberFormatException, which makes getContent return null.
				acc = accountSet.getAccounts().get(Integer.parseInt(data.getParameters().get("account_id")));
				field2.setValue(acc.getAccount_no().getStringValue());
		}
		
		IMG aAccount = new IMG(ImageResourceProvider.getImage("SEARCH"))
				.setBorder(0);
		aAccount.setTitle(Localization.getGTPString(language,
				"ACTION_USER_ACCOUNT"));
		aAccount.setAlt(Localization.getGTPString(language,
				"ACTION_USER_ACCOUNT"));

		searchParameter.addElement(field2);
		String accID = "account_id";
		// A hidden account_id field carries the selected account id back on submit, HTML-encoded
		// when it is present.
		TextBox accId = new TextBox(accID);
		accId.addAttribute("type", "hidden");
		accId.addAttribute("id", accID);

		if (data.getParameters().get(accID) != null) {
			accId.setValue(SecurityUtils.encodeHTML(data.getParameters().get(accID)));
		}

		searchParameter.addElement(accId);
		
		String operationString = operation;
		
		// Repeats the encoded operation value as a hidden field, so it is posted both in the URL
		// and in the form body.
		TextBox operationField = new TextBox("operation");
		operationField.addAttribute("type", "hidden");
		operationField.addAttribute("id", "operation");
		operationField.addAttribute("value", operationString);
		searchParameter.addElement(operationField);
		
		A anchorAccount = null;
			// The lookup link passes the account_no and account_id field names, plus two
			// JavaScript-escaped labels, to oblatro.checkEntityForAccount.
			anchorAccount = new A()
					.setHref(
							"javascript:"
									+ "oblatro.checkEntityForAccount('"
									+ name
									+ "', '"
									+ accID
									+ "','"
									+ StringEscapeUtils
											.escapeJavaScript(Localization
													.getGTPString(language,"TABLE_SUMMARY_ACCOUNTS_LIST"))
									+ "','"
						
									+ StringEscapeUtils
									.escapeJavaScript("View STMT")
									+ "')")
					.addElement(aAccount);
		searchParameter.addElement(anchorAccount);
		columnWrapperOne.addElement(searchParameter);
		fieldDiv.addElement(columnWrapperOne);
		//account currency
		name = "account_ccy";
		searchParameter = new FormFieldRow(name,
				Localization.getGTPString(language, "ACCT_CUR_TO_VIEW"));
		TextBox field3 = new TextBox(name);
		field3.addAttribute("size", 3);
		field3.addAttribute("maxlength", 3);
		field3.setStyle("width: 3em");
		field3.addAttribute("dojoType", "dijit.form.ValidationTextBox");
		field3.addAttribute("uppercase","true");
		// A submitted currency is HTML-encoded and written back into the request parameters.
		// Otherwise the user's default currency is used and added to them. Either way, code that
		// reads this request's parameters afterwards finds account_ccy.
		if (data.getParameters().get("account_ccy") != null) {
			data.getParameters().setString("account_ccy", SecurityUtils.encodeHTML(data.getParameters().get("account_ccy")));
			field3.setValue(data.getParameters().get("account_ccy"));
		} else {
			field3.setValue(user.getCur_code());
			data.getParameters().add("account_ccy", user.getCur_code());
		}

		IMG aCurrency = new IMG(
				ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language,
				"ACTION_USER_CURRENCY"));
		aCurrency
				.setAlt(Localization.getGTPString(language,
						"ACTION_USER_CURRENCY"));

		searchParameter.addElement(field3);
		
		// The currency lookup opens oblatro.showSearchDialog for currencies, with account_ccy as
		// the only target field.
		A anchorCurrency = new A()
				.setHref(
						"javascript:"
							+ "oblatro.showSearchDialog('currency',&quot;['"
							+ name
							+ "']&quot;, '', '', '', 'width:400px;height:400px', '"
							+ Localization.getGTPString(language,
									"TABLE_SUMMARY_CURRENCIES_LIST") + "');")
				.addElement(aCurrency);
		searchParameter.addElement(anchorCurrency);
		
		//export list
		TextBox export = new TextBox("export_list");
		export.setClass("hide");
		searchParameter.addElement(export);

		TextBox filename = new TextBox("filename");
		filename.addAttribute("type", "hidden");
		searchParameter.addElement(filename);

		TextBox inMemoryExport = new TextBox("in_memory_export");
		inMemoryExport.addAttribute("type", "hidden");
		inMemoryExport.addAttribute("id", "in_memory_export");
		inMemoryExport.setValue("true");
		searchParameter.addElement(inMemoryExport);

		columnWrapperOne.addElement(searchParameter);
		fieldDiv.addElement(columnWrapperOne);

		//pdf and csv download option
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(language,"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType","dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		// The PDF and CSV links call oblatro.exportListFormat with their format. The drop-down is
		// added to the outer container, not to the form.
		A pdfOption = new A().addElement(
				Localization.getGTPString(language, "OUTPUT_FORMAT_PDF"));
		pdfOption.setOnClick("oblatro.exportListFormat('pdf');");
		pdfOption.setHref("javascript:void(0);return false;");
		A csvOption = new A().addElement(
				Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		csvOption.setOnClick("oblatro.exportListFormat('csv');");
		csvOption.setHref("javascript:void(0);return false;");
		Div bookmarkContent = new Div();
		bookmarkContent.addElement(pdfOption).addElement(new BR()).addElement(csvOption);
		tooltipDialog.addElement(bookmarkContent);
		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
		container.addElement(exportContainer);

		
		//search button
		Label emptylabel = new Label();
		emptylabel.addAttribute("style", "width:250px;");
		// The submit button is appended to columnWrapperOne after that wrapper is already inside
		// fieldDiv, so it still renders within the form.
		Button searchButton = new Button();
		searchButton.addAttribute("dojoType", "dijit.form.Button");
		searchButton.addAttribute("type", "submit");
		searchButton.addAttribute("id", "submit");
		columnWrapperOne.addElement(emptylabel);
		searchButton.addElement(Localization.getGTPString(language,
				"ACTION_USER_SEARCH"));
		columnWrapperOne.addElement(searchButton);

		return container;
	}
}
