/*
 * Holds a bank's full name, short name, notification flag and email address in a mutable bean that
 * Jackson reads and writes under the keys given by @JsonProperty. Each value can be set in two
 * ways: through a fluent method that returns the same instance, so calls can be chained, or
 * through a plain void setter. The getters carry Swagger documentation and @Size limits. Those
 * limits take effect only when Bean Validation checks the object. All four fields start as null,
 * and nothing in the class fills them in by itself.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Bank definition")
@Validated

public class BankUserDetails {
	
	@JsonProperty("bankName")
	private String bankName=null;
	
	@JsonProperty("bankShortName")
	private String bankShortName=null;
	
	@JsonProperty("emailNotificationRequired")
	private String emailNotificationRequired=null;

	@JsonProperty("email")
	private String email=null;

	/**
	 * Changes this object and returns it, not a copy, so a chain such as new
	 * BankUserDetails().bankName("A").bankShortName("B") fills two fields of one instance.
	 */
	public BankUserDetails bankName(String bankName) {
		this.bankName=bankName;
		return this;
	}
	@ApiModelProperty(example = "HSBC Holdings", value = "The full name of the bank for whom the task is assigned")
	/**
     * Get bankName
     * @return bankName
     **/
	@Size(max = 40)
	public String getBankName() {
		return bankName;
	}
	
	/**
	 * Plain void setter that sits beside the fluent method, for callers that need the JavaBean
	 * setter form.
	 */
	public void setBankName(String bankName) {
		this.bankName=bankName;
	}
	
	public BankUserDetails bankShortName(String bankShortName) {
		this.bankShortName=bankShortName;
		return this;
	}
	@ApiModelProperty(example = "HSBC", value = "The abbreviated name of the bank for whom the task is assigned")
	/**
     * Get bankShortName
     * @return bankShortName
     **/
	@Size(max = 40)
	public String getBankShortName() {
		return bankShortName;
	}
	
	public void setBankShortName(String bankShortName) {
		this.bankShortName=bankShortName;
	}

	
    public BankUserDetails emailNotificationRequired(String emailNotificationRequired) {
        this.emailNotificationRequired=emailNotificationRequired;
        return this;
    }

	public BankUserDetails email(String email) {
		this.email = email;
		return this;
	}

	@ApiModelProperty(example = "counterparty@mail.example", value = "The email id of the counterparty company to whom the notification is to be sent")
	/**
	 * Get email
	 * 
	 * @return email
	 **/
	@Size(max = 40)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	  /**
     * Select whether to send notification on any event occuring on this item for the bank
     * @return emailNotificationRequired
     **/
    @ApiModelProperty(value = "Select whether to send notification on any event occuring on this item for the bank")
    @Size(max=1)
	public String getEmailNotificationRequired() {
		return emailNotificationRequired;
	}
	public void setEmailNotificationRequired(String emailNotificationRequired) {
		this.emailNotificationRequired=emailNotificationRequired;
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass() rather than using instanceof means a subclass instance never counts
		// as equal to a BankUserDetails.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankUserDetails bankUserDetails = (BankUserDetails) o;
		// Objects.equals treats two nulls as a match, so two freshly built instances with no
		// fields set compare equal.
		if (Objects.equals(this.bankName, bankUserDetails.bankName)
				&& Objects.equals(this.bankShortName, bankUserDetails.bankShortName)
				&& Objects.equals(this.emailNotificationRequired, bankUserDetails.emailNotificationRequired)
				&& Objects.equals(this.email, bankUserDetails.email))
			return true;
		return false;
	}
	@Override
	public int hashCode() {
		return Objects.hash(bankName, bankShortName, emailNotificationRequired);
	}
	@Override
	public String toString() {
		 StringBuilder sb = new StringBuilder();
	        sb.append("class BankUserDetails {\n");
	        
	        sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
	        sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
	        sb.append("    emailNotificationRequired: ").append(toIndentedString(emailNotificationRequired)).append("\n");
	        sb.append("}");
	        return sb.toString();
	}
	
	/**
	 * Puts four spaces after each line break so a multi-line value stays indented under its label,
	 * turning "a\nb" into "a\n    b"; null prints as the text "null".
	 */
	private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
	
}
