/*
 * Plain mutable holder for one entity's utilized limit: a short name plus two amounts kept as
 * strings, one in a defined currency and one in a base currency. It is a Spring component, so the
 * container can create it with the default constructor, and the values are filled in afterwards
 * through the setters.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import org.springframework.stereotype.Component;

@Component
public class UtilizedLimitPerEntityItems {

    private String entityShortName;

    private String amountInDefinedCurrency;

    private String amountInBaseCurrency;


    public String getEntityShortName ()
    {
        return entityShortName;
    }

    public void setEntityShortName (String entityShortName)
    {
        this.entityShortName = entityShortName;
    }

    public String getAmountInDefinedCurrency ()
    {
        return amountInDefinedCurrency;
    }

    public void setAmountInDefinedCurrency (String amountInDefinedCurrency)
    {
        this.amountInDefinedCurrency = amountInDefinedCurrency;
    }

    public String getAmountInBaseCurrency ()
    {
        return amountInBaseCurrency;
    }

    public void setAmountInBaseCurrency (String amountInBaseCurrency)
    {
        this.amountInBaseCurrency = amountInBaseCurrency;
    }

    @Override
    public String toString()
    {
        // The text is labelled ClassPojo and lists the two amounts before the short name, not in
        // field order.
        return "ClassPojo [amountInDefinedCurrency = "+amountInDefinedCurrency+", amountInBaseCurrency = "+amountInBaseCurrency+", entityShortName = "+entityShortName+"]";
    }

}
