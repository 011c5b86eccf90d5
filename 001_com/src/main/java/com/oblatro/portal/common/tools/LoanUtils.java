package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for the loan screens, services and interfaces.
 */
public final class LoanUtils
{
	private static final Logger LOG = LoggerFactory.getLogger(LoanUtils.class);

	/** Master record table of the loans. */
	private static final String LN_MASTER_TABLE = "GTP_PRODUCT_LN";

	/** Transaction table of the loans. */
	private static final String LN_TNX_TABLE = "GTP_PRODUCT_LN_TNX";

	/** Cross references between transactions. */
	private static final String CROSS_REF_TNX_TABLE = "GTP_PRODUCT_CROSS_REF_TNX";

	/** Temporary field set on a file whose back-office call is to be retried. */
	public static final String RETRY_CANDIDATE = "isRetryCandidate";

	/** Presentation field holding the master records of the loans linked to a repricing. */
	public static final String LINKED_LOANS = "linked_loans";

	/** Presentation field holding the back-office interest details of the linked loans. */
	public static final String INTEREST_DETAILS = "interest_details";
	private LoanUtils()
	{
	}

	/**
	 * Whether the time of day of a calendar lies in a daily window, start included and end
	 * excluded. A window whose end is before its start runs over midnight (for example 22:00 to
	 * 06:00); a window whose start equals its end is empty.
	 *
	 * @param startHour hour of the start, 0 to 23
	 * @param startMinute minute of the start
	 * @param endHour hour of the end, 0 to 23
	 * @param endMinute minute of the end
	 * @param calendar the instant tested, in its own time zone
	 * @return true if the time of day is in the window
	 */
	public static boolean isTimeBetweenTwoHours(int startHour, int startMinute, int endHour, int endMinute, Calendar calendar)
	{
		final int start = startHour * 60 + startMinute;
		final int end = endHour * 60 + endMinute;
		final int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		if (start <= end)
		{
			return now >= start && now < end;
		}
		return now >= start || now < end;
	}

	/**
	 * Joins loan ids with a separator, leaving out null and blank ids.
	 *
	 * @param loanIds the ids
	 * @param separator the separator, for example " "
	 * @return the joined ids, empty when there is none
	 */
	public static String buildLoanIdStringBuffer(List<String> loanIds, String separator)
	{
		final StringBuilder ids = new StringBuilder();
		if (loanIds != null)
		{
			for (final String loanId : loanIds)
			{
				if (loanId == null || loanId.trim().length() == 0)
				{
					continue;
				}
				if (ids.length() > 0)
				{
					ids.append(separator);
				}
				ids.append(loanId);
			}
		}
		return ids.toString();
	}

	/**
	 * Reads the ids listed in a loan system response: the text of every element opened by the
	 * given tag, in document order. For example "&lt;lid&gt;" reads the values of the lid elements.
	 *
	 * @param responseXML the response
	 * @param openingTag the opening tag of the id elements, for example "&lt;lid&gt;"
	 * @return the ids, or null when the response holds none
	 */
	public static List<String> getLoanIdsbyResponse(String responseXML, String openingTag)
	{
		if (responseXML == null || openingTag == null || !openingTag.startsWith("<"))
		{
			return null;
		}
		final String closingTag = "</" + openingTag.substring(1);
		final List<String> ids = new ArrayList<String>();
		int from = responseXML.indexOf(openingTag);
		while (from >= 0)
		{
			final int start = from + openingTag.length();
			final int end = responseXML.indexOf(closingTag, start);
			if (end < 0)
			{
				break;
			}
			final String id = responseXML.substring(start, end).trim();
			if (id.length() > 0)
			{
				ids.add(id);
			}
			from = responseXML.indexOf(openingTag, end + closingTag.length());
		}
		return ids.isEmpty() ? null : ids;
	}

	/**
	 * Sets the under repricing flag of master loans.
	 *
	 * @param refIds the reference ids of the master loans
	 * @param underRepricing the new flag, "Y" or "N"
	 * @throws GTPException when the update fails
	 */
	public static void updateRepricingStatusForMasterLoans(List refIds, String underRepricing) throws GTPException
	{
		if (refIds == null || refIds.isEmpty())
		{
			return;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("update " + LN_MASTER_TABLE + " set under_repricing = ? where ref_id = ?");
			for (final Object refId : refIds)
			{
				if (refId == null || StringUtils.isEmpty(refId.toString()))
				{
					continue;
				}
				stmt.setString(1, underRepricing);
				stmt.setString(2, refId.toString());
				stmt.executeUpdate();
			}
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to update the repricing status of the master loans " + refIds, e);
		}
		finally
		{
			Utils.closeResources(con, stmt);
		}
	}

	/**
	 * Sets the under repricing flag of the master loans a repricing bulk is linked to: the child
	 * loans of its cross references, read from the database when the file carries none. A failure
	 * is logged and does not stop the caller.
	 *
	 * @param bulkFile the repricing bulk
	 * @param tnxTypeCode the transaction type of the bulk at the time of the update
	 * @param underRepricing the new flag, "Y" or "N"
	 */
	public static void updateRepricingStatusForMasterLoans(BulkFile bulkFile, String tnxTypeCode, String underRepricing)
	{
		if (bulkFile == null)
		{
			return;
		}
		try
		{
			List crossReferences = bulkFile.getCrossReferences();
			if (crossReferences.isEmpty() && StringUtils.isNotEmpty(bulkFile.getRef_id().getValue())
					&& StringUtils.isNotEmpty(bulkFile.getTnx_id().getValue()))
			{
				crossReferences = TransactionProductFile.retrieveListOfCrossReferences(bulkFile.getRef_id().getValue(),
						bulkFile.getTnx_id().getValue(), "BK");
			}
			final List<String> refIds = new ArrayList<String>();
			for (final Iterator iterator = crossReferences.iterator(); iterator.hasNext();)
			{
				final CrossReference crossRef = (CrossReference) iterator.next();
				final String childProductCode = crossRef.getChild_product_code().getValue();
				if ((childProductCode == null || "LN".equals(childProductCode))
						&& !refIds.contains(crossRef.getChild_ref_id().getValue()))
				{
					refIds.add(crossRef.getChild_ref_id().getValue());
				}
			}
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Setting under repricing to " + underRepricing + " for loans " + refIds + " of bulk "
						+ bulkFile.getRef_id().getValue() + " (tnx type " + tnxTypeCode + ")");
			}
			updateRepricingStatusForMasterLoans(refIds, underRepricing);
		}
		catch (final GTPException e)
		{
			LOG.error("Unable to update the repricing status of the loans of bulk " + bulkFile.getRef_id().getValue(), e);
		}
	}

	/**
	 * Reads the under repricing flag of a master loan.
	 *
	 * @param refId the reference id of the loan
	 * @return the flag, or null when the loan has no master record
	 * @throws GTPException when the query fails
	 */
	public static String getUnderRepricingFromLNRefId(String refId) throws GTPException
	{
		return readMasterColumn("under_repricing", refId);
	}

	/**
	 * Reads the bulk reference of a master loan.
	 *
	 * @param refId the reference id of the loan
	 * @return the bulk reference, or null when there is none
	 * @throws GTPException when the query fails
	 */
	public static String getLoanBulkRefFromLNRefId(String refId) throws GTPException
	{
		return readMasterColumn("bulk_ref_id", refId);
	}

	/**
	 * Reads one column of the master record of a loan.
	 */
	private static String readMasterColumn(String column, String refId) throws GTPException
	{
		if (StringUtils.isEmpty(refId))
		{
			return null;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select " + column + " from " + LN_MASTER_TABLE + " where ref_id = ?");
			stmt.setString(1, refId);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to read " + column + " of loan " + refId, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Looks for a repricing in progress (transaction type 01, sub type 97, not yet acknowledged) in
	 * which a loan takes part, linked to the loan directly or through its bulk.
	 *
	 * @param refId the reference id of the repriced loan
	 * @return the repricing transaction, the latest one when there are several, or null when the
	 *         loan takes part in none or when it cannot be read (the failure is logged)
	 */
	public static LoanFile getRepricedLoanFileIfParticipatingInRepricing(String refId)
	{
		try
		{
			final String[] repricing = findRepricingInProgress(refId, null);
			if (repricing == null)
			{
				return null;
			}
			final LoanFile repricedFile = new LoanFile();
			repricedFile.retrieveFileFromTnx(repricing[0], repricing[1]);
			return repricedFile;
		}
		catch (final GTPException e)
		{
			LOG.error("Unable to read the repricing of loan " + refId, e);
			return null;
		}
	}

	/**
	 * Finds the reference and transaction ids of the repricing in progress on a loan, leaving out
	 * the repricing or bulk whose reference is given.
	 */
	private static String[] findRepricingInProgress(String loanRefId, String excludedRefId) throws GTPException
	{
		if (StringUtils.isEmpty(loanRefId))
		{
			return null;
		}
		final StringBuilder query = new StringBuilder();
		query.append("select T.ref_id, T.tnx_id from ").append(LN_TNX_TABLE).append(" T, ").append(CROSS_REF_TNX_TABLE)
				.append(" C where C.child_ref_id = ? and C.child_product_code = ?")
				.append(" and ((C.product_code = ? and C.ref_id = T.ref_id and C.tnx_id = T.tnx_id)")
				.append(" or (C.product_code = ? and C.ref_id = T.bulk_ref_id and C.tnx_id = T.bulk_tnx_id))")
				.append(" and T.tnx_type_code = ? and T.sub_tnx_type_code = ? and T.tnx_stat_code in (?, ?, ?)");
		if (excludedRefId != null)
		{
			query.append(" and T.ref_id <> ? and (T.bulk_ref_id is null or T.bulk_ref_id <> ?)");
		}
		query.append(" order by T.tnx_id desc");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			int index = 1;
			stmt.setString(index++, loanRefId);
			stmt.setString(index++, "LN");
			stmt.setString(index++, "LN");
			stmt.setString(index++, "BK");
			stmt.setString(index++, "01");
			stmt.setString(index++, "97");
			stmt.setString(index++, "01");
			stmt.setString(index++, "02");
			stmt.setString(index++, "03");
			if (excludedRefId != null)
			{
				stmt.setString(index++, excludedRefId);
				stmt.setString(index++, excludedRefId);
			}
			rs = stmt.executeQuery();
			if (rs.next())
			{
				return new String[] {rs.getString(1), rs.getString(2)};
			}
			return null;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to look for a repricing of loan " + loanRefId, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Adds the product, transaction and sub-transaction status codes to an audit text, one line
	 * each in the form "NAME: label(code)", leaving out empty codes and those the text already
	 * holds.
	 *
	 * @param auditText the audit text built so far
	 * @param prodStatCode the product status code
	 * @param tnxStatCode the transaction status code
	 * @param subTnxStatCode the sub-transaction status code
	 * @return the completed audit text
	 */
	public static String getAuditBuilderText(String auditText, String prodStatCode, String tnxStatCode, String subTnxStatCode)
	{
		final StringBuilder text = new StringBuilder(auditText == null ? "" : auditText);
		appendAuditCode(text, "PROD_STAT_CODE", "N005", prodStatCode);
		appendAuditCode(text, "TNX_STAT_CODE", "N004", tnxStatCode);
		appendAuditCode(text, "SUB_TNX_STAT_CODE", "N015", subTnxStatCode);
		return text.toString();
	}

	private static void appendAuditCode(StringBuilder text, String name, String codeId, String value)
	{
		if (StringUtils.isEmpty(value))
		{
			return;
		}
		final String label = name + ": ";
		if (text.indexOf(label) == 0 || text.indexOf("\n" + label) >= 0)
		{
			return;
		}
		if (text.length() > 0 && text.charAt(text.length() - 1) != '\n')
		{
			text.append('\n');
		}
		text.append(label).append(Localization.getDecode(DefaultResourceProvider.LANGUAGE, codeId, value)).append('(')
				.append(value).append(')').append('\n');
	}

	/**
	 * Shows the master records of the loans linked to a loan transaction or master: adds them to
	 * the file as the presentation field "linked_loans", one "linked_loan" element per loan.
	 *
	 * @param language the language of the user
	 * @param file the loan file
	 * @param refIds the reference ids of the linked loans
	 * @throws GTPException when a master loan cannot be read
	 */
	public static void populateLinkedLoanDetails(String language, ProductFile file, List refIds) throws GTPException
	{
		addLinkedLoansField(language, file, refIds);
	}

	/**
	 * Shows the master records of the loans repriced by a repricing bulk, as the presentation
	 * field "linked_loans" of the bulk.
	 *
	 * @param language the language of the user
	 * @param bulkFile the repricing bulk or its master
	 * @param refIds the reference ids of the repriced loans
	 * @param data the request, whose user is the reader of the page
	 * @throws GTPException when a master loan cannot be read
	 */
	public static void populateRepricingLoanDetails(String language, ProductFile bulkFile, List<String> refIds, RunData data)
			throws GTPException
	{
		if (LOG.isDebugEnabled() && data != null && data.getUser() != null)
		{
			LOG.debug("Repriced loans " + refIds + " of bulk " + bulkFile.getRef_id().getValue() + " shown to "
					+ data.getUser().getName());
		}
		addLinkedLoansField(language, bulkFile, refIds);
	}

	private static void addLinkedLoansField(String language, ProductFile file, List refIds) throws GTPException
	{
		final StringBuilder xml = new StringBuilder("<linked_loans>");
		if (refIds != null)
		{
			for (final Object refId : refIds)
			{
				if (refId == null || StringUtils.isEmpty(refId.toString()))
				{
					continue;
				}
				final MasterLoan masterLoan = new MasterLoan();
				masterLoan.retrieveFromMaster(refId.toString());
				xml.append("<linked_loan>").append(masterLoan.toXML(language)).append("</linked_loan>");
			}
		}
		xml.append("</linked_loans>");
		final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		field.setValue(xml.toString());
		field.setName(LINKED_LOANS);
		file.getPresentationFields().addField(LINKED_LOANS, field);
	}

	/**
	 * Adds the back-office interest details of the loans repriced by a bulk as its presentation
	 * field "interest_details".
	 *
	 * @param language the language of the user
	 * @param bulkFile the repricing bulk
	 * @param refIds the reference ids of the repriced loans
	 * @throws GTPException when the loans or the back office cannot be read
	 */
	public static void getInterestDetailsFromLoanRefId(String language, BulkFile bulkFile, List<String> refIds) throws GTPException
	{
		final List<String> aliases = getLoanAliasFromLoanRefId(refIds);
		if (aliases.isEmpty())
		{
			return;
		}
		final String response = LoanBrokerService.getInstance().getLoanIntrestDetailsForLoans(aliases);
		if (StringUtils.isEmpty(response))
		{
			return;
		}
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Interest details of " + aliases + " read for language " + language);
		}
		final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		field.setValue(Utils.cutXMLHeader(response));
		field.setName(INTEREST_DETAILS);
		bulkFile.getPresentationFields().addField(INTEREST_DETAILS, field);
	}

	/**
	 * Reads the back-office aliases (bo_ref_id) of loans.
	 *
	 * @param refIds the reference ids of the loans
	 * @return the aliases in the order of the ids, leaving out loans without one
	 * @throws GTPException when the query fails
	 */
	public static List<String> getLoanAliasFromLoanRefId(List<String> refIds) throws GTPException
	{
		final List<String> aliases = new ArrayList<String>();
		if (refIds == null)
		{
			return aliases;
		}
		for (final String refId : refIds)
		{
			final String alias = readMasterColumn("bo_ref_id", refId);
			if (StringUtils.isNotEmpty(alias))
			{
				aliases.add(alias);
			}
		}
		return aliases;
	}

	/**
	 * Whether a loan transaction with the given back-office ids is already stored.
	 *
	 * @param boRefId the back-office alias of the loan
	 * @param boTnxId the back-office transaction id
	 * @return true if such a transaction exists
	 * @throws GTPException when the query fails
	 */
	public static boolean isLoanTransactionExists(String boRefId, String boTnxId) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select count(*) from " + LN_TNX_TABLE + " where bo_ref_id = ? and bo_tnx_id = ?");
			stmt.setString(1, boRefId);
			stmt.setString(2, boTnxId);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to look for loan transaction " + boRefId + "/" + boTnxId, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Marks a file whose back-office call failed for a reason worth retrying: sets its temporary
	 * field "isRetryCandidate" to "Y".
	 *
	 * @param file the loan or bulk file
	 */
	public static void updateRetryTransaction(TransactionProductFile file)
	{
		final StringField retryField = new StringField(1);
		retryField.setValue("Y");
		retryField.setTemp(true);
		file.getProduct().getObjectData().addField(RETRY_CANDIDATE, retryField);
		LOG.info("Loan transaction " + file.getRef_id().getValue() + "/" + file.getTnx_id().getValue() + " is candidate for retry");
	}

	/**
	 * Whether a back-office fault may be retried: one of its messages holds one of the error codes
	 * configured under "loan.errorcodes.retry". With none configured, no fault is retried.
	 *
	 * @param errorMsgArguments the fault messages
	 * @return true if the call is to be retried
	 */
	public static boolean isRetryCand(String[] errorMsgArguments)
	{
		if (errorMsgArguments == null)
		{
			return false;
		}
		final List retryCodes = Turbine.getConfiguration().getList(JetspeedResources.LOAN_IQ_ERRORCODES_RETRY,
				Collections.EMPTY_LIST);
		for (final Object code : retryCodes)
		{
			final String errorCode = code == null ? "" : code.toString().trim();
			if (errorCode.length() == 0)
			{
				continue;
			}
			for (final String message : errorMsgArguments)
			{
				if (message != null && message.contains(errorCode))
				{
					LOG.info("Response contains ErrorCode: " + errorCode);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the master records of loans: for each loan found, the values of the given columns in
	 * their order.
	 */
	private static Map<String, String[]> readMasterLoans(List<String> refIds, String... columns) throws GTPException
	{
		final Map<String, String[]> loans = new HashMap<String, String[]>();
		if (refIds == null || refIds.isEmpty())
		{
			return loans;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select " + StringUtils.join(columns, ", ") + " from " + LN_MASTER_TABLE + " where ref_id = ?");
			for (final String refId : refIds)
			{
				if (StringUtils.isBlank(refId) || loans.containsKey(refId.trim()))
				{
					continue;
				}
				stmt.setString(1, refId.trim());
				rs = stmt.executeQuery();
				if (rs.next())
				{
					final String[] values = new String[columns.length];
					for (int i = 0; i < columns.length; i++)
					{
						values[i] = rs.getString(i + 1);
					}
					loans.put(refId.trim(), values);
				}
				rs.close();
				rs = null;
			}
			return loans;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to read the master loans " + refIds, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Reads the reference ids of the loans selected in a list: the first column of the keys of the
	 * request parameter "list_keys".
	 *
	 * @param data the request
	 * @return the reference ids, empty when nothing is selected
	 */
	public static List<String> getReferenceIdFromListKeys(RunData data)
	{
		final String listKeys = data.getParameters().getString("list_keys");
		if (StringUtils.isEmpty(listKeys))
		{
			return new ArrayList<String>();
		}
		return new URLListKeys(listKeys).getRefIDs();
	}

	/**
	 * Whether loans can be repriced together: each of them has an active master record (status
	 * "A") and they all belong to the same facility and borrower.
	 *
	 * @param refIds the reference ids of the loans
	 * @return true if the loans can be repriced together
	 * @throws GTPException when the loans cannot be read
	 */
	public static boolean isEligibleForRepricing(List<String> refIds) throws GTPException
	{
		final List<String> ids = nonBlank(refIds);
		if (ids.isEmpty())
		{
			return false;
		}
		final Map<String, String[]> loans = readMasterLoans(ids, "status", "bo_facility_id", "borrower_reference");
		String facilityId = null;
		String borrower = null;
		for (final String refId : ids)
		{
			final String[] loan = loans.get(refId);
			if (loan == null || !"A".equals(loan[0]))
			{
				return false;
			}
			if (facilityId == null && borrower == null)
			{
				facilityId = StringUtils.defaultString(loan[1]);
				borrower = StringUtils.defaultString(loan[2]);
			}
			else if (!facilityId.equals(StringUtils.defaultString(loan[1])) || !borrower.equals(StringUtils.defaultString(loan[2])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether one of the loans has nothing outstanding (no or a zero liability amount).
	 *
	 * @param refIds the reference ids of the loans
	 * @return true if a loan has a zero outstanding amount
	 * @throws GTPException when the loans cannot be read
	 */
	public static boolean hasZeroOutstanding(List<String> refIds) throws GTPException
	{
		final List<String> ids = nonBlank(refIds);
		final Map<String, String[]> loans = readMasterLoans(ids, "ln_liab_amt");
		for (final String refId : ids)
		{
			final String[] loan = loans.get(refId);
			if (loan != null && (StringUtils.isBlank(loan[0]) || new BigDecimal(loan[0].trim()).signum() == 0))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether one of the loans already takes part in a repricing in progress other than the given
	 * one.
	 *
	 * @param refIds the reference ids of the loans
	 * @param refId the reference of the current repricing (loan or bulk), may be empty for a new one
	 * @return true if a loan is repriced elsewhere
	 * @throws GTPException when the query fails
	 */
	public static boolean isPartOfAnotherRepricing(List<String> refIds, String refId) throws GTPException
	{
		for (final String loanRefId : nonBlank(refIds))
		{
			if (findRepricingInProgress(loanRefId, StringUtils.defaultString(refId)) != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether one of the loans rolls over automatically (is_auto_rollover_enabled is "Y").
	 *
	 * @param refIds the reference ids of the loans
	 * @return true if a loan has automatic rollover
	 * @throws GTPException when the loans cannot be read
	 */
	public static boolean isLoansEligibleForAutoRollOver(List<String> refIds) throws GTPException
	{
		final List<String> ids = nonBlank(refIds);
		final Map<String, String[]> loans = readMasterLoans(ids, "is_auto_rollover_enabled");
		for (final String refId : ids)
		{
			final String[] loan = loans.get(refId);
			if (loan != null && "Y".equalsIgnoreCase(StringUtils.trim(loan[0])))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the outstanding amounts of the active loans of a facility.
	 *
	 * @param facilityId the back-office facility id
	 * @return the sum, zero when the facility has no active loan
	 * @throws GTPException when the query fails
	 */
	public static BigDecimal getLoansAmountForFacility(String facilityId) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select sum(ln_liab_amt) from " + LN_MASTER_TABLE + " where bo_facility_id = ? and status = ?");
			stmt.setString(1, facilityId);
			stmt.setString(2, "A");
			rs = stmt.executeQuery();
			BigDecimal amount = null;
			if (rs.next())
			{
				amount = rs.getBigDecimal(1);
			}
			return amount == null ? BigDecimal.ZERO : amount;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to sum the loans of facility " + facilityId, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Lists the facilities of the loans that have matured in the back office: those whose maturity
	 * date is not after today.
	 *
	 * @param refIds the reference ids of the loans
	 * @param data the request
	 * @return the names (or ids, when a name is missing) of the matured facilities
	 * @throws GTPException when the loans or the back office cannot be read
	 */
	public static Set<String> getListOfMaturedFacilities(List<String> refIds, RunData data) throws GTPException
	{
		final Set<String> matured = new LinkedHashSet<String>();
		final List<String> ids = nonBlank(refIds);
		final Map<String, String[]> loans = readMasterLoans(ids, "bo_facility_id", "bo_facility_name", "borrower_reference");
		final Set<String> checked = new LinkedHashSet<String>();
		final DateFormat apiFormat = new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT);
		final Date today = new Date();
		for (final String refId : ids)
		{
			final String[] loan = loans.get(refId);
			if (loan == null || StringUtils.isBlank(loan[0]) || !checked.add(loan[0] + "|" + loan[2]))
			{
				continue;
			}
			final String borrowerId = StringUtils.isBlank(loan[2]) ? "" : BOReferenceBrokerService.getBOTypeCustRef(loan[2], "LN");
			final String response = LoanBrokerService.getInstance().getFacility(loan[0], borrowerId);
			if (StringUtils.isBlank(response))
			{
				continue;
			}
			try
			{
				final Document document = XMLUtils.parse(response);
				final String maturityDate = Utils.extractXmlTagValueFromXPath(document, "/facility/maturityDate");
				if (StringUtils.isNotBlank(maturityDate) && !apiFormat.parse(maturityDate.trim()).after(today))
				{
					matured.add(StringUtils.isNotBlank(loan[1]) ? loan[1] : loan[0]);
				}
			}
			catch (final GTPException e)
			{
				throw e;
			}
			catch (final Exception e)
			{
				throw new GTPException("unable to read the maturity of facility " + loan[0], e);
			}
		}
		if (LOG.isDebugEnabled() && data != null && data.getUser() != null)
		{
			LOG.debug("Matured facilities of loans " + ids + " for " + data.getUser().getName() + ": " + matured);
		}
		return matured;
	}

	private static List<String> nonBlank(List<String> refIds)
	{
		final List<String> ids = new ArrayList<String>();
		if (refIds != null)
		{
			for (final String refId : refIds)
			{
				if (StringUtils.isNotBlank(refId))
				{
					ids.add(refId.trim());
				}
			}
		}
		return ids;
	}

	/**
	 * Converts a date entered in the user's date format into the date format of the loan system
	 * API.
	 *
	 * @param date the date in the format of the language ("DATE_FORMAT")
	 * @param language the language of the user
	 * @return the date in the API format, or an empty string for an empty date
	 * @throws ParseException when the date does not match the user's format
	 */
	public static String convertFCCDateToAPIDate(String date, String language) throws ParseException
	{
		if (StringUtils.isBlank(date))
		{
			return "";
		}
		final SimpleDateFormat userFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT"));
		userFormat.setLenient(false);
		return new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT).format(userFormat.parse(date.trim()));
	}

	/**
	 * Asks the back office for the business day to use instead of a date, for a facility (or a
	 * deal), a pricing option and a currency. Reads the request parameters boFacilityId, dealId,
	 * pricingOptionName, currency, dateToValidate (in the user's date format) and isRepricingDate;
	 * when a parameter was added several times, the last value is used.
	 *
	 * @param data the request
	 * @return {"dateValues": [{"name": date in dd/MM/yyyy, "localizedDate": date in the user's
	 *         format}]}; both are empty when the back office gives no date
	 */
	public static JSONObject getBusinessDayValidatedDate(RunData data)
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String facilityId = lastParameter(data, "boFacilityId");
		final String dealId = lastParameter(data, "dealId");
		final String pricingOption = lastParameter(data, "pricingOptionName");
		final String currency = lastParameter(data, "currency");
		final String dateToValidate = lastParameter(data, "dateToValidate");
		final String repricing = lastParameter(data, "isRepricingDate");
		final boolean isRepricingDate = "true".equalsIgnoreCase(repricing) || "Y".equalsIgnoreCase(repricing);

		String name = "";
		String localizedDate = "";
		try
		{
			final String apiDate = convertFCCDateToAPIDate(dateToValidate, language);
			final String response;
			if (StringUtils.isNotBlank(dealId))
			{
				response = LoanBrokerService.getInstance().getBusinessValidatedDateForRepricing(dealId,
						StringUtils.defaultIfEmpty(facilityId, " "), pricingOption, currency, apiDate, isRepricingDate);
			}
			else
			{
				response = LoanBrokerService.getInstance().getBusinessValidatedDate(facilityId, pricingOption, currency, apiDate,
						isRepricingDate);
			}
			if (StringUtils.isNotBlank(response))
			{
				final Document document = XMLUtils.parse(response);
				final String adjusted = StringUtils.trim(document.getDocumentElement().getTextContent());
				if (StringUtils.isNotEmpty(adjusted))
				{
					final Date adjustedDate = new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT).parse(adjusted);
					name = new SimpleDateFormat("dd/MM/yyyy").format(adjustedDate);
					localizedDate = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT")).format(adjustedDate);
				}
			}
		}
		catch (final Exception e)
		{
			LOG.error("Unable to validate the business day " + dateToValidate + " of facility " + facilityId, e);
		}
		final JSONObject date = new JSONObject();
		date.put("name", name);
		date.put("localizedDate", localizedDate);
		final JSONArray dateValues = new JSONArray();
		dateValues.put(date);
		final JSONObject result = new JSONObject();
		result.put("dateValues", dateValues);
		return result;
	}

	private static String lastParameter(RunData data, String name)
	{
		final String[] values = data.getParameters().getStrings(name);
		return values == null || values.length == 0 ? null : values[values.length - 1];
	}

	/**
	 * Tells which loans can be initiated on a facility, from the risk types it lists: swingline for
	 * risk type SWNG, drawdown for any other.
	 *
	 * @param facility the facility node of a back-office response
	 * @return 0 for swingline and drawdown, 1 for swingline only, 2 for drawdown only, 3 when the
	 *         facility lists no risk type (drawdown only)
	 */
	public static int getFacilityEligibiltyForInitiation(Node facility)
	{
		boolean swingline = false;
		boolean drawdown = false;
		try
		{
			final NodeList riskTypes = XPathAPI.selectNodeList(facility, ".//riskType");
			for (int i = 0; i < riskTypes.getLength(); i++)
			{
				final String riskType = StringUtils.trim(riskTypes.item(i).getTextContent());
				if (StringUtils.isEmpty(riskType))
				{
					continue;
				}
				if ("SWNG".equalsIgnoreCase(riskType))
				{
					swingline = true;
				}
				else
				{
					drawdown = true;
				}
			}
		}
		catch (final Exception e)
		{
			LOG.error("Unable to read the risk types of a facility", e);
		}
		if (swingline)
		{
			return drawdown ? 0 : 1;
		}
		return drawdown ? 2 : 3;
	}

	/**
	 * Checks the effective date of a repricing against the current business date of the borrower
	 * in the back office: the effective date may not be before it.
	 *
	 * @param effectiveDate the effective date in the user's date format
	 * @param borrowerId the borrower reference
	 * @param linkedNewLoans the reference ids of the new loans of the repricing
	 * @param language the language of the user
	 * @return the business date when the effective date is before it, otherwise null
	 * @throws GTPException when the back office cannot be read
	 * @throws ParseException when the effective date does not match the user's format
	 */
	public static Date isValidEffectiveDate(String effectiveDate, String borrowerId, List<String> linkedNewLoans, String language)
			throws GTPException, ParseException
	{
		if (StringUtils.isBlank(effectiveDate) || StringUtils.isBlank(borrowerId))
		{
			return null;
		}
		final SimpleDateFormat userFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT"));
		userFormat.setLenient(false);
		final Date effective = userFormat.parse(effectiveDate.trim());
		final String boBorrowerId = BOReferenceBrokerService.getBOTypeCustRef(borrowerId, "LN");
		final Date businessDate = LoanBrokerService.getInstance().getBusinessDate(
				StringUtils.isNotBlank(boBorrowerId) ? boBorrowerId : borrowerId);
		if (businessDate == null)
		{
			return null;
		}
		// Whole days are compared, in the user's format
		final Date businessDay = userFormat.parse(userFormat.format(businessDate));
		if (effective.before(businessDay))
		{
			LOG.info("Effective date " + effectiveDate + " of the repricing of new loans " + linkedNewLoans
					+ " is before the business date " + userFormat.format(businessDay));
			return businessDay;
		}
		return null;
	}
}
