package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet builds JSON grid data (identifier, label, items) for the authorisation matrix, bank
 * account and bank authentication lists. Each item includes action links limited by the user's
 * permissions.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory
   .getLogger(BSFCustomerEntitiesListMCPortlet.class);
   
   private static String SCREEN_NAME = ""; 
   
   /**
    * Lists the authorisation matrices of the user's company with their concatenated roles, limit
    * amount and currency. The list can be narrowed by a product code prefix and sorted by a
    * request-supplied column and direction.
    */
   public JSONObject getAuthorizationJSON(RunData data){
      GTPUser user = (GTPUser)data.getUser();
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      String language = user.getLanguage();
      String orderCol = data.getParameters().getString("order_col");
      String orderType = data.getParameters().getString("order_type");
      String searchProductCode = data.getParameters().getString("product_code");
      // only plain column names and sort directions go into the query
      if (orderCol != null && !orderCol.matches("[\\w.]+")){
         orderCol = null;
      }
      if (orderType != null && !orderType.matches("(?i)asc|desc")){
         orderType = null;
      }
      JSONObject jsonData = new JSONObject();
      
      try {
        con = PoolBrokerService.getConnection();
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
        query = new StringBuilder();
        query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
             .append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
             .append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
       query.append(" from ").append("GTP_MATRIX").append(" matrix, ")
             .append("GTP_MATRIX_ROLE")
             .append(" level1, ")
             .append("GTP_ROLE")
             .append(" role ");
       query.append(" where matrix.company_id = ").append(user.getCompanyId())
             .append(" and matrix.matrix_id = level1.matrix_id ")
             .append(" and level1.role_id = role.role_id");
        
       if (StringUtils.isNotEmpty(searchProductCode)) {
          // The search is case-insensitive and a prefix match. '*' becomes '%' and a trailing '%'
          // is added, so "lc*" becomes LIKE 'LC%%'. The value goes through prepareStringForQuery
          // before it is put inside the quoted literal.
          query.append(" and UPPER(matrix.product_code) like '");
          query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*','%').toUpperCase()));
          query.append("%' ");
       }

       if (StringUtils.isNotEmpty(orderCol)){
          query.append(" order by ");
          query.append(orderCol);
       }
       if (StringUtils.isNotEmpty(orderType)){
          query.append(" ");
          query.append(orderType);
       }

       // default order for merging the results
       if (StringUtils.isEmpty(orderCol) && StringUtils.isEmpty(orderType)){
          // The columns are referenced by position: 4 is lmt_amt, 1 is matrix_id and 11 is
          // order_number. Within one matrix the roles therefore arrive in order_number order,
          // which the arrow-joined list relies on.
          query.append(" order by 4, 1, 11  asc ");
       }

       stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

       // The adapter rewrites the query for the outer-join syntax of the connected database before
       // it runs.
       rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
       // Permissions are checked once with a wildcard feature id and apply to every row. The sets
       // are rebuilt per row with the real id only to build the links.
       RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));
       
       RequestParametersSet paramsDeleteSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DELETE_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));
        
       boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
                .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
        
       boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
                .getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

       // The grid identifies items by the "ID" key that each item carries.
       jsonData.put("identifier", "ID");
       jsonData.put("label", "ID");
       JSONArray arr = new JSONArray();
       
       // Rows of one matrix are folded into a single grid item. The inner loop reads ahead while
       // the matrix id stays the same and appends each role name. This only groups correctly when
       // all rows of a matrix come next to each other in the result set. A caller-supplied order
       // column that does not keep them together yields several items for the same matrix.
       while (rset.next()){
          Integer matrixId = new Integer(rset.getInt(1));
          String productCode = rset.getString(2);
          String isoCode = rset.getString(3);
          BigDecimal lmtAmt = rset.getBigDecimal(4);
          String tnxTypeCode = rset.getString(5);
          rset.getString(6);//entity
          String sequential = rset.getString(9);
          String roles = rset.getString(12);
          String separator = ",  ";
          // A sequential matrix joins its roles with an arrow, for example "A  =>  B", instead of
          // "A,  B", so the grid shows the order of approval.
          if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
             separator = "  =>  ";
          }
          while (rset.next()){
             if (rset.getInt(1) == Integer.parseInt(matrixId.toString())){
                roles += separator + rset.getString(12);
             }else{
                break;
             }
          }
         // When the inner loop stopped on a row of the next matrix, step back one row so the outer
         // next() lands on that row again and it is not skipped. When the rows ran out, the cursor
         // is after the last row and stays there. This is why the statement is opened
         // scroll-insensitive.
         if ( !(rset.isAfterLast()) && !(rset.isFirst()) && (rset.getInt(1) != Integer.parseInt(matrixId.toString()))){
             rset.previous();
          }

          IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
          aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
          aModify.setClass("gridItemEdit");          
          paramsModifySet = new RequestParametersSet()
             .add(new RequestParameter("operation","MODIFY_FEATURES"))
             .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
             .add(new RequestParameter("featureid", matrixId.toString()));
          A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
          
          IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
          aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
          aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
          
          paramsDeleteSet = new RequestParametersSet()
             .add(new RequestParameter("operation","DELETE_FEATURES"))
             .add(new RequestParameter("option","AUTHORISATION_MAINTENANCE"))
             .add(new RequestParameter("featureid", matrixId.toString()));

          StringBuilder messageDelete = new StringBuilder();
          if (tnxTypeCode != null){
          	messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
          }
          // The confirmation text reads "type / product / roles". The type part is left out when
          // the transaction type is null. The text is passed through filterString because it is
          // placed inside a single-quoted JavaScript string.
          messageDelete.append(productCode).append(" / ").append(roles);
           A anchorDelete = new A()
            .setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(messageDelete.toString())
                  + "'," + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
            .addElement(aDelete);
           StringBuilder actions = new StringBuilder();

           // A row the user may neither modify nor delete is still listed, with an empty ACTION
           // value.
           if (canModify){
              actions.append(anchorModify);
           }

           if (canDelete){
              actions.append(anchorDelete);
           }
           Map extraJSONProperties = new HashMap();
           extraJSONProperties.put("ID", matrixId);
           extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
           extraJSONProperties.put("PRODUCTCODE", productCode);
           extraJSONProperties.put("ROLE", roles);
           extraJSONProperties.put("CURCODE", isoCode);
           extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
           extraJSONProperties.put("ACTION", actions.toString());
           arr.put(JSONUtils.toJSON(extraJSONProperties));
       }
       jsonData.put("items",arr);
      }catch(Exception e){
         // An empty query is shown as "??" in the error text, so the message never carries an
         // empty pair of brackets.
         query = (query.length()==0) ? query.append("??"): query;
         String error = new StringBuilder("Change Authorisation (").append(query.toString()).append(").").toString();
         LOG.error("Change Authorisation", e);
         GTPException exception = new GTPException(data, error, e);
         // On failure the error is logged and rendered, and the method still returns the JSON
         // object. That object may lack the "items" key or be empty.
         exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }finally{
         // Connection, statement and result set are released on every path, including after a
         // failure.
         Utils.closeResources(con, stmt, rset);
      }
      return jsonData;
   }
   
   /**
    * Lists the branches of the user's bank, including the bank itself, sorted ascending by
    * abbreviated name. The list is narrowed by the optional abbv_name and name request parameters.
    */
   public JSONObject getBankAccountJSON(RunData data)
   {
   	GTPUser user = (GTPUser) data.getUser();
   	String language = user.getLanguage();
   	// Kept so the delete check below can compare each branch id against the user's own company id
   	// as a string.
   	BigDecimal companyId = new BigDecimal(user.getCompanyId());
   	
	String searchAbbvName = data.getParameters().getString("abbv_name");
	String searchName = data.getParameters().getString("name");
   	
	JSONObject companiesJson = new JSONObject();
   	try
   	{
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         comparator.setComparatorField("ABBV_NAME");
         CompanySet customers = null;

   		// Get the current bank
   		GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
   		// Get the bank's branches
   		customers = GTPSecurity.getBranchList(currentBank, comparator);
   		// Filters are applied to the fetched set. When both parameters are given, a company must
   		// pass both.
   		if (searchAbbvName != null && !"".equals(searchAbbvName))
   		{
   			customers.filter("ABBV_NAME", searchAbbvName);
   		}
   		if (searchName != null && !"".equals(searchName))
   		{
   			customers.filter("NAME", searchName);
   		}
	    RequestParametersSet paramsModifySet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "MODIFY_FEATURES"))
	        .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	        .add(new RequestParameter("featureid", "%"));
	     
	     RequestParametersSet paramsDetailSet = new RequestParametersSet()
	         .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
	         .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	         .add(new RequestParameter("featureid", "%"));
	     
	     RequestParametersSet paramsDeleteSet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "DELETE_FEATURES"))
	        .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	        .add(new RequestParameter("featureid", "%"));
	     
	     boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
	        
	        boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
	       
	        boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
	        
	        companiesJson.put("identifier", "ID");
	        companiesJson.put("label", "NAME");
	        JSONArray companiesArr = new JSONArray();
	        for (Iterator itr = customers.elements(); itr.hasNext();)
	     	 {
	     		GTPCompany tmpBank = (GTPCompany) itr.next();
	     		String abbvName = tmpBank.getAbbv_name();
	 			String name = tmpBank.getName();
	 			String bankId = tmpBank.getIdAsString();
	 			String typeBank = tmpBank.getType();
	 	        
	 			IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
	 			.setBorder(0);
	 			aModify.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_MODIFY"));
	 			aModify.setClass("gridItemEdit");
	 			
	 			// The feature id in the links is the HTML-encoded abbreviated name, not the
	 			// numeric company id.
	 			paramsModifySet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "MODIFY_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			
	 			A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
	 			paramsModifySet);
	 	        
	 			IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
	 			.setBorder(0);
	 			aDelete.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_DELETE"));
	 			aDelete.setAlt(Localization.getGTPString(language,
	 			"ACTION_USER_DELETE"));
	 			
	 			paramsDeleteSet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "DELETE_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			A anchorDelete = new A()
	 			.setHref(
	 			"javascript:oblatro.confirmDelete('"
	 			+ ConvertTools.filterString(name)
	 			+ "',"
	 			+ AnchorBuilder.newPOSTArguments(
	 			SCREEN_NAME, paramsDeleteSet) + ')')
	 			.addElement(aDelete);
	 	        
	 			IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
	 			.setBorder(0);
	 			aDetails.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_DISPLAY"));
	 			
	 			paramsDetailSet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "DISPLAY_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			
	 			A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
	 			paramsDetailSet);
	 	        
	 			StringBuilder actions = new StringBuilder();
	 	        if (canModify){
	 	           actions.append(anchorModify);
	 	        }
	 	        // Delete is offered only for companies of type "01" and never for the user's own
	 	        // company, even when the user holds the delete permission.
	 	        if (canDelete && "01".equals(typeBank) && !bankId.equals(companyId.toString())){
	 	           actions.append(anchorDelete);
	 	        }
	 	        if (canDisplay){
	 	           actions.append(anchorDisplay);
	 	        }
	 	        Map extraJSONProperties = new HashMap();
	 	        extraJSONProperties.put("ACTION", actions.toString());
	 	        extraJSONProperties.put("ID", bankId);
	 	        // Each item is the company's own properties plus ACTION and ID, and the grid
	 	        // identifies items by ID.
	 	        JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
	 	        companiesArr.put(tmpCompanyJSONObj);
	     	 }
	        companiesJson.put("items", companiesArr);
	 
	     }catch(Exception e){
	        // The failure is logged and rendered, and the JSON object is still returned without
	        // "items" when the failure came before that key was set.
	        LOG.error("Change Bank Account", e);
	        GTPException exception = new GTPException(data, "Change Bank Account", e);
	        exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
	     }
	     return companiesJson;
   }
   
   
   /**
    * Lists the branches of the user's bank for authentication maintenance, sorted by abbreviated
    * name. Only a modify link is offered.
    */
   public JSONObject getBankAuthenticationJSON(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchName = data.getParameters().getString("name");
      JSONObject companiesJson = new JSONObject();
      
      try
      {
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         comparator.setComparatorField("ABBV_NAME");
         CompanySet customers = null;
         // Get the current bank
         GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         // Get the bank's branches, without the bank itself
         customers = GTPSecurity.getBranchList(currentBank, comparator);
         // Removal happens before filtering, so the search parameters can never bring the bank
         // back into the list.
         customers.remove(currentBank);
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            customers.filter("ABBV_NAME", searchAbbvName);
         }
         if (searchName != null && !"".equals(searchName))
         {
            customers.filter("NAME", searchName);
         }
         
         RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));

         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
               .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
         companiesJson.put("identifier", "ID");
         companiesJson.put("label", "NAME");
         
         JSONArray companiesArr = new JSONArray();
         
         for (Iterator itr = customers.elements(); itr.hasNext();)
         {
            GTPCompany tmpBank = (GTPCompany) itr.next();
            String abbvName = tmpBank.getAbbv_name();
            String bankId = tmpBank.getIdAsString();

            IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
            .setBorder(0);
            aModify.setTitle(Localization.getGTPString(language,
            "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            
            paramsModifySet = new RequestParametersSet().add(
            new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(
            new RequestParameter("option",
            "BANK_AUTHENTICATION_MAINTENANCE"))
            .add(
            new RequestParameter("featureid", SecurityUtils
            .encodeHTML(abbvName)));
            
            A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
            paramsModifySet);
            
            StringBuilder actions = new StringBuilder();
            if (canModify){
               actions.append(anchorModify);
            }

            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("ACTION", actions.toString());
            extraJSONProperties.put("ID", bankId);
            JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }
         companiesJson.put("items", companiesArr);
         
      }catch(Exception e){
         LOG.error("Change Bank Authentication", e);
         GTPException exception = new GTPException(data, "Change Bank Authentication", e);
         exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
  }
   
}
