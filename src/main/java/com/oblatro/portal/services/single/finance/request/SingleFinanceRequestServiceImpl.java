/*
 * Picks the stylesheet alias and builds the XML strings for the financing request screens from
 * request parameters and baseline files. getStyleSheet chooses between review and open-selected
 * stylesheets by operation, re-auth result and product code. getXmlForOpenSelectedItems builds a
 * full open_selected document. getXmlForSingleItems builds one invoice element without a
 * declaration, and getXmlForSubmitMultipleItems wraps a caller-supplied fragment in a
 * finance_request_summary root. The methods share no state beyond the logger.
 */
package com.oblatro.portal.services.single.finance.request;

import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for providing select finance request utilities.
 * 
 */
public class SingleFinanceRequestServiceImpl extends TurbineBaseService
	implements SingleFinanceRequestService {
	
	private static final Logger LOG = LoggerFactory.getLogger(SingleFinanceRequestServiceImpl.class);
	/**
     * {@inheritDoc}
     */
	@Override
	public String getStyleSheet(final RunData runData, final boolean isReauthSuccess) throws GTPException
	{
		LOG.info("Inside getStyleSheet");
		// Stays null, and is returned as null, when the product code is neither IP nor IN; the
		// product match is case-sensitive, while the operation match ignores case.
		String stylesheet = null;
		final String operation =  runData.getParameters().getString("operation");
		final String productCode = runData.getParameters().getString("productcode");
		//SUBMIT
		if(isReauthSuccess && "SUBMIT".equalsIgnoreCase(operation))
		{
			LOG.info(new StringBuilder("Event submission of multiple fin req, re-auth status: ").append(isReauthSuccess).toString());
			if("IP".equals(productCode))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_SUBMIT_MULTIPLE_IP_REVIEW;
			}
			else if("IN".equals(productCode))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_SUBMIT_MULTIPLE_IN_REVIEW;
			}	
		}
		else
		{
			// Reached for every operation other than SUBMIT and also for SUBMIT when re-auth
			// failed, so a failed re-auth yields the open-selected stylesheet instead of the
			// review one.
			LOG.info(new StringBuilder("Event opening multiple fin req, re-auth status: ").append(isReauthSuccess).toString());
			if("IP".equals(productCode))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_OPEN_SELECTED_IP_URL;
			}
			else if("IN".equals(productCode))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_OPEN_SELECTED_IN_URL;
			}
		}
		return stylesheet;
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public String getXmlForOpenSelectedItems(final RunData runData, final BigDecimal totalConvertedAmt) throws GTPException, RateNotFoundException
	{
		LOG.info("Inside getXmlForOpenSelectedItems");
		final String 	baseCcy 		= runData.getParameters().getString("base_ccy");
	    final String 	productCode 	= runData.getParameters().getString("productcode");
	    final String  	invEligiblePct 	= runData.getParameters().getString("percentage_value");
	    final String operation =  runData.getParameters().getString("operation");
	    // The parameter holding the references depends on the operation; any other operation
	    // leaves this null, which produces an empty selected_items element and an empty
	    // referenceids value.
	    URLListKeys references = null;
	    if("MULTI_LIST_FINANCING".equalsIgnoreCase(operation))
	    {
	    	references =  new URLListKeys(runData.getParameters().getString("list_keys"));
	    }
	    else if("SUBMIT".equalsIgnoreCase(operation))
	    {
	    	references =  new URLListKeys(runData.getParameters().getString("referenceids"));
	    }
	 	final StringBuilder xml = new StringBuilder();
		final StringBuilder refIds = new StringBuilder();
		xml.append("<?xml version=\"1.0\"?>");
		xml.append("<open_selected>");
		xml.append("<base_cur_code>").append(StringEscapeUtils.escapeXml(baseCcy)).append("</base_cur_code>");
		xml.append("<product_code>").append(StringEscapeUtils.escapeXml(productCode)).append("</product_code>");
		xml.append("<selected_items>");
		if(references != null)
		{
      		// Only the element at index 0 of each entry is used, escaped once and reused for both
      		// the ref_id element and the comma list.
      		for (int i = 0; i < references.size(); i++)
      		{
      			// REFERENCEID
      			final String refId = StringEscapeUtils.escapeXml(references.get(i, 0));
      			xml.append("<ref_id>").append(refId).append("</ref_id>");
      			// add to comma separated string
      			refIds.append(refId);
      			// Every id gets a trailing comma, so references A and B give "A,B," with the final
      			// comma kept.
      			refIds.append(",");
      		}
		}
		xml.append("</selected_items>");
		// totalConvertedAmt must not be null; it is rounded half up to two places, so 1234.565
		// becomes 1234.57 whatever the base currency.
		xml.append("<grand_total>").append(totalConvertedAmt.setScale(2, RoundingMode.HALF_UP)).append("</grand_total>");
		xml.append("<referenceids>").append(refIds).append("</referenceids>");
		xml.append("<inv_eligible_pct>");
		//Empty invEligiblePct means, the finance will be requested for 100% of invoice amount
		if(StringUtils.isEmpty(invEligiblePct))
		{
			// An empty or missing percentage parameter is written as 100, for example a blank
			// percentage_value gives <inv_eligible_pct>100</inv_eligible_pct>.
			xml.append("100");
		}
		else
		{
			xml.append(StringEscapeUtils.escapeXml(invEligiblePct));
		}
		xml.append("</inv_eligible_pct>");
		xml.append("</open_selected>");
		return xml.toString();
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public String getXmlForSubmitMultipleItems(final String xmlAdd)
	{
		LOG.info("Inside getXmlForSubmitMultipleItems");
		final StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\"?>");
		// The fragment is inserted verbatim without escaping or validation, so it must already be
		// well-formed XML content.
		xml.append("<finance_request_summary>").append(xmlAdd).append("</finance_request_summary>");
		return xml.toString();
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public String getXmlForSingleItems(final BaseLineFile file, final String message, final String status)
	{
		LOG.info("Inside getXmlForSingleItems");
		final StringBuilder xml = new StringBuilder();

		// No XML declaration is written, so the result is a fragment that can be embedded in a
		// larger document.
		xml.append("<invoice>");
		xml.append("<reference_id>").append(file.getRef_id().getValue()).append("</reference_id>");
		xml.append("<tnx_id>").append(file.getTnx_id().getValue()).append("</tnx_id>");
		// amount
		final BaseLine bs = (BaseLine) file.getProduct();
		String financeRequestedCurCode = bs.getFinance_requested_cur_code().getValue();
		final BigDecimal financeRequestedAmt = bs.getFinance_requested_amt().getValue();
		BigDecimal scaledFinanceRequestAmt = null;
		// Currency code and amount are written only when both are present; otherwise both elements
		// are omitted.
		if (StringUtils.isNotEmpty(financeRequestedCurCode) &&  financeRequestedAmt != null)
		{
			// The scale depends on the currency set: 10.4567 becomes 10.457 for a three-decimal
			// currency, 10 for a zero-decimal one and 10.46 otherwise.
			if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(financeRequestedCurCode))
			{
				// 3 decimal places
				scaledFinanceRequestAmt = financeRequestedAmt.setScale(3, RoundingMode.HALF_UP);
			}
			else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(financeRequestedCurCode))
			{
				// 0 decimal places
				scaledFinanceRequestAmt = financeRequestedAmt.setScale(0, RoundingMode.HALF_UP);
			}
			else
			{
                  // assume 2 decimal places
                  scaledFinanceRequestAmt = financeRequestedAmt.setScale(2, RoundingMode.HALF_UP);
			}
			xml.append("<finance_requested_cur_code>").append(financeRequestedCurCode).append("</finance_requested_cur_code>");
	  		xml.append("<finance_requested_amt>").append(scaledFinanceRequestAmt).append("</finance_requested_amt>");
		}

		xml.append("<cp_name>");
		// counterparty name
		if(file.getProduct_code().getValue().equals("IN"))
		{
			xml.append(StringEscapeUtils.escapeXml(file.getBaseLine().getBuyer_abbv_name().getValue()));
		}
		else if(file.getProduct_code().getValue().equals("IP"))
		{
			xml.append(StringEscapeUtils.escapeXml(file.getBaseLine().getSeller_abbv_name().getValue()));
		}
		xml.append("</cp_name>");

		// Message and status are appended as given, without the escaping applied to the
		// counterparty name.
		xml.append("<message>").append(message).append("</message>");

		xml.append("<status>").append(status).append("</status>");

		xml.append("</invoice>");
		return xml.toString();
		
	}
}
