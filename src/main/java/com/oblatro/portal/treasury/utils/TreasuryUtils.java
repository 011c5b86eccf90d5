/*
 * Static helpers that connect portal FX, TD and fund-transfer transaction files to the treasury
 * processing services. The accept, split and takedown methods build a Quote or QuoteDeposit from a
 * file and submit it through TreasuryProcessingServiceFactory. They then copy back-office ids,
 * amounts and the response's additional fields back onto the file, and add an action-required code
 * "80" plus a cross reference when standing instructions come back. Customer references are
 * formatted as the bank's treasury branch reference, a slash, then the back-office customer
 * reference. Other helpers check branch references against code type C027 or render them as XML,
 * look up a single tnx id in a product's transaction table, and refresh FX/TD files and an
 * optional father file from a get call. The class holds no state beyond constants.
 */
package com.oblatro.portal.treasury.utils;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException.ERROR_CODE;
import com.oblatro.portal.treasury.product.ft.common.FundTransferFile;
import com.oblatro.portal.treasury.services.FX.FXProcessingService;
import com.oblatro.portal.treasury.services.TD.TDProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory.SERVICETYPE;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic utils for Treasury module
 *
 */
@SuppressWarnings("serial")
public class TreasuryUtils{

	    /** Logger. */
	    private static final Logger  LOG = LoggerFactory.getLogger(TreasuryUtils.class);
	
	  
	    /** XML tag names and additional field names. */
	    private static final String  ELEMENT_TREASURY_BRANCH_REFERENCES         = "treasury_branch_references";
	    /**
	     * Tag names for the XML built by getTreasuryBranchReferencesXML: one root element that
	     * wraps one branch_reference per code entry, each holding a branch_code and a branch_name.
	     */
	    private static final String  ELEMENT_BRANCH_REFERENCE                   = "branch_reference";
	    private static final String  ELEMENT_BRANCH_NAME                        = "branch_name";
	    private static final String  ELEMENT_BRANCH_CODE                        = "branch_code";
	    /**
	     * Keys looked for in a quote response's merged additional fields by
	     * extractAdditionalFieldsFromQuote; each recognised key is copied onto the product through
	     * its own setter.
	     */
	    private static final String  REQUEST_TYPE								= "request_type";
		private static final String  BRANCH								        = "br";
		private static final String  PRODUCT_ID								    = "prid";
		private static final String  PRODUCT_CODE								= "prodcode";
		private static final String  PRODUCT_TYPE								= "prodtype";
		private static final String  CTRPS								        = "ctrps";
		/**
		 * Stored as bo_tnx_id when the accept response or the FT data carries no back-office tnx
		 * id, so the field is never left empty on those paths.
		 */
		private static final String  ZERO								        = "0";
		/**
		 * Names of the additional fields that updateAcceptFileFromFTData adds to the product or
		 * transaction product.
		 */
		private static final String  REC_ID										= "rec_id";
		private static final String  PAYMENT_DEAL_NO							= "payment_deal_no";
		private static final String  XFER_DEAL_NO								= "xfer_deal_no";
		private static final String  FX_DEAL_NO									= "fx_deal_no";
		private static final String  TRADE_ID									= "trade_id";  
	
	    
	    /**
	     * Perform accept based on quote response
	     * @param fxFile
	     * @param language
	     * @return
	     * @throws TreasuryException 
	     */
		public static GTPAuthorisation acceptQuote(ForeignExchangeFile fxFile, String language) throws TreasuryException {
			
		// Builds the quote from the trade id, the formatted customer reference, the sub product
		// code as type, the optional rec id and the counter currency. The reference comes from the
		// TransactionProductFile overload, which returns null on a GTPException, and the quote is
		// still submitted in that case.
		Quote quote = new Quote();
		quote.setTradeId(fxFile.getForeignExchange().getTrade_id().getValue());
		quote.setApplicantReference(getFormattedCustomerReference(fxFile));

		quote.setType(fxFile.getForeignExchange().getSub_product_code().getValue());
		
    	BulkField recId = fxFile.getForeignExchange().getRec_id();
    	if (recId!=null) {
    		quote.setRecId(recId.getStringValue());
    	}
    	
    	quote.setCounterCurrency(fxFile.getForeignExchange().getCounter_cur_code().getValue());
    	// The back-office ids and amounts written below are read from the submitted quote object,
    	// not from response. They therefore carry whatever accept left on that object, while the
    	// additional fields, standing instructions and status come from response.
    	Quote response = (Quote)TreasuryProcessingServiceFactory.getService(SERVICETYPE.FX).accept(quote);
    	
    	fxFile.getForeignExchange().getBo_ref_id().setValue(quote.getBoRefId());
    	// A null or empty back-office tnx id is stored as "0".
    	if (quote.getBoTnxId()!=null && !quote.getBoTnxId().equalsIgnoreCase("")){
    		fxFile.getForeignExchange().getBo_tnx_id().setValue(quote.getBoTnxId());
    	} else {
			fxFile.getForeignExchange().getBo_tnx_id().setValue(ZERO);
		}
		fxFile.getForeignExchange().getTnx_amt().setValue(quote.getAmount());
		fxFile.getForeignExchange().getTnx_counter_amt().setValue(quote.getCounterAmount());
		// The transaction value date is copied from the product's own value date, not from the
		// quote.
		fxFile.getForeignExchange().getTnx_val_date().setValue(fxFile.getForeignExchange().getValue_date().getValue());
		
		
		extractAdditionalFieldsFromQuote(fxFile.getForeignExchange(), response);
			
    	// With standing instructions, the file is marked with action-required code "80" and gets a
    	// type "01" cross reference. Both its parent and child ref id and product code point to
    	// this same file.
    	if (response.hasStandingInstructions()) {
    		fxFile.getForeignExchange().getAction_req_code().setValue("80");
    		CrossReference crossRef = new CrossReference();
    		crossRef.getBrch_code().setValue(fxFile.getForeignExchange().getBrch_code().getValue());
    		crossRef.getRef_id().setValue(fxFile.getRef_id().getValue());
    		crossRef.getTnx_id().setValue(fxFile.getTnx_id().getValue());
    		crossRef.getProduct_code().setValue(fxFile.getProduct_code().getValue());
    		crossRef.getChild_ref_id().setValue(fxFile.getRef_id().getValue());
    		crossRef.getChild_product_code().setValue(fxFile.getProduct_code().getValue());
    		crossRef.getType_code().setValue("01");
    		fxFile.getCrossReferences().add(crossRef);
    	}
    	
    	
    	// Only status 2 yields an accepted authorisation ("A"). Every other status, including any
    	// error status, yields "D".
    	if (2==response.getStatus()) {
    		return new GTPAuthorisation(true,"A"); // Accepted
    	} else {
    		return new GTPAuthorisation(false,"D"); // Rejected
    	}
	
	}
		
		
		  /**
	     * Build StringField with parameters provided. In case of additional fields
	     * owner can be specify
	     * 
	     * @param fieldName
	     * @param filedLength
	     * @param fieldValue
	     * @param owner
	     * @return
	     */
	    public static StringField buildStringField(final String fieldName,
	           final int filedLength, final String fieldValue, final BulkObject owner) {
	        // Setting the owner ties the field to its BulkObject, so
	        // extractAdditionalFieldsFromQuote can attach additional fields directly to the
	        // product.
	        final StringField field = new StringField(filedLength);
	        field.setName(fieldName);
	        field.setOwner(owner);
	        field.setValue(fieldValue);
	        return field;
	    }
	    

		
		/**
		 * Create the takedown quote based on the fx file and the takedown
		 * input fields
		 * 
		 * @param fxFile
		 * @param language
		 * @return
		 */
		public static Quote createTakedownQuote(final ForeignExchangeFile fxFile,
				final String language) {
			// Starts from the quote built by Quote(fxFile), then overrides it with the takedown
			// inputs held in the product's object data. Each input is applied only when its field
			// exists, so absent inputs keep the values the constructor set.
			final Quote quote = new Quote(fxFile);
			quote.setLanguage(language);
			quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(fxFile));
			quote.setType(fxFile.getForeignExchange().getSub_product_code().getValue());
			// Get takedown amount
			BulkField amount = fxFile.getForeignExchange().getObjectData().getField("input_takedown_amt");
			if (amount!=null) {
				// The string is parsed with new BigDecimal. A value such as "1,000.50" with a
				// grouping comma raises NumberFormatException, which this method does not catch.
				quote.setUpdateAmount(new BigDecimal(amount.getStringValue()));
			}
			// The cast requires the product to be a ForeignExchange; any other product type raises
			// ClassCastException.
			String remarks = ((ForeignExchange) fxFile.getForeignExchange()).getRemarks().getValue();
			if (remarks!=null) {
				quote.setRemarks(remarks);
			}
			// Get takedown value date if any
			BulkField valueDate = fxFile.getForeignExchange().getObjectData().getField("input_takedown_value_date");
			if (valueDate != null) {
				// The date text is converted with the language's date format, so the same string
				// can parse differently, or fail, under another language.
				quote.setUpdateValueDate(ConvertTools.stringDateToTimestamp(
						valueDate.getStringValue(), language));
			}
			BulkField valueDateTermCode = fxFile.getForeignExchange()
					.getObjectData().getField("input_takedown_value_code");

			// Update value date term code
			if (valueDateTermCode != null) {
				quote.setUpdateValueDateTermCode(valueDateTermCode
						.getStringValue());
			}
			// Update value date term number
			BulkField valueDateTermNumber = fxFile.getForeignExchange()
					.getObjectData().getField("input_takedown_value_number");
			if (valueDateTermNumber != null) {
				quote.setUpdateValueDateTermNumber(valueDateTermNumber
						.getStringValue());
			}
			// Set bo_ref_id
			quote.setBoRefId(fxFile.getBo_ref_id().getValue());
			// Takedown quotes are sent with sub tnx type code "31"; the FX split uses "34".
			quote.setSubTnxTypeCode("31");
			return quote;
		}

	    /**
	     * Copies the branch and other additional fields of the quote response
	     * onto the product.
	     * 
	     * @param product
	     * @param response
	     */
	    public static void extractAdditionalFieldsFromQuote(final AbstractForeignExchange product,
	    		final CashProductBean response) {
	    	// Master additional fields are put after the plain ones, so the master value wins for
	    	// a key present in both. For example, br=ABC in the additional fields and br=XYZ in
	    	// the master fields leave the product with br XYZ.
	    	HashMap temp = new HashMap();
	    	temp.putAll(response.getAdditionalFields());
	    	temp.putAll(response.getMasterAdditionalFields());
	    	
			Iterator ite = temp.keySet().iterator();
			
			
			// Each recognised key replaces the product's field with a newly built StringField.
			// Lengths are 3 for br, 1 for ctrps and 10 for the others. Unrecognised keys are
			// skipped, and values are cast to String.
			while (ite.hasNext()) {
				String key = (String) ite.next();
				 if (BRANCH.equals(key)) {
			    	product.setBr(buildStringField(BRANCH, 3, (String) temp.get(key), product));
			    } else	
			    if (CTRPS.equals(key)) {
			    	product.setCtrps(buildStringField(CTRPS, 1, (String) temp.get(key),
	         				product));
			    } else		                
			    if (PRODUCT_ID.equals(key)) {
			    	product.setPrid(buildStringField(PRODUCT_ID, 10, (String) temp.get(key),
	         				product));
				} else
				if (PRODUCT_CODE.equals(key)) {
				    	product.setProdcode(buildStringField(PRODUCT_CODE, 10, (String) temp.get(key), product));
				} else
				    	if (PRODUCT_TYPE.equals(key)) {
				    	product.setProdtype(buildStringField(PRODUCT_TYPE, 10, (String) temp.get(key), product));

				} else 
			    if (REQUEST_TYPE.equals(key)) {
			    	product.setRequest_type(buildStringField(REQUEST_TYPE, 10, (String) temp.get(key), product));
				}
			}
	    }
	    
	    /**
	     * Copies the branch and other additional fields of the quote response
	     * onto the product.
	     * 
	     * @param product
	     * @param response
	     */
	    public static void extractAdditionalFieldsFromQuote(final TermDeposit product,
	    		final CashProductBean response) {
	    	// Term-deposit variant of the same merge, with master fields again taking precedence.
	    	// A ctrps key is ignored here because TermDeposit has no matching branch.
	    	HashMap temp = new HashMap();
	    	temp.putAll(response.getAdditionalFields());
	    	temp.putAll(response.getMasterAdditionalFields());
	    	
			Iterator ite = temp.keySet().iterator();
			
			
			while (ite.hasNext()) {
				String key = (String) ite.next();
				 if (BRANCH.equals(key)) {
			    	product.setBr(buildStringField(BRANCH, 3, (String) temp.get(key), product));
			    }
				 else
			    if (PRODUCT_ID.equals(key)) {
			    	product.setPrid(buildStringField(PRODUCT_ID, 10, (String) temp.get(key),
	         				product));
				}
				else
					if (PRODUCT_CODE.equals(key)) {
					    	product.setProdcode(buildStringField(PRODUCT_CODE, 10, (String) temp.get(key), product));
					}
					else
					    	if (PRODUCT_TYPE.equals(key)) {
					    	product.setProdtype(buildStringField(PRODUCT_TYPE, 10, (String) temp.get(key), product));

					}
					else 
			    if (REQUEST_TYPE.equals(key)) {
			    	product.setRequest_type(buildStringField(REQUEST_TYPE, 10, (String) temp.get(key), product));
				}
			}
			  
	  }
		
		/**
	     * Returns the formatted customer reference
	     * 
	     * @param custRef
	     * @param bank name
	     * @return formatted customer reference
	     */
	    public static String getFormattedCustomerReference(final String custRef, final String custAbbvName) {
	        // Produces "branchRef/boCustRef", for example "BR1" and "12345" give "BR1/12345". The
	        // back-office type is always "FX" here. Because every Exception is caught, a failure
	        // at any step, including a missing branch reference, returns null instead of
	        // propagating.
	        String custRefWithBranch = null;
	        try {
	            final String custBORef = BOReferenceBrokerService.getBOTypeCustRef(custRef,"FX");
	            // The bank abbreviation is resolved from the customer reference together with the
	            // given customer abbreviation, and that bank's company record supplies the branch
	            // reference.
	            final String bankAbbvName = BOReferenceBrokerService.getBankNameFromCustRef(custRef,custAbbvName);                                                           
	            final String tresuryBranchReference = TreasuryUtils.getTreasuryBranchReferenceFromBank(bankAbbvName);
	            custRefWithBranch = new StringBuilder(tresuryBranchReference).append(
	                            "/").append(custBORef).toString();
	        } catch (final Exception e) {
	            LOG.error("Error: failed to retrieve applicant reference : ",e);                        
	        }
	        return custRefWithBranch;
	    }
		
	    /**
	     * Returns the formatted customer reference
	     * 
	     * @param data
	     * @return
	     */
	    public static String getFormattedCustomerReference(RunData data) {
			// Starts from the empty string, so on a GTPException this overload returns "" rather
			// than null. The applicant reference request parameter is decrypted before lookup.
			String custRefWithBranch = "";
		try {
			String custRef = Utils
					.decryptApplicantReference(data.getParameters().getString(
							"applicant_reference"));

			String custBORef = BOReferenceBrokerService.getBOTypeCustRef(
					custRef, "FX");
			// The bank is taken straight from the "bank" request parameter, not derived from the
			// customer reference as in the String overload.
			String bankAbbvName = data.getParameters().getString("bank");
			String tresuryBranchReference = getTreasuryBranchReferenceFromBank(bankAbbvName);

			custRefWithBranch = new StringBuilder(tresuryBranchReference)
					.append("/").append(custBORef).toString();
		} catch (final GTPException e) {
			LOG.error("Error: failed to decrypt applicant reference : "
					+ data.getParameters().getString("applicant_reference"), e);
		}
		return custRefWithBranch;
	}
		
		/**
	     * Returns formatted customer reference from actions object
	     * 
	     * @param theFile
	     * @return
	     */
		public static String getFormattedCustomerReference(TransactionProductFile theFile) {
			
			// The product code selects which product cast reads the applicant reference. For any
			// code other than FX or TD, the error is logged but processing continues with a null
			// reference.
			String custRefWithBranch = null;
			String custRef = null;

	        try {
	        	if ("FX".equals(theFile.getProduct_code().getValue())) {
					custRef = ((ForeignExchange)theFile.getProduct()).getApplicant_reference().getValue();
	        	}
	        	else if ("TD".equals(theFile.getProduct_code().getValue())) {
					custRef = ((TermDeposit)theFile.getProduct()).getApplicant_reference().getValue();
				}
	        	else {
					LOG.error("Error: Cannot get formatted  applicant reference for specified Product ");
	        	}
	        	
	        	custRef = Utils.decryptApplicantReference(custRef);
	            final String custBORef = 
	                        BOReferenceBrokerService.getBOTypeCustRef(custRef,theFile.getProduct_code().getValue());
	            // The bank comes from the file's main bank abbreviation.
	            final String bankAbbvName = theFile.getMain_bank().getAbbv_name().getValue();
	            final String tresuryBranchReference = getTreasuryBranchReferenceFromBank(bankAbbvName);
	            
	            custRefWithBranch = new StringBuilder(tresuryBranchReference).append(
	                            "/").append(custBORef).toString();
		}
	        catch (final GTPException e) {
	            // A GTPException leaves custRefWithBranch null, and null is what the caller
	            // receives.
	            LOG.error("Error: failed to decrypt applicant reference : " + custRef,
	            e);                        
		}
		return custRefWithBranch;
	}
		
		
		/**
	     * Retrieve treasuryBranchReference from bank
	     * 
	     * @param bankAbbvName
	     * @return
	     * @throws TreasuryException 
	     */
	    public static String getTreasuryBranchReferenceFromBank(final String bankAbbvName) throws TreasuryException {
	        // Looks up the bank company by abbreviation and returns its treasury branch reference.
	        // A null reference becomes TREASURY_BRANCH_REFERENCE_NOT_FOUND, and company lookup
	        // failures are wrapped as TREASURY_TECHNICAL_ERROR, so callers only see
	        // TreasuryTechnicalException.
	        String treasuryBranchReference = null;
	        try {
	            final GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
	            treasuryBranchReference = bank.getTreasury_branch_reference();
	            if (treasuryBranchReference == null) {
	            	throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_BRANCH_REFERENCE_NOT_FOUND,"Treasury Branch Not found");
	            }
	            return treasuryBranchReference;
	        } catch (final CompanyNotFoundException e) {
	            throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_TECHNICAL_ERROR, e);
	        } catch (final GTPException e) {
	        	throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_TECHNICAL_ERROR, e);
	        }
	    }
	    

	    /**
	     * This method builds the XML of all the Treasury Branch References associated with the C027 code type.
	     * @param data
	     * @return String : XML of the Treasury Branch References
	     * @throws TreasuryTechnicalException 
	     */
		public static String getTreasuryBranchReferencesXML(RunData data) throws TreasuryTechnicalException {
	        // Builds, for example,
	        // <treasury_branch_references><branch_reference><branch_code>X</branch_code><branch_name>Y</branch_name></branch_reference></treasury_branch_references>.
	        // An empty code set yields only the root open and close tags.
	        StringBuilder xmlBuffer = new StringBuilder();
	        ListComparator tmpComparator = null;
	        ListElementSet tmpSet;
	        
	        // Entries are iterated in the order set by this comparator on code_val and long_desc.
	        tmpComparator = new ListComparator("code_val", "long_desc", true);
	       
	        try { 
	        	// Reads code type C027 for company "00001" with wildcard filters, with
	        	// descriptions in the session user's language. The cast requires data.getUser() to
	        	// be a GTPUser.
	        	tmpSet = CodeData.retrieveCodeData(data, "00001", "*", "*", "*", "C027", ((GTPUser)data.getUser()).getLanguage(), tmpComparator);
	       
	        
	            String codeValue = null;
	            String codeDescription = null;
	
	            // add XML structures
	            xmlBuffer.append("<").append(ELEMENT_TREASURY_BRANCH_REFERENCES).append(">");
	            Iterator itr = tmpSet.elements();
	            while (itr.hasNext()) {
	               ListElement element = (ListElement) itr.next();
	               // Missing code or description values fall back to "" rather than null, so no
	               // element is ever written with "null" text.
	               codeValue = (String) element.getData("code_val", "");
	               codeDescription = (String) element.getData("long_desc", "");
	               xmlBuffer.append("<").append(ELEMENT_BRANCH_REFERENCE).append(">");
	               xmlBuffer.append("<").append(ELEMENT_BRANCH_CODE).append(">").append(codeValue);
	               xmlBuffer.append("</").append(ELEMENT_BRANCH_CODE).append(">");
	               xmlBuffer.append("<").append(ELEMENT_BRANCH_NAME).append(">").append(codeDescription);
	               xmlBuffer.append("</").append(ELEMENT_BRANCH_NAME).append(">");
	               xmlBuffer.append("</").append(ELEMENT_BRANCH_REFERENCE).append(">");
	            }
	            xmlBuffer.append("</").append(ELEMENT_TREASURY_BRANCH_REFERENCES).append(">");
	        } catch (GTPException e) {
	        	throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_BRANCH_INITIILIZATION_FAIL, e);
	        }
	
	        return xmlBuffer.toString();
	    }
	    
		 /**
	     * Check if action required file exists for the given reference id
	     * 
	     * @param refId
	     * @return AR file existence
	     * @throws TreasuryTechnicalException 
	     */
	    public static boolean hasActionRequiredPending(final String refId) throws TreasuryTechnicalException{
	         // Thin delegate; the answer comes entirely from TreasuryDAORepository.
	         return TreasuryDAORepository.hasActionRequiredPending(refId);
	    }
	    
	    /**
	     * Thin delegate to the DAO check of the same name.
	     */
	    public static boolean hasActionRequiredPendingForTDTRTD(final String refId) throws TreasuryTechnicalException{
	         return TreasuryDAORepository.hasActionRequiredPendingForTDTRTD(refId);
	    }
	    
	    /**
	     * Thin delegate to the DAO zero-amount check for the reference.
	     */
	    public static boolean hasZeroAmount(final String refId) throws TreasuryTechnicalException{
	         return TreasuryDAORepository.hasZeroAmount(refId);
	    }

	    /**
	     * Set some value to null in file
	     * 
	     */
	     public static void initFileValue(RunData data, TransactionProductFile file)
	     {
	        // Clears the value date and the input, control, release and back-office input/release
	        // stamps. Only ctl_dttm and ctl_user_id are null-checked, so every other getter here
	        // must return a field or a NullPointerException follows.
	        file.getTnx_val_date().setValue(null);
	        file.getInp_dttm().setValue(null);
	        file.getInp_user_id().setValue(null);
	        if (file.getCtl_dttm()!=null)
	        {
	            file.getCtl_dttm().setValue(null);
	        }
	        if(file.getCtl_user_id()!=null)
	        {
	            file.getCtl_user_id().setValue(null);
	        }
	        file.getRelease_dttm().setValue(null);
	        file.getRelease_user_id().setValue(null);
	        file.getBo_inp_dttm().setValue(null);
	        file.getBo_inp_user_id().setValue(null);
	        file.getBo_release_dttm().setValue(null);
	        file.getBo_release_user_id().setValue(null);
	     }
	    
		
	    /**
	     * Method to validate the treasuryBranchReference (code_val) passed in String.
	     * 
	     * @param treasuryBranchReference : code_val
	     * @param userLanguage user's preferred language
	     */
	    public static void isTreasuryBranchReferenceValid(final String treasuryBranchReference, final String userLanguage)throws TreasuryTechnicalException{
	        // Returns normally only when the reference matches a C027 code_val exactly, with a
	        // case-sensitive comparison. An empty code set throws CONFIG_NOT_FOUND, and no match
	        // throws REFERENCE_INVALID. A null reference reaches equals and raises
	        // NullPointerException once the set is non-empty.
	        boolean isValid = false;
	        ListComparator tmpComparator = null;
	        ListElementSet tmpSet;
	        
	        tmpComparator = new ListComparator("code_val", "long_desc", true);
	        
	        try {
	        	 // Uses the retrieveCodeData overload that takes no RunData, so it can run outside
	        	 // a request.
	        	 tmpSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C027", userLanguage, tmpComparator, true);
	        	 
	        	 if (tmpSet.size() == 0){
	        		 throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_BRANCH_REFERENCE_CONFIG_NOT_FOUND, "Treasury Branch Reference Configuration Not Found");
	        	 }
	        	 
	        	 Iterator itr = tmpSet.elements();
		 	        
			 	 while (itr.hasNext())
			     {
			    	 ListElement element = (ListElement) itr.next();
			    	 String codeValue =  (String) element.getData("code_val", "");
			         // Stops at the first match; later duplicates of the same code_val make no
			         // difference.
			         if(treasuryBranchReference.equals(codeValue))
			         {
			         	isValid = true;
			         	break;
			         }
			     }
	         } catch (TreasuryTechnicalException e){   
	        	 // The config-not-found error is rethrown unchanged, so its own code reaches the
	        	 // caller rather than TREASURY_BRANCH_INITIILIZATION_FAIL.
	        	 throw e;
	         } catch(GTPException e){
	        	 throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_BRANCH_INITIILIZATION_FAIL, e);
	         }
	
	        if(!isValid) throw new TreasuryTechnicalException(ERROR_CODE.TREASURY_BRANCH_REFERENCE_INVALID, "Invalid Treasury Branch");
	    }
	    
		/**
	     * Retrieve tnxId based on the reference id, tnx_type_code and prod_stat_code
	     * Assumptions: 
	     * <ul>
	     *      <li>Only one tnx id exists for the reference Id, tnx_type_code and prod_stat_code</li>
	     * </ul>
	     * 
	     * @param ref_id the reference id
	     * @param product_code the product code
	     * @param tnx_type_code the tnx type code
	     * @param prod_stat_code the prod_stat_code
	     * @return the existing tnx id
	     * @throws Exception if the previous tnx id could not be retrieved
	     */
	    public static String retrieveTnxIdFromRefId(final String ref_id, final String product_code,
	                    final String tnx_type_code, final String prod_stat_code) throws Exception {
	        // Obtain a connection from the database pool
	        Connection connection = PoolBrokerService.getConnection();
	        // The connection is taken before the try, so if getConnection fails there is nothing
	        // for the finally block to release. The method returns the TNX_ID of a single match,
	        // null when no row matches, and throws when two or more rows match.
	        PreparedStatement statement = null;
	        ResultSet resultSet = null;
	        String result = null;
	        try {
	            // Build the SQL statement
	            StringBuilder query = new StringBuilder();
	            // The table name is chosen by ProductFactory from the upper-cased product code and
	            // concatenated into the SQL, while the three criteria are bound. A null
	            // product_code raises NullPointerException here.
	            query.append("select P.TNX_ID from ").append(
	                            ProductFactory.getTransactionTableName(product_code.toUpperCase()))
	                            .append(" P where P.REF_ID = ?")
	                            .append(" and P.TNX_TYPE_CODE= ?")
	                            .append(" and P.PROD_STAT_CODE= ?");
	            statement = connection.prepareStatement(query.toString());
	            
	           List<Object> bindvalues = new ArrayList<Object>();
	           bindvalues.add(ref_id);
	           bindvalues.add(tnx_type_code);
	           bindvalues.add(prod_stat_code);
	           // Bind order must match the placeholders: ref id, then tnx type code, then prod
	           // stat code.
	           Utils.bindValueToPreparedStatement(statement, bindvalues);
	
	            resultSet = statement.executeQuery();
	            
	            // Exactly one record expected
	            if (resultSet.next()) {
	                result = resultSet.getString(1);
	                // A second row is enough to fail, so with three rows the message still reads
	                // "at least two". The first value is discarded with the exception.
	                if (resultSet.next()) {
	                    throw new Exception("N30123 - "
	                                    + "At least two transactions exist for the ref id: " + ref_id
	                                    + " and tnx_type code " + tnx_type_code);
	                }
	            }
	
	            // result is null when no matching transaction exists
	            if (result != null) {
	                LOG.info("N30123 - An existing tnx id: " + result
	                                + " has been retrieved from the reference id: " + ref_id
	                                + " and tnx_type_code " + tnx_type_code);
	            }
	
	        } catch (final Exception e) {
	            // Every failure is logged and rethrown as is. The finally block still runs, so
	            // resources are closed and the connection goes back to the pool.
	            LOG.error(e.toString(), e);
	            throw e;
	        
	        } finally {
	            // close result set
	            if (resultSet != null) {
	                try {
	                    resultSet.close();
	                } catch (final Exception e) {
	                    LOG.error("GTP BO References, unable to close ResultSet.", e);
	                }
	            }
	            // close SQL statement
	            if (statement != null) {
	                try {
	                    statement.close();
	                } catch (final Exception e) {
	                    LOG.error("GTP BO References, unable to close SQL Statement.", e);
	                }
	            }
	            // close JDBC connection
	            if (connection != null) {
	                try {
	                     // The connection is handed back with releaseConnection rather than closed
	                     // directly, since it belongs to the pool.
	                     PoolBrokerService.releaseConnection(connection);
	                } catch (final Exception e) {
	                    LOG.error("GTP BO References, unable to close JDBC Connection.", e);
	                }
	            }
	        }
	        return result;
	    }
	    
		/**
		 * FT type "01" compares the currency with the transfer currency, and "02" with the payment
		 * currency, both case-insensitively. Any other type leaves the flag as it was. For
		 * example, currency "EUR" and transfer currency "eur" set the flag to false.
		 */
		public static void setxCCYInd(FundTransferFile theFile, FTDataBean ftData) {
			
     		if (theFile.getFundTransfer().getFt_type().getStringValue().equals("01")) {
     			//Set the Transfer Cross Currency Flag
     			ftData.setxCCYInd(!(ftData.getCurrency().equalsIgnoreCase(ftData.getTransferCurrency())));
     		}
     		
     		if (theFile.getFundTransfer().getFt_type().getStringValue().equals("02")) {
     			//Set the Payment Cross Currency Flag
     			ftData.setxCCYInd(!(ftData.getCurrency().equalsIgnoreCase(ftData.getPaymentCurrency())));
     		}
		}


		/**
		 * Split FX on quote side; errors while building the split file are
		 * logged and do not stop submission
		 * 
		 * @param fxFile
		 * @param splitFile
		 * @param language
		 * @return
		 * @throws TreasuryException
		 */
		@SuppressWarnings("deprecation")
		public static GTPAuthorisation split(
				ForeignExchangeFile fxFile, ForeignExchangeFile splitFile,
				String language) throws TreasuryException {
			// Build Split Quote
			Quote quote = new Quote(fxFile);
			// Same quote inputs as acceptQuote, except the quote starts from Quote(fxFile) and is
			// tagged with sub tnx type code "34".
			quote.setTradeId(fxFile.getForeignExchange().getTrade_id().getValue());
			quote.setApplicantReference(getFormattedCustomerReference(fxFile));

			quote.setType(fxFile.getForeignExchange().getSub_product_code()
					.getValue());

			BulkField recId = fxFile.getForeignExchange().getRec_id();
			if (recId != null) {
				quote.setRecId(recId.getStringValue());
			}

			quote.setCounterCurrency(fxFile.getForeignExchange()
					.getCounter_cur_code().getValue());
			quote.setSubTnxTypeCode("34");

			// Submit the split quote
			final Quote response = (Quote) TreasuryProcessingServiceFactory
					.getService(SERVICETYPE.FX).accept(quote);

			// Unlike acceptQuote there is no "0" fallback, so a null back-office tnx id from the
			// quote is stored as null.
			fxFile.getForeignExchange().getBo_tnx_id()
					.setValue(quote.getBoTnxId());
			// The original file's amount becomes the response amount, while the split file below
			// receives the response's update amount.
			fxFile.getAmt().setValue(response.getAmount());
			extractAdditionalFieldsFromQuote(fxFile.getForeignExchange(),
					response);
			if (response.hasStandingInstructions()) {
				fxFile.getForeignExchange().getAction_req_code().setValue("80");
				final CrossReference crossRef = new CrossReference();
				crossRef.getBrch_code().setValue(
						fxFile.getForeignExchange().getBrch_code().getValue());
				crossRef.getRef_id().setValue(fxFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(fxFile.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(
						fxFile.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(fxFile.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(
						fxFile.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");
				fxFile.getCrossReferences().add(crossRef);
			}

			// The split file first copies everything from the original, then gets a fresh FX ref
			// id and tnx id so it is stored as its own transaction. It also gets prod stat code
			// "01", the update value date and the update back-office ref, and is linked to the
			// original with link type "02".
			try {
				splitFile.completeWith(fxFile);
				splitFile.getRef_id().setValue(
						ReferenceIdGenerator
								.generate("FX"));
				splitFile.getTnx_id().setValue(TransactionIdGenerator.generate());
				splitFile.getProd_stat_code().setValue("01");
				splitFile.getAmt().setValue(response.getUpdateAmount());
				((ForeignExchange) splitFile.getProduct()).getValue_date()
						.setValue(response.getUpdateValueDate());
				((ForeignExchange) splitFile.getProduct()).getBo_ref_id()
						.setValue(response.getUpdateBoRefId());

				// Link FX files
				splitFile.linkTnxfile(fxFile, "02");
			} catch (GTPException e) {
				// A failure here can leave the split file partly filled; the result below still
				// depends only on the response status.
				LOG.error("Exception caught in Class - ForeignExchangePortlet, Method - split()");
			}

			// Status 2 means accepted; any other status is returned as a rejection even though the
			// original file was already updated above.
			if (2 == response.getStatus()) {
				return new GTPAuthorisation(true, "A"); // Accepted
			} else {
				return new GTPAuthorisation(false, "D"); // Rejected;
			}
		}
		
	     
	    public static GTPAuthorisation split(
               TermDepositFile tdFile, TermDepositFile splitFile,
               String language) throws TreasuryException {
	        // Build Split Quote
	        QuoteDeposit quote = new QuoteDeposit();
	        // The TD quote starts from an empty QuoteDeposit. Unlike the FX split, no counter
	        // currency or sub tnx type code is set, and the response is cast to Quote.
	        quote.setTradeId(tdFile.getTermDeposit().getTrade_id().getValue());
	        quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(tdFile));
	
	        quote.setType(tdFile.getTermDeposit().getSub_product_code().getValue());
		
			BulkField recId = tdFile.getTermDeposit().getRec_id();
			if (recId!=null) {
				quote.setRecId(recId.getStringValue());
			}

			// Submit the split quote
			final Quote response = (Quote)TreasuryProcessingServiceFactory.getService(SERVICETYPE.TD).accept(quote);
	        
			// The back-office tnx id is read from the submitted quote, with no "0" fallback.
			tdFile.getTermDeposit().getBo_tnx_id().setValue(quote.getBoTnxId());
	        // The original keeps the response amount, and the split file takes the update amount
	        // further down.
	        tdFile.getAmt().setValue(response.getAmount());
			extractAdditionalFieldsFromQuote(tdFile.getTermDeposit(), response);
			if (response.hasStandingInstructions()) {
				tdFile.getTermDeposit().getAction_req_code().setValue("80");
				CrossReference crossRef = new CrossReference();
				crossRef.getBrch_code().setValue(tdFile.getTermDeposit().getBrch_code().getValue());
				crossRef.getRef_id().setValue(tdFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(tdFile.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(tdFile.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(tdFile.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(tdFile.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");
				tdFile.getCrossReferences().add(crossRef);
			}
	                
	        try {
	            splitFile.completeWith(tdFile);
	            // A fresh TD ref id and tnx id make the copied file a separate transaction, linked
	            // back to tdFile with link type "02".
	            splitFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
	            splitFile.getTnx_id().setValue(TransactionIdGenerator.generate());
	            splitFile.getProd_stat_code().setValue("01");
	            splitFile.getAmt().setValue(response.getUpdateAmount());
	            ((TermDeposit) splitFile.getProduct()).getValue_date().setValue(response.getUpdateValueDate());
	            ((TermDeposit) splitFile.getProduct()).getBo_ref_id().setValue(response.getUpdateBoRefId());
	            
	            // Link TD files
	            splitFile.linkTnxfile(tdFile, "02");
	            
	        } catch (GTPException e) {
	            LOG.error("Exception caught in Class - ForeignExchangePortlet, Method - split()");
	        }
	        
	        // Status 2 maps to "A", anything else to "D".
	        if (2==response.getStatus()) {
	            return new GTPAuthorisation(true,"A"); // Accepted
	        } else {
	            return new GTPAuthorisation(false,"D"); // Rejected
	        }
	        
	    }
		/**
		 * 
		 * @param data
		 * @param fxFile
		 * @param language
		 * @return
		 * @throws TreasuryException
		 */
		public static GTPAuthorisation takedown(RunData data, final ForeignExchangeFile fxFile, final String language) throws TreasuryException {

			// Builds the takedown quote from the file's takedown inputs and submits it through the
			// FX service's submitTakedown. The file is changed only when status is 2; a rejection
			// leaves it untouched.
			Quote quote = createTakedownQuote(
					fxFile, language);

			// Submit the takedown quote
			Quote response = ((FXProcessingService)TreasuryProcessingServiceFactory.getService(SERVICETYPE.FX)).submitTakedown(quote);
			if (2==response.getStatus()) {
				// The RunData user id is recorded as the input user of the accepted takedown.
				fxFile.getForeignExchange().getInp_user_id()
						.setValue(Integer.valueOf(data.getUser().getId()));
				fxFile.getForeignExchange().getTrade_id()
						.setValue(response.getTradeId());
				// The file is updated from the submitted takedown quote, while the trade id above
				// comes from the response.
				fxFile.updateFromTakedownQuote(quote, language);
				// The tnx_val_date field is replaced by the takedown_value_date field object found
				// in the product's object data.
				fxFile.getForeignExchange().setTnx_val_date(
						(DateField) fxFile.getForeignExchange()
								.getObjectData()
								.getField("takedown_value_date"));
				extractAdditionalFieldsFromQuote(fxFile.getForeignExchange(),
						response);
				// Standing instructions add action-required code "80" and a self-referencing "01"
				// cross reference, as in acceptQuote.
				if (response.hasStandingInstructions()) {
					fxFile.getForeignExchange().getAction_req_code()
							.setValue("80");
					CrossReference crossRef = new CrossReference();
					crossRef.getBrch_code().setValue(
							fxFile.getForeignExchange().getBrch_code()
									.getValue());
					crossRef.getRef_id().setValue(fxFile.getRef_id().getValue());
					crossRef.getTnx_id().setValue(fxFile.getTnx_id().getValue());
					crossRef.getProduct_code().setValue(
							fxFile.getProduct_code().getValue());
					crossRef.getChild_ref_id().setValue(
							fxFile.getRef_id().getValue());
					crossRef.getChild_product_code().setValue(
							fxFile.getProduct_code().getValue());
					crossRef.getType_code().setValue(
							"01");
					fxFile.getCrossReferences().add(crossRef);
				}

				return new GTPAuthorisation(true, "A"); // Accepted
			} else {
				return new GTPAuthorisation(false, "D"); // Rejected
			}
		}
		
		/**
		 * Each deal number and the rec id are added as string additional fields on the product
		 * only when non-empty; StringUtils.isNotEmpty treats null and "" alike. The back-office
		 * ref id is copied unconditionally, even when null. An empty back-office tnx id becomes
		 * "0".
		 */
		public static void updateAcceptFileFromFTData(FundTransferFile theFile, FTDataBean ftData) {
			
			if (StringUtils.isNotEmpty(ftData.getFx_deal_no())) {
				StringField fx_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string"); 
				fx_deal_no_field.setName(TreasuryUtils.FX_DEAL_NO);
				fx_deal_no_field.setValue(ftData.getFx_deal_no());
				theFile.getProduct().getObjectData().addField(fx_deal_no_field.getName(), fx_deal_no_field);
			}
			
			if (StringUtils.isNotEmpty(ftData.getXfer_deal_no())) {
				StringField xfer_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string"); 
				xfer_deal_no_field.setName(TreasuryUtils.XFER_DEAL_NO);
				xfer_deal_no_field.setValue(ftData.getXfer_deal_no());
				theFile.getProduct().getObjectData().addField(xfer_deal_no_field.getName(), xfer_deal_no_field);
			}
			
			if (StringUtils.isNotEmpty(ftData.getPayment_deal_no())) {
				StringField payment_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string"); 
				payment_deal_no_field.setName(TreasuryUtils.PAYMENT_DEAL_NO);
				payment_deal_no_field.setValue(ftData.getPayment_deal_no());
				theFile.getProduct().getObjectData().addField(payment_deal_no_field.getName(), payment_deal_no_field);
			}
			
			if (StringUtils.isNotEmpty(ftData.getRecId())) {
				StringField rec_id_field = (StringField) BulkFieldFactory.newAdditionalField("string"); 
				rec_id_field.setName(TreasuryUtils.REC_ID);
				rec_id_field.setValue(ftData.getRecId());
				theFile.getProduct().getObjectData().addField(rec_id_field.getName(), rec_id_field);
			}
		
			
			theFile.getBo_ref_id().setValue(ftData.getBoRefId());
     		if (StringUtils.isNotEmpty(ftData.getBoTnxId())) {
     			theFile.getFundTransfer().getBo_tnx_id().setValue(ftData.getBoTnxId());
     		} else {
     			theFile.getFundTransfer().getBo_tnx_id().setValue(ZERO);
     		}

     		if ( StringUtils.isNotEmpty(ftData.getTradeId()) ) {
     			
     			// The trade id goes onto the transaction product rather than the product, and is
     			// flagged transaction-only as the existing comment notes.
     			BulkField flag = BulkFieldFactory.newAdditionalField("string"); 
				flag.setName(TreasuryUtils.TRADE_ID);
				// Field should not be generated in final document
				flag.setTransactionOnly(true);
				flag.setOwner(theFile.getTransactionProduct());
				((StringField)flag).setValue(ftData.getTradeId());
				theFile.getTransactionProduct().getObjectData().addField(TreasuryUtils.TRADE_ID, flag);
     		}
	}
		
		public static boolean updateFXFromGet(ForeignExchangeFile file, String language,
				ForeignExchangeFile optionalFather) throws GTPException {

			// The quote built from the file is replaced by the getFX result. Files are updated
			// only when status is not 20 and the amount differs from the empty OpicsBigDecimal;
			// the method then returns true, and otherwise returns false with nothing changed. The
			// father is saved here, but the file itself is not.
			Quote quote = new Quote(file);
			
			// Obtain the quote from server
			quote = ((FXProcessingService)TreasuryProcessingServiceFactory.getService(SERVICETYPE.FX)).getFX(quote);
			
			// check not error response
			if (20 != quote.getStatus() && !OpicsBigDecimal.getEmptyOpicsBigDecimal().equals(quote.getAmount())) {
				// Father with takedown and instructions file: update the transaction fields,
				// otherwise update the main fields
				if(optionalFather != null && 
						optionalFather.getForeignExchange().isTakedown() && 
						file.getForeignExchange().isInstructions()) {
					// Takedown father with an instructions file: rate, amount, currencies, counter
					// amount and value date go into the tnx_* fields of both file and father.
					file.getForeignExchange().getRate().setValue(quote.getRate());
					
					file.getForeignExchange().getTnx_amt().setValue(quote.getAmount());
					file.getForeignExchange().getTnx_cur_code().setValue(quote.getCurrency());
					file.getForeignExchange().getTnx_counter_cur_code().setValue(quote.getCounterCurrency());
					file.getForeignExchange().getTnx_counter_amt().setValue(quote.getCounterAmount());
					file.getForeignExchange().getTnx_val_date().setValue(quote.getValueDate());
					
					optionalFather.getForeignExchange().getRate().setValue(quote.getRate());
					
					optionalFather.getForeignExchange().getTnx_amt().setValue(quote.getAmount());
					optionalFather.getForeignExchange().getTnx_cur_code().setValue(quote.getCurrency());
					optionalFather.getForeignExchange().getTnx_counter_cur_code().setValue(quote.getCounterCurrency());
					optionalFather.getForeignExchange().getTnx_counter_amt().setValue(quote.getCounterAmount());
					optionalFather.getForeignExchange().getTnx_val_date().setValue(quote.getValueDate());
					optionalFather.save();
				} else {
					// Any other case writes the same quote values into the main amount, currency
					// and value date fields, and mirrors them onto the father when one is given.
					file.getForeignExchange().getRate().setValue(quote.getRate());
					
					file.getForeignExchange().getAmt().setValue(quote.getAmount());
					file.getForeignExchange().getCur_code().setValue(quote.getCurrency());
					file.getForeignExchange().getCounter_cur_code().setValue(quote.getCounterCurrency());
					file.getForeignExchange().getCounter_amt().setValue(quote.getCounterAmount());
					file.getForeignExchange().getValue_date().setValue(quote.getValueDate());
					if(optionalFather != null ) {
						
						optionalFather.getForeignExchange().getRate().setValue(quote.getRate());
						optionalFather.getForeignExchange().getAmt().setValue(quote.getAmount());
						optionalFather.getForeignExchange().getCur_code().setValue(quote.getCurrency());
						optionalFather.getForeignExchange().getCounter_cur_code().setValue(quote.getCounterCurrency());
						optionalFather.getForeignExchange().getCounter_amt().setValue(quote.getCounterAmount());
						optionalFather.getForeignExchange().getValue_date().setValue(quote.getValueDate());
						optionalFather.save();
					}
				}
				return true;
			}
			return false;
		}	
		
		public static boolean updateTDFromGet(TermDepositFile file, String language,
				TermDepositFile optionalFather) throws GTPException {

			// The TD counterpart of updateFXFromGet, using the same status 20 and empty-amount
			// test. Here the branch is chosen only by the father being an instructions file, and
			// there are no counter-currency fields.
			QuoteDeposit quote = new QuoteDeposit(file);
			
			// Obtain the quote from server
			quote = ((TDProcessingService)TreasuryProcessingServiceFactory.getService(SERVICETYPE.TD)).getTD(quote);
			
			// check not error response
			if (20 != quote.getStatus() && !OpicsBigDecimal.getEmptyOpicsBigDecimal().equals(quote.getAmount())) {
				// Father with instructions: update the transaction fields,
				// otherwise update the main fields
				if(optionalFather != null && optionalFather.getTermDeposit().isInstructions()) {
					// Instructions father: rate, tnx amount, tnx currency, tnx value date and
					// maturity date are set on both file and father, and only the father is saved.
					file.getTermDeposit().getRate().setValue(quote.getRate());
				
					file.getTermDeposit().getTnx_amt().setValue(quote.getAmount());
					file.getTermDeposit().getTnx_cur_code().setValue(quote.getCurrency());
					file.getTermDeposit().getTnx_val_date().setValue(quote.getValueDate());
					file.getTermDeposit().getMaturity_date().setValue(quote.getMaturityDate());
					
					optionalFather.getTermDeposit().getRate().setValue(quote.getRate());
					
					optionalFather.getTermDeposit().getTnx_amt().setValue(quote.getAmount());
					optionalFather.getTermDeposit().getTnx_cur_code().setValue(quote.getCurrency());
					optionalFather.getTermDeposit().getTnx_val_date().setValue(quote.getValueDate());
					optionalFather.getTermDeposit().getMaturity_date().setValue(quote.getMaturityDate());
					optionalFather.save();
				} else { 
					// Otherwise rate, main amount and currency are written, while the quote value
					// date still goes into tnx_val_date, alongside the maturity date.
					file.getTermDeposit().getRate().setValue(quote.getRate());
					
					file.getTermDeposit().getAmt().setValue(quote.getAmount());
					file.getTermDeposit().getCur_code().setValue(quote.getCurrency());

			    	file.getTermDeposit().getTnx_val_date().setValue(quote.getValueDate());
					file.getTermDeposit().getMaturity_date().setValue(quote.getMaturityDate());
					if(optionalFather != null ) {
						optionalFather.getTermDeposit().getRate().setValue(quote.getRate());
						optionalFather.getTermDeposit().getAmt().setValue(quote.getAmount());
						optionalFather.getTermDeposit().getCur_code().setValue(quote.getCurrency());

				    	optionalFather.getTermDeposit().getTnx_val_date().setValue(quote.getValueDate());
						optionalFather.getTermDeposit().getMaturity_date().setValue(quote.getMaturityDate());
						optionalFather.save();
					}
				}
				return true;
			}
			return false;
		}
}
