/*
 * Stand-in for CreateLoanRepricingType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to reprice loans: the loans converted from, the loans converted to and the interest paid.
 */
public class CreateLoanRepricingType extends LiqXmlObject
{
    private VersionType version;
    private String effectiveDate;
    private String statusCode;
    private String settleBorrowerNetIndicator;
    private String principalPaymentIndicator;
    private final List<CreateLoanConversionFromType> createLoanConversionFrom = new ArrayList<CreateLoanConversionFromType>();
    private final List<CreateLoanConversionToType> createLoanConversionTo = new ArrayList<CreateLoanConversionToType>();
    private final List<CreateLoanConversionInterestPaymentType> createLoanConversionInterestPayment =
            new ArrayList<CreateLoanConversionInterestPaymentType>();

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setSettleBorrowerNetIndicator(String settleBorrowerNetIndicator)
    {
        this.settleBorrowerNetIndicator = settleBorrowerNetIndicator;
    }

    public void setPrincipalPaymentIndicator(String principalPaymentIndicator)
    {
        this.principalPaymentIndicator = principalPaymentIndicator;
    }

    public CreateLoanConversionFromType addNewCreateLoanConversionFrom()
    {
        final CreateLoanConversionFromType item = new CreateLoanConversionFromType();
        createLoanConversionFrom.add(item);
        return item;
    }

    public CreateLoanConversionFromType[] getCreateLoanConversionFromArray()
    {
        return createLoanConversionFrom.toArray(new CreateLoanConversionFromType[createLoanConversionFrom.size()]);
    }

    public CreateLoanConversionToType addNewCreateLoanConversionTo()
    {
        final CreateLoanConversionToType item = new CreateLoanConversionToType();
        createLoanConversionTo.add(item);
        return item;
    }

    public CreateLoanConversionInterestPaymentType addNewCreateLoanConversionInterestPayment()
    {
        final CreateLoanConversionInterestPaymentType item = new CreateLoanConversionInterestPaymentType();
        createLoanConversionInterestPayment.add(item);
        return item;
    }

    public String getStatusCode()
    {
        return statusCode;
    }
}
