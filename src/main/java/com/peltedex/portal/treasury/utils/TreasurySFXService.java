package com.peltedex.portal.treasury.utils;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.product.ft.common.FundTransferFile;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service interface for the treasury SFX operations.
 */

public interface TreasurySFXService extends Service {

	
	/** Service name */
	public static final String SERVICE_NAME = "TreasurySFXService";

	/**
	 * Takes only strings; returns whether SFX is used as back office for a rate request with these
	 * entity, quote and bank BIC values.
	 */
	public boolean isSfxUsedasBackOfficeForRateRequest(String entityType, String entitySubType, String quoteType,
            String quoteFormat, String reqbankBic);

	
	/**
	 * Format the customer reference depending upon the product and back office
	 * order id of BO transaction.
	 * 
	 * @param file
	 * @return String
	 */	
	public String getFormattedCustomerReference(TransactionProductFile file);

	/**
	 * This method is used to initialize the value for the TransactionProductFile
	 * Object
	 * 
	 * @param bean
	 */
	public void initFileValue(TransactionProductFile bean);

	/**
	 * Returns a boolean outcome and may throw GTPException, so callers must handle both.
	 */
	boolean updateFXFromGet(ForeignExchangeFile dataBean, ForeignExchangeFile fxBean) throws GTPException;

	/**
	 * Build a StringField from the detail record and name the StringField
	 * 
	 * @param nodeName
	 * @param size
	 * @param value
	 * @param object
	 * @return Return the built StringField with value in the detail record
	 */
	public StringField buildStringField(String nodeName, int size, String value, BulkObject object);

	
	
	/**
	 * This method is used to accept the FX quote.
	 * 
	 * @param data
	 * @param dataFile
	 * @param quoteId
	 * @return GTPAuthorisation
	 */
	public GTPAuthorisation acceptQuote(RunData data, ForeignExchangeFile dataFile, String quoteId) throws GTPException;
	
	/**
	 * This method is used to split the FX quote.
	 * 
	 * @param fxBean
	 * @param newDataBean
	 * @return GTPAuthorisation
	 */
	public GTPAuthorisation split(ForeignExchangeFile fxBean, ForeignExchangeFile newDataBean)
	        throws TreasuryException;

	/**
	 * This method is used to take down the quote.
	 * @param data
	 * @param fxFile
	 * @param takedownReason
	 * @return GTPAuthorisation
	 * @throws TreasuryException
	 */
	public GTPAuthorisation takedown(RunData data, ForeignExchangeFile fxFile, String takedownReason)
	        throws TreasuryException;

	/**
	 * The name is kept as is; it takes the accepted fund transfer file together with its
	 * FTDataBean.
	 */
	public void setxCCYInd(FundTransferFile accept, FTDataBean ftdata);

	void updateAcceptFileFromFTData(FundTransferFile accept, FTDataBean data);

	/**
	 * Retrieves the currency code based on the product code.
	 * @param data
	 * @param formName
	 * @return currency code
	 */	
	public String getCurCodeBasedOnProductCode(RunData data, String formName);

	/**
	 * Like getCurCodeBasedOnProductCode, but it also takes the product type.
	 */
	public String getCounterCodeBasedOnProductCode(RunData data, String formName, String productType);

	/**
	 * Returns an array of configuration values for the product, sub product type and config arch
	 * id, and may throw GTPException.
	 */
	public String[] getBackOfficeConfig(String productCode, String subProductType, String configArchID) 
			throws GTPException ;

	/**
	 * @param methodName
	 * @param data
	 * @param fileObject
	 * @param args
	 * @return result of the interface call
	 */
	public Object runInterface(String methodName, RunData data, Object fileObject, String args[]);

	/**
	 * Overload that formats from a reference number and product code instead of a
	 * TransactionProductFile.
	 */
	public String getFormattedCustomerReference(String ourRefNumber, String productCode);

	/**
	 * Overload that reads its input from the request data.
	 */
	public String getFormattedCustomerReference(RunData data);

	
	/**
	 * Retrieves the settlement currency based on the product code.
	 * @param data
	 * @param buyCurrencyName
	 * @param sellCurrencyName
	 * @return currency
	 */
	public String getCurrencyBasedOnProductCode(RunData data, String buyCurrencyName, String sellCurrencyName);

	/**
	 * Populating the order quantity based on product code.
	 * @param data
	 * @param entityType
	 * @return order quantity
	 */
	public String getOrderQuantityBasedOnProductCode(RunData data, String entityType);

	/**
	 * Sets the back office details for transactions done in the same currency.
	 * @param data
	 * @param entityType
	 * @param entitySubType
	 * @param bicCodes
	 * @param isCCPExposed
	 * @return Boolean
	 */
	public Boolean setBODetailsForSameCurrency(RunData data, String entityType, String entitySubType, String[] bicCodes,
	        Boolean isCCPExposed);

	/**
	 * Retrieves the portal/back office references from the quote bean.
	 */
	public void extractAdditionalFieldsFromQuote(AbstractForeignExchange fxCommon, CashProductBean productBean);

	
	/**
	 * Split TD quotes.
	 * @param originalFile
	 * @param newFile
	 * @param notUsed
	 * @return GTPAuthorisation
	 * @throws TreasuryException
	 */
	public GTPAuthorisation split(TermDepositFile originalFile, TermDepositFile newFile, String notUsed)
	        throws TreasuryException;

	/**
	 * Term deposit counterpart of the foreign exchange extractAdditionalFieldsFromQuote overload.
	 */
	public void extractAdditionalFieldsFromQuote(TermDeposit tdCommon, CashProductBean productBean);

	
	/**
	 * Returns the treasury branch references as a string in XML form, and may throw
	 * TreasuryTechnicalException.
	 */
	public String getTreasuryBranchReferencesXML(RunData runData) throws TreasuryTechnicalException ;

	/**
	 * Returns nothing, so an invalid reference can only be reported by throwing
	 * TreasuryTechnicalException.
	 */
	public void isTreasuryBranchReferenceValid(String trbBranchReference, String customerReference)
			throws TreasuryTechnicalException;
	
	/**
	 * Maps an account type code to its description.
	 */
	public String getAccountTypeDesc(String accountType);
	
	public String getSettlementField(RunData runData, String customecomMode);

	/**
	 * Builds a JSONObject from an account id and a submit mode.
	 */
	public JSONObject prepareExtendedProperties(String accountId, String submitMode);

	/**
	 * Returns nothing and receives the JSONArray of properties along with the request data.
	 */
	public void prepareExtendedPropsBeneficiary(RunData runData, JSONArray cxProperties);

	/**
	 * Declares plain Exception, so callers must handle every checked exception; callerMethod names
	 * the caller.
	 */
	public String retrieveTnxIdFromRefId(String productCode, String subProductCode, String referenceId,
	        String callerMethod)	throws Exception;
	
		/**
		 * Same shape as prepareExtendedPropsBeneficiary, but for bank instruction details.
		 */
		public void prepareBankInstDetailsExtendProps(RunData runData, JSONArray cxProperties);
}
