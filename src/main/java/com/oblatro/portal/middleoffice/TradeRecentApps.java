/*
 * Renders a portlet listing the most recently released trade transactions across products for the
 * user's company. recentApps builds one SELECT per product for which the user holds a tradeadmin
 * permission, joins them with UNION and sorts them by release time. It runs the query on a pooled
 * connection and turns at most max_apps rows into a striped HTML table whose reference cells link
 * to TradeAdminScreen. getContent delegates to recentApps. buildAnchorSort builds sort links from
 * the request parameters that recentApps last stored in an instance field, so it reflects
 * whichever request ran recentApps most recently.
 */
package com.oblatro.portal.middleoffice;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

/**
 * Trade Recent Applications Portlet
 * 
 */
public class TradeRecentApps extends GTPRootPortlet {

	/** Init parameter giving the maximum number of applications to display. */
	public static final String MAX_APPS = "max_apps";

	/** Order Query */
	public static final String ORDER_PRODUCT = "RELEASE_DTTM DESC";

	/** Union between SELECT statments */
	private static final String UNION = " UNION ";
	
	/** Request parameters to keep for the links of this portlet */
    private RequestParametersSet CURRENT_REQPARAMSET = new RequestParametersSet();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public A buildAnchorSort(String menuText, RunData data, String orderCol, String orderType)
    {
    	// A fresh set is filled on each call so the added order parameters never leak into the
    	// shared CURRENT_REQPARAMSET. That field holds whatever the last recentApps call stored,
    	// or stays empty if recentApps has not run yet.
    	RequestParametersSet requestParametersSet = new RequestParametersSet();
    	
    	if (CURRENT_REQPARAMSET != null)
    	{
        	Iterator i = CURRENT_REQPARAMSET.iterator();
        	while (i.hasNext())
        	{
        		requestParametersSet.add((RequestParameter) i.next());
        	}
    	}		
		
		// Order column and type are appended only when non-null and non-empty, so a link built
		// with ("", "") carries just the kept request parameters.
		if(orderCol != null && !"".equals(orderCol))
		{
			requestParametersSet.add(new RequestParameter("order_col", orderCol));
		}
		
		if(orderType != null && !"".equals(orderType))
		{
			requestParametersSet.add(new RequestParameter("order_type", orderType));
		}
		
    	// Sort links use GET, while the per-row reference links in recentApps use POST.
    	A resultAnchor = AnchorBuilder.newGETAnchor(menuText, "TradeAdminScreen", requestParametersSet);
    	return resultAnchor;
    }
    
	/**
	 * Get the html content.
	 * 
	 * @param data
	 *            Rundata
	 * @return HTML (ECS) containing Recent Applications.
	 */
	@Override
	public ConcreteElement getContent(RunData data) {
		// This container is returned unchanged if recentApps throws, so a failure shows an empty
		// portlet. If recentApps returns null because the user has no product access, that null is
		// returned instead.
		ElementContainer ec = new ElementContainer();
		try {
			ec = recentApps(data);
		} catch (Exception e) {
			// The exception object is built from the run data and the portlet label only; its
			// result is not used for the content.
			new GTPException(data, "TradeRecentApps", e);
		}
		return ec;
	}

	/**
	 * Init.
	 * 
	 * @throws PortletException
	 *             exception
	 */
	@Override
	public void init() throws PortletException {
		// nothing to initialise
	}
	

	/**
	 * Get Recent Application.
	 * 
	 * @param data
	 *            Rundata
	 * @return Recent Application, or null when the user has access to no product
	 * @throws Exception
	 *             exception
	 */
	public ElementContainer recentApps(RunData data) throws Exception {

		// The user's language drives every localized header, transaction-type decode and amount
		// format below.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		Table top_table = null;
		Table list_table = null;

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		// Stays true until the first permitted product appends its SELECT. Each later SELECT is
		// then prefixed with UNION, and a value still true after all checks means no product was
		// permitted.
		boolean isFirstProduct=Boolean.TRUE;
		try {
			// Outer one-cell table with no padding that wraps list_table once all rows are added.
			top_table = new Table().setBgColor(
					COLOR_BORDER_LIST)
					.setCellPadding("0").setCellSpacing("0").setBorder("0")
					.setWidth("100%");
			
			// With cell spacing 1, the COLOR_BORDER_LIST background shows between the row-coloured
			// cells.
			list_table = new Table().setBgColor(
					COLOR_BORDER_LIST)
					.setCellPadding("3").setCellSpacing("1").setBorder("0")
					.setWidth("100%");
			// Holds the header row first, then one row per result, in the column order
			// REFERENCEID, COMPANY, TYPE, CURCODE, AMOUNT, RELEASE_DTTM.
			TBody list = new TBody();


			// Stored before any links are built, so buildAnchorSort afterwards copies this
			// request's parameters.
			CURRENT_REQPARAMSET = this.initReqParamSet(data);

			// title
			list.addElement(new TR().setBgColor(
					COLOR_ROW_LIST_TITLE).addElement(
					new TD()
							.setAlign("center")
							.setWidth("15%")
							.setNoWrap(true)
							.addElement(
									new Font().addElement(
											"&nbsp;"
													+ Localization
															.getGTPString(language,
																	"REFERENCEID")
													+ "&nbsp;").setStyle(
											"font-size: 8pt"))).addElement(
					new TD()
							.setAlign("center")
							.setWidth("35%")
							.setNoWrap(true)
							.addElement(
									new Font().addElement(
											"&nbsp;"
													+ Localization
															.getGTPString(language,
																	"COMPANY")
													+ "&nbsp;").setStyle(
											"font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("10%")
									.setNoWrap(true)
									.addElement(
											new Font().addElement(
													"&nbsp;"
															+ Localization
																	.getGTPString(
																			language,
																			"TYPE")
															+ "&nbsp;")
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("5%")
									.setNoWrap(true)
									.addElement(
											new Font().addElement(
													"&nbsp;"
															+ Localization
																	.getGTPString(
																			language,
																			"CURCODE")
															+ "&nbsp;")
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("15%")
									.setNoWrap(true)
									.addElement(
											new Font().addElement(
													"&nbsp;"
															+ Localization
																	.getGTPString(
																			language,
																			"AMOUNT")
															+ "&nbsp;")
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("15%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													"&nbsp;"
															+ Localization.getGTPString(language, "RELEASE_DTTM")
															+ "&nbsp;")
													.setStyle("font-size: 8pt")))
										);
										

			// Initialize our where Clauses	
            // We will process only the released transactions
            StringBuilder whereClause = new StringBuilder();
            // Shared by every product SELECT. It fixes the two status codes, joins each product
            // table a to GTP_PRODUCT_BANK_TNX b on ref_id and tnx_id, then to GTP_COMPANY c on
            // abbv_name, and keeps only the current user's company.
            whereClause.append(" where a.tnx_stat_code = '")
	            .append("03")
	            .append("' and a.prod_stat_code = '")
	            .append("02")
	            .append("' ");
            whereClause.append(" and a.ref_id = b.ref_id and a.tnx_id = b.tnx_id ")
            .append(" and b.abbv_name = c.abbv_name and c.company_id = ")
            .append(user.getCompanyId());		
           
		 
            // Each product block is guarded by its own permission, checked against the user's ACL
            // and entities. All blocks select nine columns in the same order so the UNION lines
            // up: the product's currency column is always fifth and release_dttm seventh.
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_lc_access", ((GTPUser)data.getUser()).getEntities())) {

		    	// For a user with only LC and BG access the text becomes "Select ... LC ... UNION
		    	// Select ... BG ... order by 7 desc".
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;
            	
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.lc_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_LC_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='")
						.append("LC").append("'");
            }

            // Unlike the LC block, this SELECT appends no role_code or product_code condition
            // beyond the shared where clause.
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_sg_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;
    
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.sg_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_SG_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString());
            }
			
            // As for SG, only the shared where clause filters this SELECT.
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_li_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;
    
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.li_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_LI_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString());
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_tf_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;
    
				// The currency comes from fin_cur_code here, still in fifth position.
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.fin_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_TF_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='")
						.append("TF").append("'");
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_el_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;
    
				// EL rows read lc_cur_code from the EL table and use role code 02 instead of 01.
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.lc_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_EL_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("02").append("'")
						.append(" and a.product_code='")
						.append("EL").append("'");
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_bg_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.bg_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_BG_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("09").append("'")
						.append(" and a.product_code='")
						.append("BG").append("'");
                
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_ec_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.ec_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_EC_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("06").append("'")
						.append(" and a.product_code='")
						.append("EC").append("'");
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_ic_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.ic_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_IC_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("08").append("'")
						.append(" and a.product_code='")
						.append("IC").append("'");
            }
            
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_ir_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.ir_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_IR_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("08").append("'")
						.append(" and a.product_code='")
						.append("IR").append("'");
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_si_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				// SI rows come from the LC table and are told apart from LC rows only by
				// product_code 'SI'.
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.lc_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_LC_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='")
						.append("SI").append("'");
            }

            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_sr_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    

				// SR rows come from the EL table and are told apart from EL rows by product_code
				// 'SR'.
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.lc_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_EL_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("02").append("'")
						.append(" and a.product_code='")
						.append("SR").append("'");
            }


            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_ft_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    
    
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.ft_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_FT_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='").append("FT").append("'");
            }
                        
            /* DM: only the released transactions of type 18 */
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_dm_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    
    
				// Besides the product filters, DM rows are restricted to transaction type 18.
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.tnx_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_DM_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='").append("DM").append("'")
						.append(" and a.tnx_type_code='").append("18").append("'");
            }
            
			if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "tradeadmin_ls_access", ((GTPUser)data.getUser()).getEntities())) {
		    	if(!isFirstProduct)
		    	{
		    		query.append(UNION);
		    	}
		    	isFirstProduct=Boolean.FALSE;    
    
				query.append(" Select a.ref_id, a.company_name, a.tnx_type_code, a.sub_tnx_type_code, a.ls_cur_code, a.tnx_amt, ");
				query.append(" a.release_dttm, a.tnx_id, a.product_code ");
				query.append(" from GTP_PRODUCT_LS_TNX a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
				query.append(whereClause.toString())
						.append(" and b.role_code ='").append("01").append("'")
						.append(" and a.product_code='").append("LS")
						.append("'");
            }
            
            // Sorts the whole union by its seventh column, release_dttm, newest first. Plain UNION
            // also drops rows that are identical in all nine columns.
            query.append(" order by 7 desc");

			boolean modulo = true;
			String color;

			// max entries to display
			String max_param = getPortletConfig().getInitParameter(MAX_APPS);			
			// No init parameter gives 5 rows; "10" gives 10. A non-numeric value throws
			// NumberFormatException, which the catch below turns into the error element.
			int max_entries = (max_param == null ? 5 : Integer.parseInt(max_param));
			
			//We exit before creating the connection if there are no products...
			if(isFirstProduct)
			{
				// The finally block still runs on this return, with stmt and con both null.
				return null;
			}

			// Taken only once at least one SELECT exists; it is handed back to the pool in the
			// finally block.
			con = PoolBrokerService.getConnection();

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());


			// rset.next() is tested before the count, so with max_entries 5 at most five rows are
			// rendered, and fewer when the query returns fewer.
			for (int i = 0; rset.next() && i < max_entries; i++) {
				String refId = rset.getString(1);
				String companyName = rset.getString(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				// A null currency is shown as a non-breaking space so the cell is not empty. The
				// raw value is passed to the amount formatter.
				final String curCode = rset.getString(5);
				BigDecimal tnxAmt = rset.getBigDecimal(6);
				Timestamp releaseDate = rset.getTimestamp(7);
				String tnxId = rset.getString(8);
				final String productCode = rset.getString(9);

				// Rows alternate colours: the first uses COLOR_BG_LIST1, the second
				// COLOR_BG_LIST2, the third LIST1 again.
				color = modulo ? COLOR_BG_LIST1
						: COLOR_BG_LIST2;

				modulo = !modulo;

				// gets the description of the transaction type
				String nameTTC = Localization.getDecode(language, "N002", tnxTypeCode);
				// The sub-type is decoded only when present, so the type cell shows "type&nbsp;"
				// followed by an empty sub-type when there is none.
				String nameSTTC = "";
				if (subTnxTypeCode != null && !"".equals(subTnxTypeCode)) {
					nameSTTC = Localization.getDecode(language, "N003", subTnxTypeCode);
				}
				// Identifies the clicked row by product, reference and transaction id, with fixed
				// operation and option values for the target screen.
				final RequestParametersSet paramsRefIdSet = new RequestParametersSet()
				    .add(new RequestParameter("productcode", productCode))
					.add(new RequestParameter("referenceid", refId))
					.add(new RequestParameter("tnxid", tnxId))
					.add(new RequestParameter("operation",   "CREATE_REPORTING"))
					.add(new RequestParameter("option",      "SCRATCH"))
					;	
				
				// Created with empty text; the encoded reference id is added into it below, so the
				// reference itself is the link.
				final A anchorRefIdRecord = AnchorBuilder.newPOSTAnchor("", "TradeAdminScreen", paramsRefIdSet);
		
				// Text read from the database is passed through SecurityUtils.encodeHTML before
				// display. Amount and date are formatted by ConvertTools using the currency, the
				// language and the run data.
				list.addElement(new TR().setBgColor(color)
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(anchorRefIdRecord.addElement(new Font()
												.addElement(SecurityUtils.encodeHTML(refId)).setStyle("font-size: 8pt"))))
						.addElement(
								new TD().setAlign("left").setNoWrap(true).addElement(
										new Font().addElement(
												SecurityUtils.encodeHTML(companyName))
												.setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true).addElement(
										new Font().addElement(
												SecurityUtils.encodeHTML(nameTTC)).addElement("&nbsp;")
												.addElement(nameSTTC).setStyle(
														"font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true).addElement(
										new Font().addElement(curCode != null ? SecurityUtils.encodeHTML(curCode) : "&nbsp;")
												.setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("right").setNoWrap(true).addElement(
										new Font().addElement(
												ConvertTools.normalizeXML(
														tnxAmt,
														curCode,((GTPUser) data.getUser()).getLanguage()
														))
										.setStyle("font-size: 8pt")))
						.addElement(
								new TD()
										.setAlign("center")
										.setNoWrap(true)
										.addElement(
												new Font().addElement(ConvertTools.normalizeXML(
														releaseDate, data)))
										.setStyle("font-size: 8pt")));
			}

			// The filled body goes into the bordered list table, which sits in the single cell of
			// top_table.
			list_table.addElement(list);
			top_table.addElement(new TBody()
					.addElement(new TR()
							.addElement(new TD()
									.addElement(list_table))));

			rset.close();

		} catch (Exception e) {
			// A failure before any SELECT was appended leaves the builder empty, so the message
			// shows "No Statement" instead of blank SQL text.
			if(query.length()==0)
			{
				query=new StringBuilder("No Statement");
			}
			// The message carries the full SQL text, and the returned element replaces the table
			// with the localized ERROR_MSG_GLOGAL_LIST message.
			GTPException gtpException = new GTPException(data, "Recent Apps "+query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally 
		{ 
			// stmt is null when the method fails or returns before createStatement, so it is
			// closed only if it was created.
			if (stmt != null) 
			{
				try 
				{
					stmt.close();
				} 
				catch (Exception exc) 
				{ 
					GTPException.log("Error in closing resource", exc);
				}
			}
			try 
			{
				// Called on every exit path, including the early null return and the error return;
				// any exception here is logged, not rethrown.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) 
			{ 
				GTPException.log("Error in closing resource", exc);
			}
		}
		// Reached only on success, since the catch returns. The portlet content is an empty
		// paragraph followed by the table.
		root.addElement(new P());
		root.addElement(top_table);

		return root;
	}

}
