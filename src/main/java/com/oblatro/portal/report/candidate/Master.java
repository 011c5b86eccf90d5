/*
 * Master resolves reference names of the form "Prefix@column" into joined fields for report
 * queries, and narrows queries to the rows the current user may see. getReference reads the
 * prefix, builds the matching related candidate with the filters that link it to this table, and
 * returns a ReferenceField over the requested column. updateExecutionContext picks a branch from
 * the user's company type and adds global filters. For customer-like users these filter on
 * company, then on entities and sub-products (from the user's own entities or from those tied to a
 * report id), then on accounts. For bank-like users they filter on main bank, RM group and
 * sub-product. The productCode field must be set before updateExecutionContext runs, because every
 * ProductFactory, permission and account lookup here reads it.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.ObjectDataMaster;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public abstract class Master extends Candidate {

  /** The product code. */
  protected String productCode;

  /**
  * The Constant LOG.
  */
  private static final Log LOG = LogFactory.getLog(Master.class);

  /**
   * Protected constructor
   *
   * @param tableName
   */
  protected Master(String tableName) {
    super(tableName);
  }

  /**
   * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
   */
  public ReferenceField getReference(String name){
      ReferenceField ref = null;
      // The prefix is everything before the first '@', so "IssuingBank@name" gives "IssuingBank".
      // A name with no '@' makes indexOf return -1, and substring then throws.
      String referenceName = name.substring(0,name.indexOf('@'));

      // The table name is built from the text after '@', with its first letter upper-cased. For
      // "Narrative@description", index 9 is '@' and index 10 is 'd'. That gives "Narrative" + "D"
      // + "escription" = "NarrativeDescription", and the candidate is
      // "NarrativeDescriptionMaster". The fixed indexes hold because the prefix matched
      // "Narrative", which is exactly nine characters long.
      if (referenceName.equalsIgnoreCase("Narrative")) {
          ///get narrative table name from reference.
          String tableName = "Narrative" + String.valueOf(name.charAt("Narrative".length() + 1))
                  .toUpperCase() + name.substring(name.indexOf('@') + 2);
          //Get the narrative candidate
          Candidate narrative = CandidateFactory.newCandidate(tableName + "Master") ;

          //add the outerjoin path to the filter
          Filter filter = new Filter();
          // The derived table name doubles as the join alias, so two different narrative
          // references get separate aliases.
          filter.addOuterJoin("ref_id", narrative, "ref_id",tableName);

          //Create a field for the text of the narrative candidate
          ref = new ReferenceField(tableName, narrative.getField(new Column("text")), narrative, filter);
      }

      else if (referenceName.equalsIgnoreCase("IssuingBank")){
         // Every bank-role branch differs only in the alias and the role code handed to
         // getBankReference, which turns the code into a role_code filter on its own bank_master
         // candidate.
         ref = getBankReference(name, "IssuingBank", "ISSUING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("AdvisingBank")){
          ref = getBankReference(name, "AdvisingBank", "ADVISING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("AdviseThruBank")){
          ref = getBankReference(name, "AdviseThruBank", "ADVISE_THRU_BANK");
      }
      else if (referenceName.equalsIgnoreCase("CreditAvailableWithBank")){
          ref = getBankReference(name, "CreditAvailableWithBank", "CREDIT_AVAILABLE_WITH_BANK");
      }
      else if (referenceName.equalsIgnoreCase("DraweeDetailsBank")){
          ref = getBankReference(name, "DraweeDetailsBank", "DRAWEE_DETAILS_BANK");
      }
      else if (referenceName.equalsIgnoreCase("RemittingBank")){
          ref = getBankReference(name, "RemittingBank", "REMITTING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("CollectingBank")){
          ref = getBankReference(name, "CollectingBank", "COLLECTING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("PresentingBank")){
          ref = getBankReference(name, "PresentingBank", "PRESENTING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("RecipientBank")){
          ref = getBankReference(name, "RecipientBank", "RECIPIENT_BANK");
      }
      else if (referenceName.equalsIgnoreCase("ConfirmingBank")){
          ref = getBankReference(name, "ConfirmingBank", "CONFIRMING_BANK");
      }
      else if (referenceName.equalsIgnoreCase("AccountWithBank")){
          ref = getBankReference(name, "AccountWithBank", "ACCOUNT_WITH_BANK");
      }
      else if (referenceName.equalsIgnoreCase("PayThroughBank")){
          ref = getBankReference(name, "PayThroughBank", "PAY_THROUGH_BANK");
      }
      else if (referenceName.equalsIgnoreCase("CorrespondentBank")){
          ref = getBankReference(name, "CorrespondentBank", "CORRESPONDENT_BANK");
      }
      else if (referenceName.equalsIgnoreCase("RequestedConfirmationParty")){
          ref = getBankReference(name, "RequestedConfirmationParty", "REQUESTED_CONFIRMATION_PARTY");
      }
      else if (referenceName.startsWith("ObjectData")){
          ObjectDataMaster objectData = (ObjectDataMaster)CandidateFactory.newCandidate(referenceName + "Master") ;
          // The part after '@' is used three times: as the object's name, as the value of the name
          // filter, and as the column. For "ObjectDataString@amount" the candidate is
          // "ObjectDataStringMaster", the name filter value and column are "amount", and the join
          // alias is the full "ObjectDataString@amount".
          objectData.setName(name.substring(name.indexOf('@') + 1));
          //add the (outer)join path to the filter
          Filter filter = new Filter();
          filter.addOuterJoin("name", name.substring(name.indexOf('@') + 1));
          // The first filter is attached to the object-data candidate itself, so only rows with
          // that name take part. The second filter, built next, is the join from this table.
          objectData.getFilters().add(filter);
          filter = new Filter();
          filter.addOuterJoin("ref_id", objectData, "ref_id", name);
          //create a new ObjectData reference
          ref = new ReferenceField(name, objectData.getField(new Column(name.substring(name.indexOf('@') + 1))), objectData, filter);
      }
      else if (referenceName.equalsIgnoreCase("Attachment")){
          Candidate attachment = CandidateFactory.newCandidate("attachment") ;
          //add the outerjoin path to the filter
          Filter filter = new Filter();
          filter.addOuterJoin("ref_id", attachment, "ref_id", "Attachment");
          //Create a reference to this attachment
          ref = new ReferenceField("Attachment", attachment.getField(new Column(name.substring(name.indexOf('@') + 1))), attachment, filter);
      }
      else if (referenceName.equalsIgnoreCase("Document")){
          Candidate document = CandidateFactory.newCandidate("DocumentMaster") ;
          //add the outerjoin path to the filter
          Filter filter = new Filter();
          filter.addOuterJoin("ref_id", document, "ref_id", "Document");
          //Create a reference to this document
          ref = new ReferenceField("Document", document.getField(new Column(name.substring(name.indexOf('@') + 1))), document, filter);
      }
      else if (referenceName.equalsIgnoreCase("Company")){
          Candidate company = CandidateFactory.newCandidate("company") ;
          //add the join path to the filter
          Filter filter = new Filter();
          // Company is the only reference here linked by addJoin instead of addOuterJoin, and it
          // links on company_id rather than ref_id.
          filter.addJoin("company_id", company, "company_id", "Company");
          //Create a reference to this company
          ref = new ReferenceField("Company", company.getField(new Column(name.substring(name.indexOf('@') + 1))), company, filter);
      }
      else if (referenceName.equalsIgnoreCase("CrossReference")){
          Candidate crossReference = CandidateFactory.newCandidate("CrossReferenceMaster") ;
          //add the joins path to the filter
          Filter filter = new Filter();
          // A cross reference must match on both ref_id and product_code, so one with the same
          // ref_id under another product does not link.
          filter.addOuterJoin("ref_id", crossReference, "ref_id", "CrossReference");
          filter.addOuterJoin("product_code", crossReference, "product_code", "CrossReference");
          //Create a reference to this cross reference
          ref = new ReferenceField("CrossReference", crossReference.getField(new Column(name.substring(name.indexOf('@') + 1))), crossReference, filter);
      }
      else if (referenceName.equalsIgnoreCase("DualCrossReference")){
          Candidate crossReference = CandidateFactory.newCandidate("CrossReferenceMaster") ;
          //add the joins path to the filter
          Filter filter = new Filter();
          // The dual form links this row's ref_id to the cross reference's child_ref_id, the
          // reverse of the plain CrossReference path.
          filter.addOuterJoin("ref_id", crossReference, "child_ref_id", "DualCrossReference");
          //Create a reference to this dual cross reference
          ref = new ReferenceField("DualCrossReference", crossReference.getField(new Column(name.substring(name.indexOf('@') + 1))), crossReference, filter);
      }
      else if (referenceName.equalsIgnoreCase("MixCrossReference")){
          // The Mix variants take the "CrossReference" candidate rather than
          // "CrossReferenceMaster", and link on ref_id only, without the product_code condition.
          Candidate crossReference = CandidateFactory.newCandidate("CrossReference") ;
          //add the joins path to the filter
          Filter filter = new Filter();
          filter.addOuterJoin("ref_id", crossReference, "ref_id", "MixCrossReference");
          //Create a reference to this mix cross reference
          ref = new ReferenceField("MixCrossReference", crossReference.getField(new Column(name.substring(name.indexOf('@') + 1))), crossReference, filter);
      }
      else if (referenceName.equalsIgnoreCase("MixDualCrossReference")){
          Candidate crossReference = CandidateFactory.newCandidate("CrossReference") ;
          //add the joins path to the filter
          Filter filter = new Filter();
          filter.addOuterJoin("ref_id", crossReference, "child_ref_id", "MixDualCrossReference");
          //Create a reference to this mix cross reference
          ref = new ReferenceField("MixDualCrossReference", crossReference.getField(new Column(name.substring(name.indexOf('@') + 1))), crossReference, filter);
      }
      else if (referenceName.equals(OPICS_BANK_INSTRUCTION)){
          Candidate counterparty = CandidateFactory.newCandidate("Counterparty") ;
          //add global filter on bank counterparty
          Filter filter = new Filter();
          filter.setGlobal(true);
          filter.addOuterJoin("counterparty_type", "04");
          counterparty.addFilter(filter);
          //add the joins path to the filter
          filter = new Filter();
          filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
          //Create a reference to this bank counterparty
          ref = new ReferenceField(OPICS_BANK_INSTRUCTION, counterparty.getField(new Column(name.substring(name.indexOf('@') + 1))), counterparty, filter);
      }
      else if (referenceName.equals(OPICS_CUSTOMER_INSTRUCTION)){
          Candidate counterparty = CandidateFactory.newCandidate("Counterparty") ;
          //add global filter on customer counterparty
          Filter filter = new Filter();
          filter.setGlobal(true);
          filter.addOuterJoin("counterparty_type", "03");
          counterparty.addFilter(filter);
          //add the joins path to the filter
          filter = new Filter();
          filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
          //Create a reference to this customer counterparty
          ref = new ReferenceField(OPICS_CUSTOMER_INSTRUCTION, counterparty.getField(new Column(name.substring(name.indexOf('@') + 1))), counterparty, filter);
      }
      // Returns null when the prefix matches none of the branches above.
      return ref;
  }

  /**
   * Update execution context.
   * Check permissions
   * @param runData the Run data
   * @param listdef the list definition
   */
  public void updateExecutionContext(RunData runData, ListDef listdef)
  {
     // The casts require the run data to be a GTPRunData and its user a GTPUser; otherwise a
     // ClassCastException is thrown before any filter is added.
     GTPUser user = (GTPUser) runData.getUser();
     GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
     //We're taking care of the customer and counterparty company types here
     if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
         Filter filter = new Filter();
         filter.setGlobal(true);
         // This first global filter keeps only rows of the user's own company, whatever entity or
         // sub-product rules follow.
         filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
         addFilter(filter);
         filter = new Filter();
         filter.setGlobal(true);
         // The second filter is an OR group. Each entity or entity/sub-product condition added to
         // it is an alternative, so a row passes if any one of them holds.
         filter.setOr(true);
         Set<String> subProductSet = null;
         // A non-blank reportid switches the entity source from the user's own entities to those
         // configured for that report.
         String reportId = runData.getParameters().getString("reportid");
         if(user.hasEntities())
         {
        	 if(StringUtils.isBlank(reportId)){
        		 // Products with sub-product codes get per-entity sub-product conditions, and the
        		 // set of permitted sub-products is kept for the account filter. Without
        		 // sub-products, subProductSet stays null.
        		 if(!ProductFactory.getSubProductCode(productCode).isEmpty()){
        			 subProductSet = buildEntitySubproductFilter( user,  userAcl,  filter);
        		 }else{
        			 buildEntityFilter( user,  userAcl,  filter);
        		 }
        	 }else{
        		 if(!ProductFactory.getSubProductCode(productCode).isEmpty()){
        			 subProductSet = buildEntitySubproductFilterForReport( runData , listdef , filter );
        		 }else{
        			 buildEntityFilterForReport( runData , listdef , filter );
        		 }
        	 }
         }else{
        	 // A user without entities gets a fresh non-OR filter. It requires a permitted
        	 // sub_product_code and an empty entity column, so entity-bound rows are excluded.
        	 filter = new Filter();
             filter.setGlobal(true);
             subProductSet = buildSubproductFilter( user,  userAcl, filter);
             filter.addIsNull("entity");
        }
    	 // subProductSet is null only on the two paths where the product has no sub-product codes.
    	 // buildAccountFilter then takes its branch that never reads the set.
    	 buildAccountFilter(user, subProductSet);
    	 addFilter(filter);
    }
    else if ("01".equals(user.getCompanyType()) || (!listdef.allBanks && "02".equals(user.getCompanyType()))){
         Filter filter = new Filter();
         filter.setGlobal(true);
         // The condition follows the reference path MainBank → Company → company_id, so rows are
         // kept only when their main bank's company is the user's company.
         filter.add("MainBank@Company@company_id", Criteria.EQUAL, user.getCompanyId());
         filters.add(filter);

         //build rm group filters
         applyRMGroupFilters(runData);

         filter = new Filter();
         filter.setGlobal(true);

         // The returned sub-product set is not used in this branch, so bank users get no account
         // filter.
         buildSubproductFilter(user,  userAcl, filter);

         filters.add(filter);
    }
  }

/**
 * @param user
 * @param subProductSet
 */
    private void buildAccountFilter(GTPUser user, Set<String> subProductSet) {

        // A null account field name means the product has no account column; the OR filter below
        // is then added with nothing in it.
        String accountFieldName = ProductFactory.getTnxAccountName(productCode);

        List accountNoList = new ArrayList();


        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.setOr(true);

        // The OR group is registered before its alternatives are added to it in the loops below.
        addFilter(filter);

        if(accountFieldName != null)
        {
            ProductInitializerService productService= (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");

//              IF subproduct are available
            if (!ProductFactory.getSubProductCode(productCode).isEmpty())
            {
                // Each permitted sub-product adds one alternative to the OR group. If an account
                // check is needed and accounts are found, the alternative is that sub-product with
                // an account in the list or no account. If a check is needed and none are found,
                // it is that sub-product with no account. If no check is needed, it is the
                // sub-product alone. For example, with A checked against accounts 123 and 456 and
                // B unchecked, the result is (A AND (acct IN 123,456 OR acct IS NULL)) OR B.
                for (Iterator iterator = subProductSet.iterator(); iterator.hasNext();)
                {
                    Filter accountFilter = new Filter();
                    accountFilter.setGlobal(true);
                    String subProductCode = (String) iterator.next();

                    if(productService.isUserAccountCheckRequired(productCode, subProductCode)) {

                        accountNoList = getAvailableAccounts(  user.getAccounts(), subProductCode);
                        if(accountNoList.size() > 0){
                            Filter filterupload = new Filter();
                            filterupload.setGlobal(true);

                            Filter subproductuloadfilter = new Filter();
                            subproductuloadfilter.setGlobal(true);

                            subproductuloadfilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
                            Filter accountfilternullcheck = new Filter();
                            accountfilternullcheck.setGlobal(true);
                            accountfilternullcheck.setOr(true);

                            accountfilternullcheck.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
                            accountfilternullcheck.addIsNull(accountFieldName);

                            filterupload.add(subproductuloadfilter);
                            filterupload.add(accountfilternullcheck);
                            filter.add(filterupload);
                            continue;
                        }else{
                            accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
                            accountFilter.addIsNull(accountFieldName);
                            filter.add(accountFilter);
                            continue;
                        }
                    }
                    else {
                        Filter subProductFilter = new Filter();
                        subProductFilter.setGlobal(true);
                        subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);

                        filter.add(subProductFilter);
                    }
                }
            }else{
                  // Without sub-products, a single alternative requires this product_code and an
                  // account from the list. Unlike the sub-product path, there is no IS NULL
                  // alternative, and the list may be empty.
                  Filter accountFilter = new Filter();
                  accountFilter.setGlobal(true);

                  // Passing productCode as the product makes getAvailableAccounts look for the
                  // property "P:P" when productCode is "P".
                  accountNoList = getAvailableAccounts(  user.getAccounts(), productCode);

                                        accountFilter.add("product_code", Criteria.EQUAL, productCode);
                                        accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
                                        filter.add(accountFilter);

            }
        }
    }

 /**
 * @param user
 * @param userAcl
 * @param filter
 */
private void buildEntityFilter(GTPUser user, GTPAccessControlList userAcl,
        Filter filter) {
    List entityList = new ArrayList();
    filter.addIn("entity", (StringValue[]) entityList.toArray(new StringValue[entityList.size()]));
    List entityListToBeFilled = new ArrayList();
    entityList =user.getEntities();
    // checkEntityPermission appends, as StringValue, the abbreviated name of each entity that
    // passes both ACL checks.
    checkEntityPermission(entityListToBeFilled, entityList,user,userAcl);
    filter.addIn("entity", (StringValue[]) entityListToBeFilled.toArray(new StringValue[entityListToBeFilled.size()]));
}

/**
 * @param user
 * @param userAcl
 * @param filter
 */
private Set<String> buildEntitySubproductFilter(GTPUser user, GTPAccessControlList userAcl,
        Filter filter) {
    //check for the permission of all entities and then change in filters.
    Set<String> subProductset = new HashSet<String>();
    List entityList = new ArrayList();

    entityList =user.getEntities();
    // The sub-product set is filled as a side effect of the permission check. Entity conditions go
    // into the caller's OR filter.
    checkEntitySubproductPermission(subProductset,entityList,user,userAcl,filter);

    return subProductset;

}

/**
 * @param user
 * @param userAcl
 * @param filter
 */
private void checkEntitySubproductPermission(Set<String> subProductset,List entityList,GTPUser user, GTPAccessControlList userAcl,Filter filter) {

    // The group key is "companyAbbv/entityAbbv", for example "C/E". It is cleared at the end of
    // each entity so the next key does not get appended to it.
    StringBuilder entityGroup = new StringBuilder();
    try{
    Iterator itr = entityList.iterator();
    while (itr.hasNext()){
        List subProductList = new ArrayList();
        Entity entity = (Entity)itr.next();
        entityGroup.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
        Filter entityFilter = new Filter();
        entityFilter.setGlobal(true);
        for (Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
        {
            String subProductCode = (String) iterator.next();
            // The entity's ACL is fetched again for each sub-product, although it depends only on
            // the entity.
            GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(), entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(), entity.getAbbv_name().getStringValue());
            String permission = GTPSecurityCheck.getProductPermission(productCode, subProductCode,
                    GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
            // A sub-product is permitted for an entity only when the entity ACL grants the product
            // permission to that entity's group, and the user ACL grants the product either for
            // the same group or for "global".
            if (entityAcl.hasPermission(permission, GTPSecurity.getGroup(entityGroup.toString()))
                    && (
                            GTPSecurityCheck.hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, entityGroup.toString())
                            || GTPSecurityCheck.hasProductPermission( userAcl, user.getCompanyType(), productCode, subProductCode, "global"))) {
                        subProductList.add(new StringValue(subProductCode));
                        subProductset.add(subProductCode);
        }
    }

        // An entity adds one alternative (entity = abbv AND sub_product_code IN permitted list),
        // and only if at least one sub-product passed. Entities with none add nothing.
        if (subProductList.size() > 0){
            entityFilter.add("entity", Criteria.EQUAL, entity.getAbbv_name().getStringValue());
            entityFilter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
            filter.add(entityFilter);
        }
        entityGroup.setLength(0);
}
}catch(Exception e){
    // An exception ends the loop over entities. Filters and sub-products added before it stay in
    // place.
    LOG.error(e.getMessage(),e);
    }
}


 /**
 * @param user
 * @param userAcl
 * @param filter
 * @return
 */
private Set<String> buildSubproductFilter(GTPUser user, GTPAccessControlList userAcl,
        Filter filter) {
        Set<String> subProductset = new HashSet<String>();
        // Bank users never get the TRINT, TRTPT or TRTD sub-products, even when their ACL grants
        // them.
        boolean isBank = GTPSecurity.isBank(user);
        try{
        List subProductList= new ArrayList();
        for (Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
        {
            String subProductCode = (String) iterator.next();
            String permission = GTPSecurityCheck.getProductPermission(productCode, subProductCode,
                                GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
            // Only the user's own ACL and "global" product permission are checked here; no entity
            // ACL takes part.
            if (userAcl.hasPermission(permission)
                && GTPSecurityCheck.hasProductPermission(
                        userAcl, user.getCompanyType(), productCode,
                                subProductCode, "global")
                && (!subProductCode.equals("TRINT") || !isBank)
                && (!subProductCode.equals("TRTPT") || !isBank)
                && (!subProductCode.equals("TRTD") || !isBank)) {
                subProductList.add(new StringValue(subProductCode));
                subProductset.add(subProductCode);
            }
        }

        // When no sub-product passes, no sub_product_code condition is added, and the returned set
        // is empty.
        if (subProductList.size() > 0){
            filter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
        }
        }
        catch(Exception e){
            LOG.error(e.getMessage(),e);
        }
    return subProductset;
}

/**
 * @param userAccounts
 * @param product
 * @return
 */
private List getAvailableAccounts(  UserAccountSet userAccounts, String product )
    {

    List accountNoList = new ArrayList();
    // access all accounts the user has access to
    Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
    // The accounts map is keyed by entity id, then by account id. An account listed under more
    // than one entity id can therefore be added more than once.
    for (Integer entityId : accounts.keySet())
    {
        Map<Integer, List<UserAccount>> entity = accounts.get(entityId);
        for (Integer accountId : entity.keySet())
        {
            // access account properties (product information for this account,
            // these can differ between accounts)
            List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId, "product");
            // The account's "product" property must contain "productCode:product". For productCode
            // "P" and sub-product "S", that is "P:S".
            if (accountProducts.contains(productCode + ":" + product))
            {
                // access account information for each account found
                accountNoList.add( new StringValue(userAccounts.getAccounts().get(accountId).getAccount_no().getStringValue()));
            }
        }
    }
    return accountNoList;
}

/**
 * Gets the bank reference.
 *
 * @param name the name
 * @param bankReference the bank reference
 * @param code the code
 * @return the bank reference
 */
    private ReferenceField getBankReference(String name, String bankReference, String code) {
        // Each call builds a new bank_master candidate, so the role filter of one bank reference
        // never affects another.
        Candidate bank = CandidateFactory.newCandidate("bank_master");
    //Add role_code 'code' filter
    Filter filter = new Filter();
    filter.setGlobal(true);
    // The role code value is found under the business code "N008_" plus the code, for example
    // "N008_ISSUING_BANK".
    filter.addOuterJoin("role_code", BusinessCodesResourceProvider.getValueOfBusinessCode("N008_"+code));
    bank.addFilter(filter);
    //add the outerjoin path to the filter
    filter = new Filter();
    // The caller's bank reference name is the join alias, which keeps several bank roles apart in
    // one query.
    filter.addOuterJoin("ref_id", bank, "ref_id",bankReference);
    //Create a reference to this bank
    return new ReferenceField(bankReference, bank.getField(new Column(name.substring(name.indexOf('@') + 1))), bank, filter);

}

    /**
     * Builds the entity filter for report.
     *
     * @param runData the run data
     * @param listDef the list definition
     * @param filter the filter
     */
    private void buildEntityFilterForReport(RunData runData , ListDef listDef , Filter filter){
        GTPUser user = (GTPUser) runData.getUser();
        GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
        String reportId = runData.getParameters().getString("reportid");

        if(StringUtils.isNotBlank(reportId)){
            List entityListToBeFilled = new ArrayList();
            List entityList = new ArrayList();
            try{
               // Each parameter row tied to the report names one entity in its KEY_3 key. When
               // there are no rows, no entity condition is added.
               List paramdata = retrieveAssociatedEntitiesForReport(runData , listDef , filter);
               if(paramdata.size() >0){
                    Iterator ite = paramdata.iterator();
                       while(ite.hasNext()){
                           ParameterData pDataEntites = (ParameterData) ite.next();
                           String abbvName = pDataEntites.getKeys().getKey("KEY_3");
                           // Each entity is looked up by its abbreviated name inside the user's
                           // company, with the company id passed as a string.
                           Entity entity = Entity.retrieveFromAbbvName(abbvName,  Integer.valueOf(user.getCompanyId()).toString());
                           entityList.add(entity);
                       }
                    checkEntityPermission(entityListToBeFilled, entityList,user,userAcl);

                    filter.addIn("entity", (StringValue[]) entityListToBeFilled.toArray(new StringValue[entityListToBeFilled.size()]));
                }
            }catch(Exception e){
                // Any failure while loading entities or checking them means the entity condition
                // is not added to the filter.
                LOG.error(e.getMessage(),e);
            }
        }

    }

    /**
     * Check entity permission.
     *
     * @param entityListTobeFilled the entity listTo be filled
     * @param entityList the entity list
     * @param user the user
     * @param userAcl the user acl
     */
    private void checkEntityPermission(List entityListTobeFilled, List entityList,GTPUser user,GTPAccessControlList userAcl){
        // This does the same ACL checks as checkEntitySubproductPermission, but at product level,
        // with null in place of a sub-product code.
        StringBuffer entityGroupName = new StringBuffer();
        Iterator ite = entityList.iterator();

        while(ite.hasNext()){
            Entity entity = (Entity)ite.next();
            entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
            String permission = null;
            try {

                GTPAccessControlList  entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(), entity.getCompany_abbv_name().getStringValue(),
                entity.getCompany_id().getStringValue(), entity.getAbbv_name().getStringValue());

                // Get the user permission for the product
                permission = GTPSecurityCheck.getProductPermission(productCode,
                        GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
                if (entityAcl.hasPermission(permission, GTPSecurity.getGroup(entityGroupName.toString()))
                    && (
                        GTPSecurityCheck.hasProductPermission(userAcl, user.getCompanyType(), productCode,null, entityGroupName.toString())
                        || GTPSecurityCheck.hasProductPermission( userAcl, user.getCompanyType(), productCode,null, "global"))) {

                    entityListTobeFilled.add(new StringValue(entity.getAbbv_name().getValue()));
                }
            }
                catch (Exception e) {
                LOG.error(e.getMessage(),e);
            }
            entityGroupName.setLength(0);
        }

    }

/**
 * Builds the entity subproduct filter for report.
 *
 * @param runData the run data
 * @param listdef the listdef
 * @param filter the filter
 * @return the sets the
 */
private Set<String> buildEntitySubproductFilterForReport(RunData runData , ListDef listdef ,  Filter filter){
    GTPUser user = (GTPUser) runData.getUser();
    GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
    String reportId = runData.getParameters().getString("reportid");
    Set<String> subProductset = new HashSet<String>();

    if(StringUtils.isNotBlank(reportId)){

        List entityList = new ArrayList();
        try{
           // Loads the report's entity rows, looks each one up, and runs the same per-entity
           // sub-product check used for the user's own entities.
           List paramdata = retrieveAssociatedEntitiesForReport(runData , listdef , filter);
           if(paramdata.size() >0){
                Iterator ite = paramdata.iterator();
                while(ite.hasNext()){
                    ParameterData pDataEntites = (ParameterData) ite.next();
                    String abbvName = pDataEntites.getKeys().getKey("KEY_3");
                    Entity entity = Entity.retrieveFromAbbvName(abbvName,  Integer.valueOf(user.getCompanyId()).toString());
                    entityList.add(entity);
                }
            checkEntitySubproductPermission(subProductset,entityList,user,userAcl,filter);
            return subProductset;
        }
       }catch(Exception e){
                LOG.error(e.getMessage(),e);
        }
    }
        // A blank reportid, no matching rows, or an exception all return an empty set, so the
        // account filter then adds no sub-product alternatives.
        return subProductset;
    }

/**
 * Retrieve associated entities for report.
 *
 * @param runData the run data
 * @param listDef the list definition
 * @param filter the filter
 * @return the list
 */
private List retrieveAssociatedEntitiesForReport(RunData runData , ListDef listDef ,  Filter filter){
    GTPUser user = (GTPUser) runData.getUser();
    String reportId = runData.getParameters().getString("reportid");
    Report report = new Report();
    List paramdata = new ArrayList();

        if(StringUtils.isNotBlank(reportId)){
            try{
                BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
                // The report is loaded by its first key field, with the reportid request parameter
                // as the value, so its name can be read.
                String fieldName = (String) report.getKeys().get(0);
                bulkreferenceSet.add( new BulkReference( fieldName, reportId ) );
                report.retrieveFromDB( bulkreferenceSet );

                String reportName = report.getName().toString();

                    // Here the caller's filter is made global and appended to the inherited
                    // filters list, before any entity conditions have been added to it.
                    filter.setGlobal(true);
                    filters.add(filter);

                    ParameterKey keys = new ParameterKey();
                    // The parameter id and branch code are fixed. Company id, report id and report
                    // name pick the best-matching parameter set.
                    keys.setParm_id("P310");
                    keys.setBrch_code("00001");
                    keys.setCompany_id(user.getCompanyId());
                    keys.addKey("KEY_1",reportId);
                    keys.addKey("KEY_2",reportName);
                    paramdata = ParameterData.retrieveBestMatchParameterSet(keys);
                    return paramdata;
            }catch(Exception e){
                LOG.error(e.getMessage(),e);
            }
        }
        // Returns an empty list when the reportid is blank or the report or parameter lookup
        // throws.
        return paramdata;
    }

    /**
     * The generic field name, for the fields a subclass does not rename.
     * 
     * @param fieldName -
     *            The field name to be converted.
     * @return String - The translated name.
     */
    public String getTranslatedFieldName(String fieldName)
    {
        // Returns the name unchanged; subclasses that rename fields override this.
        return fieldName;
    }
}
