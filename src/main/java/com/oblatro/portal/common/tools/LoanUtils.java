package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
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

	/* ---------------------------------------------------------------------------------------
	 * Deals, facilities and limits read from the loan service that the configuration selects
	 * (LoanBrokerService). The facility lists are read in the layout of
	 * LoanFacilityFile.getAllFacilities (borrowers/borrower/deal/facility) and the facility
	 * details in that of LoanFacilityFile.toXML (/facility with pricingOption, currency,
	 * borrower, remittanceInstruction).
	 * --------------------------------------------------------------------------------------- */

	/** Key of the borrowers allowed to draw loans in the map of getListOfSwinglineUserFromBO. */
	private static final String LOANS_KEY = "LOANS";

	/** Risk type of the swingline loans. */
	private static final String SWINGLINE_RISK_TYPE = "SWNG";

	/**
	 * The back-office borrower id of a loan customer reference (the reference itself when none is
	 * mapped).
	 */
	private static String getBOBorrowerId(String custRef) throws GTPException
	{
		if (StringUtils.isBlank(custRef))
		{
			return "";
		}
		final String boBorrowerId = BOReferenceBrokerService.getBOTypeCustRef(custRef, "LN");
		return StringUtils.isNotBlank(boBorrowerId) ? boBorrowerId : custRef;
	}

	/**
	 * The loan customer references a request is about: the one of the parameter "custrefid",
	 * else every loan reference of the user.
	 */
	private static List<String> getRequestedBorrowers(RunData data) throws GTPException
	{
		final List<String> custRefs = new ArrayList<String>();
		final String custRef = StringUtils.trimToEmpty(data.getParameters().getString("custrefid"));
		if (StringUtils.isNotEmpty(custRef))
		{
			final String requested = StringEscapeUtils.unescapeHtml(custRef);
			for (final Set<String> refSet : Utils.getCustRefSet((GTPUser) data.getUser(), "LN", null, false).values())
			{
				if (refSet.contains(requested))
				{
					custRefs.add(requested);
					break;
				}
			}
			return custRefs;
		}
		for (final Set<String> refSet : Utils.getCustRefSet((GTPUser) data.getUser(), "LN", null, false).values())
		{
			for (final String ref : refSet)
			{
				if (!custRefs.contains(ref))
				{
					custRefs.add(ref);
				}
			}
		}
		return custRefs;
	}

	private static String urlEncode(String value) throws GTPException
	{
		try
		{
			return java.net.URLEncoder.encode(StringUtils.defaultString(value), "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new GTPException(e);
		}
	}

	private static Document parseResponse(String xml) throws GTPException
	{
		if (StringUtils.isBlank(xml))
		{
			return null;
		}
		try
		{
			return XMLUtils.parse(xml);
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to read the loan service response", e);
		}
	}

	private static NodeList selectNodes(Node node, String xpath) throws GTPException
	{
		try
		{
			return XPathAPI.selectNodeList(node, xpath);
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to read " + xpath, e);
		}
	}

	private static BigDecimal toAmount(String value)
	{
		if (StringUtils.isBlank(value))
		{
			return null;
		}
		try
		{
			return LoanIQAdapter.getAmount(value);
		}
		catch (final Exception e)
		{
			LOG.warn("Amount " + value + " is not a number");
			return null;
		}
	}

	private static String formatAmount(BigDecimal amount, String currency, String language)
	{
		if (amount == null)
		{
			return "";
		}
		try
		{
			return ConvertTools.bigDecimalToAmountString(amount, currency, language);
		}
		catch (final Exception e)
		{
			return amount.toPlainString();
		}
	}

	/**
	 * Converts an amount between currencies with the bank's rates; an amount in its own currency is
	 * kept. Null when no rate is known.
	 */
	private static BigDecimal convert(BigDecimal amount, String fromCurrency, String toCurrency, String bankAbbvName)
	{
		if (amount == null || StringUtils.isBlank(fromCurrency) || StringUtils.isBlank(toCurrency)
				|| fromCurrency.equalsIgnoreCase(toCurrency))
		{
			return amount;
		}
		try
		{
			return StringUtils.isBlank(bankAbbvName) ? CurrencyData.convertAmount(amount, fromCurrency, toCurrency)
					: CurrencyData.convertAmount(amount, fromCurrency, toCurrency, bankAbbvName);
		}
		catch (final Exception e)
		{
			LOG.warn("No rate from " + fromCurrency + " to " + toCurrency + " for bank " + bankAbbvName);
			return null;
		}
	}

	private static BigDecimal min(BigDecimal first, BigDecimal second)
	{
		if (first == null)
		{
			return second;
		}
		return second == null || first.compareTo(second) <= 0 ? first : second;
	}

	/**
	 * Whether a swingline can be drawn on a facility of a borrower's facility list: its flag
	 * isSwingline is Y or it lists the swingline risk type.
	 */
	private static boolean isSwinglineFacility(Node facility) throws GTPException
	{
		final int eligibility = getFacilityEligibiltyForInitiation(facility);
		return eligibility == 0 || eligibility == 1
				|| "Y".equalsIgnoreCase(StringUtils.trim(Utils.extractXmlTagValueFromXPath(facility, "isSwingline")));
	}

	/**
	 * The facilities of the borrowers of a request as the items of the facility grid (columns
	 * Facility, FCN, Borrower, Ccy, Total, Available, Expiry Date, Maturity, Status), with the
	 * facility id and name and the deal id and name. Reads the parameters "custrefid" (all the loan
	 * references of the user when empty) and "dealid" (every deal when empty).
	 *
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the loan service cannot be read
	 */
	public static JSONArray getListOfDealsandFacilities(RunData data) throws GTPException
	{
		return getFacilityItems(data, false);
	}

	/**
	 * As getListOfDealsandFacilities, keeping the facilities on which a swingline can be drawn.
	 *
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the loan service cannot be read
	 */
	public static JSONArray getListOfDealsandFacilitiesForSwingline(RunData data) throws GTPException
	{
		return getFacilityItems(data, true);
	}

	private static JSONArray getFacilityItems(RunData data, boolean swinglineOnly) throws GTPException
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String dealId = StringUtils.trimToEmpty(data.getParameters().getString("dealid"));
		final JSONArray items = new JSONArray();
		for (final String custRef : getRequestedBorrowers(data))
		{
			final Document document = parseResponse(LoanBrokerService.getInstance().getBorrowerFacilities(getBOBorrowerId(custRef)));
			if (document == null)
			{
				continue;
			}
			String borrowerName = Utils.extractXmlTagValueFromXPath(document, "/borrowers/borrower/name");
			if (StringUtils.isBlank(borrowerName))
			{
				borrowerName = GTPSecurityCheck.getCustomerDescByReference(data, custRef);
			}
			final NodeList deals = selectNodes(document, "/borrowers/borrower/deal");
			for (int i = 0; i < deals.getLength(); i++)
			{
				final Node deal = deals.item(i);
				final String id = Utils.extractXmlTagValueFromXPath(deal, "id");
				if (StringUtils.isNotEmpty(dealId) && !dealId.equals(id))
				{
					continue;
				}
				final NodeList facilities = selectNodes(deal, "facility");
				for (int j = 0; j < facilities.getLength(); j++)
				{
					final Node facility = facilities.item(j);
					if (swinglineOnly && !isSwinglineFacility(facility))
					{
						continue;
					}
					final String currency = StringUtils.defaultIfEmpty(Utils.extractXmlTagValueFromXPath(facility, "currency"),
							Utils.extractXmlTagValueFromXPath(facility, "mainCurrency"));
					final JSONObject item = new JSONObject();
					item.put("id", Utils.extractXmlTagValueFromXPath(facility, "id"));
					item.put("name", Utils.extractXmlTagValueFromXPath(facility, "name"));
					item.put("DealId", id);
					item.put("DealName", Utils.extractXmlTagValueFromXPath(deal, "name"));
					item.put("BorrowerReference", custRef);
					// the facility column (formatted as HTML) links a facility to the drawdown form of LoanScreen
					final String facilityName = StringEscapeUtils.escapeHtml(Utils.extractXmlTagValueFromXPath(facility, "name"));
					item.put("Facility", swinglineOnly ? facilityName : "<a href='" + EngineContext.getContextPath()
							+ EngineContext.getServletPath() + "/screen/LoanScreen?option=DRAWDOWN&amp;tnxtype=01&amp;facilityid="
							+ urlEncode(Utils.extractXmlTagValueFromXPath(facility, "id")) + "&amp;custrefid=" + urlEncode(custRef) + "'>"
							+ facilityName + "</a>");
					item.put("FCN", Utils.extractXmlTagValueFromXPath(facility, "fcn"));
					item.put("Borrower", StringUtils.defaultString(borrowerName));
					item.put("Ccy", currency);
					item.put("Total", formatAmount(toAmount(Utils.extractXmlTagValueFromXPath(facility, "total")), currency, language));
					item.put("Available", formatAmount(toAmount(Utils.extractXmlTagValueFromXPath(facility, "available")), currency, language));
					item.put("Expiry Date", Utils.extractXmlTagValueFromXPath(facility, "expiryDate"));
					item.put("Maturity", Utils.extractXmlTagValueFromXPath(facility, "maturityDate"));
					item.put("Status", Utils.extractXmlTagValueFromXPath(facility, "status"));
					items.put(item);
				}
			}
		}
		return items;
	}

	/**
	 * The deals and facilities that a repricing can be filtered on: those of the active loans
	 * (master status A) of the borrowers of the request (parameter "custrefid", else every loan
	 * reference of the user), one item per facility with its id and name and its deal's.
	 *
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the loans cannot be read
	 */
	public static JSONArray getListOfDealAndFacilityForRepricingFilter(RunData data) throws GTPException
	{
		final JSONArray items = new JSONArray();
		final Set<String> seen = new LinkedHashSet<String>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select distinct bo_deal_id, bo_deal_name, bo_facility_id, bo_facility_name from "
					+ LN_MASTER_TABLE + " where borrower_reference = ? and status = ? and bo_facility_id is not null"
					+ " order by bo_deal_name, bo_facility_name");
			for (final String custRef : getRequestedBorrowers(data))
			{
				stmt.setString(1, custRef);
				stmt.setString(2, "A");
				rs = stmt.executeQuery();
				while (rs.next())
				{
					if (!seen.add(rs.getString(1) + "|" + rs.getString(3)))
					{
						continue;
					}
					final JSONObject item = new JSONObject();
					item.put("id", rs.getString(3));
					item.put("name", StringUtils.defaultString(rs.getString(4), rs.getString(3)));
					item.put("dealId", StringUtils.defaultString(rs.getString(1)));
					item.put("dealName", StringUtils.defaultString(rs.getString(2)));
					items.put(item);
				}
				rs.close();
				rs = null;
			}
			return items;
		}
		catch (final GTPException e)
		{
			throw e;
		}
		catch (final Exception e)
		{
			throw new GTPException("unable to read the deals and facilities of the loans to reprice", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * The loan pricing options of the facilities of a deal for a borrower, with their intent
	 * notice days. Reads the parameters "dealid" and "borrowerid" (a loan customer reference).
	 *
	 * @param data the request
	 * @return one item per pricing option: id, name (code data C030) and intendNoticeDays
	 * @throws GTPException when the loan service cannot be read
	 */
	public static JSONArray getListOfPricingOptionBasedOnDealIdAndBorrowerId(RunData data) throws GTPException
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String dealId = data.getParameters().getString("dealid");
		final String borrowerId = data.getParameters().getString("borrowerid");
		final JSONArray items = new JSONArray();
		final Document document = parseResponse(LoanBrokerService.getInstance().getFacilitiesList(dealId, getBOBorrowerId(borrowerId)));
		if (document == null)
		{
			return items;
		}
		final Set<String> seen = new LinkedHashSet<String>();
		final NodeList options = selectNodes(document, "//pricingOption[outstandingType = 'LOAN' or not(outstandingType)]");
		for (int i = 0; i < options.getLength(); i++)
		{
			final String id = StringUtils.trim(Utils.extractXmlTagValueFromXPath(options.item(i), "id"));
			if (StringUtils.isEmpty(id) || !seen.add(id))
			{
				continue;
			}
			final JSONObject item = new JSONObject();
			item.put("id", id);
			item.put("name", Localization.getCodeData(language, "*", "LN", "C030", id));
			item.put("intendNoticeDays", StringUtils.trimToEmpty(Utils.extractXmlTagValueFromXPath(options.item(i), "intentDaysInAdvance")));
			items.put(item);
		}
		return items;
	}

	/**
	 * The amount that the commitment schedule of a facility makes available on a date (the
	 * back-office answer's element availableAmount, else its first amount element).
	 *
	 * @return the amount, or null when the facility has no commitment schedule on that date
	 */
	private static BigDecimal readCommitmentScheduleAmount(String facilityId, String apiDate) throws GTPException
	{
		final Document document = parseResponse(LoanBrokerService.getInstance().getFacilityCommitmentSchAmount(facilityId, apiDate));
		if (document == null)
		{
			return null;
		}
		String amount = Utils.extractXmlTagValueFromXPath(document, "//availableAmount");
		if (StringUtils.isBlank(amount))
		{
			amount = Utils.extractXmlTagValueFromXPath(document, "//amount");
		}
		return toAmount(StringUtils.trim(amount));
	}

	/** A date in the API format, from the API format, the user's format or the internal one. */
	private static String toAPIDate(String date, String language)
	{
		if (StringUtils.isBlank(date))
		{
			return new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT).format(new Date());
		}
		final String[] formats = {DefaultResourceProvider.LOANIQ_API_DATE_FORMAT,
				Localization.getGTPString(StringUtils.defaultIfEmpty(language, DefaultResourceProvider.LANGUAGE), "DATE_FORMAT"),
				"dd/MM/yyyy"};
		for (final String format : formats)
		{
			try
			{
				final SimpleDateFormat parser = new SimpleDateFormat(format);
				parser.setLenient(false);
				return new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT).format(parser.parse(date.trim()));
			}
			catch (final Exception e)
			{
				// next format
			}
		}
		return date.trim();
	}

	/**
	 * Checks a loan amount against the commitment schedule of a facility on a date: the loan
	 * amount, in the facility currency, may not be above what the schedule makes available then.
	 *
	 * @param facilityId the back-office facility id
	 * @param apiDate the date in the API format
	 * @param loanAmount the loan amount in the loan currency
	 * @param facilityCurrency the facility currency
	 * @param loanCurrency the loan currency
	 * @param bankAbbvName the bank whose rates convert the amount
	 * @return availableAmontOnRepricingDate (BigDecimal, zero without schedule),
	 *         commitmentScheduled and commitmentViolated (Boolean)
	 * @throws GTPException when the loan service cannot be read
	 */
	public static Map<String, Object> getCommitementScheduleData(String facilityId, String apiDate, BigDecimal loanAmount,
			String facilityCurrency, String loanCurrency, String bankAbbvName) throws GTPException
	{
		final Map<String, Object> result = new HashMap<String, Object>();
		final BigDecimal available = readCommitmentScheduleAmount(facilityId, apiDate);
		result.put("commitmentScheduled", Boolean.valueOf(available != null));
		result.put("availableAmontOnRepricingDate", available == null ? BigDecimal.ZERO : available);
		boolean violated = false;
		if (available != null && loanAmount != null)
		{
			final BigDecimal amount = convert(loanAmount, loanCurrency, facilityCurrency, bankAbbvName);
			violated = amount != null && amount.compareTo(available) > 0;
		}
		result.put("commitmentViolated", Boolean.valueOf(violated));
		return result;
	}

	/**
	 * The commitment schedule check of a loan on its repricing date, from the request parameters
	 * facilityid, repricing_date (user's format), ln_amt, facCurCode and loanCurrency; adds the
	 * message LN_ERROR_006 (errorMsg) when the amount is above the schedule.
	 *
	 * @param data the request
	 * @return the map of getCommitementScheduleData, with errorMsg
	 * @throws GTPException when the loan service cannot be read
	 */
	public static Map<String, Object> getCommitmentScheduleForRepricingDate(RunData data) throws GTPException
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String facilityCurrency = data.getParameters().getString("facCurCode");
		final BigDecimal loanAmount = toAmount(data.getParameters().getString("ln_amt"));
		final Map<String, Object> result = getCommitementScheduleData(data.getParameters().getString("facilityid"),
				toAPIDate(data.getParameters().getString("repricing_date"), user.getLanguage()), loanAmount, facilityCurrency,
				data.getParameters().getString("loanCurrency"), user.getOwnerBankAbbvname());
		addCommitmentMessage(result, (BigDecimal) result.get("availableAmontOnRepricingDate"), facilityCurrency, user.getLanguage());
		return result;
	}

	/**
	 * The commitment schedule check of a loan on its effective date (parameter effective_date,
	 * today when empty), from the same parameters as getCommitmentScheduleForRepricingDate.
	 *
	 * @param data the request
	 * @return commitmentSchAmount (the schedule amount as text, "0" without schedule),
	 *         commitmentScheduled, commitmentViolated and errorMsg
	 * @throws GTPException when the loan service cannot be read
	 */
	public static Map<String, Object> getCommitmentScheduleAmount(RunData data) throws GTPException
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String facilityCurrency = data.getParameters().getString("facCurCode");
		final Map<String, Object> result = getCommitementScheduleData(data.getParameters().getString("facilityid"),
				toAPIDate(data.getParameters().getString("effective_date"), user.getLanguage()),
				toAmount(data.getParameters().getString("ln_amt")), facilityCurrency, data.getParameters().getString("loanCurrency"),
				user.getOwnerBankAbbvname());
		final BigDecimal available = (BigDecimal) result.remove("availableAmontOnRepricingDate");
		result.put("commitmentSchAmount", available.toPlainString());
		addCommitmentMessage(result, available, facilityCurrency, user.getLanguage());
		return result;
	}

	private static void addCommitmentMessage(Map<String, Object> result, BigDecimal available, String currency, String language)
	{
		if (Boolean.TRUE.equals(result.get("commitmentViolated")))
		{
			result.put("errorMsg", Localization.getFormattedString(language, "LN_ERROR_006",
					new Object[] {currency + " " + formatAmount(available, currency, language)}));
		}
	}

	/**
	 * The commitment schedule amount of a facility on a repricing date, in the facility currency,
	 * with the flag that ValidateRepricingLoanAmount reads: 0 when the facility has a schedule on
	 * that date (the amount is to be checked), 1 when it has none, -1 when the back office cannot
	 * be read.
	 *
	 * @param facilityId the back-office facility id
	 * @param repricingDate the repricing date (API, default language or internal format)
	 * @param facCurCode the facility currency
	 * @param loanCurrency the loan currency
	 * @return [amount, flag]
	 */
	public static ArrayList<BigDecimal> getFacilityCommentReductionAmt(String facilityId, String repricingDate, String facCurCode,
			String loanCurrency)
	{
		final ArrayList<BigDecimal> result = new ArrayList<BigDecimal>();
		try
		{
			final BigDecimal amount = readCommitmentScheduleAmount(facilityId, toAPIDate(repricingDate, null));
			result.add(amount == null ? BigDecimal.ZERO : amount);
			result.add(amount == null ? BigDecimal.ONE : BigDecimal.ZERO);
		}
		catch (final GTPException e)
		{
			LOG.error("Unable to read the commitment schedule of facility " + facilityId + " (" + facCurCode + "/" + loanCurrency
					+ ")", e);
			result.add(BigDecimal.ZERO);
			result.add(BigDecimal.ONE.negate());
		}
		return result;
	}

	/**
	 * Whether a currency can be drawn on a facility: it is its main currency or one of the
	 * currencies it lists.
	 *
	 * @param facilityXml the facility details
	 * @param currency the currency
	 * @param facilityId the facility id, for the log
	 * @return true if the currency is available
	 * @throws GTPException when the facility cannot be read
	 */
	public static boolean isAvailableCurrencyValid(String facilityXml, String currency, String facilityId) throws GTPException
	{
		final Document document = parseResponse(facilityXml);
		if (document == null || StringUtils.isBlank(currency))
		{
			LOG.info("No facility " + facilityId + " or currency to check");
			return false;
		}
		return getFacilityCurrencyForRemittance(document).contains(currency.trim().toUpperCase(Locale.ENGLISH));
	}

	/**
	 * The currencies of a facility: its main currency and those it lists.
	 *
	 * @param document the facility details
	 * @return the currency codes
	 * @throws GTPException when the document cannot be read
	 */
	public static List<String> getFacilityCurrencyForRemittance(Document document) throws GTPException
	{
		final List<String> currencies = new ArrayList<String>();
		final String main = StringUtils.trim(Utils.extractXmlTagValueFromXPath(document, "/facility/mainCurrency"));
		if (StringUtils.isNotEmpty(main))
		{
			currencies.add(main.toUpperCase(Locale.ENGLISH));
		}
		final NodeList codes = selectNodes(document, "/facility/currency/code");
		for (int i = 0; i < codes.getLength(); i++)
		{
			final String code = StringUtils.trimToEmpty(codes.item(i).getTextContent()).toUpperCase(Locale.ENGLISH);
			if (code.length() > 0 && !currencies.contains(code))
			{
				currencies.add(code);
			}
		}
		return currencies;
	}

	/**
	 * The payment methods of the remittance instructions that a bank offers: the list set under
	 * loan.remittance.payment.methods.&lt;bank&gt;, else under loan.remittance.payment.methods. An empty
	 * list allows every method.
	 *
	 * @param bankName the bank abbreviated name
	 * @return the payment methods
	 */
	public static List<String> getAllowedPaymentMethods(String bankName)
	{
		List configured = Turbine.getConfiguration().getList("loan.remittance.payment.methods." + bankName, Collections.EMPTY_LIST);
		if (configured.isEmpty())
		{
			configured = Turbine.getConfiguration().getList("loan.remittance.payment.methods", Collections.EMPTY_LIST);
		}
		final List<String> methods = new ArrayList<String>();
		for (final Object method : configured)
		{
			if (method != null && StringUtils.isNotBlank(method.toString()))
			{
				methods.add(method.toString().trim());
			}
		}
		return methods;
	}

	/**
	 * The currency a pricing option is restricted to (its element currency), empty when it serves
	 * every currency of the facility.
	 *
	 * @param optionNode the pricing option
	 * @return the currency
	 * @throws GTPException when the node cannot be read
	 */
	public static String getPricingOptionSpecificCurrency(Node optionNode) throws GTPException
	{
		return StringUtils.trimToEmpty(Utils.extractXmlTagValueFromXPath(optionNode, "currency"));
	}

	/**
	 * The sublimit of a facility for a risk type: [name, currency] of its first sublimit element
	 * of that risk type, empty when it has none.
	 *
	 * @param document the facility details
	 * @param riskType the risk type, for example SWNG
	 * @return the name and the currency, or an empty list
	 * @throws GTPException when the document cannot be read
	 */
	public static List<String> getSublimitCurrenyName(Document document, String riskType) throws GTPException
	{
		final List<String> sublimit = new ArrayList<String>();
		final NodeList sublimits = selectNodes(document, "/facility/sublimit");
		for (int i = 0; i < sublimits.getLength(); i++)
		{
			final Node node = sublimits.item(i);
			if (riskType.equalsIgnoreCase(StringUtils.trim(Utils.extractXmlTagValueFromXPath(node, "riskType"))))
			{
				sublimit.add(StringUtils.trimToEmpty(Utils.extractXmlTagValueFromXPath(node, "name")));
				sublimit.add(StringUtils.trimToEmpty(Utils.extractXmlTagValueFromXPath(node, "currency")));
				break;
			}
		}
		return sublimit;
	}

	/**
	 * The currencies a borrower can draw a loan in on a facility and the amounts each allows, as
	 * LoanUXUtils.getCurrenciesForBorrower reads them: {"data": {"items": [...]}}, one item per
	 * currency of the facility with id and name (the code), limit (the facility's available amount
	 * in that currency), borrowerlimit (what is left of the borrower's limit), borrowerCcylimit and
	 * limitFXRate (the borrower's limit in that currency, when set), riskType (the risk types
	 * other than the swingline) with the amount left for each, and limitWithPend (the smallest of
	 * these amounts).
	 *
	 * @param document the facility details for the borrower
	 * @param facilityAvailable the facility's available amount, in its currency
	 * @param borrowerDrawn the borrower's drawn amount, in the facility currency
	 * @param borrowerLimit the borrower's limit, in the facility currency
	 * @param facilityCurrency the facility currency
	 * @param language the user language
	 * @param bankAndSwing BankAbbvName (the bank whose rates convert the amounts)
	 * @return the JSON text
	 * @throws GTPException when the document cannot be read
	 */
	public static String getCurrencies(Document document, BigDecimal facilityAvailable, BigDecimal borrowerDrawn,
			BigDecimal borrowerLimit, String facilityCurrency, String language, Map bankAndSwing) throws GTPException
	{
		final String bank = bankAndSwing == null || bankAndSwing.get("BankAbbvName") == null ? null
				: bankAndSwing.get("BankAbbvName").toString();
		return getCurrencyItems(document, facilityAvailable, borrowerDrawn, borrowerLimit, facilityCurrency, bank, false, null);
	}

	/**
	 * As getCurrencies for a swingline: only the sublimit currency when one is given, the swingline
	 * risk type only, and swinglineLimit and sublimitRisklimit (what is left of the swingline
	 * limit).
	 *
	 * @return the JSON text
	 * @throws GTPException when the document cannot be read
	 */
	public static String getCurrenciesForSwingline(Document document, BigDecimal facilityAvailable, BigDecimal borrowerDrawn,
			BigDecimal borrowerLimit, String facilityCurrency, String language, String bankAbbvName, String sublimitCurrency)
			throws GTPException
	{
		return getCurrencyItems(document, facilityAvailable, borrowerDrawn, borrowerLimit, facilityCurrency, bankAbbvName, true,
				sublimitCurrency);
	}

	private static String getCurrencyItems(Document document, BigDecimal facilityAvailable, BigDecimal borrowerDrawn,
			BigDecimal borrowerLimit, String facilityCurrency, String bank, boolean swingline, String sublimitCurrency)
			throws GTPException
	{
		final Map<String, BigDecimal> riskTypeAvailable = new HashMap<String, BigDecimal>();
		final NodeList riskTypeLimits = selectNodes(document, "/facility/borrower/riskTypeLimit");
		for (int i = 0; i < riskTypeLimits.getLength(); i++)
		{
			final String riskType = StringUtils.trim(Utils.extractXmlTagValueFromXPath(riskTypeLimits.item(i), "riskType"));
			if (StringUtils.isEmpty(riskType) || swingline != SWINGLINE_RISK_TYPE.equalsIgnoreCase(riskType))
			{
				continue;
			}
			riskTypeAvailable.put(riskType, toAmount(Utils.extractXmlTagValueFromXPath(riskTypeLimits.item(i), "availableAmtForRiskTypeLimit")));
		}
		final BigDecimal borrowerAvailable = borrowerLimit == null ? null
				: borrowerLimit.subtract(borrowerDrawn == null ? BigDecimal.ZERO : borrowerDrawn);
		final JSONArray items = new JSONArray();
		for (final String currency : getFacilityCurrencyForRemittance(document))
		{
			if (swingline && StringUtils.isNotBlank(sublimitCurrency) && !sublimitCurrency.trim().equalsIgnoreCase(currency))
			{
				continue;
			}
			final JSONObject item = new JSONObject();
			item.put("id", currency);
			item.put("name", currency);
			final BigDecimal limit = convert(facilityAvailable, facilityCurrency, currency, bank);
			BigDecimal limitWithPend = limit;
			if (limit != null)
			{
				item.put("limit", limit);
			}
			final BigDecimal borrowerAvailableInCurrency = convert(borrowerAvailable, facilityCurrency, currency, bank);
			if (borrowerAvailableInCurrency != null)
			{
				item.put("borrowerlimit", borrowerAvailableInCurrency);
				limitWithPend = min(limitWithPend, borrowerAvailableInCurrency);
			}
			final NodeList currencyLimits = selectNodes(document, "/facility/borrower/currencyLimit[currency = '" + currency + "']");
			if (currencyLimits.getLength() > 0)
			{
				final BigDecimal currencyAvailable = toAmount(Utils.extractXmlTagValueFromXPath(currencyLimits.item(0), "availableForCurrency"));
				if (currencyAvailable != null)
				{
					item.put("borrowerCcylimit", currencyAvailable);
					limitWithPend = min(limitWithPend, currencyAvailable);
				}
				final String fxRate = StringUtils.trim(Utils.extractXmlTagValueFromXPath(currencyLimits.item(0), "limitFXRate"));
				if (StringUtils.isNotEmpty(fxRate))
				{
					item.put("limitFXRate", fxRate);
				}
			}
			final JSONArray riskTypes = new JSONArray();
			for (final Map.Entry<String, BigDecimal> riskType : riskTypeAvailable.entrySet())
			{
				riskTypes.put(riskType.getKey());
				final BigDecimal available = convert(riskType.getValue(), facilityCurrency, currency, bank);
				if (available != null)
				{
					item.put(riskType.getKey(), available);
					if (swingline)
					{
						item.put("swinglineLimit", available.toPlainString());
						item.put("sublimitRisklimit", available);
						limitWithPend = min(limitWithPend, available);
					}
				}
			}
			item.put("riskType", riskTypes);
			item.put("limitWithPend", limitWithPend == null ? BigDecimal.ZERO : limitWithPend);
			items.put(item);
		}
		final JSONObject data = new JSONObject();
		if (items.length() > 0)
		{
			data.put("items", items);
		}
		final JSONObject result = new JSONObject();
		result.put("data", data);
		return result.toString();
	}

	/**
	 * Sorts borrowers by what the back office lets them draw: under "LOANS" those with a facility
	 * that allows drawdowns, under "SWNG" those with a facility on which a swingline can be drawn.
	 *
	 * @param boBorrowerIds the back-office borrower ids, separated by commas
	 * @return the two sets of borrower ids
	 * @throws GTPException when the loan service cannot be read
	 */
	public static HashMap<String, Set<String>> getListOfSwinglineUserFromBO(String boBorrowerIds) throws GTPException
	{
		final HashMap<String, Set<String>> borrowers = new HashMap<String, Set<String>>();
		borrowers.put(LOANS_KEY, new LinkedHashSet<String>());
		borrowers.put(SWINGLINE_RISK_TYPE, new LinkedHashSet<String>());
		if (StringUtils.isBlank(boBorrowerIds))
		{
			return borrowers;
		}
		for (final String id : boBorrowerIds.split(","))
		{
			final String borrowerId = id.trim();
			if (borrowerId.length() == 0)
			{
				continue;
			}
			final Document document = parseResponse(LoanBrokerService.getInstance().getBorrowerFacilities(borrowerId));
			if (document == null)
			{
				continue;
			}
			final NodeList facilities = selectNodes(document, "/borrowers/borrower/deal/facility");
			for (int i = 0; i < facilities.getLength(); i++)
			{
				final int eligibility = getFacilityEligibiltyForInitiation(facilities.item(i));
				if (eligibility != 1)
				{
					borrowers.get(LOANS_KEY).add(borrowerId);
				}
				if (isSwinglineFacility(facilities.item(i)))
				{
					borrowers.get(SWINGLINE_RISK_TYPE).add(borrowerId);
				}
			}
		}
		return borrowers;
	}

	/**
	 * The interest cycles of a loan still to be paid, in the back office's order: cycle start date
	 * (dd/MM/yyyy) to interest due amount, from the elements that hold cycleStartDate and
	 * interestDueAmt in its interest cycle details.
	 *
	 * @param loanAlias the back-office alias of the loan
	 * @return the cycles, empty when there is none
	 * @throws GTPException when the back office cannot be read
	 */
	public static LinkedHashMap<String, String> getLoanInterestPaymentCycles(String loanAlias) throws GTPException
	{
		final LinkedHashMap<String, String> cycles = new LinkedHashMap<String, String>();
		final String response = LoanBrokerService.getInstance().getLoanIntrestCycleDetails(loanAlias);
		final Document document = parseResponse(StringUtils.isBlank(response) ? null : "<cycles>" + Utils.cutXMLHeader(response) + "</cycles>");
		if (document == null)
		{
			return cycles;
		}
		final NodeList nodes = selectNodes(document, "//*[cycleStartDate and interestDueAmt]");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			final String startDate = StringUtils.trim(Utils.extractXmlTagValueFromXPath(nodes.item(i), "cycleStartDate"));
			final BigDecimal due = toAmount(Utils.extractXmlTagValueFromXPath(nodes.item(i), "interestDueAmt"));
			if (StringUtils.isEmpty(startDate) || due == null || due.signum() == 0)
			{
				continue;
			}
			String portalDate = startDate;
			try
			{
				portalDate = new SimpleDateFormat("dd/MM/yyyy").format(LoanIQAdapter.parseDate(startDate));
			}
			catch (final ParseException e)
			{
				// already in the portal format
			}
			cycles.put(portalDate, due.toPlainString());
		}
		return cycles;
	}

	/**
	 * Copies the records of a back-office list into grid items: each element matched by the
	 * path becomes an item whose keys are the names of its child elements.
	 */
	private static JSONArray toItems(String xml, String recordPath) throws GTPException
	{
		final JSONArray items = new JSONArray();
		final Document document = parseResponse(StringUtils.isBlank(xml) ? null : "<list>" + Utils.cutXMLHeader(xml) + "</list>");
		if (document == null)
		{
			return items;
		}
		final NodeList records = selectNodes(document, recordPath);
		for (int i = 0; i < records.getLength(); i++)
		{
			final JSONObject item = new JSONObject();
			final NodeList children = records.item(i).getChildNodes();
			for (int j = 0; j < children.getLength(); j++)
			{
				if (children.item(j).getNodeType() == Node.ELEMENT_NODE)
				{
					item.put(children.item(j).getNodeName(), StringUtils.trimToEmpty(children.item(j).getTextContent()));
				}
			}
			items.put(item);
		}
		return items;
	}

	/**
	 * The actual activities of a loan for the activities grid: one item per activity element of
	 * the back office's answer, keyed by its child elements (releaseDate, effectiveDate,
	 * description, globalAmount, globalCapital, globalInterest, globalPrincipal,
	 * transactionDescription).
	 *
	 * @param loanAlias the back-office alias of the loan
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the back office cannot be read
	 */
	public static JSONArray getActualActivitiesJSON(String loanAlias, RunData data) throws GTPException
	{
		return toItems(LoanBrokerService.getInstance().getActualActivityListByLoan(loanAlias), "//activity");
	}

	/**
	 * The bills of the borrowers of a request (parameter "custrefid", else every loan reference
	 * of the user) for the bills grid: one item per bill element, keyed by its child elements
	 * (bill_id, bill_date, bill_dueDate, curr_code, total_amount).
	 *
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the back office cannot be read
	 */
	public static JSONArray getBillsListJSON(RunData data) throws GTPException
	{
		final JSONArray items = new JSONArray();
		for (final String custRef : getRequestedBorrowers(data))
		{
			final JSONArray bills = toItems(LoanBrokerService.getInstance().getBillsListByBorrower(getBOBorrowerId(custRef)), "//bill");
			for (int i = 0; i < bills.length(); i++)
			{
				items.put(bills.get(i));
			}
		}
		return items;
	}

	/**
	 * The tracked documents of the borrowers of a request for the document grid: one item per
	 * document element, keyed by its child elements (document_id, document_type, document_date,
	 * due_date, customer, deal), kept when they match the search: document_type and deal (parts
	 * of the values, any case) and the due date range due_dateFROM to due_dateTO (user's format).
	 *
	 * @param data the request
	 * @return the items
	 * @throws GTPException when the back office cannot be read
	 */
	public static JSONArray getDocTrackListJSON(RunData data) throws GTPException
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String type = StringUtils.trimToEmpty(data.getParameters().getString("document_type")).toLowerCase(Locale.ENGLISH);
		final String deal = StringUtils.trimToEmpty(data.getParameters().getString("deal")).toLowerCase(Locale.ENGLISH);
		final String from = toAPIDate(StringUtils.trimToNull(data.getParameters().getString("due_dateFROM")), language);
		final String to = StringUtils.isBlank(data.getParameters().getString("due_dateTO")) ? null
				: toAPIDate(data.getParameters().getString("due_dateTO"), language);
		final boolean fromGiven = StringUtils.isNotBlank(data.getParameters().getString("due_dateFROM"));
		final JSONArray items = new JSONArray();
		for (final String custRef : getRequestedBorrowers(data))
		{
			final JSONArray documents = toItems(LoanBrokerService.getInstance().getDocumentListByBorrower(getBOBorrowerId(custRef)),
					"//document");
			for (int i = 0; i < documents.length(); i++)
			{
				final JSONObject document = documents.getJSONObject(i);
				if (!document.optString("document_type").toLowerCase(Locale.ENGLISH).contains(type)
						|| !document.optString("deal").toLowerCase(Locale.ENGLISH).contains(deal))
				{
					continue;
				}
				final String dueDate = StringUtils.isBlank(document.optString("due_date")) ? null
						: toAPIDate(document.optString("due_date"), language);
				if ((fromGiven && (dueDate == null || dueDate.compareTo(from) < 0)) || (to != null && (dueDate == null || dueDate.compareTo(to) > 0)))
				{
					continue;
				}
				// the document column (formatted as HTML) links a tracked document to the document tracking form of
				// SecureEmailScreen (sub product DT)
				final String documentId = document.optString("document_id");
				document.put("document_id", "<a href='" + EngineContext.getContextPath() + EngineContext.getServletPath()
						+ "/screen/SecureEmailScreen?option=DT&amp;tnxtype=01&amp;doc_track_id=" + urlEncode(documentId)
						+ "&amp;borrowerid=" + urlEncode(custRef) + "'>" + StringEscapeUtils.escapeHtml(documentId) + "</a>");
				items.put(document);
			}
		}
		return items;
	}
}
