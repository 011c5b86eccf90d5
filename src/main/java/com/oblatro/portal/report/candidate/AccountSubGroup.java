/*
 * Describes account_sub_group rows from the lbo common AccountSubGroup class to the report engine.
 * It defines no references and leaves names as written. Access is gated on "access_liquidity_mc",
 * and every listing is restricted to the user's company and one sub group taken from the request.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Candidate related to the account_sub_group table.
 */
public class AccountSubGroup extends Candidate {
   private static final Logger LOG = LoggerFactory.getLogger(AccountSubGroup.class);
   private static final String COMPANY_ID = "company_id";

   /**
    * Constructs the AccountSubGroup candidate.
    */
   protected AccountSubGroup() {
      // The base name "AccountSubGroup" differs from the first alias, "account_sub_group".
      super("AccountSubGroup");
      // If creating the domain object throws an Exception, a warning is logged and construction
      // still completes, with type and instance left as the superclass set them.
      try {
         this.type = com.oblatro.portal.cash.product.lbo.common.AccountSubGroup.class;
         this.instance = new com.oblatro.portal.cash.product.lbo.common.AccountSubGroup();
      } catch (Exception e) {
         LOG.warn("[Candidate AccountSubGroup] The AccountSubGroup was not found in the classpath.");
      }
 
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      final List aliases = new ArrayList(2);
      aliases.add("account_sub_group");
      aliases.add("AccountSubGroup");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(final String referenceName) {
      // No prefix resolves here, so any "X@column" name on this candidate yields null.
      return null;
   }

   
   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
    public String getTranslatedFieldName(final String fieldName) {
      return fieldName;
    }

   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
    */
   @Override
    public boolean hasPermission(final RunData runData) {
       // Uses the "access_liquidity_mc" right rather than "ab_access"; the casts need GTPRunData
       // and GTPUser.
       return GTPSecurityCheck.hasPermission(
       ((GTPRunData) runData).getUserAcl(),
       "access_liquidity_mc", ((GTPUser) runData.getUser())
       .getEntities());
    } 
	
			
	
   

   

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
    */
    @Override
    public void updateExecutionContext(final RunData runData, final ListDef listDef)
    {
       final GTPUser user = (GTPUser) runData.getUser();
      
      // Access filter - own company and the requested sub group ("0" when none is given)
      final Filter filter = new Filter();
      filter.setGlobal(true);
      // Rows are limited to the logged-in user's company id.
      filter.add(COMPANY_ID, Criteria.EQUAL, user.getCompanyId());
      // The parameter is read twice, and "0" is used when it is absent. So a request without
      // sub_group_id still filters on sub_group_id equal to "0" instead of dropping the criterion.
      filter.add("sub_group_id", Criteria.EQUAL, runData.getParameters().
                                                 getString("sub_group_id") == null?
                                                       "0":
                                                          runData.getParameters().
                                                          getString("sub_group_id"));
      // Registered through addFilter after both criteria are set, where the other candidates add
      // to filters directly.
      addFilter(filter);
    }
}
