/*
 * Describes one borrower within a facility for JSON output and API docs: ids, name, sub-limit
 * name, swingline and drawdown flags, and a validated set of CurrencyAndLimit entries. Each field
 * has a plain setter and a fluent method returning this, and addCurrenciesItem grows the set one
 * entry at a time, creating it on first use. Equality, hashing and toString use the same seven
 * fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Borrower Details")
@Validated
public class LoanBorrowerDetail {

    @JsonProperty("borrowerId")
    private String borrowerId = null;

    @JsonProperty("borrowerName")
    private String borrowerName = null;

    @JsonProperty("fccReference")
    private String fccReference = null;

    /**
     * A text flag, unlike the Boolean and boolean flags below, so any string value is accepted as
     * is.
     */
    @JsonProperty("isSwingline")
    private String isSwingline = null;

    /**
     * Primitive and defaulting to true, so it is never null and reads true unless set otherwise,
     * including when JSON input omits the key.
     */
    @JsonProperty("isDrawdown")
    private boolean isDrawdown = true;

    /**
     * Boxed Boolean, so null can stand for a value that was never set, distinct from true or
     * false.
     */
    @JsonProperty("isSwinglineAllowed")
    private Boolean isSwinglineAllowed = null;

    @JsonProperty("isDrawdownAllowed")
    private Boolean isDrawdownAllowed = null;
    
    @JsonProperty("subLimitName")
    private String subLimitName = null;

    /**
     * Valid asks bean validation to check each CurrencyAndLimit in the set as well, not just the
     * set reference.
     */
    @JsonProperty("currencies")
    @Valid
    private Set<CurrencyAndLimit> currencies = null;

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail borrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
        return this;
    }

    @ApiModelProperty(example = "=ED5OS77", value = "Borrower ID")
    public String getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }
    
    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail subLimitName(String subLimitName) {
        this.subLimitName = subLimitName;
        return this;
    }

    @ApiModelProperty(example = "=ED5OS77", value = "Sub-Limit Name")
    public String getSubLimitName() {
        return subLimitName;
    }

    public void setSubLimitName(String subLimitName) {
        this.subLimitName = subLimitName;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail isSwingline(String isSwingline) {
        this.isSwingline = isSwingline;
        return this;
    }

    /**
     * Returns the primitive flag, so callers get true by default rather than null.
     */
    @ApiModelProperty(example = "Y", value = "Flag indicating if swingline is allowed in this facility.")
    public boolean getIsDrawdown() {
        return isDrawdown;
    }

    public void setIsDrawdown(boolean isDrawdown) {
        this.isDrawdown = isDrawdown;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail isDrawdown(boolean isDrawdown) {
        this.isDrawdown = isDrawdown;
        return this;
    }

    @ApiModelProperty(example = "Y", value = "Flag indicating if swingline is allowed in this facility.")
    public String getIsSwingline() {
        return isSwingline;
    }

    public void setIsSwingline(String isSwingline) {
        this.isSwingline = isSwingline;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail isSwinglineAllowed(Boolean isSwinglineAllowed) {
        this.isSwinglineAllowed = isSwinglineAllowed;
        return this;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it straight into a boolean would then
     * throw NullPointerException.
     */
    @ApiModelProperty(example = "false", value = "Flag indicating if logged in user have swingline permissions.")
    public Boolean isIsDrawdownAllowed() {
        return isDrawdownAllowed;
    }

    public void setIsDrawdownAllowed(Boolean isDrawdownAllowed) {
        this.isDrawdownAllowed = isDrawdownAllowed;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail isDrawdownAllowed(Boolean isDrawdownAllowed) {
        this.isDrawdownAllowed = isDrawdownAllowed;
        return this;
    }

    @ApiModelProperty(example = "false", value = "Flag indicating if logged in user have swingline permissions.")
    public Boolean isIsSwinglineAllowed() {
        return isSwinglineAllowed;
    }

    public void setIsSwinglineAllowed(Boolean isSwinglineAllowed) {
        this.isSwinglineAllowed = isSwinglineAllowed;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail borrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
        return this;
    }

    @ApiModelProperty(example = "ACME", value = "Borrower Name.")
    public String getBorrowerName() {
        return borrowerName;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail fccReference(String fccReference) {
        this.fccReference = fccReference;
        return this;
    }

    @ApiModelProperty(example = "ACME", value = "Borrower Name.")
    public String getFccReference() {
        return fccReference;
    }

    public void setFccReference(String fccReference) {
        this.fccReference = fccReference;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail currencies(Set<CurrencyAndLimit> currencies) {
        this.currencies = currencies;
        return this;
    }

    /**
     * @return LoanBorrowerDetail
     **/
    public LoanBorrowerDetail addCurrenciesItem(CurrencyAndLimit currenciesItem) {
        // Creates a HashSet on first call, so adding works right after construction or after
        // currencies(null); adding an entry equal to one already present leaves the set unchanged.
        if (this.currencies == null) {
            this.currencies = new HashSet<CurrencyAndLimit>();
        }
        // The set may be one the caller passed in, in which case this add changes that caller's
        // set too.
        this.currencies.add(currenciesItem);
        return this;
    }

    /**
     * Get currencies
     * 
     * @return currencies
     **/

    @ApiModelProperty(value = "")

    @Valid
    public Set<CurrencyAndLimit> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(Set<CurrencyAndLimit> currencies) {
        this.currencies = currencies;
    }

    /**
     * Equal when the class matches exactly and borrowerId, borrowerName, fccReference, currencies,
     * isSwingline, isSwinglineAllowed and isDrawdownAllowed are each equal or both null; the
     * currencies sets compare by content regardless of order. subLimitName and isDrawdown are not
     * compared, so two details differing only in those count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoanBorrowerDetail borrowerDetail = (LoanBorrowerDetail) o;
        if (!Objects.equals(borrowerId, borrowerDetail.borrowerId))
            return false;
        if (!Objects.equals(borrowerName, borrowerDetail.borrowerName))
            return false;
        if (!Objects.equals(fccReference, borrowerDetail.fccReference))
            return false;
        if (!Objects.equals(currencies, borrowerDetail.currencies))
            return false;
        if (!Objects.equals(isSwingline, borrowerDetail.isSwingline))
            return false;
        if (!Objects.equals(isSwinglineAllowed, borrowerDetail.isSwinglineAllowed))
            return false;
        if (!Objects.equals(isDrawdownAllowed, borrowerDetail.isDrawdownAllowed))
            return false;
        return true;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal details share a hash code; since
     * currencies is mutable, changing its contents changes the hash of a detail already stored in
     * a hashed collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(borrowerId, borrowerName, fccReference, currencies, isSwingline, isSwinglineAllowed,
                isDrawdownAllowed);
    }

    /**
     * Prints the same seven fields as equals, one per line, each run through toIndentedString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BorrowerDetail {\n");

        sb.append("    borrowerId: ").append(toIndentedString(borrowerId)).append("\n");
        sb.append("    borrowerName: ").append(toIndentedString(borrowerName)).append("\n");
        sb.append("    fccReference: ").append(toIndentedString(fccReference)).append("\n");
        sb.append("    isSwingline: ").append(toIndentedString(isSwingline)).append("\n");
        sb.append("    isSwinglineAllowed: ").append(toIndentedString(isSwinglineAllowed)).append("\n");
        sb.append("    isDrawdownAllowed: ").append(toIndentedString(isDrawdownAllowed)).append("\n");
        sb.append("    currencies: ").append(toIndentedString(currencies)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns the text null for null and otherwise indents every line after the first by four
     * spaces, so a multi-line value such as a nested object's block stays aligned under its label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
