/*
 * Stand-in for CreateLoanConversionToType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;

/**
 * A loan a repricing converts into.
 */
public class CreateLoanConversionToType extends LiqXmlObject
{
    private VersionType version;
    private String eventComment;
    private String facilityControlNumber;
    private String borrowerExternalID;
    private String alias;
    private String maturityDate;
    private String pricingOption;
    private String repricingFrequency;
    private String repricingDate;
    private String matchFundedIndicator;
    private BigDecimal requestedAmount;
    private String riskType;
    private String useSpotCcyFxRate;
    private String useFacilityCcyFxRate;
    private BigDecimal fxRate;

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public void setEventComment(String eventComment)
    {
        this.eventComment = eventComment;
    }

    public void setFacilityControlNumber(String facilityControlNumber)
    {
        this.facilityControlNumber = facilityControlNumber;
    }

    public void setBorrowerExternalID(String borrowerExternalID)
    {
        this.borrowerExternalID = borrowerExternalID;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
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

    public void setUseSpotCcyFxRate(String useSpotCcyFxRate)
    {
        this.useSpotCcyFxRate = useSpotCcyFxRate;
    }

    public void setUseFacilityCcyFxRate(String useFacilityCcyFxRate)
    {
        this.useFacilityCcyFxRate = useFacilityCcyFxRate;
    }

    public void setFxRate(BigDecimal fxRate)
    {
        this.fxRate = fxRate;
    }
}
