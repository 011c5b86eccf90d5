/*
 * Describes account rows to the report engine. The constructor binds the name "account" to the
 * common Account domain class. getReference turns "Prefix@rest" field names into joined
 * ReferenceFields for running statements, user links, entity links and per-account object data,
 * and getTranslatedFieldName maps converted amount names onto stored columns. hasPermission gates
 * the candidate on "ab_access". The criteria that updateExecutionContext adds use the
 * "UserAccount@" prefix, so they depend on getReference resolving it.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.ObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate related to the Account table.
 */
public class Account extends Candidate {

   private static final String RUNNING_STATEMENT = "RunningStatement";

   private static final String USER_ACCOUNT = "UserAccount";

   private static final String ENTITY_ACCOUNT = "EntityAccount";

   /**
    * The constructor.
    */
   protected Account() {
      super("account");
      // The domain class is fully qualified because this candidate class is also named Account, so
      // the simple name would refer to itself.
      this.type = com.oblatro.portal.cash.product.ab.common.Account.class;
      this.instance = new com.oblatro.portal.cash.product.ab.common.Account();
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      // Returns the name given to the constructor and the class-style spelling.
      List aliases = new ArrayList(2);
      aliases.add("account");
      aliases.add("Account");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(String fieldName) {
      // The text before the first '@' picks the reference. A name with no '@' makes indexOf return
      // -1, and substring then throws StringIndexOutOfBoundsException. For
      // "UserAccount@entityAccount@entity@company_id" the prefix is "UserAccount", and the rest is
      // handed to the target candidate's getField.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if(referenceName.equalsIgnoreCase(RUNNING_STATEMENT)) {
         //get the account_statement candidate
         Candidate statement = CandidateFactory
            .newCandidate("account_statement");

         //create the reference filter
         Filter filter = new Filter();
         // Joins account_statement on account_id under the alias RUNNING_STATEMENT, with the extra
         // "type"/"02" pair narrowing the statement rows.
         filter.addOuterJoin("account_id", statement, "account_id", RUNNING_STATEMENT, "type", "02");
         return new ReferenceField(
            RUNNING_STATEMENT, statement.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), statement,
               filter);
      } else if(referenceName.equalsIgnoreCase(USER_ACCOUNT)) {
         //get the userAccount candidate
         Candidate userAccount = CandidateFactory
            .newCandidate("userAccount");

         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("account_id", userAccount, "account_id", USER_ACCOUNT);
         return new ReferenceField(
            USER_ACCOUNT, userAccount.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), userAccount,
               filter);
      } else if(referenceName.equalsIgnoreCase(ENTITY_ACCOUNT)) {
         //get the EntityAccount candidate
         Candidate entityAccount = CandidateFactory
            .newCandidate("EntityAccount");

         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("account_id", entityAccount, "account_id", ENTITY_ACCOUNT);
         return new ReferenceField(
            ENTITY_ACCOUNT, entityAccount.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), entityAccount,
               filter);
      } else if(referenceName.startsWith("ObjectData")) {
         // This test is case-sensitive and works by prefix, and the whole prefix goes to the
         // factory. The result is cast, so the factory must return an ObjectData for that name.
         ObjectData objectData = (ObjectData)CandidateFactory.newCandidate(referenceName);
         // The attribute is translated first, so "ObjectData@convertedAmt" names the object data
         // "amt" and reads the column "amt".
         objectData.setName(getTranslatedFieldName(fieldName
            .substring(fieldName.indexOf('@') + 1)));
         objectData.setDatabaseTableName("GTP_ACCOUNT_OBJECTDATA");
         Filter filter = new Filter();
         filter.addOuterJoin("name", getTranslatedFieldName(fieldName
            .substring(fieldName.indexOf('@') + 1)));
         // The name restriction goes into the object data candidate's own filters. The account_id
         // join built next is the one the returned reference carries.
         objectData.getFilters().add(filter);
         filter = new Filter();
         // The alias is the whole field name rather than the prefix, so each requested attribute
         // gets its own alias.
         filter.addOuterJoin("account_id", objectData,
            "account_id", fieldName);
         return new ReferenceField(
            fieldName, objectData.getField(new Column(
               getTranslatedFieldName(fieldName
                  .substring(fieldName.indexOf('@') + 1)))),
                  objectData, filter);
      }
      return null;
   }

   
   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
    public String getTranslatedFieldName(String aName) {
       // Only three exact names are remapped, for example "convertedPrincipal_amount" becomes
       // "principal_amount"; any other name is returned unchanged.
       if(aName.equals("convertedAmt"))
          return "amt";
       else if (aName != null && aName.equals("convertedPrincipal_amount"))
          return "principal_amount";
       else if (aName != null && aName.equals("convertedOutstanding_amount"))
          return "outstanding_amount";
       else
          return aName;
    }

   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
    */
   @Override
    public boolean hasPermission(RunData runData) {
       // The casts require a GTPRunData carrying a GTPUser; other types throw ClassCastException.
       return GTPSecurityCheck.hasPermission(
       ((GTPRunData) runData).getUserAcl(),
       "ab_access", ((GTPUser) runData.getUser())
       .getEntities());
    }
   
   

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
	 */
	@Override
    public void updateExecutionContext(RunData runData, ListDef listDef)
	{
		GTPUser user = (GTPUser) runData.getUser();
		// Access filter
		Filter filter = new Filter();
		filter.setGlobal(true);
                // The filter is registered before it gets criteria. This works because the list
                // holds the same object, so later add calls still reach it. If neither condition
                // below holds, the registered global filter stays empty.
                filters.add(filter);
                
                String companyType = user.getCompanyType();   
                if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType))
                {
                    if ((user.getEntities().isEmpty()) == false)
                    {
                        // Both criteria go through the UserAccount reference. The company
                        // criterion applies only when the user has entities, and the user_id
                        // criterion applies to every user of a listed company type.
                        filter.add("UserAccount@entityAccount@entity@company_id", Criteria.EQUAL, user.getCompanyId());    
                    }
                    filter.add("UserAccount@user_id", Criteria.EQUAL, user.getId());
                }
                if(DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY == false)
                {
                	// When this display flag is false, only rows whose actv_flag is "Y" are
                	// listed.
                	filter.add("actv_flag", Criteria.EQUAL, "Y");
                }		
   }

}
