package com.peltedex.auditservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Response model for one audit item, mapped to snake_case JSON keys. The constraints sit on the
 * getters, so they are checked only when a validator runs on the object, not when a setter stores
 * a value.
 */
@ApiModel(description = "Model for audit item")
@Validated

public class AuditItem {

	 /**
	  * The JSON key comes from this annotation, not the field name. Renaming the field leaves the
	  * wire format unchanged; editing the key string changes it.
	  */
	 @JsonProperty("audit_id")
	    private Integer auditId = null;

	    @JsonProperty("audit_item_id")
	    private Integer auditItemId = null;

	    /**
	     * Reference of the transaction or system feature audit information
	     */
	    @JsonProperty("item_id1")
	    private String itemId1 = null;

	    @JsonProperty("item_id2")
	    private String itemId2 = null;

	    @JsonProperty("type")
	    private String type = null;

	    /**
	     * Transaction product code.
	     */
	    @JsonProperty("product_code")
	    private String productCode = null;

	    /**
	     * Transaction result. SIGN_AUTHORISATION =\"A\" AWAITING_BANK_CONFIRMATION =\"B\" CONTEXT_FAILURE =\"C\" TECHNICAL_ERROR =\"E\" SIGN_FAILURE =\"F\" MIXED_SIGN_AUTHORISATION =\"M\" JURISDICTION_FAILURE =\"N\" PENDING =\"P\" XXX =\"X\" ACKNOWLEGMENT =\"Y\" SIGN_UNAUTHENTICATED =\"U\" SIGN_PARTIAL_AUTHORISATION =\"R\" BUSINESS_VALIDATION_HOLIDAYNCTOFF_FAILURE =\"Z\" REAUTHENTICATION_FAILURE =\"G\" REAUTHENTICATION_SUCCESS =\"H\" BUSINESS_ERROR =\"BE\" BUSINESS_VALIDATION_ERROR =\"V\" TECHNICAL_ERROR_REF =\"TER\" INVALID_OLD_PASSWORD =\"I\" SIGN_PART_AUTHORIZATION =\"S\" FAILURE =\"O\"
	     */
	    @JsonProperty("result")
	    private String result = null;

	    /**
	     * Wire form of the master flag. It is serialized as the bare letter "Y" or "N" through
	     * toString.
	     */
	    public enum MasterEnum {
	        Y("Y"),
	        N("N");
	        private String value;

	        MasterEnum(String value) {
	            this.value = value;
	        }

	        @Override
	        @JsonValue
	        public String toString() {
	            return String.valueOf(value);
	        }

	        /**
	         * Jackson uses this to turn the JSON text into a constant. Matching is exact and
	         * case-sensitive, so "y", "YES" or a JSON null give null instead of a parse error, and
	         * the field stays unset.
	         */
	        @JsonCreator
	        public static MasterEnum fromValue(String text) {
	            for (MasterEnum b : MasterEnum.values()) {
	                if (String.valueOf(b.value).equals(text)) {
	                    return b;
	                }
	            }
	            // Reached for unmatched text and for null text, since equals(null) is always false
	            // here.
	            return null;
	        }
	    }

	    @JsonProperty("master")
	    private MasterEnum master = null;

	    /**
	     * Stores the transaction related information.
	     */
	    @JsonProperty("context")
	    private String context = null;

	    /**
	     * Fluent setters return this so calls can chain, e.g. new
	     * AuditItem().auditId(7).type("02").
	     */
	    public AuditItem auditId(Integer auditId) {
	        this.auditId = auditId;
	        return this;
	    }

	    /**
	     * Resource identifier for parent this item is associated with
	     *
	     * @return auditId
	     **/
	    @ApiModelProperty(value = "Resource identifier for parent this item is associated with")

	    public Integer getAuditId() {
	        return auditId;
	    }

	    public void setAuditId(Integer auditId) {
	        this.auditId = auditId;
	    }

	    public AuditItem auditItemId(Integer auditItemId) {
	        this.auditItemId = auditItemId;
	        return this;
	    }

	    /**
	     * Resource identifier for this audit item
	     *
	     * @return auditItemId
	     **/
	    @ApiModelProperty(value = "Resource identifier for this audit item")

	    public Integer getAuditItemId() {
	        return auditItemId;
	    }

	    public void setAuditItemId(Integer auditItemId) {
	        this.auditItemId = auditItemId;
	    }

	    public AuditItem itemId1(String itemId1) {
	        this.itemId1 = itemId1;
	        return this;
	    }

	    /**
	     * Reference of the transaction or system feature audit information
	     *
	     * @return itemId1
	     **/
	    @ApiModelProperty(required = true, value = "Reference of the transaction or system feature audit information", example = "DEMOMAKER1-Login Denied")
	    @NotNull
	    @Size(max = 255)
	    public String getItemId1() {
	        // Must be non-null and at most 255 characters once validated; an empty string still
	        // passes both checks.
	        return itemId1;
	    }

	    public void setItemId1(String itemId1) {
	        this.itemId1 = itemId1;
	    }

	    /**
	     * Gets itemId2
	     *
	     * @return itemId2
	     **/
	    @Size(max = 255)

	    public String getItemId2() {
	        return itemId2;
	    }

	    public void setItemId2(String itemId2) {
	        this.itemId2 = itemId2;
	    }

	    public AuditItem type(String type) {
	        this.type = type;
	        return this;
	    }

	    /**
	     * Stores the Audit Item type like product, user, comapany, matrix etc. PRODUCT =\"01\" USER =\"02\" COMPANY =\"03\" MATRIX =\"04\" ENTITY =\"05\" ROLE =\"06\" RATE =\"07\" NEWS =\"08\" PARAMETER =\"09\" REPORT =\"10\" TEMPLATE_REPORT =\"11\" STATIC_ACCOUNT =\"12\" STATIC_BENEFICIARY =\"13\" TEMPLATE =\"14\" STATIC_BANK =\"15\" STATIC_PAYEE =\"16\" PHRASE =\"17\" STATIC_PRODUCT =\"18\" EVENT =\"19\" CURRENCY =\"20\" GROUPING_RULE =\"21\" UPLOAD_TEMPLATE =\"22\" HELP =\"23\" AUDIT =\"24\" ALERT =\"25\" STATIC_LOGO =\"27\" TOKEN =\"28\" CODE =\"29\" REAUTHENTICATION =\"30\" AUTOFORWARD =\"31\" BENEFICIARYUPLOAD =\"32\" MT940UPLOAD =\"33\" CUSTOMER_REFERENCE =\"34\" STATIC_LS_DEFINITION =\"35\" INTERFACE_PROCESSING =\"36\" FACILITY_DEFINITION =\"37\" TRUST_RELATIONSHIP =\"38\" BOOKMARKS =\"39\" CASH_PRODUCT_BEAN =\"40\" GUARANTEEMAINTENANCE =\"41\" LIQUIDITY =\"42\" SBLCMAINTENANCE =\"43\" PROGRAM_COUNTERPARTY =\"44\" FSCM_PROGRAM =\"45\" COUNTERPARTYUPLOAD =\"46\" ADMIN =\"47\" OTHER =\"48\" 2FA =\"50\" RETRIEVE_USER =\"51\" OTP_SEND =\"52\" OTP_VALIDATE =\"53\" RESET_PASSWORD =\"54\" ENTITLEMENT =\"55\" SUBSIDIARY =\"56\" USER_SUBSIDIARY =\"57\" ROLE_TEMPLATE =\"58\"
	     *
	     * @return type
	     **/
	    @Size(max = 2)
	    @ApiModelProperty(example = "02", value = "Stores the Audit Item type like product, user, comapany, matrix etc. PRODUCT =\"01\" USER =\"02\" COMPANY =\"03\" MATRIX =\"04\" ENTITY =\"05\" ROLE =\"06\" RATE =\"07\" NEWS =\"08\" PARAMETER =\"09\" REPORT =\"10\" TEMPLATE_REPORT =\"11\" STATIC_ACCOUNT =\"12\" STATIC_BENEFICIARY =\"13\" TEMPLATE =\"14\" STATIC_BANK =\"15\" STATIC_PAYEE =\"16\" PHRASE =\"17\" STATIC_PRODUCT =\"18\" EVENT =\"19\" CURRENCY =\"20\" GROUPING_RULE =\"21\" UPLOAD_TEMPLATE =\"22\" HELP =\"23\" AUDIT =\"24\" ALERT =\"25\" STATIC_LOGO =\"27\" TOKEN =\"28\" CODE =\"29\" REAUTHENTICATION =\"30\" AUTOFORWARD =\"31\" BENEFICIARYUPLOAD =\"32\" MT940UPLOAD =\"33\" CUSTOMER_REFERENCE =\"34\" STATIC_LS_DEFINITION =\"35\" INTERFACE_PROCESSING =\"36\" FACILITY_DEFINITION =\"37\" TRUST_RELATIONSHIP =\"38\" BOOKMARKS =\"39\" CASH_PRODUCT_BEAN =\"40\" GUARANTEEMAINTENANCE =\"41\" LIQUIDITY =\"42\" SBLCMAINTENANCE =\"43\" PROGRAM_COUNTERPARTY =\"44\" FSCM_PROGRAM =\"45\" COUNTERPARTYUPLOAD =\"46\" ADMIN =\"47\" OTHER =\"48\" 2FA =\"50\" RETRIEVE_USER =\"51\" OTP_SEND =\"52\" OTP_VALIDATE =\"53\" RESET_PASSWORD =\"54\" ENTITLEMENT =\"55\" SUBSIDIARY =\"56\" USER_SUBSIDIARY =\"57\" ROLE_TEMPLATE =\"58\"")
	    public String getType() {
	        // The @Size(max = 2) on this getter admits two-character codes such as "02". A longer
	        // string fails validation, while null passes because @Size ignores null.
	        return type;
	    }

	    public void setType(String type) {
	        this.type = type;
	    }

	    public AuditItem productCode(String productCode) {
	        this.productCode = productCode;
	        return this;
	    }

	    /**
	     * Transaction product code.
	     *
	     * @return productCode
	     **/
	    @Size(max = 2)
	    @ApiModelProperty(value = "Transaction product code.")
	    public String getProductCode() {
	        return productCode;
	    }

	    public void setProductCode(String productCode) {
	        this.productCode = productCode;
	    }

	    public AuditItem result(String result) {
	        this.result = result;
	        return this;
	    }

	    /**
	     * Transaction result. SIGN_AUTHORISATION =\"A\" AWAITING_BANK_CONFIRMATION =\"B\" CONTEXT_FAILURE =\"C\" TECHNICAL_ERROR =\"E\" SIGN_FAILURE =\"F\" MIXED_SIGN_AUTHORISATION =\"M\" JURISDICTION_FAILURE =\"N\" PENDING =\"P\" XXX =\"X\" ACKNOWLEGMENT =\"Y\" SIGN_UNAUTHENTICATED =\"U\" SIGN_PARTIAL_AUTHORISATION =\"R\" BUSINESS_VALIDATION_HOLIDAYNCTOFF_FAILURE =\"Z\" REAUTHENTICATION_FAILURE =\"G\" REAUTHENTICATION_SUCCESS =\"H\" BUSINESS_ERROR =\"BE\" BUSINESS_VALIDATION_ERROR =\"V\" TECHNICAL_ERROR_REF =\"TER\" INVALID_OLD_PASSWORD =\"I\" SIGN_PART_AUTHORIZATION =\"S\" FAILURE =\"O\"
	     *
	     * @return result
	     **/
	    @Size(max = 3)
	    @ApiModelProperty(example = "N", value = "Transaction result. SIGN_AUTHORISATION =\"A\" AWAITING_BANK_CONFIRMATION =\"B\" CONTEXT_FAILURE =\"C\" TECHNICAL_ERROR =\"E\" SIGN_FAILURE =\"F\" MIXED_SIGN_AUTHORISATION =\"M\" JURISDICTION_FAILURE =\"N\" PENDING =\"P\" XXX =\"X\" ACKNOWLEGMENT =\"Y\" SIGN_UNAUTHENTICATED =\"U\" SIGN_PARTIAL_AUTHORISATION =\"R\" BUSINESS_VALIDATION_HOLIDAYNCTOFF_FAILURE =\"Z\" REAUTHENTICATION_FAILURE =\"G\" REAUTHENTICATION_SUCCESS =\"H\" BUSINESS_ERROR =\"BE\" BUSINESS_VALIDATION_ERROR =\"V\" TECHNICAL_ERROR_REF =\"TER\" INVALID_OLD_PASSWORD =\"I\" SIGN_PART_AUTHORIZATION =\"S\" FAILURE =\"O\"")
	    public String getResult() {
	        // At most three characters when validated; null passes.
	        return result;
	    }

	    public void setResult(String result) {
	        this.result = result;
	    }

	    public AuditItem master(MasterEnum master) {
	        this.master = master;
	        return this;
	    }

	    /**
	     * Stores whether its a master transaction or not.
	     *
	     * @return master
	     **/
	    @ApiModelProperty(example = "Y", value = "Stores whether its a master transaction or not.")
	    public MasterEnum getMaster() {
	        // Null when the key was absent or its text matched no constant.
	        return master;
	    }

	    public void setMaster(MasterEnum master) {
	        this.master = master;
	    }

	    public AuditItem context(String context) {
	        this.context = context;
	        return this;
	    }

	    /**
	     * Stores the transaction related information.
	     *
	     * @return context
	     **/
	    @ApiModelProperty(example = "ITEM_ID1: DEMOUSER1 -Session Timed Out or Browser Closed", value = "Stores the transaction related information.")

	    public String getContext() {
	        return context;
	    }

	    public void setContext(String context) {
	        this.context = context;
	    }

	    /**
	     * Uses getClass() rather than instanceof, so an AuditItem never equals a subclass instance
	     * or an AuditItemPost holding the same values.
	     */
	    @Override
	    public boolean equals(java.lang.Object o) {
	        if (this == o) {
	            return true;
	        }
	        if (o == null || getClass() != o.getClass()) {
	            return false;
	        }
	        AuditItem auditItem = (AuditItem) o;
	        return Objects.equals(this.auditId, auditItem.auditId) &&
	                Objects.equals(this.auditItemId, auditItem.auditItemId) &&
	                Objects.equals(this.itemId1, auditItem.itemId1) &&
	                Objects.equals(this.itemId2, auditItem.itemId2) &&
	                Objects.equals(this.type, auditItem.type) &&
	                Objects.equals(this.productCode, auditItem.productCode) &&
	                Objects.equals(this.result, auditItem.result) &&
	                Objects.equals(this.master, auditItem.master) &&
	                Objects.equals(this.context, auditItem.context);
	    }

	    /**
	     * Hashes exactly the fields that equals compares. Keep the two lists in step, or equal
	     * items may land in different hash buckets.
	     */
	    @Override
	    public int hashCode() {
	        return Objects.hash(auditId, auditItemId, itemId1, itemId2, type, productCode, result, master, context);
	    }

	    /**
	     * Debug text with one field per line. A master value prints as its letter through
	     * MasterEnum.toString, and a null field prints as the word null.
	     */
	    @Override
	    public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append("class AuditItem {\n");

	        sb.append("    auditId: ").append(toIndentedString(auditId)).append("\n");
	        sb.append("    auditItemId: ").append(toIndentedString(auditItemId)).append("\n");
	        sb.append("    itemId1: ").append(toIndentedString(itemId1)).append("\n");
	        sb.append("    itemId2: ").append(toIndentedString(itemId2)).append("\n");
	        sb.append("    type: ").append(toIndentedString(type)).append("\n");
	        sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
	        sb.append("    result: ").append(toIndentedString(result)).append("\n");
	        sb.append("    master: ").append(toIndentedString(master)).append("\n");
	        sb.append("    context: ").append(toIndentedString(context)).append("\n");
	        sb.append("}");
	        return sb.toString();
	    }

	    /**
	     * Convert the given object to string with each line indented by 4 spaces
	     * (except the first line).
	     */
	    private String toIndentedString(java.lang.Object o) {
	        if (o == null) {
	            return "null";
	        }
	        // Example: "a\nb" becomes "a\n    b", which keeps continuation lines under the field
	        // name.
	        return o.toString().replace("\n", "\n    ");
	    }
	}
