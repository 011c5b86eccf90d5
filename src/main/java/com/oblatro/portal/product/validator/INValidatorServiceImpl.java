package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.ajax.actions.CheckCustReferenceAction;
import com.oblatro.portal.common.ajax.actions.CheckPoReferenceAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invoice validation service. Each entry point throws a GTPBusinessValidationException whose code
 * identifies the first rule that failed.
 */
public class INValidatorServiceImpl extends TurbineBaseService implements INValidatorService
{
	private static final Logger LOG = LoggerFactory.getLogger(INValidatorServiceImpl.class);

    /**
     * Matches the whole string only when it is digits, a dot and digits, as String.matches
     * requires. "2" and "2." do not match, "2.5" does.
     */
    private static final String DECIMAL_CONSTANT = "\\d+\\.\\d+";

    /**
     * Which checks run depends on the transaction type code. "01" runs the full invoice chain,
     * "63" runs the finance request checks, and any other code passes with no checks.
     */
    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException
    {
        InvoiceFile inFile = (InvoiceFile)file;

            // The checks run in a fixed order and stop at the first failure, so only one error
            // code is reported per call.
            if ("01".equalsIgnoreCase(inFile.getTnx_type_code().getValue()))
            {
                if (!isValidCustRefBuyerSellerDtls(inFile))
                {
                    throw createBusinessException("IN_ERROR_001", "GTPBusinessValidationException for Customer Reference field");
                }
                else if (!validateDueDate(inFile))
                {
                    throw createBusinessException("IN_ERROR_002", "GTPBusinessValidationException for  Due Date field");
                }
                else if (!isValidInRefBuyerSellerDtls(inFile))
                {
                    throw createBusinessException("IN_ERROR_003", "GTPBusinessValidationException for Invoice Reference field");
                }
                else
                {
                    // A business exception keeps its own code and is rethrown unchanged. Any other
                    // GTPException is rewrapped as a business exception that carries only its
                    // message.
                    try
                    {
                    	if (!validateProgramCustomerCounterpartyRelationship(inFile))
                    	{
                    		throw createBusinessException("IN_ERROR_004", "GTPBusinessValidationException for Program-Customer-Counterparty Relationship");
                    	}
                    }
                    catch (GTPBusinessValidationException e)
                    {
                        LOG.error("GTPException caught", e);
                    	throw e;
                    }
                    catch (GTPException e) {
                        LOG.error("GTPException caught", e);
                        throw new GTPBusinessValidationException(e.getMessage());
                    }
                    // The amount and currency checks run only after the reference, date and
                    // relationship checks have all passed.
                    if (!isValidNetAmt((InvoiceFile)file))
                    {
                        throw createBusinessException("IN_ERROR_008", "GTPBusinessValidationException for Net Amount Entered in the Uploaded File");
                    }
                    else if (!validateTotalNetAmount((InvoiceFile)file))
                    {
                        throw createBusinessException("IN_ERROR_005", "GTPBusinessValidationException for Total Net Amount");
                    }
                    else if (!validateCurrency((InvoiceFile)file))
                    {
                        LOG.error("Invalid Currency Found");
                        throw new GTPBusinessValidationException("Validation for Currency Codes Failed","IN_ERROR_020");
                    }
                    else if(!validateSameCurCodes((InvoiceFile)file))
                    {
                        LOG.error("Total Currency Code and Total Net Currency code are not equal");
                        throw new GTPBusinessValidationException("Validation for Currency Codes Failed","IN_ERROR_007");
                    }
                    else
                    {
                    	// Line item rules throw their own codes from inside validateLineItems. A
                    	// failure there stops the chain before the Nb days and payment checks run.
                    	validateLineItems(inFile);

                        if (!validateNbDays(inFile))
                        {
                            LOG.error("Nb days should be the difference between due date and invoice date for code OTHR");
                            throw new GTPBusinessValidationException("Validation for Nb Days Failed","IP_ERROR_015");
                        }

                        if (!validateTotalPaymentAmount(inFile))
                        {
                            LOG.error("Total payment amount should be equal to the invoice net amount");
                            throw new GTPBusinessValidationException("Validation for Total Payment Amount Failed","IP_ERROR_016");
                        }
                    }

                }

            } else if("63".equals(inFile.getTnx_type_code().getValue())){
            	LOG.info("Finance Request Event");
            	if(LOG.isDebugEnabled())
            		LOG.debug("Event : Finance Request. Ref_id : "+inFile.getRef_id().getValue());
            	// Checking the eligibility flag
            	if(!StringUtils.equalsIgnoreCase(inFile.getBaseLine().getEligibility_flag().getValue(), "E")){
            		String error = "Not Eligible to Request for Finance.";
            		LOG.error(error);
            		Object[] args = new Object[] { inFile.getRef_id().getValue() };
                    throw new GTPBusinessValidationException(error, "IN_ERROR_018", args);
            	}
            	BigDecimal finReqAmt = inFile.getBaseLine().getFinance_requested_amt().getValue();
            	BigDecimal finEligAmt = inFile.getBaseLine().getInv_eligible_amt().getValue();
            	// Fails only when the eligible amount is strictly below the requested amount, so
            	// an equal request passes.
            	if(finEligAmt.compareTo(finReqAmt) == -1){
            		String error = "Finance Requested Amount is greater than Finance Eligible Amount.";
            		LOG.error(error);
            		Object[] args = new Object[] { inFile.getRef_id().getValue() };
                    throw new GTPBusinessValidationException(error, "IN_ERROR_017", args);
            	}
        		LOG.info("End : Finance Request Validation is completed.");
            }
    }

    @Override
    public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
    {

    }

    /**
     * The context must hold a GTPUser under "user". Only the seller is checked here.
     */
    @Override
    public void validateContext(TransactionProductFile file,
            Map<String, Object> context) throws GTPBusinessValidationException
    {
        GTPUser erpUser = (GTPUser)context.get("user");
        String userCompanyAbvName = erpUser.getCompany_abbv_name();

        InvoiceFile inFile = (InvoiceFile)file;

        if (! validateSellerAbbvName(inFile, userCompanyAbvName))
        {
            LOG.error("Invalid seller abbv name");
            throw new GTPBusinessValidationException("Invalid seller abbv name", "IP_ERROR_014");
        }

    }

    /**
     * Runs the line item rules in order and throws at the first failure, each failure with its own
     * error code.
     */
    protected void validateLineItems(InvoiceFile inFile) throws GTPBusinessValidationException
    {
 		if(!validateShipmentDate(inFile))
        {
 			LOG.error("Due date has to be greater than the last shipment date.");
            throw new GTPBusinessValidationException("Invalid line item last shipment date.", "IN_ERROR_009");
        }
 		else if (!validateTotalCurrency(inFile))
        {
        	LOG.error("Total currency must be equal to line item currency");
        	throw new GTPBusinessValidationException("Invalid line item total currency", "IN_ERROR_010");
        }
 		else if (!validateQuantityFactorDataType(inFile))
        {
 			LOG.error("Quantity factor must be an integer");
            throw new GTPBusinessValidationException("Invalid quantity factor data type", "IN_ERROR_011");
        }
 		else if (!validatePriceFactorDataType(inFile))
        {
 			LOG.error("Price factor must be an integer");
            throw new GTPBusinessValidationException("Invalid price factor data type", "IN_ERROR_012");
        }
 		else if (!validateTotalAmount(inFile))
        {
 			LOG.error("Total amount must be equal to the amount of the line item/s");
            throw new GTPBusinessValidationException("Invalid Line Item Total Amount", "IN_ERROR_013");
        }

    }

    /**
     * Validates if a baseline has a total currency code and total net amount currency code
     * @param inFile invoice file to be validated
     * @return true if both total currency code and total net amount currency code are not empty
     */

    protected boolean validateCurrency(InvoiceFile inFile) {
        LOG.info("function-validateCurrency");
        String totalCurrencyCode = inFile.getBaseLine().getTotal_cur_code().getStringValue();
        String totalNetCurrencyCode = inFile.getBaseLine().getTotal_net_cur_code().getStringValue();

        // Fails when either code's string value is empty.
        if(totalCurrencyCode.isEmpty() || totalNetCurrencyCode.isEmpty()) {
            LOG.error("function-validateCurrency, Currency Validation failed ,Either Total Currency Code or Total Net Currency Code is empty or invalid");
            return false;
        }
        else{
            LOG.info("function-validateCurrency, Currency Validation passed");
        }
        return true;
    }

    /**
     * Validates if a baseline's total currency code and total net amount currency code are the same
     * @param inFile invoice file to be validated
     * @return true if total currency code and total net amount currency code are equal
     */

    protected boolean validateSameCurCodes(InvoiceFile inFile) {
        LOG.info("function-validateSameCurCodes");
        String totalCurrencyCode = inFile.getBaseLine().getTotal_cur_code().getStringValue();
        String totalNetCurrencyCode = inFile.getBaseLine().getTotal_net_cur_code().getStringValue();

        // This comparison is case-sensitive, unlike the line item currency check in
        // validateTotalCurrency.
        if(!totalCurrencyCode.equals(totalNetCurrencyCode))
        {
            LOG.error("function-validateSameCurCodes, Same Currency Validation failed") ;
            return false;
        }
        else
        {
            LOG.info("function-validateSameCurCodes ,Currency Validation passed");
        }
        return true;
    }


    /**
     * Method to create the business exception when validation fails
     *
     * @param errorCode as error code
     * @param exceptionMessage as exception message
     * @return GTPBusinessValidationException
     */
    protected GTPBusinessValidationException createBusinessException(String errorCode, String exceptionMessage)
    {
        LOG.error(exceptionMessage);
        return new GTPBusinessValidationException(exceptionMessage, errorCode);
    }

    /**
     * Checks the baseline's customer reference id against the existing customer references of the given seller and
     * buyer
     * @param inFile invoice File to be checked
     * @return result of the customer reference check
     */
    protected boolean isValidCustRefBuyerSellerDtls(InvoiceFile inFile)
    {
        LOG.info("function-validateCustRefBuyerSellerDetails");
        String custRef = inFile.getBaseLine().getCust_ref_id().getValue();
        String buyerAbbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        String sellerAbbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        String prodCode = inFile.getProduct_code().getStringValue();
        String refID = inFile.getBaseLine().getRef_id().getStringValue();
        boolean isValid = true;

        // Validation fails with IN_ERROR_001 whenever this lookup returns false.
        isValid = CheckCustReferenceAction.isCustReferenceExists(custRef,
                prodCode,
                buyerAbbvName, sellerAbbvName,
                refID);
        return isValid;
    }

    /** Checks the baseline's issuer reference id against the existing invoice references of the given seller and
     * buyer
     * @param inFile invoice file to be checked
     * @return result of the issuer reference check
     */
    protected boolean isValidInRefBuyerSellerDtls(InvoiceFile inFile)
    {
        LOG.info("function-validateInRefBuyerSellerDetails");
        String inRef = inFile.getBaseLine().getIssuer_ref_id().getValue();
        String buyerAbbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        String sellerAbbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        String prodCode = inFile.getProduct_code().getStringValue();
        String refID = inFile.getBaseLine().getRef_id().getStringValue();
        boolean isValid = true;

        // Validation fails with IN_ERROR_003 whenever this lookup returns false.
        isValid = CheckPoReferenceAction.isPoReferenceExists(inRef,
                prodCode,
                buyerAbbvName, sellerAbbvName,
                refID);
        LOG.info("function-validateInRefBuyerSellerDetails-END");
        return isValid;
    }

    /**
     * Validates if invoice net amount is a null or positive amount
     * @param inFile invoice file to be checked
     * @return valid set if invoice net amount is positive amount or null
     */
    protected boolean isValidNetAmt(InvoiceFile inFile)
    {
        LOG.info("function-validateTotalNetAmount");
        boolean isValid = true;
        BigDecimal totalNetAmt = inFile.getBaseLine().getTotal_net_amt().getValue();
        // A missing net amount passes, and any amount of zero or below fails.
        if (totalNetAmt != null)
        {
            if(totalNetAmt.doubleValue() <= 0)
                isValid = false;
        }
        return isValid;
    }

    /**
     * Validates that the due date is not before the application date or the invoice date
     * @param inFile invoice file to be validated
     * @return true if the due date is neither before the application date nor before the invoice date
     */
    protected boolean validateDueDate (InvoiceFile inFile)
    {
        LOG.info("function-validateDueDate");
        Timestamp dueDate = inFile.getBaseLine().getDue_date().getValue();
        Timestamp applDate = inFile.getBaseLine().getAppl_date().getValue();
        Timestamp invoiceDate = inFile.getBaseLine().iss_date.getValue();

        // A due date equal to either date passes, because only a strictly earlier due date fails.
        if(dueDate.before(applDate) || dueDate.before(invoiceDate))
        {
            LOG.error("function-validateDueDate, Due Date Validation failed");
            return false;
        }
        return true;
    }

    protected boolean validateProgramCustomerCounterpartyRelationship(InvoiceFile inFile) throws GTPException
    {
        // The relationship check may throw a GTPException, which validate rewraps as a business
        // exception.
        ProgramCounterpartyFile progCptyFile = new ProgramCounterpartyFile();
        return progCptyFile.validProgramAssc(inFile);
    }
    
    /**
     * Validates if a baseline's total net amount is equal to the total amount adjusted by the allowances, plus the total taxes
     * and the total freight charges, rounded to the decimal places of the net currency
     * @param inFile invoice file to be checked
     * @return valid set if the total net amount matches the computed amount
     */
    protected boolean validateTotalNetAmount (InvoiceFile inFile)
    {
        LOG.info("function-validateTotalNetAmount");
        BigDecimal totalAmt = inFile.getBaseLine().getTotal_amt().getValue();
        BigDecimal totalAdjustment = BigDecimal.ZERO;
        BigDecimal totalTaxes = BigDecimal.ZERO;
        BigDecimal totalFreightCharges = BigDecimal.ZERO;
        BigDecimal rateValue = BigDecimal.ZERO;
        BigDecimal rateAmount = BigDecimal.ZERO;
        BigDecimal ratePercent = new BigDecimal(100);
        BigDecimal totalNetAmt = inFile.getBaseLine().getTotal_net_amt().getValue();
        String totalNetCurCode = inFile.getBaseLine().getTotal_net_cur_code().getValue();

        // Skips the check when the total or the net amount is absent, or the net amount is zero
        // or below. A net amount of 0.75 is still checked.
        if(totalAmt == null || totalNetAmt == null || totalNetAmt.signum() <= 0)
            return true;
        else
        {
        	// Rate-based adjustments are applied to the unadjusted total amount, because totalAmt
        	// is reassigned only after this loop.
        	for (final Iterator ite = inFile.getListOfAdjustments().iterator(); ite.hasNext();)
        	{
        		final Allowance adjustments = (Allowance) ite.next();
        		String allowanceType = adjustments.getType().getValue();
        		// Discount adjustments are ignored when cash customization is enabled
                if (!DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE
                        || !StringUtils.equals(allowanceType, "DISC"))
                {
                    // Adjustments with any direction other than SUBS or ADDD are ignored. A fixed
                    // amount takes precedence over a rate when both are set.
                    if ("SUBS".equals(adjustments.direction.getStringValue())) {
                        if (!adjustments.getAmt().isNull()) {
                            totalAdjustment = totalAdjustment.subtract(adjustments.getAmt().getValue());
                        } else if (!adjustments.getRate().isNull()) {
                            // Dividing by 100 always gives a terminating decimal, so
                            // BigDecimal.divide without a scale cannot throw here.
                            rateValue = adjustments.getRate().getValue().divide(ratePercent);
                            rateAmount = rateValue.multiply(totalAmt);
                            totalAdjustment = totalAdjustment.subtract(rateAmount);
                        }
                    } else if ("ADDD".equals(adjustments.direction.getStringValue())) {
                        if (!adjustments.getAmt().isNull()) {
                            totalAdjustment = totalAdjustment.add(adjustments.getAmt().getValue());
                        } else if (!adjustments.getRate().isNull()) {
                            rateValue = adjustments.getRate().getValue().divide(ratePercent);
                            rateAmount = rateValue.multiply(totalAmt);
                            totalAdjustment = totalAdjustment.add(rateAmount);
                        }
                    }
                }
        	}
        	
            // From here on, tax and freight rates apply to the adjusted total. For example, 1000
            // with a 10% SUBS adjustment becomes 900, and a 5% tax then adds 45.
            totalAmt = totalAmt.add(totalAdjustment);

            for (final Iterator ite=inFile.getListOfTaxes().iterator(); ite.hasNext();)
            {
                final Allowance taxes = (Allowance) ite.next();

                if (!taxes.getAmt().isNull())
                    totalTaxes = totalTaxes.add(taxes.getAmt().getValue());
                else if (!taxes.getRate().isNull())
                {
                    rateValue = taxes.getRate().getValue().divide(ratePercent);
                    rateAmount = rateValue.multiply(totalAmt);
                    totalTaxes = totalTaxes.add(rateAmount);
                }
            }

            for (final Iterator ite=inFile.getListOfFreightCharges().iterator(); ite.hasNext();)
            {
                final Allowance freightCharges = (Allowance) ite.next();

                if (!freightCharges.getAmt().isNull())
                    totalFreightCharges = totalFreightCharges.add(freightCharges.getAmt().getValue());
                else if (!freightCharges.getRate().isNull())
                {
                    rateValue = freightCharges.getRate().getValue().divide(ratePercent);
                    rateAmount = rateValue.multiply(totalAmt);
                    totalFreightCharges = totalFreightCharges.add(rateAmount);
                }
            }

            // Freight is computed on the total before taxes are added, since freight rates were
            // applied before this line.
            totalAmt = totalAmt.add(totalTaxes);
            // Rounds half up to the currency's decimal places: 3 or 0 for the listed currencies,
            // otherwise 2. For example, 900 + 45 + 20.005 freight gives 965.005, which rounds to
            // 965.01 at two places.
            if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(totalNetCurCode))
            {
                totalAmt = totalAmt.add(totalFreightCharges).setScale(3, BigDecimal.ROUND_HALF_UP);
            }
            else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(totalNetCurCode))
            {
                totalAmt = totalAmt.add(totalFreightCharges).setScale(0, BigDecimal.ROUND_HALF_UP);
            }
            else
            {
                totalAmt = totalAmt.add(totalFreightCharges).setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            // compareTo ignores scale, so a net amount of 965.01 matches 965.010.
            if((totalNetAmt.compareTo(totalAmt) != 0))
            {
                LOG.error("function-validateTotalNetAmount, Total Net Amount Validation failed");
                return false;
            }
        }

        return true;
    }

    /**
     * Validates that the due date is not before the last shipment date of the baseline, and that a line item
     * last shipment date is only set when the baseline has none and is not after the due date
     * @param inFile invoice file to be checked
     * @return valid set if the shipment dates are consistent with the due date
     */
    protected boolean validateShipmentDate(InvoiceFile inFile)
    {
        LOG.info("function-validateLastShipmentDate");
        Timestamp dueDate = inFile.getBaseLine().getDue_date().getValue();
        Timestamp lastShipmentDate  = inFile.getBaseLine().getLast_ship_date().getValue();

        // With no baseline last shipment date, only the line item dates are checked against the
        // due date.
        if(lastShipmentDate != null)
        {
            if(dueDate.before(lastShipmentDate))
            {
                LOG.error("function-validateLastShipmentDate, Last Shipment Date Validation failed");
                return false;
            }
        }
        for(int i = 0; i < inFile.getListOfItems().size(); i++)
        {
            final Timestamp lineItemLastShipmentDate = inFile.getListOfItems().get(i).
                    getLineItem().getLast_ship_date().getValue();
            // A line item date fails when it is after the due date, or whenever the baseline also
            // has a last shipment date. Line item dates are allowed only when the baseline has
            // none.
            if(lineItemLastShipmentDate != null  && (dueDate.before(lineItemLastShipmentDate) || lastShipmentDate != null))
            {
                LOG.error("function-validateLastShipmentDate, Last Shipment Date Validation failed");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates if the quantity factor of a line item is an integer
     * @param inFile invoice file to be validated
     * @return flag set if all of the quantity factors for each line item are integers
     */
    protected boolean validateQuantityFactorDataType(InvoiceFile inFile)
    {
        LOG.info("function-validateQuantityFactor");

        for(int i = 0; i < inFile.getListOfItems().size(); i++)
        {
            String quantityFactor = inFile.getListOfItems().get(i).
                    getLineItem().qty_factor.getStringValue();
            // Only a digits-dot-digits value fails. Values such as "3" or "-2.5" do not match the
            // pattern and pass.
            if(quantityFactor.matches(DECIMAL_CONSTANT))
            {
                LOG.error("function-validateQuantityFactor, Quantity Factor Data Type Validation failed");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates if the Price factor of a line item is an integer
     * @param inFile invoice file to be validated
     * @return flag set if all of the price factors for each line item are integers
     */
    protected boolean validatePriceFactorDataType(InvoiceFile inFile)
    {
        LOG.info("function-validatePriceFactor");

        for(int i = 0; i < inFile.getListOfItems().size(); i++)
        {
            String priceFactor = inFile.getListOfItems().get(i).
                    getLineItem().price_factor.getStringValue();
            // Same rule as the quantity factor: only a digits-dot-digits value such as "1.5"
            // fails.
            if(priceFactor.matches(DECIMAL_CONSTANT))
            {
                LOG.error("function-validatePriceFactor, Price Factor Data Type Validation failed");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates if the invoice net currency is equal to all of the currencies of each line item
     * @param inFile invoice file to be validated
     * @return currenciesAreConsistent set if all of the currencies for each line item belong to the same
     * currency as the invoice net currency
     */
    protected boolean validateTotalCurrency(InvoiceFile inFile)
    {
        LOG.info("function-validateLineTotalCurrency");
        String baselineNetCurrency = inFile.getBaseLine().getTotal_net_cur_code().getStringValue();

        for(int i = 0; i < inFile.getListOfItems().size(); i++)
        {
            String lineItemNetCurrencyString = inFile.getListOfItems().get(i).
                    getLineItem().total_net_cur_code.getStringValue();
            String lineItemCurrency = inFile.getListOfItems().get(i).getLineItem().total_cur_code.getStringValue();

            // Both the line item's net currency and its total currency must equal the baseline net
            // currency, ignoring case. An empty item list passes.
            if(baselineNetCurrency.equalsIgnoreCase(lineItemNetCurrencyString)) {
                if(baselineNetCurrency.equalsIgnoreCase(lineItemCurrency)) {
                    continue;
                }
            }

            LOG.error("function-validateLineTotalCurrency, Line Item Total Currency Validation failed");
            return false;
        }
        return true;
    }

    /**
     * Validates if the total amount of an invoice is equal to the sum of the total net amounts of
     * its line items
     * @param inFile invoice file to be validated
     * @return amountEquals set if the condition above is satisfied
     */
    protected boolean validateTotalAmount(InvoiceFile inFile)
    {
        LOG.info("function-validateTotalAmount");
        BigDecimal totalAmt = inFile.getBaseLine().total_amt.getValue();
        BigDecimal lineItemTotalAmt = BigDecimal.ZERO;
        BigDecimal totalLineItemAmt = BigDecimal.ZERO;
        // Sums each line item's net amount. With no line items the sum is zero, so only a zero
        // total passes.
        for(int i = 0; i < inFile.getListOfItems().size(); i++)
        {
            lineItemTotalAmt = inFile.getListOfItems().get(i).getLineItem().total_net_amt.getValue();
            totalLineItemAmt = totalLineItemAmt.add(lineItemTotalAmt);
        }

        // compareTo ignores scale, so 10.0 and 10.00 are treated as equal.
        if(totalAmt.compareTo(totalLineItemAmt) != 0)
        {
            LOG.error("function-validateTotalAmount, Line items total amount validation failed");
            return false;
        }
        return true;
    }

    /**
     * Validates if the seller abbreviated name is the abbreviated name of the user's company
     * @param inFile invoice file to be validated
     * @param userCompanyAbvName abbreviated name of the user's company
     * @return true if the seller abbreviated name equals the user's company abbreviated name
     */
    protected boolean validateSellerAbbvName(InvoiceFile inFile, String userCompanyAbvName)
    {
        LOG.info("function-validateSeller");
        String sellerAbvName = inFile.getBaseLine().getSeller_abbv_name().getStringValue();
        // Exact, case-sensitive comparison against the user's company abbreviated name.
        if(!userCompanyAbvName.equals(sellerAbvName))
        {
            LOG.error("function-validateSeller, Seller Abbv Name Validation Failed");
            return false;
        }
        return true;
    }

    /**
     * Validates if the payment terms amount or percentages are valid, depending on which payment terms type was used
	 * @param inFile invoice file to be validated
	 * @return boolean paymentIsValid if payment terms amount or percentages are valid
     */
	protected boolean validateTotalPaymentAmount (InvoiceFile inFile)
    {
        LOG.info("function-validatePaymentAmounts");
        BigDecimal totalNetAmt = inFile.getBaseLine().getTotal_net_amt().getValue();
        // For PRCT terms the expected sum is 100, passed in place of the net amount. For example,
        // terms of 40 and 60 pass.
        BigDecimal totalPct = BigDecimal.valueOf(100);
        String paymentTermsType = inFile.getBaseLine().getPayment_terms_type().getValue();

        // Any payment terms type other than PRCT or AMNT passes without checking.
        if ("PRCT".equals(paymentTermsType))
        {
            return validateTotalPaymentTermsPRCT(inFile, totalPct);
        }
        else if ("AMNT".equals(paymentTermsType))
        {
            return validateTotalPaymentTermsAMNT(inFile, totalNetAmt);
        }
        else
        { 
        	return true; 
        }
    }

    // Sums the payment term percentages and compares the sum with the expected total
    protected boolean validateTotalPaymentTermsPRCT(InvoiceFile inFile, BigDecimal totalNetAmt) {
    BigDecimal paymentSum = BigDecimal.ZERO;

    for(final Iterator ite=inFile.getListOfPayments().iterator(); ite.hasNext();)
    {
        final PaymentTerm paymentTerms = (PaymentTerm)ite.next();
        paymentSum = paymentSum.add(paymentTerms.getPct().getValue());
    }

    // compareTo ignores scale, so percentages summing to 100.00 match 100.
    if(paymentSum.compareTo(totalNetAmt) != 0)
    {
        LOG.error("function-validatePaymentAmounts, Total Payment Terms Validation Failed");
        return false;
    }
    return true;
}

    // Sums the payment term amounts and compares the sum with the expected total
    protected boolean validateTotalPaymentTermsAMNT(InvoiceFile inFile, BigDecimal totalNetAmt) {
    	BigDecimal paymentSum = BigDecimal.ZERO;

        for(final Iterator ite=inFile.getListOfPayments().iterator(); ite.hasNext();)
        {
            final PaymentTerm paymentTerms = (PaymentTerm)ite.next();
            paymentSum = paymentSum.add(paymentTerms.getAmt().getValue());
        }

        // For example, with a net amount of 500, terms of 200 and 300 pass, while 200 and 250
        // fail.
        if(paymentSum.compareTo(totalNetAmt) != 0)
        {
            LOG.error("function-validatePaymentAmounts, Total Payment Terms Validation Failed");
            return false;
        }
        return true;
	}

    /**
     * Validates that, for payment terms with code OTHR, the number of days equals the days between the invoice date
     * and the due date.
     * @param inFile invoice file to be validated
     * @return true if every OTHR payment term with a number of days matches that difference
     */
    protected boolean validateNbDays(InvoiceFile inFile)
    {
        LOG.info("function-validateNbDays");
        Timestamp dueDate = inFile.getBaseLine().getDue_date().getValue();
        Timestamp invoiceDate = inFile.getBaseLine().getIss_date().getValue();
        long diff = dueDate.getTime() - invoiceDate.getTime();
        TimeZone zone = TimeZone.getDefault();
        diff += zone.getOffset(dueDate.getTime()) - zone.getOffset(invoiceDate.getTime());
        // Whole days between the two dates, truncated toward zero. A difference of 30 days and 23
        // hours counts as 30.
        int days = (int) (diff / (1000*60*60*24));

        for(final Iterator ite=inFile.getListOfPayments().iterator(); ite.hasNext();)
        {
            final PaymentTerm paymentTerms = (PaymentTerm)ite.next();
            // Terms without a number of days, or with a code other than OTHR, are not checked.
            if(!paymentTerms.getNb_days().isNull())
            {
                long NbDays = paymentTerms.getNb_days().getValue().longValue();
                String PaymentTermCode = paymentTerms.code.toString();
                if("OTHR".equals(PaymentTermCode))
                {
                    if(NbDays != days)
                    {
                        LOG.error("function-validateNbDays, Nb Days Validation Failed");
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
