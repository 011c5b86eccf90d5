/*
 * Static helpers for fees-and-billing invoices. The two-argument-plus form of getInvoiceDetails
 * first loads the invoice row by reference through the one-argument form. It then builds an XML
 * invoice record, either from the bank invoice service (when the validation flag is set) or from
 * the loaded row via getInvoiceDetailsFromDB. It reads that record to return a localized message,
 * or to fill empty fields of a fund transfer file. Two separate helpers look up an invoice-payment
 * credit account from parameter P048 and count fund transfers linked to an invoice under the
 * configured statuses. No mutable state is shared; every call opens and closes its own resources.
 */
package com.oblatro.portal.product.fb.common;

import com.oblatro.portal.cash.product.fb.common.FeesAndBilling;
import com.oblatro.portal.cash.product.fb.common.InvoiceRequest;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.boreference.GTPBOReferenceService;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodes;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.feesandbilling.services.BankInvoiceBrokerService;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeesAndBillingUtils {
	private static final Logger LOG = LoggerFactory.getLogger(FeesAndBillingUtils.class);
	
	/**
	 * Reads every column for one invoice reference; getInvoiceDetails(refId) picks the columns it
	 * needs by name.
	 */
	private static final String SQL_SELECT_FEESANDBILLING_BY_REFERENCE_ID = 
		" SELECT *"
		+"	FROM GTP_PRODUCT_FB WHERE REF_ID = ? ";
	
	/**
	 * Counts FT transactions whose REF_ID appears as a child of the invoice in the cross-reference
	 * table; getFtCountForInvoice appends its status filter after this text, so the string must
	 * keep a single bind parameter.
	 */
	private static final String SQL_SELECT_FT_COUNT_FOR_INVOICE_BY_REFERENCE_ID = 
		"SELECT COUNT(*) as FT_COUNT from GTP_PRODUCT_FT_TNX where REF_ID IN (select CHILD_REF_ID from GTP_PRODUCT_CROSS_REF_TNX where REF_ID = ?)";
	
	/**
	 * Passed to every AmountField built in getInvoiceDetails(refId).
	 */
	private static final String FB_CUR_CODE = "fb_cur_code";
	/**
	 * Name under which the invoice XML field is registered in the fund transfer file's
	 * presentation fields.
	 */
	public static final String INVOICE_DETAILS = "invoice_details"; 
	private static final String INTERFACE_INVOICE_DETAILS = "syncinvoicedetails";
	/**
	 * Tag texts used to splice extra elements into the bank service response; the applicant
	 * reference closing tag is the anchor for the first insert.
	 */
	private static final String APPL_REF_DESC_START_TAG = "<applicant_reference_desc>";
	private static final String APPL_REF_DESC_CLOSE_TAG = "</applicant_reference_desc>";
	private static final String APPL_REF_START_TAG = "<applicant_reference>";
	private static final String APPL_REF_CLOSE_TAG = "</applicant_reference>";
	
	/**
	 * Entity and bank tags are inserted after the applicant reference element, with the
	 * description in between.
	 */
	private static final String ENTITY_START_TAG = "<entity>";
	private static final String ENTITY_CLOSE_TAG = "</entity>";
	private static final String BANK_ABBV_NAME_START_TAG = "<bank_abbv_name>";
	private static final String BANK_ABBV_NAME_END_TAG = "</bank_abbv_name>";
	
		
	/**
	 * Looks up parameter P048 for company "*" and branch "00001", keyed by the bank abbreviated
	 * name when one is given. It returns an empty Counterparty, never null, when nothing matches
	 * or the lookup fails.
	 */
	public static Counterparty getCreditAccount(final String bankAbbvName)
	{
		Counterparty creditAccount = new Counterparty();
		List paramDataList;
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P048");
		keys.setCompany_id("*");
		keys.setBrch_code("00001");
		// With no bank name, KEY_1 is left out and the best match relies on the fixed keys alone.
		if(StringUtils.isEmpty(bankAbbvName)) {
			LOG.info("No bank Abbreviated name specified");
		} else {
			keys.addKey("KEY_1", bankAbbvName);
		}
		try { 	
			paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
			// Only the first returned parameter set is read: DATA_1 becomes the account number and
			// DATA_2 the currency, and both are set only if DATA_1 is non-empty.
			if (!paramDataList.isEmpty()) 
			{
				ParameterData paramData = (ParameterData) paramDataList.get(0);
				if(StringUtils.isNotEmpty(paramData.getData("DATA_1"))){
					creditAccount.getCounterparty_act_no().setValue(paramData.getData("DATA_1"));
					creditAccount.getCounterparty_cur_code().setValue(paramData.getData("DATA_2"));
				}
			}
		}
		catch (GTPException e) {
			LOG.error("Error during retrieval of Credit account for invoice payment", e);
		}
		return creditAccount;

	}

	/**
	 * Retrieves fees and billing record for a particular fees and billing reference id
	 * 
	 * @param refId
	 * @return FeesAndBilling object
	 */
	public static FeesAndBilling getInvoiceDetails(final String refId) 
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		AmountField amt;
		DateField date;
		CodeField code;

		// If no row matches, this object is returned with its default fields.
		FeesAndBilling invoiceDetails = new FeesAndBilling();
		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(SQL_SELECT_FEESANDBILLING_BY_REFERENCE_ID);
			StringField field;
			stmt.setString(1, refId);
			rset = stmt.executeQuery();	
			
			// Every row is copied into the same object, so with several rows for one reference the
			// last one wins.
			while (rset.next()) {
			
				//Main Details of invoice
				
				// Applicant Reference.
				field = new StringField(65);
			    field.setValue(rset.getString("APPLICANT_REFERENCE"));
			    invoiceDetails.setApplicant_reference(field);
			    
			    // Invoice Reference
			    field = new StringField(65);
			    field.setValue(rset.getString("BO_REF_ID"));
			    invoiceDetails.setBo_ref_id(field);
			    
			 // Entity
			    field = new StringField(65);
			    field.setValue(rset.getString("ENTITY"));
			    invoiceDetails.setEntity(field);
			    
			 // Payment Status
			    field = new StringField(65);
			    field.setValue(rset.getString("PAYMENT_STATUS"));
			    invoiceDetails.setPayment_status(field);
			    
			 // Status
			    field = new StringField(65);
			    field.setValue(rset.getString("STATUS"));
			    invoiceDetails.setStatus(field);
			    
			 // Currency and invoice amounts
			    invoiceDetails.setFb_cur_code(new CurrencyField(rset.getString("FB_CUR_CODE")));
        	    
			    amt = new AmountField(FB_CUR_CODE);
			    // new BigDecimal fails on a null or non-numeric column; the generic catch below
			    // then returns the object filled only up to that point.
			    amt.setValue(new BigDecimal(rset.getString("INV_AMT")));
			    invoiceDetails.setInv_amt(amt);
			    
			    amt = new AmountField(FB_CUR_CODE);
			    amt.setValue(new BigDecimal(rset.getString("RECD_AMT")));
			    invoiceDetails.setRecd_amt(amt);
			    
			    amt = new AmountField(FB_CUR_CODE);
			    amt.setValue(new BigDecimal(rset.getString("INV_TAX_AMT")));
			    invoiceDetails.setInv_tax_amt(amt);
			    
			    amt = new AmountField(FB_CUR_CODE);
			    amt.setValue(new BigDecimal(rset.getString("FB_AMT")));
			    invoiceDetails.setFb_amt(amt);
			    
			    amt = new AmountField(FB_CUR_CODE);
			    amt.setValue(new BigDecimal(rset.getString("DUE_AMT")));
			    invoiceDetails.setDue_amt(amt);
			    
			    amt = new AmountField(FB_CUR_CODE);
			    amt.setValue(new BigDecimal(rset.getString("PREV_DUE_AMT")));
			    invoiceDetails.setPrev_due_amt(amt);
			    
			    date = new DateField(rset.getTimestamp("APPL_DATE"));
			    invoiceDetails.setAppl_date(date);
	        
			    date = new DateField(rset.getTimestamp("INV_DUE_DATE"));
	        	invoiceDetails.setInv_due_date(date); 
			
				code = new CodeField(rset.getString("PROD_STAT_CODE"));
	        	invoiceDetails.setProd_stat_code(code); 	
			}
		} catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		} catch (Exception e) {
			LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			// Runs on success and on every caught failure, releasing the pooled connection.
			Utils.closeResources(con, stmt, rset);
		}
		
		return invoiceDetails;
	}
	
	public static ElementContainer getInvoiceDetails(final String refId, final RunData data, final String language, final FundTransferFile ftFile) throws GTPException 
	{	
		FeesAndBilling invoiceDetails = new FeesAndBilling();
		// Loads the stored invoice; the applicant reference and BO reference read below come from
		// this row.
		invoiceDetails = getInvoiceDetails(refId);
		// The BO borrower reference is derived from the applicant reference with product type "FB"
		// and sent in the service request.
		final String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(invoiceDetails.getApplicant_reference().toString(), "FB");
		final String invoiceReference = invoiceDetails.getBo_ref_id().toString();

		final InvoiceRequest invoiceRequest = new InvoiceRequest();
		invoiceRequest.setInvRefNo(invoiceReference);
		invoiceRequest.setBoBorrowerReference(boBorrowerReference);

		String result = null;
		String custDesc = GTPSecurityCheck.getCustomerDescByReference(data,invoiceDetails.getApplicant_reference().toString());
		GTPBOReferenceService custRef = new GTPBOReferenceService();
		String bankAbbvName = null;
		try {
			// The second element of the company info is taken as the bank abbreviated name; any
			// failure here, including a shorter array, is rethrown as GTPException.
			String [] custInfo = custRef.retrieveCompanyInfosFrom(invoiceDetails.getApplicant_reference().toString());
			bankAbbvName = custInfo[1];
		} catch (Exception e) {
			throw new GTPException(e.getMessage(), e);
		}
		// The flag chooses the live bank invoice service; otherwise the XML record is built from
		// the stored row.
		if(DefaultResourceProvider.INVOICE_PAYMENT_SERVICE_VALIDATION)
		{
			result = BankInvoiceBrokerService.getInstance().getInvoiceDetails(invoiceRequest);
			if(!StringUtils.isEmpty(result)) {
				StringBuilder resultBuilder = new StringBuilder(result);
				String status = APPL_REF_CLOSE_TAG;
				String ent = new StringBuilder(ENTITY_START_TAG).append(invoiceDetails.getEntity().toString()).append(ENTITY_CLOSE_TAG).toString();
				String bank = new StringBuilder(BANK_ABBV_NAME_START_TAG).append(bankAbbvName).append(BANK_ABBV_NAME_END_TAG).toString();
				String applicantRefDesc = new StringBuilder(APPL_REF_DESC_START_TAG).append(custDesc).append(APPL_REF_DESC_CLOSE_TAG).toString();
				// Splices three elements after the first applicant reference closing tag, each
				// placed after the one before. For example,
				// "<applicant_reference>R</applicant_reference><status>A</status>" becomes
				// "...</applicant_reference><entity>E</entity><applicant_reference_desc>D</applicant_reference_desc><bank_abbv_name>B</bank_abbv_name><status>A</status>".
				int index = resultBuilder.indexOf(status);
				
				resultBuilder.insert(index + status.length(), ent); 
				resultBuilder.insert(resultBuilder.indexOf(ENTITY_CLOSE_TAG) + ENTITY_CLOSE_TAG.length(), applicantRefDesc);
				resultBuilder.insert(resultBuilder.indexOf(APPL_REF_DESC_CLOSE_TAG)+APPL_REF_DESC_CLOSE_TAG.length(), bank);
				result = resultBuilder.toString();
				// The enriched XML and the stored invoice object are handed to the
				// "syncinvoicedetails" interface before the status checks below.
				final SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();				
				Map invoiceObjectMap = new HashMap();
				invoiceObjectMap.put("invoiceDBObject", invoiceDetails);
				service.invoiceProcess(INTERFACE_INVOICE_DETAILS, invoiceObjectMap, result);
			}
		}
		else
		{
			result = getInvoiceDetailsFromDB(invoiceDetails, bankAbbvName, data);	
		}
		
		// An empty result can only come from the service path, because the stored-row path always
		// writes tags; it yields the connection problem message.
		if(StringUtils.isEmpty(result))
		{
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "BANK_INVOICE_CONNECTION_PROBLEM")));
		}
		else if(StringUtils.isEmpty(result) || !"A".equalsIgnoreCase(Utils.extractXmlTagValue(result, "status")))
		{
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "BANK_INVOICE_PAYMENT_STATUS_INACTIVE")));
		}
		else
		{
			// Holds the inner content of fb_tnx_record, which is attached to the fund transfer
			// only for unpaid invoices.
			final XMLTextField bankInvoiceField = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			bankInvoiceField.setValue(Utils.extractXmlTagValue(result, "fb_tnx_record"));
			// A "Paid" invoice (any case) yields the paid message and leaves the fund transfer
			// file unchanged.
			if("Paid".equalsIgnoreCase(Utils.extractXmlTagValue(result, "payment_status")))
			{
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "BANK_INVOICE_PAYMENT_STATUS_PAID"))); 
			}
			else
			{
				// Unpaid branch: registers the invoice XML and fills only those transfer fields
				// that are still empty, keeping values already entered. Returning null means no
				// message, so callers must treat null as the success case.
				bankInvoiceField.setName(INVOICE_DETAILS);
				ftFile.getPresentationFields().addField(INVOICE_DETAILS, bankInvoiceField);
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getFt_cur_code().getStringValue()))
			    {
					ftFile.getFundTransfer().getFt_cur_code().setValue(Utils.extractXmlTagValue(result, "fb_cur_code"));
			    }
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getFt_amt().getStringValue()))
			    {
					// The transfer amount defaults to the invoice due amount, parsed according to
					// the given language.
					ftFile.getFundTransfer().getFt_amt().setValue(Utils.extractXmlTagValue(result, "due_amt"), language);
			    }
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getEntity().getStringValue()))
			    {
					ftFile.getFundTransfer().getEntity().setValue(invoiceDetails.getEntity().toString());
			    }
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getIss_date().getStringValue()))
			    {
					// The issue date is filled from the invoice due date.
					ftFile.getFundTransfer().getIss_date().setValue(Utils.extractXmlTagValue(result, "inv_due_date"), language);
			    }
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getCust_ref_id().getStringValue()))
			    {
					// The customer reference is filled with the BO invoice reference.
					ftFile.getFundTransfer().getCust_ref_id().setValue(invoiceDetails.getBo_ref_id().getValue());
			    }
				return null;
			}
		}
	}
	
	/**
	 * Builds an fb_tnx_record XML string from a loaded invoice, using the tag names the caller
	 * reads (status, payment_status, fb_cur_code, due_amt, inv_due_date).
	 */
	public static String getInvoiceDetailsFromDB(final FeesAndBilling fb, final String bankAbbvName, final RunData data)
	{
		StringBuilder xmlBuffer = new StringBuilder();
		String custDesc = GTPSecurityCheck.getCustomerDescByReference(data,fb.getApplicant_reference().getStringValue());
		xmlBuffer.append("<fb_tnx_record>");
		
		xmlBuffer.append("<bo_ref_id>").append(fb.getBo_ref_id().getStringValue()).append("</bo_ref_id>");
		xmlBuffer.append("<fb_cur_code>").append(fb.getFb_cur_code().getStringValue()).append("</fb_cur_code>");
		
		// Amounts are formatted for the invoice currency; a conversion failure is logged and the
		// remaining amount tags of this block are not written.
		try
		{
			xmlBuffer.append("<inv_amt>").append(ConvertTools.bigDecimalToAmountString(fb.getInv_amt().getValue(), fb.getFb_cur_code().getStringValue())).append("</inv_amt>");
			xmlBuffer.append("<prev_due_amt>").append(ConvertTools.bigDecimalToAmountString(fb.getPrev_due_amt().getValue(), fb.getFb_cur_code().getStringValue())).append("</prev_due_amt>");
			xmlBuffer.append("<recd_amt>").append(ConvertTools.bigDecimalToAmountString(fb.getRecd_amt().getValue(), fb.getFb_cur_code().getStringValue())).append("</recd_amt>");
			xmlBuffer.append("<due_amt>").append(ConvertTools.bigDecimalToAmountString(fb.getDue_amt().getValue(), fb.getFb_cur_code().getStringValue())).append("</due_amt>");
		}
		catch (final Exception e)
		{
			LOG.error("Error while converting amount", e);
		}
		
		xmlBuffer.append("<entity>").append(fb.getEntity().getStringValue()).append("</entity>");
		xmlBuffer.append("<bank_abbv_name>").append(bankAbbvName).append("</bank_abbv_name>");
		xmlBuffer.append("<applicant_reference>").append(fb.getApplicant_reference().getStringValue()).append("</applicant_reference>");
		xmlBuffer.append("<applicant_reference_desc>").append(custDesc).append("</applicant_reference_desc>");
		// Both dates use the pattern dd/MM/yyyy, so day and month are zero-padded to two digits
		// and the year has four.
		Date date = new Date(fb.getAppl_date().getValue().getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		xmlBuffer.append("<appl_date>").append(sdf.format(date)).append("</appl_date>");
		date = new Date(fb.getInv_due_date().getValue().getTime());
		xmlBuffer.append("<inv_due_date>").append(sdf.format(date)).append("</inv_due_date>");
		xmlBuffer.append("<status>").append(fb.getStatus().getStringValue()).append("</status>");
		xmlBuffer.append("<payment_status>").append(fb.getPayment_status().getStringValue()).append("</payment_status>");
		xmlBuffer.append("</fb_tnx_record>");
		return xmlBuffer.toString();
	}

	/**
	 * Prevents instantiation; all members are static.
	 */
	private FeesAndBillingUtils()
	{
		
	}
	
	/**
	 * Returns how many fund transfers linked to the invoice have one of the configured statuses,
	 * or 0 when none match or any step fails.
	 */
	public static int getFtCountForInvoice(final String refId) 
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int ftCount = 0;
		// When this list is empty, no status filter is added and every linked transfer is counted.
		final List<String> statuses = DefaultResourceProvider.INVOICE_PAYMENT_STATUSES;
		int count = 0;
		try {
			con = PoolBrokerService.getConnection();
			final StringBuilder query = new StringBuilder(SQL_SELECT_FT_COUNT_FOR_INVOICE_BY_REFERENCE_ID);
			// Builds " AND (TNX_STAT_CODE='x' OR TNX_STAT_CODE='y')". Each code comes from the
			// BusinessCodes static field named "N004_" plus the uppercased status, so a status
			// "abc" reads field N004_ABC. An unknown name throws, which the generic catch turns
			// into a result of 0.
			if(!statuses.isEmpty()){
				query.append(" AND ("); 
				for(String status : statuses){
				query.append("TNX_STAT_CODE='").append(BusinessCodes.class.getDeclaredField("N004_".concat(status.toUpperCase())).get(null)).append("'");
				// The running count stops an " OR " from following the last status.
				count++;
					if(count!=statuses.size()){
					query.append(" OR ");
					}
				}
				query.append(")");
			}	
			stmt = con.prepareStatement(query.toString());
			// The only bind parameter is the invoice reference inside the subquery; status codes
			// are written into the SQL text.
			stmt.setString(1, refId);
			rset = stmt.executeQuery();	
			// COUNT(*) returns one row, so only the first row is read.
			if (rset.next()) {
				ftCount = rset.getInt("FT_COUNT");
			}
		} catch (final SQLException sqlE) {
			LOG.error("Error occured while executing the sql query: ", sqlE);
		} catch (final Exception e) {
			LOG.error("Unable to retrieve FT count for the Invoice", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return ftCount;
	}
	
}
