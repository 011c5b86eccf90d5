/*
 * Holds one attached trade document as a JSON-mapped model: a type code, a free-text type meant
 * for use with OTHER, a number, a date kept as text, counts of originals and copies, and an id.
 * Jackson reads and writes the annotated fields, converts the type through the wire strings of
 * TypeEnum, and leaves null or empty values out of the output. The Bean Validation limits sit on
 * the getters, so they are checked only when a validator inspects the object. Fluent methods and
 * plain setters write the same fields, and equals, hashCode and toString each cover all seven
 * fields.
 */
package com.peltedex.openapi.model.importcollections.l3;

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
public class Document   {
  
/**
 * Each constant carries its wire string, which uses hyphens where the constant name uses
 * underscores; for example, AIR_WAYBILL is written as AIR-WAYBILL.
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
    
        OTHER("OTHER");
    

  /**
   * The wire text for the constant, set once by the constructor and used both for output and for
   * matching input.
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
   * Jackson calls this to turn incoming text into a constant, and the match is exact and
   * case-sensitive: BILL-OF-LADING gives BILL_OF_LADING, while bill-of-lading or BILL_OF_LADING
   * gives null.
   */
  @JsonCreator
  public static TypeEnum fromValue(String text) {
    for (TypeEnum b : TypeEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Unknown text, or null, ends here with a null result instead of an exception, so the type
    // field stays null.
    return null;
  }
}
  /**
   * This stays null until it is set, and it is also null when the incoming value matched no
   * constant.
   */
  @JsonProperty("type")
  private TypeEnum type = null;

  /**
   * Nothing in this class links this field to type being OTHER; its only rule is the 35-character
   * limit on the getter.
   */
  @JsonProperty("otherDocumentType")
  private String otherDocumentType = null;

  @JsonProperty("documentNumber")
  private String documentNumber = null;

  @JsonProperty("documentDate")
  private String documentDate = null;

  @JsonProperty("numberOfOriginals")
  private Integer numberOfOriginals = null;

  @JsonProperty("numberOfCopies")
  private Integer numberOfCopies = null;

  @JsonProperty("docId")
  private String docId = null;

  /**
   * This fluent form assigns the field and returns this so calls can be chained, as in new
   * Document().type(TypeEnum.OTHER).otherDocumentType("Warehouse Invoice").
   */
  public Document type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Specifies the document type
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
   * Specifies the document type in case OTHER is selected
   * @return otherDocumentType
  */
  @Size(max=35)   @ApiModelProperty(example = "Warehouse Invoice", value = "Specifies the document type in case OTHER is selected")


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
   * @return documentNumber
  */
  @Size(max=20)   @ApiModelProperty(example = "FedAir215512", value = "Specifies the document identification number")


public String getDocumentNumber() {
    return documentNumber;
  }

  public void setDocumentNumber(String documentNumber) {
    this.documentNumber = documentNumber;
  }

  /**
   * The date is stored as given; nothing here parses it or checks it against the yyyy-mm-dd
   * pattern.
   */
  public Document documentDate(String documentDate) {
    this.documentDate = documentDate;
    return this;
  }

  /**
   * Specifies the date associated with each document, in ISO 8601 format yyyy-mm-dd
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
   * @return numberOfOriginals
  */
  @Min(1L) @Max(99L)  @ApiModelProperty(example = "2", value = "Specifies the number of original documents attached")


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
   * @return numberOfCopies
  */
  @Min(1L) @Max(99L)  @ApiModelProperty(example = "3", value = "Specifies the number of photocopies of the document attached")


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
   * @return docId
  */
  @Size(max=22)   @ApiModelProperty(example = "12343", value = "The unique document id for the document")


public String getDocId() {
    return docId;
  }

  public void setDocId(String docId) {
    this.docId = docId;
  }


  /**
   * Two documents are equal only when they are exactly the same class and all seven fields match,
   * with null equal to null; because getClass is compared instead of using instanceof, an instance
   * of a subclass never equals a plain Document.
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

  /**
   * It hashes the same seven fields that equals compares, so equal documents produce equal hashes
   * in sets and map keys.
   */
  @Override
  public int hashCode() {
    return Objects.hash(type, otherDocumentType, documentNumber, documentDate, numberOfOriginals, numberOfCopies, docId);
  }

  /**
   * Builds a multi-line dump with one field per line; a null field prints as the word null, and
   * type prints its hyphenated wire text.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Document {\n");
    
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
    // Null gives the text null instead of throwing; for other values, each line break is followed
    // by four spaces, so a value printing as lines A and B comes out as A, then a new line
    // starting with four spaces and B.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
