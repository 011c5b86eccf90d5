/*
 * Carries the two values a term deposit update sends: the account that receives funds and the
 * maturity instruction code, under JSON keys that match the field names. Both fields carry
 * @NotNull, which rejects only null, so an empty account id still passes. Fluent methods return
 * this for chaining, and equals, hashCode and toString all use both fields.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositUpdate
 */
@Validated
@ApiModel(description = "Term deposit Updation")


public class TermDepositUpdate {
    
    @NotNull
    @JsonProperty("toAccountId")
    private String toAccountId = null;

    @NotNull
    @JsonProperty("maturityInstructionCode")
    private Integer maturityInstructionCode = null;

    /**
     * Unique Identifier of an account to which funds will be deposited
     */

    public TermDepositUpdate toAccountId(String toAccountId) {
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

    /**
     * The maturity instruction code applicable for the term deposit.
     */

    public TermDepositUpdate maturityInstructionCode(Integer maturityInstructionCode) {
        this.maturityInstructionCode = maturityInstructionCode;
        return this;
    }


    @ApiModelProperty(example = "1", required = true, value = "The maturity instruction code applicable for the term deposit.")
    @NotNull
    public Integer getMaturityInstructionCode() {
        return maturityInstructionCode;
    }

    public void setMaturityInstructionCode(Integer maturityInstructionCode) {
        this.maturityInstructionCode = maturityInstructionCode;
    }


    @Override
    public boolean equals(java.lang.Object o) {

        if (this == o) {
            return true;
        }
        // This needs an exact class match, so a subclass instance never equals a
        // TermDepositUpdate.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TermDepositUpdate termDepositUpdate = (TermDepositUpdate)o;
        if (Objects.equals(this.toAccountId, termDepositUpdate.toAccountId) &&
                Objects.equals(this.maturityInstructionCode, termDepositUpdate.maturityInstructionCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This hashes exactly the two fields that equals compares, so equal updates share a hash
        // code.
        return Objects.hash(toAccountId, maturityInstructionCode);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TermDepositUpdate {\n");

        sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
        sb.append("    maturityInstructionCode: ").append(toIndentedString(maturityInstructionCode)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Each line after the first moves right by four spaces. A single-line id or the Integer
        // code comes back as its plain text.
        return o.toString().replace("\n", "\n    ");
    }

}
