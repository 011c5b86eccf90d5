/*
 * Carries one user record as a Jackson-bound data object: five nested objects, ten plain String
 * fields and a StatusEnum. Each field can be filled two ways, by a fluent method that returns this
 * for chaining or by a void setter, and read back through a getter. Every field defaults to null
 * and nothing here checks values or formats. equals and hashCode both cover all sixteen fields.
 * toString prints one line per field and uses toIndentedString to indent nested objects under
 * their label.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UserDetails
 */
@Validated
public class UserDetails {
  /**
   * Closed set of three statuses whose JSON text is identical to each constant's name.
   */
  public enum StatusEnum {
    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE"),
    LOCKED("LOCKED");

    /**
     * Set once by the constructor for each of the three constants, so it is never null for them.
     */
    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this when it reads a status. The match is exact and case-sensitive, so
     * "locked", "" or any other unknown text returns null instead of throwing.
     */
    @JsonCreator
    public static StatusEnum fromValue(String text) {
      // Scans the three constants in declaration order and returns the first whose text equals the
      // input; a null input matches none and falls through to null.
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * The JSON key is fixed by the annotation as all lowercase "legalinformation", so renaming the
   * Java field would not change the wire name.
   */
  @JsonProperty("legalinformation")
  private LegalInformation legalinformation = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("contactInformation")
  private ContactInformation contactInformation = null;

  @JsonProperty("userPreferences")
  private Preference userPreferences = null;

  @JsonProperty("authorization")
  private Authorization authorization = null;

  /**
   * Stored as raw text like the other date-like field userLastLoginDateTime; this class neither
   * parses nor checks its format.
   */
  @JsonProperty("serverDate")
  private String serverDate = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("firstName")
  private String firstName = null;

  @JsonProperty("lastName")
  private String lastName = null;

  @JsonProperty("userDisplayName")
  private String userDisplayName = null;

  /**
   * Stays null when the key is absent and also when the JSON text matched none of the three
   * constants.
   */
  @JsonProperty("status")
  private StatusEnum status = null;

  @JsonProperty("authenticationMode")
  private String authenticationMode = null;

  /**
   * Kept as a String rather than a boolean, so whatever text arrives is stored and returned
   * unchanged.
   */
  @JsonProperty("receivePendingNotification")
  private String receivePendingNotification = null;

  @JsonProperty("userLastLoginDateTime")
  private String userLastLoginDateTime = null;

  @JsonProperty("parentBankShortName")
  private String parentBankShortName = null;

  @JsonProperty("userId")
  private String userId = null;

  /**
   * Fluent form: assigns and returns this, so calls chain, for example new
   * UserDetails().id("x").userId("y"); the void setter below does the same assignment.
   */
  public UserDetails legalinformation(LegalInformation legalinformation) {
    this.legalinformation = legalinformation;
    return this;
  }

  /**
   * Get legalinformation
   *
   * @return legalinformation
   **/
  @ApiModelProperty(value = "")
  public LegalInformation getLegalinformation() {
    return legalinformation;
  }

  /**
   * Bean-style setter, which Jackson and other property-based tools can use; it has the same
   * effect as the fluent method above it.
   */
  public void setLegalinformation(LegalInformation legalinformation) {
    this.legalinformation = legalinformation;
  }

  public UserDetails address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   *
   * @return address
   **/
  @ApiModelProperty(value = "")
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public UserDetails contactInformation(ContactInformation contactInformation) {
    this.contactInformation = contactInformation;
    return this;
  }

  /**
   * Get contactInformation
   *
   * @return contactInformation
   **/
  @ApiModelProperty(value = "")
  public ContactInformation getContactInformation() {
    return contactInformation;
  }

  public void setContactInformation(ContactInformation contactInformation) {
    this.contactInformation = contactInformation;
  }

  public UserDetails userPreferences(Preference userPreferences) {
    this.userPreferences = userPreferences;
    return this;
  }

  /**
   * Get userPreferences
   *
   * @return userPreferences
   **/
  @ApiModelProperty(value = "")
  public Preference getUserPreferences() {
    return userPreferences;
  }

  public void setUserPreferences(Preference userPreferences) {
    this.userPreferences = userPreferences;
  }

  public UserDetails authorization(Authorization authorization) {
    this.authorization = authorization;
    return this;
  }

  /**
   * Get authorization
   *
   * @return authorization
   **/
  @ApiModelProperty(value = "")
  public Authorization getAuthorization() {
    return authorization;
  }

  public void setAuthorization(Authorization authorization) {
    this.authorization = authorization;
  }

  /**
   * Takes any string; no date parsing or validation happens on assignment.
   */
  public UserDetails serverDate(String serverDate) {
    this.serverDate = serverDate;
    return this;
  }

  /**
   * Get serverDate
   *
   * @return serverDate
   **/
  @ApiModelProperty(value = "")
  public String getServerDate() {
    return serverDate;
  }

  public void setServerDate(String serverDate) {
    this.serverDate = serverDate;
  }

  public UserDetails id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public UserDetails firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  /**
   * Get firstName
   *
   * @return firstName
   **/
  @ApiModelProperty(value = "")
  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public UserDetails lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  /**
   * Get lastName
   *
   * @return lastName
   **/
  @ApiModelProperty(value = "")
  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public UserDetails userDisplayName(String userDisplayName) {
    this.userDisplayName = userDisplayName;
    return this;
  }

  /**
   * Get userDisplayName
   *
   * @return userDisplayName
   **/
  @ApiModelProperty(value = "")
  public String getUserDisplayName() {
    return userDisplayName;
  }

  public void setUserDisplayName(String userDisplayName) {
    this.userDisplayName = userDisplayName;
  }

  /**
   * Accepts only a StatusEnum, so text from outside must first go through StatusEnum.fromValue,
   * which may yield null.
   */
  public UserDetails status(StatusEnum status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public UserDetails authenticationMode(String authenticationMode) {
    this.authenticationMode = authenticationMode;
    return this;
  }

  /**
   * Get authenticationMode
   *
   * @return authenticationMode
   **/
  @ApiModelProperty(value = "")
  public String getAuthenticationMode() {
    return authenticationMode;
  }

  public void setAuthenticationMode(String authenticationMode) {
    this.authenticationMode = authenticationMode;
  }

  /**
   * Stores the string exactly as given, including null.
   */
  public UserDetails receivePendingNotification(String receivePendingNotification) {
    this.receivePendingNotification = receivePendingNotification;
    return this;
  }

  /**
   * Get receivePendingNotification
   *
   * @return receivePendingNotification
   **/
  @ApiModelProperty(value = "")
  public String getReceivePendingNotification() {
    return receivePendingNotification;
  }

  public void setReceivePendingNotification(String receivePendingNotification) {
    this.receivePendingNotification = receivePendingNotification;
  }

  public UserDetails userLastLoginDateTime(String userLastLoginDateTime) {
    this.userLastLoginDateTime = userLastLoginDateTime;
    return this;
  }

  /**
   * Get userLastLoginDateTime
   *
   * @return userLastLoginDateTime
   **/
  @ApiModelProperty(value = "")
  public String getUserLastLoginDateTime() {
    return userLastLoginDateTime;
  }

  public void setUserLastLoginDateTime(String userLastLoginDateTime) {
    this.userLastLoginDateTime = userLastLoginDateTime;
  }

  public UserDetails parentBankShortName(String parentBankShortName) {
    this.parentBankShortName = parentBankShortName;
    return this;
  }

  /**
   * Get parentBankShortName
   *
   * @return parentBankShortName
   **/
  @ApiModelProperty(value = "")
  public String getParentBankShortName() {
    return parentBankShortName;
  }

  public void setParentBankShortName(String parentBankShortName) {
    this.parentBankShortName = parentBankShortName;
  }

  public UserDetails userId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Get userId
   *
   * @return userId
   **/
  @ApiModelProperty(value = "")
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Uses getClass, so a subclass instance is never equal to a plain UserDetails even when every
   * field matches.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserDetails userDetails = (UserDetails) o;
    // Null-safe comparison of all sixteen fields. Nested objects rely on their own equals, and
    // status compares enum constants. Any false result stops the remaining checks.
    return Objects.equals(this.legalinformation, userDetails.legalinformation) &&
        Objects.equals(this.address, userDetails.address) &&
        Objects.equals(this.contactInformation, userDetails.contactInformation) &&
        Objects.equals(this.userPreferences, userDetails.userPreferences) &&
        Objects.equals(this.authorization, userDetails.authorization) &&
        Objects.equals(this.serverDate, userDetails.serverDate) &&
        Objects.equals(this.id, userDetails.id) &&
        Objects.equals(this.firstName, userDetails.firstName) &&
        Objects.equals(this.lastName, userDetails.lastName) &&
        Objects.equals(this.userDisplayName, userDetails.userDisplayName) &&
        Objects.equals(this.status, userDetails.status) &&
        Objects.equals(this.authenticationMode, userDetails.authenticationMode) &&
        Objects.equals(this.receivePendingNotification, userDetails.receivePendingNotification) &&
        Objects.equals(this.userLastLoginDateTime, userDetails.userLastLoginDateTime) &&
        Objects.equals(this.parentBankShortName, userDetails.parentBankShortName) &&
        Objects.equals(this.userId, userDetails.userId);
  }

  @Override
  public int hashCode() {
    // Hashes the same sixteen fields that equals compares, so equal objects get equal hashes. A
    // field added to one method must also be added to the other.
    return Objects.hash(legalinformation, address, contactInformation, userPreferences, authorization, serverDate, id, firstName, lastName, userDisplayName, status, authenticationMode, receivePendingNotification, userLastLoginDateTime, parentBankShortName, userId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserDetails {\n");
    // Nested objects print their own multi-line text, and toIndentedString shifts every line after
    // the first so it sits under this label.
    sb.append("    legalinformation: ").append(toIndentedString(legalinformation)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
    sb.append("    userPreferences: ").append(toIndentedString(userPreferences)).append("\n");
    sb.append("    authorization: ").append(toIndentedString(authorization)).append("\n");
    sb.append("    serverDate: ").append(toIndentedString(serverDate)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    userDisplayName: ").append(toIndentedString(userDisplayName)).append("\n");
    // The status prints through StatusEnum.toString, which gives its value text, for example
    // LOCKED.
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    authenticationMode: ").append(toIndentedString(authenticationMode)).append("\n");
    sb.append("    receivePendingNotification: ").append(toIndentedString(receivePendingNotification)).append("\n");
    sb.append("    userLastLoginDateTime: ").append(toIndentedString(userLastLoginDateTime)).append("\n");
    sb.append("    parentBankShortName: ").append(toIndentedString(parentBankShortName)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the literal text "null", so the field line is still present.
    if (o == null) {
      return "null";
    }
    // Worked example: a nested value printing "class Inner {\n    x: 1\n}" becomes "class Inner
    // {\n        x: 1\n    }". Every newline gains four spaces, while the first line gets none
    // because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
