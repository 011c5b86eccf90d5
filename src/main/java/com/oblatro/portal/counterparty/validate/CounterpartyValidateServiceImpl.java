/*
 * Answers whether a counterparty abbreviated name is already used within a company by querying the
 * beneficiary master table. The public method delegates to a private helper that borrows a pooled
 * connection, runs a case-insensitive match on the name, and always closes its resources. The
 * helper logs and rethrows any error, and the public method then turns that error into a duplicate
 * result.
 */
package com.oblatro.portal.counterparty.validate;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counterparty Validate Service Impl.
 *
 */
public class CounterpartyValidateServiceImpl extends TurbineBaseService implements CounterpartyValidateService
{
  private static final Logger LOG = LoggerFactory.getLogger(CounterpartyValidateServiceImpl.class);

  /**
   * Method to check duplicate counterparty name
   */
  @Override
  public boolean isDuplicateCounterpartyAbbvName(String language, 
		  String counterpartyAbbvName, String companyId)
  {
	  // Any failure is logged and reported as true, so a lookup error never reads as "not a duplicate"
	  // to the caller.
	  boolean isDuplicate = false;
      try
      {
          isDuplicate = checkCounterpartyDup(counterpartyAbbvName, companyId);         
      }
      catch(Exception e)
      {
          LOG.error("Error while checking duplicate counterparty name", e);          
          isDuplicate = true;
      }
	  return isDuplicate;
  }

  /**
   * Method to check duplicate counterparties
   * @param counterpartyAbbvName
   * @param companyId
   * @return boolean
   * @throws Exception
   */
  private boolean checkCounterpartyDup(String counterpartyAbbvName, String companyId) throws Exception
  {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      try
      {
          // Upper-casing both sides makes "Acme" and "ACME" the same name, while the company id
          // must match exactly, so one name used under two companies is not a duplicate.
          String counterpartyAccountValidatorQuery = "Select 1 from GTP_MASTER_BENEFICIARY c "
                  + "where UPPER(c.ABBV_NAME) = UPPER(?) and c.COMPANY_ID = ? ";
          con = PoolBrokerService.getConnection();
          StringBuilder query = new StringBuilder();
          query.setLength(0);
          query.append(counterpartyAccountValidatorQuery);
          stmt = con.prepareStatement(query.toString());
          stmt.setString(1, counterpartyAbbvName);
          stmt.setString(2, companyId);
          rset = stmt.executeQuery();
          // The query selects a constant, so only whether a row exists matters; no row falls
          // through to return false once the finally block has run.
          if (null != rset && rset.next()) {
              return true;
          }
      }
      catch(Exception e)
      {
          LOG.error("Error while checking duplicate counterparties", e);
          // Rethrowing leaves the outcome to isDuplicateCounterpartyAbbvName, so the same failure
          // is logged here and again there.
          throw e;
      }
      finally
      {
          // Runs on every path, including the early return true, so the pooled connection,
          // statement and result set are released whether or not a row was found.
          Utils.closeResources(con, stmt, rset);
      }
      return false;
  }
  

}
