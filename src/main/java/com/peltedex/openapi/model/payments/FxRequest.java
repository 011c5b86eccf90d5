/*
 * Holds the exchange-rate details that a transfer request nests as its fxRates property: a board
 * rate, the rate's currency and the converted amount, each kept as an unparsed string. None of the
 * getters carry constraints, so any value, null included, passes validation. Values are set
 * through setters or chained fluent methods. equals, hashCode and toString all cover the same
 * three fields.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "asas")
@Validated

public class FxRequest {
    
    /**
     * Kept as text, e.g. "0.34", and this class never parses it, so no rounding happens when it is
     * bound or compared.
     */
    @JsonProperty("boardExchangeRate")
    private String boardExchangeRate = null;
    
    @JsonProperty("fxCurrency")
    private String fxCurrency = null;
    
    @JsonProperty("convertedAmount")
    private String convertedAmount = null;
    
    public FxRequest boardExchangeRate(String boardExchangeRate) {
        this.boardExchangeRate = boardExchangeRate;
        return this;
    }
    
    /**
     * Exchange rate applicable for the cross currency transaction
     **/
    @ApiModelProperty(example = "0.34", value = "Exchange rate applicable for the cross currency transaction")
    public String getBoardExchangeRate() {
        return boardExchangeRate;
    }
    
    public void setBoardExchangeRate(String boardExchangeRate) {
        this.boardExchangeRate = boardExchangeRate;
    }
    
    public FxRequest fxCurrency(String fxCurrency) {
        this.fxCurrency = fxCurrency;
        return this;
    }
    
    /**
     * Exchange rate currency code
     **/
    @ApiModelProperty(example = "USD", value = "Exchange rate currency code ")
    public String getFxCurrency() {
        return fxCurrency;
    }
    
    public void setFxCurrency(String fxCurrency) {
        this.fxCurrency = fxCurrency;
    }
    
    public FxRequest convertedAmount(String convertedAmount) {
        this.convertedAmount = convertedAmount;
        return this;
    }
    
    /**
     * Equivalent Exchange rate amount
     **/
    @ApiModelProperty(example = "2939", value = "Equivalent Exchange rate amount ")
    public String getConvertedAmount() {
        return convertedAmount;
    }
    
    public void setConvertedAmount(String convertedAmount) {
        this.convertedAmount = convertedAmount;
    }
    
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FxRequest fxRequest = (FxRequest) o;
        // Compares field by field with the null-safe Objects.equals; "0.34" and "0.340" are
        // different strings, so requests that differ only there are unequal.
        return Objects.equals(this.boardExchangeRate, fxRequest.boardExchangeRate) && Objects.equals(this.fxCurrency, fxRequest.fxCurrency) && Objects.equals(this.convertedAmount, fxRequest.convertedAmount);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(boardExchangeRate, fxCurrency, convertedAmount);
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FxRequest {\n");
        sb.append("    boardExchangeRate: ").append(toIndentedString(boardExchangeRate)).append("\n");
        sb.append("    fxCurrency: ").append(toIndentedString(fxCurrency)).append("\n");
        sb.append("    convertedAmount: ").append(toIndentedString(convertedAmount)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Turns null into "null" and gives inner newlines four extra spaces, so this object's text
     * nests one level deeper when printed as the fxRates of a DomesticTransferRequest.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
