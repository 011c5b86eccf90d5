/*
 * Carries the foreign-exchange details nested under fxRates in a term deposit transaction: the
 * rate, its currency code and the converted amount, each held as text. Jackson maps the JSON keys
 * rate, currency and convertedAmount onto fields with other names. No validation constraint is
 * declared on these fields, so each may be null. Fluent methods return this for chaining, and
 * equals, hashCode and toString all use the same three fields.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * This contains the fx details applicable
 */

@Validated


public class TermDepositTransactionFxRates {
    
    /**
     * The rate is kept as a String, so a value like "0.34" passes through exactly as written, with
     * no numeric parsing or rounding.
     */
    @JsonProperty("rate")
    private String exchangeRate = null;

    /**
     * The JSON key is currency, not the field name.
     */
    @JsonProperty("currency")
    private String exchangeRateCurrencyCode = null;

    /**
     * The JSON key is convertedAmount. The amount is stored as text like the rate, so no
     * calculation here ties it to the rate.
     */
    @JsonProperty("convertedAmount")
    private String exchangeRateAmount = null;

    /**
     * Exchange rate applicable for the cross currency term deposit
     */

    public TermDepositTransactionFxRates exchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }


    @ApiModelProperty(example = "0.34", value = "Exchange rate applicable for the cross currency term deposit")
    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     * Exchange rate currency code 
     */

    public TermDepositTransactionFxRates exchangeRateCurrencyCode(String exchangeRateCurrencyCode) {
        this.exchangeRateCurrencyCode = exchangeRateCurrencyCode;
        return this;
    }


    @ApiModelProperty(example = "USD", value = "Exchange rate currency code ")
    public String getExchangeRateCurrencyCode() {
        return exchangeRateCurrencyCode;
    }

    public void setExchangeRateCurrencyCode(String exchangeRateCurrencyCode) {
        this.exchangeRateCurrencyCode = exchangeRateCurrencyCode;
    }

    /**
     * Equivalent Exchange rate amount
     */

    public TermDepositTransactionFxRates exchangeRateAmount(String exchangeRateAmount) {
        this.exchangeRateAmount = exchangeRateAmount;
        return this;
    }


    @ApiModelProperty(example = "2939", value = "Equivalent Exchange rate amount")
    public String getExchangeRateAmount() {
        return exchangeRateAmount;
    }

    public void setExchangeRateAmount(String exchangeRateAmount) {
        this.exchangeRateAmount = exchangeRateAmount;
    }


    @Override
    public boolean equals(java.lang.Object o) {

        if (this == o) {
            return true;
        }
        // This needs an exact class match, so a subclass instance never compares equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TermDepositTransactionFxRates termDepositTransactionFxRates = (TermDepositTransactionFxRates)o;
        // Objects.equals keeps the comparison null-safe, so two objects whose fields are all null
        // compare equal.
        if (Objects.equals(this.exchangeRate, termDepositTransactionFxRates.exchangeRate) &&
                Objects.equals(this.exchangeRateCurrencyCode, termDepositTransactionFxRates.exchangeRateCurrencyCode) &&
                Objects.equals(this.exchangeRateAmount, termDepositTransactionFxRates.exchangeRateAmount)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, so equal objects share a hash
        // code.
        return Objects.hash(exchangeRate, exchangeRateCurrencyCode, exchangeRateAmount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TermDepositTransactionFxRates {\n");

        sb.append("    exchangeRate: ").append(toIndentedString(exchangeRate)).append("\n");
        sb.append("    exchangeRateCurrencyCode: ").append(toIndentedString(exchangeRateCurrencyCode)).append("\n");
        sb.append("    exchangeRateAmount: ").append(toIndentedString(exchangeRateAmount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null.
        if (o == null) {
            return "null";
        }
        // This indents every line after the first by four spaces, so a multi-line value such as
        // "a\nb" prints as "a\n    b" inside the braces.
        return o.toString().replace("\n", "\n    ");
    }

}
