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
 * Request model for creating an audit item. It has no audit_item_id or item_id2 field, so neither
 * can be set through this type. The constraint annotations are on the getters and apply only when
 * the object is validated.
 */
@ApiModel(description = "Model for audit item")
@Validated

public class AuditItemPost {

	 /**
	  * The wire key is fixed by the annotation, so the field name can change without affecting the
	  * JSON.
	  */
	 @JsonProperty("audit_id")
	    private Integer auditId = null;

	    /**
	     * Reference of the transaction or system feature audit information
	     */
	    @JsonProperty("item_id1")
	    private String itemId1 = null;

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
	     * This is a separate copy of the flag enum, distinct from the one in AuditItem. Copying
	     * between the models needs a conversion, e.g. fromValue(other.toString()).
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
	         * Exact, case-sensitive lookup used by Jackson. Unknown text or null gives null rather
	         * than a parse error.
	         */
	        @JsonCreator
	        public static MasterEnum fromValue(String text) {
	            for (MasterEnum b : MasterEnum.values()) {
	                if (String.valueOf(b.value).equals(text)) {
	                    return b;
	                }
	            }
	            // Reached for any unmatched text and for null input.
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
	     * Returns this so a request can be built in one chain, e.g. new
	     * AuditItemPost().itemId1("x").type("02").
	     */
	    public AuditItemPost auditId(Integer auditId) {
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

	    public AuditItemPost itemId1(String itemId1) {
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
	        // Required on validation and capped at 255 characters; an empty string is accepted.
	        return itemId1;
	    }

	    public void setItemId1(String itemId1) {
	        this.itemId1 = itemId1;
	    }

	    

	    public AuditItemPost type(String type) {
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
	        // Validation allows at most two characters, for example "02"; null is allowed.
	        return type;
	    }

	    public void setType(String type) {
	        this.type = type;
	    }

	    public AuditItemPost productCode(String productCode) {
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

	    public AuditItemPost result(String result) {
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
	        // Capped at three characters when validated.
	        return result;
	    }

	    public void setResult(String result) {
	        this.result = result;
	    }

	    public AuditItemPost master(MasterEnum master) {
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
	        // Null if the key was absent or its text matched no constant.
	        return master;
	    }

	    public void setMaster(MasterEnum master) {
	        this.master = master;
	    }

	    public AuditItemPost context(String context) {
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
	     * Compares exact classes, so this is never equal to an AuditItem or a subclass, even with
	     * identical values.
	     */
	    @Override
	    public boolean equals(java.lang.Object o) {
	        if (this == o) {
	            return true;
	        }
	        if (o == null || getClass() != o.getClass()) {
	            return false;
	        }
	        AuditItemPost auditItemPost = (AuditItemPost) o;
	        return Objects.equals(this.auditId, auditItemPost.auditId) &&
	                Objects.equals(this.itemId1, auditItemPost.itemId1) &&
	                Objects.equals(this.type, auditItemPost.type) &&
	                Objects.equals(this.productCode, auditItemPost.productCode) &&
	                Objects.equals(this.result, auditItemPost.result) &&
	                Objects.equals(this.master, auditItemPost.master) &&
	                Objects.equals(this.context, auditItemPost.context);
	    }

	    /**
	     * Covers the same seven fields as equals, so equal objects always hash alike.
	     */
	    @Override
	    public int hashCode() {
	        return Objects.hash(auditId, itemId1, type, productCode, result, master, context);
	    }

	    @Override
	    public String toString() {
	        // One field per line; null fields print as the word null.
	        StringBuilder sb = new StringBuilder();
	        sb.append("class AuditItemPost {\n");
	        
	        sb.append("    auditId: ").append(toIndentedString(auditId)).append("\n");
	        sb.append("    itemId1: ").append(toIndentedString(itemId1)).append("\n");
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
	        // Continuation lines of a multi-line value get four spaces, e.g. "x\ny" becomes "x\n
	        // y".
	        return o.toString().replace("\n", "\n    ");
	    }
	}
