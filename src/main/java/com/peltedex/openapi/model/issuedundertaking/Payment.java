/*
 * Holds two optional payment choices for an undertaking: which bank the payment is available with,
 * and how credit is available. Each choice is a nested enum whose hyphenated JSON text is written
 * through its @JsonValue toString and read back through its @JsonCreator fromValue. The NON_EMPTY
 * rule leaves null fields out of the output. The chained methods and the setters write the same
 * two fields, and equals, hashCode and toString all read both, so a new field must be added to all
 * three.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Payment details for the undertaking. This section is only available if the Form of Undertaking is set to STANDBY-LETTER-OF-CREDIT")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Payment {
    /**
     * Specifies the bank with which the payment will be available
     */
    public enum BankTypeEnum {
        /**
         * Each constant carries its exact wire text, which differs from the constant name by a
         * hyphen; for example ADVISING_BANK is written and read as "ADVISING-BANK".
         */
        ADVISING_BANK("ADVISING-BANK"),        
        ISSUING_BANK("ISSUING-BANK"),        
        ANY_BANK("ANY-BANK");

        private String value;

        BankTypeEnum(String value) {
          this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
          // Because of @JsonValue, this text is the serialized form, so changing it changes the
          // JSON output.
          return String.valueOf(value);
        }

        @JsonCreator
        public static BankTypeEnum fromValue(String text) {
          // Matches the wire text exactly and case-sensitively, not the constant name:
          // "ISSUING-BANK" returns ISSUING_BANK, while "ISSUING_BANK" or "issuing-bank" match
          // nothing.
          for (BankTypeEnum b : BankTypeEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
              return b;
            }
          }
          // Unknown text and null give null rather than an exception, so an unrecognised bankType
          // is read as null.
          return null;
        }
    }

    @JsonProperty("bankType")
    private BankTypeEnum bankType = null;

    /**
     * Specifies the method of credit availability
     */
    public enum CreditAvailableByEnum {
        /**
         * "ON-DEMAND" maps to ON_DEMAND, while PAYMENT uses the same text as its name.
         */
        ON_DEMAND("ON-DEMAND"),        
        PAYMENT("PAYMENT");

        private String value;

        CreditAvailableByEnum(String value) {
          this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
          return String.valueOf(value);
        }

        @JsonCreator
        public static CreditAvailableByEnum fromValue(String text) {
          // This is the same exact-text lookup as BankTypeEnum.fromValue; any other text,
          // including "ON_DEMAND", falls through to null.
          for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
              return b;
            }
          }
          return null;
        }
    }

    @JsonProperty("creditAvailableBy")
    private CreditAvailableByEnum creditAvailableBy = null;

    /**
     * Assigns the field and returns this so calls chain, e.g. new
     * Payment().bankType(BankTypeEnum.ANY_BANK).creditAvailableBy(CreditAvailableByEnum.PAYMENT).
     */
    public Payment bankType(BankTypeEnum bankType) {
        this.bankType = bankType;
        return this;
    }

    /**
     * Specifies the bank with which the payment will be available
     * @return bankType
     */
    @ApiModelProperty(value = "Specifies the bank with which the payment will be available")


    public BankTypeEnum getBankType() {
        return bankType;
    }

    public void setBankType(BankTypeEnum bankType) {
        this.bankType = bankType;
    }

    public Payment creditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
        this.creditAvailableBy = creditAvailableBy;
        return this;
    }

    /**
     * Specifies the method of credit availability
     * @return creditAvailableBy
     */
    @ApiModelProperty(value = "Specifies the method of credit availability")


    public CreditAvailableByEnum getCreditAvailableBy() {
        return creditAvailableBy;
    }

    public void setCreditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
        this.creditAvailableBy = creditAvailableBy;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain Payment, even with the same values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Payment payment = (Payment) o;
        // Objects.equals treats two nulls as equal, so two empty Payment objects are equal and
        // also share a hash code.
        return Objects.equals(this.bankType, payment.bankType) &&
            Objects.equals(this.creditAvailableBy, payment.creditAvailableBy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bankType, creditAvailableBy);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Payment {\n");
        
        // A null field prints as the text null; an enum prints its wire text, e.g. "bankType:
        // ANY-BANK".
        sb.append("    bankType: ").append(toIndentedString(bankType)).append("\n");
        sb.append("    creditAvailableBy: ").append(toIndentedString(creditAvailableBy)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline, so a multi-line value nests under its label; for
        // example "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
