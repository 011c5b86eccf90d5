/*
 * Carries up to twenty optional text values that travel as JSON keys data_1 through data_20, and
 * Jackson leaves out any that are null. Each value has three accessors: a chaining setter that
 * returns this, a plain setter, and a getter that carries the @Size(max = 35) limit for bean
 * validation. The limit is not checked when a value is assigned, only when a validator runs over
 * the object, so a value of any length can be stored and later rejected. equals, hashCode and
 * toString each walk all twenty fields, so a new field has to be added to all three to keep them
 * consistent.
 */
package com.peltedex.internal.api.largeparamdata.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Large param data definition
 */
@ApiModel(description = "Large param data definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class LargeParamDataModel {

	/**
	 * The Java name data1 maps to the JSON key data_1, and the null start value keeps that key out
	 * of serialized output until a value is set.
	 */
	@JsonProperty("data_1")
	private String data1 = null;

	/**
	 * Every field from data_2 to data_20 follows the same pattern: private, null by default, and
	 * exposed to JSON under its underscored key.
	 */
	@JsonProperty("data_2")
	private String data2 = null;

	@JsonProperty("data_3")
	private String data3 = null;

	@JsonProperty("data_4")
	private String data4 = null;

	@JsonProperty("data_5")
	private String data5 = null;

	@JsonProperty("data_6")
	private String data6 = null;

	@JsonProperty("data_7")
	private String data7 = null;

	@JsonProperty("data_8")
	private String data8 = null;

	@JsonProperty("data_9")
	private String data9 = null;

	@JsonProperty("data_10")
	private String data10 = null;

	@JsonProperty("data_11")
	private String data11 = null;

	@JsonProperty("data_12")
	private String data12 = null;

	@JsonProperty("data_13")
	private String data13 = null;

	@JsonProperty("data_14")
	private String data14 = null;

	@JsonProperty("data_15")
	private String data15 = null;

	@JsonProperty("data_16")
	private String data16 = null;

	@JsonProperty("data_17")
	private String data17 = null;

	@JsonProperty("data_18")
	private String data18 = null;

	@JsonProperty("data_19")
	private String data19 = null;

	/**
	 * This is the last of the twenty slots, so a twenty-first needs a new field, its three
	 * accessors, and entries in equals, hashCode and toString.
	 */
	@JsonProperty("data_20")
	private String data20 = null;

	/**
	 * Sets the value and returns this same instance so setup can chain. For example, new
	 * LargeParamDataModel().data1("A").data2("B") leaves data1 = A, data2 = B and the other
	 * eighteen null.
	 */
	public LargeParamDataModel data1(String data1) {
		this.data1 = data1;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data1
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData1() {
		// The 35-character limit on this getter means a 36-character value fails validation, while
		// null passes because @Size treats null as valid. The same rule holds for all twenty
		// getters.
		return data1;
	}

	/**
	 * Stores the value as given with no length check, so an over-long value only shows up as a
	 * violation once the object is validated.
	 */
	public void setData1(String data1) {
		this.data1 = data1;
	}

	/**
	 * Chaining setters for data2 through data20 work the same way as data1, and each one writes
	 * only its own field.
	 */
	public LargeParamDataModel data2(String data2) {
		this.data2 = data2;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data2
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public LargeParamDataModel data3(String data3) {
		this.data3 = data3;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data3
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public LargeParamDataModel data4(String data4) {
		this.data4 = data4;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data4
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData4() {
		return data4;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public LargeParamDataModel data5(String data5) {
		this.data5 = data5;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data5
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData5() {
		return data5;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public LargeParamDataModel data6(String data6) {
		this.data6 = data6;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data6
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData6() {
		return data6;
	}

	public void setData6(String data6) {
		this.data6 = data6;
	}

	public LargeParamDataModel data7(String data7) {
		this.data7 = data7;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data7
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData7() {
		return data7;
	}

	public void setData7(String data7) {
		this.data7 = data7;
	}

	public LargeParamDataModel data8(String data8) {
		this.data8 = data8;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data8
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData8() {
		return data8;
	}

	public void setData8(String data8) {
		this.data8 = data8;
	}

	public LargeParamDataModel data9(String data9) {
		this.data9 = data9;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data9
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData9() {
		return data9;
	}

	public void setData9(String data9) {
		this.data9 = data9;
	}

	public LargeParamDataModel data10(String data10) {
		this.data10 = data10;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data10
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData10() {
		return data10;
	}

	public void setData10(String data10) {
		this.data10 = data10;
	}

	public LargeParamDataModel data11(String data11) {
		this.data11 = data11;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data11
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData11() {
		return data11;
	}

	public void setData11(String data11) {
		this.data11 = data11;
	}

	public LargeParamDataModel data12(String data12) {
		this.data12 = data12;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data12
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData12() {
		return data12;
	}

	public void setData12(String data12) {
		this.data12 = data12;
	}

	public LargeParamDataModel data13(String data13) {
		this.data13 = data13;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data13
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData13() {
		return data13;
	}

	public void setData13(String data13) {
		this.data13 = data13;
	}

	public LargeParamDataModel data14(String data14) {
		this.data14 = data14;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data14
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData14() {
		return data14;
	}

	public void setData14(String data14) {
		this.data14 = data14;
	}

	public LargeParamDataModel data15(String data15) {
		this.data15 = data15;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data15
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData15() {
		return data15;
	}

	public void setData15(String data15) {
		this.data15 = data15;
	}

	public LargeParamDataModel data16(String data16) {
		this.data16 = data16;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data16
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData16() {
		return data16;
	}

	public void setData16(String data16) {
		this.data16 = data16;
	}

	public LargeParamDataModel data17(String data17) {
		this.data17 = data17;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data17
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData17() {
		return data17;
	}

	public void setData17(String data17) {
		this.data17 = data17;
	}

	public LargeParamDataModel data18(String data18) {
		this.data18 = data18;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data18
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData18() {
		return data18;
	}

	public void setData18(String data18) {
		this.data18 = data18;
	}

	public LargeParamDataModel data19(String data19) {
		this.data19 = data19;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data19
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData19() {
		return data19;
	}

	public void setData19(String data19) {
		this.data19 = data19;
	}

	/**
	 * As with the other chaining setters, passing null clears the slot, and the key then drops out
	 * of the JSON output.
	 */
	public LargeParamDataModel data20(String data20) {
		this.data20 = data20;
		return this;
	}

	/**
	 * The data configured with respect to the parameter
	 * 
	 * @return data20
	 **/
	@ApiModelProperty(value = "The data configured with respect to the parameter")
	@Size(max = 35)
	public String getData20() {
		return data20;
	}

	public void setData20(String data20) {
		this.data20 = data20;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// The identity check skips the twenty comparisons when an object is compared with itself.
		if (this == o) {
			return true;
		}
		// Comparing getClass() rather than using instanceof means an instance of a subclass never
		// equals a plain LargeParamDataModel, even when every value is the same.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// The cast cannot fail at this point, because the check above returned for null and for
		// any other class.
		LargeParamDataModel largeParamDataModel = (LargeParamDataModel) o;
		// Objects.equals counts two nulls as equal, so two freshly built instances are equal, and
		// a null field never equals a field holding an empty string.
		return Objects.equals(this.data1, largeParamDataModel.data1)
				&& Objects.equals(this.data2, largeParamDataModel.data2)
				&& Objects.equals(this.data3, largeParamDataModel.data3)
				&& Objects.equals(this.data4, largeParamDataModel.data4)
				&& Objects.equals(this.data5, largeParamDataModel.data5)
				&& Objects.equals(this.data6, largeParamDataModel.data6)
				&& Objects.equals(this.data7, largeParamDataModel.data7)
				&& Objects.equals(this.data8, largeParamDataModel.data8)
				&& Objects.equals(this.data9, largeParamDataModel.data9)
				&& Objects.equals(this.data10, largeParamDataModel.data10)
				&& Objects.equals(this.data11, largeParamDataModel.data11)
				&& Objects.equals(this.data12, largeParamDataModel.data12)
				&& Objects.equals(this.data13, largeParamDataModel.data13)
				&& Objects.equals(this.data14, largeParamDataModel.data14)
				&& Objects.equals(this.data15, largeParamDataModel.data15)
				&& Objects.equals(this.data16, largeParamDataModel.data16)
				&& Objects.equals(this.data17, largeParamDataModel.data17)
				&& Objects.equals(this.data18, largeParamDataModel.data18)
				&& Objects.equals(this.data19, largeParamDataModel.data19)
				&& Objects.equals(this.data20, largeParamDataModel.data20);
	}

	/**
	 * Overridden together with equals so that instances behave as keys in hash-based sets and
	 * maps.
	 */
	@Override
	public int hashCode() {
		// Hashes the same twenty fields that equals compares, so equal instances always give equal
		// hash codes, and null fields add a fixed contribution instead of throwing.
		return Objects.hash(data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data11, data12,
				data13, data14, data15, data16, data17, data18, data19, data20);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Builds a multi-line dump. For example, with data1 = "AB" and the rest unset, it gives
		// the header line, then "    data1: AB", then nineteen lines ending in null, then a
		// closing brace.
		sb.append("class LargeParamDataModel {\n");

		// Each label is written out as literal text, so renaming a field does not change its label
		// here.
		sb.append("    data1: ").append(toIndentedString(data1)).append("\n");
		sb.append("    data2: ").append(toIndentedString(data2)).append("\n");
		sb.append("    data3: ").append(toIndentedString(data3)).append("\n");
		sb.append("    data4: ").append(toIndentedString(data4)).append("\n");
		sb.append("    data5: ").append(toIndentedString(data5)).append("\n");
		sb.append("    data6: ").append(toIndentedString(data6)).append("\n");
		sb.append("    data7: ").append(toIndentedString(data7)).append("\n");
		sb.append("    data8: ").append(toIndentedString(data8)).append("\n");
		sb.append("    data9: ").append(toIndentedString(data9)).append("\n");
		sb.append("    data10: ").append(toIndentedString(data10)).append("\n");
		sb.append("    data11: ").append(toIndentedString(data11)).append("\n");
		sb.append("    data12: ").append(toIndentedString(data12)).append("\n");
		sb.append("    data13: ").append(toIndentedString(data13)).append("\n");
		sb.append("    data14: ").append(toIndentedString(data14)).append("\n");
		sb.append("    data15: ").append(toIndentedString(data15)).append("\n");
		sb.append("    data16: ").append(toIndentedString(data16)).append("\n");
		sb.append("    data17: ").append(toIndentedString(data17)).append("\n");
		sb.append("    data18: ").append(toIndentedString(data18)).append("\n");
		sb.append("    data19: ").append(toIndentedString(data19)).append("\n");
		sb.append("    data20: ").append(toIndentedString(data20)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// An unset field prints as the word null, which reads the same as a field that holds the
		// text "null".
		if (o == null) {
			return "null";
		}
		// Indents every line after the first, so "a\nb" becomes "a\n    b". A value with line
		// breaks therefore stays aligned under its field label, including when it is nested inside
		// another model's dump.
		return o.toString().replace("\n", "\n    ");
	}

}
