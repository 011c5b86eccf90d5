/*
 * Holds the request body for creating a term deposit. Jackson maps the JSON key named in each
 * @JsonProperty onto its field. Bean Validation checks the constraints on both fields and getters,
 * and @Valid makes it descend into the nested deposit amount, tenor and FX rate objects. Each
 * property has a fluent method that sets the value and returns this for chaining, plus a plain
 * getter and setter. equals and hashCode use the same nine fields, and toString prints nested
 * objects through toIndentedString.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * TermDepositTransaction
 */
@Validated
@ApiModel(description = "Term Deposit Transaction")


public class TermDepositTransaction {
    
    @JsonProperty("entityShortName")
    private String entityShortName = null;

    @NotBlank
    @JsonProperty("fromAccountId")
    private String fromAccountId = null;

    /**
     * The JSON key is "type", not the field name, so clients send "type" and Java code reads it as
     * depositType.
     */
    @NotBlank
    @JsonProperty("type")
    private String depositType = null;

    @NotNull
    @JsonProperty("maturityInstructionCode")
    private Integer maturityInstructionCode = null;

    @NotBlank
    @JsonProperty("valueDate")
    private String valueDate = null;

    @Valid
    @JsonProperty("depositAmount")
    private TermDepositTermDeposit termDeposit = null;

    /**
     * This field is optional: it has no constraint, so null passes validation.
     */
    @JsonProperty("toAccountId")
    private String toAccountId = null;

    @JsonProperty("tenor")
    @Valid
    private TermDepositTenor tenor = null;

    @JsonProperty("fxRates")
    private TermDepositTransactionFxRates fxRates = null;

    /**
     * The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity
     */

    public TermDepositTransaction entityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
        return this;
    }


    @ApiModelProperty(example = "ABCCORPUK", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity")
    public String getEntityShortName() {
        return entityShortName;
    }

    public void setEntityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
    }

    /**
     * The unique account identification of the debit Account as maintained in the system 
     */

    public TermDepositTransaction fromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
        return this;
    }


    @ApiModelProperty(example = "9090909909090", required = true, value = "The unique account identification of the debit Account as maintained in the system ")
    @NotNull

    @Size(max = 34)
    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    /**
     * The type of term deposit
     */

    public TermDepositTransaction depositType(String depositType) {
        this.depositType = depositType;
        return this;
    }


    @ApiModelProperty(example = "Fixed Deposit", required = true, value = "The type of term deposit")
    @NotNull

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    /**
     * The maturity instructions applicable on the maturity of the term deposit
     */

    public TermDepositTransaction maturityInstructionCode(Integer maturityInstructionCode) {
        this.maturityInstructionCode = maturityInstructionCode;
        return this;
    }


    @ApiModelProperty(example = "Auto renew principle and interest", required = true, value = "The maturity instructions applicable on the maturity of the term deposit")
    public Integer getMaturityInstructionCode() {
        return maturityInstructionCode;
    }

    /**
     * The setter name does not follow the property name. Jackson still fills the value through the
     * annotated field when it reads JSON.
     */
    public void setMaturityInstructions(Integer maturityInstructionCode) {
        this.maturityInstructionCode = maturityInstructionCode;
    }

    /**
     * The date on which the term deposit is to be requested. This can be a future date also. The date is in ISO 8601 date format yyyy-mm-dd 
     */

    public TermDepositTransaction valueDate(String valueDate) {
        this.valueDate = valueDate;
        return this;
    }


    @ApiModelProperty(example = "2019-10-27", required = true, value = "The date on which the term deposit is to be requested. This can be a future date also. The date is in ISO 8601 date format yyyy-mm-dd")
    @NotNull
    @Valid
    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public TermDepositTransaction termDeposit(TermDepositTermDeposit termDeposit) {
        this.termDeposit = termDeposit;
        return this;
    }


    @ApiModelProperty(value = "")
    @Valid
    public TermDepositTermDeposit getTermDeposit() {
        return termDeposit;
    }

    public void setTermDeposit(TermDepositTermDeposit termDeposit) {
        this.termDeposit = termDeposit;
    }

    /**
     * Unique Identifier of an account to which funds will be deposited
     */

    public TermDepositTransaction toAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
        return this;
    }


    @ApiModelProperty(example = "90909090190909090", value = "Unique Identifier of an account to which funds will be deposited")
    public String getToAccountId() {
        return toAccountId;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }

    public TermDepositTransaction tenor(TermDepositTenor tenor) {
        this.tenor = tenor;
        return this;
    }


    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Valid
    public TermDepositTenor getTenor() {
        return tenor;
    }

    public void setTenor(TermDepositTenor tenor) {
        this.tenor = tenor;
    }

    public TermDepositTransaction fxRates(TermDepositTransactionFxRates fxRates) {
        this.fxRates = fxRates;
        return this;
    }


    @ApiModelProperty(value = "")
    @Valid
    public TermDepositTransactionFxRates getFxRates() {
        return fxRates;
    }

    public void setFxRates(TermDepositTransactionFxRates fxRates) {
        this.fxRates = fxRates;
    }


    @Override
    public boolean equals(java.lang.Object o) {

        if (this == o) {
            return true;
        }
        // This needs an exact class match, so a subclass instance never equals a
        // TermDepositTransaction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TermDepositTransaction termDepositTransaction = (TermDepositTransaction)o;
        // Objects.equals treats two nulls as equal, and it compares nested objects through their
        // own equals.
        if (Objects.equals(this.entityShortName, termDepositTransaction.entityShortName) &&
                Objects.equals(this.fromAccountId, termDepositTransaction.fromAccountId) &&
                Objects.equals(this.depositType, termDepositTransaction.depositType) &&
                Objects.equals(this.maturityInstructionCode, termDepositTransaction.maturityInstructionCode) &&
                Objects.equals(this.valueDate, termDepositTransaction.valueDate) &&
                Objects.equals(this.termDeposit, termDepositTransaction.termDeposit) &&
                Objects.equals(this.toAccountId, termDepositTransaction.toAccountId) &&
                Objects.equals(this.tenor, termDepositTransaction.tenor) &&
                Objects.equals(this.fxRates, termDepositTransaction.fxRates)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This hashes the same nine fields that equals compares, so equal objects give equal hash
        // codes. A field added to one method must also be added to the other.
        return Objects.hash(entityShortName, fromAccountId, depositType, maturityInstructionCode, valueDate, termDeposit, toAccountId, tenor, fxRates);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TermDepositTransaction {\n");

        sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
        sb.append("    fromAccountId: ").append(toIndentedString(fromAccountId)).append("\n");
        sb.append("    depositType: ").append(toIndentedString(depositType)).append("\n");
        // The field is printed under the label maturityInstructions.
        sb.append("    maturityInstructions: ").append(toIndentedString(maturityInstructionCode)).append("\n");
        sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
        sb.append("    termDeposit: ").append(toIndentedString(termDeposit)).append("\n");
        sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
        sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
        sb.append("    fxRates: ").append(toIndentedString(fxRates)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null value prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // This adds four spaces after every line break so that nested output lines up under the
        // parent's labels. For example, "class X {\n    a: 1\n}" becomes "class X {\n        a:
        // 1\n    }", so the closing brace sits at field depth.
        return o.toString().replace("\n", "\n    ");
    }

}
