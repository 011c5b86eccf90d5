/*
 * Describes account_statement_line rows. One "Statement@..." reference outer-joins back to
 * account_statement, names stay untranslated, and access needs "ab_access". For users with
 * entities, updateExecutionContext adds a global filter that reaches the entity's company through
 * two chained references.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate related to the AccountStatementLine table.
 */
public class AccountStatementLine extends Candidate {

   private static final String STATEMENT = "Statement";

   /**
    * Constructor for the AccountStatementLine candidate.
    *
    */
   protected AccountStatementLine() {
      super("account_statement_line");
      this.type = com.oblatro.portal.cash.product.ab.common.AccountStatementLine.class;
      this.instance = new com.oblatro.portal.cash.product.ab.common.AccountStatementLine();
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      List aliases = new ArrayList(2);
      aliases.add("account_statement_line");
      aliases.add("AccountStatementLine");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(String fieldName) {
      // fieldName must contain '@', or substring(0, -1) throws StringIndexOutOfBoundsException.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if(referenceName.equalsIgnoreCase(STATEMENT)) {
         //get the account_statement candidate
         Candidate statement = CandidateFactory
            .newCandidate("account_statement");

         //create the reference filter
         Filter filter = new Filter();
         // Outer-joins on statement_id under the alias STATEMENT. The text after the first '@' may
         // hold further prefixes, which the account_statement candidate resolves.
         filter.addOuterJoin("statement_id", statement, "statement_id", STATEMENT);
         return new ReferenceField(
            STATEMENT, statement.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), statement,
               filter);
      }
      return null;
   }

   
   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
    public String getTranslatedFieldName(String aName) {
      return aName;
    }

   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
    */
   @Override
    public boolean hasPermission(RunData runData) {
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
	  final GTPUser user = (GTPUser) runData.getUser();
	  
      // Entity filter
      Filter filter = new Filter();
      filter.setGlobal(true);
      // The company criterion is added only when the user has entities.
      if (!user.getEntities().isEmpty())
      {
          // The path goes through this class's Statement reference, then AccountStatement's
          // EntityAccount branch, and ends at company_id, which is compared with the user's
          // company id.
          filter.add("Statement@EntityAccount@entity@company_id", Criteria.EQUAL, user.getCompanyId());
      }     
      // The filter is registered whether or not a criterion was added, so for users without
      // entities it carries no condition.
      filters.add(filter);
  }
  
}
