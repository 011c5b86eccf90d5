/*
 * Renders a portal block that lists pending discrepant letter-of-credit and standby-issued
 * transactions. getContent checks the configured permission, then calls queryPendingTransactions,
 * which runs one SQL query over the products the user may see and counts the fetched rows per
 * product into lcCounter and siCounter. It then calls discrepantsGrid, which builds a Dojo grid
 * that loads its own rows in the browser from an Ajax URL, and adds a "list more" link only for
 * products whose counter is non-zero. The query must therefore run before the grid is built, and
 * the counters are reset at the start of each getContent.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.turbine.util.RunData;

/**
 * Display Portlet for Pending Discrepancies grid
 */
public class PendingDiscrepanciesPortlet extends GTPRootPortlet {

	/**
	 * Permission key read from the portlet config in init; when it is null, getContent skips the
	 * access check.
	 */
	private String permission;
	private static final String PERMISSION = "permission";
	/**
	 * Name of the init parameter that caps the number of rows; when it is absent the cap is 5, and
	 * when it is 0 no grid is drawn.
	 */
	private static String MAX_RECORDS = "max_records";
	/**
	 * Row counts per product from the last query, kept as fields so queryPendingTransactions can
	 * hand them to discrepantsGrid within one getContent call.
	 */
	private int lcCounter;
	private int siCounter;

	@Override
	public ConcreteElement getContent(RunData data){

		// Reset here because queryPendingTransactions only ever increments these counters, so
		// counts from an earlier render would otherwise carry over.
		this.lcCounter = 0;
		this.siCounter = 0;
		final ElementContainer root = new ElementContainer();

		ElementContainer tmp = null;

		// Check if the user has the permission to access the portlet before showing it
		if(this.permission != null && !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), this.permission, ((GTPUser)data.getUser()).getEntities())){
			// Returns no content at all when the user lacks the permission on their entities.
			return null;
		}
		final String maxRecords = getPortletConfig().getInitParameter(MAX_RECORDS);
		// A non-numeric max_records value throws NumberFormatException out of getContent.
		int maxrecrd = (maxRecords == null) ? 5 : Integer.parseInt(maxRecords);
		// Must run before discrepantsGrid, because it fills the counters that decide which links
		// appear.
		queryPendingTransactions(data,maxrecrd);
		// Check if the maxRecords is not 0
		if(maxRecords == null || Integer.parseInt(maxRecords) != 0){
			tmp = discrepantsGrid(data);
			if(tmp != null){
				root.addElement(tmp);
			}
		}	

		return root;
	}

	/**
	 * Draw the Pending discrepancies data grid
	 * 
	 * @param data
	 * @return ElementContainer holding the grid and the list links
	 */

	private ElementContainer discrepantsGrid(RunData data){

		GTPUser user = (GTPUser)data.getUser();

		final String language = user.getLanguage();

		ElementContainer root = new ElementContainer();

		String gridID = "discrepants_grid";

		// The dimensions request parameter is used as inline CSS only if it matches the whitelist
		// of word characters, whitespace and :;.%#-; for example "width:300px;height:200px;"
		// becomes "width:300px;height:200px;overflow:auto;position:relative". Any other value is
		// ignored.
		final String dimensions = data.getParameters().getString("dimensions");

		if(dimensions != null && dimensions.matches("[\\w\\s:;.%#-]*")){
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		String max_param = getPortletConfig().getInitParameter(MAX_RECORDS);
		// Same default of 5 as getContent; it is passed on the URL so the data feed can apply the
		// same limit as the query.
		final int max_entries = (max_param == null)? 5 :Integer.parseInt(max_param);
		// The grid fetches its rows in the browser from this AjaxScreen action, not from
		// queryPendingTransactions; with the default the URL ends in
		// "?option=discrepants&max_entries=5".
		final String url = EngineContext.getContextPath()+ EngineContext
				.getServletPath() + "/screen/AjaxScreen/action/GetDiscrepantsData" + "?option=discrepants&max_entries=" + max_entries;

		/* Renders the data store */
		DataStore store = new ItemFileReadStore("PaymentsStore", url);

		// GET parameters shared by both "list more" links; only the target screen differs between
		// them.
		RequestParametersSet titleSet =
				new RequestParametersSet().add(new RequestParameter("tnxtype", "13"))
				.add(new RequestParameter("mode", "DISCREPANT"))
				.add(new RequestParameter("option", "EXISTING"));
		final H3 Title = new H3("&nbsp;");
		root.addElement(Title);


		/* Create the Data Grid */

		String[] gridSizes = {"15%","10%","15%", "15%", "10%"};

		/* Creates the headers */
		final DataGridHeader[] headers = new DataGridHeader[5];
		// Indexed in parallel with headers, so it must keep the same length (5); the amount column
		// is right-aligned.
		String[] align = {"center","center","center","center","right"};
		// The first argument is the field name the grid reads from each store item; only the first
		// three columns use the oblatro.grid.formatHTML formatter.
		headers[0] =
				new DataGridHeader("REFERENCEID", gridSizes[0], Localization.getGTPString(language,"REFERENCEID"),
						"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("ENTITY", gridSizes[1],
				Localization.getGTPString(language,"ENTITY"),
				"oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("COUNTERPARTY", gridSizes[2],
				Localization.getGTPString(language,"COUNTERPARTY"),
				"oblatro.grid.formatHTML");
		headers[3] = new DataGridHeader("CURRENCY", gridSizes[3],
				Localization.getGTPString(language,"CURCODE"));
		headers[4] = new DataGridHeader("AMOUNT", gridSizes[4],
				Localization.getGTPString(language,"AMOUNT"));

		/*loop to add the alignment class for each grid header*/
		for(int i = 0; i < headers.length; i++){
			// For example, headers[4] gets classes="align-right".
			headers[i].addAttribute("classes", "align-" + align[i]);
		}

		final Map customAttributes = new HashMap();
		customAttributes.put("loadingMessage",
				Localization.getString(language,"TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language,"DISPLAY_NO_DISCREPANTS"));
		// Passed to the grid as a string attribute, like the two messages above.
		customAttributes.put("autoHeight", "5");
		final DataGrid grid = new DataGrid(gridID, store, headers, customAttributes);

		/* Add it to the root element */
		root.addElement(grid);

		// The LC link appears only if at least one LC row was among the first maxEntries rows
		// (newest first) of the query.
		if(this.lcCounter!= 0){
			/* Renders a link to the list of discrepant Letters of Credit */
			final A anchorTitle2 =
					AnchorBuilder.newGETAnchor(Localization.getGTPString(language, "LIST_MORE_LC"),
							"LetterOfCreditScreen",titleSet);
			Div row = new Div();
			row.setClass("align-right");
			root.addElement(row.addElement(anchorTitle2));
		}
		// Same rule for standby-issued rows: any row not tagged letter_of_credit is counted here.
		if(this.siCounter != 0){
			/* Renders a link to the list of discrepant Standby Issued */
			final A anchorTitle3 = AnchorBuilder.newGETAnchor(Localization.getGTPString(language, "LIST_MORE_SI"),
					"StandbyIssuedScreen",titleSet);
			Div row1 = new Div();
			row1.setClass("align-right");
			root.addElement(row1.addElement(anchorTitle3));
		}

		return root;

	}


	/**
	 * This method returns all Pending Transaction Lists which needs to be fetched from database. 
	 * 
	 * @return the list of pending transactions, or null on error
	 */
	public ArrayList queryPendingTransactions(RunData data,int maxEntries)
	{
		// Builds a UNION of at most two SELECTs, one per product the user has permission for,
		// binds the parameters by position and reads rows newest first up to maxEntries. It
		// returns an empty list when neither permission is held and null on error.
		GTPUser user = (GTPUser)data.getUser();
		int companyId = user.getCompanyId();
		StringBuffer query = new StringBuffer();
		Connection connection    = null;
		PreparedStatement pstmt      = null;
		ResultSet rset           = null;
		boolean isFirstProd = false;
		int entryNb = 0;
		// Bind values are collected in the same order as their ? placeholders: the LC clause's
		// three values, then the SI clause's three.
		ArrayList pStmtList= new ArrayList();
		ArrayList pStmtCommonList= new ArrayList();


		try {

			boolean isFirstEntry = true;			
			ArrayList pendingTransactionsList = new ArrayList();		

			Map<Integer, GTPAccessControlList> userEntityACLMap = user.getUserEntitiesACL();

			connection = PoolBrokerService.getConnection();
			String selectFromLC="";
			String product_code ="";
			String productCode="LC";
			// The permission key for the product depends on whether the user is a customer.
			boolean lcAccessPermission = GTPSecurityCheck.hasPermission(data, GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)));

			if(lcAccessPermission){
				// The literal first column tags each row with its product so the read loop can
				// count it; both SELECTs share the same 12 columns, so the UNION lines up.
				selectFromLC= "SELECT DISTINCT 'letter_of_credit', a.ref_id, a.entity, a.beneficiary_name, a.lc_cur_code, a.tnx_amt, a.tnx_id, a.product_code, a.sub_product_code, a.tnx_type_code, a.inp_dttm, a.bo_release_dttm " 
						+ "FROM (GTP_PRODUCT_LC_TNX a LEFT OUTER JOIN GTP_PRODUCT_CROSS_REF_TNX b ON a.ref_id = b.ref_id AND a.tnx_id  = b.tnx_id AND a.product_code = b.product_code)";

				StringBuffer tmpClause = new StringBuffer();
				tmpClause.append(" where (a.product_code  = 'LC') AND (company_id = ? )");
				pStmtCommonList.add(new Integer(companyId));
				// Rows with status '05' or '06' are kept only when inp_dttm is set.
				tmpClause.append(" AND (a.tnx_stat_code NOT IN ('05', '06') OR (a.inp_dttm IS NOT NULL AND a.tnx_stat_code IN ('05', '06'))) ");

				// Tells the SI branch that it must prefix its SELECT with UNION.
				isFirstProd = true;

				// Entity names are inlined as quoted literals after prepareStringForQuery rather
				// than bound; a user without entities for the product sees only rows whose entity
				// is NULL.
				if (user.hasEntities(productCode)){

					isFirstEntry = true;
					tmpClause.append(" AND  a.entity in (");
					Iterator ite = user.getEntities(productCode, userEntityACLMap).iterator();
					while(ite.hasNext()){
						final Entity entity = (Entity)ite.next();

						if(!isFirstEntry){
							tmpClause.append(",");
						}
						tmpClause.append("'").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
						isFirstEntry = false;
					}

					tmpClause.append(")");

				}else{

					tmpClause.append(" AND a.entity IS NULL");

				}

				// Three values are bound for this product, in placeholder order: company id, "12",
				// "01".
				tmpClause.append(" AND (a.action_req_code = ? ");
				pStmtCommonList.add("12");
				tmpClause.append("  AND b.child_tnx_id  IS NULL AND b.type_code = ?)");
				pStmtCommonList.add("01");

				query.append(selectFromLC);
				query.append(tmpClause.toString());
			}

			// preparing query for standby issued.

			String selectSI = "";
			product_code= "SI";

			boolean siAccessPermission = GTPSecurityCheck.hasPermission(data, GTPSecurityCheck.getProductPermission(product_code, GTPSecurity.isCustomer(data)));

			if(siAccessPermission){
				// UNION, not UNION ALL, so identical rows from both SELECTs appear once.
				if(isFirstProd)	
				{
					query.append(" UNION ");
				}

				// Identical to the LC select apart from the tag literal and the product code in
				// the WHERE clause.
				selectSI ="SELECT DISTINCT 'standby_issued', a.ref_id, a.entity, a.beneficiary_name, a.lc_cur_code, a.tnx_amt, a.tnx_id, a.product_code, a.sub_product_code, a.tnx_type_code, a.inp_dttm, a.bo_release_dttm " 
						+ "FROM (GTP_PRODUCT_LC_TNX a LEFT OUTER JOIN GTP_PRODUCT_CROSS_REF_TNX b ON a.ref_id = b.ref_id AND a.tnx_id  = b.tnx_id AND a.product_code = b.product_code)";

				StringBuffer tmpClauseSI = new StringBuffer();


				tmpClauseSI.append(" where (a.product_code  = 'SI') AND (company_id = ? )");
				pStmtCommonList.add(new Integer(companyId));
				tmpClauseSI.append(" AND (a.tnx_stat_code NOT IN ('05', '06') OR (a.inp_dttm IS NOT NULL AND a.tnx_stat_code IN ('05', '06'))) ");

				if (user.hasEntities(product_code)){

					isFirstEntry = true;
					tmpClauseSI.append(" AND  a.entity in (");
					Iterator ite = user.getEntities(product_code, userEntityACLMap).iterator();
					while(ite.hasNext()){
						final Entity entity = (Entity)ite.next();

						if(!isFirstEntry){
							tmpClauseSI.append(",");
						}
						tmpClauseSI.append("'").append(ConvertTools.prepareStringForQuery(entity.getAbbv_name().getValue())).append("'");
						isFirstEntry = false;
					}

					tmpClauseSI.append(")");

				}else{

					tmpClauseSI.append(" AND a.entity IS NULL");

				}
				tmpClauseSI.append(" AND (a.action_req_code = ? ");
				pStmtCommonList.add("12");
				tmpClauseSI.append("  AND b.child_tnx_id  IS NULL  AND b.type_code = ?)");
				pStmtCommonList.add("01");

				query.append(selectSI);
				query.append(tmpClauseSI.toString());
			}
			// When neither product is permitted, no statement is run and the empty list is
			// returned; the connection is still released in finally.
			if(lcAccessPermission||siAccessPermission){
				pStmtList.addAll(pStmtCommonList);
				// Positional ordering is needed after a UNION; column 12 is bo_release_dttm,
				// newest first.
				query.append(" order by 12 desc");
				pstmt = connection.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(pstmt, pStmtList);
				rset = pstmt.executeQuery();
				// rset.next() is evaluated first, so once the cap is reached one extra row is
				// advanced past; with maxEntries 0 no row is kept.
				while (rset.next() && entryNb<maxEntries) {
					ArrayList eachPendingTransaction = new ArrayList();

					// Each entry holds 12 items: an empty string, the tag, then columns 2 to 11;
					// bo_release_dttm is used only for sorting and is not stored.
					eachPendingTransaction.add("");
					eachPendingTransaction.add(rset.getString(1));//Product type
					String transactionvalue = "letter_of_credit";
					if (transactionvalue.equals(rset.getString(1))){
						lcCounter++;
					}else{
						siCounter++;
					}
					eachPendingTransaction.add(rset.getString(2));//ref_id
					eachPendingTransaction.add(rset.getString(3));//entity
					eachPendingTransaction.add(rset.getString(4));//Beneficiary Name

					eachPendingTransaction.add(rset.getString(5));//Currency Code
					eachPendingTransaction.add(rset.getBigDecimal(6));//Amount
					eachPendingTransaction.add(rset.getString(7));//TnxId
					eachPendingTransaction.add(rset.getString(8));//Product_code
					eachPendingTransaction.add(rset.getString(9));//Sub_product_code
					eachPendingTransaction.add(rset.getString(10));//Tnx_type_code
					eachPendingTransaction.add(rset.getTimestamp(11));//Inp_dttm

					pendingTransactionsList.add(eachPendingTransaction);
					entryNb++;
				}

			}

			return pendingTransactionsList;

		}catch(Exception e){

			// "??" marks a failure before any SQL was built, for example when getConnection fails.
			query = (query.length()==0)?query.append("??"):query;

			final String error = "Pending Transactions  List, Query : "+query.toString();
			// The GTPException is constructed, not thrown; callers get null instead of an
			// exception.
			new GTPException( data, error, e);
			return null;
		}finally{
			// Runs on every path; a failure while closing is reported the same way and does not
			// change the value returned.
			try {
				if(rset != null){
					rset.close();
				}
				if(pstmt != null){
					pstmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				new GTPException(data, "Error while releasing connection", exc);
			}
		}


	}



	/**
	 * Overrides the init method to read the permission required to see the content
	 * of the portlet.
	 * 
	 * The value of the permission key is stored in 
	 * the {@link #permission} attribute.
	 */
	@Override
	public void init() throws PortletException {

		// Null when the parameter is absent, which turns off the permission check in getContent.
		this.permission = getPortletConfig().getInitParameter(PERMISSION);

	}
}
