/*
 * Lists users who could next authorise a transaction, backed by the NextAuthoriser product class.
 * On each request, updateExecutionContext builds one global OR filter and adds it. The filter
 * matches users whose role_alias is among the current user's send/verify permissions, or rows that
 * meet a nested condition on previous_users and on the bank and role_alias pairs taken from the
 * user's bank authorisation levels. The database adapter is looked up in the constructor and again
 * at filter time if that first lookup left it null.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.util.db.adapter.DBMSSQL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This candidate represents the next possible authoriser for a transaction
 */
public class NextAuthoriser extends Candidate {

  private static final Logger LOG = LoggerFactory.getLogger(NextAuthoriser.class);

  /**
   * Looked up again when the filter is built if the lookup here fails.
   */
  private DBAdapter dbAdapter;

  /**
   * If the adapter lookup fails here, the error is logged, dbAdapter stays null, and
   * updateExecutionContext retries the lookup.
   */
  public NextAuthoriser() {
    super("NextAuthoriser");
    type = com.oblatro.portal.product.common.NextAuthoriser.class;
    instance = new com.oblatro.portal.product.common.NextAuthoriser();
    try {
      dbAdapter = PoolBrokerService.getDBAdapter();
    } catch (Exception e) {
      LOG.error("Unable to get adapter", e);
    }
  }

  @Override
  public String[] getAliases() {
    // Three aliases are added to a list sized 2; toArray allocates a larger array when the one
    // given is too small, so all three are returned.
    List aliases = new ArrayList(2);
    aliases.add("NextAuthoriser");
    aliases.add("nextAuthoriser");
    aliases.add("nextauthoriser");
    return (String[]) aliases.toArray(new String[2]);
  }

  @Override
  public ReferenceField getReference(final String fieldName) {
    return null;
  }

  @Override
  public String getTranslatedFieldName(final String fieldName) {
    return fieldName;
  }

  @Override
  public boolean hasPermission(RunData runData) {
    return true;
  }

  @Override
  public void updateExecutionContext(RunData runData, ListDef listDef) {
    // Both casts assume the Turbine RunData is a GTPRunData carrying a GTPUser.
    GTPUser user = (GTPUser)runData.getUser();
    GTPAccessControlList userACL =  ((GTPRunData)runData).getUserAcl();
    
    // Build the authorize filter. This filter comprises of several 
    // sub filters. Each of these subfilters is OR'd
    Filter filter = new Filter();
    // Being OR'd, the top filter passes a row if either the role_alias IN condition or the nested
    // filter11 matches.
    filter.setGlobal(true);
    filter.setOr(true);
    
    // Filter 1 - Every user with send/verify permissions. 
    List<String> permissionList = Utils.getProductsSendVerifyPermissions(userACL);
    // The permission strings are wrapped as StringValue because addIn takes a StringValue array.
    List<StringValue> permissionArrayList = new ArrayList<>();
    
    for(String permission: permissionList){
    	permissionArrayList.add(new StringValue(permission));
    }
    filter.addIn("role_alias", permissionArrayList.toArray(new StringValue[permissionArrayList.size()]));
    
    // Filter 2 - Maker / initiater
    Filter filter11 = new Filter();
    // filter11 is not set to OR, so its two subfilters combine under Filter's default mode.
    filter11.setGlobal(true);
    
    // SHould not have authorised this transaction.
    Filter filter2 = new Filter();
    filter2.setGlobal(true);
    filter2.setOr(true);
    StringBuilder userIdValue = new StringBuilder();
    // This lazy lookup covers a failed constructor lookup; if it also fails, dbAdapter stays null
    // and the non-SQL Server branch is used.
    if (dbAdapter == null) {
      try {
        dbAdapter = PoolBrokerService.getDBAdapter();
      } catch (Exception e) {
        LOG.error("Unable to get adapter", e);
      }
    }
    // SQL Server LIKE treats square brackets as a character class, so they are escaped with a
    // backslash, and the value carries its own closing quote and ESCAPE clause. For user id 42 the
    // value is %\[42\]%'escape '\ .
    if (dbAdapter instanceof DBMSSQL) {
    	userIdValue.append("%\\[").append(user.getId()).append("\\]%'");
    	userIdValue.append("escape '\\");
    	filter2.add("previous_users", Criteria.NOT_LIKE, userIdValue.toString());
    } else {
    	// Elsewhere brackets are literal, so for user id 42 the pattern %[42]% matches any
    	// previous_users text containing "[42]".
    	userIdValue.append("%[").append(user.getId()).append("]%");
      filter2.add("previous_users", Criteria.NOT_LIKE, userIdValue.toString());
    }
    // Because filter2 is OR'd, a row also passes when previous_users is null.
    filter2.addIsNull("previous_users");
    filter11.add(filter2);

    // Can only authorise transactions according to the user's authorisation level.
    filter2 = new Filter();
    filter2.setGlobal(true);
    filter2.setOr(true);
    Map<String, String> userBankAuthorisationLevels = Utils.getUserBankAuthorisationLevels(user, userACL);

    // Each bank key adds one subfilter, main_bank = key AND role_alias = level. For example, {B1:
    // L1, B2: L2} gives (B1 and L1) OR (B2 and L2). An empty map adds no subfilters.
    for(String key: userBankAuthorisationLevels.keySet()) {
    	Filter filter31 = new Filter();
    	filter31.setGlobal(true);
    	filter31.add("main_bank", Criteria.EQUAL, key);
    	filter31.add("role_alias", Criteria.EQUAL, userBankAuthorisationLevels.get(key));
    	filter2.add(filter31);
    }
    filter11.add(filter2);
    
    filter.add(filter11);

    // Each call adds a new filter, so calling this twice on the same instance stacks two copies.
    addFilter(filter);
  }
}
