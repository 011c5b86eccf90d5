/*
 * Holds ten string parameters that identify a master and an event transaction, a guarantee and a
 * document, plus a mode, a style sheet name and XML form data. Jackson binds them to and from JSON
 * under each @JsonProperty name. The constraints on the getters apply when the object is
 * validated; only masterId must be present, and every other field may be null. Every field has a
 * setter and a chainable fluent method, and equals, hashCode and toString all cover the same ten
 * fields.
 */
package com.peltedex.openapi.model.banktemplate;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * user request object definition
 **/
@ApiModel(description = "user request object definition")
@Validated
public class BanktemplateDownloadRequest   {
  
  /**
   * Optional, at most 16 characters; the example "17110200005579" uses 14 of them.
   */
  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("masterId")
  private String masterId = null;

  /**
   * Capped at 2 characters, so a two-letter code such as "BG" fits and any longer code fails
   * validation.
   */
  @JsonProperty("productCode")
  private String productCode = null;

  /**
   * Optional, at most 35 characters, with no restriction on which characters are used.
   */
  @JsonProperty("guaranteeName")
  private String guaranteeName = null;

  /**
   * The pattern accepts either nothing but whitespace, including the empty string, or digits only.
   * So "400" and "  " pass, while "40a" and " 400" fail; a separate cap limits the value to 22
   * characters.
   */
  @JsonProperty("guaranteeCompanyId")
  private String guaranteeCompanyId = null;

  /**
   * Bound by the same digits-or-blank pattern and 22-character cap as guaranteeCompanyId.
   */
  @JsonProperty("guaranteeTextId")
  private String guaranteeTextId = null;

  /**
   * Same digits-or-blank rule and 22-character cap; the example "759" passes.
   */
  @JsonProperty("docId")
  private String docId = null;

  /**
   * Free text up to 35 characters; no list of allowed values is enforced here.
   */
  @JsonProperty("mode")
  private String mode = null;

  /**
   * A name of up to 35 characters, with no pattern applied.
   */
  @JsonProperty("styleSheet")
  private String styleSheet = null;

  /**
   * Has no size or pattern constraint, so an XML payload of any length passes validation. It is
   * kept here as a raw string and is not parsed by this class.
   */
  @JsonProperty("formData")
  private String formData = null;

  /**
   * Each fluent method like this one assigns its field and returns this, so a request can be built
   * in one chain, e.g. new
   * BanktemplateDownloadRequest().masterId("BG54454554475464").docId("759").
   */
  public BanktemplateDownloadRequest eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * A unique identifier of the event transaction - auto generated
   * @return eventId
  **/
  @ApiModelProperty(example = "17110200005579", required = false, value = "A unique identifier of the event transaction - auto generated")
  @Size(max = 16, message = "Invalid length given for the event ID")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public BanktemplateDownloadRequest masterId(String masterId) {
    this.masterId = masterId;
    return this;
  }

  /**
   * A unique identifier of the master transaction - auto generated
   * @return masterId
  **/
  @ApiModelProperty(example = "BG54454554475464", required = true, value = "A unique identifier of the master transaction - auto generated")
  @NotNull
  @Size(max = 16, message = "Invalid length given for the master ID")
  public String getMasterId() {
    return masterId;
  }

  public void setMasterId(String masterId) {
    this.masterId = masterId;
  }

  public BanktemplateDownloadRequest productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * The product codes defined in the corporate channel application. Possible product code values:     N001_BG = Banker's Guarantee     N001_IU = Issued Undertaking     N001_SI = Issued Standby LC
   * @return productCode
  **/
  @ApiModelProperty(example = "BG", value = "The product codes defined in the corporate channel application. Possible product code values:     N001_BG = Banker's Guarantee     N001_IU = Issued Undertaking     N001_SI = Issued Standby LC")
  @Size(max = 2, message = "Invalid length given for the product code")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public BanktemplateDownloadRequest guaranteeName(String guaranteeName) {
    this.guaranteeName = guaranteeName;
    return this;
  }

  /**
   * Guarantee Name
   * @return guaranteeName
  **/
  @ApiModelProperty(example = "ImportGuarantee", value = "Guarantee Name")
  @Size(max = 35, message = "Invalid length given for the guarantee name")
  public String getGuaranteeName() {
    return guaranteeName;
  }

  public void setGuaranteeName(String guaranteeName) {
    this.guaranteeName = guaranteeName;
  }

  public BanktemplateDownloadRequest guaranteeCompanyId(String guaranteeCompanyId) {
    this.guaranteeCompanyId = guaranteeCompanyId;
    return this;
  }

  /**
   * Guarantee Company Id
   * @return guaranteeCompanyId
  **/
  @ApiModelProperty(example = "400", value = "Guarantee Company Id")
  @Size(max = 22, message = "Invalid length given for the guarantee company ID")
   @Pattern(regexp="^(\\s*|\\d+)$", message = "Invalid guarantee company ID pattern")
  public String getGuaranteeCompanyId() {
    return guaranteeCompanyId;
  }

  public void setGuaranteeCompanyId(String guaranteeCompanyId) {
    this.guaranteeCompanyId = guaranteeCompanyId;
  }

  public BanktemplateDownloadRequest guaranteeTextId(String guaranteeTextId) {
    this.guaranteeTextId = guaranteeTextId;
    return this;
  }

  /**
   * Guarantee Text Id
   * @return guaranteeTextId
  **/
  @ApiModelProperty(example = "editorGuarantee", value = "Guarantee Text Id")
  @Size(max = 22, message = "Invalid length given for the guarantee text ID")
  @Pattern(regexp="^(\\s*|\\d+)$", message = "Invalid guarantee text ID pattern")
  public String getGuaranteeTextId() {
    return guaranteeTextId;
  }

  public void setGuaranteeTextId(String guaranteeTextId) {
    this.guaranteeTextId = guaranteeTextId;
  }

  public BanktemplateDownloadRequest docId(String docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Identifier of the document as generated by the system
   * @return docId
  **/
  @ApiModelProperty(example = "759", value = "Identifier of the document as generated by the system")
  @Size(max = 22, message = "Invalid length given for the document ID")
  @Pattern(regexp="^(\\s*|\\d+)$", message = "Invalid document ID pattern")
  public String getDocId() {
    return docId;
  }

  public void setDocId(String docId) {
    this.docId = docId;
  }

  public BanktemplateDownloadRequest mode(String mode) {
    this.mode = mode;
    return this;
  }

  /**
   * Mode of the transaction
   * @return mode
  **/
  @ApiModelProperty(example = "Draft", value = "Mode of the transaction")
  @Size(max = 35, message = "Invalid length given for the mode")
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public BanktemplateDownloadRequest styleSheet(String styleSheet) {
    this.styleSheet = styleSheet;
    return this;
  }

  /**
   * Name of the style sheet
   * @return styleSheet
  **/
  @ApiModelProperty(example = "bg_template", value = "Name of the style sheet")
  @Size(max = 35, message = "Invalid length given for the name of stylesheet")
  public String getStyleSheet() {
    return styleSheet;
  }

  public void setStyleSheet(String styleSheet) {
    this.styleSheet = styleSheet;
  }

  public BanktemplateDownloadRequest formData(String formData) {
    this.formData = formData;
    return this;
  }

  /**
   * XML of the form data
   * @return formData
  **/
  @ApiModelProperty(example = "<bg_tnx_record><brch_code>00001</brch_code><bo_ref_id/><bo_tnx_id/><bo_inp_user_id/></bg_tnx_record>", value = "XML of the form data")
  public String getFormData() {
    return formData;
  }

  public void setFormData(String formData) {
    this.formData = formData;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing runtime classes means a subclass instance is never equal to a plain
    // BanktemplateDownloadRequest.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BanktemplateDownloadRequest banktemplateDownloadRequest = (BanktemplateDownloadRequest) o;
    // Compares all ten fields through Objects.equals, so two requests with the same values and the
    // same unset fields are equal.
    return Objects.equals(this.eventId, banktemplateDownloadRequest.eventId) &&
        Objects.equals(this.masterId, banktemplateDownloadRequest.masterId) &&
        Objects.equals(this.productCode, banktemplateDownloadRequest.productCode) &&
        Objects.equals(this.guaranteeName, banktemplateDownloadRequest.guaranteeName) &&
        Objects.equals(this.guaranteeCompanyId, banktemplateDownloadRequest.guaranteeCompanyId) &&
        Objects.equals(this.guaranteeTextId, banktemplateDownloadRequest.guaranteeTextId) &&
        Objects.equals(this.docId, banktemplateDownloadRequest.docId) &&
        Objects.equals(this.mode, banktemplateDownloadRequest.mode) &&
        Objects.equals(this.styleSheet, banktemplateDownloadRequest.styleSheet) &&
        Objects.equals(this.formData, banktemplateDownloadRequest.formData);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, keeping the two methods consistent.
    return Objects.hash(eventId, masterId, productCode, guaranteeName, guaranteeCompanyId, guaranteeTextId, docId, mode, styleSheet, formData);
  }


  @Override
  public String toString() {
    // Prints one labelled line per field, including the whole formData XML, so the output grows
    // with the size of the payload.
    StringBuilder sb = new StringBuilder();
    sb.append("class BanktemplateDownloadRequest {\n");
    
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    masterId: ").append(toIndentedString(masterId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    guaranteeName: ").append(toIndentedString(guaranteeName)).append("\n");
    sb.append("    guaranteeCompanyId: ").append(toIndentedString(guaranteeCompanyId)).append("\n");
    sb.append("    guaranteeTextId: ").append(toIndentedString(guaranteeTextId)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
    sb.append("    styleSheet: ").append(toIndentedString(styleSheet)).append("\n");
    sb.append("    formData: ").append(toIndentedString(formData)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field appears as the text null rather than failing.
    if (o == null) {
      return "null";
    }
    // Indents every continuation line by 4 spaces, so a multi-line value such as formatted XML
    // stays under its label: "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
