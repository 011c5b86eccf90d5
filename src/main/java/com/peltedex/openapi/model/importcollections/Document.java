/*
 * Describes one document attached to a collection: its kind, number, date, counts of originals and
 * copies, and an id, all optional. The kind is a TypeEnum constant that Jackson writes and reads
 * as hyphenated text through toString and fromValue. otherDocumentType is described as the name to
 * use when the kind is OTHER, but the class stores it independently of type. Length and range
 * limits sit on the getters for Bean Validation and pass null values, while NON_EMPTY drops null
 * and empty members from the JSON. equals, hashCode and toString all cover the same seven fields.
 */
package com.peltedex.openapi.model.importcollections;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Document {
    /**
     * Specifies the document type
     */
    public enum TypeEnum {
        /**
         * Each constant carries its wire text, which is the Java name with underscores turned into
         * hyphens, e.g. AIR_WAYBILL is sent as AIR-WAYBILL and OTHER stays OTHER.
         */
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

        OTHER("OTHER");

        /**
         * Wire text set once by the constructor; both toString and fromValue work from it.
         */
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
         * Linear scan of all sixteen constants using exact, case-sensitive comparison:
         * "AIR-WAYBILL" yields AIR_WAYBILL, while "AIR_WAYBILL", "air-waybill" or null match
         * nothing.
         */
        @JsonCreator
        public static TypeEnum fromValue(String text) {
            for (TypeEnum b : TypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Reached for any text that matches no constant, including null; the method does not
            // throw, so callers of fromValue must handle a null result.
            return null;
        }
    }

    /**
     * Null until set; under NON_EMPTY inclusion a null type is left out of the JSON.
     */
    @JsonProperty("type")
    private TypeEnum type = null;

    /**
     * Free text naming the kind of document; both this and type may be set, or neither, since
     * nothing here ties them together.
     */
    @JsonProperty("otherDocumentType")
    private String otherDocumentType = null;

    @JsonProperty("documentNumber")
    private String documentNumber = null;

    /**
     * Stored as the raw date string; no parsing or format check happens in this class.
     */
    @JsonProperty("documentDate")
    private String documentDate = null;

    @JsonProperty("numberOfOriginals")
    private Integer numberOfOriginals = null;

    /**
     * Same 1 to 99 range and null handling as numberOfOriginals, checked through its getter.
     */
    @JsonProperty("numberOfCopies")
    private Integer numberOfCopies = null;

    @JsonProperty("docId")
    private String docId = null;

    /**
     * Fluent setter that assigns and returns this, so a document can be built in one chain, e.g.
     * new Document().type(TypeEnum.OTHER).otherDocumentType("Warehouse Invoice").
     */
    public Document type(TypeEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Specifies the document type
     *
     * @return type
     **/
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
     * Specifies the document type in case OTHER is selected
     *
     * @return otherDocumentType
     **/
    @ApiModelProperty(example = "Warehouse Invoice", value = "Specifies the document type in case OTHER is selected")

    @Size(max = 35)
    public String getOtherDocumentType() {
        // Validation counts characters: a 36-character name fails @Size(max = 35), while null
        // passes.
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
     **/
    @ApiModelProperty(example = "FedAir215512", value = "Specifies the document identification number")

    @Size(max = 20)
    public String getDocumentNumber() {
        // Limited to 20 characters; a longer non-null number fails validation.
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
     * Specifies the date associated with each document, in ISO 8601 format yyyy-mm-dd
     *
     * @return documentDate
     **/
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
     **/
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
     **/
    @ApiModelProperty(example = "3", value = "Specifies the number of photocopies of the document attached")

    @Min(1)
    @Max(99)
    public Integer getNumberOfCopies() {
        return numberOfCopies;
    }

    public void setNumberOfCopies(Integer numberOfCopies) {
        this.numberOfCopies = numberOfCopies;
    }

    public Document docId(String docId) {
        this.docId = docId;
        return this;
    }

    /**
     * The unique document id for the document
     *
     * @return docId
     **/
    @ApiModelProperty(example = "12343", value = "The unique document id for the document")

    @Size(max = 22)
    public String getDocId() {
        // Limited to 22 characters by @Size on this getter; null passes.
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }


    /**
     * Checks the exact class first, then compares all seven fields with Objects.equals; the enum
     * compares by identity and the counts by Integer value, so two documents with null counts
     * match on those fields.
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
                Objects.equals(this.docId, document.docId);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal documents hash alike.
        return Objects.hash(type, otherDocumentType, documentNumber, documentDate, numberOfOriginals, numberOfCopies, docId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Document {\n");

        // type prints through TypeEnum.toString, so it shows the hyphenated text, e.g.
        // BILL-OF-LADING, not the constant name.
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    otherDocumentType: ").append(toIndentedString(otherDocumentType)).append("\n");
        sb.append("    documentNumber: ").append(toIndentedString(documentNumber)).append("\n");
        sb.append("    documentDate: ").append(toIndentedString(documentDate)).append("\n");
        sb.append("    numberOfOriginals: ").append(toIndentedString(numberOfOriginals)).append("\n");
        sb.append("    numberOfCopies: ").append(toIndentedString(numberOfCopies)).append("\n");
        sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null fields print as the word null instead of causing a NullPointerException on
        // toString.
        if (o == null) {
            return "null";
        }
        // Every line after the first gains four spaces so multi-line values stay nested under
        // their label.
        return o.toString().replace("\n", "\n    ");
    }
}
