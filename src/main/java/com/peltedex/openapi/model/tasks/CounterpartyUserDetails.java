/*
 * Carries a counterparty company's full name, short name, notification flag and the email address
 * that notifications go to, in a mutable bean that Jackson maps to JSON through the @JsonProperty
 * keys. Values arrive through chainable fluent methods that return the same instance, or through
 * plain setters. The getters declare Swagger documentation and @Size limits of 100, 35, 1 and 40
 * characters, which are enforced only when Bean Validation checks the object. equals, hashCode and
 * toString all work from the same four fields, so equal instances hash alike and print alike.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Counterparty definition")
@Validated
public class CounterpartyUserDetails {

	@JsonProperty("companyName")
	private String companyName = null;

	@JsonProperty("companyShortName")
	private String companyShortName = null;

	@JsonProperty("emailNotificationRequired")
	private String emailNotificationRequired = null;

	@JsonProperty("email")
	private String email = null;

	/**
	 * Changes and returns this instance, so new
	 * CounterpartyUserDetails().companyName("X").email("y") builds one object in a single
	 * expression.
	 */
	public CounterpartyUserDetails companyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	/**
	 * The full company name may hold up to 100 characters, while the short name below is capped at
	 * 35; null passes both checks.
	 */
	@ApiModelProperty(example = "ABCCORP", value = "The full name of the company of the counterparty users for whom the task is assigned")
	/**
	 * Get companyName
	 * 
	 * @return companyName
	 **/
	@Size(max = 100)
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public CounterpartyUserDetails companyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
		return this;
	}

	@ApiModelProperty(example = "user1", value = "The abbreviated name of the counterparty users company for whom the task is assigned")
	/**
	 * Get companyShortName
	 * 
	 * @return companyShortName
	 **/
	@Size(max = 35)
	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
	}

	/**
	 * The flag is stored as text, and once validated it may be at most one character long or null.
	 */
	public CounterpartyUserDetails emailNotificationRequired(String emailNotificationRequired) {
		this.emailNotificationRequired = emailNotificationRequired;
		return this;
	}

	/**
	 * Select whether to send notification on any event occuring on this item to the counterparty
	 * 
	 * @return emailNotificationRequired
	 **/
	@ApiModelProperty(value = "Select whether to send notification on any event occuring on this item to the counterparty")
	@Size(max = 1)
	public String getEmailNotificationRequired() {
		return emailNotificationRequired;
	}

	public void setEmailNotificationRequired(String emailNotificationRequired) {
		this.emailNotificationRequired = emailNotificationRequired;
	}

	public CounterpartyUserDetails email(String email) {
		this.email = email;
		return this;
	}

	/**
	 * Limited to 40 characters when validated; the class itself does no check on the email format.
	 */
	@ApiModelProperty(example = "counterparty@mail.example", value = "The email id of the counterparty company to whom the notification is to be sent")
	/**
	 * Get email
	 * 
	 * @return email
	 * 
	 **/
	@Size(max = 40)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass() comparison means a subclass instance never equals a
		// CounterpartyUserDetails, even when every field matches.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CounterpartyUserDetails counterpartyUserDetails = (CounterpartyUserDetails) o;
		// Each field is compared with Objects.equals, so matching nulls count as equal; two
		// instances that differ only in email are unequal.
		if (Objects.equals(this.companyName, counterpartyUserDetails.companyName)
				&& Objects.equals(this.companyShortName, counterpartyUserDetails.companyShortName)
				&& Objects.equals(this.emailNotificationRequired, counterpartyUserDetails.emailNotificationRequired)
				&& Objects.equals(this.email, counterpartyUserDetails.email))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so objects that are equal always get
		// the same hash code.
		return Objects.hash(companyName, companyShortName, emailNotificationRequired, email);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class CounterpartyUserDetails {\n");

		sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
		sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
		sb.append("    emailNotificationRequired: ").append(toIndentedString(emailNotificationRequired)).append("\n");
		sb.append("    email: ").append(toIndentedString(email)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Adds four spaces after each newline so a multi-line value lines up under its label, turning
	 * "a\nb" into "a\n    b"; null prints as the word "null".
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
