/*
 * Describes account_statement_master rows bound to MasterAccountStatement. A single
 * "ClosedBalance@..." reference leads into account_balance_master. Names are untranslated, access
 * uses "ab_access", and updateExecutionContext adds no filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.MasterAccountStatement;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate related to the AccountStatementMaster table.
 */
public class AccountStatementMaster extends Candidate {

   private static final String CLOSED_BALANCE = "ClosedBalance";

   /**
    * Constructor for the AccountStatementMaster candidate.
    *
    */
   protected AccountStatementMaster() {
      super("account_statement_master");
      this.type = MasterAccountStatement.class;
      this.instance = new MasterAccountStatement();
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      List aliases = new ArrayList(2);
      aliases.add("account_statement_master");
      aliases.add("AccountStatementMaster");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(String fieldName) {
      // fieldName must contain '@', or substring(0, -1) throws. The prefix test ignores case, so
      // "closedbalance@amt" matches and reads amt.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if (referenceName.equalsIgnoreCase(CLOSED_BALANCE)) {
         //get the account_balance_master candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance_master");

         //create the reference filter
         Filter filter = new Filter();
         // Unlike AccountStatement's balance branches, the type restriction is a separate
         // two-argument addOuterJoin on the same filter, pairing "type" with "01". It is added
         // before the statement_id join.
         filter.addOuterJoin("type", "01");
         // Joins on statement_id under the alias CLOSED_BALANCE; both conditions travel in the one
         // filter handed to ReferenceField.
         filter.addOuterJoin("statement_id", balance, "statement_id", CLOSED_BALANCE);
         return new ReferenceField(
            CLOSED_BALANCE, balance.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), balance,
               filter);
      }
      // Any other prefix returns null.
      return null;
   }

   
   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
    public String getTranslatedFieldName(String aName) {
      // Identity translation: names are used as written.
      return aName;
    }

   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
    */
   @Override
    public boolean hasPermission(RunData runData) {
       // The casts need GTPRunData and GTPUser; other types throw ClassCastException.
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
    }
}
