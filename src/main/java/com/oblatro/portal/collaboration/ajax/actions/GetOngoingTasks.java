/*
 * Lists the current user's tasks that are not yet performed, on transactions with status code '01'
 * or '02', and writes them as JSON into the template temp slot "xmlHttpRequestResponse". doPerform
 * builds one SELECT per eligible product, joining that product's transaction table to GTP_TASK and
 * GTP_TODO_LIST_PRODUCT_TNX under a shared WHERE clause, and chains these with UNION. A bind list
 * is filled in the same order as the placeholders appear. Company type "06" takes each product
 * that has no sub-products; other company types pass permission checks, per sub-product where a
 * product has them. Each row becomes a JSON record with an issuer label, a localized type and,
 * when the user may save that product, a relative screen URL.
 */
package com.oblatro.portal.collaboration.ajax.actions;

import com.oblatro.portal.collaboration.product.util.ProductFactory;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax action whose only entry point, doPerform, returns nothing. It leaves its result in the
 * template temp slot, as JSON bytes on success or the string "false" on failure.
 */
public class GetOngoingTasks extends AjaxAction {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(GetOngoingTasks.class);
    /**
     * Separates first and last name in the issuer label. It is an HTML entity, so the label is
     * HTML; the names themselves are passed through SecurityUtils.encodeHTML.
     */
    private static final String NBSP = "&nbsp;";
    /**
     * Value of the "option" link parameter, added only for draft or unsigned links on sub-products
     * PICO and PIDD.
     */
    private static final String OPTION_PI = "PI";

    /**
     * Convert a list into a string representation for a SQL query
     * @param subProducts The list of sub products
     * @return The string representation of the list
     */
    private static StringBuilder convertToQueryFormat(final List<String> subProducts)
    {
       // Builds a parenthesized list of single-quoted, comma-separated values; for example
       // ["A","B"] gives ('A','B'). An empty list would give "()", but the only caller passes a
       // list only when it is non-empty. The values are written inline, not bound.
       final StringBuilder whereInQuery = new StringBuilder();
       whereInQuery.append('(');
       for (int i = 0 ; i < subProducts.size(); i++)
       {
          whereInQuery.append('\'').append(subProducts.get(i)).append('\'');
          // Appends the comma after every element except the last.
          if (i != subProducts.size() - 1)
          {
             whereInQuery.append(',');
          }
       }
       whereInQuery.append(')');
       return whereInQuery;
    }

    @Override
    public void doPerform(final RunData data) throws Exception {
    	// Declared outside the try so the finally block can close the statement and release the
    	// connection.
    	Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // query collects the UNION of per-product subqueries. bindVariableList holds the values
        // for all its '?' placeholders, in placeholder order.
        final StringBuilder query = new StringBuilder();
        final List bindVariableList = new ArrayList();
        try
        {
           // Rows are read by column position later (1 to 15), and "order by 4" means ISSUE_DATE,
           // so this column order must not change.
           final StringBuilder selectColumns = new StringBuilder();
           selectColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
           selectColumns.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
           selectColumns.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
           selectColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, product.SUB_PRODUCT_CODE ");

           // Values for one copy of whereClause, in placeholder order: user id, company abbv name,
           // user id, company abbv name, company abbv name. They are appended once for each
           // subquery, because whereClause is repeated in each one.
           final List bindWhereClausevariableList = new ArrayList();

           final StringBuilder whereClause = new StringBuilder();
           whereClause.append(" where product.TNX_STAT_CODE in ('")
            .append("01")
            .append("','")
            .append("02")
            .append("') ");

           whereClause.append(" and task.PERFORMED = '").append("N").append("'");
           whereClause.append(" and todolistProduct.REF_ID = product.REF_ID");
           whereClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
           whereClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
           // Opens the OR group over task types. Each type matches the user on different columns.
           whereClause.append(" and (");

           // Type '01' tasks match on the issuing user, type '02' on the issuing company.
           whereClause.append("(task.TYPE = '01' and task.ISSUE_USER_ID = ?) or ");
           bindWhereClausevariableList.add(user.getId());

           whereClause.append("(task.TYPE = '02' and task.ISSUE_COMPANY_ABBV_NAME = ?) or ");
           bindWhereClausevariableList.add(user.getCompany_abbv_name());

           // Type '03' tasks match on destination, with the column depending on ASSIGNEE_TYPE:
           // user id for '01', company abbv name for '02' and '03'.
           whereClause.append("(task.TYPE = '03' and ");
           whereClause.append("(");
           whereClause.append(" (task.ASSIGNEE_TYPE = '").append("01").append("' and task.DEST_USER_ID = ?) or ");
           bindWhereClausevariableList.add(user.getId());
           whereClause.append("(task.ASSIGNEE_TYPE = '").append("02").append("' and task.DEST_COMPANY_ABBV_NAME = ?) or ");
           bindWhereClausevariableList.add(user.getCompany_abbv_name());
           whereClause.append("(task.ASSIGNEE_TYPE = '").append("03").append("' and task.DEST_COMPANY_ABBV_NAME = ?");
           bindWhereClausevariableList.add(user.getCompany_abbv_name());

           if ("06".equals(user.getCompanyType())) {
        	   whereClause.append("  and product.COMPANY_NAME = task.DEST_COMPANY_ABBV_NAME))))");
           }
           else {
        	   whereClause.append("))))");
           }

           // Stays true until a subquery is appended. It decides whether a " UNION " prefix is
           // needed, and later whether any query runs at all.
           boolean isFirstProduct = true;
           if ("06".equals(user.getCompanyType())) {
	           // Company type "06" path: uses the collaboration ProductFactory for the product
	           // list and table names, with no permission check. It keeps only products without
	           // sub-products that have a transaction table.
	           final Iterator i = ProductFactory.getAvailableProductsIterator();
	           while (i.hasNext()) {
	        	   final String productCode = (String) i.next();
	        	   final String counterpartyTablename = ProductFactory.getTransactionTableName(productCode);

	        	   if (com.oblatro.portal.product.util.builder.ProductFactory.getSubProductCode(productCode).isEmpty() && counterpartyTablename != null) {
                       // Is there somthing on the list before (UNION)
                       query.append(!isFirstProduct ? " UNION " : "");
                       isFirstProduct = false;
		        	   query.append(selectColumns);
		               query.append(" from ").append(counterpartyTablename).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
		               query.append(whereClause.toString()).append(" and product.PRODUCT_CODE = '").append(productCode).append("'");
		               // The whereClause values are added before any entity values, because in the
		               // SQL the whereClause placeholders come first.
		               bindVariableList.addAll(bindWhereClausevariableList);

		               if (user.hasEntities(productCode)) {
		            	   boolean isFirstEntity = true;;
		                   // Here the entity condition is added only when the user has entities
		                   // for the product; otherwise rows are not filtered by entity. Rows with
		                   // a null entity always pass.
		                   query.append(" and (product.entity is null or product.entity in ( ");
		                   final Iterator ite = user.getEntities(productCode).iterator();
		                   while (ite.hasNext()) {
		                	   if (!isFirstEntity) {
		                           query.append(",");
		                       }
		                       query.append("?");
		                       bindVariableList.add(((Entity)ite.next()).getAbbv_name().getValue());
		                       isFirstEntity = false;
		                   }
		                   query.append(")) ");
		               }
	        	   }
			}
           }
           else {
			// Other company types: uses the builder ProductFactory. A product without sub-products
			// needs a transaction table and product-level permission, checked against the user's
			// ACL, company type and entities.
			final Iterator i = com.oblatro.portal.product.util.builder.ProductFactory.getAvailableProductsIterator();
	    	// Loop on all products
		    while (i.hasNext()) {
		    	final String productCode = (String) i.next();
		    	// Get the transaction table name of the product
		        final String counterpartyTablename = com.oblatro.portal.product.util.builder.ProductFactory.getTransactionTableName(productCode);
		        // Check if the product has sub-products or is handled at product level
		        if (com.oblatro.portal.product.util.builder.ProductFactory.getSubProductCode(productCode).isEmpty()) {
		        	// The product is not checked at sub-product level and has a transaction table
		        	if (counterpartyTablename != null) {
		            	// Check using the security if at product level the user is allowed to work with that product
		            	// Only the product code and the company type are used in that situation
		            	if (GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl(), ((GTPUser)data.getUser()).getCompanyType(), productCode, null, ((GTPUser)data.getUser()).getEntities())) {
		            		// Is there somthing on the list before (UNION)
		                    query.append(!isFirstProduct ? " UNION " : "");
		                    isFirstProduct = false;
			        	    query.append(selectColumns);
			                query.append(" from ").append(counterpartyTablename).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
			                query.append(whereClause.toString()).append(" and product.PRODUCT_CODE = '").append(productCode).append("'");
			                bindVariableList.addAll(bindWhereClausevariableList);

			                // Unlike the "06" path, this entity group is always present. A user
			                // without entities for the product sees only rows whose entity is
			                // null.
			                query.append(" and (product.entity is null ");

			                if (user.hasEntities(productCode)) {
			             	    boolean isFirstEntity = true;
			                    query.append(" or product.entity in ( ");
			                    final Iterator ite = user.getEntities(productCode).iterator();
			                    while (ite.hasNext()) {
			                 	    if (!isFirstEntity) {
			                            query.append(",");
			                        }
			                        query.append("?");
			                        bindVariableList.add(((Entity)ite.next()).getAbbv_name().getValue());
			                        isFirstEntity = false;
			                    }
			                    query.append(") ");
			                }
			                query.append(") ");
		            	}
		            }
		        }
		        else {
		        	// Get at runtime the list of the authorised subproducts
		        	final List<String> subProducts = new ArrayList<String>();
		        	// Keeps each sub-product for which the user has permission under this product.
		        	for (final Iterator iterator = com.oblatro.portal.product.util.builder.ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();) {
		        		final String subProductCode = (String) iterator.next();
		        		if (GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl(), ((GTPUser)data.getUser()).getCompanyType(), productCode, subProductCode, ((GTPUser)data.getUser()).getEntities())) {
		        			subProducts.add(subProductCode);
		        		}
		        	}

		        	// If atleast one subproduct is ok, we build the query
		        	if (subProducts.size() > 0) {
		        		// A product with sub-products gets one subquery, limited to the permitted
		        		// sub-product codes through the inline IN list built by
		        		// convertToQueryFormat.
		        		query.append(!isFirstProduct ? " UNION " : "");
	                    isFirstProduct = false;
			        	query.append(selectColumns);
			        	query.append(" from ").append(counterpartyTablename).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
			        	query.append(whereClause.toString());
			        	// Only the chosen subproducts are added in the query
		            	query.append(" and (product.PRODUCT_CODE='").append(productCode).append("'").append(" and product.SUB_PRODUCT_CODE in ").append(convertToQueryFormat(subProducts)).append(")");
		                // Binds follow the same order as the no-sub-product case: whereClause
		                // values first, then entity values.
		                bindVariableList.addAll(bindWhereClausevariableList);

		                query.append(" and (product.entity is null ");

		                if (user.hasEntities(productCode)) {
		             	   boolean isFirstEntity = true;
		                   query.append(" or product.entity in ( ");
		                   final Iterator ite = user.getEntities(productCode).iterator();
		                   while (ite.hasNext()) {
		                	   if (!isFirstEntity) {
		                           query.append(",");
		                       }
		                       query.append("?");
		                       bindVariableList.add(((Entity)ite.next()).getAbbv_name().getValue());
		                       isFirstEntity = false;
		                   }
		                   query.append(") ");
		                }
		                query.append(") ");
		        	}
		        }
		    }
           }

           // Applies to the whole UNION and sorts every row by ISSUE_DATE, newest first.
           query.append(" order by 4 desc");
           // Get a db adapter
           final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
           // We need to execute the request really only if at least one part of the query is built
           if (!isFirstProduct) {
        	   con = PoolBrokerService.getConnection();
        	   // The SQL goes through the adapter's getQueryWithOuterJoins before it is prepared.
        	   stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
        	   // Binds bindVariableList to the '?' placeholders by position, so its order must
        	   // match the SQL text.
        	   Utils.bindValueToPreparedStatement(stmt, bindVariableList);
        	   rset = stmt.executeQuery();
           }

           final JSONObject json = new JSONObject();

           if (rset != null) {
        	   final List records =  new ArrayList();
        	   // Row counter used to make TASKID unique, because one reference can appear on
        	   // several rows. For example, reference R as the third row gives "R_2".
        	   int i = 0;
        	   while (rset.next()) {
        		   final String refId = rset.getString(1);
        		   final String tnxTypeCode = rset.getString(2);
        		   final String productCode = rset.getString(3);
        		   final Timestamp taskIssueDate = rset.getTimestamp(4);
        		   final String taskType = rset.getString(5);
        		   final String taskAssigneeType = rset.getString(6);
        		   final String issueUserFirstName = rset.getString(7);
        		   final String issueUserLastName = rset.getString(8);
        		   // Columns 9 and 10 (issuer user id and company abbv name) are selected but not
        		   // read here.
        		   final String issueCompanyName = rset.getString(11);
        		   final String tnxStatCode = rset.getString(12);
        		   final String tnxId = rset.getString(13);
        		   final String description = rset.getString(14);
        		   final String subProductCode = rset.getString(15);

        		   // Turns the transaction type code into its label through code table "N002", in
        		   // the user's language.
        		   final String nameTTC = Localization.getDecode(language, "N002", tnxTypeCode);

        		   RequestParametersSet paramsRefIdSet = null;
        		   // Status '01' or '02' for company type "06", or for type "03" with a product in
        		   // FSCM_PRODUCTS_LIST, gives a TASKS_MONITORING link. The first two branches
        		   // build the same parameter set.
        		   if (("01".equals(tnxStatCode))
        				   && ("06".equals(user.getCompanyType()) ||
        						   ("03".equals(user.getCompanyType()) && DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode)))) {
        			   paramsRefIdSet = new RequestParametersSet()
        			       .add(new RequestParameter("referenceid", refId))
        			       .add(new RequestParameter("tnxid", tnxId))
        			       .add(new RequestParameter("productcode", productCode))
        			       .add(new RequestParameter("operation", "TASKS_MONITORING"))
   				           .add(new RequestParameter("tnxtype", tnxTypeCode));
        		   }
        		   else if (("02".equals(tnxStatCode))
        				   && ("06".equals(user.getCompanyType()) ||
        						   ("03".equals(user.getCompanyType()) && DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode)))) {
        			   paramsRefIdSet = new RequestParametersSet()
        			       .add(new RequestParameter("referenceid", refId))
        			       .add(new RequestParameter("tnxid", tnxId))
        			       .add(new RequestParameter("productcode", productCode))
        			       .add(new RequestParameter("operation", "TASKS_MONITORING"))
   				           .add(new RequestParameter("tnxtype", tnxTypeCode));
        		   }
        		   else if ("01".equals(tnxStatCode) && "03".equals(user.getCompanyType())) {
        			   paramsRefIdSet = new RequestParametersSet()
               			   .add(new RequestParameter("referenceid", refId))
               			   .add(new RequestParameter("tnxid", tnxId))
               			   .add(new RequestParameter("tnxtype", tnxTypeCode))
               			   .add(new RequestParameter("mode", "DRAFT"));
        			   // Only sub-products PICO and PIDD carry option=PI on the draft link.
        			   if ("PICO".equals(subProductCode) || "PIDD".equals(subProductCode)) {
            			   paramsRefIdSet.add(new RequestParameter("option", OPTION_PI));
            		   }
        		   }
        		   else if ("02".equals(tnxStatCode) && "03".equals(user.getCompanyType())) {
        			   paramsRefIdSet = new RequestParametersSet()
               			   .add(new RequestParameter("referenceid", refId))
               			   .add(new RequestParameter("tnxid", tnxId))
               			   .add(new RequestParameter("tnxtype", tnxTypeCode))
               			   .add(new RequestParameter("mode", "UNSIGNED"));
        			   // Same PI option rule as the draft link, applied to the unsigned link.
        			   if ("PICO".equals(subProductCode) || "PIDD".equals(subProductCode)) {
            			   paramsRefIdSet.add(new RequestParameter("option", OPTION_PI));
            		   }
        		   }

        		   // Issuer label by task type: '01' gives the localized "YOU"; '02' gives
        		   // first&nbsp;last name; '03' gives the name for assignee type '01' and the
        		   // company name otherwise. Any other type leaves it empty.
        		   String issuer = "";
        		   if ("01".equals(taskType)) {
        			   issuer = Localization.getString(language, "YOU");
        		   }
        		   else if ("02".equals(taskType)) {
        			   issuer = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(issueUserFirstName))).append(NBSP).append(SecurityUtils.encodeHTML(issueUserLastName)).toString();
        		   }
        		   else if ("03".equals(taskType)) {
        			   if ("01".equals(taskAssigneeType)) {
        				   issuer = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(issueUserFirstName))).append(NBSP).append(SecurityUtils.encodeHTML(issueUserLastName)).toString();
        			   }
        			   else {
        				   issuer = SecurityUtils.encodeHTML(issueCompanyName);
        			   }
        		   }

        		   // Creates a record with the datas gathered in order to feed the JSONArray
        		   final JSONObject task = new JSONObject();
        		   // Unique record key made of the reference plus the row counter. The response's
        		   // "identity" field names it.
        		   task.put("TASKID", new StringBuilder(String.valueOf(refId)).append("_").append(i).toString());
        		   task.put("REFERENCEID", refId);
        		   task.put("TNXID", tnxId);
        		   task.put("PRODUCTCODE", productCode);
        		   task.put("TNXTYPE", tnxTypeCode);
        		   task.put("TYPE", nameTTC);
        		   // The issue date is formatted by ConvertTools.normalizeXML using the run data.
        		   task.put("DATE", ConvertTools.normalizeXML(taskIssueDate,data));
                   task.put("ISSUER", issuer);
                   task.put("DESCRIPTION", description);
                   String screen = null;
                   // Uses the same condition as the monitoring links and sends those users to
                   // MessageCenterScreen. Others get a technical resource keyed by product, or by
                   // product and sub-product, for example "P_S_SCREEN".
                   if ("06".equals(user.getCompanyType()) || ("03".equals(user.getCompanyType()) && DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode))) {
                	   screen = "MessageCenterScreen";
                   }
                   else {
                	   if (StringUtils.isEmpty(subProductCode)) {
                           screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                       } else {
                           screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_" + subProductCode
                               + "_SCREEN");
                       }
                   }

                   // When the sub-product key has no resource, falls back to the product-level key
                   // "P_SCREEN".
                   if (screen == null) {
                       screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                   }

                   // Name of the save permission: product P with sub-product S gives "p_s_save"; a
                   // null sub-product gives "p_save".
                   String save_perm = "";
                   if (subProductCode != null)
                   {
                       save_perm = productCode.toLowerCase() + "_" + subProductCode.toLowerCase() + "_save";
                   }
                   else
                   {
                       save_perm = productCode.toLowerCase() + "_save";
                   }
                   // Bank users skip the save-permission check and always get the link.
                   final boolean isBankUser = GTPSecurity.isBank(data);
                   boolean userPermission = true;
                   if (StringUtils.isNotBlank(save_perm) && !isBankUser)
                   {
                       userPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), save_perm,
                                 ((GTPUser) data.getUser()).getEntities()) ;
                   }
                   // Without save permission the record has no SCREEN key, so the client receives
                   // the task without a link.
                   if (userPermission)
                   {
                	   task.put("SCREEN", AnchorBuilder.getRelativeURL(screen, paramsRefIdSet));
                   }
                   // Add the record to the array
                   records.add(task);

                   i++;
        	   }
               // The response holds numRows, identity (the key field name) and items, which keeps
               // the records in query order.
               final int numRows = records.size();
               json.put("numRows", numRows);
               json.put("identity", "TASKID");
               final JSONArray items = new JSONArray();
               for (i=0; i<numRows; i++) {
            	   final JSONObject task = (JSONObject) records.get(i);
            	   items.put(task);
            	}
               json.put("items", items);
        	   // Reached only after every row has been read.
        	   rset.close();
           }
           // The response is stored as UTF-8 bytes of the JSON text.
           data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
        }
        catch (final Exception e)
        {
            LOG.error("GetOngoingTasks", e);
            // On any failure in building, running or reading the query, the slot holds the string
            // "false" instead of JSON bytes.
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
        }
        finally
        {
        	// Runs on success and on failure. A close error is only logged, so the connection is
        	// still released after it.
        	if (stmt != null) {
            	try {
            		stmt.close();
            	}
            	catch (final Exception e) {
            		LOG.error("errror in releasing resource", e);
            	}
            }
            // Called even when no query ran and con is still null; any exception here is logged
            // rather than thrown.
            try {
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e) {
				LOG.error("errror in releasing resource", e);
			}
        }
    }
}
