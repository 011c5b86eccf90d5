package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;
import com.oblatro.portal.common.localization.Localization;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.annotation.Validated;

/**
 * Payment details object definition
 */
@ApiModel(description = "Payment details object definition")
@Validated
@JsonInclude(value = Include.NON_EMPTY)
public class PaymentDetails  {
  
  /**
   * Payment method through which the credit is made available
   */
  public enum CreditAvailableByEnum {
    /**
     * Constant names use underscores but the JSON form uses hyphens. The string given to each
     * constructor, not name(), goes over the wire: "SIGHT-PAYMENT" binds to SIGHT_PAYMENT.
     */
    SIGHT_PAYMENT("SIGHT-PAYMENT"), 
    ACCEPTANCE("ACCEPTANCE"), 
    NEGOTIATION("NEGOTIATION"), 
    DEFERRED_PAYMENT("DEFERRED-PAYMENT"), 
    MIXED_PAYMENT("MIXED-PAYMENT"); 
    private String value;
    private CreditAvailableByEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    
    /**
     * Matching is exact and case-sensitive, so "sight-payment" matches no constant. Null, empty or
     * whitespace-only text yields null instead of an error, so a blank value clears the property.
     */
    @JsonCreator
    public static CreditAvailableByEnum fromValue(String text) {
      for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Only non-blank unknown text fails. The message is the "INVALID_ENUM" text looked up for
      // "en", joined by "_" to the qualified enum name, so the error identifies which enum
      // rejected the value.
      if(StringUtils.isNotBlank(text)) {
        throw new HttpMessageNotReadableException(Localization.getString( "en", "INVALID_ENUM" )
          .concat("_").concat("PaymentDetails.CreditAvailableByEnum"));
      }
      return null;
    }
  }
  /**
   * Bank with which the credit is made available
   */
  public enum CreditAvailableWithEnum {
    /**
     * Same conventions as CreditAvailableByEnum: hyphenated wire values, exact-match lookup, blank
     * input maps to null, and unknown non-blank input throws.
     */
    ADVISING_BANK("ADVISING-BANK"),
    ISSUING_BANK("ISSUING-BANK"),
    ANY_BANK("ANY-BANK"),
    OTHER("OTHER");
    private String value;
    private CreditAvailableWithEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    
    @JsonCreator
    public static CreditAvailableWithEnum fromValue(String text) {
      for (CreditAvailableWithEnum b : CreditAvailableWithEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      if(StringUtils.isNotBlank(text)) {
        throw new HttpMessageNotReadableException(Localization.getString( "en", "INVALID_ENUM" )
          .concat("_").concat("PaymentDetails.CreditAvailableWithEnum"));
      }
      return null;
    }
  }
  /**
   * Drawee of the drafts
   */
  public enum DraftsDrawnOnEnum {
    ISSUING_BANK("ISSUING-BANK"), 
    CONFIRMING_BANK("CONFIRMING-BANK"), 
    ADVISING_BANK("ADVISING-BANK"), 
    NEGOTIATING_BANK("NEGOTIATING-BANK"), 
    REIMBURSING_BANK("REIMBURSING-BANK"), 
    APPLICANT("APPLICANT"), 
    OTHER("OTHER"); 
    private String value;
    private DraftsDrawnOnEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    
    /**
     * Unlike the other two enums, this lookup never throws. Any text that matches no constant,
     * blank or not, becomes null.
     */
    @JsonCreator
    public static DraftsDrawnOnEnum fromValue(String text) {
      for (DraftsDrawnOnEnum b : DraftsDrawnOnEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  /**
   * NON_EMPTY here and on the class leaves the property out of serialized JSON while it is null.
   */
  @JsonProperty("creditAvailableWith")
  @JsonInclude(value = Include.NON_EMPTY)
  private CreditAvailableWithEnum creditAvailableWith = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("address")
  private Address address = null;

  /**
   * Starts as SIGHT_PAYMENT, so JSON that omits the property keeps that default. An explicit blank
   * value goes through fromValue and sets null instead.
   */
  @JsonProperty("creditAvailableBy")
  @CustomNonNull
  private CreditAvailableByEnum creditAvailableBy = CreditAvailableByEnum.SIGHT_PAYMENT;

  @JsonProperty("tenor")
  private Tenor tenor = null;

  @JsonProperty("mixedPayDetail")
  private String mixedPayDetail = null;

  @JsonProperty("draftsDrawnOn")
  @JsonInclude(value = Include.NON_EMPTY)
  private DraftsDrawnOnEnum draftsDrawnOn = null;

  @JsonProperty("draftsDrawnOnBank")
  private String draftsDrawnOnBank = null;

  public PaymentDetails creditAvailableWith(CreditAvailableWithEnum creditAvailableWith) {
    this.creditAvailableWith = creditAvailableWith;
    return this;
  }

  public PaymentDetails address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   * @return address
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  /**
   * Sets the bank with which the credit is made available
   *
   * @return this object
   */
  public PaymentDetails partyType(CreditAvailableWithEnum partyType) {
    // Alias of creditAvailableWith(...). Both write the same field, so whichever is called last
    // wins.
    this.creditAvailableWith = partyType;
    return this;
  }

  /**
   * The bank with which the credit would be made available
   *
   * @return creditAvailableWith
   **/
  @ApiModelProperty(required = true, value = "The bank with which the credit would be made available")
  public CreditAvailableWithEnum getCreditAvailableWith() {
    return creditAvailableWith;
  }

  public void setCreditAvailableWith(CreditAvailableWithEnum creditAvailableWith) {
    this.creditAvailableWith = creditAvailableWith;
  }

  public PaymentDetails bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  /**
   * The name of the bank with which the credit would be available, in case of Other
   * @return bankName
   **/
  @ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other")
  @Size(max=35)
  public String getBankName() {
    // Length limits sit on the getters: bankName 35, mixedPayDetail 140, draftsDrawnOnBank 135
    // characters. A null value passes @Size.
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public PaymentDetails creditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
    this.creditAvailableBy = creditAvailableBy;
    return this;
  }

  /**
   * -> The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply.
   This field is mandatory for submission of a LC transaction or a template. 

  If the payment term is SIGHT-PAYMENT, the maturity date should not be sent. 

  If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent.

  If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent.

  If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent.

  If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent.
   * @return creditAvailableBy
   **/
  @ApiModelProperty(value = "-> The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply. "
      + "This field is mandatory for submission of a LC transaction or a template.  "
      + "If the payment term is SIGHT-PAYMENT, the maturity date should not be sent.  "
      + "If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent. "
      + "If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent. "
      + "If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. "
      + "If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent.")
  public CreditAvailableByEnum getCreditAvailableBy() {
    return creditAvailableBy;
  }

  public void setCreditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
    this.creditAvailableBy = creditAvailableBy;
  }

  public PaymentDetails tenor(Tenor tenor) {
    this.tenor = tenor;
    return this;
  }

  /**
   * Get tenor
   * @return tenor
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Tenor getTenor() {
    return tenor;
  }

  public void setTenor(Tenor tenor) {
    this.tenor = tenor;
  }

  public PaymentDetails mixedPayDetail(String mixedPayDetail) {
    this.mixedPayDetail = mixedPayDetail;
    return this;
  }

  /**
   * The details of the various payment schedules in case the letter of credit is of Mixed Payment type
   * @return mixedPayDetail
   **/
  @ApiModelProperty(example = "60 percent payable at sight as an advance against presentation of simple invoice and 40 percent payable at sight", value = "The details of the various payment schedules in case the letter of credit is of Mixed Payment type")
  @Size(max=140)
  public String getMixedPayDetail() {
    return mixedPayDetail;
  }

  public void setMixedPayDetail(String mixedPayDetail) {
    this.mixedPayDetail = mixedPayDetail;
  }

  public PaymentDetails draftsDrawnOn(DraftsDrawnOnEnum draftsDrawnOn) {
    this.draftsDrawnOn = draftsDrawnOn;
    return this;
  }

  /**
   * The drawee details for the bill of exchange in letter of credit. This field should be sent mandatorily only in case of payment terms as Sight-payment, Acceptance and Negotiation. For deferred-payment and mixed-payment, the drawee details should not be sent
   * @return draftsDrawnOn
   **/
  @ApiModelProperty(value = "The drawee details for the bill of exchange in letter of credit. This field should be sent mandatorily only in case of payment terms as Sight-payment, Acceptance and Negotiation. For deferred-payment and mixed-payment, the drawee details should not be sent")
  public DraftsDrawnOnEnum getDraftsDrawnOn() {
    return draftsDrawnOn;
  }

  public void setDraftsDrawnOn(DraftsDrawnOnEnum draftsDrawnOn) {
    this.draftsDrawnOn = draftsDrawnOn;
  }

  public PaymentDetails draftsDrawnOnBank(String draftsDrawnOnBank) {
    this.draftsDrawnOnBank = draftsDrawnOnBank;
    return this;
  }

  /**
   * The name of the bank with which the credit would be available, in case of Other. This will be a mandatory field in case the draftsDrawnOn is sent as OTHER
   * @return draftsDrawnOnBank
   **/
  @ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other. This will be a mandatory field in case the draftsDrawnOn is sent as OTHER")
  @Size(max=135)
  public String getDraftsDrawnOnBank() {
    return draftsDrawnOnBank;
  }

  public void setDraftsDrawnOnBank(String draftsDrawnOnBank) {
    this.draftsDrawnOnBank = draftsDrawnOnBank;
  }


  /**
   * Compares all eight properties by value, including the nested address and tenor. The getClass
   * check means an instance of a subclass is never equal to a PaymentDetails.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentDetails paymentDetails = (PaymentDetails) o;
    if (Objects.equals(this.creditAvailableWith, paymentDetails.creditAvailableWith) 
        && Objects.equals(this.bankName, paymentDetails.bankName) 
        && Objects.equals(this.address, paymentDetails.address) 
        && Objects.equals(this.creditAvailableBy, paymentDetails.creditAvailableBy) 
        && Objects.equals(this.tenor, paymentDetails.tenor) 
        && Objects.equals(this.mixedPayDetail, paymentDetails.mixedPayDetail) 
        && Objects.equals(this.draftsDrawnOn, paymentDetails.draftsDrawnOn) 
        && Objects.equals(this.draftsDrawnOnBank, paymentDetails.draftsDrawnOnBank)) {
      return true;
    }
    return false;
  }

  /**
   * Hashes the same eight fields that equals compares. A field added to one must be added to the
   * other, or equal objects may hash differently.
   */
  @Override
  public int hashCode() {
    return Objects.hash(creditAvailableWith, bankName, address, creditAvailableBy, tenor, mixedPayDetail,
        draftsDrawnOn, draftsDrawnOnBank);
  }


  /**
   * One property per line. Nested objects are indented through toIndentedString, and null
   * properties print as the text null.
   */
  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentDetails {\n");
    
    sb.append("    creditAvailableWith: ").append(toIndentedString(creditAvailableWith)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    creditAvailableBy: ").append(toIndentedString(creditAvailableBy)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    mixedPayDetail: ").append(toIndentedString(mixedPayDetail)).append("\n");
    sb.append("    draftsDrawnOn: ").append(toIndentedString(draftsDrawnOn)).append("\n");
    sb.append("    draftsDrawnOnBank: ").append(toIndentedString(draftsDrawnOnBank)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" so the labelled line is still written.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so nested output sits under its label:
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
