/*
 * Holds the body of a request that adds a bank. Jackson reads and writes it under the names given
 * in each @JsonProperty, and Bean Validation checks it through the constraints placed on its
 * getters. Each of the seven fields can be set by a plain setter or by a fluent method that
 * returns the same object, so calls can be chained. On output, NON_EMPTY leaves out fields that
 * are null or empty strings. equals, hashCode and toString all walk the same seven fields, so a
 * new field has to be added to all three.
 */
package com.peltedex.openapi.model.banks;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.Country;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * BankRequest
 */
@ApiModel(description = "Bank request object definition")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankRequest {
    @JsonProperty("entityShortName")
    private String entityShortName = null;

    @JsonProperty("name")
    private String name = null;

    /**
     * Required and stricter than name: letters and digits only, with no spaces, up to 35
     * characters. For example "ABCBANK" passes and "ABC BANK" fails.
     */
    @JsonProperty("shortName")
    private String shortName = null;

    @JsonProperty("postalAddress")
    private PostalAddress postalAddress = null;

    @JsonProperty("swiftAddress")
    private SwiftAddress swiftAddress = null;

    @JsonProperty("country")
    private String country = null;

    @JsonProperty("contactInformation")
    private ContactInformation contactInformation = null;

    public BankRequest entityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
        return this;
    }

    /**
     * The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity
     * 
     * @return entityShortName
     */
    @ApiModelProperty(example = "DELTACORP", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity")
    @Size(max = 35, message = "{ENTITY_MESSAGE}")

    public String getEntityShortName() {
        return entityShortName;
    }

    public void setEntityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
    }

    public BankRequest name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The name of the bank to be added
     * 
     * @return name
     */
    @ApiModelProperty(example = "ABC Bank", required = true, value = "The name of the bank to be added")

    @NotBlank(message = "{NAME_MESSAGE}")
    @Pattern(regexp = "^[a-zA-Z0-9 *(),\\-_+:']*$", message = "{INVALID_NAME}")
    @Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BankRequest shortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    /**
     * The unique name of the bank
     * 
     * @return shortName
     */
    @ApiModelProperty(example = "ABCBANK", required = true, value = "The unique name of the bank")

    @NotBlank(message = "{SHORTNAME_MESSAGE}")
    @Pattern(regexp = "^[a-zA-Z0-9]*$", message = "{INVALID_SHORTNAME}")
    @Size(max = 35, message = "{SHORTNAME_MESSAGE_SIZE}")
    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public BankRequest postalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
        return this;
    }

    /**
     * Get postalAddress
     * 
     * @return postalAddress
     */
    @ApiModelProperty(value = "")

    @Valid
    public PostalAddress getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }

    public BankRequest swiftAddress(SwiftAddress swiftAddress) {
        this.swiftAddress = swiftAddress;
        return this;
    }

    /**
     * Get swiftAddress
     * 
     * @return swiftAddress
     */
    @ApiModelProperty(required = true, value = "")
    @NotNull(message = "swiftAddress cannot be null")

    @Valid
    public SwiftAddress getSwiftAddress() {
        return swiftAddress;
    }

    public void setSwiftAddress(SwiftAddress swiftAddress) {
        this.swiftAddress = swiftAddress;
    }

    /**
     * The fluent setter for country is named alpha2code, not country, so a chain reads new
     * BankRequest().name("ABC Bank").alpha2code("US").
     */
    public BankRequest alpha2code(String alpha2code) {
        this.country = alpha2code;
        return this;
    }

    /**
     * ISO 3166-2: country code, it is the  identifier of the country
     * 
     * @return country
     */
    @ApiModelProperty(example = "US", value = "ISO 3166-2: country code, it is the  identifier of the country")
    @Country
    @Pattern(regexp = "(^[A-Z]{2,2}$)?")
    public String getCountry() {
        return country;
    }

    public void setCountry(String alpha2code) {
        this.country = alpha2code;
    }

    public BankRequest contactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
        return this;
    }

    /**
     * Get contactInformation
     * 
     * @return contactInformation
     */
    @ApiModelProperty(value = "")

    @Valid
    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing runtime classes rather than using instanceof means an instance of a subclass
        // never equals a BankRequest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BankRequest bankRequest = (BankRequest) o;
        // Compares field by field through Objects.equals, which treats two nulls as equal; the
        // nested address and contact objects are compared by their own equals.
        return Objects.equals(this.entityShortName, bankRequest.entityShortName) &&
                Objects.equals(this.name, bankRequest.name) &&
                Objects.equals(this.shortName, bankRequest.shortName) &&
                Objects.equals(this.postalAddress, bankRequest.postalAddress) &&
                Objects.equals(this.swiftAddress, bankRequest.swiftAddress) &&
                Objects.equals(this.country, bankRequest.country) &&
                Objects.equals(this.contactInformation, bankRequest.contactInformation);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal requests always produce the
        // same hash code.
        return Objects.hash(entityShortName, name, shortName, postalAddress, swiftAddress, country, contactInformation);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BankRequest {\n");

        sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
        sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
        sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints an unset field as the text null instead of calling toString on it.
        if (o == null) {
            return "null";
        }
        // Shifts every line after the first of a nested value 4 spaces right, so it lines up under
        // its field label: a value printing as "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
