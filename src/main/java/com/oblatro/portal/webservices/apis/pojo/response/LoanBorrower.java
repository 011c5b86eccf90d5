/*
 * Describes a loan borrower for JSON output and API docs: identifiers, names, a reference with its
 * description, and a set of LoanEntity values. Each field can be set through a plain setter or
 * through a fluent method that returns this, so calls chain, as in new
 * LoanBorrower().borrowerId("0412").borrowerName("Acme"). Equality and hashing use the same six
 * fields, and toString builds an indented block that nests cleanly inside other such blocks.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;
import java.util.Set;

import org.springframework.validation.annotation.Validated;

/**
 * ApiModel supplies the schema description for generated API docs, and Validated is Spring's
 * marker for validation support.
 */
@ApiModel(description = "Detailed information of the borrower.")
@Validated
public class LoanBorrower {

    /**
     * Each JsonProperty name matches its field, fixing the JSON key independently of accessor
     * names.
     */
    @JsonProperty("borrowerId")
    private String borrowerId = null;

    @JsonProperty("borrowerName")
    private String borrowerName = null;

    @JsonProperty("fccReference")
    private String fccReference = null;

    @JsonProperty("fccReferenceDesc")
    private String fccReferenceDesc = null;
    
    @JsonProperty("customerName")
    private String customerName = null;
    
    @JsonProperty("customerFullName")
    private String customerFullName = null;

    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * directly.
     */
    @JsonProperty("entities")
    Set<LoanEntity> entities = null;

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower borrowerId(String borrowerId) {
        // Fluent form of the setter: assigns the value and returns this instance so further calls
        // can chain.
        this.borrowerId = borrowerId;
        return this;
    }

    @ApiModelProperty(example = "0412", value = "Borrower ID attached to the corporate customer.")
    public String getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower entities(Set<LoanEntity> entities) {
        // Stores the given set itself, not a copy, so later edits to that set change this borrower
        // and its hash code, which matters if the borrower sits in a hashed collection.
        this.entities = entities;
        return this;
    }

    @ApiModelProperty(example = "0412", value = "Borrower ID attached to the corporate customer.")
    public Set<LoanEntity> getEntities() {
        return entities;
    }

    public void setEntities(Set<LoanEntity> entities) {
        this.entities = entities;
    }

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower borrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
        return this;
    }

    @ApiModelProperty(example = "Acme Borrower", value = "Full name of the Borrower.")
    public String getBorrowerName() {
        return borrowerName;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower fccReference(String fccReference) {
        this.fccReference = fccReference;
        return this;
    }

    @ApiModelProperty(example = "0412", value = "FCC Reference ID attached to the corporate customer.")
    public String getFccReference() {
        return fccReference;
    }

    public void setFccReference(String fccReference) {
        this.fccReference = fccReference;
    }

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower fccReferenceDesc(String fccReferenceDesc) {
        this.fccReferenceDesc = fccReferenceDesc;
        return this;
    }

    @ApiModelProperty(example = "0412", value = "FCC Reference ID attached to the corporate customer.")
    public String getFccReferenceDesc() {
        return fccReferenceDesc;
    }

    public void setFccReferenceDesc(String fccReferenceDesc) {
        this.fccReferenceDesc = fccReferenceDesc;
    }

    /**
     * @return LoanBorrower
     **/
    public LoanBorrower customerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    @ApiModelProperty(example = "Corporate Name", value = "FCC corporate customer name.")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    
    /**
     * @return LoanBorrower
     **/
    public LoanBorrower customerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
        return this;
    }

    @ApiModelProperty(example = "Corporate Name", value = "FCC corporate customer name.")
    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setcustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    /**
     * Two borrowers are equal when their class matches exactly and borrowerId, borrowerName,
     * fccReference, fccReferenceDesc, customerFullName and entities are each equal or both null;
     * customerName is not compared, so borrowers differing only there count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoanBorrower borrower = (LoanBorrower) o;
        if (!Objects.equals(borrowerId, borrower.borrowerId))
            return false;
        if (!Objects.equals(borrowerName, borrower.borrowerName))
            return false;
        if (!Objects.equals(fccReference, borrower.fccReference))
            return false;
        if (!Objects.equals(fccReferenceDesc, borrower.fccReferenceDesc))
            return false;
        if (!Objects.equals(customerFullName, borrower.customerFullName))
            return false;
        if (!Objects.equals(entities, borrower.entities))
            return false;
        return true;
    }

    /**
     * Hashes the same six fields that equals compares, so equal borrowers get equal hash codes, as
     * hashed collections require.
     */
    @Override
    public int hashCode() {
        return Objects.hash(borrowerId, borrowerName, fccReference, fccReferenceDesc, customerFullName, entities);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Borrower {\n");

        sb.append("    borrowerId: ").append(toIndentedString(borrowerId)).append("\n");
        sb.append("    borrowerName: ").append(toIndentedString(borrowerName)).append("\n");
        sb.append("    fccReference: ").append(toIndentedString(fccReference)).append("\n");
        sb.append("    fccReferenceDesc: ").append(toIndentedString(fccReferenceDesc)).append("\n");
        sb.append("    customerFullName: ").append(toIndentedString(customerFullName)).append("\n");
        // The set prints through its own toString, and toIndentedString shifts any line breaks
        // inside it so nested output stays aligned.
        sb.append("    entities: ").append(toIndentedString(entities)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Turns null into the text null and indents every line after the first by four spaces; for
     * example "a\nb" becomes "a\n    b", so a nested object's block lines up under its field
     * label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
