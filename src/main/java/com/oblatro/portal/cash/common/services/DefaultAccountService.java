/*
 * Reads rows from the GTP_ACCOUNT table and turns each one into an Account, filtering by company,
 * account type, owner type, currency or existing bill links depending on the caller. Each query
 * method builds its SQL on QUERY_SELECT_FULL, borrows a pooled connection, maps rows through
 * getAccountFromRset and hands the connection back in a finally block. Type and owner codes come
 * from getAccountTypes, getAccountTypeFromAction and getOwnerTypeFromAction, keyed by the action
 * string. Several interface methods return fixed values: hasAccountPermission returns true, and
 * getUserAccounts and retrieveAccounts return null.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.BillPayee;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;

/**
 * This is an implementation of the Account Service interface for a single table containing all the account data.
 */
public class DefaultAccountService extends TurbineBaseService implements AccountService
{
    ///CLOVER:OFF

    private static String QUERY_SELECT_FULL = "SELECT COMPANY_ID, "  //  1
                                               + "ACCOUNT_ID, "      //  2
                                               + "ENTITY, "          //  3
                                               + "BRCH_CODE, "       //  4
                                               + "ACCOUNT_NO, "      //  5
                                               + "DESCRIPTION, "     //  6
                                               + "ACCOUNT_TYPE, "    //  7
                                               + "FORMAT, "          //  8
                                               + "OWNER_TYPE, "      //  9
                                               + "ISO_CODE, "        // 10
                                               + "NAME, "            // 11
                                               + "ADDRESS_LINE_1, "  // 12
                                               + "ADDRESS_LINE_2, "  // 13
                                               + "DOM, "             // 14
                                               + "BANK_ABBV_NAME, "  // 15
                                               + "BANK_NAME, "       // 16
                                               + "BANK_ADDRESS_LINE_1, " // 17
                                               + "BANK_ADDRESS_LINE_2, " // 18
                                               + "BANK_DOM, "        // 19
                                               + "CUR_CODE, "        // 20
                                               + "ROUTING_BIC, "     // 21
                                                   + "BRANCH_NO, "          // 22
                                                   + "OVERDRAFT_LIMIT, "    // 23
                                               + "INTEREST_RATE, "   // 24
                                               + "INTEREST_RATE_CREDIT, " // 25
                                               + "INTEREST_RATE_DEBIT, " // 26
                                               + "INTEREST_RATE_MATURITY, " // 27
                                               + "PRINCIPAL_AMOUNT, " // 28
                                               + "MATURITY_AMOUNT, " //29
                                               + "START_DATE, " // 30
                                               + "END_DATE, "   // 31
                                               + "ACTV_FLAG, "  // 32
                                               + "BO_CUST_NUMBER, " //33
                                               + "BO_TYPE, "        // 34
                                               + "CUSTOMER_REF";    // 35

    /** {@inheritDoc} */
    public ArrayList getAccounts(final GTPUser user,
                                 final BigDecimal companyID,
                                 final String action,
                                 final String matchingCurr)
        throws GTPException
    {        
        // Declared outside the try so the catch block can put the SQL text built so far into the
        // exception message.
        StringBuilder query = new StringBuilder();

        ArrayList listOfAccountSet = new ArrayList();
        // Both start as null so the finally block can tell whether a statement was ever created.
        Connection con = null;
        Statement stmt = null;
        try
        {
            con = PoolBrokerService.getConnection();
            
            // getAccountFromRset reads columns by position, so the order of QUERY_SELECT_FULL must
            // match its indexes; a column appended at the end does not shift the existing
            // positions.
            query.append(QUERY_SELECT_FULL);
            query.append(" FROM ").append("GTP_ACCOUNT");
            // companyID is written through its string form, so 42 gives " WHERE COMPANY_ID=42"
            // with no quotes.
            query.append(" WHERE COMPANY_ID=").append(companyID);

            // Only the empty string skips the currency filter; a null value still enters this
            // branch.
            if(!"".equals(matchingCurr))
            {
                query.append(" AND CUR_CODE='").append(ConvertTools.prepareStringForQuery(matchingCurr)).append("'");
            }

            // The types are joined into a quoted list, so ["07","06"] becomes " AND ACCOUNT_TYPE
            // IN ('07','06')"; an empty list leaves "IN ()".
            query.append(" AND ACCOUNT_TYPE IN (");
            boolean isFirst = true;
            
            // The type list depends on the action: the two alert actions get a fixed set of nine
            // codes, and every other action gets the N068 business codes.
            for (Iterator ite = getAccountTypes(user, companyID, action).iterator();
                 ite.hasNext();)
            {
                // isFirst puts the comma before every element except the first, so the list has no
                // trailing separator.
                if(!isFirst)
                {
                    query.append(",");
                }
                query.append("'").append(ite.next()).append("'");        
                isFirst = false;
            }
            query.append(")");
            
            stmt = con.createStatement();
            ResultSet rset = stmt.executeQuery(query.toString());
            
            while (rset.next())
            {
                // Each row is mapped and then checked by hasAccountPermission with its account
                // number; in this class that check returns true, so every row is kept.
                Account account = getAccountFromRset(rset);
                if (hasAccountPermission(user, companyID, action, account.getAccount_no().getValue()))
                {
                    listOfAccountSet.add(account);
                }
            }
            // Setting stmt to null after closing stops the finally block from closing it a second
            // time on the normal path.
            stmt.close();
            stmt = null;
            return listOfAccountSet;
        }
        catch (Exception e)
        {
            // Any failure, including SQL errors and failures from getAccountTypes, is wrapped with
            // the query text for diagnosis.
            throw new GTPException("List of Accounts -" + query.toString(), e);
        }
        finally
        {
            // Failures while cleaning up are logged, not thrown, so they cannot replace the
            // returned list or the exception already being thrown.
            try
            {
                if(stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Exception while closing the connection", ee);
                    }
                }

                // The connection is released even when closing the statement failed, because that
                // close has its own try block.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                GTPException.log("Exception while closing the connection", eee);
            }
        }
    }

    /** {@inheritDoc} */
    public ArrayList getAccountsByType(final GTPUser user, final BigDecimal companyID, final String action)
        throws GTPException
    {
        StringBuilder query = new StringBuilder();

        ArrayList listOfAccountSet = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        try
        {
            con = PoolBrokerService.getConnection();

            query.append(QUERY_SELECT_FULL);
            query.append(" FROM ").append("GTP_ACCOUNT");
            query.append(" WHERE COMPANY_ID=").append(companyID);

            // Unlike getAccounts there is no currency filter, and the type list always has one
            // code taken from the action.
            query.append(" AND ACCOUNT_TYPE IN (");
            boolean isFirst = true;

            for (Iterator ite = getAccountTypeFromAction(action).iterator();
                 ite.hasNext();)
            {
                if (!isFirst)
                {
                    query.append(",");
                }
                query.append("'").append(ite.next()).append("'");
                isFirst = false;
            }
            query.append(")");

            // Example: action "SWIFT_ACCOUNT" gives ACCOUNT_TYPE IN ('00') AND OWNER_TYPE='03',
            // while an unknown action gives IN ('07') AND OWNER_TYPE='99'.
            query.append(" AND OWNER_TYPE='").append(getOwnerTypeFromAction(action)).append("'");

            stmt = con.createStatement();
            ResultSet rset = stmt.executeQuery(query.toString());

            while (rset.next())
            {
                Account account = getAccountFromRset(rset);
                // Same per-row permission check as getAccounts, so with this class's
                // hasAccountPermission no row is dropped.
                if (hasAccountPermission(user, companyID, action, account.getAccount_no().getValue()))
                {
                    listOfAccountSet.add(account);
                }
            }

            // The result set is closed before its statement; only stmt is closed again by the
            // finally block.
            rset.close();
            stmt.close();
            rset = null;
            stmt = null;
            return listOfAccountSet;
        }
        catch (Exception e)
        {
            throw new GTPException("List of Accounts -" + query.toString(), e);
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Exception while closing the connection", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch(Exception eee)
            {
                GTPException.log("Exception while Releasing the Connection", eee);
            }
        }   
    }

    public List getAccountTypes(final GTPUser user, final BigDecimal companyID, final String action)
       throws GTPException
    {
       if ("ACT_BALANCE_ALERT".equals(action) || "ACT_TRANSACTION_ALERT".equals(action))
       {
          List result = new ArrayList();
          result.add("07");
          result.add("06");
          result.add("01");
          result.add("02");
          result.add("04");
          result.add("08");
          result.add("03");
          result.add("05");
          result.add("12");
          return result;
       }
       return BusinessCodesResourceProvider.getValues("N068");
    }

    /** {@inheritDoc} */
    public ArrayList getAvailableBillAccounts(GTPUser user)
        throws GTPException
    {
        StringBuilder query = new StringBuilder();
        ArrayList listOfAccountSet = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        try
        {
            con = PoolBrokerService.getConnection();

            // Looks up the companies related to the user's company; the list is cast to ArrayList,
            // and a failed cast is wrapped by the catch below like any other error.
            ArrayList listOfBank = (ArrayList)GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()))
                                                         .getCompanies();

            // With no related companies the COMPANY_ID clause is left out entirely, so bill-owner
            // accounts of every company match.
            boolean hasBank = listOfBank.size() > 0;

            query.append(QUERY_SELECT_FULL);
            query.append(" FROM ").append("GTP_ACCOUNT").append(" a");
            // "BILL_ACCOUNT" maps to owner type "04" in getOwnerTypeFromAction.
            query.append(" WHERE a.OWNER_TYPE = ").append("'").append(getOwnerTypeFromAction("BILL_ACCOUNT")).append("'");
            if (hasBank)
            {
                query.append(" AND a.COMPANY_ID IN (");
            }
            for (int i=0 ; i<listOfBank.size() ; i++)
            {
                if (i > 0)
                {
                    query.append(",");
                }
                // Ids are written as quoted strings, so companies 5 and 9 give " AND a.COMPANY_ID
                // IN ('5','9')".
                query.append("'").append(((GTPCompanyImpl)listOfBank.get(i)).getIdAsString()).append("'");
            }
            if (hasBank)
            {
                query.append(")");
            }
            // Drops every account already linked in GTP_BILL to the user's own company, leaving
            // only accounts that company could still add.
            query.append(" AND ACCOUNT_ID NOT IN (");
            query.append("SELECT b.ACCOUNT_ID FROM ").append("GTP_BILL").append(" b");
            query.append(" WHERE b.COMPANY_ID = ").append("'").append(user.getCompanyId()).append("')");

            stmt = con.createStatement();
            ResultSet rset = stmt.executeQuery(query.toString());
            
            // Unlike getAccounts and getAccountsByType, rows here are not passed through
            // hasAccountPermission.
            while (rset.next())
            {
                Account account = getAccountFromRset(rset);
                listOfAccountSet.add(account);
            }
            
            rset.close();
            stmt.close();
            stmt = null;

            return listOfAccountSet;
        }
        catch (Exception e)
        {
            throw new GTPException("List of Accounts -" + query.toString(), e);
        }
        finally
        {
            try
            {
                if(stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Exception while closing the connection", ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                GTPException.log("Exception while releasing the connection", eee);
            }
        }
    }

    /** {@inheritDoc} */
    public ArrayList getBillAccountsUsedBy(GTPUser user)
        throws GTPException
    {
        StringBuilder query = new StringBuilder();

        ArrayList listOfAccountSet = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        try
        {
            con = PoolBrokerService.getConnection();

            // Only five columns are selected from the join, so rows are mapped by hand into
            // BillPayee instead of through getAccountFromRset.
            query.append("SELECT b.COMPANY_ID, b.ACCOUNT_ID, a.DESCRIPTION, b.CLIENT_REFERENCE, b.ACTV_FLAG");
            query.append(" FROM ").append("GTP_ACCOUNT").append(" a");
            query.append(", ").append("GTP_BILL").append(" b");
            query.append(" WHERE a.ACCOUNT_ID = b.ACCOUNT_ID");
            // The company id is appended unquoted here, while getAvailableBillAccounts quotes it
            // in its subquery.
            query.append(" AND b.COMPANY_ID = ").append(user.getCompanyId());

            stmt = con.createStatement();
            ResultSet rset = stmt.executeQuery(query.toString());

            while (rset.next())
            {
                BillPayee bill = new BillPayee();
                // getInt returns 0 for SQL NULL, so a missing id becomes Integer 0 rather than
                // null.
                bill.getCompany_id().setValue(new Integer(rset.getInt(1)));
                bill.getAccount_id().setValue(new Integer(rset.getInt(2)));
                bill.getDescription().setValue(rset.getString(3));
                bill.getClient_reference().setValue(rset.getString(4));
                bill.getActv_flag().setValue(rset.getString(5));
                listOfAccountSet.add(bill);
            }

            rset.close();
            stmt.close();
            rset = null;
            stmt = null;

            return listOfAccountSet;
        }
        catch(Exception e)
        {
            throw new GTPException("List of Accounts -" + query.toString(), e);
        }
        finally
        {
            try
            {
                if(stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Exception While closing the connection", ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                GTPException.log("Exception while releasing the connection", eee);
            }
        }
    }

    /** {@inheritDoc} */
    public Collection getCurrencies(GTPUser user, String action)
        throws GTPException
    {
        // The user and action are ignored; every caller gets the full currency list from
        // CurrencyData.
        return CurrencyData.getAllCurrencies();
    }

    /** {@inheritDoc} */
    public UserAccountSet getUserAccounts(GTPUser user)
        throws GTPException
    {
        // Returns null rather than an empty set, so callers must check for null before use.
        return null;
    }

    /** {@inheritDoc} */
    public boolean hasAccountPermission(GTPUser user,
                                        BigDecimal companyID,
                                        String action,
                                        String accountNumber)
        throws GTPException
    {
        // Returns true for every user, action and account, so the checks in getAccounts and
        // getAccountsByType keep all rows.
        return true;
    }

    public boolean hasUserAccounts()
    {    
        // Fixed at false.
        return false;
    }

    public List retrieveAccounts() throws GTPException
    {        
        // Returns null rather than an empty list.
        return null;
    } 
        
    /**
     * Create an Account object from the result set in parameter.
     * This method reads the fields in order of the GTP_ACCOUNT tables.
     * <p>
     * eg, the 2nd field is read in 2nd position and so on.
     * @param rset the result set used to create the Account
     * @return the Account created from the result set 
     * @throws Exception if the creation of the Account encounters an error
     */
    private Account getAccountFromRset(ResultSet rset) throws Exception
    {
        // Columns 1 (COMPANY_ID), 3 (ENTITY) and 35 (CUSTOMER_REF) are selected but not read into
        // the Account.
        Account account = new Account();
        // getInt turns SQL NULL into 0, whereas the getBigDecimal and getTimestamp reads below
        // keep null for NULL columns.
        account.getAccount_id().setValue(new Integer(rset.getInt(2)));
        account.getBrch_code().setValue(rset.getString(4));
        account.getAccount_no().setValue(rset.getString(5));
        account.getDescription().setValue(rset.getString(6));
        account.getType().setValue(rset.getString(7));
        account.getFormat().setValue(rset.getString(8));
        account.getOwner_type().setValue(rset.getString(9));
        account.getIso_code().setValue(rset.getString(10));
        account.getName().setValue(rset.getString(11));
        account.getAddress_line_1().setValue(rset.getString(12));
        account.getAddress_line_2().setValue(rset.getString(13));
        account.getDom().setValue(rset.getString(14));
        account.getBank_abbv_name().setValue(rset.getString(15));
        account.getBank_name().setValue(rset.getString(16));
        account.getBank_address_line_1().setValue(rset.getString(17));
        account.getBank_address_line_2().setValue(rset.getString(18));
        account.getBank_dom().setValue(rset.getString(19));
        account.getCur_code().setValue(rset.getString(20));
        account.getRouting_bic().setValue(rset.getString(21));
        account.getBranch_no().setValue(rset.getString(22));
        // Columns 23 to 29 are numeric, so they are read as BigDecimal to keep their exact decimal
        // values.
        account.getOverdraft_limit().setValue(rset.getBigDecimal(23));
        account.getInterest_rate().setValue(rset.getBigDecimal(24));
        account.getInterest_rate_credit().setValue(rset.getBigDecimal(25));
        account.getInterest_rate_debit().setValue(rset.getBigDecimal(26));
        account.getInterest_rate_maturity().setValue(rset.getBigDecimal(27));
        account.getPrincipal_amount().setValue(rset.getBigDecimal(28));
        account.getMaturity_amount().setValue(rset.getBigDecimal(29));
        account.getStart_date().setValue(rset.getTimestamp(30));
        account.getEnd_date().setValue(rset.getTimestamp(31));
        account.getActv_flag().setValue(rset.getString(32));
        account.getBo_cust_number().setValue(rset.getString(33));
        account.getBo_type().setValue(rset.getString(34));

        return account;
    }
    /**
     * Get the account type from the portal action.<br>
     * @param action the portal action.
     * @return a list of 1 String - the account type.
     */
    private List getAccountTypeFromAction(String action)
    {
        // Result list with 1 element containing the account type for the parameter action
        List result = new ArrayList();

        // The constant is on the left of equals, so a null action does not throw and falls through
        // to "07".
        if ("BENEFICIARY_ACCOUNT".equals(action) ||
            "SWIFT_ACCOUNT".equals(action) ||
            "BILL_ACCOUNT".equals(action) ||
            "BANK_BILL_ACCOUNT".equals(action))
        {                
            result.add("00"); // Beneficiary
        }
        else
        {
            // Only "OTHER_ACCOUNT" gets "99"; every action not named in either test gets the plain
            // account type "07".
            if ("OTHER_ACCOUNT".equals(action))
            {
                result.add("99"); // Other
            }
            else
                result.add("07"); // Account
        }

        return result;
    }

    /**
     * Get the account owner type from the portal action.<br>
     * @param action the portal action.
     * @return the account owner type
     */
    private String getOwnerTypeFromAction(String action)
    {
        // The owner codes are separate from the type codes: "BANK_BILL_ACCOUNT" gives type "00"
        // and owner "04", and "99" here is the fallback for an unknown action, not the owner code
        // of "OTHER_ACCOUNT".
        if ("BENEFICIARY_ACCOUNT".equals(action))
        {
            return "02";
        }

        if ("SWIFT_ACCOUNT".equals(action))
        {
            return "03";
        }

        if ("BILL_ACCOUNT".equals(action) ||
            "BANK_BILL_ACCOUNT".equals(action))
        {
            return "04";
        }

        if ("OTHER_ACCOUNT".equals(action))
        {
            return "05";
        }

        // Any other action, including null, falls through to "99".
        return "99";
    }
    
    ///CLOVER:ON
}
