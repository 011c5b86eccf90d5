/*
 * Holds the JSON body of a domestic transfer. Jackson binds each property onto a private field
 * through @JsonProperty, and Bean Validation then checks the constraints placed on the getters:
 * non-null accounts, date, currency and purpose, a decimal pattern for the amount and a
 * three-character currency. The optional fxRates and additionalFields properties carry nested
 * objects that are validated through @Valid. Most properties can be set either by a plain setter
 * or by a fluent method that returns this, so a request can be built in one chained expression.
 * equals, hashCode and toString cover the same eight fields and leave out entityShortName.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Domestic transfer Request Body
 **/
@Validated

public class DomesticTransferRequest {
    
    /**
     * Has a getter and setter but no fluent method, and is not used in equals, hashCode or
     * toString, so two requests that differ only here compare equal.
     */
    @JsonProperty("entityShortName")
    private String entityShortName = null;
    
    public String getEntityShortName() {
        return entityShortName;
    }
    
    public void setEntityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
    }
    
    @JsonProperty("fromAccountId")
    private String fromAccountId = null;
    
    @JsonProperty("toAccountId")
    private String toAccountId = null;
    
    @JsonProperty("transferDate")
    private String transferDate = null;
    
    @JsonProperty("transferAmount")
    private String transferAmount = null;
    
    @JsonProperty("transferCurrency")
    private String transferCurrency = null;
    
    @JsonProperty("transferPurpose")
    private String transferPurpose = null;
    
    @JsonProperty("fxRates")
    private FxRequest fxRates = null;
    
    /**
     * Fluent setter: stores the value and returns this so calls can be chained, e.g. new
     * DomesticTransferRequest().fromAccountId("12345678").toAccountId("65678567").
     */
    public DomesticTransferRequest fxRates(FxRequest fxRates) {
        this.fxRates = fxRates;
        return this;
    }
    
    public DomesticTransferRequest fromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
        return this;
    }
    
    @JsonProperty("additionalFields")
    @Valid
    private List<OpenApiAdditionalField> additionalFields = null;
    
    @ApiModelProperty(value = "")
    @Valid
    public FxRequest getFxRates() {
        return fxRates;
    }
    
    public void setFxRates(FxRequest fxRates) {
        this.fxRates = fxRates;
    }
    
    /**
     * Unique Identifier of an account from which the funds will be
     * debited
     **/
    @ApiModelProperty(example = "12345678", required = true, value = "Unique Identifier of an account from which the funds will be debited.")
    @NotNull(message = "fromAccountId cannot be null")
    
    public String getFromAccountId() {
        return fromAccountId;
    }
    
    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }
    
    public DomesticTransferRequest toAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
        return this;
    }
    
    /**
     * unique Identifier of a account to which the funds need to be
     * credited
     **/
    @ApiModelProperty(example = "65678567", required = true, value = "Unique Identifier of an account from which the funds will be debited." + "")
    @NotNull(message = "toAccountId cannot be null")
    public String getToAccountId() {
        return toAccountId;
    }
    
    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }
    
    public DomesticTransferRequest transferDate(String transferDate) {
        this.transferDate = transferDate;
        return this;
    }
    
    /**
     * The value date of the transfer. This can be a future date as well.
     **/
    @ApiModelProperty(required = true, value = "The value date of the transfer. This can be a future date as well.")
    @NotNull(message = "transferDate cannot be null")
    @Valid

    public String getTransferDate() {
        return transferDate;
    }
    
    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }
    
    public DomesticTransferRequest transferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
        return this;
    }
    
    /**
     * The amount to be transferred
     **/
    @ApiModelProperty(example = "5000", required = true, value = "The amount to be transferred")
    @NotNull
    @Pattern(regexp = "-?[0-9]{1,18}(\\.[0-9]{1,3})?", message = "{AMOUNT_INVALID}")
    public String getTransferAmount() {
        // Returned as the raw string. The @Pattern above accepts an optional minus sign, 1 to 18
        // integer digits and an optional fraction of 1 to 3 digits, so "5000" and "-12.345" pass
        // while "12.3456", ".5" and "1e3" fail with AMOUNT_INVALID. A null value passes the
        // pattern and is caught by @NotNull instead.
        return transferAmount;
    }
    
    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }
    
    public DomesticTransferRequest transferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
        return this;
    }
    
    /**
     * ISO 4217
     **/
    @ApiModelProperty(example = "USD", required = true, value = "ISO 4217")
    @NotNull(message = "transferCurrency cannot be null")
    @Size(min = 3, max = 3, message = "{CURRENCY_INVALID}")
    
    public String getTransferCurrency() {
        // The @Size above only counts characters, so "USD" and "123" both pass while "US" or
        // "USDT" fail with CURRENCY_INVALID.
        return transferCurrency;
    }
    
    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }
    
    public DomesticTransferRequest transferPurpose(String transferPurpose) {
        this.transferPurpose = transferPurpose;
        return this;
    }
    
    /**
     * ImportFinancePayment, SalesGovernmentAgencies, SalesMoneyExchangers,
     * Others
     **/
    @ApiModelProperty(required = true, value = "The purpose of transfer by the corporate (ImportFinancePayment,SalesGovernmentAgencies, SalesMoneyExchangers, Others )")
    @NotNull(message = "transferPurpose cannot be null")
    public String getTransferPurpose() {
        // @NotNull is the only constraint, so any non-null string passes validation, not just the
        // purposes listed in the annotation text.
        return transferPurpose;
    }
    
    public void setTransferPurpose(String transferPurpose) {
        this.transferPurpose = transferPurpose;
    }
    
    public List<OpenApiAdditionalField> getAdditionalFields() {
        return additionalFields;
    }
    
    public void setAdditionalFields(List<OpenApiAdditionalField> additionalFields) {
        this.additionalFields = additionalFields;
    }
    
    public DomesticTransferRequest additionalFields(List<OpenApiAdditionalField> additionalFields) {
        this.additionalFields = additionalFields;
        return this;
    }
    
    /**
     * Creates the list on first use so items can be added to a request built without
     * additionalFields. Otherwise it appends to the same list that was given to
     * setAdditionalFields or additionalFields, changing that list in place.
     */
    public DomesticTransferRequest addAdditionalFieldsItem(OpenApiAdditionalField additionalFieldsItem) {
        if (this.additionalFields == null) {
            this.additionalFields = new ArrayList<>();
        }
        this.additionalFields.add(additionalFieldsItem);
        return this;
    }
    
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to a plain
        // DomesticTransferRequest, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DomesticTransferRequest domesticTransferRequest = (DomesticTransferRequest) o;
        // Objects.equals treats two nulls as equal, so two empty requests compare equal; fxRates
        // and additionalFields are compared through their own equals.
        return Objects.equals(this.fromAccountId, domesticTransferRequest.fromAccountId) && Objects.equals(this.toAccountId, domesticTransferRequest.toAccountId) && Objects.equals(this.transferDate, domesticTransferRequest.transferDate) && Objects.equals(this.transferAmount, domesticTransferRequest.transferAmount) && Objects.equals(this.transferCurrency, domesticTransferRequest.transferCurrency) && Objects.equals(this.transferPurpose, domesticTransferRequest.transferPurpose) && Objects.equals(this.fxRates, domesticTransferRequest.fxRates) && Objects.equals(this.additionalFields, domesticTransferRequest.additionalFields);
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal requests always produce the
        // same hash.
        return Objects.hash(fromAccountId, toAccountId, transferDate, transferAmount, transferCurrency, transferPurpose, fxRates, additionalFields);
    }
    
    @Override
    public String toString() {
        // Prints one labelled line per field, except entityShortName; nested values go through
        // toIndentedString so their own multi-line output lines up under the parent.
        StringBuilder sb = new StringBuilder();
        sb.append("class DomesticTransferRequest {\n");
        sb.append("    fromAccountId: ").append(toIndentedString(fromAccountId)).append("\n");
        sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
        sb.append("    transferDate: ").append(toIndentedString(transferDate)).append("\n");
        sb.append("    transferAmount: ").append(toIndentedString(transferAmount)).append("\n");
        sb.append("    transferCurrency: ").append(toIndentedString(transferCurrency)).append("\n");
        sb.append("    transferPurpose: ").append(toIndentedString(transferPurpose)).append("\n");
        sb.append("    fxRates: ").append(toIndentedString(fxRates)).append("\n");
        sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Turns null into the text "null" and pads every inner line break with four spaces. A nested
     * FxRequest printed as "class FxRequest {\n    fxCurrency: USD\n}" therefore has its inner
     * lines pushed four spaces further right, eight in total.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
