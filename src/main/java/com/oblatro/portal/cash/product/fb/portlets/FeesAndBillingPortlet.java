/*
 * Builds the screen for a new fund transfer that pays a fees-and-billing invoice, taking the
 * invoice reference from the request parameter "referenceid". If transfers already exist for that
 * invoice, a localized message is returned instead. Otherwise a FundTransferFile is filled with
 * defaults and initialized through the ProductInitializerService. It gets presentation fields for
 * the entity count, today's date and the invoice reference, and is rendered with the service's
 * stylesheet. A GTPException anywhere in that build is logged and turned into a localized error
 * element.
 */
package com.oblatro.portal.cash.product.fb.portlets;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.fb.common.FeesAndBillingUtils;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link ActionPortlet} initiates fund transfers for fees and billing
 * invoices. It is a concrete implementation of {@link ActionPortlet}.
 */
public class FeesAndBillingPortlet extends ActionPortlet{
	
    /**
     * Logger variable to log the error statements {@link Logger}
     */
	private static final Logger LOG = LoggerFactory.getLogger(FeesAndBillingPortlet.class);
    
    /**
     * Today's date.
     */
    private static final String TODAYS_DATE = "todays_date";
	
    /**
     * Scratch screen of a fund transfer paying an invoice.
     */
    public ElementContainer initiateFTFromScratch(RunData data)
    {
    	 final GTPUser user = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
         FundTransferFile scratchFile = null;
         // Extra parameters for the stylesheet transform; they are filled near the end and handed
         // to parseToECS together with the file.
         Map dic = new HashMap();    	
         // Any positive count blocks a new transfer; a count of zero lets the scratch screen be
         // built.
         int ftCount = FeesAndBillingUtils.getFtCountForInvoice(data.getParameters().getString("referenceid"));
         
         // A payment for this invoice is already in progress
         if(ftCount > 0)
         {
         	// The reference id fills the placeholder of the localized "payment in action" message.
         	Object[] args = { data.getParameters().getString("referenceid")};
         	return new ElementContainer(new ClearElement(Localization.getFormattedString(language, "BANK_INVOICE_PAYMENT_IN_ACTION", args)));	
         }

         try
         {
             scratchFile = new FundTransferFile();
             scratchFile.defaultValues(data, "FT");
             IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
             // Entity count shown to the screen: with 3 FT entities and a defaulted entity name it
             // becomes 1, while with 3 entities and an empty name it stays 3; 0 or 1 entities are
             // left as they are.
             Integer noOfEntity = new Integer(user.getEntities("FT").size());
             String entityAbbvName = scratchFile.getEntity().getValue();
             if( 1 < noOfEntity.intValue() && !StringUtils.isEmpty(entityAbbvName))
                 noOfEntity = 1;

             field.setValue(noOfEntity);
             field.setName("entities");
             scratchFile.getPresentationFields().addField("entities", field);

             // Reads the entity name taken after defaultValues, so it has to run after the
             // defaults are set.
             scratchFile.initializeListOfMainBanks(data, entityAbbvName);
             
             // The same service instance supplies the stylesheet and initializes the file.
             final ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
             String stylesheet = ftService.getStyleSheet(data, user, scratchFile);

             // Initialize fundTransferFile
             ftService.initialize(data, user, scratchFile);
             
             // Set up the presentation fields
             DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
             scratchFile.getPresentationFields().addField(TODAYS_DATE, currentDate);
             
             // Set the FB reference ID for normal FT
             final StringField parentReferenceIdField = (StringField)BulkFieldFactory.newAdditionalField("string");
             // The invoice reference is added as the presentation field "FB_REF_ID", so the
             // rendered transfer form carries the invoice it pays.
             parentReferenceIdField.setValue(data.getParameters().getString("referenceid"));
             parentReferenceIdField.setName("FB_REF_ID");
             scratchFile.getPresentationFields().addField("FB_REF_ID", parentReferenceIdField);
             // Add the base currency code
             FundTransferUtils.addBaseCurCode(scratchFile,data);

             String subProductCode = scratchFile.getSub_product_code().getStringValue();
             // Only for sub-product BANKB, in any letter case: a non-null invoice-details
             // container replaces the scratch screen, while null falls through to normal
             // rendering.
             if(StringUtils.isNotEmpty(subProductCode) && "BANKB".equalsIgnoreCase(subProductCode))
             {
            	 ElementContainer ec = FeesAndBillingUtils.getInvoiceDetails(data.getParameters().getString("referenceid"),data,language,scratchFile);
            	 if(null != ec) {
            		 return ec;
            	 }
             }
             
             // The confirmation-details flag is checked for "SCRATCH" mode with this file's
             // product and sub-product codes, then passed to the stylesheet.
             boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(scratchFile.getProduct_code(),scratchFile.getSub_product_code(),"SCRATCH",user);
             dic.put("transaction_confirmation_details_enable", transactionConfirmationDetailsEnable);

             dic.put("user_language", language);
             dic.put("local_language", local_language);
             // Crypto parameters go into the same map after the language keys, so the transform
             // receives them all at once.
             CryptoUtility.populateTransactionCryptoParams(data, dic);
             return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
         }
         catch (GTPException gtpException)
         {
             LOG.error("ERROR_MSG_PRODUCTFILE_RETRIEVE", gtpException);
             // The error text uses the language read again from the request's user.
             return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
         }
    }

	
}
