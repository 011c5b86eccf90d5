/*
 * Static helpers for bulk (BK) transactions and their child transactions. They cover permission
 * checks against ACLs, parameter tables and account sets, and copying bulk and child errors onto a
 * secure email file. They also run JDBC updates that push a bulk's statuses, dates and release
 * data down to its child rows, recompute or validate a bulk's total, highest amount and record
 * count, move chosen children from one bulk to another (demerge), and decide whether uploaded
 * bulks may be purged. The JDBC helpers take pooled connections from PoolBrokerService and close
 * them in finally blocks, so callers pass only files or keys. The demerge steps depend on the
 * order performBulkDemerge runs them in, and the only shared state is the static per-bank flexi
 * column cache.
 */
package com.oblatro.portal.product.bk.util;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Log;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.ProductError;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for operations on Bulk Transactions.
 */
public class BulkUtils {
	
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkUtils.class);

	/**
	 * Separator between child reference ids in the demerge key list;
	 * getChildTransactionReferenceId tests for it with contains before splitting.
	 */
	private static final String DEMERGE_CHILD_TRANSACTION_REF_IDS = ",";

	/**
	 * Rewrites the destination bulk's figures after a demerge; tnx_amt is bound to the same total
	 * as bk_total_amt.
	 */
	public static final String SQL_UPDATE_DESTINATION_BULK = " Update GTP_PRODUCT_BK_TNX set bk_total_amt = ? , bk_highest_amt = ?, record_number = ? , tnx_amt = ? where ref_id = ? and tnx_id = ?";

	/**
	 * Same figures as the destination update, plus the source bulk's tnx and sub tnx status codes.
	 */
	public static final String SQL_UPDATE_SOURCE_BULK = " Update GTP_PRODUCT_BK_TNX set bk_total_amt = ? , bk_highest_amt = ?, record_number = ? , tnx_amt = ? , tnx_stat_code = ? , sub_tnx_stat_code = ? where ref_id = ? and tnx_id = ?";

	private static final String PRE_APPROVED_STATUS = "pre_approved_status";

	public static final String SQL_UPDATE_BULK_VALUE_DATE = " Update GTP_PRODUCT_BK_TNX set value_date = ? ,tnx_val_date = ? where ref_id = ? and tnx_id = ? ";

	/**
	 * The OR clause keeps children whose tnx_stat_code is null: NOT IN alone yields unknown for a
	 * NULL column, and SQL treats unknown as no match.
	 */
	public static final String SQL_UPDATE_CHILD_TNX_STAT_CODE_AND_RELEASEDTTM = " UPDATE GTP_PRODUCT_FT_TNX SET tnx_stat_code = ? , sub_tnx_stat_code = ? , release_dttm = ? WHERE bulk_ref_id = ? AND bulk_tnx_id = ? AND (tnx_stat_code NOT IN ('07')  or tnx_stat_code is null)";

	/**
	 * Fragment only: callers prefix UPDATE and the child table name, which is chosen from the
	 * bulk's child product code.
	 */
	public static final String SQL_UPDATE_CHILD_TNX_STAT_CODE = " SET tnx_stat_code = ? WHERE bulk_ref_id = ? AND bulk_tnx_id = ? AND tnx_stat_code NOT IN ('07')";

	public static final String SQL_SELECT_CHILD_TRANSACTION_AMOUNT = " select tnx_amt, ft_cur_code from GTP_PRODUCT_FT_TNX WHERE bulk_ref_id = ? AND bulk_tnx_id = ?";

	private static final String APPLICANT_ACT_PAB = "applicant_act_pab";

	private static final String QUERY_GET_BULK_INVOICE = "SELECT ref_id, tnx_id FROM GTP_PRODUCT_PO_TNX where bulk_ref_id = ? ";

	/**
	 * Counts the user's PAB-context links to one account within an entity; any count above zero
	 * marks the account as PAB.
	 */
	private static final String SQL_PAB_QUERY = "select count(*) from GTP_USER_ACCOUNT where account_id = ? and user_id = ? and entity_id = ? and context_key ='PAB'";

	private static final String SQL_SELECT_COUNT_INVALID_CHILD_TNX = "select count(tnx_stat_code) FROM GTP_PRODUCT_FT_TNX WHERE BULK_REF_ID = ? and COMPANY_ID = ? and TNX_STAT_CODE = '07'";

	public static final String SQL_UPDATE_CHILD_PROD_STAT_CODE = " UPDATE GTP_PRODUCT_FT_TNX SET prod_stat_code = ? WHERE bulk_ref_id = ? AND bulk_tnx_id = ? AND tnx_stat_code NOT IN ('07')";

	/**
	 * Distinct counterparty account number and currency pairs across every FT child of one bulk
	 * transaction.
	 */
	private static final String SQL_CPTY_ACCOUNT_NO = "select distinct cpty.COUNTERPARTY_ACT_NO , cpty.COUNTERPARTY_CUR_CODE from GTP_PRODUCT_COUNTERPARTY_TNX cpty join GTP_PRODUCT_FT_TNX ft on cpty.REF_ID = ft.REF_ID where ft.BULK_REF_ID = ? and ft.BULK_TNX_ID = ? ";

	public static final String SQL_UPDATE_CHILD_STAT_CODE = " UPDATE GTP_PRODUCT_FT_TNX SET release_user_id = ?, release_dttm = ?, prod_stat_code = ?, tnx_stat_code = ?, sub_tnx_stat_code = ? WHERE bulk_ref_id = ? AND bulk_tnx_id = ? AND tnx_stat_code NOT IN ('07')";

	/**
	 * Fragment completed like the tnx status one, but it has no status filter, so it reaches every
	 * child of the bulk transaction.
	 */
	private static final String SQL_UPDATE_CHILD_SUB_TNX_STAT_CODE = " SET sub_tnx_stat_code = ? WHERE bulk_ref_id = ? AND bulk_tnx_id = ?";

	/**
	 * Bulk reference ids whose UPLOAD_FILE_ID equals the given id, so one upload can list all of
	 * its bulks.
	 */
	public static final String SQL_SELECT_CHILD_BK_OF_SE = " SELECT ref_id from GTP_PRODUCT_BK_TNX WHERE UPLOAD_FILE_ID = ? ";

	/** Cache of flexi property name to column index, per bank. */
	private static Map<String, Map<String, String>> bankPropertyNameMap = new HashMap<String, Map<String, String>>();

	/**
	 * Check the permission of the current user account for product
	 * 
	 * @param theFile
	 *            file related to the page
	 * @param user
	 *            the current user
	 * @return whether its valid or not
	 */
	public static boolean checkUserAccountHasProductPermission(
			final TemplateBulkFile theFile, final GTPUser user) {
		// Resolves the bulk's debit account number to an account id for the file's entity and
		// company, reads the user's "product" properties for that account, and requires the exact
		// entry of product code, colon, sub product code; for example code X with sub product Y
		// must appear as "X:Y". A user who has no matching entity passes a null entity id.
		try {
			final UserAccountSet userAccounts = user.getAccounts();
			final AccountSet account = new AccountSet();
			account.retrieveAccountFromAccountNo(theFile.getEntity()
					.getValue(), theFile.getCompany_id().getStringValue(),
					theFile.getBulk().getApplicant_act_no().getValue());
			final Entity entity = user
					.getEntity(theFile.getEntity().getValue());
			final List<String> accountProducts = userAccounts
					.getAccountProperties(account.getAccount()
							.getAccount_id().getValue(), entity == null ? null
					: entity.getEntity_id().getValue(),
					"product");
			if (accountProducts.contains(theFile.getBulk().getProduct_code()
					+ ":" + theFile.getBulk().getSub_product_code().getValue())) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// Any failure, including a missing account, builds a GTPException without throwing it
			// and answers false, so an error reads the same as no permission.
			new GTPException(null,
					"FundTransferPortlet : Error while checking user account permission for product", e);
			return false;
		}
	}

	/**
	 * @param payrollType
	 * @param data
	 * @param isCompany
	 *            whether to check the company ACL instead of the user ACL
	 * @return
	 * @throws GTPException
	 */
	public static boolean checkUserHasPayrollTypePermission(
			final String payrollType, final RunData data,
			final boolean isCompany) throws GTPException {
		// Bank name for the parameter lookup: a customer user takes the first company related to
		// its own company (null if there is none), and any other user uses its own company.
		boolean hasPermission = false;
		String bankAbbvName = null;
		if (GTPSecurity.isCustomer(data)) {
			final CompanySet bankSet = GTPSecurity
					.getRelations(GTPSecurity.getCompany(((GTPUser) data
							.getUser()).getCompany_abbv_name()));
			final Iterator itr = bankSet.elements();
			if (itr.hasNext()) {
				final GTPCompany bank = (GTPCompany) itr.next();
				bankAbbvName = bank.getAbbv_name();
			}
		} else {
			bankAbbvName = ((GTPUser) data.getUser()).getCompany_abbv_name();
		}
		// P237 represents Payroll type.
		final ParameterKey key = new ParameterKey();
		// Key columns are bank, product BK, bulk type PAYRL and the requested payroll type, on
		// branch 00001 for any company.
		key.setParm_id("P237");
		key.setBrch_code("00001");
		key.setCompany_id("*");
		key.addKey("KEY_1", bankAbbvName);
		key.addKey("KEY_2", "BK");
		key.addKey("KEY_3", "PAYRL");
		key.addKey("KEY_4", payrollType);
		final ParameterData payrollTypeData = new ParameterData(key);
		// Only an exact parameter match counts. Its DATA_2 column names the ACL permission, which
		// is tested in the global group against the company ACL when isCompany is set and against
		// the user ACL otherwise.
		if (payrollTypeData.exactMatch) {
			final String permission = payrollTypeData
					.getData("DATA_2");
			LOG.debug(" the permission for payroll type:" + payrollType
					+ " is " + permission);
			final GTPAccessControlList internalACL = isCompany ? ((GTPRunData) data)
					.getCompanyAcl() : ((GTPRunData) data).getUserAcl();
			hasPermission = GTPSecurityCheck.hasPermission(internalACL,
					permission, "global");
			if (LOG.isDebugEnabled()) {
				LOG.debug(" Has  permission for payroll type:" + payrollType
						+ " :permission " + permission + " returned "
						+ hasPermission);
			}
			return hasPermission;
		}
		// A payroll type with no exact parameter row is raised as an exception rather than
		// returned as false.
		throw new GTPException(
				"Selected Paytoll type is not available in the Paroll type defintion :"
						+ payrollType);
	}

	/**
	 * Method to build the error at secure email level from bulk file
	 * 
	 * @param bulkFile
	 * @param secureEmailFile
	 * @param errorValue
	 */
	public static void copyError(final BulkFile bulkFile,
			final SecureEmailFile secureEmailFile, final String errorValue) {
		// Adds one error per child, carrying errorValue and type V at the child's line_number.
		// Children are cast to FundTransferFile, so a bulk with other child types fails with
		// ClassCastException. Only GTPException from createError is swallowed; a non-numeric line
		// number escapes as NumberFormatException.
		FundTransferFile file;
		for (final TransactionProductFile currentProductFile : bulkFile
				.getProduct_file_set()) {
			file = (FundTransferFile) currentProductFile;

			try {
				ErrorHandler.createError(
						secureEmailFile,
						errorValue,
						Integer.valueOf(file.getFundTransfer().getObjectData()
								.getField("line_number").getStringValue()),
						"V");
			} catch (final GTPException e) {
				LOG.debug("Error While creating error ");
			}
		}
	}

	/**
	 * @param bulkFile
	 * @param secureEmailFile
	 * @throws GTPException
	 */
	public static void copyErrors(final BulkFile bulkFile,
			final SecureEmailFile secureEmailFile) throws GTPException {
		LOG.debug("[copyErrors] - About to copy the errors from bulk file to secure email file");
		// Child transaction errors are appended first and the bulk's own header errors after them,
		// so the secure email's list keeps that order.
		ProductError error;
		// copy child transaction errors
		for (final TransactionProductFile currentProductFile : bulkFile
				.getProduct_file_set()) {
			for (final ProductError tnxerror : currentProductFile.getErrors()) {
				// Each copy is re-keyed to the secure email's ref and tnx ids and gets a fresh
				// error id, so it no longer points at the child or bulk it came from.
				error = new ProductError();
				error.completeWith(tnxerror);
				error.getRef_id().setValue(
						secureEmailFile.getRef_id().getStringValue());
				error.getTnx_id().setValue(
						secureEmailFile.getTnx_id().getStringValue());
				error.getError_id().setValue(ProductError.generateId());
				secureEmailFile.getErrors().add(error);
			}
		}

		// copy bulk file header level errors
		for (final ProductError bkerror : bulkFile.getErrors()) {
			error = new ProductError();
			error.completeWith(bkerror);
			error.getRef_id().setValue(
					secureEmailFile.getRef_id().getStringValue());
			error.getTnx_id().setValue(
					secureEmailFile.getTnx_id().getStringValue());
			error.getError_id().setValue(ProductError.generateId());
			secureEmailFile.getErrors().add(error);
		}
	}
	
	/**
	 * This method copy the errors with line number.
	 * 
	 * @param bulkFile
	 *            bulk file.
	 * @param secureEmailFile
	 *            secure email file.
	 * @throws GTPException
	 *             GTP exception
	 */
	public static void copyErrorsWithLineNum(final BulkFile bulkFile,
			final SecureEmailFile secureEmailFile) throws GTPException {
		LOG.debug("[copyErrors] - About to copy the errors from bulk file to secure email file");
		ProductError error;
		// copy child transaction errors
		for (final TransactionProductFile currentProductFile : bulkFile
				.getProduct_file_set()) {
			for (final ProductError tnxerror : currentProductFile.getErrors()) {
				error = new ProductError();
				error.completeWith(tnxerror);
				// Unlike copyErrors, each child error also takes the line_number held in the child
				// product's object data; a missing or non-numeric value stops the copy with an
				// exception.
				error.getLine_number().setValue(
						Integer.valueOf(currentProductFile.getProduct()
								.getObjectData().getField("line_number")
								.getStringValue()));
				error.getRef_id().setValue(
						secureEmailFile.getRef_id().getStringValue());
				error.getTnx_id().setValue(
						secureEmailFile.getTnx_id().getStringValue());
				error.getError_id().setValue(ProductError.generateId());
				secureEmailFile.getErrors().add(error);
			}
		}

		// copy bulk file header level errors
		for (final ProductError bkerror : bulkFile.getErrors()) {
			// Header errors get no line number and, unlike the child errors in this method, no
			// newly generated error id.
			error = new ProductError();
			error.completeWith(bkerror);
			error.getRef_id().setValue(
					secureEmailFile.getRef_id().getStringValue());
			error.getTnx_id().setValue(
					secureEmailFile.getTnx_id().getStringValue());
			secureEmailFile.getErrors().add(error);
		}
	}

	/**
	 * Deletes child transaction templates. This will be used in the case of
	 * transaction template update or deletion.
	 * 
	 * @param theFile
	 *            template bulk file
	 * @param refId
	 *            reference id
	 * @param tnxId
	 *            transaction id
	 * @throws GTPException
	 *             throws GTPException
	 */
	public static void deleteChildTransactionTemplates(
			final TemplateBulkFile theFile, final String refId,
			final String tnxId) throws GTPException {
		// An empty BK template file only serves as a holder for the child template set that is
		// loaded and then deleted below.
		final TemplateBulkFile templateFile = (TemplateBulkFile) ProductFactory
				.newTemplateFile("BK");
		final String productCode = theFile.getBulk().getChild_product_code()
				.getValue();
		final BulkReferencesSet templateReferences = new BulkReferencesSet();

		// Child templates are found by this bulk's template id and company id, in the tables of
		// the bulk's child product code.
		templateReferences.add(new BulkReference("bulk_template_id",
				theFile.getTemplate_id().getStringValue()));
		templateReferences.add(new BulkReference("company_id", theFile
				.getCompany_id().getStringValue()));
		templateFile.getProduct_file_set().retrieveFileFromDB(templateReferences,
				TemplateFile.class, productCode);
		// Deletes every child template retrieved; when none match, the set is empty and nothing is
		// deleted.
		templateFile.getProduct_file_set().delete();
	}

	/**
	 * @param bkFile
	 */
	public static void fillAccountDetails(final BulkFile bkFile) {
		// Runs only when both the description and the name of the debit account are empty; if
		// either is present the file is left untouched.
		if (bkFile.getBulk().getApplicant_act_description().getStringValue() == null
				|| "".equals(bkFile.getBulk()
						.getApplicant_act_description().getStringValue())) {
			if (bkFile.getBulk().getApplicant_act_name().getStringValue() == null
					|| "".equals(bkFile.getBulk()
							.getApplicant_act_name().getStringValue())) {
				// The account is looked up by the file's entity, company and account number. Its
				// description and name are written on the bulk and then on every child.
				AccountSet accountSet = new AccountSet();
				try {
					accountSet.retrieveAccountFromAccountNo(bkFile.getEntity()
							.getStringValue(), bkFile.getCompany_id()
							.getStringValue(), bkFile.getAccount()
							.getStringValue());
					bkFile.getBulk()
							.getApplicant_act_description()
							.setValue(
									accountSet.getAccount().getDescription()
											.getStringValue());
					bkFile.getBulk()
							.getApplicant_act_name()
							.setValue(
									accountSet.getAccount().getAcct_name().getStringValue());
				} catch (GTPException e) {
					LOG.error("Failed to fill in the account information ");
				}
				// Each child is cast to FundTransfer, so this step applies only to bulks whose
				// children are fund transfers.
				for (TransactionProductFile currentProductFile : bkFile
						.getProduct_file_set()) {
					((FundTransfer) currentProductFile.getTransactionProduct())
							.getApplicant_act_description().setValue(
									accountSet.getAccount().getDescription()
											.getStringValue());
					((FundTransfer) currentProductFile.getTransactionProduct())
							.getApplicant_act_name().setValue(
									accountSet.getAccount().getAcct_name().getStringValue());
				}
			}
		}
	}

	/**
	 * Function check to child transaction is invalid. if yes then return true.
	 * 
	 * @param pendingFile
	 */

	public static boolean childtnxinvalid(BulkFile pendingFile) {

		// Counts children of this bulk reference, across all its transactions, that belong to the
		// company and have status '07'.
		final String SQL_SELECT_COUNT_INVALID_CHILD_TNX = "select count(tnx_stat_code) "
				+ "FROM GTP_PRODUCT_FT_TNX "
				+ "WHERE BULK_REF_ID = ? and COMPANY_ID = ? and TNX_STAT_CODE = '07'";

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rset = null;

		try {
			final String companyID = pendingFile.getCompany_id()
					.getStringValue();
			final String BkRefID = pendingFile.getRef_id().getStringValue();

			connection = PoolBrokerService.getConnection();
			statement = connection
					.prepareStatement(SQL_SELECT_COUNT_INVALID_CHILD_TNX);

			statement.setString(1, BkRefID);
			statement.setString(2, companyID);

			rset = statement.executeQuery();
			while (rset.next()) {
				// A count above zero means at least one invalid child. A query failure is logged
				// and answers false, the same as having no invalid child.
				if (rset.getInt(1) > 0) {
					return true;
				}
			}

			return false;
		} catch (Exception e) {
			LOG.error(e.getMessage());

			return false;
		} finally {
			Utils.closeResources(connection, statement, rset);
		}

	}

	/**
	 * Copies the value date and back office release time of the bulk onto its
	 * child transactions.
	 * 
	 * @param bulkFile
	 *            the BulkFile to be saved
	 * @return the number of affected rows.
	 * @throws GTPException
	 *             the GTP Exception.
	 */
	public static int fixBulkTransactions(final BulkFile bulkFile)
			throws GTPException {
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement stmt = null;
		int resultcount;

		// The null checks cover a missing field object; a field that is present but holds no value
		// still binds its null value below.
		DateField valueDate = (bulkFile.getBulk().getValue_date() != null) ? bulkFile
				.getBulk().getValue_date() : null;
		TimeField bo_release_dttm = (bulkFile.getBulk().getBo_release_dttm() != null) ? bulkFile
				.getBulk().getBo_release_dttm() : null;

		try {

			// Targets the child table named by the bulk's child product code. ISS_DATE and
			// TNX_VAL_DATE both receive the bulk's value date, and BO_RELEASE_DTTM receives its
			// back office release time.
			query.append("UPDATE ")
					.append(ProductFactory
							.getTransactionTableName(bulkFile.getBulk()
									.getChild_product_code().getValue()))
					.append(" SET ISS_DATE = ?, ");
			query.append(" TNX_VAL_DATE = ?, ");
			query.append(" BO_RELEASE_DTTM = ?");
			query.append(" WHERE BULK_REF_ID = ? ");
			query.append(" AND BULK_TNX_ID = ? ");

			// Create the statement

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());

			if (valueDate != null) {
				stmt.setTimestamp(1, valueDate.getValue());
				stmt.setTimestamp(2, valueDate.getValue());
			} else {
				stmt.setTimestamp(1, null);
				stmt.setTimestamp(2, null);
			}

			if (bo_release_dttm != null) {
				stmt.setTimestamp(3, bo_release_dttm.getValue());
			} else {
				stmt.setTimestamp(3, null);
			}

			// Execute the statement

			stmt.setString(4, bulkFile.getRef_id().getValue());
			stmt.setString(5, bulkFile.getTnx_id().getValue());
			resultcount = stmt.executeUpdate();
			// Nulling the statement after closing it means the finally block receives null for it
			// and has only the connection left to handle.
			stmt.close();
			stmt = null;
			return resultcount;
		} catch (final Exception e) {
			throw new GTPException(e.getMessage(), e);
		} finally {
			Utils.closeResources(con, stmt);

		}
	}

	/**
	 * This method fixes all the child transactions of the the passed bulkFile
	 * with the transaction_status_code and the sub_status_code as same as
	 * bulkFile's (bulk's) statuses
	 * 
	 * @param bulkFile
	 *            the bulkFile whose child's statuses need to be updated.
	 * @return the number of affected rows.
	 * @exception GTPException
	 *                the GTP Exception.
	 */
	public static int updateChildTnxStatCodeAndReleaseDttmForBulk(
			final BulkFile bulkFile) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		try {
			con = PoolBrokerService.getConnection();
			// Every child FT of the bulk transaction, except those with status '07', gets the
			// bulk's tnx status, sub status and release time. The FT table is fixed here rather
			// than taken from the child product code.
			preparedStmt = con
					.prepareStatement(
							SQL_UPDATE_CHILD_TNX_STAT_CODE_AND_RELEASEDTTM);

			preparedStmt.setString(1, bulkFile.getBulk().getTnx_stat_code()
					.getValue());
			preparedStmt.setString(2, bulkFile.getBulk().getSub_tnx_stat_code()
					.getValue());

			preparedStmt.setTimestamp(3, bulkFile.getBulk().getRelease_dttm()
					.getValue());
			preparedStmt.setString(4,bulkFile.getBulk().getRef_id().getValue());
			preparedStmt.setString(5, bulkFile.getBulk().getTnx_id().getValue());
			final int result = preparedStmt.executeUpdate();
			preparedStmt.close();
			preparedStmt = null;
			return result;

		} catch (final Exception e) {

			throw new GTPException(e.getMessage(), e);
		} finally {

			Utils.closeResources(con, preparedStmt);
		}
	}
	
	/**
	 * This method fixes all the child transactions of the the passed bulkFile
	 * with the transaction_status_code same as bulkFile's (bulk's) statuses
	 * 
	 * @param bulkFile
	 *            the bulkFile whose child's statuses need to be updated.
	 * @return the number of affected rows.
	 * @exception GTPException
	 *                the GTP Exception.
	 */
	public static int fixChildTnxStatCode(final BulkFile bulkFile)
			throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		// The child table comes from the bulk's child product code, so children of any product
		// mapped by ProductFactory are updated.
		final Bulk bulk = (Bulk) bulkFile.getTransactionProduct();
		final String childProductTnxTable = ProductFactory
				.getTransactionTableName(bulk.getChild_product_code()
						.getValue());
		// Unlike the FT release update, rows whose status is null are not updated, because NOT IN
		// ('07') without an IS NULL clause does not match them.
		final StringBuilder builder = new StringBuilder("UPDATE ").append(
				childProductTnxTable).append(SQL_UPDATE_CHILD_TNX_STAT_CODE);
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(builder.toString());
			preparedStmt.setString(1, bulkFile.getBulk().getTnx_stat_code()
					.getValue());
			preparedStmt.setString(2, bulkFile.getBulk().getRef_id().getValue());
			preparedStmt
					.setString(3, bulkFile.getBulk().getTnx_id().getValue());
			final int result = preparedStmt.executeUpdate();
			preparedStmt.close();
			preparedStmt = null;
			return result;

		} catch (final Exception e) {

			throw new GTPException(e.getMessage(), e);
		} finally {
			// Closes the statement only if the success path did not already close and null it,
			// then always releases the connection, logging rather than throwing if either step
			// fails.
			if (null != preparedStmt) {
				try {
					preparedStmt.close();
				} catch (final Exception ee) {
					LOG.error(
							"Error in closing statement.Ignoring...",
							ee);
				}
			}

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error(
						"Error in closing connection.Ignoring...",
						eee);
			}

		}
	}

	/**
	 * This method fixes all the child transactions of the the passed bulkFile
	 * with the sub_transaction_status_code same as bulkFile's (bulk's) statuses
	 * 
	 * @param bulkFile
	 *            the bulkFile whose child's statuses need to be updated.
	 * @return the number of affected rows.
	 * @exception GTPException
	 *                the GTP Exception.
	 */
	public static int fixChildSubTnxStatCode(final BulkFile bulkFile)
			throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		final Bulk bulk = (Bulk) bulkFile.getTransactionProduct();
		final String childProductTnxTable = ProductFactory
				.getTransactionTableName(bulk.getChild_product_code()
						.getValue());
		// With no status filter, every child of the bulk transaction, '07' ones included, receives
		// the bulk's sub status.
		final StringBuilder builder = new StringBuilder("UPDATE ").append(
				childProductTnxTable).append(SQL_UPDATE_CHILD_SUB_TNX_STAT_CODE);
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(builder.toString());
			preparedStmt.setString(1, bulkFile.getBulk().getSub_tnx_stat_code()
					.getValue());
			preparedStmt.setString(2, bulkFile.getBulk().getRef_id().getValue());
			preparedStmt
					.setString(3, bulkFile.getBulk().getTnx_id().getValue());
			final int result = preparedStmt.executeUpdate();
			preparedStmt.close();
			preparedStmt = null;
			return result;

		} catch (final Exception e) {

			throw new GTPException(e.getMessage(), e);
		} finally {
			if (null != preparedStmt) {
				try {
					preparedStmt.close();
				} catch (final Exception ee) {
					LOG.error(
							"Error in closing statement.Ignoring...",
							ee);
				}
			}

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error(
						"Error in closing connection.Ignoring...",
						eee);
			}

		}
	}

	/**
	 * @param bkFile
	 * @throws GTPBusinessValidationException
	 */
	public static boolean validateChildTransactionAmountAndRecords(
			BulkFile bkFile, boolean isErrorFile)
			throws GTPBusinessValidationException {
		// Delegates with the bulk's own tnx id, so the children checked are those of the current
		// transaction.
		return validateChildTransactionAmountAndRecords(bkFile, isErrorFile,
				bkFile.getBulk().getTnx_id().getValue());
	}

	/**
	 * @param bkFile
	 * @param tnxId
	 * @throws GTPBusinessValidationException
	 */
	public static boolean validateChildTransactionAmountAndRecords(
			BulkFile bkFile, boolean isErrorFile, String tnxId)
			throws GTPBusinessValidationException {
		BigDecimal tnxAmt = BigDecimal.ZERO;
		BigDecimal bulkTotalAmount = BigDecimal.ZERO;
		BigDecimal highestTnxAmt = BigDecimal.ZERO;
		final String bulkCurrency = bkFile.getBulk().getCur_code()
				.getStringValue();
		String toAccountCurrency = null;
		Connection con = null;
		int count = 0;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		// Recomputes total, highest amount and count from the child FT rows of the given bulk ref
		// and tnx id, then compares them with the figures stored on the bulk. A stored figure that
		// is null skips its comparison.
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(SQL_SELECT_CHILD_TRANSACTION_AMOUNT);
			preparedStmt.setString(1, bkFile.getBulk().getRef_id().getValue());
			preparedStmt.setString(2, tnxId);
			rset = preparedStmt.executeQuery();

			while (rset.next()) {
				tnxAmt = rset.getBigDecimal(1);
				toAccountCurrency = rset.getString(2);
				// A child amount in another currency is converted into the bulk currency at the
				// main bank's rates before it is added.
				if (!toAccountCurrency.equals(bulkCurrency)) {
					tnxAmt = CurrencyData.convertAmount(tnxAmt,
							toAccountCurrency, bulkCurrency, bkFile
									.getMain_bank_abbv_name().toString());
				}
				bulkTotalAmount = bulkTotalAmount.add(tnxAmt);
				// Highest starts at zero and takes any amount at least as large, so with no
				// children both highest and total stay zero. Example: amounts 5, 12 and 7 give
				// total 24, highest 12 and count 3.
				if (tnxAmt.compareTo(highestTnxAmt) >= 0) {
					highestTnxAmt = tnxAmt;
				}
				count++;
			}
			
			// Both computed figures are rounded half-up to the bulk currency's decimals before
			// comparing; with two decimals a converted 10.005 becomes 10.01. BigDecimal.compareTo
			// ignores scale, so a stored 10.0 matches a computed 10.00.
			highestTnxAmt = highestTnxAmt.setScale(CurrencyData.getNbDecimal(bulkCurrency), BigDecimal.ROUND_HALF_UP);
			bulkTotalAmount = bulkTotalAmount.setScale(CurrencyData.getNbDecimal(bulkCurrency), BigDecimal.ROUND_HALF_UP);
			if (bkFile.getBulk().getBk_highest_amt().getValue() != null) {
				if (bkFile.getBulk().getBk_highest_amt().getValue()
						.compareTo(highestTnxAmt) != 0) {
					return false;
				}
			}
			if (bkFile.getBulk().getBk_total_amt().getValue() != null) {
				if (bkFile.getBulk().getBk_total_amt().getValue()
						.compareTo(bulkTotalAmount) != 0) {
					return false;
				}
			}
			// The stored record number must equal the number of child rows read.
			if (bkFile.getBulk().getRecord_number().getValue() != null) {
				if (!bkFile.getBulk().getRecord_number().getValue()
						.equals(count)) {
					return false;
				}
			}

		} catch (Exception e) {
			// Any failure, SQL or currency conversion, surfaces as a validation exception naming
			// the bulk ref id, without the original cause attached.
			throw new GTPBusinessValidationException(
					"Error Thrown while retriveing the bulk child records with ref_id "
							+ bkFile.getBulk().getRef_id().getValue());
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return true;
	}

	/**
	 * Auto generates a template id.
	 * 
	 * @return returns the generated template id
	 * @throws GTPException
	 *             throws GTPException
	 */
	public static String generateTnxTemplateId() throws GTPException {
		int sequence = 0;

		try {
			// If the sequence cannot be read, a GTPException is thrown and no id is formatted.
			sequence = Utils.getNextId("gtp_bulk_template_tnx_seq");
		} catch (final Exception e) {
			throw new GTPException(
					"BulkUtils.generateTnxTemplateId - "
							+ "Failed to generate a template id", e);
		}
		// The letters in the DecimalFormat pattern form a literal prefix and the zeros pad the
		// number, so sequence 42 gives BK followed by zeros ending in 42.
		final NumberFormat formatter = new DecimalFormat("BK000000000000000000");

		return formatter.format(sequence);

	}
	
	/**
	 * @param bankAbbvname
	 * @param serviceFormat
	 * @param propertyName
	 * @return
	 * @throws GTPException
	 */
	public static Integer getFlexiColumnIndexForProperty(
			final String bankAbbvname, final String serviceFormat,
			final String propertyName) throws GTPException {
		// The cache is keyed by bank name only. The first call for a bank loads the rows for the
		// serviceFormat it passes, and later calls for that bank reuse those rows whatever format
		// they pass. Entries are never removed.
		final Map<String, String> propertyNameColumnMap;
		if (!bankPropertyNameMap.containsKey(bankAbbvname)) {
			final LargeParameterData lData = getFlexiConfig(bankAbbvname,
					serviceFormat);
			final Map<String, String> propertyMap = new HashMap<String, String>();
			final Iterator<Map<String, String>> iter = lData.getData()
					.iterator();

			// Each parameter row maps a property name (DATA_2) to a column index (DATA_1); a later
			// row with the same property overwrites the earlier one.
			while (iter.hasNext()) {
				final Map<String, String> data = iter.next();
				final String columnIndex = data.get("DATA_1");
				final String property = data.get("DATA_2");
				propertyMap.put(property, columnIndex);
			}

			bankPropertyNameMap.put(bankAbbvname, propertyMap);
			propertyNameColumnMap = propertyMap;
		} else {
			propertyNameColumnMap = bankPropertyNameMap.get(bankAbbvname);
		}
		// An unknown property gives null. A known one is parsed: DATA_1 "3" stored for property
		// "amount" returns 3, and a non-numeric index throws NumberFormatException.
		return propertyNameColumnMap.get(propertyName) == null ? null
				: Integer.valueOf(Integer.parseInt(propertyNameColumnMap
						.get(propertyName)));
	}

	/**
	 * @param bankAbbvname
	 * @param serviceFormat
	 * @return
	 * @throws GTPException
	 */
	public static LargeParameterData getFlexiConfig(final String bankAbbvname,
			final String serviceFormat) throws GTPException {
		// Get config for service format
		final LargeParameterKey lKeysFlexiConfig = new LargeParameterKey();
		// Parameter P341 is read for branch 00001 and any company. A null or empty service format
		// or bank becomes the * wildcard, and the best-matching rows are returned, not only exact
		// matches.
		lKeysFlexiConfig.setParm_id("P341");
		lKeysFlexiConfig.setBrch_code("00001");
		lKeysFlexiConfig.setCompany_id("*");

		if (StringUtils.isNotEmpty(serviceFormat)) {
			lKeysFlexiConfig.addKey("KEY_1", serviceFormat);
		} else {
			lKeysFlexiConfig.addKey("KEY_1", "*");
		}

		if (StringUtils.isNotEmpty(bankAbbvname)) {
			lKeysFlexiConfig.addKey("KEY_2", bankAbbvname);
		} else {
			lKeysFlexiConfig.addKey("KEY_2", "*");
		}

		return LargeParameterData
				.retrieveBestMatchLargeParameterData(lKeysFlexiConfig);
	}
	
	/**
	 * @param bulkFile
	 * @param data
	 * @return
	 */
	public static Map<String, Object> getHolidayCutOffConfig(
			final BulkFile bulkFile, final RunData data)
			throws GTPException, NumberFormatException,
			UnknownCurrencyException, RateNotFoundException {
		Map<String, Object> holidayCutOffConfigMap = new HashMap<String, Object>();
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user
				.getCompany_abbv_name());
		final Bulk bulk = bulkFile.getBulk();
		final String subProductCode = bulk.getSub_product_code().getValue();
		final String bankAbbvName = bulkFile.getIssuing_bank().getAbbv_name()
				.getStringValue();
		// Default subscription code, used when the user has no entities or the entity has no
		// package.
		String subscriptionCode = "**";
		// Only users with entities load the file's entity within their company and, if that entity
		// has a package, use the package's subscription code.
		if (user.getEntities().size() > 0) {
			Entity entity = new Entity();
			entity.retrieve(company.getIdAsString(),
					bulkFile.getEntity().getValue());
			if (entity.getPackage_id().getValue() != null) {
				final SubscriptionPackageFile spackage = new SubscriptionPackageFile();
				spackage.retriveByPackgeId(entity.getPackage_id().getValue());
				subscriptionCode = spackage.getSubscriptionPackage()
						.getSubscription_code().getStringValue();
			}
		}
		// Calendar and cut-off both use the issuing bank, the bulk currency, product BK and the
		// bulk sub product; the cut-off also uses the subscription code and the bulk total amount.
		final BusinessCalendar businessCalendar = HolidaysAndCutOff
				.getBusinessCalendar(bankAbbvName, null,
						bulkFile.getCur_code().getValue(),
						"BK",
						subProductCode);
		final CutOffTime cutOffTime = HolidaysAndCutOff
				.getCutOffTime(bankAbbvName, null,
						bulkFile.getCur_code().getValue(),
						"BK",
						subProductCode, subscriptionCode,
						bulk.getBk_total_amt().getValue());
		// The input calendar is the value date, or now when there is none, truncated to midnight:
		// a value date at 14:30 becomes 00:00 of the same day.
		Calendar inputCalendar = Calendar.getInstance();
		if (bulk.getValue_date().getValue() != null) {
			inputCalendar.setTimeInMillis(bulk.getValue_date().getValue()
					.getTime());
		}
		inputCalendar = DateUtils.truncate(inputCalendar, Calendar.DAY_OF_MONTH);
		// Callers read the three results under the keys BUSINESS_CALENDAR, CUTOFF_TIME and
		// INPUT_CALENDAR.
		holidayCutOffConfigMap.put("BUSINESS_CALENDAR", businessCalendar);
		holidayCutOffConfigMap.put("CUTOFF_TIME", cutOffTime);
		holidayCutOffConfigMap.put("INPUT_CALENDAR", inputCalendar);
		return holidayCutOffConfigMap;
	}

	/**
	 * 
	 * @param bulkFile
	 *            the BulkFile to be saved
	 */
	public static FileSet<TransactionProductFile> getInvoicesToDetachFromBulkTransaction(
			BulkFile bulkFile) {
		FileSet<TransactionProductFile> product_file_set = bulkFile
				.getProduct_file_set();
		FileSet<TransactionProductFile> product_file_set_to_detach = new FileSet<TransactionProductFile>();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		StringBuilder query = new StringBuilder();

		List<Object> bindVariable = new ArrayList<Object>();
		final String productCode = bulkFile.getBulk().getChild_product_code()
				.getStringValue();
		final String refId = "ref_id";
		final String tnxId = "tnx_id";

		try {
			con = PoolBrokerService.getConnection();

			// Selects every invoice row on the PO table attached to this bulk ref, whatever its
			// tnx id.
			query.append("SELECT ")
					.append(refId)
					.append(", ")
					.append(tnxId)
					.append(" FROM GTP_PRODUCT_PO_TNX where bulk_ref_id = ? ");
			bindVariable.add(bulkFile.getRef_id().toString());

			stmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(stmt, bindVariable);

			rset = stmt.executeQuery();

			// Ref ids of the invoices still in the bulk's file set; a stored invoice missing from
			// the set is returned for detaching. Example: stored A, B and C with set A and C yield
			// B only.
			Set<String> userInvSet = new HashSet<String>();
			for (TransactionProductFile currentTransactionProductFile : product_file_set) {
				userInvSet.add(currentTransactionProductFile.getRef_id()
						.getStringValue());

			}
			while (rset.next()) {
				String invoiceRefID = rset.getString(refId);

				if (!userInvSet.contains(invoiceRefID)) {
					BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
					bulkreferenceSet
							.add(new BulkReference(refId, rset.getString(refId)));
					bulkreferenceSet
							.add(new BulkReference(tnxId, rset.getString(tnxId)));

					// Only child product codes IN and IP are loaded; any other code adds nothing
					// to the result.
					if (productCode.equals("IN")) {
						InvoiceFile invoiceFile = new InvoiceFile();
						invoiceFile.retrieveFileFromDB(bulkreferenceSet);
						// Sub product INBR marks the invoice as eligible for finance repayment,
						// and any other sub product clears its finance requested flag. Status and
						// type codes are then set to null. The IP branch below applies the same
						// rule for IPBR.
						if ("INBR".equals(bulkFile.getBulk().sub_product_code.getValue())) {
							invoiceFile.getBaseLine()
									.getFinance_repayment_eligible()
									.setValue("Y");
						}
						else
						{
							invoiceFile.getBaseLine().getFinance_requested_flag().setValue("N");
						}
						invoiceFile.getTnx_stat_code().setValue(null);
						invoiceFile.getSub_tnx_stat_code().setValue(null);
						invoiceFile.getTnx_type_code().setValue(null);
						invoiceFile.getSub_tnx_type_code().setValue(null);
						product_file_set_to_detach.add(invoiceFile);

					} else if (productCode.equals("IP")) {
						InvoicePayableFile invoicePayableFile = new InvoicePayableFile();
						invoicePayableFile.retrieveFileFromDB(bulkreferenceSet);
						if ("IPBR".equals(bulkFile.getBulk().sub_product_code.getValue())) {																	
							invoicePayableFile.getBaseLine().getFinance_repayment_eligible()
							.setValue("Y");
						}
						else
						{
							invoicePayableFile.getBaseLine().getFinance_requested_flag().setValue("N");
						}
						invoicePayableFile.getTnx_stat_code().setValue(null);
						invoicePayableFile.getSub_tnx_stat_code().setValue(null);
						invoicePayableFile.getTnx_type_code().setValue(null);
						invoicePayableFile.getSub_tnx_type_code().setValue(null);
						product_file_set_to_detach.add(invoicePayableFile);
					}


				}
			}
		} catch (Exception e) {

			// A failure is logged and the invoices gathered up to that point are returned, so a
			// partial list looks the same as a full one to the caller.
			LOG.error("error thrown while getting list of records for bulk transaction", e);

		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return product_file_set_to_detach;
	}
	
	/**
	 * @param theFile
	 * @param data
	 * @return
	 */
	public static boolean hasBulkAmountPermission(BulkFile theFile, RunData data) {
		// Only payroll bulks are restricted; any other bulk type passes. The permission is the
		// prefix plus the payroll_type field, lowercased: EXEC gives bk_payrl_amount_access_exec,
		// and a missing field gives the bare prefix.
		if ("PAYRL".equals(theFile.getBulk().getBk_type()
				.getValue())) {
			BulkField field = theFile.getBulk().getObjectData()
					.getField("payroll_type");
			String payroll_type = field != null ? field.getStringValue() : "";
			String permission = "bk_payrl_amount_access_" + payroll_type;
			GTPUser user = (GTPUser) ((GTPRunData) data).getUser();
			GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
			String entityGroup;
			// Users with entities are checked in the company/entity group built from the bulk's
			// entity, for example C1/E1; users without entities are checked in the global group.
			if (!user.getEntities().isEmpty()) {
				entityGroup = user.getCompany_abbv_name() + "/"
						+ theFile.getBulk().getEntity().getStringValue();
			} else {
				entityGroup = "global";
			}
			return GTPSecurityCheck.hasPermission(userACL,
					permission.toLowerCase(), entityGroup);
		}
		return true;
	}
	
	/**
	 * @param theFile
	 * @param data
	 * @return
	 */
	public static boolean hasBulkAmountPermission(final MasterBulkFile theFile,
			final RunData data) {
		// Same rule as the BulkFile overload, applied to a master bulk file.
		if ("PAYRL".equals(theFile.getBulk().getBk_type()
				.getValue())) {
			final BulkField field = theFile.getBulk().getObjectData()
					.getField("payroll_type");
			String payroll_type = field != null ? field.getStringValue()
					: "";
			String permission = "bk_payrl_amount_access_" + payroll_type;
			final GTPUser user = (GTPUser) ((GTPRunData) data).getUser();
			final GTPAccessControlList userACL = ((GTPRunData) data)
					.getUserAcl();
			String entityGroup;
			if (!user.getEntities().isEmpty()) {
				entityGroup = user.getCompany_abbv_name() + "/"
						+ theFile.getBulk().getEntity().getStringValue();
			} else {
				entityGroup = "global";
			}
			return GTPSecurityCheck.hasPermission(userACL,
					permission.toLowerCase(), entityGroup);
		}
		return true;
	}

	/**
	 * @param theFile
	 * @param data
	 * @return
	 */
	public static boolean hasBulkItemPermission(BulkFile theFile, RunData data) {
		// Uses the bk_payrl_txnlist_access_ prefix. Unlike the amount check, it always uses the
		// company/entity group, built from the file's entity rather than the bulk's, even for
		// users without entities.
		if ("PAYRL".equals(theFile.getBulk().getBk_type()
				.getValue())) {
			BulkField field = theFile.getBulk().getObjectData()
					.getField("payroll_type");
			String payroll_type = field != null ? field.getStringValue() : "";
			String permission = "bk_payrl_txnlist_access_" + payroll_type;
			GTPUser user = (GTPUser) ((GTPRunData) data).getUser();
			GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
			String entityGroup = user.getCompany_abbv_name() + "/"
					+ theFile.getEntity().getStringValue();
			return GTPSecurityCheck.hasPermission(userACL,
					permission.toLowerCase(), entityGroup);
		}
		return true;
	}
	
	/**
	 * @param theFile
	 * @param data
	 * @return
	 */
	public static boolean hasBulkItemPermission(final MasterBulkFile theFile,
			final RunData data) {
		// Same item list rule as the BulkFile overload, applied to a master bulk file.
		if ("PAYRL".equals(theFile.getBulk().getBk_type()
				.getValue())) {
			final BulkField field = theFile.getBulk().getObjectData()
					.getField("payroll_type");
			String payroll_type = field != null ? field.getStringValue()
					: "";
			String permission = "bk_payrl_txnlist_access_" + payroll_type;
			final GTPUser user = (GTPUser) ((GTPRunData) data).getUser();
			final GTPAccessControlList userACL = ((GTPRunData) data)
					.getUserAcl();
			String entityGroup = user.getCompany_abbv_name() + "/"
					+ theFile.getEntity().getStringValue();
			return GTPSecurityCheck.hasPermission(userACL,
					permission.toLowerCase(), entityGroup);
		}
		return true;
	}

	/**
	 * Checks if the user has product permission.
	 * 
	 * @param theFile
	 *            bulk file
	 * @param runData
	 *            GTPRunData Object
	 * 
	 * @return success true if the user has permission for product
	 */
	public static boolean hasBulkPermission(final BulkFile theFile,
			final RunData runData) {
		// Checks product BK with the file's sub product against the user ACL, company type and
		// entities of the request's user.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData)
				.getUserAcl(), ((GTPUser) runData.getUser()).getCompanyType(),
				"BK", theFile.getSub_product_code().getValue(),
				((GTPUser) runData.getUser()).getEntities());
	}
	

	/**
	 * Checks if the user has product permission.
	 * 
	 * @param theFile
	 *            template bulk file
	 * @param runData
	 *            GTPRunData Object
	 * 
	 * @return success true if the user has permission for product
	 */
	public static boolean hasBulkPermission(final TemplateBulkFile theFile,
			final RunData runData) {
		// Same product check as the BulkFile overload, for a template bulk file.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData)
				.getUserAcl(), ((GTPUser) runData.getUser()).getCompanyType(),
				"BK", theFile.getSub_product_code().getValue(),
				((GTPUser) runData.getUser()).getEntities());
	}

	/**
	 * Sets the FT type of the child fund transfer from its sub product code.
	 * 
	 * @param ftFile 
	 */
	public static void initializeFTSubProduct(final FundTransferFile ftFile)
			throws GTPException {
		final FundTransfer newFT = ftFile.getFundTransfer();
		final String childSubProductCode = newFT.getSub_product_code().getValue();
		// Maps the child sub product to an FT type. INT, DOM and TPT give 02, and MT101, FI202,
		// FI103 and MT103 give 09; both groups then set clearing and IBAN codes. PICO and PIDD
		// give 10 and build PI delivery modes. Any other code leaves the type and codes unchanged.
		if ("INT".equals(childSubProductCode) ||
				"DOM".equals(childSubProductCode) ||
				"TPT".equals(childSubProductCode)) {
			newFT.getFt_type().setValue("02");
			FundTransferUtils.setClearingCodesAndIbanCodes(ftFile);
		} else if ("MT101".equals(childSubProductCode) ||
				"FI202".equals(childSubProductCode) ||
				"FI103".equals(childSubProductCode) ||
				"MT103".equals(childSubProductCode)) {
			newFT.getFt_type().setValue("09");
			FundTransferUtils.setClearingCodesAndIbanCodes(ftFile);
		} else if ("PICO".equals(childSubProductCode) ||
				"PIDD".equals(childSubProductCode)) {
			newFT.getFt_type().setValue("10");
			FundTransferUtils.buildDeliveryModesForPI(ftFile);
		}
	}
	
	/**
	 * @param tnxFile
	 * @param bkFile
	 * @throws GTPException
	 */
	public static void initiateTransactionFromBK(
			final TransactionProductFile tnxFile, final BulkFile bkFile) throws GTPException {
		final Bulk existingBulk = bkFile.getBulk();
		final String childProductCode = existingBulk.getChild_product_code().getValue();
		// Only FT children are initialised; any other child product code leaves tnxFile as it is.
		if ("FT".equals(childProductCode)){
			final FundTransferFile ftFile = (FundTransferFile)tnxFile;
			final FundTransfer newFT = ftFile.getFundTransfer();
			
			// Both currency fields, the bulk keys and the issue date come from the bulk; the
			// child's issue date is the bulk's value date.
			tnxFile.getCur_code().setValue(bkFile.getCur_code().getValue());			
			tnxFile.getTnx_cur_code().setValue(bkFile.getCur_code().getValue());			
			newFT.getBulk_ref_id().setValue(bkFile.getRef_id().getValue());
			newFT.getBulk_tnx_id().setValue(bkFile.getTnx_id().getValue());
			newFT.getIss_date().setValue(existingBulk.getValue_date().getValue());
			
			// Processing date and request date are set from the issue date
			newFT.getObjectData().addField("processing_date", newFT.getIss_date().cloneBulk());
			newFT.getObjectData().addField("request_date", newFT.getIss_date().cloneBulk());
			
			// The child sub product must be set before initializeFTSubProduct runs, because that
			// method reads it to choose the FT type.
			newFT.getSub_product_code().setValue(existingBulk.getChild_sub_product_code().getValue());
			newFT.getApplicant_act_no().setValue(existingBulk.getApplicant_act_no().getValue());
			newFT.getApplicant_act_name().setValue(existingBulk.getApplicant_act_name().getValue());
			newFT.getApplicant_act_cur_code().setValue(existingBulk.getApplicant_act_cur_code().getValue());
			newFT.getApplicant_act_description().setValue(existingBulk.getApplicant_act_description().getValue());
			// The bulk's pre-approved and PAB flags are copied first, then the FT type and its
			// codes are derived.
			setPreApprovedParameters(bkFile, ftFile);
			initializeFTSubProduct(ftFile);
            
			
		}
        
	}

	/**
	 * de merge Draft Bulk Tnx.
	 * 
	 * @param sourceBulkRefId
	 * @param sourceBulkTnxId
	 * @param destinationBulkRefId
	 * @param destinationBulkTnxId
	 * @param listOfChildTnxKeys
	 * @throws GTPException
	 *             GTPException.
	 */
	public static void performBulkDemerge(final String sourceBulkRefId,
			final String sourceBulkTnxId,
			final String destinationBulkRefId,
			final String destinationBulkTnxId, final String listOfChildTnxKeys)
			throws GTPException {

		// If any of the four keys is null, the call does nothing and raises no error.
		if (sourceBulkRefId != null && sourceBulkTnxId != null
				&& destinationBulkRefId != null && destinationBulkTnxId != null) {

			try {
				// query to set the valid child transaction to new bulk and
				// setting its status code to'01'

				updateDestValidChildTnx(sourceBulkRefId, sourceBulkTnxId,
						destinationBulkRefId, destinationBulkTnxId,
						listOfChildTnxKeys);

				// Next, listed children with status '07' move to the destination, keeping their
				// statuses.
				updateDestErrorChildTnx(sourceBulkRefId, sourceBulkTnxId,
						destinationBulkRefId, destinationBulkTnxId,
						listOfChildTnxKeys);

				// Then children still on the source, other than '07' ones, get their statuses
				// reset; children moved in the two steps above no longer match the source keys.
				updateSourceValidChildTnx(sourceBulkRefId, sourceBulkTnxId);

				// Moved children that are not '07' take the destination bulk's application and
				// transfer dates.
				updateAppdateTransferDateChildTnx(destinationBulkRefId,
						destinationBulkTnxId, listOfChildTnxKeys);
				

				// Totals and counts of both bulks are recomputed last, from the child rows as they
				// now stand.
				updateBulkDetailsAfterDeMerge(destinationBulkRefId,
						destinationBulkTnxId, sourceBulkRefId,
						sourceBulkTnxId);

			} catch (final Exception e) {

				try {
					// Each step calls commitTransaction when it succeeds. On failure a rollback is
					// attempted, a failure of the rollback is only logged, and the original error
					// is rethrown.
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					LOG.error(
							"Error while rolling back the transaction", ee);
				}

				throw new GTPException(e.getMessage(), e);

			}

		}
	}
	
	/**
	 * @param referenceId
	 * @param tnxId
	 * @throws GTPException
	 * @throws SQLException
	 */
	private static void updateSourceValidChildTnx(final String referenceId,
			final String tnxId) throws GTPException, SQLException {
		StringBuilder query;
		Connection con;
		PreparedStatement stmt;
		query = new StringBuilder();
		con = null;
		stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			PoolBrokerService.beginTransaction();
			// Every FT child left on the source bulk transaction, except '07' ones, gets tnx and
			// sub status '01' and prod status '02'.
			query.append("UPDATE ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(
					" SET TNX_STAT_CODE = ?, SUB_TNX_STAT_CODE = ?, PROD_STAT_CODE = ?  ");
			query.append(" WHERE BULK_REF_ID = ? AND TNX_STAT_CODE <> '07'");
			query.append(" AND BULK_TNX_ID = ? ");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, "01");
			stmt.setString(2, "01");
			stmt.setString(3, "02");
			stmt.setString(4, referenceId);
			stmt.setString(5, tnxId);
			stmt.executeUpdate();
			PoolBrokerService.commitTransaction();
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {

			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * @param referenceId
	 * @param tnxId
	 * @param destinationBulkRefId
	 * @param destinationBulkTnxId
	 * @param listOfChildTnxKeys
	 * @throws GTPException
	 */
	private static void updateDestErrorChildTnx(final String referenceId,
			final String tnxId,
			final String destinationBulkRefId, final String destinationBulkTnxId,
			final String listOfChildTnxKeys) throws GTPException {
		StringBuilder query;
		Connection con;
		PreparedStatement stmt;
		query = new StringBuilder();
		con = null;
		stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			PoolBrokerService.beginTransaction();
			query.append("UPDATE ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(" SET BULK_REF_ID = ?, ");
			query.append(" BULK_TNX_ID = ? ");
			// Moves listed children with status '07' to the destination bulk keys without changing
			// their statuses; listed ids that are not '07', or not on the source, are left alone.
			query.append(" WHERE BULK_REF_ID = ? AND TNX_STAT_CODE = '07'");
			query.append(" AND BULK_TNX_ID = ? ").append(" AND REF_ID IN ( ");
			final String[] childRefIds = getChildTransactionReferenceId(listOfChildTnxKeys);
			// One placeholder per listed id, bound from index 5 after the four fixed values: ids
			// "A,B" give IN ( ?,? ), bound to A and B.
			query.append(convertToQueryFormat(childRefIds));
			query.append(" )");
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, destinationBulkRefId);
			stmt.setString(2, destinationBulkTnxId);
			stmt.setString(3, referenceId);
			stmt.setString(4, tnxId);
			bindChildReferenceIds(stmt, childRefIds, 5);
			stmt.executeUpdate();
			stmt.close();
			stmt = null;
			PoolBrokerService.commitTransaction();
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {

			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * @param referenceId
	 * @param tnxId
	 * @param destinationBulkRefId
	 * @param destinationBulkTnxId
	 * @param listOfChildTnxKeys
	 * @throws GTPException
	 */
	private static void updateDestValidChildTnx(final String referenceId,
			final String tnxId,
			final String destinationBulkRefId, final String destinationBulkTnxId,
			final String listOfChildTnxKeys) throws GTPException {
		StringBuilder query;
		Connection con;
		PreparedStatement stmt;
		query = new StringBuilder();
		con = null;
		stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			PoolBrokerService.beginTransaction();
			query.append("UPDATE ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(" SET BULK_REF_ID = ?, ");
			query.append(" BULK_TNX_ID = ?, ");
			query.append(
					" TNX_STAT_CODE = ?, SUB_TNX_STAT_CODE = ?, PROD_STAT_CODE = ?  ");
			// Same selection as the error move but for statuses other than '07'; these children
			// also get tnx and sub status '01' and prod status '02'.
			query.append(" WHERE BULK_REF_ID = ? AND TNX_STAT_CODE <> '07'");
			query.append(" AND BULK_TNX_ID = ? ").append(" AND REF_ID IN ( ");
			final String[] childRefIds = getChildTransactionReferenceId(listOfChildTnxKeys);
			query.append(convertToQueryFormat(childRefIds));
			query.append(" )");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, destinationBulkRefId);
			stmt.setString(2, destinationBulkTnxId);
			stmt.setString(3, "01");
			stmt.setString(4, "01");
			stmt.setString(5, "02");
			stmt.setString(6, referenceId);
			stmt.setString(7, tnxId);
			// Seven fixed values precede the ids, so their binding starts at index 8.
			bindChildReferenceIds(stmt, childRefIds, 8);
			stmt.executeUpdate();
			stmt.close();
			PoolBrokerService.commitTransaction();
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {

			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * @param referenceId
	 * @param tnxId
	 * @param listOfChildTnxKeys
	 * @param data
	 * @return
	 * @throws GTPBusinessValidationException
	 */
	public static BulkFile performBulkDemergeForNewBulk(
			final String referenceId, final String tnxId,
			final String listOfChildTnxKeys, final RunData data)
			throws GTPException, GTPBusinessValidationException {
		final String mode = data.getParameters().getString("mode");
		final GTPUser user = (GTPUser) data.getUser();
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");
		// Today is formatted as day/month/year and turned into a timestamp through ConvertTools;
		// it becomes the application date and, in the check below, the possible transfer date.
		String currentDate = sdf.format(new Date(System.currentTimeMillis()));
		Timestamp currDate = ConvertTools
				.stringDateTimeToTimestamp(currentDate);
		final BulkFile sourceBulkFile = (BulkFile) ProductFactory
				.newTransactionProductFile("BK");
		sourceBulkFile.setChildTnxLoaded(true);
		sourceBulkFile.retrieveFileFromTnx(referenceId, tnxId);
		// The new bulk starts as a copy of the source, then gets its own generated ref and tnx
		// ids.
		final BulkFile newBulkFile = new BulkFile(sourceBulkFile, false);
		newBulkFile.getRef_id().setValue(
				ReferenceIdGenerator
						.generate("BK"));
		newBulkFile.getTnx_id().setValue(TransactionIdGenerator.generate());
		newBulkFile.getAppl_date().setValue(currDate);

		//If the original Transfer Date is in the past, then the new Bulk file Transfer Date have to be changed.
		if (sourceBulkFile.getTnx_val_date().getValue() == null
				|| currDate.compareTo(newBulkFile.getTnx_val_date().getValue()) > 0) {
			// The enclosing condition replaces a missing or past transfer date, for example a
			// source dated yesterday. When the resource flag is set, both the transfer and value
			// dates are cleared; otherwise both become today.
			if (DefaultResourceProvider.BULK_DEMERGE_TRANSFERDATE_TOBE_NULL) {
				newBulkFile.getTnx_val_date().setValue(null);
				newBulkFile.getBulk().getValue_date().setValue(null);
			} else {
				newBulkFile.getTnx_val_date().setValue(currDate);
				newBulkFile.getBulk().getValue_date().setValue(currDate);
			}
		}
		// The new bulk starts with tnx and sub status '01', and its issuing bank record is pointed
		// at the new ref id before saving.
		newBulkFile.getTnx_stat_code().setValue("01");
		newBulkFile.getSub_tnx_stat_code().setValue("01");
		newBulkFile.getIssuing_bank().getRef_id().setValue(
				newBulkFile.getRef_id().getStringValue());

		newBulkFile.saveFile(new GTPAuthorisation(true),
				"BK", "SAVE", mode, data
				.getParameters().getString("tnxtype"), user);
		return newBulkFile;
	}

	/**
	 * @param bkFile
	 */
	public static void reCalculateBulkAmount(BulkFile bkFile,
			boolean isErrorFile) {
		// With isErrorFile set, only children that have errors are counted; otherwise only
		// error-free children are. Example: 10 (no errors), 25 (errors), 20 (no errors) give total
		// 30 and highest 20 when false, and 25 and 25 when true.
		BigDecimal bulkTotalAmount = BigDecimal.ZERO;
		List<BigDecimal> listOfTnxAmts = new ArrayList<BigDecimal>();

		Iterator<TransactionProductFile> itr = bkFile.getProduct_file_set()
				.iterator();
		while (itr.hasNext()) {
			FundTransferFile ftFile = (FundTransferFile) itr.next();
			if ((isErrorFile && ftFile.getErrors().size() > 0)
					|| (!isErrorFile && ftFile.getErrors().size() == 0)) {
				bulkTotalAmount = bulkTotalAmount.add(ftFile.getAmt()
						.getValue());
				listOfTnxAmts.add(ftFile.getAmt().getValue());
			}
		}

		// When no child is counted, the highest amount keeps its previous value while both totals
		// become zero.
		if (listOfTnxAmts.size() != 0) {
			bkFile.getBulk().getBk_highest_amt()
					.setValue(Collections.max(listOfTnxAmts));
		}

		// tnx_amt and bk_total_amt receive the same sum; amounts are added as stored, without
		// currency conversion or rounding.
		bkFile.getTnx_amt().setValue(bulkTotalAmount);
		bkFile.getBulk().getBk_total_amt().setValue(bulkTotalAmount);
	}

	/**
	 * method will be called to retrieve the PAB for the currency of the debit
	 * account of a particular customer.
	 * 
	 * @param userId
	 *            the user id of the customer
	 * @param accountId
	 *            the account id to check against
	 * @param entityId
	 *            the entity of the customer.
	 * @return the flag if the account is PAB or not.
	 */
	public static boolean retrievePABForDebitAccount(final String userId,
			final String accountId, final String entityId) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean pabFlag = false;
		try {
			con = PoolBrokerService.getConnection();

			// Create the statement
			final String query = SQL_PAB_QUERY;
			preparedStmt = con.prepareStatement(query);
			// Execute the statement
			preparedStmt.setString(1, accountId);
			preparedStmt.setString(2, userId);
			preparedStmt.setString(3, entityId);

			rset = preparedStmt.executeQuery();

			rset = preparedStmt.executeQuery();

			// The count query returns one row, and any count above zero marks the account as PAB.
			// Errors are logged and leave the flag false.
			if (rset.next()) {
				if (rset.getInt(1) > 0) {
					pabFlag = true;
				}
			}

			preparedStmt.close();
			preparedStmt = null;

		} catch (final Exception e) {
			GTPException.log("BulkUtils - retrievePABForDebitAccount", e);
		} finally {
			try {
				if (preparedStmt != null) {
					preparedStmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
		}

		return pabFlag;
	}

	/**
	 * @param existingBulkFile
	 * @param ftFile
	 */
	public static void setPreApprovedParameters(BulkFile existingBulkFile,
			FundTransferFile ftFile) {
		Bulk existingBulk = existingBulkFile.getBulk();
		// Each of the two bulk fields, when present, is copied as a new string field under the
		// same name into the FT's presentation fields; an absent field adds nothing.
		if (existingBulk.getObjectData().getField(PRE_APPROVED_STATUS) != null) {
			StringField field = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			field.setValue(existingBulk.getObjectData()
					.getField(PRE_APPROVED_STATUS).getStringValue());
			field.setName(PRE_APPROVED_STATUS);
			ftFile.getPresentationFields().addField(PRE_APPROVED_STATUS, field);
		}
		if (existingBulk.getObjectData().getField(APPLICANT_ACT_PAB) != null) {
			StringField field = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			field.setValue(existingBulk.getObjectData()
					.getField(APPLICANT_ACT_PAB).getStringValue());
			field.setName(APPLICANT_ACT_PAB);
			ftFile.getPresentationFields().addField(APPLICANT_ACT_PAB, field);
		}
	}

	/**
	 * @param bulkFile
	 */
	public static void updateBulkDetails(BulkFile bulkFile)
			throws GTPException {

		final Bulk bulk = bulkFile.getBulk();
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Aggregates the children in the child product table for the bulk's ref and tnx id;
			// amounts are summed as stored, without conversion.
			query.append("SELECT ").append("SUM(TNX_AMT), MAX(TNX_AMT),")
					.append(" COUNT(*) FROM ").append(" ")
					.append(ProductFactory.getTransactionTableName(bulk
							.getChild_product_code().getValue()));
			query.append(" WHERE BULK_REF_ID = ? ");
			query.append(" AND BULK_TNX_ID = ? ");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, bulk.getRef_id().getValue());
			stmt.setString(2, bulk.getTnx_id().getValue());

			rset = stmt.executeQuery();
			// An aggregate without GROUP BY returns one row even when there are no children. In
			// that case SUM and MAX are null and COUNT is 0, so the total and highest amount are
			// given null, not zero.
			if (rset.next()) {
				BigDecimal sum = rset.getBigDecimal(1);
				BigDecimal max = rset.getBigDecimal(2);
				Integer count = rset.getInt(3);
				bulk.getBk_total_amt().setValue(sum);
				bulk.getBk_highest_amt().setValue(max);
				bulk.getRecord_number().setValue(count);
			} else {
				bulk.getBk_total_amt().setValue(new BigDecimal(0));
				bulk.getBk_highest_amt().setValue(new BigDecimal(0));
				bulk.getRecord_number().setValue(new Integer(0));
			}
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {
			// Each resource is closed in its own try, so a failure closing one is logged and the
			// rest are still released.
			if (null != rset) {
				try {
					rset.close();
				} catch (final Exception ee) {
					LOG.error(
							"Error in closing resultset.Ignoring...",
							ee);
				}
			}
			if (null != stmt) {
				try {
					stmt.close();
				} catch (final Exception ee) {
					LOG.error(
							"Error in closing statement.Ignoring...",
							ee);
				}
			}

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error(
						"Error in closing connection.Ignoring...",
						eee);
			}

		}

	}

	/**
	 * @param destinationBulkRefId
	 * @param destinationBulkTnxId
	 * @param sourceBulkRefId
	 * @param sourceBulkTnxId
	 * @throws GTPException
	 */
	public static void updateBulkDetailsAfterDeMerge(
			final String destinationBulkRefId,
			final String destinationBulkTnxId,
			final String sourceBulkRefId, final String sourceBulkTnxId)
			throws GTPException {
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Integer numberOfRecords = null;
		BigDecimal totalAmt = null;
		BigDecimal highestAmt = null;

		try {
			// Updating Destination Bulk Transaction
			query.append("SELECT ").append("SUM(TNX_AMT), MAX(TNX_AMT),")
					.append(" COUNT(*) FROM ").append(" ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(" WHERE BULK_REF_ID = ? ");
			query.append(" AND BULK_TNX_ID = ? ");

			// Destination figures are read first from the FT table and written straight back to
			// the destination bulk.
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, destinationBulkRefId);
			stmt.setString(2, destinationBulkTnxId);
			rset = stmt.executeQuery();
			if (rset.next()) {
				totalAmt = rset.getBigDecimal(1);
				highestAmt = rset.getBigDecimal(2);
				numberOfRecords = rset.getInt(3);
			}
			stmt.close();
			rset.close();
			stmt = con.prepareStatement(SQL_UPDATE_DESTINATION_BULK);
			stmt.setBigDecimal(1, totalAmt);
			stmt.setBigDecimal(2, highestAmt);
			stmt.setInt(3, numberOfRecords);
			stmt.setBigDecimal(4, totalAmt);
			stmt.setString(5, destinationBulkRefId);
			stmt.setString(6, destinationBulkTnxId);
			stmt.executeUpdate();
			stmt.close();

			// Updating Source Bulk Transaction
			query.setLength(0);
			// The same aggregate is then read for the source bulk. The holders are reset first, so
			// a missing row cannot carry the destination's figures over.
			query.append("SELECT ").append("SUM(TNX_AMT), MAX(TNX_AMT),")
					.append(" COUNT(*) FROM ").append(" ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(" WHERE BULK_REF_ID = ? ");
			query.append(" AND BULK_TNX_ID = ? ");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, sourceBulkRefId);
			stmt.setString(2, sourceBulkTnxId);
			rset = stmt.executeQuery();
			totalAmt = null;
			highestAmt = null;
			numberOfRecords = null;
			if (rset.next()) {
				totalAmt = rset.getBigDecimal(1);
				highestAmt = rset.getBigDecimal(2);
				numberOfRecords = rset.getInt(3);
			}
			stmt.close();
			rset.close();
			// Only the source update runs inside a begun transaction, and it also sets the
			// source's tnx and sub status to '01'.
			PoolBrokerService.beginTransaction();
			stmt = con.prepareStatement(SQL_UPDATE_SOURCE_BULK);
			stmt.setBigDecimal(1, totalAmt);
			stmt.setBigDecimal(2, highestAmt);
			stmt.setInt(3, numberOfRecords);
			stmt.setBigDecimal(4, totalAmt);
			stmt.setString(5, "01");
			stmt.setString(6, "01");
			stmt.setString(7, sourceBulkRefId);
			stmt.setString(8, sourceBulkTnxId);
			stmt.executeUpdate();
			PoolBrokerService.commitTransaction();
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * @param bulkFile
	 */
	public static void updateBulkDetailsForFT(BulkFile bulkFile)
			throws GTPException {

		final Bulk bulk = bulkFile.getBulk();
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			query.append("SELECT ").append("TNX_AMT ,FT_CUR_CODE")
					.append(" FROM ").append(" ")
					.append(ProductFactory.getTransactionTableName(bulk
							.getChild_product_code().getValue()));
			query.append(" WHERE BULK_REF_ID = ? ");
			query.append(" AND BULK_TNX_ID = ? ");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, bulk.getRef_id().getValue());
			stmt.setString(2, bulk.getTnx_id().getValue());
			rset = stmt.executeQuery();
			// The bulk currency is read from the file, falling back to the stored BK_CUR_CODE when
			// the file's value is empty.
			String bulkCurCode = bulkFile.getCur_code().toString();
			if (bulkCurCode == null || bulkCurCode.equals("")) {
				bulkCurCode = BulkUtils.getBulkCurCode(bulk.getRef_id()
						.getValue());
			}
			String ftCurCode = "";
			BigDecimal ftAmount = BigDecimal.ZERO;
			BigDecimal sum = BigDecimal.ZERO;
			BigDecimal convertedAmt = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			Integer count = 0;
			while (rset.next()) {

				ftAmount = rset.getBigDecimal(1);
				ftCurCode = rset.getString(2);
				// convertAmount is called for every child, whatever its currency, with the main
				// bank's rates.
				convertedAmt = CurrencyData.convertAmount(ftAmount, ftCurCode,
						bulkCurCode, bulkFile.getMain_bank_abbv_name()
								.getStringValue());
				// Highest starts at zero and changes only on a strictly larger amount: 5, 12 and
				// 12 give highest 12, total 29 and count 3.
				if (max.compareTo(convertedAmt) < 0) {
					max = convertedAmt;
				}
				sum = sum.add(convertedAmt);
				count++;
			}
			// Results are set only on the in-memory bulk; nothing is written back to the database
			// here.
			bulk.getBk_total_amt().setValue(sum);
			bulk.getBk_highest_amt().setValue(max);
			bulk.getRecord_number().setValue(count);
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * @param pendingFile
	 * @param user
	 * @throws GTPBusinessValidationException
	 */
	public static void validateBeneficiaryAccountAccess(BulkFile pendingFile,
			GTPUser user) throws GTPBusinessValidationException {
		// Bank users skip the whole check.
		if (!GTPSecurity.isBank(user)) {
			final UserAccountSet userAccounts = user.getAccounts();

			List<String> counterPartyAccounList = new ArrayList<String>();

			Connection con = null;
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			try {

				con = PoolBrokerService.getConnection();
				pstmt = con
						.prepareStatement(SQL_CPTY_ACCOUNT_NO);
				pstmt.setString(1, pendingFile.getRef_id().getValue());
				pstmt.setString(2, pendingFile.getTnx_id().getValue());
				rset = pstmt.executeQuery();
				while (rset.next()) {
					// Each pair is keyed as account number, underscore, currency, for example
					// 456_EUR.
					counterPartyAccounList.add(rset.getString(1) + "_"
							+ rset.getString(2));

				}
			} catch (Exception e) {
				// A failed query is logged and leaves the list empty, so the check then passes.
				LOG.error("Error while retriving accounts for child FT's of Bulk", e);
			}

			finally {
				Utils.closeResources(con, pstmt, rset);
			}

			// Each account the user holds removes its matching key, and the loop stops once no
			// keys remain. Example: children paying 123_USD and 456_EUR, with only 123 USD held,
			// leave 456_EUR, and the check fails.
			for(Iterator<Account> ite = userAccounts.getAccounts().values().iterator();
					ite.hasNext() && !counterPartyAccounList.isEmpty();){
				Account account = ite.next();
				counterPartyAccounList.remove(account.getAccount_no().getValue()
						+ "_" + account.getCur_code().getValue());
			}

			if (!counterPartyAccounList.isEmpty()) {
				final StringBuilder logMsg = new StringBuilder(
						"Product Validator, credit account ")
						.append(" does not exist in some of the child transactions ")
						.append(" in the context of product: ")
						.append(pendingFile.getRef_id().getValue())
						.append(" (").append(pendingFile.getCompany_id().getValue()).append(").");
				// The error carries code FT_ERROR_044 with the bulk ref id as its argument.
				throw new GTPBusinessValidationException(logMsg.toString(),
						"FT_ERROR_044",
						new Object[] { pendingFile.getRef_id().getValue() });
			}
		}
	}

	/**
	 * @param refIds
	 * 
	 * @return StringBuilder with one bind placeholder per reference id, for a
	 *         where in clause
	 */
	private static StringBuilder convertToQueryFormat(final String[] refIds) {
		final StringBuilder whereInQuery = new StringBuilder();
		// An empty array writes a literal '' so the IN list stays valid SQL and needs no binds.
		// Otherwise three ids give ?,?,? with no trailing comma, matching the count
		// bindChildReferenceIds binds.
		if (refIds.length == 0) {
			// no reference id, matches nothing
			whereInQuery.append("''");
			return whereInQuery;
		}
		for (int i = 0; i < refIds.length; i++) {
			whereInQuery.append('?');
			if (i != refIds.length - 1) {
				whereInQuery.append(',');
			}

		}
		return whereInQuery;
	}

	/**
	 * Binds the child reference ids, without spaces, to the placeholders built
	 * by convertToQueryFormat.
	 * 
	 * @param stmt
	 * @param refIds
	 * @param startIndex
	 *            index of the first placeholder
	 * @throws SQLException
	 */
	private static void bindChildReferenceIds(final PreparedStatement stmt,
			final String[] refIds, final int startIndex) throws SQLException {
		// Spaces are removed, so a list "A, B" binds A and B. Indexes run on from startIndex in
		// the same order as the placeholders.
		for (int i = 0; i < refIds.length; i++) {
			stmt.setString(startIndex + i, refIds[i].replace(" ", ""));
		}
	}
	
	/**
	 * @param bulkRefId
	 * @return
	 * @throws GTPException
	 */
	private static String getBulkCurCode(final String bulkRefId) throws GTPException{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try {
			query.append("SELECT ").append("BK_CUR_CODE")
			.append(" FROM  ").append("GTP_PRODUCT_BK_TNX")
			.append(" WHERE REF_ID = ?");
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, bulkRefId);
			rset = stmt.executeQuery();
			String curCode = "";
			// Reads BK_CUR_CODE of every transaction with this ref; the last row read wins, and
			// with no rows the result is an empty string.
			while (rset.next()) {
				curCode = rset.getString(1);
			}
			return curCode;
		}catch (final Exception e) {
			throw new GTPException("getBulkCurCode - "
					+ query.toString(), e);
		} finally {
			Utils.closeResources(con, stmt, rset);
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error(
						"Error in closing connection.Ignoring...",
						eee);
			}
		}
	}

	/**
	 * @param listofChildReferenceIds
	 * 
	 * @return String[] of child reference ids.
	 */
	private static String[] getChildTransactionReferenceId(
			final String listofChildReferenceIds) {
		final String[] childTrnasactionRefId;
		// Splits on the comma: "A,B" gives two ids and "A" gives one. split drops trailing empty
		// strings, so "," gives an empty array. A null list throws NullPointerException.
		if (listofChildReferenceIds.contains(DEMERGE_CHILD_TRANSACTION_REF_IDS)) {
			childTrnasactionRefId = listofChildReferenceIds.split(DEMERGE_CHILD_TRANSACTION_REF_IDS);
		} else {
			childTrnasactionRefId = new String[] {listofChildReferenceIds};
		}
		return childTrnasactionRefId;
	}

	/**
	 * @param bkFile
	 * 
	 */
	public static boolean retirveChildTransactionAmount(BulkFile bkFile,
			boolean isErrorFile) throws GTPBusinessValidationException {
		BigDecimal tnxAmt = BigDecimal.ZERO;
		BigDecimal bulkTotalAmount = BigDecimal.ZERO;
		BigDecimal highestTnxAmt = BigDecimal.ZERO;

		Connection con = null;
		int count = 0;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		// Same comparison as validateChildTransactionAmountAndRecords, but amounts are taken as
		// stored, with no currency conversion or rounding, and always for the bulk's own tnx id.
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(SQL_SELECT_CHILD_TRANSACTION_AMOUNT);
			preparedStmt.setString(1, bkFile.getBulk().getRef_id().getValue());
			preparedStmt.setString(2, bkFile.getBulk().getTnx_id().getValue());
			rset = preparedStmt.executeQuery();

			while (rset.next()) {
				tnxAmt = rset.getBigDecimal(1);
				bulkTotalAmount = bulkTotalAmount.add(tnxAmt);
				if (tnxAmt.compareTo(highestTnxAmt) >= 0) {
					highestTnxAmt = tnxAmt;
				}
				count++;
			}
			if (bkFile.getBulk().getBk_highest_amt().getValue() != null) {
				if (bkFile.getBulk().getBk_highest_amt().getValue()
						.compareTo(highestTnxAmt) != 0) {
					return false;
				}
			}
			if (bkFile.getBulk().getBk_total_amt().getValue() != null) {
				if (bkFile.getBulk().getBk_total_amt().getValue()
						.compareTo(bulkTotalAmount) != 0) {
					return false;
				}
			}
			if (bkFile.getBulk().getRecord_number().getValue() != null) {
				if (!bkFile.getBulk().getRecord_number().getValue()
						.equals(count)) {
					return false;
				}
			}

		} catch (Exception e) {
			throw new GTPBusinessValidationException(
					"Error Thrown while retriveing the bulk child records with ref_id "
							+ bkFile.getBulk().getRef_id().getValue());
		} finally {

			Utils.closeResources(con, preparedStmt, rset);
		}
		return true;

	}

	/**
	 * Function check to child transaction is invalid. if yes then return true.
	 * 
	 * @param pendingFile
	 */

	public static boolean isChildTnxInvalid(BulkFile pendingFile) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rset = null;
		// Counts '07' children of the bulk ref for the company across all its transactions. A
		// failure is logged and answers false.
		final String companyID = pendingFile.getCompany_id().getStringValue();
		final String BkRefID = pendingFile.getRef_id().getStringValue();
		try {
			connection = PoolBrokerService.getConnection();
			statement = connection
					.prepareStatement(SQL_SELECT_COUNT_INVALID_CHILD_TNX);

			statement.setString(1, BkRefID);
			statement.setString(2, companyID);

			rset = statement.executeQuery();
			while (rset.next()) {
				if (rset.getInt(1) > 0) {
					return true;
				}
			}

			return false;
		} catch (Exception e) {
			LOG.error("Error Thrown while retriveing the bulk child records with ref_id "
					+ BkRefID);
			return false;
		} finally {
			Utils.closeResources(connection, statement, rset);
		}

	}
	
	/**
	 * This method update the prod_stat_code of FT child transactions with the
	 * prod_stat_code of Parent Bulk transaction.
	 * 
	 * @param bulkFile
	 *            Bulk File object.
	 * @return int The number of row updated.
	 * @throws GTPException
	 *             GTP Exception.
	 */
	public static int fixChildProdStatCode(final BulkFile bulkFile)
			throws GTPException {
		// When the file's prod_stat_code is '25', nothing is written and 0 is returned. Otherwise
		// the bulk's prod_stat_code goes to every FT child of the transaction except '07' ones.
		if (!StringUtils.equals("25", bulkFile.getProd_stat_code().getValue())) {
			Connection con = null;
			PreparedStatement preparedStmt = null;
			try {
				con = PoolBrokerService.getConnection();
				preparedStmt = con
						.prepareStatement(SQL_UPDATE_CHILD_PROD_STAT_CODE);

				preparedStmt.setString(1, bulkFile.getBulk().getProd_stat_code()
						.getValue());
				preparedStmt.setString(2, bulkFile.getBulk().getRef_id().getValue());
				preparedStmt.setString(3, bulkFile.getBulk().getTnx_id().getValue());
				final int result = preparedStmt.executeUpdate();
				preparedStmt.close();
				preparedStmt = null;
				return result;

			} catch (final Exception e) {

				throw new GTPException(e.getMessage(), e);
			} finally {

				Utils.closeResources(con, preparedStmt);
			}
		}
		return 0;

	}

	/**
	 * @param referenceId
	 * @param tnxId
	 * @param listOfChildTnxKeys
	 * @throws GTPException
	 */
	private static void updateAppdateTransferDateChildTnx(
			final String referenceId, final String tnxId,
			final String listOfChildTnxKeys) throws GTPException {
		StringBuilder query;
		Connection con;
		PreparedStatement stmt;
		query = new StringBuilder();
		con = null;
		stmt = null;
		try {
			// Reloads the bulk named by the given keys (the destination, in a demerge) to read its
			// application and transfer dates.
			final BulkFile sourceBulkFile = (BulkFile) ProductFactory
					.newTransactionProductFile("BK");
			sourceBulkFile.retrieveFileFromTnx(referenceId, tnxId);
			query.append("UPDATE ")
					.append(ProductFactory
							.getTransactionTableName("FT"));
			query.append(" SET APPL_DATE = ?, ");
			query.append(" TNX_VAL_DATE = ? ");
			// Only listed children on that bulk with a status other than '07' receive the dates.
			query.append(" WHERE BULK_REF_ID = ? AND TNX_STAT_CODE <> '07'");
			query.append(" AND BULK_TNX_ID = ? ").append(" AND REF_ID IN ( ");
			final String[] childRefIds = getChildTransactionReferenceId(listOfChildTnxKeys);
			query.append(convertToQueryFormat(childRefIds));
			query.append(" )");
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setTimestamp(1, sourceBulkFile.getAppl_date().getValue());
			stmt.setTimestamp(2, sourceBulkFile.getTnx_val_date().getValue());
			stmt.setString(3, referenceId);
			stmt.setString(4, tnxId);
			bindChildReferenceIds(stmt, childRefIds, 5);
			stmt.executeUpdate();
			stmt.close();
			PoolBrokerService.commitTransaction();
		} catch (final Exception e) {
			throw new GTPException("Get Bulk Details - "
					+ query.toString(), e);
		} finally {

			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * Sets the release user, release time and statuses of the valid child
	 * transactions of the bulk.
	 * 
	 * @param user
	 *            the releasing user
	 * @param bulkFile
	 *            the bulk file
	 * @return the number of affected rows.
	 * @throws GTPException
	 *             the GTP Exception.
	 */
	public static int updateStatusofChildTransactions(final GTPUser user,
			final BulkFile bulkFile) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(
							SQL_UPDATE_CHILD_STAT_CODE);
			// The release time is taken once, so every child updated gets the same value.
			final Timestamp childcurrentDate = new Timestamp(System.currentTimeMillis());

			preparedStmt.setString(1, user.getIdAsString());
			preparedStmt.setTimestamp(2, childcurrentDate);
			// Fixed codes: prod_stat_code '06', tnx_stat_code '09' and sub_tnx_stat_code '16',
			// applied to every child FT of the transaction except '07' ones.
			preparedStmt.setString(3, "06");
			preparedStmt.setString(4, "09");
			preparedStmt.setString(5, "16");
			preparedStmt.setString(6, bulkFile.getBulk().getRef_id().getValue());
			preparedStmt.setString(7, bulkFile.getBulk().getTnx_id().getValue());
			final int result = preparedStmt.executeUpdate();
			preparedStmt.close();
			preparedStmt = null;
			return result;

		} catch (final Exception e) {

			throw new GTPException(e.getMessage(), e);
		} finally {

			Utils.closeResources(con, preparedStmt);
		}
	}

	/**
	 * Checks the tnx_stat_code of the transactions with the given id. If all of
	 * them have status 04 or 09, their prod_stat_code is set to the purge
	 * status.
	 * 
	 * @param ref_id
	 *            id of the record.
	 * @param prodCodeTable
	 *            product code part of the table name
	 * @param idColumn
	 *            column holding the id
	 * @return boolean true if Purge is allowed false if purge not allowed.
	 */
	public static boolean isRecordEligibleForPurge(final String ref_id,final String prodCodeTable,
			final String idColumn) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String stat_code;
		DBAdapter dbAdapter;
		try {
			con = PoolBrokerService.getConnection();
			dbAdapter = PoolBrokerService.getDBAdapter();
			// The table is GTP_PRODUCT_ plus prodCodeTable plus _TNX; for example BK reads
			// GTP_PRODUCT_BK_TNX. The id column name is appended as text.
			query.append("SELECT TNX_STAT_CODE FROM GTP_PRODUCT_").append(prodCodeTable).append("_TNX");
				 
			query.append(" WHERE ").append(idColumn).append(" = ? ");

			// The query passes through the DB adapter's outer join rewriting before it is
			// prepared.
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			stmt.setString(1, ref_id);
			rset = stmt.executeQuery();

			// Any row whose status is neither '04' nor '09' ends the check with false and no
			// update; a null status throws and also ends in false.
			while (rset.next()) {
				stat_code = rset.getString(1);
				if (!stat_code.equals("04")
						&& !stat_code.equals("09")) {
					return false;
				}
			}
			// When every row passes, or there are none, PROD_STAT_CODE becomes '10' in both the
			// _TNX table and the product's master table. True is returned even if those updates
			// fail, since their failures are only logged.
			updateChildTnxProdStatCode("GTP_PRODUCT_" + prodCodeTable + "_TNX", idColumn, ref_id);
			updateChildTnxProdStatCode("GTP_PRODUCT_" + prodCodeTable, idColumn, ref_id);

			return true;
		} catch (Exception e) {
			Log.error(BulkUtils.class, "Error while checking tnx_stat_code of BK and SE transactions ",e);
		} finally {
			Utils.closeResources(con, stmt, rset);

		}
		return false;
	}

	/**
	 * 
	 * @param table
	 * @param idColumn
	 * @param ref_id
	 */
	private static void updateChildTnxProdStatCode(final String table, final String idColumn, final String ref_id) {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			query.append(" UPDATE ");
			query.append(table);
			query.append(" SET PROD_STAT_CODE = ? ");
			query.append(" WHERE ");
			query.append(idColumn);
			query.append(" = ? ");
			// Every row whose id column equals ref_id gets PROD_STAT_CODE '10'; errors are logged,
			// not thrown.
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			stmt.setString(1, "10");
			stmt.setString(2, ref_id);
			stmt.executeUpdate();
		} catch (Exception e) {
			Log.error(BulkUtils.class, "Error while updating child Tnx's of BK/SE PROD_STAT_CODE to Purge status",e);
		} finally {
			Utils.closeResources(con, stmt);
		}
	}	
	
	/**
	 * This method check if child FT transactions of Bulk transaction are
	 * eligible for Purge, if any of child FT transaction are Not Eligible
	 * purge, method return false.
	 * 
	 * @param refID
	 *            ref Id of Bulk transaction.
	 * @return boolean true if Purge is allowed false if purge not allowed.
	 * @throws GTPException
	 */
	public static boolean checkChildFTOfBKCanBePurge(final String refID, final String prodCodeTable,final String idColumn)
			throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		// Stays true when no bulk carries the upload id.
		boolean isChildTnxEligibleForPurge = true;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(SQL_SELECT_CHILD_BK_OF_SE);
			
			preparedStmt.setString(1, refID);
			rset = preparedStmt.executeQuery();

			// Checks each bulk of the upload in turn and stops at the first ineligible one. Bulks
			// that passed before it have already had their prod status changed by
			// isRecordEligibleForPurge.
			while (rset.next()) {
				final String bkRefID = rset.getString(1);
				isChildTnxEligibleForPurge = BulkUtils
						.isRecordEligibleForPurge(bkRefID, prodCodeTable,idColumn);
				if (!isChildTnxEligibleForPurge) {
					break;
				}
			}
			return isChildTnxEligibleForPurge;

		} catch (final Exception e) {

			throw new GTPException(e.getMessage(), e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Reads the reject file on error setting of the uploading entity, or of the company when no
	 * entity is given, as ProcessNonAmendableBulkFile does.
	 * 
	 * @param company the company, used when entity is null
	 * @param entity the entity, or null
	 * @return true when the setting is "01", reject the whole file on any error
	 */
	public static boolean getCompanyProfileSettings(final GTPCompany company, final Entity entity) {
		final String rejectFileOnError;
		// An entity without the reject_file_on_error field counts as not set and gives false; the
		// company setting is not used as a fallback when an entity is given.
		if (entity == null) {
			rejectFileOnError = company.getRejectFileOnError();
		} else {
			final BulkField field = entity.getObjectData().getField("reject_file_on_error");
			rejectFileOnError = field != null ? field.getStringValue() : null;
		}
		return "01".equals(rejectFileOnError);
	}

}
