/*
 * Holds the input for a holiday and cut-off check: a value date, an amount, a currency, a
 * sub-product code, a bank short name and a flag. Constraints sit partly on fields and partly on
 * getters, and Bean Validation applies both, so the amount must meet the field's length limit and
 * the getter's decimal pattern. The sub-product code is bound through the nested enum, whose JSON
 * form is its string value. equals compares all six fields, while hashCode and toString use five
 * of them.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@Validated

public class HolidayAndCutoffRequest {


    public enum SubProductCodeEnum {
        INT("INT"),

        TPT("TPT"),

        DOM("DOM");

        private String value;

        SubProductCodeEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static SubProductCodeEnum fromValue(String text) {
            // A case-sensitive linear scan over the three constants: "DOM" yields DOM, but "dom"
            // or "XYZ" matches nothing.
            for (SubProductCodeEnum b : SubProductCodeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Unknown text gives null rather than an exception, so the field is left null and then
            // fails the @NotNull on getSubProductCode when validated.
            return null;
        }
    }

    @JsonProperty("issueDate")
    @NotNull
    @Valid
    private String issueDate = null;

    /**
     * Works together with the getter's pattern, which on its own allows up to 23 characters (a
     * sign, 18 digits, a point and 3 digits). For example, "-123456789012345678.123" matches the
     * pattern but is 23 characters long and fails this 20-character limit.
     */
    @JsonProperty("amount")
    @NotNull
    @Size(max = 20, message = "{AMOUNT_INVALID}")
    private String amount = null;

    /**
     * Only the length is checked: "USD" passes, and "US" fails with CURRENCY_INVALID.
     */
    @JsonProperty("currency")
    @NotNull
    @Size(min = 3, max = 3, message = "{CURRENCY_INVALID}")
    private String currency = null;

    @JsonProperty("subProductCode")
    private SubProductCodeEnum subProductCode = null;

    @JsonProperty("bankShortName")
    private String bankShortName = null;

    /**
     * Defaults to false when the JSON omits the property, but an explicit JSON null sets it to
     * null, so callers of getHolidayCutoffValid can receive null.
     */
    @JsonProperty("isHolidayCutoffValid")
    private Boolean isHolidayCutoffValid = false;

    public HolidayAndCutoffRequest issueDate(String issueDate) {
        this.issueDate = issueDate;
        return this;
    }

    /**
     * The value date of a transaction. This can be a future date as well
     *
     * @return issueDate
     **/
    @ApiModelProperty(example = "2019-04-08", required = true, value = "The value date of a transaction. This can be a future date as well")
    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public HolidayAndCutoffRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    /**
     * amount
     *
     * @return amount
     **/
    @ApiModelProperty(example = "5000", required = true, value = "amount")
    @Pattern(regexp = "-?[0-9]{1,18}(\\.[0-9]{1,3})?", message = "{AMOUNT_INVALID}")
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public HolidayAndCutoffRequest isHolidayCutoffValid(Boolean isHolidayCutoffValid) {
        this.isHolidayCutoffValid = isHolidayCutoffValid;
        return this;
    }

    /**
     * To check wheter the request is coming from FT
     *
     * @return isHolidayCutoffValid
     **/
    @ApiModelProperty(example = "true", required = false, value = "To check wheter the request is coming from FT")
    public Boolean getHolidayCutoffValid() {
        return isHolidayCutoffValid;
    }

    public void setHolidayCutoffValid(Boolean isHolidayCutoffValid) {
        this.isHolidayCutoffValid = isHolidayCutoffValid;
    }

    public HolidayAndCutoffRequest currency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * The currency in which the funds are being transferred. Using ISO 4217
     *
     * @return currency
     **/
    @ApiModelProperty(example = "USD", required = true, value = "The currency in which the funds are being transferred. Using ISO 4217")
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public HolidayAndCutoffRequest subProductCode(SubProductCodeEnum subProductCode) {
        this.subProductCode = subProductCode;
        return this;
    }

    /**
     * sub Product Code
     *
     * @return subProductCode
     **/
    @ApiModelProperty(required = true, value = "sub Product Code")
    @NotNull
    public SubProductCodeEnum getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(SubProductCodeEnum subProductCode) {
        this.subProductCode = subProductCode;
    }

    public HolidayAndCutoffRequest bankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
        return this;
    }

    /**
     * Bank abbreviated name or the Bank Short Name
     *
     * @return bankShortName
     **/
    @ApiModelProperty(example = "CITI", required = true, value = "Bank abbreviated name or the Bank Short Name")
    @NotNull
    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HolidayAndCutoffRequest holidayAndCutoffRequest = (HolidayAndCutoffRequest) o;
        // Compares all six fields null-safely, including isHolidayCutoffValid.
        return Objects.equals(this.issueDate, holidayAndCutoffRequest.issueDate) &&
                Objects.equals(this.amount, holidayAndCutoffRequest.amount) &&
                Objects.equals(this.currency, holidayAndCutoffRequest.currency) &&
                Objects.equals(this.subProductCode, holidayAndCutoffRequest.subProductCode) &&
                Objects.equals(this.isHolidayCutoffValid, holidayAndCutoffRequest.isHolidayCutoffValid) &&
                Objects.equals(this.bankShortName, holidayAndCutoffRequest.bankShortName);
    }

    @Override
    public int hashCode() {
        // Leaves out isHolidayCutoffValid, so requests that differ only in that flag share a hash
        // but are still unequal, which the hashCode contract permits.
        return Objects.hash(issueDate, amount, currency, subProductCode, bankShortName);
    }

    @Override
    public String toString() {
        // Prints five fields; isHolidayCutoffValid does not appear in the output.
        StringBuilder sb = new StringBuilder();
        sb.append("class HolidayAndCutoffRequest {\n");

        sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        // toIndentedString calls the enum's toString, so the code prints as its value string, e.g.
        // INT.
        sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
        sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Turns null into the text "null" and gives inner newlines four extra spaces so nested output
     * stays indented.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
