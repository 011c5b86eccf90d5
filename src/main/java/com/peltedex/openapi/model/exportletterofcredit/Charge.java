/*
 * Carries who pays the issuing-bank charges and who pays the overseas-bank charges of an export
 * letter of credit, each as one of APPLICANT, BENEFICIARY or SHARED. Jackson reads and writes each
 * field through its enum's fromValue and toString, and NON_EMPTY inclusion leaves a null field out
 * of the JSON. Fields are set through either the chaining methods or the plain setters, and
 * equals, hashCode and toString all cover the same two fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The charge details of the transaction.
 */
@ApiModel(description = "The charge details of the transaction.")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Charge {
    /**
     * The charge bearer for the Issuing bank charges
     */
    public enum IssuanceChargesPayableByEnum {
        /**
         * Each constant's wire string equals its name, so the JSON text and name() agree; changing
         * a string changes the accepted JSON without renaming the constant.
         */
        APPLICANT("APPLICANT"),
        
        BENEFICIARY("BENEFICIARY"),
        
        SHARED("SHARED");

        private String value;

        IssuanceChargesPayableByEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * The match is exact and case-sensitive, so "shared", unknown text and null all fall
         * through the loop and yield null instead of an exception.
         */
        @JsonCreator
        public static IssuanceChargesPayableByEnum fromValue(String text) {
            for (IssuanceChargesPayableByEnum b : values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    /**
     * Left null until set, and a null value is omitted when serializing because of NON_EMPTY.
     */
    @JsonProperty("issuanceChargesPayableBy")
    private IssuanceChargesPayableByEnum issuanceChargesPayableBy = null;

    /**
     * Charge bearer for the overseas bank charges
     */
    public enum OverseasChargesPayableByEnum {
        /**
         * Lists the same three parties as the issuance enum but is a separate type, so one field's
         * value cannot be assigned to the other; fromValue and toString behave the same way.
         */
        BENEFICIARY("BENEFICIARY"),
        
        APPLICANT("APPLICANT"),
        
        SHARED("SHARED");

        private String value;

        OverseasChargesPayableByEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static OverseasChargesPayableByEnum fromValue(String text) {
            for (OverseasChargesPayableByEnum b : values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    @JsonProperty("overseasChargesPayableBy")
    private OverseasChargesPayableByEnum overseasChargesPayableBy = null;

    /**
     * Assigns the value and returns this so calls can chain, e.g. new
     * Charge().issuanceChargesPayableBy(APPLICANT).overseasChargesPayableBy(SHARED).
     */
    public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
        this.issuanceChargesPayableBy = issuanceChargesPayableBy;
        return this;
    }

    /**
     * The party that will bear the Issuing Bank charges
     *
     * @return issuanceChargesPayableBy
     **/
    @ApiModelProperty(value = "The party that will bear the Issuing Bank charges")
    public IssuanceChargesPayableByEnum getIssuanceChargesPayableBy() {
        return issuanceChargesPayableBy;
    }

    /**
     * Plain setter kept alongside the chaining form for bean-style access; both accept null, which
     * clears the field.
     */
    public void setIssuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
        this.issuanceChargesPayableBy = issuanceChargesPayableBy;
    }

    public Charge overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
        this.overseasChargesPayableBy = overseasChargesPayableBy;
        return this;
    }

    /**
     * The party that will bear the overseas bank charges
     *
     * @return overseasChargesPayableBy
     **/
    @ApiModelProperty(value = "The party that will bear the overseas bank charges")
    public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
        return overseasChargesPayableBy;
    }

    public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
        this.overseasChargesPayableBy = overseasChargesPayableBy;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        // Comparing with getClass instead of instanceof means a subclass instance never equals a
        // Charge, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
            return false;
        Charge charge = (Charge) o;
        return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy)
                && Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Charge {\n");

        sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
        sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every line break in a nested value's text, so its later lines sit
        // under the field label; a value printing as two lines gets its second line indented.
        return o.toString().replace("\n", "\n    ");
    }

}
