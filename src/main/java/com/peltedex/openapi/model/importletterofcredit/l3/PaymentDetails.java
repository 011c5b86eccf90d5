package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Payment details object definition
 */
@ApiModel(description = "Payment details object definition")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class PaymentDetails {
  /**
   * The bank with which the credit would be made available
   */
  public enum CreditAvailableWithEnum {
    /**
     * Each constant pairs a Java name with its wire value, and an underscore in the name stands
     * for a hyphen on the wire.
     */
    ADVISING_BANK("ADVISING-BANK"),
    
    ISSUING_BANK("ISSUING-BANK"),
    
    ANY_BANK("ANY-BANK"),
    
    OTHER("OTHER");

    private String value;

    CreditAvailableWithEnum(String value) {
      this.value = value;
    }
    /**
     * Writes the hyphenated wire value, not the constant name, so ISSUING_BANK goes out as
     * "ISSUING-BANK". This must stay the inverse of fromValue, or a written value will not read
     * back.
     */
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson uses this to turn JSON text into a constant. The match is exact and case-sensitive
     * against the wire value. "ADVISING-BANK" gives ADVISING_BANK, while "ADVISING_BANK",
     * "advising-bank" or null give null rather than an error.
     */
    @JsonCreator
    public static CreditAvailableWithEnum fromValue(String text) {
      for (CreditAvailableWithEnum b : CreditAvailableWithEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * The NON_EMPTY inclusion on this class already leaves null fields out of written JSON. This
   * field-level annotation repeats that rule.
   */
  @JsonProperty("creditAvailableWith")
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
 /**
   * The bank with which the credit would be made available
  **/
  private CreditAvailableWithEnum creditAvailableWith = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("address")
  private Address address = null;

  /**
   * -&gt; The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply. This field is mandatory for submission of a LC transaction or a template.  If the payment term is SIGHT-PAYMENT, the maturity date should not be sent.  If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent. If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent. 
   */
  public enum CreditAvailableByEnum {
    SIGHT_PAYMENT("SIGHT-PAYMENT"),
    
    ACCEPTANCE("ACCEPTANCE"),
    
    NEGOTIATION("NEGOTIATION"),
    
    DEFERRED_PAYMENT("DEFERRED-PAYMENT"),
    
    MIXED_PAYMENT("MIXED-PAYMENT");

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
      for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * This non-null constraint sits on the field, while the size limits sit on the getters below.
   * Bean Validation checks both kinds, so keep each where it is when renaming.
   */
  @JsonProperty("creditAvailableBy")
 /**
   * -&gt; The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply. This field is mandatory for submission of a LC transaction or a template.  If the payment term is SIGHT-PAYMENT, the maturity date should not be sent.  If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent. If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent. 
  **/
  @CustomNonNull
  private CreditAvailableByEnum creditAvailableBy = null;

  @JsonProperty("tenor")
  private Tenor tenor = null;

  @JsonProperty("mixedPayDetail")
  private String mixedPayDetail = null;

  /**
   * The drawee details for the bill of exchange in letter of credit. This field should be sent mandatorily only in case of payment terms as Sight-payment, Acceptance and Negotiation. For deferred-payment and mixed-payment, the drawee details should not be sent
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

    DraftsDrawnOnEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive lookup. Any text outside the seven hyphenated values yields null.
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

  @JsonProperty("draftsDrawnOn")
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
 /**
   * The drawee details for the bill of exchange in letter of credit. This field should be sent mandatorily only in case of payment terms as Sight-payment, Acceptance and Negotiation. For deferred-payment and mixed-payment, the drawee details should not be sent
  **/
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
    // @Valid on this getter cascades validation into the Address, so its own constraints apply
    // too. A null address is not cascaded into.
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  /**
   * Alias of creditAvailableWith(...). Both write the same field, so the later call wins.
   */
  public PaymentDetails partyType(CreditAvailableWithEnum partyType) {
    this.creditAvailableWith = partyType;
    return this;
  }

   /**
   * The bank with which the credit would be made available
   * @return creditAvailableWith
  **/
  @ApiModelProperty(required = true, value = "The bank with which the credit would be made available")
  public CreditAvailableWithEnum getCreditAvailableWith() {
    return creditAvailableWith;
  }

  public void setCreditAvailableWith(CreditAvailableWithEnum partyType) {
    this.creditAvailableWith = partyType;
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
  @Size(max = 35)
  public String getBankName() {
    // A null name passes @Size. Only a non-null name longer than 35 characters fails.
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
   * -&gt; The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply. This field is mandatory for submission of a LC transaction or a template.  If the payment term is SIGHT-PAYMENT, the maturity date should not be sent.  If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent. If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent. 
   * @return creditAvailableBy
  **/
  @ApiModelProperty(value = "-> The payment method through which the letter of credit is made available to Beneficiary. Based on the payment terms, the draftAt validations will apply. This field is mandatory for submission of a LC transaction or a template.  If the payment term is SIGHT-PAYMENT, the maturity date should not be sent.  If the payment term is ACCEPTANCE, either of the maturity date or (period,frequncy,fromAfter and start) should be sent. If the payment term is NEGOTIATION, either of the sight, maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is DEFERRED-PAYMENT, either of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. If the payment term is MIXED-PAYMENT, none of the maturity date or (period,frequncy,fromAfter and start) needs to be sent. Only the field mixedPayDetail should be sent.")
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
  @Size(max = 140)
  public String getMixedPayDetail() {
    // A null value passes. A non-null detail longer than 140 characters fails validation.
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
  @Size(max = 135)
  public String getDraftsDrawnOnBank() {
    // The limit here is 135 characters, not 35 as for bankName. A null value passes.
    return draftsDrawnOnBank;
  }

  public void setDraftsDrawnOnBank(String draftsDrawnOnBank) {
    this.draftsDrawnOnBank = draftsDrawnOnBank;
  }


  /**
   * Compares all eight fields. Because of the getClass() check, an instance of a subclass never
   * equals a PaymentDetails. Keep this in step with hashCode.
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
    return Objects.equals(this.creditAvailableWith, paymentDetails.creditAvailableWith) &&
        Objects.equals(this.bankName, paymentDetails.bankName) &&
        Objects.equals(this.address, paymentDetails.address) &&
        Objects.equals(this.creditAvailableBy, paymentDetails.creditAvailableBy) &&
        Objects.equals(this.tenor, paymentDetails.tenor) &&
        Objects.equals(this.mixedPayDetail, paymentDetails.mixedPayDetail) &&
        Objects.equals(this.draftsDrawnOn, paymentDetails.draftsDrawnOn) &&
        Objects.equals(this.draftsDrawnOnBank, paymentDetails.draftsDrawnOnBank);
  }

  /**
   * Hashes the same eight fields that equals compares. If a field is added to only one of the two,
   * equal objects can hash apart and break HashMap and HashSet use.
   */
  @Override
  public int hashCode() {
    return Objects.hash(creditAvailableWith, bankName, address, creditAvailableBy, tenor, mixedPayDetail, draftsDrawnOn, draftsDrawnOnBank);
  }


  /**
   * Multi-line debug form. Nested objects are indented through toIndentedString so their lines sit
   * under the field name.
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
    // A null field prints as the text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces. For example, "class Address {\n  x\n}" becomes "class
    // Address {\n      x\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
