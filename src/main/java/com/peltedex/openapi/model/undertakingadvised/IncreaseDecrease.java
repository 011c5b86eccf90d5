package com.peltedex.openapi.model.undertakingadvised;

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

import org.springframework.validation.annotation.Validated;

/**
 * Details of any preset increase or decrease actions to be applied on the
 * undertaking amount
 */
@ApiModel(description = "Details of any preset increase or decrease actions to be applied on the undertaking amount")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)public class IncreaseDecrease {
	/**
	 * Specifies whether the increase or decrease action for the undertaking is to
	 * be carried out periodically for a single amount or at irregular intervals,
	 * for varying amounts
	 */
	public enum IncreaseDecreaseTypeEnum {
		/**
		 * Here the wire values equal the constant names, but fromValue still matches the value
		 * string exactly, so "regular" yields null.
		 */
		REGULAR("REGULAR"), IRREGULAR("IRREGULAR");

		private String value;

		IncreaseDecreaseTypeEnum(String value) {
			this.value = value;
		}

		@Override

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static IncreaseDecreaseTypeEnum fromValue(String text) {
			for (IncreaseDecreaseTypeEnum b : IncreaseDecreaseTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * isRequired and advise start as false and read false when absent from JSON. daysNotice starts
	 * as null.
	 */
	@JsonProperty("isRequired")
	private Boolean isRequired = false;

	@JsonProperty("increaseDecreaseType")
	private IncreaseDecreaseTypeEnum increaseDecreaseType = null;

	@JsonProperty("advise")
	private Boolean advise = false;

	@JsonProperty("daysNotice")
	private Integer daysNotice = null;

	/**
	 * Nothing here ties regular or irregular to increaseDecreaseType. Both, one or neither may be
	 * set.
	 */
	@JsonProperty("regular")
	private Regular regular = null;

	@JsonProperty("irregular")
	private IrregularList irregular = null;

	public IncreaseDecrease isRequired(Boolean isRequired) {
		this.isRequired = isRequired;
		return this;
	}

	/**
	 * Indicates if any increase or decrease actions have been specified for the
	 * undertaking
	 * 
	 * @return isRequired
	 **/
	@ApiModelProperty(value = "Indicates if any increase or decrease actions have been specified for the undertaking")

	public Boolean isIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired) {
		this.isRequired = isRequired;
	}

	public IncreaseDecrease increaseDecreaseType(IncreaseDecreaseTypeEnum increaseDecreaseType) {
		this.increaseDecreaseType = increaseDecreaseType;
		return this;
	}

	/**
	 * Specifies whether the increase or decrease action for the undertaking is to
	 * be carried out periodically for a single amount or at irregular intervals,
	 * for varying amounts
	 * 
	 * @return increaseDecreaseType
	 **/
	@ApiModelProperty(value = "Specifies whether the increase or decrease action for the undertaking is to be carried out periodically for a single amount or at irregular intervals, for varying amounts")

	public IncreaseDecreaseTypeEnum getIncreaseDecreaseType() {
		return increaseDecreaseType;
	}

	public void setIncreaseDecreaseType(IncreaseDecreaseTypeEnum increaseDecreaseType) {
		this.increaseDecreaseType = increaseDecreaseType;
	}

	public IncreaseDecrease advise(Boolean advise) {
		this.advise = advise;
		return this;
	}

	/**
	 * Indicates if the increase or decrease is to be preceeded by an advance
	 * notification
	 * 
	 * @return advise
	 **/
	@ApiModelProperty(value = "Indicates if the increase or decrease is to be  preceeded by an advance notification")

	public Boolean isAdvise() {
		return advise;
	}

	public void setAdvise(Boolean advise) {
		this.advise = advise;
	}

	/**
	 * The allowed range is 0 to 999 inclusive, checked only when a validator runs. Null passes,
	 * and nothing here makes the value mandatory when advise is true.
	 */
	public IncreaseDecrease daysNotice(Integer daysNotice) {
		this.daysNotice = daysNotice;
		return this;
	}

	/**
	 * Specifies the number of days before the increase or decrease action when the
	 * advance notification is to be sent. This field is mandatory only if advise
	 * indicator is true
	 * 
	 * @return daysNotice
	 **/
	@ApiModelProperty(example = "5", value = "Specifies the number of days before the increase or decrease action when the advance notification is to be sent. This field is mandatory only if advise indicator is true")
	@Min(0)
	@Max(999)
	public Integer getDaysNotice() {
		return daysNotice;
	}

	public void setDaysNotice(Integer daysNotice) {
		this.daysNotice = daysNotice;
	}

	public IncreaseDecrease regular(Regular regular) {
		this.regular = regular;
		return this;
	}

	/**
	 * Get regular
	 * 
	 * @return regular
	 **/
	@ApiModelProperty()
	@Valid
	public Regular getRegular() {
		return regular;
	}

	public void setRegular(Regular regular) {
		this.regular = regular;
	}

	public IncreaseDecrease irregular(IrregularList irregular) {
		this.irregular = irregular;
		return this;
	}

	/**
	 * Get irregular
	 * 
	 * @return irregular
	 **/
	@ApiModelProperty()
	@Valid
	public IrregularList getIrregular() {
		return irregular;
	}

	public void setIrregular(IrregularList irregular) {
		this.irregular = irregular;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means subclasses never compare equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		IncreaseDecrease increaseDecrease = (IncreaseDecrease) o;
		return Objects.equals(this.isRequired, increaseDecrease.isRequired)
				&& Objects.equals(this.increaseDecreaseType, increaseDecrease.increaseDecreaseType)
				&& Objects.equals(this.advise, increaseDecrease.advise)
				&& Objects.equals(this.daysNotice, increaseDecrease.daysNotice)
				&& Objects.equals(this.regular, increaseDecrease.regular)
				&& Objects.equals(this.irregular, increaseDecrease.irregular);
	}

	@Override
	public int hashCode() {
		// Must cover the same six fields as equals, so equal objects share a hash code.
		return Objects.hash(isRequired, increaseDecreaseType, advise, daysNotice, regular, irregular);
	}

	@Override
	public String toString() {
		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class IncreaseDecrease {\n");

		sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
		sb.append("    increaseDecreaseType: ").append(toIndentedString(increaseDecreaseType)).append("\n");
		sb.append("    advise: ").append(toIndentedString(advise)).append("\n");
		sb.append("    daysNotice: ").append(toIndentedString(daysNotice)).append("\n");
		sb.append("    regular: ").append(toIndentedString(regular)).append("\n");
		sb.append("    irregular: ").append(toIndentedString(irregular)).append("\n");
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
		// Indents the continuation lines of nested output, such as the block printed for regular,
		// by four spaces.
		return o.toString().replace("\n", "\n    ");
	}
}
