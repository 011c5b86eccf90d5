package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Pojo for CodeData Details
 *  
 *
 */

@ApiModel(description = "Code Data response")
@Validated
public class CodeDataDetails {

	/**
	 * Variable for value.
	 */
	@JsonProperty("value")
	private String value = null;

	/**
	 * Variable for short description.
	 */
	@JsonProperty("shortDesc")
	private String shortDesc = null;

	/**
	 * Variable for long description.
	 */
	@JsonProperty("longDesc")
	private String longDesc = null;

	/**
	 * Variable for productCode.
	 */
	@JsonProperty("productCode")
	private String productCode = null;

	/**
	 * Variable for subProductCode.
	 */
	@JsonProperty("subProductCode")
	private String subProductCode = null;

	/**
	 * Variable for language.
	 */
	@JsonProperty("language")
	private String language = null;

	/**
	 * Variable for codeId.
	 */
	@JsonProperty("codeId")
	private String codeId = null;

	/**
	 * Variable for order.
	 */
	@JsonProperty("order")
	private Integer order = null;

	/**
	 * Sets the codeDataVlue.
	 *
	 * @param value the value to be set
	 * @return the codeDataVlue
	 */
	public CodeDataDetails value(String value) {
		// Fluent setter. It returns this so values can be chained, as in new
		// CodeDataDetails().value("01").codeId("C006").
		this.value = value;
		return this;
	}

	/**
	 * Gets codeDataValue from codeType.
	 *
	 * @return the codeDataValue
	 **/
	@ApiModelProperty(example = "01", required = false, value = "The unique value of the code data record")
	public String getValue() {
		return value;
	}

	/**
	 * Sets codeDataVlue.
	 *
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Description of the data record.
	 *
	 * @param shortDesc the shortDesc to set
	 * @return the shortDesc
	 */
	public CodeDataDetails shortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
		return this;
	}

	/**
	 * Gets the short Description codeData.
	 *
	 * @return the short Description codeData
	 **/
	@ApiModelProperty(example = "ISSU", required = false, value = "The full description of the code data record")
	public String getShortDesc() {
		return shortDesc;
	}

	/**
	 * Sets the short Description codeData.
	 *
	 * @param shortDesc the description to set
	 */
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * Description of the data record as requested.
	 *
	 * @param longDesc the longDesc to set
	 * @return the longDesc
	 */
	public CodeDataDetails longDesc(String longDesc) {
		this.longDesc = longDesc;
		return this;
	}

	/**
	 * Gets the long Description codeData.
	 *
	 * @return the long Description codeData
	 **/
	@ApiModelProperty(example = "Issuance", required = false, value = "The full description of the code data record")
	public String getLongDesc() {
		return longDesc;
	}

	/**
	 * Sets the long Description codeData.
	 *
	 * @param longDesc the description to set
	 */
	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	/**
	 * Product code of code data record.
	 *
	 * @param productCode the productCode to set
	 * @return the productCode
	 */
	public CodeDataDetails productCode(String productCode) {
		this.productCode = productCode;
		return this;
	}

	/**
	 * Gets the product code of code data.
	 *
	 * @return productCode the productCode of code data
	 **/
	@ApiModelProperty(example = "LC", required = false, value = "The product code identifier for the code data "
			+ "record. This will be returned as * if no request parameters for productCode is requested")
	public String getProductCode() {
		return productCode;
	}

	/**
	 * Sets the product code of code data.
	 *
	 * @param productCode sets the product code of code data
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * The sub product code of the code data record.
	 *
	 * @param subProductCode the subProductCode to set
	 * @return the subProductCode
	 */
	public CodeDataDetails subProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
		return this;
	}

	/**
	 * Gets the sub product code of code data.
	 *
	 * @return subProductCode the sub productCode of code data
	 **/
	@ApiModelProperty(example = "LCSTD", required = false, value = "The sub product code identifier for the code"
			+ " data record. This will be returned as * if no request parameters for subProductCode is requested")
	public String getSubProductCode() {
		return subProductCode;
	}

	/**
	 * Sets the subProduct Code of code data.
	 *
	 * @param subProductCode sets the sub product code of code data
	 */
	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	/**
	 * The language of the code data record as fetched.
	 *
	 * @param language the language to set
	 * @return the language
	 */
	public CodeDataDetails language(String language) {
		this.language = language;
		return this;
	}

	/**
	 * Gets the language of the code data record.
	 *
	 * @return the language of the code data record
	 **/
	@ApiModelProperty(example = "En", required = false, value = "The language for which the specific code data"
			+ " record")
	public String getLanguage() {
		return language;
	}

	/**
	 * Sets the language of the code record.
	 *
	 * @param language sets the language of the code record
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The unique code identifier of the code data record to be fetched.
	 *
	 * @param codeId the codeId to set
	 * @return the codeId
	 */
	public CodeDataDetails codeId(String codeId) {
		this.codeId = codeId;
		return this;
	}

	/**
	 * Gets the code identifier of the code data record being fetched.
	 *
	 * @return the code identifier of the code data record
	 **/
	@ApiModelProperty(example = "C006", required = false, value = "The unique code identifier of the code data"
			+ " record to be fetched")
	public String getCodeId() {
		return codeId;
	}

	/**
	 * Sets the code identifier of the code data record being fetched.
	 *
	 * @param codeId the code data record identifier
	 */
	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	/**
	 * Sets the order of the code data record being fetched.
	 *
	 * @param order the order to set
	 * @return the order
	 */
	public CodeDataDetails order(Integer order) {
		// Integer rather than int, so null can mean that no order is set. Per the API description,
		// that is what callers receive when no record has an order.
		this.order = order;
		return this;
	}

	/**
	 * Gets the order of the code data fetched.
	 *
	 * @return the order of the code data record
	 **/
	@ApiModelProperty(example = "1", required = false, value = "The order of the values as fetched. This will be"
			+ " null in case there is no record value having any order set for those records")
	public Integer getOrder() {
		return order;
	}

	/**
	 * Sets the order value of the code data record.
	 *
	 * @param order the order value set in the code data record
	 */
	public void setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// The same eight fields drive equals, hashCode and toString. Adding a field means updating
		// all three, or equal objects may hash differently.
		if (this == o) {
			return true;
		}
		// getClass rather than instanceof, so an instance of a subclass never equals a plain
		// CodeDataDetails.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CodeDataDetails codeData = (CodeDataDetails) o;
		// Objects.equals is null-safe, so records that leave the same fields null compare equal.
		// order is compared as an Integer value, so 1 equals 1 whatever the boxing.
		if (Objects.equals(this.value, codeData.value) && Objects.equals(this.shortDesc, codeData.shortDesc)
				&& Objects.equals(this.longDesc, codeData.longDesc)
				&& Objects.equals(this.productCode, codeData.productCode)
				&& Objects.equals(this.subProductCode, codeData.subProductCode)
				&& Objects.equals(this.language, codeData.language) && Objects.equals(this.codeId, codeData.codeId)
				&& Objects.equals(this.order, codeData.order)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals, so equal records always hash alike.
		return Objects.hash(value, shortDesc, longDesc, productCode, subProductCode, language, codeId, order);
	}

	@Override
	public String toString() {
		// The format matches ButtonValues.toString: a header line, one indented field per line,
		// then a closing brace.
		StringBuilder sb = new StringBuilder();
		sb.append("class CodeDataDetails {\n");

		sb.append("    value: ").append(toIndentedString(value)).append("\n");
		sb.append("    shortDesc: ").append(toIndentedString(shortDesc)).append("\n");
		sb.append("    longDesc: ").append(toIndentedString(longDesc)).append("\n");
		sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
		sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
		sb.append("    language: ").append(toIndentedString(language)).append("\n");
		sb.append("    codeId: ").append(toIndentedString(codeId)).append("\n");
		sb.append("    order: ").append(toIndentedString(order)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except
	 * the first line).
	 *
	 * @param object the object to String.
	 * @return the indented String
	 */
	private String toIndentedString(java.lang.Object object) {
		// A null field prints as "null", the same as a field holding the text "null".
		if (object == null) {
			return "null";
		}
		// Continuation lines of a multi-line value get four extra spaces. For example, "x\ny"
		// becomes "x\n    y".
		return object.toString().replace("\n", "\n    ");
	}

}
