/*
 * Renders two Message Center HTML views with Apache ECS: the released-transaction history of one
 * reference, with an optional export, and the account-balance alerts of the user's company, with
 * search and sort controls. Both methods take a pooled JDBC connection from PoolBrokerService and
 * build SQL by string concatenation, letting DBAdapter supply database-specific pieces. Each turns
 * every ResultSet row into a table row and closes the statement and returns the connection in a
 * finally block. The history method runs a product-context security check before touching the
 * database, and can pass its list table to ExportListTable instead of returning markup. The alerts
 * method reads its filter and sort settings from request parameters and defaults the date range to
 * the user's current date when none of them is present.
 */
package com.oblatro.portal.messagecenter.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.TT;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose two public methods each take the Turbine RunData of one request and return an ECS
 * container, or an error container built from a GTPException when something fails.
 */
public class MessageCenterListPortlet extends ListdefPortlet {
	
	
    /**
     * Used only by the alerts method's finally block, to log failures when closing the statement
     * or releasing the connection.
     */
    private static final Logger LOG = LoggerFactory.getLogger(MessageCenterListPortlet.class);
	
	/**
	 * Relative folder returned by getListdefRootFolder; public so other code can refer to the same
	 * location.
	 */
	public static final String LISTDEF_FOLDER = "core/listdef/customer/MC/";
	private static String AUTO_FORWARD = "autoForward";
	
    /**
     * Overrides the base-class hook so listdef lookups for this portlet resolve under
     * LISTDEF_FOLDER.
     */
    @Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
	
	
	
	
	
	/**
	 * Builds the history of the released transactions of a reference, optionally exported.
	 * @param data
	 * @return
	 */
	public ElementContainer inquiryMCHistory(RunData data) {
		
        // Read once and reused for every localized label, every decode and the amount formatting
        // below.
        String language = ((GTPUser) data
                .getUser()).getLanguage();
		// Neither refId nor productCode is checked for null here; both go to the security check
		// first, and refId is escaped or filtered wherever it reaches SQL, HTML or JavaScript.
		String refId = data.getParameters().getString("referenceid");
		String productCode = data.getParameters().getString("productcode");
		// Sets the preselected export option, and its presence on the request later decides
		// between returning markup and exporting.
		String outputFormat = data.getParameters().getString("export_list");
		
		ElementContainer root = new ElementContainer();
		
		// Check user is allowed to access the transaction
		try {
			// The access check runs before any database work. On refusal the request is audited
			// with code "C" and only a localized message is returned; a GTPException thrown by the
			// check is rendered with the export error key.
			if (!GTPSecurityCheck.checkProductContext(data, refId, productCode)) {
	        	
	        	// Set the audit result xml message
	        	Audit.audit(data, "C");
	        	// Access forbidden
	 			String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
	 			return root.addElement(errorMessage);
	 		}
		}
		catch (GTPException gtpException) {

			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_EXPORT");
		}
		
		// Header table starting with a blank row and the encoded reference id; the first result
		// row later appends entity, references, parties and amount rows to it.
		Table tableHeader = new Table()
		.setCellSpacing("0")
		.setCellPadding("0")
		.setBorder("0")
		.addElement(new TR().addElement(new TD().setColSpan(2).addElement("&nbsp;")))
		.addElement(new TR()
				.addElement(new TD().addElement(
						new Font().addElement(Localization.getGTPString(language, "REFERENCEID") + ":" + "&nbsp;")
						.setStyle("font-size:10pt")))
				.addElement(new TD().addElement(
						new Font().addElement(SecurityUtils.encodeHTML(refId))
						.setStyle("font-weight: bold; font-size:10pt")))
				);
		
		
		// Declared outside the try so the finally block can close them and the catch block can put
		// the SQL text into its error message.
		Table top_table = null;
		Table list_table = null;
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// Outer table that stacks the header above list_table; only list_table is passed to
			// the exporter, so an export holds the title row and data rows but none of the header.
			top_table = new Table()
			.setBgColor(COLOR_BORDER_LIST)
			.setCellPadding("0")
			.setCellSpacing("0")
			.setBorder("0")
			.setWidth("100%");

			// Holds the grid itself: one title row plus one row per transaction.
			list_table = new Table()
			.setBgColor(COLOR_BORDER_LIST)
			.setCellPadding("3")
			.setCellSpacing("1")
			.setBorder("0")
			.setWidth("100%");

			TBody list = new TBody();

			// Display titles
			TR titleTr = new TR();
			// Eight title columns in total: these five, then three user columns. Their order must
			// match the cells each data row appends further down.
			titleTr.setBgColor(COLOR_ROW_LIST_TITLE)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("10%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("20%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("12%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "STATUS")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("3%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "CURCODE")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("10%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "AMOUNT")).setStyle("font-size: 8pt"))
			);
			titleTr
			.addElement(new TD()
					.setAlign("center")
					.setWidth("20%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "INP_USER")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("20%")
					.setNoWrap(true)
					.addElement(new Font().addElement(Localization.getGTPString(language, "CTL_USER")).setStyle("font-size: 8pt"))
			)
			.addElement(new TD()
					.setAlign("center")
					.setWidth("20%")
					.setNoWrap(true)				
					.addElement(new Font().addElement(Localization.getGTPString(language, "RLS_USER")).setStyle("font-size: 8pt"))
			);

			list.addElement(titleTr);

			// Each label is either a qualified column ("a.x" or "master.x") or the literal null
			// when the product has no such column. The SELECT therefore always has 29 columns, so
			// the positional reads below stay valid. For example, if getTnxCurCodeName returns
			// null, the query gets ",null" at position 18 and that column is never read.
			String tableName = ProductFactory.getTransactionTableName(productCode);
			String liabAmtLabel = (ProductFactory.getTnxLiabAmtName(productCode) == null)? "null" : "a."+ProductFactory.getTnxLiabAmtName(productCode);
			String masterLiabAmtLabel = (ProductFactory.getMasterLiabAmtName(productCode) == null)? "null" : "master."+ProductFactory.getMasterLiabAmtName(productCode);
			String curCodeLabel = (ProductFactory.getTnxCurCodeName(productCode) == null)? "null" : "a."+ProductFactory.getTnxCurCodeName(productCode);
			String masterCurCodeLabel = (ProductFactory.getMasterCurCodeName(productCode) == null)? "null" : "master."+ProductFactory.getMasterCurCodeName(productCode);
			String companyLabel = (ProductFactory.getCustomerName(productCode) == null)? "null" : "a."+ProductFactory.getCustomerName(productCode);
			String counterpartyLabel = (ProductFactory.getCounterpartyName(productCode) == null)? "null" : "a."+ProductFactory.getCounterpartyName(productCode);
			String masterCompanyLabel = (ProductFactory.getCustomerName(productCode) == null)? "null" : "master."+ProductFactory.getCustomerName(productCode);
			String masterCounterpartyLabel = (ProductFactory.getCounterpartyName(productCode) == null)? "null" : "master."+ProductFactory.getCounterpartyName(productCode);


			// Column positions used later: 1–10 transaction fields, 11–16 last and first names of
			// the input, control and release users, 17–22 transaction liability, currency, entity,
			// back-office ref, company and counterparty, and 23–29 the master equivalents.
			query.append("Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.tnx_stat_code, a.prod_stat_code, a.tnx_amt, ");
			query.append(" a.cust_ref_id, a.tnx_cur_code, a.sub_tnx_type_code, a.tnx_id, ");
			// Each name column is passed to dbAdapter.nullValue with a quoted blank as the second
			// argument, which keeps database-specific syntax out of this class.
			query.append(dbAdapter.nullValue("b.last_name", "' '"));
			query.append(", ");
			query.append(dbAdapter.nullValue("b.first_name", "' '"));
			query.append(", ");
			query.append(dbAdapter.nullValue("c.last_name", "' '"));
			query.append(", ");
			query.append(dbAdapter.nullValue("c.first_name", "' '"));
			query.append(", ");
			query.append(dbAdapter.nullValue("d.last_name", "' '"));
			query.append(", ");
			query.append(dbAdapter.nullValue("d.first_name", "' '"));
			query.append(" ");

			query.append("," + liabAmtLabel);
			query.append("," + curCodeLabel);
			query.append(", a.entity, a.bo_ref_id");
			query.append("," + companyLabel);
			query.append("," + counterpartyLabel);

			query.append("," + masterCurCodeLabel);
			query.append(", master.cust_ref_id, master.entity, master.bo_ref_id");
			query.append("," + masterCompanyLabel);
			query.append("," + masterCounterpartyLabel);
			query.append("," + masterLiabAmtLabel);


			// Three nested left outer joins attach the input, control and release users, and a
			// fourth attaches the master record by ref_id. A transaction row stays in the result
			// even when a user or master row is missing.
			query.append(" from (((" );
			query.append(tableName);
			query.append(" a left outer join GTP_USER b on a.inp_user_id = b.user_id) ");
			query.append("  left outer join GTP_USER c on a.ctl_user_id = c.user_id) ");
			query.append("  left outer join GTP_USER d on a.release_user_id = d.user_id) ");
			query.append("  left outer join " + ProductFactory.getMasterTableName(productCode) + " master on a.ref_id = master.ref_id");

			// refId is escaped before being quoted into the SQL. Only rows with tnx_stat_code '04'
			// are listed, and for product "DM" rows with tnx_type_code '18' are also dropped.
			query.append(" where a.ref_id = '").append(ConvertTools.prepareStringForQuery(refId)).append("'");
			query.append(" and   a.tnx_stat_code  = '").append("04").append("'");
			if ("DM".equals(productCode)) {
				query.append(" and   a.tnx_type_code  <> '").append("18").append("'");
			}

			
			
			// Ordinal sort on the second selected column, bo_release_dttm.
			query.append(" order by 2 ");
			
			stmt = con.createStatement();
			
			// The adapter rewrites the outer-join syntax for the target database before execution.
			ResultSet rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
					
			// modulo alternates row colours; isFirst makes the header block be filled exactly
			// once.
			int modulo = 0;
			boolean isFirst = true;
			
			while (rset.next()) {
				// Values are read by position, so any change to the SELECT list must shift these
				// indexes too.
				Timestamp release_dttm = rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String prodStatCode = rset.getString(5);
				BigDecimal tnxAmt = rset.getBigDecimal(6);
				String custRefId = rset.getString(7);
				String tnxCurCode = rset.getString(8);
				String subTnxTypeCode = rset.getString(9);
				String tnxId = rset.getString(10);				
				
				// The header details are taken from the first row only
				if (isFirst) {
					// Columns whose label was the literal null are not read, and their variable
					// stays null; the others are read whatever the product.
					BigDecimal liabAmt = rset.getBigDecimal(17);
					String curCode = (!curCodeLabel.equals("null"))? rset.getString(18) : null;
					String tnxEntity = rset.getString(19);
					String tnxBoRefId = rset.getString(20);
					
					String tnxCompany = rset.getString(21);
					String tnxCounterparty = (!counterpartyLabel.equals("null"))? rset.getString(22):null;
					
					String masterCurCode = (!masterCurCodeLabel.equals("null"))? rset.getString(23):null; 
					String masterCustRefId = rset.getString(24);
					String masterEntity = rset.getString(25);
					String masterBoRefId = rset.getString(26);
					String masterCompany = (!masterCompanyLabel.equals("null"))? rset.getString(27):null; 
					String masterCounterparty = (!masterCounterpartyLabel.equals("null"))? rset.getString(28):null;
					BigDecimal masterLiabAmt = (!masterLiabAmtLabel.equals("null"))? rset.getBigDecimal(29):null;
					
					String strEntity, strBoRefId, strCustRefId, strCompany, strCounterpartyName;
					BigDecimal nbLiabAmt;
					String strCurCode;
					
					// The first row's prod_stat_code picks the header source: with '01' the
					// transaction's own values are shown, and with any other value (including
					// null) the master record's. For example, "03" shows master.entity,
					// master.bo_ref_id and so on.
					if (!"01".equals(prodStatCode)){
						strEntity = masterEntity;
						strBoRefId = masterBoRefId;
						strCustRefId = masterCustRefId;
						strCompany = masterCompany;
						strCounterpartyName = masterCounterparty;
						nbLiabAmt =  masterLiabAmt;
						strCurCode = masterCurCode;
					}else{
						strEntity = tnxEntity;
						strBoRefId = tnxBoRefId;
						strCustRefId = custRefId;
						strCompany = tnxCompany;
						strCounterpartyName = tnxCounterparty;
						nbLiabAmt =  liabAmt;
						strCurCode = curCode;
					}					
					
					// The entity row also requires the user to have entities. Company and
					// counterparty rows skip empty strings, while the back-office and customer
					// reference rows skip only null.
					if (strEntity != null && ((GTPUser) data.getUser()).hasEntities()) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "ENTITY") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strEntity))
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					if (strBoRefId != null) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "BO_REFERENCEID") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strBoRefId))
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					if (strCustRefId != null) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "CUST_REFERENCEID") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strCustRefId))
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					if (strCompany != null && strCompany.length() != 0) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "COMPANY") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strCompany))
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					if (strCounterpartyName != null && strCounterpartyName.length() != 0) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "COUNTERPARTY") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strCounterpartyName))
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					
					// The outstanding amount is formatted with its currency, and the row appears
					// only when both the amount and its formatted text are present and non-empty.
					String strLiabAmt = ConvertTools.normalizeXML(nbLiabAmt, strCurCode, language);
					if (nbLiabAmt != null && strLiabAmt != null && strLiabAmt.length() != 0) {
						tableHeader.addElement(new TR()
								.addElement(new TD().addElement(
										new Font().addElement(Localization.getGTPString(language, "OS_AMOUNT") + ":" + "&nbsp;")
										.setStyle("font-size:10pt")))
								.addElement(new TD().addElement(
										new Font().addElement(SecurityUtils.encodeHTML(strCurCode) + "&nbsp;" + strLiabAmt)
										.setStyle("font-weight: bold; font-size:10pt")))
								);
					}
					// Two blank spacer rows close the header; with no result rows at all, the
					// header keeps only the reference row.
					tableHeader.addElement(new TR().addElement(new TD().setColSpan(2).addElement("&nbsp;")))
					.addElement(new TR().addElement(new TD().setColSpan(2).addElement("&nbsp;")));
					
					
					isFirst = false;
				}
				
				// Names appear as first name then last name (columns 12 then 11, and likewise for
				// the other users), each HTML-encoded; a null first-name column leaves a
				// non-breaking space.
				String inpUserName = "&nbsp;";
				if (rset.getString(12) != null) {
					StringBuilder inpUserNameBuf = new StringBuilder();
					inpUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(12)))
					.append("&nbsp;")
					.append(SecurityUtils.encodeHTML(rset.getString(11)));
					inpUserName = inpUserNameBuf.toString();
				}
				String ctlUserName = "&nbsp;";
				if (rset.getString(14) != null) {
					StringBuilder ctlUserNameBuf = new StringBuilder();
					ctlUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(14)))
					.append("&nbsp;")
					.append(SecurityUtils.encodeHTML(rset.getString(13)));
					ctlUserName = ctlUserNameBuf.toString();
				}
				String rlsUserName = "&nbsp;";
				if (rset.getString(16) != null) {
					StringBuilder rlsUserNameBuf = new StringBuilder();
					rlsUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(16)))
					.append("&nbsp;")
					.append(SecurityUtils.encodeHTML(rset.getString(15)));
					rlsUserName = rlsUserNameBuf.toString();
				}
				
				// The sub-type is decoded through table "N003" and shown after the type decoded
				// through "N002".
				String subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;"
						: Localization.getDecode(language, "N003", subTnxTypeCode);
				// Rows alternate colours starting with COLOR_BG_LIST1: row 1 is LIST1, row 2
				// LIST2, row 3 LIST1.
				String color = (modulo == 0) ? COLOR_BG_LIST1
						: COLOR_BG_LIST2;
						modulo = (modulo == 0) ? 1 : 0;
						
						Timestamp date;
						// tnx_type_code '15', or a missing release_dttm, switches the displayed
						// date to bo_release_dttm. For example, a type "01" row with a null
						// release_dttm shows its back-office release time.
						if (("15".equals(tnxTypeCode)) || (release_dttm == null)) {
							date = bo_release_dttm;
						} else {
							date = release_dttm;
						}

						TR resultTr = new TR();

						// Selects the report view requested from the popup: "FULL" for
						// tnx_type_code '01', "SUMMARY" for every other type.
						String optionReporting="SUMMARY";
						if("01".equals(tnxTypeCode)){
							optionReporting="FULL";
						}

						// The date cell links to oblatro.popup.showReporting with the report
						// option, product, reference and transaction id, with both ids passed
						// through filterString. The type, status, currency and amount cells follow
						// in title-row order.
						resultTr.setBgColor(color)
						.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
								new A("javascript:oblatro.popup.showReporting('"+optionReporting+"','"+productCode+"','"+ConvertTools.filterString(refId)+"','"+ConvertTools.filterString(tnxId)+"')")
								.addElement(
										new Font().addElement(ConvertTools
												.normalizeXML(date, data))
												.setStyle("font-size: 8pt")) ) )
								.addElement(new TD()
										.setAlign("center")
										.setNoWrap(true)
										.addElement(
												new Font().addElement(
														Localization.getDecode(language, "N002", tnxTypeCode))
														.addElement("&nbsp;")
														.addElement(subTnxTypeCodeValue)
														.setStyle("font-size: 8pt")))
														.addElement(new TD().setAlign("center").setNoWrap(true)
																.addElement(
																		new Font()
																		.addElement(Localization.getDecode(language, "N005", prodStatCode))
																		.setStyle("font-size: 8pt")))
																		.addElement(new TD().setAlign("center").setNoWrap(true)
																				.addElement(new Font().addElement(SecurityUtils
																						.encodeHTML(tnxCurCode))
																						.setStyle("font-size: 8pt")))
																						.addElement(
																								new TD()
																								.setAlign("right")
																								.setNoWrap(true)
																								.addElement(
																										new Font()
																										.addElement(
																												ConvertTools
																												.normalizeXML(
																														tnxAmt,
																														tnxCurCode,
																														((GTPUser) data
																																.getUser())
																																.getLanguage()))
																																.setStyle("font-size: 8pt")));

						// These three cells complete the eight columns announced in the title row.
						resultTr.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(inpUserName).setStyle("font-size: 8pt")));
						resultTr.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(ctlUserName).setStyle("font-size: 8pt")));
						resultTr.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(rlsUserName).setStyle("font-size: 8pt")));

						list.addElement(resultTr);
			}

			// Assembled only after all rows are read: the header sits in the first row of
			// top_table, and the grid in the second.
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR(new TD(
					tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
					.addElement(new TR().addElement(new TD().addElement(list_table))));
		}
		catch(Exception e) {
			// The failing SQL text goes into the error message, or "??" when the failure happened
			// before any SQL was built, such as when getting the connection. No export form is
			// returned on this path.
			query = (query.length() == 0) ? query.append("??") : query;
			GTPException gtpException =new GTPException(data, "Inquiry Message Center History" + query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally {
			// Runs on success and on failure alike, so the pooled connection is always handed
			// back. Close errors are caught here so they cannot replace the method's return value.
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ee) {
						new GTPException(ee.toString());
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(data, eee.toString());
			}
		}

		// Output format selection
		Select selectOutput = new Select()
		.setName("export_list")
		.addElement(
				new Option("screen").addElement("&nbsp;").setSelected(
						"screen".equals(outputFormat)))
						.addElement(
						new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"))
						.setSelected("csv".equals(outputFormat)));

		// On change, the script stores the chosen value in strCurrentFormat. For any value but
		// "screen" it points the form at the current URI with a filename built from the filtered
		// reference, e.g. reference ABC and csv give "?filename=ABC.csv". It relies on the form
		// being named TransactionSearchForm.
		StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append("export_list").append(
				".options[document.TransactionSearchForm.").append("export_list").append(".selectedIndex].value ;");
		// Export new data
		javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append(
				" {document.TransactionSearchForm.action = '");
		// The reference is passed through filterString before being placed inside the quoted
		// JavaScript string.
		javaScriptCmd.append(getCurrentURI(data).toString()).append("?filename=").append(ConvertTools.filterString(refId)).append(".' + strCurrentFormat;}");

		selectOutput.setOnChange(javaScriptCmd.toString());

		// strCurrentFormat starts as "screen", so clicking the export icon submits nothing until
		// the user has picked another format in the select.
		root.addElement(new Script().addElement("var strCurrentFormat = '").addElement("screen").addElement("';")
				.addElement("function fncExportHistory() {").addElement("  if ( strCurrentFormat != '")
				.addElement("screen").addElement("') ").addElement(" document.TransactionSearchForm.submit(); }"));

		// Output-format label, select and export icon, wrapped into the portlet form by
		// completeForm below.
		Table search_table = new Table();
		search_table.addElement(
				Localization.getGTPString(language, "OUTPUT_FORMAT")+":&nbsp;")
				.addElement(selectOutput).addElement("&nbsp;&nbsp;")
				.addElement(
						new A("javascript:fncExportHistory()").addElement(
								new IMG(ImageResourceProvider
										.getImage("FORMEXPORT")).setBorder(0).setTitle("")));		
		root.addElement(top_table)
		.addElement(new P()).addElement(new P()).addElement(
				completeForm(data, new ElementContainer(search_table)));

		// Called on every request that reaches this point, before the export decision.
		Utils.expireList(data);

		// Any export_list value on the request triggers the export path: list_table is written in
		// outputFormat and null is returned instead of markup. An export failure is rendered with
		// the export error key.
		if (data.getParameters().getString("export_list") == null) {
			return root;
		}
		else{
			try {
				ExportListTable.exportTable(data, list_table,outputFormat);
				return null;
			}
			catch (GTPException gtpException) {

				return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
						"ERROR_MSG_GLOGAL_EXPORT");
			}
		}		
	}
	
	/**
	 * Lists the Message Center account balance alerts of the user's company
	 * @param data RunData request parameters
	 * @return ElementContainer
	 */
	public ElementContainer openMCAlertsList(RunData data) {
		// The alerts method reads the search and sort settings from the request, queries alerts
		// for the user's company and builds a form above a sortable list.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		Form searchForm = null;
		Table searchTable = null;
		Div container = new Div();
		Table listTable = null;
		Table currTable = new Table();
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();
		// Every alert query is restricted to this company id.
		int companyId = user.getCompanyId();
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		String searchEntity = data.getParameters().getString("entity");
		String searchAccount = data.getParameters().getString("account_no");

		
		// True only when none of the four search or sort parameters is on the request. In that
		// case both date bounds default to today in the user's time zone; otherwise each bound is
		// parsed only if present and not the text "null". For example, dttm_begin given and
		// dttm_end missing leaves only a lower bound.
		boolean paramFirstTime = (orderCol == null && orderType == null && searchAccount == null && searchEntity == null);

		Timestamp searchDateBegin = null;
		Timestamp searchDateEnd = null;
		
		if (paramFirstTime) {
			searchDateBegin = searchDateEnd = Utils.getUserDate(user.getTimeZone());
		}else {
			String dateBeginString = data.getParameters().getString("dttm_begin");
			if (dateBeginString != null && ! "null".equals(dateBeginString)) {
				searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
			}
			String dateEndString = data.getParameters().getString("dttm_end");
			if (dateEndString != null && ! "null".equals(dateEndString)) {
				searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
			}
		}
		
		// Prefilled with the current lower bound. On blur it is validated by fncCheckRangeDate
		// (defined in the script added near the end) and rewritten as Day/Month/Year from the page
		// global g_objDate, while an empty field stays empty.
		Input inputTempDateBegin = new Input();
		inputTempDateBegin.setType("text").setSize(10)
			.setMaxlength(10)
			.setName("dttm_begin")
			.setValue(SecurityUtils.encodeHTML(ConvertTools.timestampToDateString(searchDateBegin, language)));
		inputTempDateBegin.setOnBlur("fncCheckRangeDate(this);document.TransactionSearchForm.dttm_begin.value = ('S' + this.value == 'S') ? '' : g_objDate.Day + '/' + g_objDate.Month + '/' + g_objDate.Year;");
		
		// Same handling as the begin field, for the upper bound.
		Input inputTempDateEnd = new Input();
		inputTempDateEnd.setType("text").setSize(10)
			.setMaxlength(10).setName("dttm_end")
			.setValue(SecurityUtils.encodeHTML(ConvertTools.timestampToDateString(searchDateEnd, language)));
		inputTempDateEnd.setOnBlur("fncCheckRangeDate(this);document.TransactionSearchForm.dttm_end.value = ('S' + this.value == 'S') ? '' : g_objDate.Day + '/' + g_objDate.Month + '/' + g_objDate.Year;");

			
		try{
			// Abbreviation of the company that owns the user's company; it is passed to
			// CurrencyData so that each alert amount is converted at that bank's rates.
			String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
			// if the user have entities attached, show entity column
			List entities = ((GTPUser) data.getUser()).getEntities();
			//first search criteria panel
			searchTable = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
			// The help hint rows appear unless configuration key lists.show.hint is set to false.
			if (JetspeedResources.getBoolean("lists.show.hint", true)) {
    			searchTable
    			.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
    			.addElement(
    					new TR().addElement(new TD()
    							.setColSpan(2)
    							.addElement(
    									new Font().addElement(
    											Localization
    											.getGTPString(language, "LIST_HELP_SDATA")
    											)
    									.setStyle("font-size: 8pt"))))
    									.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
			}
			// The entity search field exists only for users with entities; the same size test
			// gates the entity column in the title row and in every data row, keeping columns
			// aligned.
			if (entities.size() != 0) {
				searchTable
				.addElement(new TR()
						.addElement(
								new TD().setNoWrap(true)
								.addElement(Localization.getGTPString(language, "ENTITY")+"&nbsp;"))
								.addElement(
										new TD().addElement(new Input().setName("entity").setSize(20).setMaxlength(35).setValue(searchEntity != null ? SecurityUtils.encodeHTML(searchEntity) : ""))));
			}
			// The account number field, the from/to date fields and the submit button, all in one
			// table.
			searchTable
			.addElement(new TR()
					.addElement(
							new TD().setNoWrap(true)
							.addElement(Localization.getGTPString(language, "ACCOUNTNO")+"&nbsp;"))
							.addElement(
									new TD().addElement(new Input().setName("account_no").setSize(34).setMaxlength(34).setValue(searchAccount != null ? SecurityUtils.encodeHTML(searchAccount) : ""))))
									
									.addElement(
											new TR()
											.addElement(
													new TD().setNoWrap(true)
													.addElement(Localization.getGTPString(language, "DATE")+":"+"&nbsp;"))
													.addElement(
															new TD()
															.addElement(
																	new TT().addElement(
																			Localization.getGTPString(language, "DATEFROM")+"&nbsp;"
																			).addElement(
																			inputTempDateBegin
																			)
																	)
																			.addElement(
																					new TT().addElement("&nbsp;"
																							+Localization.getGTPString(language, "DATETO")+"&nbsp;")
																					)
																					.addElement(
																							new TT().addElement(
																									inputTempDateEnd
																									)
																							)
																					)
																					)
																					.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
																					.addElement(new TR().addElement(new TD().setColSpan(2).addElement(new Input().setName("SUBMIT").setType("SUBMIT").setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH")))));
			// completeForm wraps the search table into the form returned with the list.
			ElementContainer eContainer = new ElementContainer(searchTable);
			//Now, we finish to make the form object
			searchForm = completeForm(data, eContainer);
			/**
			 * Start listPanel
			 */
			con = PoolBrokerService.getConnection() ;
			listTable = new Table().setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");
			TBody list = new TBody();
			
			// The ordinals 1 to 4 passed to buildAnchorSort are the positions of entity,
			// account_no, description and alert_date in the SELECT, so a sort on "4" orders by
			// alert_date.
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0).setAlt(Localization.getGTPString(language, "SORT_ASC"));
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0).setAlt(Localization.getGTPString(language, "SORT_DESC"));
			
			
			A anchorEntityAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp);
			A anchorEntityDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown);
			A anchorAccountAsc = buildAnchorSort("", data, "2", "asc").addElement(imageUp);
			A anchorAccountDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown);
			A anchorDescriptionAsc  = buildAnchorSort("", data, "3", "asc").addElement(imageUp);
			A anchorDescriptionDesc = buildAnchorSort("", data, "3", "desc").addElement(imageDown);
			A anchorDateAsc = buildAnchorSort("", data, "4", "asc").addElement(imageUp);
			A anchorDateDesc = buildAnchorSort("", data, "4", "desc").addElement(imageDown);
			
			// The first, blank header sits above the over/under arrow image shown in each row.
			TR titleRow = new TR().setBgColor(COLOR_ROW_LIST_TITLE);
			titleRow.addElement(
					new TH().setAlign("center").setWidth("2%").setNoWrap(true)
					.addElement("&nbsp;"));
			if (entities.size() != 0) {
				titleRow.addElement(new TH().setAlign("center").setWidth("15%").setNoWrap(true)
						.addElement(anchorEntityAsc)
						.addElement(new Font().addElement("&nbsp;"+Localization.getGTPString(language, "ENTITY")+"&nbsp;").setStyle("font-size: 8pt"))
						.addElement(anchorEntityDesc));
			}
			titleRow.addElement(new TH().setAlign("center").setWidth("15%").setNoWrap(true)
					.addElement(anchorAccountAsc)
					.addElement(new Font().addElement("&nbsp;"+Localization.getGTPString(language, "ACCOUNTNO")+"&nbsp;").setStyle("font-size: 8pt"))
					.addElement(anchorAccountDesc))
					.addElement(new TH().setAlign("center").setWidth("50%").setNoWrap(true)
							.addElement(anchorDescriptionAsc)
							.addElement(new Font().addElement("&nbsp;"+Localization.getGTPString(language, "ALERT_DESCRIPTION")+"&nbsp;").setStyle("font-size: 8pt"))
							.addElement(anchorDescriptionDesc))
							.addElement(new TH().setAlign("center").setWidth("20%").setNoWrap(true)
									.addElement(anchorDateAsc)
									.addElement(new Font().addElement("&nbsp;"+Localization.getGTPString(language, "ALERT_DATE")+"&nbsp;").setStyle("font-size: 8pt"))
									.addElement(anchorDateDesc));
			list.addElement(titleRow);
			// Inner join of alerts with master accounts on company and account number, so an alert
			// without a matching account row is not listed; b.account_id (column 12) feeds the row
			// link.
			query.append("select a.entity, a.account_no, a.description, a.alert_date, a.ref_id, a.alert_key, ");
			query.append("a.title, a.amt, a.amt_threshold, a.amt_curcode, a.amt_threshold_curcode, b.account_id from ");
			query.append("GTP_ALERT").append(" a, ");
			query.append("GTP_MASTER_ACCOUNT");
			query.append(" b where a.company_id = b.company_id and a.account_no = b.account_no and a.company_id = ");
			query.append(companyId);
			// Alerts with no entity, or an entity of '*' or '**', are always included; users with
			// entities also see their own entities, each escaped. For example, entities A and B
			// give "a.entity in ('*', '**', 'A', 'B')".
			query.append(" and (a.entity is null or  (a.entity in ('*', '**'");
			if (((GTPUser) data.getUser()).hasEntities()) {
				Iterator ite = entities.iterator();	
				while (ite.hasNext()) {
					Entity entity = (Entity) ite.next();
					query.append(", '").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
				}
			}
			query.append(")))");
			// '*' becomes the SQL wildcard and a trailing '%' is added, making a case-insensitive
			// prefix match. For example, "12*4" yields like '12%4%'.
			if (searchAccount != null && !"".equals(searchAccount)) {
				query.append(" and UPPER(a.account_no) like '");
				query.append(ConvertTools.prepareStringForQuery(searchAccount.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			// Same wildcard and prefix rule as the account filter, applied to the entity column.
			if (searchEntity != null && !"".equals(searchEntity)) {
				query.append(" and UPPER(a.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			// Both sides go through dbAdapter.toDate, and both bounds are inclusive.
			if (searchDateBegin != null) {
				query.append(" and ").append(dbAdapter.toDate("a.alert_date"))
					.append(" >= ").append(dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				query.append(" and ").append(dbAdapter.toDate("a.alert_date"))
					.append(" <= ").append(dbAdapter.toDate(searchDateEnd));
			}
			// only column numbers and sort directions go into the query
			if (orderCol != null && orderCol.matches("\\d+")) {
				// Digits only, so a malformed parameter falls back to sorting by column 2
				// (account_no). A number beyond the select list fails at execution and ends in the
				// catch block.
				query.append(" order by ").append(orderCol);
			} else {
				query.append(" order by 2 ");
			}
			// asc by default
			if ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)) {
				query.append(" ").append(orderType);
			} else {
				query.append(" asc");
			}
			stmt = con.createStatement();
			String strQuery = dbAdapter.getQueryWithOuterJoins(query.toString());
			ResultSet rset = stmt.executeQuery(strQuery);
			int modulo = 0;
			while (rset.next()) {	
				String entity = rset.getString(1);
				String accountNo = rset.getString(2);
				Timestamp alertDate = rset.getTimestamp(4);
				rset.getString(5);
				String alert_key = rset.getString(6);
				BigDecimal amount = rset.getBigDecimal(8);
				BigDecimal threshold_amount = rset.getBigDecimal(9);				
				String amount_curcode = rset.getString(10);
				String threshold_amount_curcode = rset.getString(11);
				String account_id = rset.getString(12);				
				// compute amount in threshold currency using company_bank_currency
				BigDecimal convert_amount = CurrencyData.convertAmount(amount, amount_curcode, threshold_amount_curcode, bank_abbv_name);
				// Display strings put the currency code in front of the amount formatted for that
				// currency.
				String strAmount = amount_curcode + " "	+ ConvertTools.bigDecimalToAmountString(amount, amount_curcode);
				String strAmountThreshold = threshold_amount_curcode + " "	+ ConvertTools.bigDecimalToAmountString(threshold_amount, threshold_amount_curcode);				
				String direction = null;
				IMG imgBalance = null;
				if (convert_amount.compareTo(threshold_amount) > 0) {
					// OVER
					direction = Localization.getGTPString(language, "BALANCE_ALERT_ONLINE_SUPERIOR");
					imgBalance = new IMG(ImageResourceProvider.getImage("ARROW_UP_GREEN")).setBorder(0).setAlt(direction);
				}
				else {
					// UNDER
					direction = Localization.getGTPString(language, "BALANCE_ALERT_ONLINE_INFERIOR");
					imgBalance = new IMG(ImageResourceProvider.getImage("ARROW_DOWN_RED")).setBorder(0).setAlt(direction);
				}			
				// Fills the localized pattern named by alert_key, in this order: account, amount,
				// direction text, threshold.
				String[] args = { accountNo, strAmount, direction, strAmountThreshold };
				String alert_body = Localization.getFormattedString(language, alert_key, args);
				
				
				modulo = (modulo == 0) ? 1 : 0;
				Font link = new Font();
				link.addElement(accountNo != null ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;")
				.setStyle("font-size: 8pt");
				
				// The account cell is a POST anchor to AccountBalanceScreen, asking for the
				// transaction history of this master account id.
				RequestParametersSet paramsModifySet = new RequestParametersSet()
          		.add(new RequestParameter("operation", "DISPLAY_TRANSACTION_HISTORY"))
          		.add(new RequestParameter("featureid", account_id));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(link,"AccountBalanceScreen",paramsModifySet);
				
				// Cell order is image, optional entity, account link, alert text and alert date,
				// matching the title row.
				TR row = new TR();
				row.addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(imgBalance));
				if (entities.size() != 0) {
					row.addElement(
							new TD().setAlign("left").setNoWrap(true).addElement(new Font().addElement(entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;").setStyle("font-size: 8pt")));
				}
				row.addElement(
						new TD().setAlign("left").setNoWrap(true).addElement(anchorDisplay))
						.addElement(
								new TD().setAlign("left").setNoWrap(true).addElement(new Font().addElement(alert_body != null ? SecurityUtils.encodeHTML(alert_body) : "&nbsp;").setStyle("font-size: 8pt")))
								.addElement(
										new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(alertDate != null ? ConvertTools
												.timestampToDateTimeString(alertDate, language) : "&nbsp;")
												.setStyle("font-size: 8pt")));
				list.addElement(row);
			}
			// Loads the error and date helper scripts and defines fncCheckRangeDate, which the
			// date fields' onBlur handlers call.
			root.addElement(new Script().setLanguage("JavaScript1.2").setSrc(URLAliasesResourceProvider.getWebSource("")));
			root.addElement(new Script().setLanguage("JavaScript1.2").setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language)));
			root.addElement(new Script().setLanguage("JavaScript1.2").setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_DATE_URL)));
			root.addElement(new Script().setLanguage("JavaScript1.2").addElement(
					"function fncCheckRangeDate(theObj) {").addElement(
							"  if (fncCheckValidDate(theObj)) {theObj.value = fncFormatDate(theObj.value,'');}").addElement(
									"  else {theObj.value = '';theObj.focus();} }"));
			// On success the form is added to root here, and the list container only after the
			// finally block, so the form comes before the list. An exception returns an error
			// container with neither.
			listTable.addElement(list);
			container.addElement(listTable);
			root.addElement(searchForm);
			root.addElement(new P());
		}catch(Exception e){
			query = (query == null) ? query.append("??") : query;
			// The error message carries the SQL built so far.
			String error = "List Account Balances Alerts, Exception : "+query.toString();
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Statement and connection are released on every path; close failures are only logged.
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
						LOG.error("Error closing resource");
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error closing resource");
			}
		}				
		// Final layout: scripts, form, paragraph, list container, paragraph, then the empty
		// currTable.
		root.addElement(container);
		root.addElement(new P());
		root.addElement(currTable);
		return root;
	}
}
