/*
 * Describes one document attached to a collection: its type, a free-text type name, number, date,
 * counts of originals and copies, and an id. The nested TypeEnum maps Java constants to the
 * hyphenated strings used in JSON: Jackson writes a constant through toString and reads one back
 * through fromValue. Fields are set by chainable methods or bean setters and checked by Bean
 * Validation through the annotations on the getters. equals, hashCode and toString each cover all
 * seven fields.
 */
package com.peltedex.openapi.model.exportcollections.l3;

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

@ApiModel(description = "Used for defining the details of the documents attached to the transaction")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Document {
    
    /**
     * Specifies the document type
     */
    public enum TypeEnum {
        /**
         * Each constant carries its exact JSON text, e.g. BILL_OF_LADING is written and read as
         * "BILL-OF-LADING"; a new type needs both a constant and its string.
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
         * Wire string for the constant, set once by the constructor.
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
         * Jackson calls this when reading JSON; it scans every constant in declaration order and
         * takes the first whose string matches exactly.
         */
        @JsonCreator
        public static TypeEnum fromValue(String text) {
            for (TypeEnum b : TypeEnum.values()) {
                // Matches the hyphenated value, case-sensitively, not the constant name, so
                // "BILL_OF_LADING" or "bill-of-lading" finds nothing.
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // An unknown or null text returns null rather than throwing, so an unrecognised type
            // leaves the document's type null.
            return null;
        }
    }

    /**
     * Null until set; NON_EMPTY inclusion drops it from output when unset.
     */
    @JsonProperty("type")
    private TypeEnum type = null;

    /**
     * Nothing in this class links this field to type, so it can be set whatever type holds.
     */
    @JsonProperty("otherDocumentType")
    private String otherDocumentType = null;

    @JsonProperty("documentNumber")
    private String documentNumber = null;

    @JsonProperty("documentDate")
    private String documentDate = null;

    /**
     * Integer rather than int, so an absent count stays null and is omitted from the JSON instead
     * of appearing as 0.
     */
    @JsonProperty("numberOfOriginals")
    private Integer numberOfOriginals = null;

    @JsonProperty("numberOfCopies")
    private Integer numberOfCopies = null;

    @JsonProperty("docId")
    private String docId = null;

    public Document type(TypeEnum type) {
        this.type = type;
        return this;
    }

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
     * Up to 20 characters; a 21-character number fails validation, and null passes.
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
     * Stored as text such as 2019-12-22; no pattern constraint is declared, so this class neither
     * parses nor checks it.
     */
    @ApiModelProperty(example = "2019-12-22", value = "Specifies the date associated with each document, in ISO 8601 format yyyy-mm-dd")
    @Valid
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

    @ApiModelProperty(example = "2", value = "Specifies the number of original documents attached")
    @Min(1L)
    @Max(99L)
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

    @ApiModelProperty(example = "3", value = "Specifies the number of photocopies of the document attached")
    @Min(1L)
    @Max(99L)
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

    @ApiModelProperty(example = "12343", value = "The unique document id for the document")
    @Size(max = 22)
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }


    /**
     * The getClass check keeps subclass instances unequal to a Document, and the enum field
     * compares by identity through Objects.equals.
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
        // Same seven fields as equals, so equal documents share a hash code.
        return Objects.hash(type, otherDocumentType, documentNumber, documentDate, numberOfOriginals, numberOfCopies, docId);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class Document {\n");

        // The enum prints through its toString, giving the hyphenated text such as "PACKING-LIST"
        // rather than the constant name.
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
        // Unset fields, including a null type, print as "null".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
