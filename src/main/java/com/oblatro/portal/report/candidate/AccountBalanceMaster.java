/*
 * Mirrors AccountBalance for account_balance_master. It binds MasterAccountBalance and resolves
 * "Statement@..." against account_statement_master instead of account_statement. Names stay
 * untranslated, access is checked against "ab_access", and updateExecutionContext adds no filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.MasterAccountBalance;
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
 * Candidate related to the Master_AccountBalance table.
 */
public class AccountBalanceMaster extends Candidate {

   private static final String STATEMENT = "Statement";

   /**
    * Constructor for the AccountBalanceMaster candidate.
    *
    */
   protected AccountBalanceMaster() {
      super("account_balance_master");
      // MasterAccountBalance is imported, so it needs no full qualification, unlike the candidates
      // whose class names clash with their domain classes.
      this.type = MasterAccountBalance.class;
      this.instance = new MasterAccountBalance();
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      List aliases = new ArrayList(2);
      aliases.add("account_balance_master");
      aliases.add("AccountBalanceMaster");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(String fieldName) {
      // fieldName must contain '@', or substring(0, -1) throws. For example,
      // "statement@statement_id" matches ignoring case and reads statement_id on the master
      // statement.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if(referenceName.equalsIgnoreCase(STATEMENT)) {
         //get the account_statement_master candidate
         Candidate statement = CandidateFactory
            .newCandidate("account_statement_master");

         //create the reference filter
         Filter filter = new Filter();
         // Joins statement_id under the alias "Statement" with addJoin. AccountStatementMaster
         // points back to this candidate through its ClosedBalance reference.
         filter.addJoin("statement_id", statement, "statement_id", "Statement");
         return new ReferenceField(
            STATEMENT, statement.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), statement,
               filter);
      }
      // Other prefixes give null.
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
       // Requires GTPRunData and GTPUser; other types throw ClassCastException.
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
