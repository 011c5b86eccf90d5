/*
 * Builds two popup pick-lists as ECS HTML. Each list has a search form on top, a coloured result
 * table with sort arrows, and rows whose links call the oblatro.dialog.passBack JavaScript
 * function. The counterparty list runs an SQL query against GTP_MASTER_BENEFICIARY for the current
 * user's company, lets the database sort it, and pages through a scrollable result set. The user
 * list loads users with the required permissions through GTPSecurity, sorts them with a
 * UserComparator, filters them in memory, and shows them all on one page. Both lists pass the
 * request's "fields" value through safeFields into each passBack call, so the opener learns which
 * of its fields to fill with each row's values.
 */
package com.oblatro.portal.collaboration.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollaborationListPortlet extends GTPRootPortlet 
{

	/** The LOG. */
	private static final Logger LOG = LoggerFactory
	        .getLogger(CollaborationListPortlet.class);


	/**
	 * List of counterparties to be used in dialogs.
	 * 
	 * @param data
	 *            run data
	 * @return ElementContainer
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer listOfCounterparties(RunData data)
	{
		// The parameters are read once here, then overwritten below for operation and option. The
		// overwrite happens before completeForm and buildAnchorSort receive the same RunData.
		ParameterParser params = data.getParameters();
		// make sure operation = "-" and option="account"
		data.getParameters().setString("operation", "-");
		data.getParameters().setString("option", "account");
		// Request inputs: order_col is a column position, order_type is asc or desc, and formname
		// and fields are echoed back as hidden inputs.
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		final String FORM_NAME = params.getString("formname");
		final String FIELDS = params.getString("fields");
		ElementContainer root = new ElementContainer();
		Form searchForm = null;
		Table searchTable = null;
		Table topTable = null;
		Table listTable = null;
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();
		String language = ((GTPUser) data.getUser()).getLanguage();
		String searchAbbvName = data.getParameters().getString(
		    "abbv_name");
		String searchName = data.getParameters().getString(
		    "name");
		// The page value defaults to "1" and is parsed as a Double and then truncated, so a value
		// such as "3.7" becomes 3.
		int pageOffset = new Double(data.getParameters().getString(
		    "page", "1")).intValue();
		int pageCount = 0;
		// search table
		searchTable = new Table().setSummary("").setCellSpacing("0")
		        .setCellPadding("0").setBorder("0");
		// Show hint to use the search data if necessary
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// When the lists.show.hint setting is true or missing, a localized help line and a
			// spacer row come before the search inputs.
			searchTable.addElement(new TR().addElement(new TD().setColSpan(2)
			        .addElement(new Font().addElement(Localization.getGTPString(
			                language, "LIST_HELP_SDATA")).setStyle(
			                "font-size: 0.9em")))).addElement(
			        new TR().addElement(new TD().addElement("&nbsp;")));
		}
		// Previous search terms are HTML-encoded before being written back into the inputs; a null
		// term gives an empty input.
		searchTable
		        .addElement(new TR().addElement(new TD().setNoWrap(true)
		                .addElement(
		                        Localization.getGTPString(language, "ABBVNAME")
		                                + ":&nbsp;")).addElement(
		                new TD().addElement(new Input().setName(
		                        "abbv_name").setSize(35).setMaxlength(
		                        35).setValue(
		                        searchAbbvName != null ? SecurityUtils.encodeHTML(searchAbbvName)
		                                : ""))))
		        .addElement(
		                new TR().addElement(new TD().setNoWrap(true).addElement(
		                        Localization.getGTPString(language, "NAME")
		                                + ":&nbsp;")).addElement(
		                        new TD().addElement(new Input().setName(
		                                "name").setSize(35).setMaxlength(35).setValue(
		                                searchName != null ? SecurityUtils.encodeHTML(searchName) : ""))))
		        .addElement(new TR().addElement(new TD().addElement("&nbsp;")))
		        .addElement(
		                new TR().addElement(new TD().setColSpan(2).addElement(
		                        new Input().setName("SUBMIT").setType("SUBMIT").setValue(
		                                Localization.getGTPString(language,
		                                        "ACTION_USER_SEARCH")))));
		// completeForm wraps the search table. The hidden inputs keep formname and fields across a
		// new search, and page is sent empty.
		searchForm = completeForm(data,
		        new ElementContainer(searchTable));
		searchForm.addElement(new Input().setType("hidden").setName("formname").setValue(
		        FORM_NAME != null ? FORM_NAME : ""));
		searchForm.addElement(new Input().setType("hidden").setName("fields").setValue(
		        FIELDS != null ? FIELDS : ""));
		searchForm.addElement(new Input().setType("hidden").setName(
		        "page").setValue(""));		
		try
		{
			// Start
			con = PoolBrokerService.getConnection();
			// main table
			topTable = new Table().setSummary("").setBgColor(
			        ColorResourceProvider.getBorderList()).setCellPadding("0").setCellSpacing("0").setBorder(
			        "0").setWidth("100%");
			// list table
			listTable = new Table().setSummary("").setBgColor(
			        ColorResourceProvider.getBorderList()).setCellPadding("3").setCellSpacing("1").setBorder(
			        "0").setWidth("100%");

			TBody list = new TBody();
			// Images UP/DOWN
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
			        .setBorder(0);
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
			        .setBorder(0);
			// Sort anchors use column positions "1" and "2". These match abbv_name and name in the
			// select list and pass the digit-only check on order_col below.
			A anchorAbbvNameAsc = buildAnchorSort("",
			        data, "1", "asc").addElement(imageUp);
			A anchorAbbvNameDesc = buildAnchorSort(
			        "", data, "1", "desc").addElement(imageDown);
			A anchorNameAsc = buildAnchorSort("",
			        data, "2", "asc").addElement(imageUp);
			A anchorNameDesc = buildAnchorSort("",
			        data, "2", "desc").addElement(imageDown);
			// List title
			TR titleRow = new TR().setBgColor(
			        ColorResourceProvider.getRowListTitle());
			titleRow
			        .addElement(new TD()
			                .setAlign("center")
			                .setWidth("30%")
			                .setNoWrap(true)
			                .addElement(anchorAbbvNameAsc)
			                .addElement(
			                        Localization.getGTPString(language,
			                                "LOGIN_ID")).addElement(
			                        anchorAbbvNameDesc));
			titleRow.addElement(new TD().setAlign("center").setWidth(
			        "30%").setNoWrap(true).addElement(anchorNameAsc)
			        .addElement(
			                Localization.getGTPString(language,
			                        "FIRST_NAME"))
			        .addElement(anchorNameDesc));
			list.addElement(titleRow);
			// The query is built by concatenation. It is scoped to the current user's company and
			// to rows whose access_opened is 'Y'.
			query
			        .append("select abbv_name, name, beneficiary_company_abbv_name, email from GTP_MASTER_BENEFICIARY where ");
			query.append(" company_id = ");
			query.append(((GTPUser)data.getUser()).getCompanyId());
			query.append(" and access_opened = '")
			        .append("Y").append("'");
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				// In a search term, '*' becomes the SQL wildcard '%', the term is uppercased, and
				// '%' is appended. For example "ab*c" becomes "AB%C%", which matches any abbv_name
				// starting with AB and later containing C.
				query.append(" and UPPER(abbv_name) like '").append(
				        ConvertTools.prepareStringForQuery(searchAbbvName.replace('*',
				                '%').toUpperCase())).append("%' ");
			}
			if (searchName != null && !"".equals(searchName))
			{
				query.append(" and UPPER(name) like '").append(
				        ConvertTools.prepareStringForQuery(searchName.replace('*',
				                '%').toUpperCase())).append("%' ");
			}
			// Only column positions are accepted as sort column
			if (ORDER_COL != null && ORDER_COL.matches("\\d+"))
			{
				// Only a string of digits is accepted, for example "2" gives "order by 2".
				// Anything else falls back to the first column.
				query.append(" order by ").append(ORDER_COL);
			}
			else
			{
				query.append(" order by 1");
			}
			// Only asc or desc in any case is appended; any other value, including null, gives
			// ascending order.
			if ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))
			{
				query.append(" ").append(ORDER_TYPE);
			}
			else
			{
				query.append(" asc");
			}
			// A scroll-insensitive result set is needed for the last, absolute and beforeFirst
			// calls that follow.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			        ResultSet.CONCUR_READ_ONLY);
			ResultSet rset = stmt.executeQuery(query.toString());
			// Get the number of records.
			int nbRecords = -1;
			// last() moves to the final row so getRow gives the record count. On an empty result
			// it returns false, which leaves nbRecords at -1 and pageCount at 0.
			if (rset.last())
			{
				nbRecords = rset.getRow();
				// This is ceiling division using the inherited defaultPageSize. For example, 45
				// records with a page size of 20 give 2, and since 2*20 is not 45 the count rises
				// to 3.
				pageCount = nbRecords / defaultPageSize;
				if (pageCount * defaultPageSize != nbRecords)
				{
					pageCount++;
				}
			}
			int modulo = 0;
			// Any value other than 1 puts the cursor on row pageOffset-1, so the first next()
			// reads row pageOffset. For example, a page value of 21 starts the list at row 21.
			if (pageOffset != 1)
			{
				rset.absolute(pageOffset - 1);
			}
			else
			{
				rset.beforeFirst();
			}
			// At most defaultPageSize rows are rendered. The loop also ends when next() finds no
			// more rows.
			for (int count = 0; rset.next() && count < defaultPageSize; count++)
			{
				String abbvName = rset.getString(1);
				String name = rset.getString(2);
				String beneficiaryCompanyAbbvName = rset.getString(3);
				String email = rset.getString(4);
				// Color list alternate
				String color = (modulo == 0) ? ColorResourceProvider.getBackGroundList1()
				        : ColorResourceProvider.getBackGroundList2();
				// modulo flips between 0 and 1 so that consecutive rows alternate between the two
				// background colours.
				modulo = (modulo == 0) ? 1 : 0;
				
				StringBuilder fieldsValues = new StringBuilder();
				// The passBack array holds abbv_name, beneficiary company abbv_name and email, in
				// that order. Each value goes through ConvertTools.filterString, and name is shown
				// on screen but not passed back.
				fieldsValues.append("['").append(ConvertTools.filterString(abbvName)).append("', '").append(ConvertTools.filterString(beneficiaryCompanyAbbvName))
				.append("', '").append(ConvertTools.filterString(email)).append("']");
				StringBuilder jsPassBackCall = new StringBuilder();
				// The first argument is the request's fields value after safeFields. A null value
				// is appended by StringBuilder as the text "null".
				jsPassBackCall.append("javascript:").append("oblatro.dialog.passBack")
				.append("(").append(safeFields(FIELDS)).append(", ").append(fieldsValues.toString())
				.append(")");
				// List detail row
				TR row = new TR().setBgColor(color);
				// Both cells link to the same passBack call, so clicking either the abbv name or
				// the name selects the row. A null value shows as a non-breaking space.
				row.addElement(new TD()
				        .setAlign("left")
				        .setNoWrap(true)
				        .addElement(
				                new A(jsPassBackCall.toString())
				                        .addElement(abbvName != null ? SecurityUtils.encodeHTML(abbvName)
				                                : "&nbsp;")));
				row.addElement(new TD().setAlign("left").addElement(
				        new A(jsPassBackCall.toString()).addElement(name != null ? SecurityUtils.encodeHTML(name)
				                : "&nbsp;")));
				list.addElement(row);
			}
			listTable.addElement(list);
			TBody body1 = new TBody().addElement(new TR()
			        .addElement(new TD().addElement(listTable)));
			// Page link
			Table tablePages = new Table().setSummary("");
			// The pager gets the current page value, the computed page count and the page size.
			// Converting pageOffset through Double and back leaves the int unchanged.
			tablePages.addElement(createPageAnchors(
			        new Double(pageOffset).intValue(), pageCount,
			        defaultPageSize));
			body1.addElement(new TR().addElement(
			        new TD().addElement(tablePages).setAlign("center")
			                .setBgColor(
			                        ColorResourceProvider.getBackGroundColor())));
			topTable.addElement(body1);
			// The search form is added only on success. On an exception the caller receives only
			// the error element.
			root.addElement(searchForm);
			root.addElement(new P());
			// stmt is set to null after closing so the finally block does not close it a second
			// time.
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			// If the failure happens before any SQL text was built, for example in getConnection,
			// the message shows "??" in place of the query.
			query = (query.length() == 0) ? query.append("??") : query;			
			GTPException gtpException = new GTPException(data, new StringBuilder(
			        "List of Users -").append(query.toString()).toString(), e);
			// The finally block still runs after this return, so the statement and pooled
			// connection are released on the error path too.
			return gtpException.toECS(language,
			        "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{	
			// The statement close has its own catch, so releaseConnection still runs when closing
			// the statement fails.
			try
			{
				if (stmt != null)
				{
					try
					{
						stmt.close();
					}
					catch (Exception e)
					{
						LOG.error("Error closing resource");
					}
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error closing resource");
			}
		}
		// The result table is added after the form and the paragraph, so the output order is
		// search form, spacer, then the list.
		root.addElement(topTable);
		return root;
	}
	/**
	 * List of users to be used in popups
	 * 
	 * @param data
	 *            run data
	 * @return ElementContainer
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer listOfUsers(RunData data)
	{
		// This list has no paging. Every user that passes the filters is rendered in one table.
		ElementContainer root = new ElementContainer();
		Form searchForm = null;
		Table searchTable = null;
		Table topTable = null;
		Table listTable = null;
		// The current user.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String companyAbbvName = user.getCompany_abbv_name();
		ParameterParser params = data.getParameters();
		final String orderCol = params.getString("order_col");
		final String orderType = params.getString("order_type");
		final String formName = params.getString("formname");
		final String fields= params.getString("fields");
		// The parameter named "parameter" carries the entity name that customer users must be
		// attached to.
		final String entity = params.getString("parameter");
		final String productCode = params.getString("productcode");
		// Search data
		String searchLastName = data.getParameters().getString(
		    "last_name");
		String searchFirstName = data.getParameters().getString(
		    "first_name");
		String searchLoginId = data.getParameters().getString(
		    "loginId");
		// search table
		searchTable = new Table().setSummary("").setCellSpacing(0)
		        .setCellPadding(0).setBorder(0);
		// Show hint to use the search data if necessary
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			searchTable
			        .addElement(new TR().addElement(new TD().addElement("&nbsp;")))
			        .addElement(
			                new TR().addElement(new TD().setColSpan(2).addElement(
			                        new Font().addElement(Localization.getGTPString(
			                                language, "LIST_HELP_SDATA"))
			                                .setStyle(
			                                        "font-size: 0.9em"))))
			        .addElement(new TR().addElement(new TD().addElement("&nbsp;")));
		}
		searchTable
				.addElement(new TR()
				        .addElement(
				                new TD().setNoWrap(true).addElement(
				                        Localization.getGTPString(language,
				                                "LAST_NAME") + "&nbsp;"))
				        .addElement(
				                new TD().addElement(new Input().setName(
				                        "last_name").setSize(20).setMaxlength(20).setValue(
				                        searchLastName != null ? SecurityUtils.encodeHTML(searchLastName)
				                                : ""))))
				.addElement(
				        new TR().addElement(
				                new TD().setNoWrap(true).addElement(
				                        Localization.getGTPString(language,
				                                "FIRST_NAME") + "&nbsp;"))
				                .addElement(
				                        new TD().addElement(new Input().setName(
				                                "first_name").setSize(20).setMaxlength(20).setValue(
				                                searchFirstName != null ? SecurityUtils.encodeHTML(searchFirstName)
				                                        : ""))))
				.addElement(
				        new TR().addElement(
				                new TD().setNoWrap(true).addElement(
				                        Localization.getGTPString(language,
				                                "LOGIN_ID") + "&nbsp;"))
				                .addElement(
				                        new TD().addElement(new Input().setName(
				                                "loginId").setSize(15).setMaxlength(15).setValue(
				                                searchLoginId != null ? SecurityUtils.encodeHTML(searchLoginId)
				                                        : ""))))
				.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
				.addElement(
				        new TR().addElement(new TD().setColSpan(2).addElement(
				                new Input().setName("SUBMIT").setType("SUBMIT").setValue(
				                        Localization.getGTPString(language,
				                                "ACTION_USER_SEARCH")))));
		// Unlike the counterparty list, the search form is added at once, before any lookup that
		// could fail.
		searchForm = completeForm(data, new ElementContainer(searchTable));
		root.addElement(searchForm);
		root.addElement(new P());
		// With no company abbv_name nothing is loaded and topTable stays null.
		if (companyAbbvName != null && !"".equals(companyAbbvName))
		{
			try
			{
				GTPCompany customerCompany = null;
				// The company is looked up by the current user's company abbv_name together with
				// the fixed code passed here.
				customerCompany = GTPSecurity.getCompany(companyAbbvName,
				        "03");
				// main table
				topTable = new Table().setSummary("").setBgColor(
				        ColorResourceProvider.getBorderList()).setCellPadding(0).setCellSpacing(0).setBorder(0).setWidth(
				        "100%");
				// list table
				listTable = new Table().setSummary("").setBgColor(
				        ColorResourceProvider.getBorderList()).setCellPadding(3).setCellSpacing(1).setBorder(0).setWidth(
				        "100%");
				TBody list = new TBody();
				// Images UP/DOWN
				IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
				        .setBorder(0);
				IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
				        .setBorder(0);
				// These anchors carry field names rather than column positions, because sorting
				// here is done by UserComparator and not by SQL.
				A anchorNameAsc = buildAnchorSort("",
				        data, "LAST_NAME", "asc").addElement(imageUp);
				A anchorNameDesc = buildAnchorSort("",
				        data, "LAST_NAME", "desc").addElement(imageDown);
				A anchorLoginIdAsc = buildAnchorSort("",
				        data, "LOGIN_ID", "asc").addElement(imageUp);
				A anchorLoginIdDesc = buildAnchorSort("",
				        data, "LOGIN_ID", "desc").addElement(imageDown);

				// List title
				list
				        .addElement(new TR().setBgColor(
				                ColorResourceProvider.getRowListTitle())
				                .addElement(
				                        new TD().setAlign("center").setWidth("34%").setNoWrap(
				                                true).addElement(anchorNameAsc).addElement(
				                                new Font().addElement(
				                                        "&nbsp;"
				                                                + Localization.getGTPString(
				                                                        language, "NAME")
				                                                + "&nbsp;").setStyle(
				                                        "font-size: 0.9em")).addElement(
				                                anchorNameDesc))
				                .addElement(
				                        new TD()
				                                .setAlign("center")
				                                .setWidth("31%")
				                                .setNoWrap(true)
				                                .addElement(
				                                        anchorLoginIdAsc)
				                                .addElement(
				                                        new Font().addElement(
				                                                "&nbsp;"
				                                                        + Localization.getGTPString(
				                                                                language, "LOGIN_ID")
				                                                        + "&nbsp;").setStyle(
				                                                "font-size: 0.9em"))
				                                .addElement(
				                                        anchorLoginIdDesc)));
				// Sort order of the users
				UserComparator comparator = new UserComparator();
				// A missing order_type or "asc" sorts ascending. Any other value, including "ASC"
				// in upper case, sorts descending.
				if (orderType == null || "asc".equals(orderType))
				{
					comparator.setAscending(true);
				}
				else
				{
					comparator.setAscending(false);
				}
				// Only LAST_NAME and LOGIN_ID set the comparator field; any other order_col leaves
				// the comparator at its own default.
				if (orderCol != null && "LAST_NAME".equals(orderCol))
				{
					comparator.setComparatorField("LAST_NAME");
				}
				if (orderCol != null && "LOGIN_ID".equals(orderCol))
				{
					comparator.setComparatorField("LOGIN_ID");
				}
				
				
				// Product and collaboration permissions
				ArrayList permissions = new ArrayList();
				// The permission list holds the product permission derived from productcode and
				// the customer status of the current user, followed by collaboration_access.
				String productPermission = GTPSecurityCheck.getProductPermission(productCode,GTPSecurity.isCustomer(user));
				permissions.add(productPermission);
				permissions.add("collaboration_access");
				GTPUserSet users = new GTPUserSet();
				users = GTPSecurity.getUserListWithPermission(customerCompany, comparator, permissions);
				// Each non-empty search term calls filter on the same user set, one after another:
				// last name, then first name, then login id.
				if (searchLastName != null && !"".equals(searchLastName))
				{
					users.filter("LAST_NAME", searchLastName);
				}
				if (searchFirstName != null && !"".equals(searchFirstName))
				{
					users.filter("FIRST_NAME", searchFirstName);
				}
				if (searchLoginId != null && !"".equals(searchLoginId))
				{
					users.filter("LOGIN_ID", searchLoginId);
				}
				Iterator itr = users.elements();
				int modulo = 0;
				while (itr.hasNext())
				{
					GTPUser tmpUser = (GTPUser) itr.next();
					// The current user is left out of the list by comparing user ids.
					if (tmpUser.getId() != data.getUser().getId())
					{
						// Because && binds tighter than ||, this reads as (customer and attached
						// to the entity) or bank. A bank user therefore sees every listed user,
						// whatever the entity.
						if (GTPSecurity.isCustomer(data) 
							&& isEntityAttachedToUser(tmpUser, entity)
							|| GTPSecurity.isBank(data))
						{
							String lastName = tmpUser.getLastName();
							String firstName = tmpUser.getFirstName();
							String loginId = tmpUser.getName();
							int userId = tmpUser.getId();
							String email = tmpUser.getEmail();
							String color = (modulo == 0) ? ColorResourceProvider.getBackGroundList1()
							        : ColorResourceProvider.getBackGroundList2();
							modulo = (modulo == 0) ? 1 : 0;
							// The passBack array has six values in this order: "last first" as the
							// display name, user id, first name, last name, email and login id.
							// Null names become empty text through filterNull before they are
							// joined.
							StringBuilder fieldsValues = new StringBuilder();
							fieldsValues.append("['").append(ConvertTools.filterString(ConvertTools.filterNull(lastName) + " " + ConvertTools.filterNull(firstName)))
									.append("', '").append(userId).append("', '")
									.append(ConvertTools.filterString(firstName)).append("', '")
									.append(ConvertTools.filterString(lastName)).append("', '")
									.append(ConvertTools.filterString(email))
									.append("', '").append(ConvertTools.filterString(loginId)).append("']");
							StringBuilder jsPassBackCall = new StringBuilder();
							jsPassBackCall.append("javascript:").append("oblatro.dialog.passBack").append("(")
							.append(safeFields(fields)).append(", ").append(fieldsValues.toString()).append(")");
							// The names are HTML-encoded only after the JavaScript call is built,
							// so the passBack values use the filterString form while the cell text
							// uses the encoded form.
							lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
							firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
							loginId = loginId != null ? SecurityUtils.encodeHTML(loginId) : "&nbsp;";
							// The first cell shows last name then first name, and the second shows
							// the login id. Both link to the same passBack call.
							list.addElement(new TR()
							        .setBgColor(color)
							        .addElement(
							                new TD().setAlign("left").setNoWrap(true).addElement(
							                        new A(jsPassBackCall.toString()).addElement(
							                                lastName + "&nbsp;" + firstName).setStyle(
							                                "font-size: 8pt")))
							        .addElement(
							                new TD().setAlign("left").setNoWrap(true).addElement(
							                        new Font().addElement(
							                                new A(jsPassBackCall.toString())
							                                        .addElement(loginId)).setStyle(
							                                "font-size: 0.9em"))));
						}
					}
				}
				listTable.addElement(list);
				topTable.addElement(new TBody().addElement(new TR()
				        .addElement(new TD().addElement(listTable))));
			}
			catch (Exception e)
			{
				// Any failure while loading or rendering replaces the whole output with a
				// localized error element, even though the search form was already added to root.
				return new GTPException(data, "List of users", e).toECS(language,
				        "LIST_ERROR_MSG");
			}
		}
		root.addElement(topTable);
		return root;
	}

	/**
	 * Returns fields unchanged when it is null or contains only word characters, whitespace,
	 * square brackets, single quotes, commas, dots and hyphens; otherwise it returns an empty
	 * string. For example "['a', 'b']" passes, while "f()" becomes "".
	 */
	private static String safeFields(String fields)
	{
		return fields == null || fields.matches("[\\w\\s\\[\\]',.\\-]*") ? fields : "";
	}

	/**
	 * Checks whether or not an Entity is related with the User.
	 * 
	 * @param user
	 * @param entityName
	 * @return true if user attached to the entity, false if not attached; if
	 *         entityName is null or empty, true only when the user has no entity.
	 */
	private boolean isEntityAttachedToUser(GTPUser user, String entityName)
	        throws GTPException
	{
		// The entity list is fetched by the user's company id as a string and the user's login
		// name.
		List listOfEntities = Entity.retrieveFromUser(new Integer(user
		        .getCompanyId()).toString(), user.getName());
		// With no entity requested, only users with no entities at all count as attached.
		if (entityName == null || "".equals(entityName))
		{
			return listOfEntities.isEmpty();
		}
		Iterator iterator = listOfEntities.iterator();
		for (Entity entity = null; iterator.hasNext();)
		{
			entity = (Entity) iterator.next();
			// The comparison is exact and case-sensitive against each entity's abbv_name value.
			// The method returns true on the first match and false if none matches.
			if (entityName.equals(entity.getAbbv_name().getValue()))				
				return true;
		}
		return false;
	}
}
