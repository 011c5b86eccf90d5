package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.oblatro.portal.common.localization.Localization;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.annotation.Validated;

/**
 * The rules that the credit is subject to
 */
@ApiModel(description = "The rules that the credit is subject to")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ApplicableRule {
	/**
	 * The rules subject to which the letter of credit is issued. This field is
	 * mandatory for submission of a LC transaction or a  template
	 */
	public enum IdEnum {
		/**
		 * Constant names use underscores while the JSON values use hyphens. Only the hyphenated
		 * form, such as "UCP-LATEST-VERSION", matches in fromValue.
		 */
		EUCP_LATEST_VERSION("EUCP-LATEST-VERSION"), EUCPURR_LATEST_VERSION("EUCPURR-LATEST-VERSION"),
		ISP_LATEST_VERSION("ISP-LATEST-VERSION"), UCP_LATEST_VERSION("UCP-LATEST-VERSION"),
		UCPURR_LATEST_VERSION("UCPURR-LATEST-VERSION"), OTHER("OTHER");

		private String value;

		IdEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static IdEnum fromValue(String text) {
			for (IdEnum b : IdEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Non-blank unknown text, such as "UCP_LATEST_VERSION" or "ucp-latest-version", throws
			// HttpMessageNotReadableException. The message is the result of
			// Localization.getString("en", "INVALID_ENUM") followed by "_ApplicableRule.IdEnum".
			if (StringUtils.isNotBlank(text)) {
				throw new HttpMessageNotReadableException(Localization.getString("en", "INVALID_ENUM").concat("_")
						.concat("ApplicableRule.IdEnum"));
			}
			// Null, empty or whitespace-only text gives null, so id stays unset instead of
			// failing.
			return null;
		}
	}

	@JsonProperty("id")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private IdEnum id = null;

	/**
	 * narrative is limited to 35 characters. Nothing here ties its presence to id being OTHER.
	 */
	@JsonProperty("narrative")
	private String narrative = null;

	public ApplicableRule id(IdEnum id) {
		this.id = id;
		return this;
	}

	/**
	 * The rules subject to which the letter of credit is issued. This field is
	 * mandatory for submission of a LC transaction or a template
	 * 
	 * @return id
	 **/
	@ApiModelProperty(value = "The rules subject to which the letter of credit is issued. This field is mandatory for submission of a LC transaction or a template")

	public IdEnum getId() {
		return id;
	}

	public void setId(IdEnum id) {
		this.id = id;
	}

	public ApplicableRule narrative(String narrative) {
		this.narrative = narrative;
		return this;
	}

	/**
	 * Details of the rules in case of a non standard rule type
	 * (OTHER)
	 * 
	 * @return narrative
	 **/
	@ApiModelProperty(example = "French Mercantile Law", value = "Details of the rules in case of a non standard rule type (OTHER)")
	@Size(max = 35)
	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	/**
	 * Equality uses both id and narrative, and a subclass instance never equals this one.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ApplicableRule applicableRule = (ApplicableRule) o;
		return Objects.equals(this.id, applicableRule.id)
				&& Objects.equals(this.narrative, applicableRule.narrative);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, narrative);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ApplicableRule {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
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
		return o.toString().replace("\n", "\n    ");
	}
}
