/*
 * Stores bank statements, balances and statement lines for a bulk set of accounts in the
 * GTP_ACCOUNT_* tables. Accounts are collected into accountList through add or fillFileWith, and
 * then process walks them in order. For accounts whose stored owner type is "05", process first
 * looks up a stored statement with the first statement's idx. It archives older statements when
 * there is none, and skips the account when the incoming sequence is already stored. Every
 * remaining statement has its seq_idx raised to the stored sequence, may have lines purged from a
 * date, and is saved with its balances and lines. The query helpers take a connection from
 * PoolBrokerService and log failures rather than throw them.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountBalance;
import com.oblatro.portal.cash.product.ab.common.AccountStatement;
import com.oblatro.portal.cash.product.ab.common.AccountStatementLine;
import com.oblatro.portal.common.boreference.BOReferenceService;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bulk file of accounts whose statements, balances and lines are stored into the database.
 */

public class AccountStatementsSet implements StaticDataFile
{
   private final static Logger LOG = LoggerFactory.getLogger(AccountStatementsSet.class);

   /**
    * The balance and line deletes find the statement through a subquery on GTP_ACCOUNT_STATEMENT,
    * so they only match while that statement row still exists.
    */
   private final static String SQL_DELETE_ACCOUNT_BALANCE = "Delete from GTP_ACCOUNT_BALANCE where statement_id = (select statement_id from GTP_ACCOUNT_STATEMENT where account_id = ?)";
   
   private final static String SQL_DELETE_ACCOUNT_STATEMENT_LINE = "Delete from GTP_ACCOUNT_STATEMENT_LINE where statement_id = (select statement_id from GTP_ACCOUNT_STATEMENT where account_id = ?)";
   
   private final static String SQL_DELETE_ACCOUNT_STATEMENT = "Delete from GTP_ACCOUNT_STATEMENT where account_id = ?";
   
   /**
    * Matches on account and idx only; the next query also requires seq_idx and is used when the
    * incoming statement carries one.
    */
   private final static String SQL_SELECT_STATEMENT_SEQ = "Select statement_id from GTP_ACCOUNT_STATEMENT where account_id = ? and idx = ?";
   private final static String SQL_SELECT_DUPLICATE_STMT_SEQUENCE = "Select statement_id from GTP_ACCOUNT_STATEMENT where account_id = ? and idx = ? and seq_idx = ?";

   private final static String SQL_SELECT_STATEMENTS = "Select statement_id from GTP_ACCOUNT_STATEMENT where account_id = ? ";
   private static final String SQL_SELECT_SEQ_IDX = "Select seq_idx from GTP_ACCOUNT_STATEMENT where account_id = ? and idx = ? ";
   private static final String SQL_SELECT_BALANCE_TYPE = "Select type from GTP_ACCOUNT_BALANCE where statement_id = ? and balance_id = ?";

   /**
    * Filled by add and fillFileWith, and processed by process in insertion order.
    */
   public final ArrayList<Account> accountList = new ArrayList<Account>();

   public void add(
         final Account account)
   {
      accountList.add(account);
   }

   /**
    * @{inheritDoc}
    */
   public void fillFileWith(
         final Map<String, Object> bulkObjects)
   {
      // The key is the fully qualified Account class name. A missing key leaves the list
      // unchanged, and a value that is not a List throws ClassCastException at the cast.
      final Object acctList =
            bulkObjects.get("com.oblatro.portal.cash.product.ab.common.Account");
      if (acctList != null)
      {
         final Iterator<Account> ite =
               ((List<Account>) acctList).iterator();

         while (ite.hasNext())
         {
            final Account account = ite.next();
            add(account);
         }
      }
   }

   /**
    * @{inheritDoc}
    */
   public String getAuditText(
         final RunData rundata)
   {
      // The set supplies no audit data, so this and the other audit getters return null.
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public String getAuditProduct_code()
   {
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public String getAuditItem_Id1()
   {
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public String getAuditItem_Id2()
   {
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public GTPCompany getAuditCompany() throws GTPException
   {
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public String getAuditType()
   {
      return null;
   }

   /**
    * @{inheritDoc}
    */
   public void validate() throws GTPBusinessValidationException
   {

   }

   /**
    * @{inheritDoc}
    */
   public void validateContext(
         final Map<String, Object> bulkObjects) throws GTPBusinessValidationException
   {
       
      
   }
   
   /**
    * Returns the statement_id of the stored statement with this account and idx. Returns 0 when
    * there is none, and -1 when the query fails.
    */
   public int checkStatementSequence(String accountId, AccountStatement accountStatement)
   {
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rset = null;
    
      try
      {
         connection = PoolBrokerService.getConnection();
         statement = connection.prepareStatement(SQL_SELECT_STATEMENT_SEQ);
         statement.setString(1, accountId);
         statement.setInt(2, accountStatement.getIdx().getValue());
         rset = statement.executeQuery();
         // Only the first matching row is read; any further rows with the same account and idx are
         // ignored.
         if(!rset.next())
         {
            return 0;
         }
         else
         {
            return rset.getInt(1);
         }
      } catch (Exception e)
      {
         LOG.error("Unable fetch sequence from statements related to account: " + accountId, e);
         return -1;
      } finally
      {
         if (statement != null)
         {
            try
            {
               statement.close();
               if (rset != null)
               {
                  rset.close();
               }
            } catch (SQLException e)
            {
               LOG.error("Low level error", e);
            }
         }
         // Runs after the early returns too, so the connection goes back to the pool on the 0, -1
         // and found paths alike.
         PoolBrokerService.releaseConnection(connection);
      }
   }
   
  
   
   /**
    * @{inheritDoc}
    */
   @SuppressWarnings("unchecked")
   public void process() throws Exception
   {
      // Each account is handled on its own, and most failures are logged before moving on to the
      // next account.
      Iterator<Account> itr = accountList.iterator();
      while(itr.hasNext())
      {
         Account account = itr.next();
         Account existingAccount = new Account();
         try{
            // The stored account is loaded only to read its owner_type. A GTPException is only
            // logged, and the owner type is then read from the unretrieved Account.
            existingAccount.retrieve(account.getAccount_id().getStringValue());
         }catch(GTPException e){
            LOG.error("Account Does Not Exist");
         }
         boolean isExternal = false;
         boolean duplicate = false;
         // Only owner type "05" goes through the sequence, archive and duplicate checks; other
         // accounts reach the save with duplicate still false.
         isExternal = "05".equals(existingAccount.getOwner_type().getValue());
         if(account.getStatements().isEmpty()){
            LOG.error("No statement received for account: "+account.getAccount_id().getStringValue());
            continue;
         }
         AccountStatement firstStatement = account.getStatements().get(0);
         String accountId = account.getAccount_id().getStringValue();
         if(isExternal){
         // A result of 0 means that no statement with this idx is stored, and the account's older
         // statements are archived. A failed lookup skips the account. Otherwise the first
         // incoming statement takes over the stored statement_id, so saving it writes to that
         // existing statement.
         int stmtId = account.getStatements().get(0) != null ? this.checkStatementSequence(account.getAccount_id().getStringValue(), account.getStatements().get(0)) :0;
         if(stmtId < 0){
            LOG.error("Statements not processed for account: "+accountId);
            continue;
         }
         if(stmtId == 0){
           this.archivePreviousStatements(accountId);
         }else{
            account.getStatements().get(0).setStatement_id(new IdField(stmtId));
         }
         // With a stored statement found and seq_idx null, the account-and-idx query finds that
         // same row, so duplicate is true. With seq_idx 3, the statement is a duplicate only if
         // the stored row also has seq_idx 3.
         duplicate = account.getStatements().get(0) != null ? this.checkDuplicateSequence(accountId, firstStatement) : false;
         }
      // The try wraps all statements of the account, so an exception stops the remaining
      // statements of this account but not the accounts after it.
      if(!"".equals(accountId) && !duplicate ){
         try{      
         for(AccountStatement accountStatement : account.getStatements()){
        	
            LOG.debug("saving statement: "+accountStatement.getStatement_id().getStringValue()+" for account: "+account.getAccount_id().getStringValue());
            // The service and the stored sequence are looked up again for every statement in the
            // loop.
            BOReferenceService boService = (BOReferenceService) TurbineServices.getInstance().getService("GTPBOReferenceManagerService");
            int storedSeqId = boService.retrieveSequenceIdfromAccountId(accountId);
            Integer seqIdxValue = accountStatement.getSeq_idx().getValue();
            // Example: with seq_idx null and a stored sequence of 7, stmtSeqId is 7. With seq_idx
            // 4 and stored 7, stmtSeqId is 4, and seq_idx is then raised to 7 while stmtSeqId
            // stays 4.
            int stmtSeqId = seqIdxValue != null ? seqIdxValue : storedSeqId;
            // The statement sequence never goes below the stored one
            if(stmtSeqId < storedSeqId)
            {
               accountStatement.getSeq_idx().setValue(storedSeqId);
            }
            //Purge statement lines from a date
           if(accountStatement.getObjectData().getField("remove_from_date") !=null)
           {
              // The purge runs before saveIntoDB, against the statement_id the statement holds at
              // this point, with the date passed as the value's toString.
              final Object removeFromDateValue = accountStatement.getObjectData().getField("remove_from_date").getValue();
            
              if (removeFromDateValue != null)
              {
               final String removeFromDate = removeFromDateValue.toString();
               accountStatement.executeDeleteLineFromDate(accountStatement.getStatement_id().getValue(), removeFromDate);
              }
           }
           
            accountStatement.saveIntoDB();
            
            for(AccountBalance accountBalance: accountStatement.getListOfBalances()){
               LOG.debug("saving balance: "+accountBalance.getBalance_id().getStringValue()+" of statement: "+accountStatement.getStatement_id().getStringValue()+" for account: "+account.getAccount_id().getStringValue());
               // Uses the unraised stmtSeqId, so in the 4-versus-7 case the balances are not saved
               // while the lines below still are.
               if(stmtSeqId >= storedSeqId){
                  // Copied after the statement is saved, so each balance links to the id the
                  // statement holds once saved.
                  accountBalance.getStatement_id().setValue(accountStatement.getStatement_id().getValue());
                  accountBalance.saveIntoDB();
               }
            }
         
            for(AccountStatementLine statementLine: accountStatement.getListOfStatementLines()){
               LOG.debug("saving line: "+statementLine.getLine_id().getStringValue()+" of statement: "+accountStatement.getStatement_id().getStringValue()+" for account: "+account.getAccount_id().getStringValue());
               statementLine.getStatement_id().setValue(accountStatement.getStatement_id().getValue());
               
               // With the flag on and a bo_tnx_id present, the line id is derived from bo_tnx_id
               // before saving; otherwise the line keeps its own id.
               if(DefaultResourceProvider.ENABLE_BOTNXID_DUPLICATES_CHECK 
                     && ! statementLine.bo_tnx_id.isNull())
               {
                  statementLine.setLineIdFromBoTnxId(statementLine.getBo_tnx_id().getValue());
               }
               statementLine.saveIntoDB();
            }
            
         }
         }catch(Exception e){
            LOG.error(" Error saving statements for account: "+account.getAccount_no().getStringValue(), e);
         }
        
      }else if("".equals(accountId)){
         LOG.error("Account Not Found");
      }else if(duplicate){
         LOG.error("Statement received is duplicate.");
      }
      
         }
   }
   
   /**
    * Deletes balances, then lines, then the statements of the account on one connection. The
    * statement row goes last because the first two deletes locate their rows through it.
    */
   private void deletePreviousStatements(String accountId){
      Connection connection = null;
      PreparedStatement statement = null;
      try
      {
         connection = PoolBrokerService.getConnection();
         statement = connection.prepareStatement(SQL_DELETE_ACCOUNT_BALANCE);
         statement.setString(1, accountId);
         statement.execute();
         
         statement.close();
         statement = connection.prepareStatement(SQL_DELETE_ACCOUNT_STATEMENT_LINE);
         statement.setString(1, accountId);            
         statement.execute();
         
         statement.close();
         statement = connection.prepareStatement(SQL_DELETE_ACCOUNT_STATEMENT);
         statement.setString(1, accountId);
         statement.execute();
         statement.close();
         
         LOG.info("Deleted Statement, balances and lines belonging to the account: "+accountId);
      } catch (Exception e)
      {
         LOG.error("Unable to deleted Statement, balances and lines belonging to the account: "+accountId, e);
      } finally
      {
         // Closes the connection and the last prepared statement in every path.
         Utils.closeResources(connection, statement);
      }
   }
   /**
    * Returns true if a stored statement matches the account and idx, and also the seq_idx when one
    * is given. A query error returns true, so the statement is not stored.
    */
   public static boolean checkDuplicateSequence(String accountId, AccountStatement accountStatement)
   {
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rset = null;
    
      try
      {
         connection = PoolBrokerService.getConnection();
         // The query is chosen by whether seq_idx is set, and the third parameter is bound only
         // for the longer query.
         if(accountStatement.getSeq_idx().getValue() ==null){
         statement = connection.prepareStatement(SQL_SELECT_STATEMENT_SEQ);
         }else
         {
            statement = connection.prepareStatement(SQL_SELECT_DUPLICATE_STMT_SEQUENCE);
         }
         statement.setString(1, accountId);
         statement.setInt(2, accountStatement.getIdx().getValue());
         if(accountStatement.getSeq_idx().getValue() !=null){
            statement.setInt(3, accountStatement.getSeq_idx().getValue());
         }
         rset = statement.executeQuery();
         if(!rset.next())
         {
            // No stored row means the statement is new and process may save it.
            return false;
         }
         else
         {
            return true;
         }
      } catch (Exception e)
      {
         LOG.error("Unable fetch sequence from statements related to account: " + accountId, e);
         return true;
      } finally
      {
         if (statement != null)
         {
            try
            {
               statement.close();
               if (rset != null)
               {
                  rset.close();
               }
            } catch (SQLException e)
            {
               LOG.error("Low level error", e);
            }
         }
         try
         {
           // Wrapped in its own try, so a failed release is logged and does not replace the
           // returned value.
           PoolBrokerService.releaseConnection(connection);
         }
         catch (Exception e)
         {
           LOG.error("Low level error for release connection ", e);
         }
      }
   }
   /**
    * Loads each stored statement of the account by statement_id and account_id, sets its type to
    * code "03" of list N423, and saves it back. Only the type is changed here, and an exception
    * stops archiving the remaining rows.
    */
   private void archivePreviousStatements(String accountId){
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rset = null;
    
      try
      {
         connection = PoolBrokerService.getConnection();
         statement = connection.prepareStatement(SQL_SELECT_STATEMENTS);
         statement.setString(1, accountId);
         rset = statement.executeQuery();
         // Set every existing statement of the account to type 03
         while(rset.next())
         {
            AccountStatement accStatement = new AccountStatement();
            BulkReferencesSet referencesSet = new BulkReferencesSet();
            referencesSet.add(new BulkReference("statement_id", rset.getString(1)));
            referencesSet.add(new BulkReference("account_id", accountId));
            accStatement.retrieveFromDB(referencesSet);
            accStatement.setType(new CodeField("N423", "03"));
            accStatement.saveIntoDB();
         }
         
      } catch (Exception e)
      {
         LOG.error("Unable to archive statements of "+accountId, e);
      } finally
      {
         if (statement != null)
         {
            try
            {
               statement.close();
               if (rset != null)
               {
                  rset.close();
               }
            } catch (SQLException e)
            {
              LOG.error("Low level error for closing statement ", e);
            }
         }
         try
         {
           PoolBrokerService.releaseConnection(connection);
         }
         catch (Exception e)
         {
           LOG.error("Low level error for release connection ", e);
         }
      }
   }
   
   /**
    * Strict parse of dd/MM/yyyy: with lenient off, an out-of-range day or month fails instead of
    * rolling over into the next month or year.
    */
   public static boolean checkDateFormat(String date) throws GTPException{
      SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
      boolean isDateFormatCorrect = true;
      sdf1.setLenient(false);
      try {
         sdf1.parse(date);
     } catch (ParseException e) {
        LOG.error("Date format error. Received Date format: "+date);
        isDateFormatCorrect = false;
     }
      return isDateFormatCorrect;
   }
   
   /**
    * Uses the default lenient parse, so an out-of-range day rolls over instead of failing. A date
    * that parses is still rejected when it lies after the current moment.
    */
   public static boolean dateValidation(String date) throws GTPException{
      SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
      Date receivedDate = null;
      boolean isDateValidated = true;
      try {
      receivedDate =  sdf1.parse(date);
      }catch (ParseException e) {
        LOG.error("Date format error. Received Date format: "+date);
        isDateValidated = false; 
      }
      Date today = new Date();
        // A parsed date is midnight of that day, so today's own date is not after now and passes.
        if(receivedDate != null && receivedDate.after(today)){
           LOG.error("Invalid Date Received : "+date+" , which is greater than today's date");
           isDateValidated = false;
        }
     return isDateValidated;
   }
   
   /**
    * Returns the seq_idx of the first stored statement with this account and idx, and returns 0
    * both when there is none and when the query fails. Here the account id is bound with setInt,
    * while the other helpers bind it as a string.
    */
   public static int checkSeqIdxNumber(Integer accountId, AccountStatement accountStatement){
      int seqNumber=0;
      Connection connection=null;
      PreparedStatement statement = null;
      try {
         connection = PoolBrokerService.getConnection();
         statement = connection.prepareStatement(SQL_SELECT_SEQ_IDX);
         statement.setInt(1, accountId);
         statement.setInt(2, accountStatement.getIdx().getValue());
        ResultSet rset = statement.executeQuery();
         if(rset.next()){
            seqNumber = rset.getInt(1);
         }else{
            seqNumber=0;
         }
      }catch (Exception e) {
         LOG.error("Error while retriving statement number", e);
      } finally{
         if (statement != null)
         {
            try
            {
               statement.close();
            } catch (SQLException e)
            {
              LOG.error("Low level error", e);
            }
         }
         try
         {
           PoolBrokerService.releaseConnection(connection);
         }
         catch (Exception e)
         {
           LOG.error("Low level error for release connection ", e);
         }
      }
      return seqNumber;
   }
   
   /**
    * Returns true only when the stored balance of this statement and balance_id has type "05" or
    * "01". A missing row or a query error gives false.
    */
   public static boolean checkBalanceType(AccountStatement accountStatement, IdField balanceId){
     Connection connection = null;
     PreparedStatement statement = null;
     try{
        connection = PoolBrokerService.getConnection();
        statement = connection.prepareStatement(SQL_SELECT_BALANCE_TYPE);
        statement.setInt(1, accountStatement.getStatement_id().getValue());
        statement.setInt(2, balanceId.getValue());
        ResultSet rset = statement.executeQuery();
        if(rset.next()){
           // The column is read with getInt and compared numerically, so the leading zero in each
           // constant plays no part.
           if(rset.getInt(1) == new Integer("05")
                 || rset.getInt(1) == new Integer("01"))
                 {
                    return true;
                 }else{
                    return false;
                 }
        }else{
           return false;
        }
     }catch(Exception e){
        LOG.error("Error while retriving balance type");
        return false;
     }finally{
        if (statement != null)
        {
           try
           {
              statement.close();
           } catch (SQLException e)
           {
             LOG.error("Low level error", e);
           }
        }
        try
        {
          PoolBrokerService.releaseConnection(connection);
        }
        catch (Exception e)
        {
          LOG.error("Low level error for release connection ", e);
        }
     }
   }
}
