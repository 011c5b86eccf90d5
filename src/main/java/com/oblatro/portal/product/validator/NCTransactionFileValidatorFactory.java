/*
 * Maps product codes to validator instances and hands them out by code. The map is filled once,
 * when the class is initialised, and holds one instance per code. Every caller asking for the same
 * code gets that shared instance. An unknown code gets the "*" entry instead of null. The BG entry
 * depends on a configuration flag read only at that moment.
 */
package com.oblatro.portal.product.validator;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for retrieving an implementation of a product validator from a transaction.
 */
public class NCTransactionFileValidatorFactory {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(NCTransactionFileValidatorFactory.class);
	
	/**
	 * Mapping of product shortName to the instance of its transactionValidator.
	 */
	private static Map<String, NCTransactionProductFileValidatorService> ncTransactionProductFileValidatorServiceByProductMap = new HashMap<String, NCTransactionProductFileValidatorService>();
	static {
		// Each entry is built here once, and every caller for that code shares it.
		ncTransactionProductFileValidatorServiceByProductMap.put("LC", new NCLetterOfCreditValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("EL", new NCExportLetterOfCreditValidatorServiceImpl());
		// The Swift 2019 flag is read once at class initialisation. Changing it later does not
		// swap the BG validator without reloading the class.
		ncTransactionProductFileValidatorServiceByProductMap.put("BG", com.oblatro.portal.common.resources.DefaultResourceProvider.isSwift2019Enabled()
				? new NCIssuedGuaranteeValidatorServiceImpl() : new NCBankerGuaranteeValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("BR", new NCGuaranteeReceivedValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("SI", new NCStandbyIssuedValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("SR", new NCStandbyReceivedValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("LI", new NCLetterOfIndemnityValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("IC", new NCImportCollectionValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("EC", new NCExportCollectionValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("FX", new NCForeignExchangeValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("LS", new NCLicenseValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("CN", new NCCreditNoteValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("CR", new NCCreditNoteCRValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("SE", new NCSecureEmailValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("BK", new NCBulkServicesValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("TF", new NCFinancingRequestValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("SG", new NCShippingGuaranteeValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("IP", new NCInvoicePayableValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("IN", new NCInvoiceServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("IR", new NCInwardRemittanceValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("LN", new NCLoanValidatorServiceImpl());
		// The TD entry is the term deposit validator, which rejects any file that is not a
		// TermDepositFile with TPF_ERROR_01.
		ncTransactionProductFileValidatorServiceByProductMap.put("TD", new NCTermDepositValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("FT", new NCFundTransferValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("IO", new NCImportOpenAccountValidatorServiceImpl());
		ncTransactionProductFileValidatorServiceByProductMap.put("EA", new NCExportOpenAccountValidatorServiceImpl());
		// The "*" entry is the fallback for every product code not listed above.
		ncTransactionProductFileValidatorServiceByProductMap.put("*", new NCCommonValidatorServiceImpl());
	}

	/**
	 * Get the instance for retrieving the product validator.
	 * 
	 * @param productCode
	 *            the product code
	 * @return the product file validator
	 */
	public static NCTransactionProductFileValidatorService getNCProductValidatorInstance(
			final String productCode) {
		NCTransactionProductFileValidatorService validator = null;
		// A null or unlisted code fails containsKey, since no null key is ever put. It is logged
		// and falls back to the common validator, so this method does not return null.
		if (ncTransactionProductFileValidatorServiceByProductMap
				.containsKey(productCode)) {
			validator = ncTransactionProductFileValidatorServiceByProductMap.get(productCode);
		}else
		{
			LOG.info(new StringBuilder(" Factory called for undefined product ").append(productCode).toString());
			validator = ncTransactionProductFileValidatorServiceByProductMap.get("*");
		}

		return validator;
	}
}
