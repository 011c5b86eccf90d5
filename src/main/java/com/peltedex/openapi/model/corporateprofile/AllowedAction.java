/*
 * Data holder for one action a user may perform for a corporate entity, carried as short name,
 * action code and description strings. @JsonInclude NON_EMPTY makes Jackson leave null and
 * empty-string fields out of the JSON it writes. Values go in through chaining methods that return
 * this or through setters. Getters hold the Swagger docs and @Size limits of 35, 99 and 99
 * characters, checked only when a validator runs.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Allowed Actions for user in the profile
 */
@ApiModel(description = "Allowed Action Definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class AllowedAction {
	@JsonProperty("shortName")
	private String shortName = null;

	/**
	 * Free-form action code; nothing here checks it against a list of known codes.
	 */
	@JsonProperty("actionAllowed")
	private String actionAllowed = null;

	@JsonProperty("description")
	private String description = null;

	public AllowedAction shortName(String shortName) {
		this.shortName = shortName;
		return this;
	}

	/**
	 * Short Name of the corporate entity that uniquely identifies an entity
	 *
	 * @return shortName
	 **/
	@ApiModelProperty(example = "SHELLCORPMALAY", value = "Short Name of the corporate entity that uniquely identifies an entity")
	@Size(max = 35)
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Assigns, then returns this, so several fields can be set in one expression.
	 */
	public AllowedAction actionAllowed(String actionAllowed) {
		this.actionAllowed = actionAllowed;
		return this;
	}

	/**
	 * Allowed actions by the logged in user for the various features of corporate channels. For example access to Internal Funds Transfer Initiation
	 *
	 * @return actionAllowed
	 **/
	@ApiModelProperty(example = "FT_INT", value = "Allowed actions by the logged in user for the various features of corporate channels. For example access to Internal Funds Transfer Initiation")
	@Size(max = 99)
	public String getActionAllowed() {
		// A 100-character value fails the 99 limit, while null passes @Size.
		return actionAllowed;
	}

	public void setActionAllowed(String actionAllowed) {
		this.actionAllowed = actionAllowed;
	}

	public AllowedAction description(String description) {
		this.description = description;
		return this;
	}

	/**
	 * The description of the allowed action
	 *
	 * @return description
	 **/
	@ApiModelProperty(example = "Access to Internal Fund Transfer", value = "The description of the allowed action")
	@Size(max = 99)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AllowedAction allowedAction = (AllowedAction) o;
		// Field-by-field, null-safe comparison; because getClass must match exactly, a subclass
		// instance never equals a base instance.
		if (Objects.equals(this.shortName, allowedAction.shortName) && Objects.equals(this.actionAllowed, allowedAction.actionAllowed)
				&& Objects.equals(this.description, allowedAction.description)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Must stay in step with equals; adding a field to one but not the other breaks hash-based
		// collections.
		return Objects.hash(shortName, actionAllowed, description);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AllowedAction {\n");

		sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
		sb.append("    actionAllowed: ").append(toIndentedString(actionAllowed)).append("\n");
		sb.append("    description: ").append(toIndentedString(description)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Null becomes the text null, and each embedded newline gains four spaces, so "a\nb" prints as
	 * a, then "    b" on the next line.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
