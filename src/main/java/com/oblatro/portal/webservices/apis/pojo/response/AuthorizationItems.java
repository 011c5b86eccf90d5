package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * This class maps to response data of the authorization details
 */
@Component
public class AuthorizationItems {
    /**
     * Name of the Bank
     */
    private String bankName;

    /**
     * user auth level
     */
    private String userAuthLevel;

    /**
     * user level desc
     */
    private String userAuthLevelDesc;

    /**
     * defined currency user limit amount
     */
    private String definedCurrencyUserLimitAmount;

    /**
     * defined currency user limit currency
     */
    private String definedCurrencyUserLimitCurrency;

    /**
     * base currency user limit amount
     */
    private String baseCurrencyUserLimitAmount;

    /**
     * base currency user limit currency
     */
    private String baseCurrencyUserLimitCurrency;

    /**
     * total defined currency utilized limit amount
     */
    private String totalDefinedCurrencyUtilizedLimitAmount;

    /**
     * total defined currency utilized limit currency
     */
    private String totalDefinedCurrencyUtilizedLimitCurrency;

    /**
     * total base currency utilized limit amount
     */
    private String totalBaseCurrencyUtilizedLimitAmount;

    /**
     * total base currency utilized limit currency
     */
    private String totalBaseCurrencyUtilizedLimitCurrency;

    /**
     * List of utilized limits for each Legal Entity Items
     */
    private List<UtilizedLimitPerEntityItems> utilizedLimitPerEntityItems;

    /**
     * @return the name of the bank
     */
    public String getBankName() {
        // The class is a Spring @Component without @Scope, so Spring creates one shared instance
        // by default. Values written through its setters are then seen by every bean that holds
        // it.
        return bankName;
    }

    /**
     * Every amount and currency here is held as a plain String and stored as given, with no
     * parsing, format check or null check.
     */
    public void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    /**
     * @return permission for/access of user at transaction level
     */
    public String getUserAuthLevel() {
        return userAuthLevel;
    }

    public void setUserAuthLevel(final String userAuthLevel) {
        this.userAuthLevel = userAuthLevel;
    }

    /**
     * @return description of the user's authorization level
     */
    public String getUserAuthLevelDesc() {
        return userAuthLevelDesc;
    }

    public void setUserAuthLevelDesc(final String userAuthLevelDesc) {
        this.userAuthLevelDesc = userAuthLevelDesc;
    }

    /**
     * @return user limit for the logged in user as amount in defined currencies
     */
    public String getDefinedCurrencyUserLimitAmount() {
        return definedCurrencyUserLimitAmount;
    }

    /**
     * Each amount has a matching currency field. Setting one never sets or checks the other, so
     * the caller must fill both for the pair to make sense.
     */
    public void setDefinedCurrencyUserLimitAmount(
            final String definedCurrencyUserLimitAmount) {
        this.definedCurrencyUserLimitAmount = definedCurrencyUserLimitAmount;
    }

    /**
     * @return user limit for the logged in user as currency in defined
     * currencies
     */
    public String getDefinedCurrencyUserLimitCurrency() {
        return definedCurrencyUserLimitCurrency;
    }

    public void setDefinedCurrencyUserLimitCurrency(
            final String definedCurrencyUserLimitCurrency) {
        this.definedCurrencyUserLimitCurrency = definedCurrencyUserLimitCurrency;
    }

    /**
     * @return user limit for the logged in user as amount in logged in user's
     * Bank base currency
     */
    public String getBaseCurrencyUserLimitAmount() {
        return baseCurrencyUserLimitAmount;
    }

    public void setBaseCurrencyUserLimitAmount(
            final String baseCurrencyUserLimitAmount) {
        this.baseCurrencyUserLimitAmount = baseCurrencyUserLimitAmount;
    }

    /**
     * @return user limit for the logged in user as currency in logged in
     * user's Bank base currency
     */
    public String getBaseCurrencyUserLimitCurrency() {
        return baseCurrencyUserLimitCurrency;
    }

    public void setBaseCurrencyUserLimitCurrency(
            final String baseCurrencyUserLimitCurrency) {
        this.baseCurrencyUserLimitCurrency = baseCurrencyUserLimitCurrency;
    }

    /**
     * @return total utilized limit by all the legal entities of user in defined
     * currency as amount
     */
    public String getTotalDefinedCurrencyUtilizedLimitAmount() {
        // Nothing in this class keeps the totals equal to the sum of the items in
        // utilizedLimitPerEntityItems. Whoever fills the object must keep the two consistent.
        return totalDefinedCurrencyUtilizedLimitAmount;
    }

    public void setTotalDefinedCurrencyUtilizedLimitAmount(
            final String totalDefinedCurrencyUtilizedLimitAmount) {
        this.totalDefinedCurrencyUtilizedLimitAmount =
                totalDefinedCurrencyUtilizedLimitAmount;
    }

    /**
     * @return total utilized limit by all the legal entities of the user in
     * defined currency as currency
     */
    public String getTotalDefinedCurrencyUtilizedLimitCurrency() {
        return totalDefinedCurrencyUtilizedLimitCurrency;
    }

    public void setTotalDefinedCurrencyUtilizedLimitCurrency(
            final String totalDefinedCurrencyUtilizedLimitCurrency) {
        this.totalDefinedCurrencyUtilizedLimitCurrency =
                totalDefinedCurrencyUtilizedLimitCurrency;
    }

    /**
     * @return total utilized limit by the logged in user in his Bank base
     * currency as amount
     */
    public String getTotalBaseCurrencyUtilizedLimitAmount() {
        return totalBaseCurrencyUtilizedLimitAmount;
    }

    public void setTotalBaseCurrencyUtilizedLimitAmount(
            final String totalBaseCurrencyUtilizedLimitAmount) {
        this.totalBaseCurrencyUtilizedLimitAmount =
                totalBaseCurrencyUtilizedLimitAmount;
    }

    /**
     * @return total utilized limit by the logged in user in his Bank base
     * currency as currency
     */
    public String getTotalBaseCurrencyUtilizedLimitCurrency() {
        return totalBaseCurrencyUtilizedLimitCurrency;
    }

    public void setTotalBaseCurrencyUtilizedLimitCurrency(
            final String totalBaseCurrencyUtilizedLimitCurrency) {
        this.totalBaseCurrencyUtilizedLimitCurrency =
                totalBaseCurrencyUtilizedLimitCurrency;
    }

    /**
     * @return list of utilized limits for each Legal Entity Items
     */
    public List<UtilizedLimitPerEntityItems> getUtilizedLimitPerEntityItems() {
        // This returns the held list itself, not a copy, so a caller who adds or removes items
        // changes this object.
        return utilizedLimitPerEntityItems;
    }

    public void setUtilizedLimitPerEntityItems(
            final List<UtilizedLimitPerEntityItems> utilizedLimitPerEntityItems) {
        // Stores the caller's list reference, and null is accepted. Later changes to that list
        // show up here.
        this.utilizedLimitPerEntityItems = utilizedLimitPerEntityItems;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The labels for userAuthLevel and userAuthLevelDesc are "userLevel" and "userLevelDesc",
        // not the field names. Anything reading this text must match those labels. Null fields
        // print as "null", and the list prints through its own toString.
        return "AuthorizationItems [bankName=" + bankName + ", userLevel="
                + userAuthLevel + ", userLevelDesc=" + userAuthLevelDesc
                + ", definedCurrencyUserLimitAmount="
                + definedCurrencyUserLimitAmount
                + ", definedCurrencyUserLimitCurrency="
                + definedCurrencyUserLimitCurrency
                + ", baseCurrencyUserLimitAmount="
                + baseCurrencyUserLimitAmount
                + ", baseCurrencyUserLimitCurrency="
                + baseCurrencyUserLimitCurrency
                + ", totalDefinedCurrencyUtilizedLimitAmount="
                + totalDefinedCurrencyUtilizedLimitAmount
                + ", totalDefinedCurrencyUtilizedLimitCurrency="
                + totalDefinedCurrencyUtilizedLimitCurrency
                + ", totalBaseCurrencyUtilizedLimitAmount="
                + totalBaseCurrencyUtilizedLimitAmount
                + ", totalBaseCurrencyUtilizedLimitCurrency="
                + totalBaseCurrencyUtilizedLimitCurrency
                + ", utilizedLimitPerEntityItems="
                + utilizedLimitPerEntityItems + "]";
    }
}
