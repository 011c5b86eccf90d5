/*
 * Models one document attached to a transaction as a mutable JSON bean: Jackson binds the eight
 * private fields through their @JsonProperty names, and the nested enum turns the document type
 * into its hyphenated wire code and back. Values come in through Jackson, through the fluent
 * methods that return this for chaining, or through the plain setters. The size and range
 * constraints on the getters are checked only when Bean Validation runs on the object. equals,
 * hashCode and toString all cover the same eight fields, and NON_EMPTY leaves null and empty
 * values out of written JSON.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Used for defining the details of the documents attached to the transaction
 */
@ApiModel(description = "Used for defining the details of the documents attached to the transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Document {

    /**
     * Each constant keeps the exact text used in JSON, since Java identifiers can't hold hyphens;
     * BILL_OF_LADING, for example, is read and written as BILL-OF-LADING.
     */
    public enum TypeEnum {

        BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
        COMMERCIAL_INVOICE("COMMERCIAL-INVOICE"),
        INSURANCE_CERTIFICATE("INSURANCE-CERTIFICATE"),
        PACKING_LIST("PACKING-LIST"),
        CERTIFICATE_OF_ORIGIN("CERTIFICATE-OF-ORIGIN"),
        INSPECTION_CERTIFICATE("INSPECTION-CERTIFICATE"),
        BILL_OF_LADING("BILL-OF-LADING"),
        NON_NEGOTIABLE_BILL_OF_LADING("NON-NEGOTIABLE-BILL-OF-LADING"),
        AIR_WAYBILL("AIR-WAYBILL"),
        CUSTOMS_INVOICE("CUSTOMS-INVOICE"),
        CONSULAR_INVOICE("CONSULAR-INVOICE"),
        PARCEL_POSTS_RECEIPT("PARCEL-POSTS-RECEIPT"),
        RAIL_BILL_OF_LADING("RAIL-BILL-OF-LADING"),
        COMBINED_TRANSPORT_DOCUMENT("COMBINED-TRANSPORT-DOCUMENT"),
        GENERAL_DOCUMENT("GENERAL-DOCUMENT"),
        /**
         * Nothing in this class links OTHER to otherDocumentType, so either can be set without the
         * other.
         */
        OTHER("OTHER");

        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Jackson calls this to read a type. It scans all sixteen constants for an exact,
         * case-sensitive match: PACKING-LIST gives PACKING_LIST, but packing-list, PACKING_LIST or
         * null match nothing and return null, so an unknown code leaves type null.
         */
        @JsonCreator
        public static TypeEnum fromValue(String text) {
            for (TypeEnum b : TypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    /**
     * Every field starts null, so a property absent from the incoming JSON stays null and, under
     * NON_EMPTY, is left out again when the object is written.
     */
    @JsonProperty("type")
    private TypeEnum type = null;

    @JsonProperty("otherDocumentType")
    private String otherDocumentType = null;

    /**
     * At most 20 characters, so a 21-character document number fails validation.
     */
    @JsonProperty("documentNumber")
    private String documentNumber = null;

    /**
     * Held as plain text: the yyyy-mm-dd form is asked for only in the getter's description, and
     * equality compares the exact characters.
     */
    @JsonProperty("documentDate")
    private String documentDate = null;

    @JsonProperty("numberOfOriginals")
    private Integer numberOfOriginals = null;

    /**
     * Same 1 to 99 range as numberOfOriginals, checked independently of it.
     */
    @JsonProperty("numberOfCopies")
    private Integer numberOfCopies = null;

    /**
     * Capped at 35 characters by the getter, like otherDocumentType.
     */
    @JsonProperty("maptoAttachment")
    private String maptoAttachment = null;

    /**
     * Capped at 22 characters; the id is kept as a string, so a value such as 00123 keeps its
     * leading zeros.
     */
    @JsonProperty("docId")
    private String docId = null;

    /**
     * Fluent counterpart of setType: it assigns the same field but returns this, so calls chain as
     * new Document().type(...).documentNumber(...).
     */
    public Document type(TypeEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Specifies the document type
     *
     * @return type
     */

    @ApiModelProperty(value = "Specifies the document type")

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public Document otherDocumentType(String otherDocumentType) {
        this.otherDocumentType = otherDocumentType;
        return this;
    }

    /**
     * Specifies the document type in case Other is selected
     *
     * @return otherDocumentType
     */

    @ApiModelProperty(example = "Warehouse Invoice", value = "Specifies the document type in case Other is selected")

    @Size(max = 35)
    public String getOtherDocumentType() {
        return otherDocumentType;
    }

    public void setOtherDocumentType(String otherDocumentType) {
        this.otherDocumentType = otherDocumentType;
    }

    public Document documentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
        return this;
    }

    /**
     * Specifies the document identification number
     *
     * @return documentNumber
     */

    @ApiModelProperty(example = "FedAir215512", value = "Specifies the document identification number")

    @Size(max = 20)
    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Document documentDate(String documentDate) {
        this.documentDate = documentDate;
        return this;
    }

    /**
     * Specifies the date associated with each document, in ISO 8601 format
     * yyyy-mm-dd
     *
     * @return documentDate
     */
    @Valid

    @ApiModelProperty(example = "2019-12-22", value = "Specifies the date associated with each document, in ISO 8601 format yyyy-mm-dd")
    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public Document numberOfOriginals(Integer numberOfOriginals) {
        this.numberOfOriginals = numberOfOriginals;
        return this;
    }

    /**
     * Specifies the number of original documents attached
     *
     * @return numberOfOriginals
     */


    @ApiModelProperty(example = "2", value = "Specifies the number of original documents attached")

    @Min(1)
    @Max(99)
    public Integer getNumberOfOriginals() {
        return numberOfOriginals;
    }

    public void setNumberOfOriginals(Integer numberOfOriginals) {
        this.numberOfOriginals = numberOfOriginals;
    }

    public Document numberOfCopies(Integer numberOfCopies) {
        this.numberOfCopies = numberOfCopies;
        return this;
    }

    /**
     * Specifies the number of photocopies of the document attached
     *
     * @return numberOfCopies
     */


    @ApiModelProperty(example = "3", value = "Specifies the number of photocopies of the document attached")

    @Min(1)
    @Max(99)
    public Integer getNumberOfCopies() {
        return numberOfCopies;
    }

    public void setNumberOfCopies(Integer numberOfCopies) {
        this.numberOfCopies = numberOfCopies;
    }

    public Document maptoAttachment(String maptoAttachment) {
        this.maptoAttachment = maptoAttachment;
        return this;
    }

    /**
     * Specifies the document mapping to attachment of uploaded file
     *
     * @return maptoAttachment
     */

    @ApiModelProperty(example = "Bill of lading", value = "Specifies the document mapping to attachment of uploaded file")

    @Size(max = 35)
    public String getMaptoAttachment() {
        return maptoAttachment;
    }

    public void setMaptoAttachment(String maptoAttachment) {
        this.maptoAttachment = maptoAttachment;
    }

    public Document docId(String docId) {
        this.docId = docId;
        return this;
    }

    /**
     * The unique document id for the document
     *
     * @return docId
     */

    @ApiModelProperty(example = "12343", value = "The unique document id for the document")

    @Size(max = 22)
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }


    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a Document.
     * Objects.equals compares each field null-safely, so two fresh instances with every field null
     * are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Document document = (Document) o;
        return Objects.equals(this.type, document.type) &&
                Objects.equals(this.otherDocumentType, document.otherDocumentType) &&
                Objects.equals(this.documentNumber, document.documentNumber) &&
                Objects.equals(this.documentDate, document.documentDate) &&
                Objects.equals(this.numberOfOriginals, document.numberOfOriginals) &&
                Objects.equals(this.numberOfCopies, document.numberOfCopies) &&
                Objects.equals(this.maptoAttachment, document.maptoAttachment) &&
                Objects.equals(this.docId, document.docId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, so equal documents share a hash. Changing any
        // field after the object is put in a hash-based collection changes its hash, and the
        // object may no longer be found there.
        return Objects.hash(type, otherDocumentType, documentNumber, documentDate, numberOfOriginals, numberOfCopies, maptoAttachment, docId);
    }


    @Override
    public String toString() {
        // Builds a brace-delimited block with one labelled line per field, each line indented four
        // spaces.
        StringBuilder sb = new StringBuilder();
        sb.append("class Document {\n");

        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    otherDocumentType: ").append(toIndentedString(otherDocumentType)).append("\n");
        sb.append("    documentNumber: ").append(toIndentedString(documentNumber)).append("\n");
        sb.append("    documentDate: ").append(toIndentedString(documentDate)).append("\n");
        sb.append("    numberOfOriginals: ").append(toIndentedString(numberOfOriginals)).append("\n");
        sb.append("    numberOfCopies: ").append(toIndentedString(numberOfCopies)).append("\n");
        sb.append("    maptoAttachment: ").append(toIndentedString(maptoAttachment)).append("\n");
        sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Indents the continuation lines of a nested value's text so it sits under its label; a
        // value a\nb comes out as a, a newline, four spaces, then b.
        return o.toString().replace("\n", "\n    ");
    }
}
