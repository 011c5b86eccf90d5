/*
 * Builds XML that lists a company's entitlements and, for each one, the subsidiaries assigned to a
 * user, and persists those user-subsidiary assignments. getCustomerUserEntitlementsXML loads the
 * company's entitlements, then reads the user's subsidiaries, default subsidiary and default role
 * template. It reads them from the pending transaction (TNX) tables or the live tables, depending
 * on maker-checker state and the request's operation. The save methods write one row per
 * subsidiary ID found in a submitted XML fragment and refresh the application cache.
 * approveUserSubsidiaries replaces a user's live rows with the transaction rows. Every query
 * method takes its own pooled connection and closes it before returning, so no connection state is
 * shared between calls.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.product.util.CompanyEntitlement;
import com.oblatro.portal.product.util.SubsidiaryEntitlement;
import com.oblatro.portal.product.util.UserSubsidiary;
import com.oblatro.portal.product.util.UserSubsidiaryTnx;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompanyEntitlementFile {

	/**
	 * Used by the lookup helpers, which log failures and return an empty list or null instead of
	 * throwing.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CompanyEntitlementFile.class);
	/**
	 * These four values are compared with the request's "operation" parameter by
	 * isOperationDisplay and isOperationModify.
	 */
	protected static final String OPERATION_DISPLAY = "DISPLAY_FEATURES";
    protected static final String OPERATION_DRAFT_MODIFY = "MODIFY_DRAFT_FEATURES";
    protected static final String OPERATION_MAKER_MODIFY = "MAKER_MODIFY_FEATURES";
    protected static final String OPERATION_MODIFY_AWAITING = "MODIFY_AWAITING_FEATURES";
	/**
	 * retrieveFromUserTnx reads this result by column position, from 2 (subsidiary_id) to 10
	 * (default_role_template), so the select order must stay as written. Columns 1 and 4 are not
	 * read back, because the user id and transaction id come from the GTPUserTnx instead.
	 */
	private static final String SQL_SELECT_FROM_USER_SUBSIDIARY_TNX = "select user_id,subsidiary_id,default_subsidiary,tnx_id,tnx_stat_code,tnx_type_code,entitlement_code,entitlement_id,subsidiary_code,default_role_template "
		+ " from GTP_USER_SUBSIDIARY_TNX where user_id = ? and tnx_id = ?";
	private static final String SQL_GET_DEFAULT_SUBSIDIARY = "select default_subsidiary from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";
	/**
	 * This has no tnx_id condition of its own: getTnxValue appends one, while getDefaultSubsidiary
	 * runs it as written.
	 */
	private static final String SQL_GET_DEFAULT_SUBSIDIARY_TNX = "select default_subsidiary from GTP_USER_SUBSIDIARY_TNX where user_id= ? and entitlement_code = ? ";
	/**
	 * Turns a subsidiary code into its ID, the reverse of SQL_GET_SUBSIDIARY_CODE.
	 */
	private static final String SQL_GET_DEFAULT_SUBSIDIARY_ID = "select subsidiary_id from GTP_SUBSIDIARY_ENTITLEMENT where subsidiary_code = ? ";
	/**
	 * Deletes every live subsidiary row of the user across all entitlements, not just one
	 * entitlement.
	 */
	private static final String SQL_DELETE_GTP_USER_SUBSIDIARY = "delete from GTP_USER_SUBSIDIARY where user_id = ?";
	public CompanyEntitlement companyEntitlement = new CompanyEntitlement();
	private static final String SQL_GET_SUBSIDIARY_CODE="select subsidiary_code from GTP_SUBSIDIARY_ENTITLEMENT where subsidiary_id = ?";
	private static final String SQL_GET_USER_SUBSIDIARY_CODE="select subsidiary_code from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";
    private static final String SQL_GET_USER_SUBSIDIARY_TNX_CODE="select subsidiary_code from GTP_USER_SUBSIDIARY_TNX where user_id= ? and entitlement_code = ? and tnx_id = ?";
    private static final String SQL_GET_USER_SUBSIDIARY="select subsidiary_id from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";
    private static final String SQL_GET_USER_SUBSIDIARY_TNX="select subsidiary_id from GTP_USER_SUBSIDIARY_TNX where user_id= ? and entitlement_code = ? and tnx_id = ?";
    /**
     * The statement deliberately ends after "=". getEntityFromSubsidiariesCode appends either a
     * bare placeholder or a subquery, depending on back-office settings.
     */
    private static final String SQL_GET_ENTITY_FROM_SUBSIDIARY_CODE = "select e.NAME from GTP_ENTITY e join GTP_ENTITY_REFERENCE er on e.ENTITY_ID = er.ENTITY_ID where er.REFERENCE = ";
    private static final String SQL_GET_DEFAULT_ROLE_TEMPLATE= "select default_role_template from GTP_USER_SUBSIDIARY where user_id= ? and entitlement_code = ? ";
    /**
     * getTnxValue adds a tnx_id filter to this query; getDefaultRoleTemplate with flag false uses
     * it unfiltered.
     */
    private static final String SQL_GET_DEFAULT_ROLE_TEMPLATE_TNX= "select default_role_template from GTP_USER_SUBSIDIARY_TNX where user_id= ? and entitlement_code = ? ";
	/**
	 * The throwing private constructor stops instantiation, so callers use the static methods.
	 */
	private CompanyEntitlementFile(){
		throw new IllegalStateException("Utility class");
	}
	/**
	 * The request supplies "company", "featureid" (the user's login name) and "operation". When
	 * isNew is false, only the entitlement whose code equals the user's entitlement code produces
	 * an entitlement_record. When isNew is true, every company entitlement produces one. The
	 * result is the concatenated records with no enclosing root element, and it is an empty string
	 * when the company has no entitlements.
	 */
	public static String getCustomerUserEntitlementsXML(RunData data, boolean isNew) throws GTPException, DataBackendException, UnknownEntityException {
		GTPUser user = (GTPUser) data.getUser();
		
		// With maker-checker disabled, both operation checks are false, so the live user is always
		// read.
		boolean featureEnabled = GTPSecurity.isMakerCheckerEnabled();
		GTPUserTnx updatedUserTnx = null;
		String companyName = data.getParameters().getString("company", null);
		String loginName = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation", null);
		StringBuilder xmlResult = new StringBuilder();
		GTPCompany updatedUserCompany = null;
		GTPUser updatedUser = null;
		List entitlements = new ArrayList();

		try {
			// For a customer user the "company" parameter is ignored and the user's own company is
			// used.
			companyName = getUserCompany(user, companyName);

			updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			// Called with the company's BigDecimal ID, so the overload that binds the ID as a
			// BigDecimal runs.
			entitlements = retrieveFromCompany(updatedUserCompany.getIdAsBigDecimal());
			// Without a featureid, neither user is loaded. A not-new request then emits nothing,
			// and a new request emits records with null user data.
			if (loginName != null) {
				// isOperationDisplay is true for any operation other than DISPLAY_FEATURES. For
				// example, maker-checker on, isNew false and operation null selects the pending
				// transaction. The same settings with DISPLAY_FEATURES fall through to the live
				// user.
				if(isOperationDisplay(featureEnabled, isNew, operation)) {
					updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
				}
				else if(isOperationModify(featureEnabled, operation)) {
					updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
				}
				else {// Get User from persistence for Modify Completed Transaction
					updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
				}
			}
		} catch (Exception e) {
			throw new GTPException(data, "Error While processing userEntityFile.getCustomerUserEntitiesXML(RunData)", e);
		}

		for (Iterator entitlementIterator = entitlements.iterator(); entitlementIterator.hasNext();) {
			CompanyEntitlement entitlement = (CompanyEntitlement) entitlementIterator.next();
			if (!(isNew)) {
				// Only one of updatedUser and updatedUserTnx is ever assigned above, so at most
				// one side of this test can hold. Because the test requires one side, a record is
				// written only for an entitlement matching the loaded user's code.
				if (((updatedUser != null) && (updatedUser.getEntitlementCode() != null) && (updatedUser.getEntitlementCode().equals(entitlement.getEntitlement_code().getStringValue()))) || ((updatedUserTnx != null) && (updatedUserTnx.getEntitlementCode() != null) && (updatedUserTnx.getEntitlementCode().equals(entitlement.getEntitlement_code().getStringValue())))) {
					xmlResult.append("<entitlement_record>");
					xmlResult.append("<entitlement_id>" + entitlement.getEntitlement_id() + "</entitlement_id>");
					xmlResult.append("<entitlement_code>" + entitlement.getEntitlement_code() + "</entitlement_code>");
					// Only the description is HTML-encoded; the id, code and flag are appended as
					// they are.
					xmlResult.append("<entitlement_description>" + SecurityUtils.encodeHTML(entitlement.getEntitlement_description().getStringValue()) + "</entitlement_description>");
					xmlResult.append("<active_flag>" + entitlement.getActive_flag() + "</active_flag>");
					List<String> subsidiaryIDList;
					String defaultSubsidiary;
					String defaultRoleTemplate;
					String defaultSubsidiaryID;
					String userID;
					List<String> subsidiaryCodeList;
					boolean flag;
					String tnxID;
					// A transaction that carries an entitlement code wins. Its lookups are
					// restricted to its tnxID, and flag false makes getSubsidiaries re-read the
					// TNX table.
					if ((updatedUserTnx != null) && (updatedUserTnx.getEntitlementCode() != null)){
						tnxID = updatedUserTnx.getTnxId();
						subsidiaryIDList = getSubsidiariesIDs(updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), false, tnxID);
						defaultSubsidiary = getTnxValue(SQL_GET_DEFAULT_SUBSIDIARY_TNX, updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), tnxID);
						defaultRoleTemplate = getTnxValue(SQL_GET_DEFAULT_ROLE_TEMPLATE_TNX, updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), tnxID);
						defaultSubsidiaryID = getDefaultSubsidiaryID(defaultSubsidiary);
						subsidiaryCodeList = getSubsidiariesCodes(updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), false, tnxID);
						userID = updatedUserTnx.getIdAsString();
						flag = false;
					}else {
						// Reaching here means the live-user half of the match held, so updatedUser
						// and its entitlement code are non-null. The value true makes each lookup
						// use the live tables.
						subsidiaryIDList = getSubsidiariesIDs(updatedUser.getId(), updatedUser.getEntitlementCode(), true, null);
						defaultSubsidiary = getDefaultSubsidiary(updatedUser.getId(), updatedUser.getEntitlementCode(), true);
						defaultRoleTemplate = getDefaultRoleTemplate(updatedUser.getId(), updatedUser.getEntitlementCode(), true);
						defaultSubsidiaryID = getDefaultSubsidiaryID(defaultSubsidiary);
						subsidiaryCodeList = getSubsidiariesCodes(updatedUser.getId(), updatedUser.getEntitlementCode(), true, null);
						userID = updatedUser.getIdAsString();
						flag = true;
						tnxID = null;
					}
					// Lists are written through List.toString. For example, IDs 12 and 15 render
					// as "[12, 15]" inside subsidiary_List and subsidiary_id_List.
					if (subsidiaryIDList.size() > 0) {
						getSubsidiaryList(xmlResult, subsidiaryIDList, defaultSubsidiary, defaultSubsidiaryID);
						xmlResult.append("<subsidiary_code_List>" + subsidiaryCodeList);
						xmlResult.append("</subsidiary_code_List>");
						xmlResult.append("<subsidiary_id_List>" + subsidiaryIDList);
						xmlResult.append("</subsidiary_id_List>");
					}
					// isNew is false here, so getSubsidiaries lists only the user's assigned
					// subsidiaries, re-queried with the same userID, flag and tnxID.
					getSubsidiaries(xmlResult, entitlement.getEntitlement_code(), entitlement.getEntitlement_id(), updatedUserCompany.getIdAsString(), subsidiaryIDList, defaultSubsidiary, isNew, userID, flag, tnxID, defaultSubsidiaryID);
					xmlResult.append("<default_role_template>");
					xmlResult.append(defaultRoleTemplate);
					xmlResult.append("</default_role_template>");
					// Empty subsidiary_code_List and subsidiary_id_List elements are appended to
					// every record after the role template, even when filled copies were written
					// above.
					xmlResult.append("<subsidiary_code_List>");
					xmlResult.append("</subsidiary_code_List>");
					xmlResult.append("<subsidiary_id_List>");
					xmlResult.append("</subsidiary_id_List>");
					xmlResult.append("</entitlement_record>");
				}
			}
			else{
				xmlResult.append("<entitlement_record>");
				xmlResult.append("<entitlement_id>" + entitlement.getEntitlement_id() + "</entitlement_id>");
				xmlResult.append("<entitlement_code>" + entitlement.getEntitlement_code() + "</entitlement_code>");
				xmlResult.append("<entitlement_description>" + SecurityUtils.encodeHTML(entitlement.getEntitlement_description().getStringValue()) + "</entitlement_description>");
				xmlResult.append("<active_flag>" + entitlement.getActive_flag() + "</active_flag>");
				List<String> subsidiaryIDList;
				String defaultSubsidiary;
				String defaultRoleTemplate;
				String defaultSubsidiaryID = null;
				boolean flag = false;
				String tnxId = null;
				String userID = null;
				if ((updatedUserTnx != null) && (updatedUserTnx.getEntitlementCode() != null)){

					tnxId = updatedUserTnx.getTnxId();
					// isNew is true in this branch, so !isNew is false and the TNX table filtered
					// by tnxId is read.
					subsidiaryIDList = getSubsidiariesIDs(updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), !(isNew), tnxId);
					defaultSubsidiary = getTnxValue(SQL_GET_DEFAULT_SUBSIDIARY_TNX, updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), tnxId);
					 defaultRoleTemplate = getTnxValue(SQL_GET_DEFAULT_ROLE_TEMPLATE_TNX, updatedUserTnx.getId(), updatedUserTnx.getEntitlementCode(), tnxId);
					defaultSubsidiaryID = getDefaultSubsidiaryID(defaultSubsidiary);
					userID = updatedUserTnx.getIdAsString();
					 flag = !(isNew);
				}
				else if ((updatedUser != null) && (updatedUser.getEntitlementCode() != null)){

					// Here isNew is true, so the live table is read, and flag is set to true.
					subsidiaryIDList = getSubsidiariesIDs(updatedUser.getId(), updatedUser.getEntitlementCode(), isNew, null);
					defaultSubsidiary = getDefaultSubsidiary(updatedUser.getId(), updatedUser.getEntitlementCode(), isNew);
					defaultRoleTemplate = getDefaultRoleTemplate(updatedUser.getId(), updatedUser.getEntitlementCode(), isNew);
					defaultSubsidiaryID = getDefaultSubsidiaryID(defaultSubsidiary);
					userID = updatedUser.getIdAsString();
					flag = isNew;
				}
				else {
					// With no user loaded, StringBuilder.append writes the null template as the
					// text "null" inside default_role_template.
					defaultRoleTemplate = null;
					subsidiaryIDList = null;
					defaultSubsidiary = null;
				}
				// The null checks are needed because the no-user branch leaves both values null.
				if (subsidiaryIDList != null && defaultSubsidiary != null && subsidiaryIDList.size() > 0) {
					getSubsidiaryList(xmlResult, subsidiaryIDList, defaultSubsidiary, defaultSubsidiaryID);
				}
				// Passing true makes getSubsidiaries list every subsidiary the company has under
				// this entitlement. Each entry repeats the user's selected IDs and default, so the
				// caller can mark which are assigned.
				getSubsidiaries(xmlResult, entitlement.getEntitlement_code(), entitlement.getEntitlement_id(), updatedUserCompany.getIdAsString(), subsidiaryIDList, defaultSubsidiary, true, userID, flag, tnxId, defaultSubsidiaryID);
				xmlResult.append("<default_role_template>");
				xmlResult.append(defaultRoleTemplate);
				xmlResult.append("</default_role_template>");
			    xmlResult.append("<subsidiary_code_List>");
				xmlResult.append("</subsidiary_code_List>");
				xmlResult.append("<subsidiary_id_List>");
				xmlResult.append("</subsidiary_id_List>");
				xmlResult.append("</entitlement_record>");
			}
		}

		return xmlResult.toString();
	}
    
	/**
	 * Writes the selected IDs, the default subsidiary code and its ID. It writes nothing for an
	 * empty list, although both callers already check the size.
	 */
	private static void getSubsidiaryList(StringBuilder xmlResult,
			List<String> subsidiaryIDList, String defaultSubsidiary, String defaultSubsidiaryID) {
		if (subsidiaryIDList.size() > 0) {
			xmlResult.append("<subsidiary_List>");
				xmlResult.append(subsidiaryIDList);
			xmlResult.append("</subsidiary_List>");
			xmlResult.append("<default_subsidiary>");
				xmlResult.append(defaultSubsidiary);
			xmlResult.append("</default_subsidiary>");
			xmlResult.append("<default_subsidiary_id>");
				xmlResult.append(defaultSubsidiaryID);
			xmlResult.append("</default_subsidiary_id>");
		}
	}
	
	/**
	 * True only when maker-checker is enabled, the user is not new, and the operation differs from
	 * DISPLAY_FEATURES; a null operation also counts as different.
	 */
	public static boolean isOperationDisplay(boolean featureEnabled, boolean isNew, String operation)
	{
	  if ((featureEnabled) && (!isNew) && (!OPERATION_DISPLAY.equals(operation))) {
	      return true;
	    }
	    return false;
	}
	
	/**
	 * True only when maker-checker is enabled and the operation is one of the three modify
	 * constants; a null operation gives false.
	 */
	public static boolean isOperationModify(boolean featureEnabled, String operation)
	{
	  if ((featureEnabled) && ((OPERATION_DRAFT_MODIFY.equals(operation)) || (OPERATION_MAKER_MODIFY.equals(operation)) || (OPERATION_MODIFY_AWAITING.equals(operation))))
	   {
	      return true;
	    }
	    return false;
	}


	/**
	 * Writes one subsidiary element per subsidiary inside subsidiaries_assigned. When newFlag is
	 * true, the subsidiaries are all those the company has for the entitlement. Otherwise they are
	 * the user's assigned IDs, re-read and each loaded by company and subsidiary ID. Every element
	 * repeats the same subsidiaryIDList, default code and default ID. userID is parsed only in the
	 * non-new branch, where callers always supply it.
	 */
	private static void getSubsidiaries(StringBuilder xmlResult, StringField entitlement_code, IdField entitlement_id,
			String company_id, List<String> subsidiaryIDList, String defaultSubsidiary, boolean newFlag, String userID,
			boolean flag, String tnxID, String defaultSubsidiaryID) throws GTPException {
		List subsidiaries = new ArrayList(); 
		List<String> subsidiaryList= new ArrayList<>();
		xmlResult.append("<subsidiaries_assigned>");
		if (newFlag) {
			subsidiaries = retrieveSubsidiaries(entitlement_code.toString(), company_id);
			for (Iterator subsidiaryIterator = subsidiaries.iterator(); subsidiaryIterator.hasNext();) {
				SubsidiaryEntitlement subsidiaryElement = (SubsidiaryEntitlement) subsidiaryIterator.next();
				xmlResult.append("<subsidiary>");
				xmlResult.append("<subsidiary_id>" + subsidiaryElement.getSubsidiary_id()
						+ "</subsidiary_id>");
				xmlResult.append("<subsidiary_code>" + subsidiaryElement.getSubsidiary_code()
						+ "</subsidiary_code>");
				xmlResult.append("<subsidiary_entitlement_code>" + entitlement_code
						+ "</subsidiary_entitlement_code>");
				xmlResult.append("<subsidiary_entitlement_id>" + entitlement_id + "</subsidiary_entitlement_id>");
				xmlResult.append("<subsidiary_id_list>" + subsidiaryIDList + "</subsidiary_id_list>");
				xmlResult.append("<default_subsidiary>" + defaultSubsidiary + "</default_subsidiary>");
				xmlResult.append("<default_subsidiary_id>" + defaultSubsidiaryID+"</default_subsidiary_id>");
				// entity_name is added only when a non-empty entity name is found for the
				// subsidiary code; lookup failures just omit it.
				String entityName = getEntityFromSubsidiariesCode(subsidiaryElement.getSubsidiary_code().getValue());
				if (StringUtils.isNotEmpty(entityName)) {
					xmlResult.append("<entity_name>" + entityName + "</entity_name>");
				}
				xmlResult.append("</subsidiary>");
			}
		} else {

			// flag true reads the live table and false reads the TNX table for tnxID, matching the
			// source that built subsidiaryIDList.
			subsidiaryList = getSubsidiariesIDs(Integer.parseInt(userID), entitlement_code.toString(), flag,
					tnxID);
			for (int j = 0; j < subsidiaryList.size(); j++) {
				SubsidiaryEntitlement sub = new SubsidiaryEntitlement();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("company_id", company_id));
				refer.add(new BulkReference("subsidiary_id", subsidiaryList.get(j)));
				sub.retrieveFromDB(refer);
				subsidiaries.add(sub);
			}

			for (Iterator subsidiaryIterator = subsidiaries.iterator(); subsidiaryIterator.hasNext();) {
				SubsidiaryEntitlement subsidiaryElement = (SubsidiaryEntitlement) subsidiaryIterator.next();
				xmlResult.append("<subsidiary>");
				xmlResult.append("<subsidiary_id>" + subsidiaryElement.getSubsidiary_id()
						+ "</subsidiary_id>");
				xmlResult.append("<subsidiary_code>" + subsidiaryElement.getSubsidiary_code()
						+ "</subsidiary_code>");
				xmlResult.append("<subsidiary_entitlement_code>" + entitlement_code
						+ "</subsidiary_entitlement_code>");
				xmlResult.append("<subsidiary_entitlement_id>" + entitlement_id + "</subsidiary_entitlement_id>");
				xmlResult.append("<subsidiary_id_list>" + subsidiaryIDList + "</subsidiary_id_list>");
				xmlResult.append("<default_subsidiary>" + defaultSubsidiary + "</default_subsidiary>");
				xmlResult.append("<default_subsidiary_id>" + defaultSubsidiaryID+"</default_subsidiary_id>");
				String entityName = getEntityFromSubsidiariesCode(subsidiaryElement.getSubsidiary_code().getValue());
				if (StringUtils.isNotEmpty(entityName)) {
					xmlResult.append("<entity_name>" + entityName + "</entity_name>");
				}
				xmlResult.append("</subsidiary>");
			}
		}
		xmlResult.append("</subsidiaries_assigned>");
	}
	
    /**
     * Returns the subsidiary IDs as strings, in the order the query returns them. flag true
     * queries live rows by user and entitlement. flag false queries TNX rows and also binds tnxID
     * as the third parameter. On any error it logs and returns the rows read so far, and it
     * returns an empty list when nothing matches.
     */
    public static List<String> getSubsidiariesIDs(int userID, String entitlementCode, boolean flag, String tnxID) {

    	  Connection con = null;
    	  PreparedStatement pstmt = null;
    	  ResultSet rs = null;
    	  List<String> subsidiaryIDs = new ArrayList<>();
     	  try {
     	   
     			con = PoolBrokerService.getConnection();
     		    if(flag){
     			pstmt = con.prepareStatement(SQL_GET_USER_SUBSIDIARY);

     			pstmt.setInt(1, userID);
     			pstmt.setString(2, entitlementCode);
     		    }else{
     			pstmt = con.prepareStatement(SQL_GET_USER_SUBSIDIARY_TNX);

     			pstmt.setInt(1, userID);
     			pstmt.setString(2, entitlementCode);
     			pstmt.setString(3, tnxID);
     		    }

     	  rs = pstmt.executeQuery();
          while(rs.next()) {
        	subsidiaryIDs.add(rs.getString(1));
          }

         // The statement is closed here on success; on failure the finally block closes
         // everything.
         pstmt.close();
         pstmt = null;
        } catch (Exception e) {
         LOG.error("User ID unavailable ", e);
        } finally {
         Utils.closeResources(con, pstmt, rs);
        }
        return subsidiaryIDs;
       }
    
    /**
     * Mirrors getSubsidiariesIDs but returns subsidiary codes; it also returns an empty list on no
     * match or on error.
     */
    public static List<String> getSubsidiariesCodes(int userID, String entitlementCode, boolean flag, String tnxID) {

  	  Connection con = null;
  	  PreparedStatement pstmt = null;
  	  ResultSet rs = null;
   	  List<String> subsidiaryCodes = new ArrayList<>();
   	  try {
   	   
   			con = PoolBrokerService.getConnection();
   		    if(flag){
   			pstmt = con.prepareStatement(SQL_GET_USER_SUBSIDIARY_CODE);

   			pstmt.setInt(1, userID);
   			pstmt.setString(2, entitlementCode);
   		
   		    }else{
   			pstmt = con.prepareStatement(SQL_GET_USER_SUBSIDIARY_TNX_CODE);

   			pstmt.setInt(1, userID);
   			pstmt.setString(2, entitlementCode);
   			pstmt.setString(3, tnxID);
   		    }

   	  rs = pstmt.executeQuery();
        while(rs.next()) {
      	subsidiaryCodes.add(rs.getString(1));
        }

       pstmt.close();
       pstmt = null;
      } catch (Exception e) {
       LOG.error("User ID unavailable ", e);
      } finally {
       Utils.closeResources(con, pstmt, rs);
      }
      return subsidiaryCodes;
     }
    /**
     * A customer user is pinned to their own company. Any other user gets the requested
     * companyName back unchanged, which may be null.
     */
    public static String getUserCompany(GTPUser user, String companyName) {
        String companyUserName = companyName;
        if (GTPSecurity.isCustomer(user)) {
            companyUserName = user.getCompany();
        }
        return companyUserName;
    }
	
	/**
	 * Two passes over the data. First it collects the entitlement IDs linked to the company. Then
	 * it loads each CompanyEntitlement by company_id and entitlement_id through retrieveFromDB.
	 * This overload wraps the int ID in a BigDecimal for the reference. Any failure is rethrown as
	 * GTPException with a null RunData.
	 */
	public static List retrieveFromCompany(int company_id)
            throws GTPException
    {
        List<CompanyEntitlement> entitlementList = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rset = null;
       
        String entitlementId = null;
        List<String> entitlementIdList = new ArrayList<>();

        try
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("select entitlement_id  from ").append("GTP_COMPANY_ENTITLEMENT").append(" where company_id = ? ");
            connection = PoolBrokerService.getConnection();
            preparedStatement = connection.prepareStatement(localStringBuilder.toString());
            preparedStatement.setInt(1, company_id);
            rset = preparedStatement.executeQuery();
            while (rset.next()) {
            	entitlementId = rset.getString(1);
            	entitlementIdList.add(entitlementId);
            }
            for (int i = 0 ; i < entitlementIdList.size(); i++) {
            	CompanyEntitlement ent = new CompanyEntitlement();
                BulkReferencesSet refer = new BulkReferencesSet();
                refer.add(new BulkReference("company_id", new BigDecimal(company_id)));
                refer.add(new BulkReference("entitlement_id",entitlementIdList.get(i)));
                ent.retrieveFromDB(refer);
                entitlementList.add(ent);
            }
        } catch (Exception e) {
            throw new GTPException(null, new StringBuilder().append("retreieve entity, unable to retrieve entity:").append(company_id).toString(), e);
        }
        finally
        {
            Utils.closeResources(connection, preparedStatement, rset);
        }
 
        return entitlementList;
    }

	/**
	 * Same two-pass load as the int overload, but the BigDecimal ID is bound and used in the
	 * reference directly.
	 */
	public static List retrieveFromCompany(BigDecimal company_id)
            throws GTPException
    {
        List<CompanyEntitlement> entitlementList = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rset = null;
       
        String entitlementId = null;
        List<String> entitlementIdList = new ArrayList<>();

        try
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("select entitlement_id  from ").append("GTP_COMPANY_ENTITLEMENT").append(" where company_id = ? ");
            connection = PoolBrokerService.getConnection();
            preparedStatement = connection.prepareStatement(localStringBuilder.toString());
            preparedStatement.setBigDecimal(1, company_id);
            rset = preparedStatement.executeQuery();
            while (rset.next()) {
            	entitlementId = rset.getString(1);
            	entitlementIdList.add(entitlementId);
            }
            for (int i = 0 ; i < entitlementIdList.size(); i++) {
            	CompanyEntitlement ent = new CompanyEntitlement();
                BulkReferencesSet refer = new BulkReferencesSet();
                refer.add(new BulkReference("company_id", company_id));
                refer.add(new BulkReference("entitlement_id",entitlementIdList.get(i)));
                ent.retrieveFromDB(refer);
                entitlementList.add(ent);
            }
        } catch (Exception e) {
            throw new GTPException(null, new StringBuilder().append("retreieve entity, unable to retrieve entity:").append(company_id).toString(), e);
        }
        finally
        {
            Utils.closeResources(connection, preparedStatement, rset);
        }

        return entitlementList;
    }

	public void setEntitlement(CompanyEntitlement companyEntitlement) {
		this.companyEntitlement = companyEntitlement;
	}

    /**
     * Finds the IDs of subsidiaries entitled to entitlement_code within the company. Each ID is
     * read as an int and kept as a string. Each matching SubsidiaryEntitlement is then loaded by
     * company_id and subsidiary_id.
     */
    public static List retrieveSubsidiaries(String entitlement_code, String company_id)
            throws GTPException
    {
        List<SubsidiaryEntitlement> subsidiaryList = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rset = null;
        List subsidiaryCodeList = new ArrayList<>();

        try
        {
            StringBuilder querySql = new StringBuilder();
            querySql.append("select subsidiary_id  from ").append("GTP_SUBSIDIARY_ENTITLEMENT").append(" where entitlement_code = ? AND company_id = ?");
            List<Object> values = new ArrayList<>();
            connection = PoolBrokerService.getConnection();
            preparedStatement = connection.prepareStatement(querySql.toString());
            values.add(entitlement_code);
            values.add(company_id);
            // The values are bound in list order, so entitlement_code must be added before
            // company_id to match the two placeholders.
            Utils.bindValueToPreparedStatement(preparedStatement, values);
            rset = preparedStatement.executeQuery();
            while (rset.next()) {
            	int subsidiaryID = rset.getInt(1);
            	subsidiaryCodeList.add(String.valueOf(subsidiaryID));
            }
            for (int i = 0; i < subsidiaryCodeList.size(); i++) {
				SubsidiaryEntitlement sub = new SubsidiaryEntitlement();

				BulkReferencesSet refer = new BulkReferencesSet();

				refer.add(new BulkReference("company_id", company_id));
                refer.add(new BulkReference("subsidiary_id", (String) subsidiaryCodeList.get(i)));
				sub.retrieveFromDB(refer);
				subsidiaryList.add(sub);
			}

        } catch (Exception e) {
            throw new GTPException(null, new StringBuilder().append("retreieve subsidiary, unable to retrieve subsidiary:").append(entitlement_code).toString(), e);
        }
        finally {
            Utils.closeResources(connection, preparedStatement, rset);
        }

        return subsidiaryList;
    }

  /**
   * The comma-separated subsidiary_id_List drives the loop: "12,15" causes two saves, for
   * subsidiary 12 and then 15, each with its code looked up by ID. Nothing is saved unless the
   * separate subsidiary_id tag is non-empty. The same handler is refilled and saved on each pass.
   * Items must be plain integers, since Integer.parseInt runs outside the try and its
   * NumberFormatException is not wrapped.
   */
  public static void saveUserSubsidiaries(UserSubsidiary suHandlerMC, GTPUserTnx gtpUserTnx, RunData rundata, String xString)
	    throws GTPException
	 {
	  	String subsidiaryID = Utils.extractXmlTagValue(xString, "subsidiary_id");
	  	String entitlementCode = Utils.extractXmlTagValue(xString, "entitlement_code");
	  	String entitlementID = Utils.extractXmlTagValue(xString, "entitlement_id");
	  	String userID = gtpUserTnx.getIdAsString();
        String defaultSubsidiary = Utils.extractXmlTagValue(xString, "default_subsidiary");
        String defaultRoleTemplate = Utils.extractXmlTagValue(xString, "default_role_template");
        String subsidiaryIDList = Utils.extractXmlTagValue(xString, "subsidiary_id_List");
        String delimiter = ",";
        String[] subsidiaryIDs = subsidiaryIDList.split(delimiter);
        int index ;
        for(index =0; index <subsidiaryIDs.length; index++){
	    if (StringUtils.isNotEmpty(subsidiaryID)) {
	       	 suHandlerMC.getSubsidiary_code().setValue(getSubsidiariesCode(subsidiaryIDs[index]));
	    	 suHandlerMC.getSubsidiary_id().setValue(Integer.parseInt(subsidiaryIDs[index]));
	    	 suHandlerMC.getEntitlement_code().setValue(entitlementCode);
	    	 suHandlerMC.getEntitlement_id().setValue(Integer.parseInt(entitlementID));
	         if (StringUtils.isNotEmpty(userID)) {
	    	 suHandlerMC.getUser_id().setValue(Integer.parseInt(userID));
	         }
	    	 suHandlerMC.getDefault_subsidiary().setValue(defaultSubsidiary);
	    	 suHandlerMC.getDefaultRoleTemplate().setValue(defaultRoleTemplate);
	    	 try {
	          suHandlerMC.saveIntoDB();
              GTPCompany comp = GTPSecurity.getCompany(gtpUserTnx.getCompany()); 
    		  // The cache key is the company ID and the subsidiary ID field joined by "_". The
    		  // subsidiary's entry under "subsidiaryRoles" is removed, and the user-subsidiary
    		  // entry is replaced.
    		  String key = comp.getIdAsString() + "_" + suHandlerMC.getSubsidiary_id().toString();
    		  CachedObject cachedObject = new CachedObject(suHandlerMC);
     		  ApplicationCache appCache  = ApplicationCache.getInstance();
    		  appCache.removeFromCache("subsidiaryRoles", suHandlerMC.getSubsidiary_code().getStringValue());
              appCache.updateCacheData("userSubsidiaries", key, cachedObject);
	         } catch (Exception exception) {
	          throw new GTPException(rundata, "Unable to save subsidiaries", exception);
	         }
	     }
      }
	 }
  
  /**
   * Same loop as saveUserSubsidiaries, and it also stamps each TNX row with the transaction id,
   * status and type. Maker and checker timestamps are read only when the matching id is present,
   * so a set id implies a set date.
   */
  public static void saveUserSubsidiariesTnx(UserSubsidiaryTnx suHandlerMC, GTPUserTnx gtpUserTnx, RunData rundata, String xString)
  throws GTPException
{
	String subsidiaryID = Utils.extractXmlTagValue(xString, "subsidiary_id");
  	String entitlementCode = Utils.extractXmlTagValue(xString, "entitlement_code");
  	String entitlementID = Utils.extractXmlTagValue(xString, "entitlement_id");
  	String userID = gtpUserTnx.getIdAsString();
    String defaultSubsidiary = Utils.extractXmlTagValue(xString, "default_subsidiary");
    String defaultRoleTemplate = Utils.extractXmlTagValue(xString, "default_role_template");
    String subsidiaryIDList = Utils.extractXmlTagValue(xString, "subsidiary_id_List");

    String delimiter = ",";
    String[] subsidiaryIDs = subsidiaryIDList.split(delimiter);
    int index ;
    for(index =0; index <subsidiaryIDs.length; index++){
	   if (StringUtils.isNotEmpty(subsidiaryID)) {
	     	 suHandlerMC.getSubsidiary_code().setValue(getSubsidiariesCode(subsidiaryIDs[index]));
	   	     suHandlerMC.getSubsidiary_id().setValue(Integer.parseInt(subsidiaryIDs[index]));
	   		 suHandlerMC.getEntitlement_code().setValue(entitlementCode);
	   		 suHandlerMC.getEntitlement_id().setValue(Integer.parseInt(entitlementID));
             if (gtpUserTnx.getMakerId() != null) {
                   suHandlerMC.getMaker_id().setValue(gtpUserTnx.getMakerId());
                   suHandlerMC.getMaker_dttm().setValue(new Timestamp(gtpUserTnx.getMakerDateTime().getTime()));
             }
             if (gtpUserTnx.getCheckerId() != null) {
                   suHandlerMC.getChecker_id().setValue(gtpUserTnx.getCheckerId());
                   suHandlerMC.getChecker_dttm().setValue(new Timestamp(gtpUserTnx.getCheckerDateTime().getTime()));
             }
             suHandlerMC.getTnx_id().setValue(gtpUserTnx.getTnxId());
             suHandlerMC.getTnx_stat_code().setValue(gtpUserTnx.getTnxStatCode());
             suHandlerMC.getTnx_type_code().setValue(gtpUserTnx.getTnxTypeCode());
            if (StringUtils.isNotEmpty(userID)){
	   		 suHandlerMC.getUser_id().setValue(Integer.parseInt(userID));
            }
	   		 suHandlerMC.getDefault_subsidiary().setValue(defaultSubsidiary);
	   		 suHandlerMC.getDefaultRoleTemplate().setValue(defaultRoleTemplate);
	   		 try {
	   		  suHandlerMC.saveIntoDB();
	          GTPCompany comp = GTPSecurity.getCompany(gtpUserTnx.getCompany()); 
			  String key = comp.getIdAsString() + "_" + suHandlerMC.getSubsidiary_id().toString();
			  CachedObject cachedObject = new CachedObject(suHandlerMC);
			  ApplicationCache appCache  = ApplicationCache.getInstance();
			  appCache.removeFromCache("subsidiaryRoles", suHandlerMC.getSubsidiary_code().getStringValue());
			  appCache.updateCacheData("userSubsidiaries", key, cachedObject);
	   		 } catch (Exception exception) {
	   		  throw new GTPException(rundata, "Unable to save subsidiaries", exception);
	   		 }
	      }
    }
}
  /**
   * Order matters here. All of the user's live rows are deleted first, then each TNX row of this
   * transaction is copied into a new live row, so subsidiaries dropped in the transaction do not
   * remain live. If the transaction has no rows, the user ends with none. Each TNX row is saved
   * with status code "04" before its live copy is saved.
   */
  public static void approveUserSubsidiaries(RunData runData, GTPUserTnx gtpUserTnx) throws GTPException{
	   removeUserSubsidiaries(gtpUserTnx.getIdAsString());
	   // The cast holds because retrieveFromUserTnx always builds an ArrayList.
	   ArrayList subsidiaryLi = (ArrayList)retrieveFromUserTnx(gtpUserTnx);
	   UserSubsidiaryTnx userSubTnx = null;
	   UserSubsidiary userSub = null;
	   for (Iterator subsidiaries = subsidiaryLi.iterator(); subsidiaries.hasNext();)
	   {
		 userSubTnx = (UserSubsidiaryTnx)subsidiaries.next();
		 userSub = new UserSubsidiary();
		 userSub.getSubsidiary_id().setValue(userSubTnx.getSubsidiary_id().getValue());
		 userSub.getDefault_subsidiary().setValue(userSubTnx.getDefault_subsidiary().getValue());
		 userSub.getDefaultRoleTemplate().setValue(userSubTnx.getDefaultRoleTemplate().getValue());
		 userSub.getSubsidiary_code().setValue(userSubTnx.getSubsidiary_code().getValue());
		 userSub.getUser_id().setValue(userSubTnx.getUser_id().getValue());
		 userSub.getEntitlement_code().setValue(userSubTnx.getEntitlement_code().getValue());
		 userSub.getEntitlement_id().setValue(userSubTnx.getEntitlement_id().getValue());
		 userSubTnx.getTnx_id().setValue(gtpUserTnx.getTnxId());
		 userSubTnx.getTnx_type_code().setValue(gtpUserTnx.getTnxTypeCode());
         if (gtpUserTnx.getMakerId() != null) {
        	userSubTnx.getMaker_id().setValue(gtpUserTnx.getMakerId());
        	userSubTnx.getMaker_dttm().setValue(new Timestamp(gtpUserTnx.getMakerDateTime().getTime()));
         }
         if (gtpUserTnx.getCheckerId() != null) {
        	userSubTnx.getChecker_id().setValue(gtpUserTnx.getCheckerId());
        	userSubTnx.getChecker_dttm().setValue(new Timestamp(gtpUserTnx.getCheckerDateTime().getTime()));
         }
		 userSubTnx.getTnx_stat_code().setValue("04");
		 userSubTnx.saveIntoDB();
		 userSub.saveIntoDB();
         GTPCompany comp = GTPSecurity.getCompany(gtpUserTnx.getCompany());
         String key = comp.getIdAsString() + "_" + userSubTnx.getSubsidiary_id().toString();
		 // Unlike the save methods, the cached object here wraps the whole list of transaction
		 // rows, stored under each subsidiary's key.
		 CachedObject cachedObject = new CachedObject(subsidiaryLi);
		 ApplicationCache appCache = ApplicationCache.getInstance();
		 appCache.removeFromCache("subsidiaryRoles",userSubTnx.getSubsidiary_code().getStringValue());
		 appCache.updateCacheData("userSubsidiaries", key, cachedObject);
		 Audit.updateContext(runData, userSub);
	     }
  }
  
  /**
   * Binds the values to positions 1, 2 and onward in list order using setObject.
   */
  private static void bindDataToStatement(PreparedStatement stmt, List<Object> bindvarList)throws SQLException
  {
		int count = 1;
      for (Iterator i = bindvarList.iterator(); i.hasNext();) {
          stmt.setObject(count++, (Object)i.next());
      }
  }
  
  /**
   * The user ID is bound as a string through setObject. On failure the statement is closed and the
   * connection released before the error is rethrown as GTPException.
   */
  public static void removeUserSubsidiaries(String userId)throws GTPException {

      Connection con = null;
      PreparedStatement stmt = null;
      StringBuilder query = new StringBuilder();
      ArrayList<Object>bindvalues = new ArrayList<Object>();
      try{
          con = PoolBrokerService.getConnection();
          query.append(SQL_DELETE_GTP_USER_SUBSIDIARY);
          bindvalues.add(userId);
          stmt = con.prepareStatement(query.toString());
          bindDataToStatement(stmt,bindvalues);
          stmt.executeUpdate();
          stmt.close();
          stmt = null;
      }catch(Exception se){
          try {
              if(stmt !=null)
                  stmt.close();
              PoolBrokerService.releaseConnection(con);
              con = null;
          } catch(Exception e) {
              GTPException.log("Exception while removing User Entities of a user in UserEntityFile", e);
          }
          throw new GTPException(null, "SQL Error while processing UserEntityFile.removeUserEntities().", se);
      } finally {
    	  Utils.closeResources(con, stmt);
      }     
  }
  
  /**
   * Builds one UserSubsidiaryTnx per row for the user and transaction. The user ID and tnx ID are
   * taken from userTnx rather than from the result set. userId is parsed with Integer.parseInt on
   * each row, so it must be numeric.
   */
  public static List retrieveFromUserTnx(GTPUserTnx userTnx) throws GTPException
  {
      ArrayList array = new ArrayList();
      String userId = userTnx.getIdAsString();

      Connection con = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;
      try {
          con = PoolBrokerService.getConnection();
          preparedStmt = con.prepareStatement(SQL_SELECT_FROM_USER_SUBSIDIARY_TNX);
          preparedStmt.setString(1, userId);
          preparedStmt.setString(2, userTnx.getTnxId());
          rset = preparedStmt.executeQuery();
          UserSubsidiaryTnx fileTnx = null;
          while (rset.next()) { 
              fileTnx = new UserSubsidiaryTnx();
              fileTnx.getUser_id().setValue(Integer.parseInt(userId));
              fileTnx.getSubsidiary_id().setValue(rset.getInt(2));
              fileTnx.getDefault_subsidiary().setValue(rset.getString(3));
              fileTnx.getTnx_id().setValue(userTnx.getTnxId()); 
              fileTnx.getTnx_stat_code().setValue(rset.getString(5));
              fileTnx.getTnx_type_code().setValue(rset.getString(6));
              fileTnx.getEntitlement_code().setValue(rset.getString(7));
              fileTnx.getEntitlement_id().setValue(rset.getInt(8));
              fileTnx.getSubsidiary_code().setValue(rset.getString(9));
              fileTnx.getDefaultRoleTemplate().setValue(rset.getString(10));
              array.add(fileTnx);
          }
      } catch (Exception e) {
          throw new GTPException(null, new StringBuilder().append("Error while processing UserEntityFileTnx.retrieveFromUserTnx(), unable to retrieve UserEntityTnx:").append(userId).toString(), e);
      } finally {
    	  Utils.closeResources(con, preparedStmt, rset);
      }
      return array;
  }
  
  /**
   * Rewrites each of the transaction's TNX rows with the current transaction id, status, type and
   * maker/checker data. When the status code is "56", each row's deletePrevious runs instead of a
   * save. Each row is passed to Audit.updateContext, and a transaction with no rows does nothing.
   */
  public static void revertUserSubsidiariesTnx(RunData runData, GTPUserTnx userTnx) throws GTPException
  {
     ArrayList revertUserSub = (ArrayList)retrieveFromUserTnx(userTnx);
     UserSubsidiaryTnx revertSubTransaction = null;
  
     
	  for (Iterator subsidiaries = revertUserSub.iterator(); subsidiaries.hasNext();)
	   {
		 revertSubTransaction = (UserSubsidiaryTnx)subsidiaries.next();
		 revertSubTransaction.getTnx_id().setValue(userTnx.getTnxId());
		 revertSubTransaction.getTnx_stat_code().setValue(userTnx.getTnxStatCode());
		 revertSubTransaction.getTnx_type_code().setValue(userTnx.getTnxTypeCode());
         if (userTnx.getMakerId() != null) {
        	 revertSubTransaction.getMaker_id().setValue(userTnx.getMakerId());
        	 revertSubTransaction.getMaker_dttm().setValue(new Timestamp(userTnx.getMakerDateTime().getTime()));
         }
         if (userTnx.getCheckerId() != null) {
        	 revertSubTransaction.getChecker_id().setValue(userTnx.getCheckerId());
        	 revertSubTransaction.getChecker_dttm().setValue(new Timestamp(userTnx.getCheckerDateTime().getTime()));
         }
         if(userTnx.getTnxStatCode().equals("56"))
        	 revertSubTransaction.deletePrevious();
            else
			  revertSubTransaction.saveIntoDB(); 
		 Audit.updateContext(runData, revertSubTransaction);

	     }
  }
	    /**
	     * flag selects the live or the TNX table; the TNX query here is not limited to one
	     * transaction. When several rows match, the last one read wins, and the result is null
	     * when nothing matches or an error occurs.
	     */
	    public static String getDefaultSubsidiary(int userID,String entitlementCode, boolean flag) {

	        Connection con = null;
	        PreparedStatement pstmt = null;
	        ResultSet rs = null;
	        String defaultSubsidiary = null;
	        try {
				con = PoolBrokerService.getConnection();
	        if(flag){
	         pstmt = con.prepareStatement(SQL_GET_DEFAULT_SUBSIDIARY);

	         pstmt.setInt(1, userID);
				pstmt.setString(2, entitlementCode);
				}
				else {
				pstmt = con.prepareStatement(SQL_GET_DEFAULT_SUBSIDIARY_TNX);

				pstmt.setInt(1, userID);
				pstmt.setString(2, entitlementCode);
				}
	        
	        rs = pstmt.executeQuery();
	        while(rs.next()) {
	        defaultSubsidiary = rs.getString (1);
	       }

	        pstmt.close();
	        pstmt = null;
	       } catch (Exception e) {
	        LOG.error("User ID unavailable ", e);
	       } finally {
	    	   Utils.closeResources(con, pstmt, rs);
	       }
	       return defaultSubsidiary;
	      }
	    /**
	     * Looks up the subsidiary ID for a default subsidiary code. The last row wins, and the
	     * result is null on no match or on error.
	     */
	    public static String getDefaultSubsidiaryID(String defaultSubsidiaryCode) {

	        Connection con = null;
	        PreparedStatement pstmt = null;
	        ResultSet rs = null;
	        String defaultSubsidiary = null;
	        try {
				con = PoolBrokerService.getConnection();
	        
	         pstmt = con.prepareStatement(SQL_GET_DEFAULT_SUBSIDIARY_ID);

	         pstmt.setString(1, defaultSubsidiaryCode);
				
	        
	        rs = pstmt.executeQuery();
	        while(rs.next()) {
	        defaultSubsidiary = rs.getString(1);
	       }

	        pstmt.close();
	        pstmt = null;
	       } catch (Exception e) {
	        LOG.error("User ID unavailable ", e);
	       } finally {
	    	   Utils.closeResources(con, pstmt, rs);
	       }
	       return defaultSubsidiary;
	      }
	    
        /**
         * Reverse lookup used by the save methods. It binds the ID as a string, the last row wins,
         * and it returns null on no match or on error.
         */
        private static String   getSubsidiariesCode(String subsidiaryID){
        
          Connection con = null;
      	  PreparedStatement pstmt = null;
      	  ResultSet rs = null;
      
          String subsidiaryCode = null;
       	    try {
       			
       	            con = PoolBrokerService.getConnection();
       	            pstmt = con.prepareStatement(SQL_GET_SUBSIDIARY_CODE);
       	            pstmt.setString(1, subsidiaryID);
       	            rs = pstmt.executeQuery();
                    while(rs.next()) {
                    	subsidiaryCode=rs.getString(1);
                    }
                                   pstmt.close();
                                   pstmt = null;
                                  
                            } catch (Exception e) {
                                   // Handle connection error 
                            	LOG.error("subsidiary Code unavailable ", e);
                            } finally {
                            	Utils.closeResources(con, pstmt, rs);
                            }
                            return subsidiaryCode;
                      }
        /**
         * Returns the first entity name only. When the back-office reference is enabled and
         * REFERENCE_BACK_OFFICE_6 is non-empty, the code is matched against
         * GTP_CUSTOMER_REFERENCE.back_office_6 and mapped to a reference. Otherwise it is compared
         * with er.REFERENCE directly. Errors are logged and give null.
         */
        public static String   getEntityFromSubsidiariesCode(String subsidiaryCode){
            Connection con = null;
        	PreparedStatement pstmt = null;
        	ResultSet rs = null;
        	StringBuilder query;
            String entityName = null;
         	    try {
         			
         	            query = new StringBuilder(SQL_GET_ENTITY_FROM_SUBSIDIARY_CODE);
         				con = PoolBrokerService.getConnection();
         		if (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED
         				&& StringUtils.isNotEmpty(DefaultResourceProvider.REFERENCE_BACK_OFFICE_6)) {
         			query.append("(select reference from GTP_CUSTOMER_REFERENCE where back_office_6 = ?)");
         		} else {
         			query.append("?");
         		}
                 pstmt = con.prepareStatement(query.toString());
         	            pstmt.setString(1, subsidiaryCode);
         	            rs = pstmt.executeQuery();
                      if (rs.next()) {
                      	entityName=rs.getString(1);
                      	
                      }
                 pstmt.close();
                 pstmt = null;
                                
                            } catch (Exception e) {
                                   // Handle connection error 
                            	LOG.error("subsidiary Code unavailable ", e);
                            } finally {
                            	Utils.closeResources(con, pstmt, rs);
                            }
                            return entityName;
                      }
        /**
         * Runs a TNX-table query by user and entitlement, restricted to one transaction. The last
         * row read wins, and the result is null when nothing matches or the query fails.
         */
        private static String getTnxValue(String sql, int userID, String entitlementCode, String tnxID) {
            Connection con = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            String value = null;
            try {
                con = PoolBrokerService.getConnection();
                // The base queries end in a space, so appending gives "... entitlement_code = ?
                // and tnx_id = ?" with three placeholders.
                pstmt = con.prepareStatement(sql + "and tnx_id = ?");
                pstmt.setInt(1, userID);
                pstmt.setString(2, entitlementCode);
                pstmt.setString(3, tnxID);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    value = rs.getString(1);
                }
            } catch (Exception e) {
                LOG.error("User ID unavailable ", e);
            } finally {
                Utils.closeResources(con, pstmt, rs);
            }
            return value;
        }
        /**
         * flag true reads the live table and false reads the TNX table without a transaction
         * filter. Both statements take the same two parameters, which is why binding follows the
         * branch. The last row wins, and the result is null on no match or on error.
         */
        private static String getDefaultRoleTemplate(int userID,
				String entitlementCode, boolean flag) {
        	 Connection con = null;
     	        PreparedStatement pstmt = null;
     	        ResultSet rs = null;
     	        String defaultRoleTemplate = null;
     	        try {
     					con = PoolBrokerService.getConnection();
     		        if(flag){
     		         pstmt = con.prepareStatement(SQL_GET_DEFAULT_ROLE_TEMPLATE);
     				}
     				else {
     				pstmt = con.prepareStatement(SQL_GET_DEFAULT_ROLE_TEMPLATE_TNX);
     				}
     		         pstmt.setInt(1, userID);
     		         pstmt.setString(2, entitlementCode);
     				
     		        rs = pstmt.executeQuery();
     		        while(rs.next()) {
     		        	defaultRoleTemplate = rs.getString(1);
     		       }

     		        pstmt.close();
     		        pstmt = null;
     		       } catch (Exception e) {
     		        LOG.error("User ID unavailable ", e);
     		       } finally {
     		    	   Utils.closeResources(con, pstmt, rs);
     		       }
     		       return defaultRoleTemplate;	
		}
}
