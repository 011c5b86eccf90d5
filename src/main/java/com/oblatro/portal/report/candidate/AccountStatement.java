/*
 * Describes account_statement rows and links the account candidates together. getReference fans
 * out to five balance aliases, which all read account_balance with different type values, and to
 * statement lines, the owning account and entity links. The whole "Prefix@column" name is
 * translated before the column is cut out, so converted amount names on the balance aliases read
 * the stored amt column. Permission is the shared "ab_access" check, and updateExecutionContext
 * adds no filters.
 */
package com.oblatro.portal.report.candidate;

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
 * Candidate related to the AccountStatement table.
 */
public class AccountStatement extends Candidate {

   /**
    * Each of these constants is both the prefix matched in getReference and the alias of the join
    * it creates, so renaming one changes both.
    */
   private static final String LINE = "Line";

   private static final String ACCOUNT = "Account";

   private static final String CLOSING_BALANCE = "ClosingBalance";

   private static final String OPENING_BALANCE = "OpeningBalance";

   private static final String AVAILABLE_BALANCE = "AvailableBalance";

   private static final String LEDGER_BALANCE = "LedgerBalance";
   
   private static final String ENTITY_ACCOUNT = "EntityAccount";
   
   private static final String RESERVED_BALANCE = "ReservedBalance";

   /**
    * Constructor for the AccountStatement candidate.
    *
    */
   protected AccountStatement() {
      super("account_statement");
      this.type = com.oblatro.portal.cash.product.ab.common.AccountStatement.class;
      // Fully qualified because this class has the same simple name, AccountStatement, as the
      // domain class.
      this.instance = new com.oblatro.portal.cash.product.ab.common.AccountStatement();
   }

   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases() {
      List aliases = new ArrayList(2);
      aliases.add("account_statement");
      aliases.add("AccountStatement");
      return (String[]) aliases.toArray(new String[2]);
   }

   

   /**
    * 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference(String fieldName) {
      // The prefix is everything before the first '@'; a name with no '@' throws
      // StringIndexOutOfBoundsException here.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      // The full name is translated, so "ClosingBalance@convertedAmt" becomes "ClosingBalance@amt"
      // and the column read below is "amt". A name matching no rule, such as "Line@amount", comes
      // back unchanged.
      String tempField = getTranslatedFieldName(fieldName);
      
      if (referenceName.equalsIgnoreCase(AVAILABLE_BALANCE)) {
         //get the AvailableBalance candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance");

         //create the reference filter
         Filter filter = new Filter();
         // All five balance branches join the same account_balance candidate on statement_id. They
         // differ only in the alias and the type value passed with it: "03" here, then "05", "02",
         // "01" and "06" below.
         filter.addOuterJoin("statement_id", balance, "statement_id", AVAILABLE_BALANCE, "type", "03");
         return new ReferenceField(
            AVAILABLE_BALANCE, balance.getField(new Column(tempField
               .substring(tempField.indexOf('@') + 1))), balance,
               filter);
      } else if (referenceName.equalsIgnoreCase(LEDGER_BALANCE)) {
         //get the LedgerBalance candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance");

         tempField = getTranslatedFieldName(fieldName);
         
         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("statement_id", balance, "statement_id", LEDGER_BALANCE, "type", "05");
         return new ReferenceField(
            LEDGER_BALANCE, balance.getField(new Column(tempField
               .substring(tempField.indexOf('@') + 1))), balance,
               filter);
      } else if (referenceName.equalsIgnoreCase(CLOSING_BALANCE)) {
         //get the ClosingBalance candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance");
         
         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("statement_id", balance, "statement_id", CLOSING_BALANCE, "type", "02");
         return new ReferenceField(
            CLOSING_BALANCE, balance.getField(new Column(tempField
               .substring(tempField.indexOf('@') + 1))), balance,
               filter);
      } else if (referenceName.equalsIgnoreCase(OPENING_BALANCE)) {
         //get the account_balance candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance");

         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("statement_id", balance, "statement_id", OPENING_BALANCE, "type", "01");
         return new ReferenceField(
            OPENING_BALANCE, balance.getField(new Column(tempField
               .substring(tempField.indexOf('@') + 1))), balance,
               filter);
      } else if (referenceName.equalsIgnoreCase(RESERVED_BALANCE)) {
         //get the account_balance candidate
         Candidate balance = CandidateFactory
            .newCandidate("account_balance");

         //create the reference filter
         Filter filter = new Filter();
         filter.addOuterJoin("statement_id", balance, "statement_id", RESERVED_BALANCE, "type", "06");
         return new ReferenceField(
        		 RESERVED_BALANCE, balance.getField(new Column(tempField
               .substring(tempField.indexOf('@') + 1))), balance,
               filter);
      } else if (referenceName.equalsIgnoreCase(LINE)) {
         //get the account_statement_line candidate
         Candidate line = CandidateFactory
            .newCandidate("account_statement_line");

         //create the reference filter
         Filter filter = new Filter();
         // The Line, Account and EntityAccount branches read the raw text after '@' instead of
         // tempField. The result is the same, because translation only rewrites names with the
         // five balance prefixes.
         filter.addOuterJoin("statement_id", line, "statement_id", LINE);
         return new ReferenceField(
            LINE, line.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), line,
               filter);
      } else if(referenceName.equalsIgnoreCase(ACCOUNT)){
         Candidate account = CandidateFactory.newCandidate("account");
         Filter filter = new Filter();
         // Outer-joins the account candidate on account_id; the text after the first '@' goes to
         // that candidate's getField.
         filter.addOuterJoin("account_id", account, "account_id", ACCOUNT);
         return new ReferenceField(
            ACCOUNT, account.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), account,
               filter);
      } else if(referenceName.equalsIgnoreCase(ENTITY_ACCOUNT)){
          Candidate entityAccount = CandidateFactory.newCandidate("entityAccount");
          Filter filter = new Filter();
          // AccountStatementLine's filter path "Statement@EntityAccount@entity@company_id" passes
          // through this branch; the prefix test ignores case.
          filter.addOuterJoin("account_id", entityAccount, "account_id", ENTITY_ACCOUNT);
          return new ReferenceField(
             ENTITY_ACCOUNT, entityAccount.getField(new Column(fieldName
                .substring(fieldName.indexOf('@') + 1))), entityAccount,
                filter);
       }
      // Unmatched prefixes return null.
      return null;
   }

   
   
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
    public String getTranslatedFieldName(String aName) {
      // Matching is exact and case-sensitive on the whole name. So "closingbalance@convertedAmt"
      // passes through unchanged, even though getReference accepts that prefix.
      if (aName.equals("LedgerBalance@convertedAmt"))
         return "LedgerBalance@amt";
      else if (aName.equals("OpeningBalance@convertedAmt"))
         return "OpeningBalance@amt";
      else if (aName.equals("AvailableBalance@convertedAmt"))
         return "AvailableBalance@amt";
      else if (aName.equals("ClosingBalance@convertedAmt"))
          return "ClosingBalance@amt";
      else if (aName.equals("ReservedBalance@convertedAmt"))
          return "ReservedBalance@amt";
      else
         return aName;            
    }
 
   /** (non-Javadoc)
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
    */
   @Override
    public boolean hasPermission(RunData runData) {
       // The casts require GTPRunData and GTPUser; other types throw ClassCastException.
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
