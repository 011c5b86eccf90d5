/*
 * Stand-in for CreateLoanDrawdownType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request to draw down a new loan.
 */
public class CreateLoanDrawdownType extends LiqXmlObject
{
    private VersionType version;
    private String facilityControlNumber;
    private String borrowerExternalID;
    private String currency;
    private String effectiveDate;
    private String maturityDate;
    private String pricingOption;
    private String repricingFrequency;
    private String repricingDate;
    private String matchFundedIndicator;
    private BigDecimal requestedAmount;
    private String riskType;
    private String statusCode;
    private String useSpotCcyFxRate;
    private String useFacilityCcyFxRate;
    private String eventComment;
    private final List<OutstandingPreferredRemittanceInstructionType> outstandingPreferredRemittanceInstruction =
            new ArrayList<OutstandingPreferredRemittanceInstructionType>();

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public void setFacilityControlNumber(String facilityControlNumber)
    {
        this.facilityControlNumber = facilityControlNumber;
    }

    public String getBorrowerExternalID()
    {
        return borrowerExternalID;
    }

    public void setBorrowerExternalID(String borrowerExternalID)
    {
        this.borrowerExternalID = borrowerExternalID;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public void setMaturityDate(String maturityDate)
    {
        this.maturityDate = maturityDate;
    }

    public void setPricingOption(String pricingOption)
    {
        this.pricingOption = pricingOption;
    }

    public void setRepricingFrequency(String repricingFrequency)
    {
        this.repricingFrequency = repricingFrequency;
    }

    public void setRepricingDate(String repricingDate)
    {
        this.repricingDate = repricingDate;
    }

    public void setMatchFundedIndicator(String matchFundedIndicator)
    {
        this.matchFundedIndicator = matchFundedIndicator;
    }

    public void setRequestedAmount(BigDecimal requestedAmount)
    {
        this.requestedAmount = requestedAmount;
    }

    public void setRiskType(String riskType)
    {
        this.riskType = riskType;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setUseSpotCcyFxRate(String useSpotCcyFxRate)
    {
        this.useSpotCcyFxRate = useSpotCcyFxRate;
    }

    public void setUseFacilityCcyFxRate(String useFacilityCcyFxRate)
    {
        this.useFacilityCcyFxRate = useFacilityCcyFxRate;
    }

    public void setEventComment(String eventComment)
    {
        this.eventComment = eventComment;
    }

    public OutstandingPreferredRemittanceInstructionType addNewOutstandingPreferredRemittanceInstruction()
    {
        final OutstandingPreferredRemittanceInstructionType item = new OutstandingPreferredRemittanceInstructionType();
        outstandingPreferredRemittanceInstruction.add(item);
        return item;
    }

    public void setOutstandingPreferredRemittanceInstructionArray(OutstandingPreferredRemittanceInstructionType[] items)
    {
        outstandingPreferredRemittanceInstruction.clear();
        outstandingPreferredRemittanceInstruction.addAll(Arrays.asList(items));
    }

    public String getStatusCode()
    {
        return statusCode;
    }
}
