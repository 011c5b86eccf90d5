/*
 * Simulates a bank posting fund transfer transactions: it consumes objects, updates account
 * balance tables for approved transfers, and passes every object on to the next consumer. handle
 * resolves the debit account through AccountSet and reads its latest running balance with
 * getAccountBalance. If that balance covers the amount, updateAccountBalance writes a debit
 * statement line and rewrites the statement's type "03" and "05" balance rows. For sub-product
 * "INT", creditBalance does the same for the first counterparty's account. Each database method
 * takes and closes its own pooled connection, and status codes are set on the file before it is
 * fired on.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountStatementLine;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class BankSimuationProcessor extends AbstractObjectProducer
implements ObjectConsumer{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(BankSimuationProcessor.class);	

	/*
	 * Returns statement id, line id and running booked balance of the latest statement line of the account,
	 * or an empty list when none is found
	 */
	List<Object> getAccountBalance(String accountId){

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Object> responseList = new ArrayList<Object>();
		// Lines of the account are sorted by line_id descending and rownum = 1 keeps the first
		// row, so the highest line id is read as the latest and its booked running balance as the
		// current balance.
		String query = "select * from (select  gsl.STATEMENT_ID, gsl.LINE_ID, gsl.runbal_booked from gtp_account_statement_line gsl "
				+ "inner join gtp_account_statement gas on gsl.STATEMENT_ID = gas.STATEMENT_ID "
				+ "inner join gtp_account ga on ga.ACCOUNT_ID = gas.ACCOUNT_ID where ga.ACCOUNT_ID = ? order by gsl.line_id desc) where rownum = 1";

		try{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query);
			// The id is parsed as an Integer, so a non-numeric id throws here and is caught below,
			// giving an empty list.
			pstmt.setInt(1, new Integer(accountId));
			rs = pstmt.executeQuery();

			while (rs.next())
			{
				// Builds the list as [statement id, line id, running balance]; callers read index
				// 0 and index 2. The query returns at most one row, so these three adds run at
				// most once.
				responseList.add(0,rs.getInt(1));
				responseList.add(1,rs.getInt(2));
				responseList.add(2,rs.getBigDecimal(3));
			}
		} catch (Exception e) {
			// Any failure, including a connection error, is logged as a missing balance and the
			// caller receives the empty list.
			LOG.info("No balance found for account id  "+accountId);
		}
		finally{
			Utils.closeResources(con, pstmt, rs);
		}
		return responseList;

	}

	/*
	 * This method does update account balance
	 */
	void updateAccountBalance(TransactionProductFile tnxFile, String accountId, List<Object> responseList){

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// responseList must hold the three entries built by getAccountBalance. An empty list
		// throws IndexOutOfBoundsException here, before the try, so the outer catch does not wrap
		// it.
		int stmtId = (int) responseList.get(0);
		BigDecimal balanceAmt = (BigDecimal) responseList.get(2);
		FundTransferFile fundTransferFile = (FundTransferFile)tnxFile;
		try{
			con = PoolBrokerService.getConnection();
			String GTP_ACCOUNT_STATEMENT_LINE = "Insert into GTP_ACCOUNT_STATEMENT_LINE "
					+ "(STATEMENT_ID,LINE_ID,POST_DATE,VALUE_DATE,CUR_CODE,WITHDRAWAL,DEPOSIT,TNX_TYPE,ENTRY_TYPE,RUNBAL_BOOKED,RUNBAL_CLEARED) "
					+ "values (?,?,?,?,?,?,null,'910','02',?,?)";
			// New running balance is the last balance minus the transaction amount. For example,
			// 1000.00 - 250.00 = 750.00, which is written as both the booked and cleared running
			// balance and to both balance rows.
			balanceAmt = balanceAmt.subtract(tnxFile.getTnx_amt().getValue());
			// Each step has its own try. A failed statement line insert stops the method; other
			// failures are logged and the later steps still run on the same connection.
			try {
				pstmt = con.prepareStatement(GTP_ACCOUNT_STATEMENT_LINE);
				pstmt.setInt(1, stmtId);
				// The new line joins the same statement as the latest line, with an id taken from
				// AccountStatementLine.generateId.
				pstmt.setInt(2, AccountStatementLine.generateId());
				pstmt.setTimestamp(3, tnxFile.getTnx_val_date().getValue());
				pstmt.setTimestamp(4, tnxFile.getTnx_val_date().getValue());
				pstmt.setString(5, fundTransferFile.getFundTransfer().getApplicant_act_cur_code().getValue());
				pstmt.setBigDecimal(6, tnxFile.getTnx_amt().getValue());
				pstmt.setBigDecimal(7, balanceAmt);
				pstmt.setBigDecimal(8, balanceAmt);
				pstmt.execute();
			} catch (Exception e) {
				LOG.info("Error inserting into GTP_ACCOUNT_STATEMENT_LINE",e);
				throw new IllegalStateException("Debit statement line not inserted for account id "+accountId, e);
			}
			finally{
				Utils.closeResources(rs);
				Utils.closeResources(pstmt);
			}

			// Finds the type "03" balance row of the statement. If several rows match, the last
			// one read wins. 0 means none was found.
			String account_balance_03= "select balance_id from gtp_account_balance where statement_id = ? and type = ?";
			int balanceId03 = 0;
			
			try {
				pstmt = con.prepareStatement(account_balance_03);
				pstmt.setInt(1, stmtId);
				pstmt.setString(2, "03");
				rs = pstmt.executeQuery();

				while (rs.next())
				{
					balanceId03 = rs.getInt(1);
				}
			} catch (Exception e) {
				LOG.info("Error getting max balance id",e);
			}
			finally{
				Utils.closeResources(null, pstmt, rs);
			}

			String GTP_ACCOUNT_BALANCE = "update GTP_ACCOUNT_BALANCE set AMT = ? where BALANCE_ID = ? and STATEMENT_ID = ?";
			// With no type "03" row the update is skipped and the method goes on to the type "05"
			// row.
			if(balanceId03 != 0){
				try {
					pstmt = con.prepareStatement(GTP_ACCOUNT_BALANCE);
					pstmt.setBigDecimal(1, balanceAmt);
					pstmt.setInt(2, balanceId03);
					pstmt.setInt(3, stmtId);	
					pstmt.executeUpdate();
				} catch (Exception e) {
					LOG.info("Error inserting into GTP_ACCOUNT_BALANCE",e);
				}
				finally{
					Utils.closeResources(rs);
					Utils.closeResources(pstmt);
				}
			}

			// Same lookup as above, for the type "05" balance row.
			String gtp_account_balance_05= "select balance_id from gtp_account_balance where statement_id = ? and type = ?";
			int balanceId05 = 0;

			try {
				pstmt = con.prepareStatement(gtp_account_balance_05);
				pstmt.setInt(1, stmtId);
				pstmt.setString(2, "05");
				rs = pstmt.executeQuery();

				while (rs.next())
				{
					balanceId05 = rs.getInt(1);
				}
			} catch (Exception e) {
				LOG.info("Error getting max balance id",e);
			}
			finally{
				Utils.closeResources(null, pstmt, rs);
			}

			GTP_ACCOUNT_BALANCE = "update GTP_ACCOUNT_BALANCE set AMT = ? where BALANCE_ID = ? and STATEMENT_ID = ?";
			// Skipped when no type "05" row exists for the statement. The failure of this update
			// is only logged.
			if(balanceId05 != 0){
				try {
					pstmt = con.prepareStatement(GTP_ACCOUNT_BALANCE);
					pstmt.setBigDecimal(1, balanceAmt);
					pstmt.setInt(2, balanceId05);
					pstmt.setInt(3, stmtId);	
					pstmt.executeUpdate();
				} catch (Exception e) {
					LOG.info("Error inserting into GTP_ACCOUNT_BALANCE",e);
				}
				finally{
					Utils.closeResources(pstmt);
				}
			}

		} catch (Exception e) {
			// Every failure that reaches here, including the IllegalStateException rethrown after
			// a failed line insert, is wrapped in a new IllegalStateException that handle catches.
			LOG.info("Error getting max balance id",e);
			throw new IllegalStateException("Debit not posted for account id "+accountId, e);
		}
		finally{
			Utils.closeResources(con);
		}

	}

	/*
	 * This method does credit account balance
	 */
	void creditBalance(TransactionProductFile tnxFile, String accountId, List<Object> responseList){

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		int stmtId = (int) responseList.get(0);
		BigDecimal balanceAmt = (BigDecimal) responseList.get(2);
		FundTransferFile fundTransferFile = (FundTransferFile)tnxFile;
		try{
			con = PoolBrokerService.getConnection();
			// Mirrors updateAccountBalance for the credit leg: the amount goes in DEPOSIT,
			// WITHDRAWAL is null and TNX_TYPE is '900'.
			String GTP_ACCOUNT_STATEMENT_LINE = "Insert into GTP_ACCOUNT_STATEMENT_LINE "
					+ "(STATEMENT_ID,LINE_ID,POST_DATE,VALUE_DATE,CUR_CODE,WITHDRAWAL,DEPOSIT,TNX_TYPE,ENTRY_TYPE,RUNBAL_BOOKED,RUNBAL_CLEARED) "
					+ "values (?,?,?,?,?,null,?,'900','02',?,?)";

			// The running balance grows by the transaction amount. For example, 500.00 + 250.00 =
			// 750.00 is written to the line and to the "03" and "05" balance rows.
			balanceAmt = balanceAmt.add(tnxFile.getTnx_amt().getValue());
			try {
				pstmt = con.prepareStatement(GTP_ACCOUNT_STATEMENT_LINE);
				pstmt.setInt(1, stmtId);
				pstmt.setInt(2, AccountStatementLine.generateId());
				pstmt.setTimestamp(3, tnxFile.getTnx_val_date().getValue());
				pstmt.setTimestamp(4, tnxFile.getTnx_val_date().getValue());
				pstmt.setString(5, fundTransferFile.getFundTransfer().getApplicant_act_cur_code().getValue());
				pstmt.setBigDecimal(6, tnxFile.getTnx_amt().getValue());
				pstmt.setBigDecimal(7, balanceAmt);
				pstmt.setBigDecimal(8, balanceAmt);
				pstmt.execute();
			} catch (Exception e) {
				LOG.info("Error inserting into GTP_ACCOUNT_STATEMENT_LINE",e);
				throw new IllegalStateException("Credit statement line not inserted for account id "+accountId, e);
			}
			finally{
				Utils.closeResources(rs);
				Utils.closeResources(pstmt);
			}

			// Type "03" balance row lookup. 0 means no row, and the update below is then skipped.
			String account_balance_03= "select balance_id from gtp_account_balance where statement_id = ? and type = ?";
			int balanceId03 = 0;
			
			try {
				pstmt = con.prepareStatement(account_balance_03);
				pstmt.setInt(1, stmtId);
				pstmt.setString(2, "03");
				rs = pstmt.executeQuery();

				while (rs.next())
				{
					balanceId03 = rs.getInt(1);
				}
			} catch (Exception e) {
				LOG.info("Error getting max balance id",e);
			}
			finally{
				Utils.closeResources(null, pstmt, rs);
			}

			String GTP_ACCOUNT_BALANCE = "update GTP_ACCOUNT_BALANCE set AMT = ? where BALANCE_ID = ? and STATEMENT_ID = ?";
			if(balanceId03 != 0){
				try {
					pstmt = con.prepareStatement(GTP_ACCOUNT_BALANCE);
					pstmt.setBigDecimal(1, balanceAmt);
					pstmt.setInt(2, balanceId03);
					pstmt.setInt(3, stmtId);	
					pstmt.executeUpdate();
				} catch (Exception e) {
					LOG.info("Error inserting into GTP_ACCOUNT_BALANCE",e);
				}
				finally{
					Utils.closeResources(rs);
					Utils.closeResources(pstmt);
				}
			}

			// Type "05" balance row lookup, handled the same way as type "03".
			String gtp_account_balance_05= "select balance_id from gtp_account_balance where statement_id = ? and type = ?";
			int balanceId05 = 0;
			
			try {
				pstmt = con.prepareStatement(gtp_account_balance_05);
				pstmt.setInt(1, stmtId);
				pstmt.setString(2, "05");
				rs = pstmt.executeQuery();

				while (rs.next())
				{
					balanceId05 = rs.getInt(1);
				}
			} catch (Exception e) {
				LOG.info("Error getting max balance id",e);
			}
			finally{
				Utils.closeResources(null, pstmt, rs);
			}

			GTP_ACCOUNT_BALANCE = "update GTP_ACCOUNT_BALANCE set AMT = ? where BALANCE_ID = ? and STATEMENT_ID = ?";
			if(balanceId05 != 0){
				try {
					pstmt = con.prepareStatement(GTP_ACCOUNT_BALANCE);
					pstmt.setBigDecimal(1, balanceAmt);
					pstmt.setInt(2, balanceId05);
					pstmt.setInt(3, stmtId);	
					pstmt.executeUpdate();
				} catch (Exception e) {
					LOG.info("Error inserting into GTP_ACCOUNT_BALANCE",e);
				}
				finally{
					Utils.closeResources(pstmt);
				}
			}

		} catch (Exception e) {
			// Wraps any failure, including a failed line insert, so handle can log it and still
			// fire the file.
			LOG.info("Error getting max balance id",e);
			throw new IllegalStateException("Credit not posted for account id "+accountId, e);
		}
		finally{
			Utils.closeResources(con);
		}

	}

	/*
	 * Retrieves the account details for the given account id
	 */
	public Account retrieveAccount(String accountId) throws GTPException{

		// Reads a single gtp_account row by its numeric id. No entity or user filter is applied.
		final String OPENAPI_SQL_SELECT_USER_SETA_ACCOUNT_WITHOUT_ENTITY =
				"select distinct a.account_id, a.account_no, a.account_type, a.format, "
						+ "a.cur_code, a.country, a.actv_flag, a.bo_cust_number, "
						+ "a.interest_rate, a.interest_rate_debit, a.interest_rate_credit, a.principal_amount, "
						+ "a.maturity_amount, a.start_date, a.end_date, a.bank_abbv_name, a.overdraft_limit"
						+"\tfrom gtp_account a "
						+" where a.account_id = ? ";

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The Account is returned even when no row matches, with its fields left unset. If rows
		// repeat, the last one read wins.
		Account tempAccount = new Account();

		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(OPENAPI_SQL_SELECT_USER_SETA_ACCOUNT_WITHOUT_ENTITY);
			pstmt.setInt(1, new Integer(accountId));

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				tempAccount.getAccount_id().setValue(rs.getInt(1));
				tempAccount.getAccount_no().setValue(rs.getString(2));
				tempAccount.getType().setValue(rs.getString(3));
				tempAccount.getFormat().setValue(rs.getString(4));
				tempAccount.getCur_code().setValue(rs.getString(5));
				tempAccount.getCountry().setValue(rs.getString(6));
				tempAccount.getActv_flag().setValue(rs.getString(7));
				tempAccount.getBo_cust_number().setValue(rs.getString(8));
				tempAccount.getInterest_rate().setValue(rs.getBigDecimal(9));
				tempAccount.getInterest_rate_debit().setValue(rs.getBigDecimal(10));
				tempAccount.getInterest_rate_credit().setValue(rs.getBigDecimal(11));
				tempAccount.getPrincipal_amount().setValue(rs.getBigDecimal(12));
				tempAccount.getMaturity_amount().setValue(rs.getBigDecimal(13));
				tempAccount.getStart_date().setValue(rs.getTimestamp(14));
				tempAccount.getEnd_date().setValue(rs.getTimestamp(15));
				tempAccount.getBank_abbv_name().setValue(rs.getString(16));
				tempAccount.getOverdraft_limit().setValue(rs.getBigDecimal(17));
			}
		}
		catch (Exception e)
		{

			// Any failure, including a non-numeric accountId, surfaces as a GTPException.
			throw new GTPException(null, "Error retriving data from accounts", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rs);
		}

		return tempAccount;

	}

	@Override
	public void handle(Object object) throws InterfaceException {

		// Only transaction product files are posted. Any other object is forwarded in the else
		// branch.
		if (object instanceof TransactionProductFile)
		{
			TransactionProductFile tnxFile = (TransactionProductFile)object;
			AccountSet accountSet = new AccountSet();

			try{
				// Only files with tnx_stat_code "03" are posted. Other files go straight to the
				// finally block and are fired unchanged.
				if(tnxFile.getTnx_stat_code().getValue().equals("03")){
					// The cast requires the file to be a FundTransferFile. A ClassCastException is
					// not caught here, but the finally block still fires the file.
					FundTransferFile ftFile = (FundTransferFile)tnxFile;
					accountSet.retrieveAccountFromAccountNo(tnxFile.getEntity().getValue(), tnxFile.getCompany_id().getValue().toString(),
							tnxFile.getAccount().getValue());
					String accountId = accountSet.getAccount().getAccount_id().getValue().toString();
					List<Object> responseList = this.getAccountBalance(accountId);
					// no statement line found means no known balance
					BigDecimal balance = responseList.size() > 2 ? (BigDecimal) responseList.get(2) : null;
					// compareTo != -1 means the balance is at least the amount. A balance of 100
					// against an amount of 100 gives 0 and is posted. A null balance falls to the
					// else branch.
					if(balance != null && balance.compareTo(tnxFile.getAmt().getValue()) != -1){
						List<Object> creditResponseList = null;
						String creditAccountId = null;
						// For "INT" the credit account is resolved from the first counterparty's
						// account number. Its balance is read before any posting, so a missing
						// statement line aborts before the debit is written.
						if(tnxFile.getSub_product_code().getValue().equals("INT")){
							AccountSet creditAccountSet = new AccountSet();
							creditAccountSet.retrieveAccountFromAccountNo(tnxFile.getEntity().getValue(), tnxFile.getCompany_id().getValue().toString(),
									ftFile.getListOfCounterparties().get(0).getCounterparty_act_no().getValue());
							creditAccountId = creditAccountSet.getAccount().getAccount_id().getValue().toString();
							creditResponseList = this.getAccountBalance(creditAccountId);
							if(creditResponseList.size() < 3){
								throw new IllegalStateException("No statement line found for credit account id "+creditAccountId);
							}
						}
						// Debit runs first, then credit. If either throws IllegalStateException,
						// the status codes below are not set and the file is fired with the status
						// it arrived with.
						this.updateAccountBalance(tnxFile, accountId, responseList);
						if(creditResponseList != null){
							this.creditBalance(tnxFile, creditAccountId, creditResponseList);
						}
						// A successful posting sets tnx "04", sub-tnx "14" and product "03".
						tnxFile.getTnx_stat_code().setValue("04");
						tnxFile.getSub_tnx_stat_code().setValue("14");
						tnxFile.getProd_stat_code().setValue("03");

					}
					else{
						LOG.info("Account has insufficient balance to approve transaction "+tnxFile.getRef_id().getValue());
						// Insufficient or unknown balance sets tnx "04" and product "01" and
						// leaves sub_tnx_stat_code as received.
						tnxFile.getTnx_stat_code().setValue("04");
						tnxFile.getProd_stat_code().setValue("01");
					}
				}
			}
			catch(GTPException ge){
				// An account lookup failure is logged and the file is forwarded with its status
				// unchanged.
				LOG.info("Unable to retrieve account details for transaction -> "+tnxFile.getRef_id().getValue());
			}
			catch(IllegalStateException ise){
				LOG.info("Unable to post transaction -> "+tnxFile.getRef_id().getValue(), ise);
			}
			finally{
				// Runs in every outcome, so downstream consumers always receive the transaction
				// file.
				fire(tnxFile);
			}
		}
		else
		{
			String msg = "The object "+object+" is not a Portal transaction product.";
			LOG.warn(msg);
			fire(object);
		}

	}

}
