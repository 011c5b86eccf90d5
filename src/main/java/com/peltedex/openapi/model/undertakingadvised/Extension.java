package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Specifies the extension details of the undertaking. Available only if the
 * form of undertaking is DEMAND-GUARANTEE or DEPENDENT-UNDERTAKING
 */
@ApiModel(description = "Specifies the extension details of the undertaking. Available only if the form of undertaking is DEMAND-GUARANTEE or DEPENDENT-UNDERTAKING")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Extension {
	/**
	 * Specifies which type of extension is applicable for the undertaking. This
	 * should be sent only in case of extensionAllowed is marked as true
	 */
	public enum ExtensionBasisEnum {
		/**
		 * Wire text equals the constant name here, but fromValue still needs an exact,
		 * case-sensitive match.
		 */
		REGULAR("REGULAR"), ROLLING("ROLLING");

		private String value;

		ExtensionBasisEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Unknown or null text returns null rather than throwing, leaving extensionBasis null.
		 */
		@JsonCreator
		public static ExtensionBasisEnum fromValue(String text) {
			for (ExtensionBasisEnum b : ExtensionBasisEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * This is the only field with a non-null default. A deserialized object without the property
	 * therefore reports false, but an explicit JSON null or setIsRequired(null) makes isIsRequired
	 * return null.
	 */
	@JsonProperty("isRequired")
	private Boolean isRequired = false;

	/**
	 * Nothing here ties extensionBasis to which nested object is set, so regularExtension and
	 * rollingExtension may both be present or both absent.
	 */
	@JsonProperty("extensionBasis")
	private ExtensionBasisEnum extensionBasis = null;

	@JsonProperty("regularExtension")
	private RegularExtension regularExtension = null;

	@JsonProperty("rollingExtension")
	private RollingExtension rollingExtension = null;

	public Extension isRequired(Boolean isRequired) {
		this.isRequired = isRequired;
		return this;
	}

	/**
	 * Indicates if extension is available for the undertaking
	 * 
	 * @return isRequired
	 **/
	@ApiModelProperty(value = "Indicates if extension is available for the undertaking")

	public Boolean isIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired) {
		this.isRequired = isRequired;
	}

	public Extension extensionBasis(ExtensionBasisEnum extensionBasis) {
		this.extensionBasis = extensionBasis;
		return this;
	}

	/**
	 * Specifies which type of extension is applicable for the undertaking. This
	 * should be sent only in case of extensionAllowed is marked as true
	 * 
	 * @return extensionBasis
	 **/
	@ApiModelProperty(value = "Specifies which type of extension is applicable for the undertaking. This should be sent only in case of extensionAllowed is marked as true")

	public ExtensionBasisEnum getExtensionBasis() {
		return extensionBasis;
	}

	public void setExtensionBasis(ExtensionBasisEnum extensionBasis) {
		this.extensionBasis = extensionBasis;
	}

	public Extension regularExtension(RegularExtension regularExtension) {
		this.regularExtension = regularExtension;
		return this;
	}

	/**
	 * Get regularExtension
	 * 
	 * @return regularExtension
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public RegularExtension getRegularExtension() {
		return regularExtension;
	}

	public void setRegularExtension(RegularExtension regularExtension) {
		this.regularExtension = regularExtension;
	}

	public Extension rollingExtension(RollingExtension rollingExtension) {
		this.rollingExtension = rollingExtension;
		return this;
	}

	/**
	 * Get rollingExtension
	 * 
	 * @return rollingExtension
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public RollingExtension getRollingExtension() {
		return rollingExtension;
	}

	public void setRollingExtension(RollingExtension rollingExtension) {
		this.rollingExtension = rollingExtension;
	}

	/**
	 * The getClass check means a subclass never equals an Extension. All four fields are compared
	 * null-safely.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Extension extension = (Extension) o;
		return Objects.equals(this.isRequired, extension.isRequired)
				&& Objects.equals(this.extensionBasis, extension.extensionBasis)
				&& Objects.equals(this.regularExtension, extension.regularExtension)
				&& Objects.equals(this.rollingExtension, extension.rollingExtension);
	}

	/**
	 * Keep these fields identical to those compared in equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(isRequired, extensionBasis, regularExtension, rollingExtension);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Extension {\n");

		sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
		sb.append("    extensionBasis: ").append(toIndentedString(extensionBasis)).append("\n");
		sb.append("    regularExtension: ").append(toIndentedString(regularExtension)).append("\n");
		sb.append("    rollingExtension: ").append(toIndentedString(rollingExtension)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Shifts each continuation line of a nested value right by four spaces. Null prints as
		// "null".
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

}
