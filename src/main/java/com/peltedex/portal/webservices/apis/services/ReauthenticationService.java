/*
 * Decides which reauthentication type a transaction request needs. getReauthtype turns the
 * request's transaction data into XML and stores it, with the mode, in the request parameters. It
 * then maps the operation to a global action through getGlobalAction and asks GTPSecurityCheck for
 * the type. When last-authorizer checks are enabled, it may sign a product file built from that
 * XML, or for product "MB" each transaction named by list keys or a batch, and replace the result
 * with "01" when no signing reports the user as authorised. Failures are logged and returned as
 * "ERROR" or "EXCHANGE_RATE_ERROR" instead of being thrown.
 */
package com.peltedex.portal.webservices.apis.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.GetReauthTypeRequest;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Batch;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductBuilderTools;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.ExchangeRateException;
import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ReauthenticationService {

	private static final Logger LOG = LoggerFactory.getLogger(ReauthenticationService.class);

	/**
	 * Parameter name under which the wrapped transaction XML is stored; the product file builders
	 * further down read it back under the same name.
	 */
	private static String TNX_DATA = "xml";

	/**
	 * Sub-product codes whose files checkReauthForMultipleSubmission builds through
	 * TransactionProductFileBuilder instead of ProductFactory.
	 */
	private static final List<String> subProdsForBuilderList = Arrays.asList("TRINT", "TRTPT", "TRTD");
	/**
	 * Operations that getGlobalAction maps to "reject"; the list below maps its operations to
	 * "return".
	 */
	private static List<String> rejectOperationList = Arrays.asList("REVERT_FEATURES");
	private static List<String> returnOperationList = Arrays.asList("RETURN_FEATURES", "RETURN_TRANSACTION");

	/**
	 * Returns "ERROR" when an unexpected exception occurs, "" for the dialog request, and
	 * otherwise the security-check type, possibly replaced by "01".
	 */
	public String getReauthtype(GTPRunData data, GetReauthTypeRequest getReauthTypeRequest) {
		String reauthType = "ERROR";

		try {
			String reauthOperation = getReauthTypeRequest.getReauthOperation();
			String productCode = getReauthTypeRequest.getProductCode();
			String subProductCode = getReauthTypeRequest.getSubProductCode();
			String operation = getReauthTypeRequest.getOperation();
			String tnxTypeCode = getReauthTypeRequest.getTnxTypeCode();

			final IssuedUndertaking tnxData = getReauthTypeRequest.getTnxData();
			final ObjectMapper objectMapper = new ObjectMapper();
			// ObjectMapper flattens the request object into a Map so that org.json can render it.
			// XML.toString writes each key as an element without a single root element.
			final Map<String, Object> map = objectMapper.convertValue(tnxData, Map.class);
			final JSONObject json = new JSONObject(map);
			final String xmlString = XML.toString(json);

			// Wrapping in bg_tnx_record gives the XML one root element; this string is what the
			// product file builders receive through TNX_DATA.
			data.getParameters().add(TNX_DATA, "<bg_tnx_record>"
						.concat(xmlString)
						.concat("</bg_tnx_record>"));

			final String mode = getReauthTypeRequest.getMode();
			data.getParameters().add("mode", mode);

			final GTPUser user = (GTPUser) data.getUser();
			String amount = getReauthTypeRequest.getAmount();

			// Strips grouping commas so the amount reaches the security check as a plain number,
			// for example "1,250.00" becomes "1250.00".
			if (StringUtils.isNotEmpty(amount) && amount.contains(","))
            {
                amount = amount.replaceAll(",", "");
            }

            // The XML and mode parameters are already added to data at this point, so they stay
            // set even on this early empty return.
            if (reauthOperation != null && reauthOperation.equals("GET_REAUTH_DIALOG")) {
            	return "";
            }

            Map<String, String> reAuthConfigParams = new HashMap<String, String>();

            reAuthConfigParams.put("productCode", productCode);
            reAuthConfigParams.put("subProductCode", subProductCode);
            reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
            reAuthConfigParams.put("language", user.getLanguage());
            reAuthConfigParams.put("entity", getReauthTypeRequest.getEntity());
            reAuthConfigParams.put("currency", getReauthTypeRequest.getCurrency());
            reAuthConfigParams.put("amount", amount);
            reAuthConfigParams.put("bank_abbv_name", getReauthTypeRequest.getBankAbbvName());
         	// The list keys come from the request parameters, not from the request object.
         	reAuthConfigParams.put("list_keys", data.getParameters().getString("list_keys"));
         	reAuthConfigParams.put("operation", operation);
            // For example, operation "SUBMIT" gives "submit", and a null or unrecognised operation
            // also gives "submit".
            String globalOperation = getGlobalAction(reAuthConfigParams);
            reauthType = GTPSecurityCheck.getReAuthType((GTPUser) data.getUser(), globalOperation, reAuthConfigParams,
					data);

            // Once the security check yields "01", no later step can change it.
            if ("01".equals(reauthType))
            {
            	return reauthType;
            }

	        // With the flag off, the security-check type is final, and the "MB" branch below is
	        // never reached.
	        if (!DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED)
	        {
	        	return reauthType;
	        }
	        else if (BusinessCodesResourceProvider.checkBusinessCode("N001",productCode)
	        		&&  shouldPerformLastAuthorizerCheck(data,globalOperation))
			{
				TransactionProductFile theFile = null;
				// For BK products outside the listed sub-products, an empty bulk file is marked as
				// having its children loaded and then filled from the XML. Other products are
				// built straight from the XML.
				if ("BK".equals(productCode) && !"LNRPN".equals(subProductCode) && !"INBF".equals(subProductCode)
						&& !"IPBF".equals(subProductCode)
						&& !"INBR".equals(subProductCode)
						&& !"IPBR".equals(subProductCode))
				{
					theFile = ProductFactory.newTransactionProductFile("BK");
					((BulkFile)theFile).setChildTnxLoaded( true);
					theFile = ProductBuilderTools.handleUnsignedResubmitMode(theFile,
							data.getParameters().get(TNX_DATA), user.getLanguage(),
							data.getParameters().getString("mode"));
				} else
				{
					theFile = ProductFactory.newTransactionProductFile(productCode, data.getParameters().get(TNX_DATA),
							user.getLanguage(), data.getParameters().getString("mode"));
				}
				// When the XML carries no company, the file takes the user's company before it is
				// signed.
				if (theFile.getCompany_id().isNull())
				{
					theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
					theFile.getCompany_name().setValue(user.getCompany_abbv_name());
				}

				// Signing decides the outcome. If it authorises, the security-check type is kept;
				// otherwise the type becomes "01".
				GTPAuthorisation authorization = theFile.signProductFile(data, mode, tnxTypeCode);
				if (authorization.isAuthorised())
				{
					return reauthType;
				}
				reauthType = "01";
				return reauthType;
			}
			else if ("MB".equals(productCode))
			{
				if (!checkReauthForMultipleSubmission(data))
				{
					reauthType = "01";
				}
				return reauthType;
			}
		} catch (final ExchangeRateException exchangeRateException){
			LOG.error("ReauthenticationService -> Error in ReAuthentication Check Exchange rate error",exchangeRateException);
			reauthType = "EXCHANGE_RATE_ERROR";
		} catch (final Exception e) {
			LOG.error("ReauthenticationService -> Error in ReAuthentication Check", e);
		}

		// Also reached when the flag is on but neither branch applies, returning the
		// security-check type unchanged.
		return reauthType;
	}

	/**
	 * Check if the last authorizer check should be performed
	 */
	public boolean shouldPerformLastAuthorizerCheck(RunData data, String globalOperation)
	{
		LOG.debug("START :: shouldPerformLastAuthorizerCheck()");
		// A missing option counts as not excluded, so any "submit" action without an option
		// returns true.
		String option = data.getParameters().get("option");
		if ("submit".equals(globalOperation) && !"UPDATE_CUSTOMER_REF".equals(option) && !"UPDATE_ENTITY".equals(option))
		{
			return true;
		}

		return false;
	}

	/**
	 * This is to check if a re auth mode for transactions list contains the last
	 * authorizer
	 *
	 * @param data
	 * @throws GTPException
	 */
	public boolean checkReauthForMultipleSubmission(RunData data) throws GTPException
	{
		LOG.debug("START :: checkReauthForMultipleSubmission()");
		// The list keys come from the request parameter unless a batch id below replaces them.
		URLListKeys listKeys = new URLListKeys(data.getParameters().getString("list_keys"));

		final String batchId = data.getParameters().getString("batch_id", null);
		final GTPUser user = (GTPUser) data.getUser();

		// With a batch id, the check covers every transaction in that batch, after confirming that
		// the batch belongs to the user's company.
		if (StringUtils.isNotEmpty(batchId))
		{
			// Check the batch company and user company are matching
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id", batchId));
			final Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);

			if (batchTnx.getCompany_id().getValue() == null
					|| (batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()))
			{
				// This exception is thrown outside the try block below, so it leaves the method;
				// getReauthtype catches it and returns "ERROR".
				throw new GTPException(data, "The user " + user.getName()
						+ " doesnot have access to batch " + batchId);
			}
			// Retrieve the list of transactions of the selected batch
			listKeys = new URLListKeys(BatchTools.retrieveAllTnxOfBatch(data, batchId, true));
		}

		GTPAuthorisation authorised = null;
		try
		{
			// Each key gives four fields: indexes 0 and 1 locate the stored transaction, index 2
			// is the product code and index 3 is the sub-product code.
			for (int i = 0; i < listKeys.size(); i++)
			{
				final String productCode = listKeys.get(i, 2);
				final String subProductCode = listKeys.get(i, 3);

				TransactionProductFile tnxFile = null;

				if (subProdsForBuilderList.contains(subProductCode))
				{
					IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode(productCode)
							.withSubProductCode(subProductCode)
							.build();
					tnxFile = productFileBuilder.getProduct();
				}else
				{
					tnxFile = ProductFactory.newTransactionProductFile(productCode);
				}

				if (tnxFile instanceof BulkFile)
				{
					((BulkFile) tnxFile).setChildTnxLoaded(true);
				}

				// Retrieve the full file from the database
				tnxFile.retrieveFileFromTnx(listKeys.get(i, 0), listKeys.get(i, 1));
				// Each file is signed in "UNSIGNED" mode with its own transaction type code. The
				// loop stops at the first file that is authorised.
				authorised = tnxFile.signProductFile(data, "UNSIGNED", tnxFile.getTnx_type_code().getStringValue());

				final List ignoreLastAuth = DefaultResourceProvider.PRODUCTS_IGNORE_LAST_AUTHORIZER;
				// The ignore-list check runs after signing, so a signing exception on the same
				// file still ends in false.
				if (ignoreLastAuth.contains(productCode))
				{
					return true;  // If among the file contains a product which satisfies the condition here, this method must return true to bypass the error message.
				}
			
				if(authorised.isAuthorised())
				{
					return true;
				}
			}
		} catch (final Exception e)
		{
			// Loop errors are logged and not rethrown, so the method falls through to false.
			GTPException.log("Error in ListDef processing", e);
		}
		LOG.debug("START :: checkReauthForMultipleSubmission()");
		// Also false for an empty list, because the loop never runs.
		return false;
	}

	/**
     * @param reAuthConfigParams
     * @return the global action to perform based on the operation to perform
     */
    public String getGlobalAction(Map<String, String> reAuthConfigParams)
    {
    	// A null or unlisted operation falls through to the final "submit".
    	String operation = reAuthConfigParams.get("operation");
        if ("DRAFT_FEATURES".equals(operation)
                || "SAVE".equals(operation))
        {
            return "save";
        }
        else if (rejectOperationList.contains(operation))
        {
            return "reject";
        }
        else if ("SUBMIT".equals(operation))
        {
            return "submit";
        }
        else if (returnOperationList.contains(operation))
        {
            return "return";
        }
        else if ("CANCEL_FEATURES".equals(operation))
        {
            return "cancel";
        }
        else
        {
            return "submit";
        }
    }
}
