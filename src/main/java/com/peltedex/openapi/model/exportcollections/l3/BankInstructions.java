/*
 * Holds a client's instructions to the bank: how documents are sent, the accounts for principal
 * and fees, a forward contract number and free text. Each field has a chainable method that sets
 * it and returns this, plus a plain getter and setter for bean tools. Jackson maps the annotated
 * fields to JSON and leaves null or empty values out of the output, while Bean Validation reads
 * the constraints on the getters. equals, hashCode and toString all cover the same five fields.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Instructions to the bank")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankInstructions {
    
    /**
     * Stays null until set; with NON_EMPTY inclusion a null or empty string is dropped from the
     * JSON entirely.
     */
    @JsonProperty("sendBy")
    private String sendBy = null;

    @JsonProperty("principalAccount")
    private Account principalAccount = null;

    @JsonProperty("feeAccount")
    private Account feeAccount = null;

    @JsonProperty("forwardContract")
    private String forwardContract = null;

    @JsonProperty("otherInformation")
    private String otherInformation = null;

    /**
     * Chainable form of setSendBy: returning this allows new
     * BankInstructions().sendBy("Courier").forwardContract("123456").
     */
    public BankInstructions sendBy(String sendBy) {
        this.sendBy = sendBy;
        return this;
    }

    @ApiModelProperty(example = "Courier", value = "The mode through which the documents needs to be sent by the bank")
    @Size(max = 35)
    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public BankInstructions principalAccount(Account principalAccount) {
        this.principalAccount = principalAccount;
        return this;
    }

    @ApiModelProperty(value = "")
    @Valid
    public Account getPrincipalAccount() {
        return principalAccount;
    }

    public void setPrincipalAccount(Account principalAccount) {
        this.principalAccount = principalAccount;
    }

    public BankInstructions feeAccount(Account feeAccount) {
        this.feeAccount = feeAccount;
        return this;
    }

    @ApiModelProperty(value = "")
    @Valid
    public Account getFeeAccount() {
        return feeAccount;
    }

    public void setFeeAccount(Account feeAccount) {
        this.feeAccount = feeAccount;
    }

    public BankInstructions forwardContract(String forwardContract) {
        this.forwardContract = forwardContract;
        return this;
    }

    @ApiModelProperty(example = "123456", value = "The forward contract number")
    @Size(max = 35)
    public String getForwardContract() {
        return forwardContract;
    }

    public void setForwardContract(String forwardContract) {
        this.forwardContract = forwardContract;
    }

    public BankInstructions otherInformation(String otherInformation) {
        this.otherInformation = otherInformation;
        return this;
    }

    @ApiModelProperty(example = "Other Information", value = "Any other information to be provided to the bank")
    @Size(max = 845)
    public String getOtherInformation() {
        return otherInformation;
    }

    public void setOtherInformation(String otherInformation) {
        this.otherInformation = otherInformation;
    }


    /**
     * Comparing getClass rather than using instanceof means a subclass instance never equals a
     * plain BankInstructions, even with matching fields.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BankInstructions bankInstructions = (BankInstructions) o;
        // Objects.equals treats two nulls as equal, so two unset instances compare true; the
        // nested Accounts are compared through their own equals.
        return Objects.equals(this.sendBy, bankInstructions.sendBy) &&
                Objects.equals(this.principalAccount, bankInstructions.principalAccount) &&
                Objects.equals(this.feeAccount, bankInstructions.feeAccount) &&
                Objects.equals(this.forwardContract, bankInstructions.forwardContract) &&
                Objects.equals(this.otherInformation, bankInstructions.otherInformation);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal objects get equal hash codes as
        // hash-based collections require.
        return Objects.hash(sendBy, principalAccount, feeAccount, forwardContract, otherInformation);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class BankInstructions {\n");

        sb.append("    sendBy: ").append(toIndentedString(sendBy)).append("\n");
        sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
        sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
        sb.append("    forwardContract: ").append(toIndentedString(forwardContract)).append("\n");
        sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // An unset field prints as the text "null" instead of throwing when toString runs.
        if (o == null) {
            return "null";
        }
        // Each line break gains four spaces, e.g. "a\nb" becomes "a\n    b"; the first line gets
        // none because it follows the label on the same line.
        return o.toString().replace("\n", "\n    ");
    }
}
