package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.turbine.services.Service;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Service interface of the BOReferenceManager
 **/
public interface BOReferenceService extends Service
{
	/** The constant service name. **/
	public static final String	SERVICE_NAME	= "GTPBOReferenceManagerService";

	/**
	 * String counter manipulation.
	 * the returned string is the increment of the string passed.
	 */
	public String getNext(TransactionProductFile productFile) throws GTPException;

	/**
	 * Generates the back office references for the given raw data set.
	 */
	public void generateBOReferences(LargeParameterDataSet rawData) throws GTPException, DuplicateReferenceException, BoRefConfigurationException, BoRefLengthException;

	/**
	 * Return the sequence length.
	 */
	public int getSequenceLength();

	/**
	 * Return a default reference length.
	 */
	public int getReferenceLength();

	/**
	 * Checks if a bank has a appropriate confirguration
	 *
	 * @param bankAbbvName
	 * @return
	 */
	public String getBackOfficeType(String bankAbbvName);

	/**
	 * Checks if a bank has a appropriate product confirguration
	 *
	 * @param bankAbbvName
	 * @return
	 */
	public String getBackOfficeType(String bankAbbvName, String ProductCode);



	/**
	 * @param boType
	 * @param path
	 * @return
	 */
	public Node manageReferences(String companyId, String bankAbbvName, String module, String boType, String path, String value, String attrName, String attrValue, String boRefId, String productCode) throws SAXException;
	
	/**
	 * 
	 * @param companyId
	 * @param bankAbbvName
	 * @param module
	 * @param boType
	 * @param path
	 * @param value
	 * @param attrName
	 * @param attrValue
	 * @param boRefId
	 * @param productCode
	 * @param subProductCode
	 * @return
	 * @throws SAXException
	 */
	public Node manageReferences(String companyId, String bankAbbvName,
			String module, String boType, String path, String value,
			String attrName, String attrValue, String boRefId, String productCode,
			String subProductCode) throws SAXException;

	/**
	 * 
	 * @param companyId
	 * @param bankAbbvName
	 * @param module
	 * @param boType
	 * @param path
	 * @param value
	 * @param attrName
	 * @param attrValue
	 * @param boRefId
	 * @param productCode
	 * @param subProductCode
	 * @param bulk
	 * @return
	 * @throws SAXException
	 */
	public Node manageReferences(String companyId, String bankAbbvName,
			String module, String boType, String path, String value,
			String attrName, String attrValue, String boRefId, String productCode,
			String subProductCode, String bulk) throws SAXException;

	/**
	 * 
	 * @param companyId
	 * @param bankAbbvName
	 * @param module
	 * @param boType
	 * @param path
	 * @param value
	 * @param attrName
	 * @param attrValue
	 * @param boRefId
	 * @param productCode
	 * @param subProductCode
	 * @param bulk
	 * @param boTnxId
	 * @return
	 * @throws SAXException
	 */
	public Node manageReferences(String companyId, String bankAbbvName,
			String module, String boType, String path, String value,
			String attrName, String attrValue, String boRefId, String productCode,
			String subProductCode, String bulk, String boTnxId) throws SAXException;

	/**
	 * @param bulkRefId
	 * @param childTnxId
	 * @return
	 * @throws SAXException
	 */
	public Node manageBulkChildTnxReferences(String bulkRefId, String childTnxId) throws SAXException;

	/*
	 * * return the bo batch Ref node
	 *
	 * @param companyId
	 * @param boType
	 * @return
	 */
	public Node manageCompanyReferences(String companyId, List boType) throws SAXException;

	/*
	 * * return the bo batch Ref node
	 *
	 * @param companyId
	 * @param boType
	 * @param attrValue
	 * @param boRefId
	 * @return
	 */
	public Node manageCompanyReferences(String companyId, List boType, String attrValue, String boRefId) throws SAXException, GTPException;

	/**
	 * Return customer reference
	 * @param rawData element raw data
	 */
	public String getDefCustRef(String companyId, String productCode, List rawData) throws GTPException;

	/**
	 * Return customer reference
	 * @param rawData element raw data
	 */
	public String getDefCustRef(String companyId, List rawData, String productCode, String subProductCode) throws GTPException;


	/**
	 * Encrypt function
	 */
	public String encryptForMHUB(String refID) throws GTPException;

	/**
	 * @param boReference
	 * @param path
	 * @param standardProductCode
	 * @param moduleCode
	 * @return
	 * @throws Exception
	 */
	String retrieveBackOfficeReference(String boReference, String path,
			String standardProductCode, String moduleCode) throws Exception;

	/**
	 * @param custRefId
	 * @param companyId
	 * @param type
	 * @return
	 */
	public String retrieveCustomerBankReference(String custRefId,
			String companyId, String type) throws Exception;

	/**
	 * @param custRefId
	 * @param companyId
	 * @return
	 * @throws Exception
	 */
	public String retrieveCustomerBankReferenceFromMaster(String custRefId,
			String companyId) throws Exception;

	/**
	 * @param customerRef
	 * @return
	 * @throws Exception
	 */
	public String[] retrieveCompanyInfosFrom(String customerRef)
			throws Exception;

	/**
	 * @param uncheckedCompId
	 * @return String
	 * @throws Exception */
	public String retrieveCompanyIdFrom(String uncheckedCompId)
			throws Exception;

	/**
	 * @param boRefId
	 * @param bankAbbvName
	 * @return Node
	 * @throws Exception
	 */
	public Node retrieveCompanyInfosFrom(String boRefId, String bankAbbvName)
			throws Exception;

	/**
	 * @param boRefId
	 * @param bankAbbvName
	 * @param path
	 * @return Node
	 * @throws Exception
	 */
	public Node retrieveCompanyInfosFrom(String boRefId, String bankAbbvName, String path)
			throws Exception;

	/**
	 * @param customerRef
	 * @param customerRefs
	 * @return
	 * @throws Exception
	 */
	String retrieveCustomerOwnerId(String customerRef, List customerRefs)
			throws Exception;

	/**
	 * @param boRef
	 * @param accountNumber
	 * @param type
	 * @param sequence
	 * @param currency
	 * @param accountId
	 * @return
	 * @throws SAXException
	 */
	public Node manageAccountStatementReferences(String boRef,
			String accountNumber, String type, String sequence,
			String currency, List accountId) throws SAXException;

	/**
	 * @return Node
	 * @throws GTPException
	 */
	public Node retrieveCompanyAddressNodesFromCompanyId(String companyId)
			throws GTPException;

	/**
	 * @return
	 * @throws SAXException
	 */
	public Node manageLoanReferences(String CompanyId, String BORef, String Reference,
			String Path, String Ref, String Tnxid, String refNum,
			String revision, String lenderId, String productCode,
			String subProdCode, String custRef, String Role, String applicationID,
			String facCurCode, String fbRevCur, String facilityId) throws SAXException;

	/**
	 * @param boRef
	 * @param accountNumber
	 * @param type
	 * @param sequence
	 * @param currency
	 * @param statementDate
	 * @param statementId
	 * @return
	 * @throws SAXException
	 * @throws GTPException
	 */
	public Node manageAccountStatementReferences(String boRef,
			String accountNumber, String type, String sequence,
			String currency, String statementDate, String statementId)
			throws SAXException, GTPException;

	/**
	 * @param boRefId
	 * @param accNumber
	 * @return
	 * @throws Exception */
	String retrieveAccountIdFromAccountNumber (String boRefId, String accNumber)
			throws Exception;

	/**
	 * @param isoCode
	 * @param accNumber
	 * @return
	 * @throws Exception */
	String retrieveAccountIdFromISOCode (String isoCode, String accNumber)
			throws Exception;

	/**
	 * Retrieve basecurrency from the bank reference
	 *
	 * @param bankAbbvNames
	 * @return
	 * @throws SAXException
	 */
	public Node manageBankBaseCurrency(List bankAbbvNames) throws SAXException;

	/**
	 * Retrieve basecurrency from the bank reference
	 *
	 * @param bankAbbvName
	 * @return
	 * @throws SAXException
	 */
	public Node manageBankBaseCurrency(String bankAbbvName) throws SAXException;

	/**
	 * @param tnxId
	 * @param boRef
	 * @param boType
	 * @return
	 */
	String retrieveRefidFromCustRefId (String tnxId, String boRef, String boType)
			throws Exception;

	/**
	 * @param customerBankReference
	 * @param custRefList
	 * @param boRef
	 * @return
	 */
	public boolean isValidCustomerReference(String customerBankReference,
			String custRefList, String boRef) throws GTPException;

	/**
	 * @param customerReference
	 * @param custRefList
	 * @param boRef
	 * @return
	 */
	public boolean isValidCustomerReference(CustomerReference customerReference,
			String custRefList, String boRef) throws GTPException;

	/**
	 * Qeury the BO_REFERENCE_MASTER table with the bank reference account id
	 *
	 * @param accountNumber
	 * @return
	 * @throws Exception
	 */
	public String retrieveAccountIdFromAccountNumber(String accountNumber)
			throws Exception;

	/**
	 * Return balance based on account and currency.
	 * @param accountId AccountId_SequenceId
	 * @param currency Currency like. EUR, GBP,
	 *
	 * @return balanceId
	 */
	public String retrieveBalanceIdFrom (String accountId, String currency) throws Exception;
	/**
	 * Return statementId based on Data.
	 *
	 * @param statementDate,AccountID
	 * @return statementID
	 */
	public String retrieveStatementIdFrom (String accountID,String statementDate) throws Exception;

	/**
	 * Return statementId.
	 *
	 * @return statementID
	 */
	public String retrieveStatementIdFrom (String statementId) throws Exception;

	/**
	 * Retrieve Line ID from bank reference
	 *
	 * @param customerBankRef
	 * @param companyId
	 * @return
	 */
	String retrieveLineIdFrom(String customerBankRef, String companyId)
			throws Exception;

	/**
	 * Retrieve Sub Product Code from BO reference
	 * @return Sub Product Code
	 */
	String retrieveSubProdCodeFromBoRefId(String tnxId, String boRef, String boType, String moduleCode) throws Exception;

	/**
	 * Check if reference id is available in BO Reference Master
	 * @param tnxId
	 *            the transaction id to retrieve from.
	 * @param file
	 *            the rawdata file to get transaction details.
	 */
	public String validateCustRefID(String tnxId, String custRefId, String file,
			String productCode, String subProductCode) throws Exception;

	/**
	 * @param boRef
	 * @param accountNumber
	 * @param type
	 * @param sequence
	 * @param currency
	 * @param accountId
	 * @param statementId
	 * @param module
	 * @return
	 * @throws GTPException
	 * @throws SAXException
	 */
	public Node manageAccountStatementReferences(String boRef,
			String accountNumber, String type, String sequence,
			String currency, List<String> accountId, String statementId, String module)
			throws GTPException, SAXException;

	/**
	 * @param boRef
	 * @param accountNumber
	 * @param type
	 * @param sequence
	 * @param currency
	 * @param statementId
	 * @param module
	 * @param accountId
	 * @return
	 * @throws SAXException
	 * @throws GTPException
	 */
	public Node manageAccountStatementReferences(String boRef,
			String accountNumber, String type, String sequence,
			String currency, String statementId, String module, List<String> accountId)
			throws SAXException, GTPException;

	/**
	 * @param cptyName
	 * @param cptyAttribute
	 * @param bankAbbvName
	 * @return
	 * @throws GTPException
	 */
	public String retrieveCounterPartyId(String cptyName, String cptyAttribute,
			String bankAbbvName) throws GTPException;

	/**
	 * Get BO reference by customer reference
	 *
	 * @return
	 * @throws GTPException
	 */
	public String getBORefByCustRef (String entityNumber, String entityType) throws GTPException;

	/**
	 * Get Customer reference by BO reference
	 *
	 * @return
	 * @throws GTPException
	 */
	public String getReferenceByBORef (String entityNumber,String entityType) throws GTPException;
	/**
	 * @return String
	 * @throws Exception */
	String detectProductCodeFromBoRefId(String tnxId, String file)
			throws Exception;
	/**
	 * Check if reference id is available in BO Reference Master
	 * @param boTnxId
	 *            the back office transaction id to retrieve from.
	 * @param file
	 *            the rawdata file to get transaction details.
	 */
	public String retrieveTnxIdFromBoTnxId(String boTnxId, String tnxId, String file, String productType, String subProdCode)
			throws Exception;
	
	/**
	 * Check if reference id is available in BO Reference Master
	 * @param boTnxId
	 *            the back office transaction id to retrieve from.
	 * @param file
	 *            the rawdata file to get transaction details.
	 * @param productType
	 *            the product type of given boTxnRef
	 * @param subProdCode
	 *            the sub product of given boTxnRef
	 * @param boRefId
	 * 			  the expected boRefId for the tnxRef
	 */
	public String retrieveTnxIdFromBoTnxId(String boTnxId, String tnxId,
			String file, String productType, String subProdCode, String boRefId)
			throws Exception;

	/**
	 * Check if reference id is available in BO Reference Master
	 * @param tnxId
	 *            the transaction id to retrieve from.
	 * @param file
	 *            the rawdata file to get transaction details.
	 */
	public String retrieveTnxIdFromRefId(String tnxId, String file, String entityType)
			throws Exception;

	/**
	 * @param tnxId
	 * @param file
	 * @param entityType
	 * @param productType - Product type to be retrieved.
	 * @return
	 * @throws Exception
	 */
	public String retrieveTnxIdFromRefId(String tnxId, String file, String entityType, String productType)
			throws Exception;
	
	/**
	 * @param refID
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public String retrieveRefIdFromTnxId(String refID, String file)
			throws Exception;

	/**
	 * Declares no checked exception, so implementations cannot report failures through a throws
	 * clause here.
	 */
	String getBankNameFromCustRef(String tnxId, String file);

	/**
	 * Retrieve BO Reference format from the customer reference.
	 *
	 * @return
	 * @throws GTPException
	 */
	public String getBOTypeCustRef (String customerRef, String module, String type) throws GTPException;

	/**
	 * Retrieve BO Reference format from the CustomerReference OBJECT.
	 *
	 * @return
	 * @throws GTPException
	 */
	public String getBOTypeCustRef (CustomerReference customerRef, String module, String type) throws GTPException;

	/**
	 * Retrieve BO Reference column name - LC_REF_ID or INPUT_RC_ID in conf from entity (e.g. ImportLC = iss).
	 *
	 * @param module
	 * @param type
	 * @return
	 */
	public String getBOTypeCustRefColumnName(String module, String type);

	/**
	 * Check if boReference id is available in BO Reference Master
	 * @param boRef
	 *            the back office reference to retrieve from.
	 * @param entityType
	 *            the back office entity type
	 */
	public String retrieveTnxIdFromBoRefId(String boRef, String entityType,
			String transType) throws Exception;


	/**
	 * Retreive ref id by boRefId
	 * @param boRefId
	 * @return Reference id matching boRefId
	 */
	public String retrieveRefIdFromBoRefId(String boRefId,
			String transactionId, String File, String SkipTransRefId)
			throws Exception;
	
	/**
	 * @param transactionId
	 * @param refId
	 * @return Crossreference id matching transactionId and reference id
	 * @throws Exception
	 */
	String retrieveCrossReferenceChildTnxId(String transactionId, String refId)
			throws Exception;

	/**
	 * @return
	 * @throws GTPException
	 */
	public String retrieveCrossRefId(String refId, String tnxId, String productCode,
			String subProductCode, String bankAbbvName, String type) throws GTPException;

	/**
	 * @param tnxId
	 * @return
	 * @throws GTPException
	 */
	String retrieveBankabbvNameFromBranchCode(String tnxId) throws GTPException;

	/**
	 * @param boRefId
	 * @param transactionId
	 * @return String[] */
	public String[] retrieveCompanyInfosFromISOCode(String boRefId,
			String transactionId) throws Exception;

	/**
	 * @param accountId
	 * @return
	 */
	int retrieveSequenceIdfromAccountId(String accountId)
			throws GTPException;

	/**
	 *
	 * @return
	 * @throws ParserConfigurationException
	 * @throws GTPException
	 */
	Node retrieveProgramCounterpartyData(String cgofRef, String boRef, String cptyid, String productCode, String subProductCode) throws GTPException, ParserConfigurationException;

	/**
	 * @param companyName
	 * @param boType
	 * @throws Exception
	 */
	String validateEntityFromCompanyName(String companyName, String boType) throws Exception;
	
	/**
	 * @param transactionId - The transactionId to be searched
	 * @param bankAbbvName - The bank under which the transactoin has to be searched
	 * @throws Exception
	 */
	public String retrieveTnxIdFromRefId(String transactionId, String bankAbbvName, String[] productCode) throws Exception;
	
	/**
	 * @return
	 * @throws GTPException
	 */
	public String retrieveTnxIdFromTradeIdOrBoTnxId(String tradeId,
			String sfmsRef, String bankAbbvName, String prodType, String subProdType,
			String boRefId) throws GTPException;

	/**
	 * Returns the non collision boRefID for a given LC Ref Id
	 *
	 * @throws Exception
	 */
	
	String retrieveRefIdFromMasterByLCRefId(String refId, String bankAbbvName) throws Exception;
	/**
	 * Returns a boxed Integer rather than int, so null is a possible result and callers should
	 * check before unboxing.
	 */
	public Integer getCustomerIdFromCustomerReference(String customerReference, String entityName) throws GTPException;
	/**
	 * Checks against a supplied list of customer reference details.
	 */
	public boolean  isDefaultCustomerReference  (String customerReference, String companyId, List customerReferenceDetails) throws Exception;
	/**
	 * Same check, narrowed by product and sub product code.
	 */
	public boolean isDefaultCustomerReference(String customerReference,
			String companyId, List custRefList, String productCode,
			String subProductCode) throws Exception;

	/**
	 * Same check, driven by a path instead of a reference list.
	 */
	public boolean isDefaultCustomerReference(String customerReference, String companyId, String path) throws Exception;

	/**
	 * @param customerRef
	 * @param customerReferences
	 * @return
	 * @throws Exception
	 */
	public String[] retrieveCompanyInfosFrom(String customerRef, List customerReferences)
			throws Exception;

	/**
	 * @return Node
	 * @throws GTPException
	 */
	public Node retrieveCompanyAddressNodesFromBORef(String boReference, String companyId, String Path)
			throws GTPException;

	/**
	 * The abstract modifier is implicit on interface methods and changes nothing here.
	 */
	public abstract boolean checkIsoCodeFromBankReference(String bankAbbvName,
			String isoCode) throws GTPException;
	
	public abstract boolean checkAccountBasedOnReference(
			String boRef, String accNumber) throws GTPException;
	
	/**
	 * DuplicateReferenceException extends GTPException, so callers must catch it before
	 * GTPException or it will never be reached.
	 */
	public boolean verifyWithExistingBORefid(LargeParameterData parameterData,
			HashSet findAll) throws GTPException, DuplicateReferenceException;

	/**
	 * @param boRefId
	 * @param bankAbbvName
	 * @return
	 * @throws Exception
	 */
	public String retrieveCustomerReferenceFromBoRefId(String boRefId, String bankAbbvName) throws Exception;

	/**
	 * @return
	 * @throws SAXException
	 */
	public abstract Node managefacilityAccess(String facilityId, String boRef) throws SAXException;
	
	/**
	 * @return
	 * @throws SAXException
	 */

	public abstract Node manageCompanyReferencesForStaticData(String subTnxId) throws SAXException;

	/**
	 * @return
	 * @throws GTPException
	 */
	public abstract Node manageInvoiceReferences(String invoiceId) throws GTPException;

	/**
	 * @return
	 * @throws SAXException
	 */
	 public abstract Node manageLoanfacilityNameChange(String facilityName,String DealRef)throws SAXException;

	/*
	 *Fetches the tnxID from Back Office reference number and bankAbbvName.
	 */
	String retrieveTnxIdFromOrgTnxRef(String orgTnxRef, String bankAbbvName,
			String product)  throws Exception;

	/**
	 * @return
	 * @throws SAXException
	 */
	public Node manageLoanDealNameChange(String DealRef,String DealName)throws SAXException;
	
	 /**
	 * @param isoCode
	 * @return
	 * @throws Exception
	 */
	public abstract String retrieveBankNameFromIsoCode(String isoCode) throws Exception;
	
	
}
