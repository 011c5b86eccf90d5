/*
 * Holds the editable attributes of a user as a Jackson-bound object. Each of the sixteen fields
 * maps through @JsonProperty to the JSON key of the same name, so renaming a Java field leaves the
 * wire key unchanged, while editing an annotation value changes it. Fourteen fields are plain
 * Strings and two are nested objects, AssignedSubsidiary and Address. The getters and setters only
 * read and write the fields, with no checks and no defaults beyond null. toString prints every
 * field on its own line and uses toIndentedString so that the lines of the nested objects sit
 * under their parent entry.
 */
package com.oblatro.portal.userprovisioning.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request to modify a user on the FCM user provisioning API; the user id is part of the endpoint.
 */
public class ModifyUserRequest {

  /**
   * Every field starts as null, which Java would give anyway. A caller that sets only some
   * attributes leaves the rest null, and whether those keys are written as JSON null or left out
   * depends on how the serialising mapper is configured.
   */
  @JsonProperty("firstName")
  private String firstName = null;

  @JsonProperty("lastName")
  private String lastName = null;

  /**
   * mfaFlag is typed as String, like confidential, templateOnly and superUser, so it is sent as a
   * JSON string holding whatever text the caller set, not as a JSON boolean.
   */
  @JsonProperty("mfaFlag")
  private String mfaFlag = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("userRole")
  private String userRole = null;

  @JsonProperty("mobile")
  private String mobile = null;

  @JsonProperty("language")
  private String language = null;

  @JsonProperty("department")
  private String department = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("telephone")
  private String telephone = null;

  @JsonProperty("confidential")
  private String confidential = null;

  @JsonProperty("templateOnly")
  private String templateOnly = null;

  @JsonProperty("superUser")
  private String superUser = null;

  @JsonProperty("defaultClient")
  private String defaultClient = null;

  /**
   * This field is serialised as a nested JSON object under its key, and its inner keys come from
   * the AssignedSubsidiary class.
   */
  @JsonProperty("assignedSubsidiary")
  private AssignedSubsidiary assignedSubsidiary = null;

  @JsonProperty("address")
  private Address address = null;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getMfaFlag() {
    return mfaFlag;
  }

  public void setMfaFlag(String mfaFlag) {
    this.mfaFlag = mfaFlag;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getUserRole() {
    return userRole;
  }

  public void setUserRole(String userRole) {
    this.userRole = userRole;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getConfidential() {
    return confidential;
  }

  public void setConfidential(String confidential) {
    this.confidential = confidential;
  }

  public String getTemplateOnly() {
    return templateOnly;
  }

  public void setTemplateOnly(String templateOnly) {
    this.templateOnly = templateOnly;
  }

  public String getSuperUser() {
    return superUser;
  }

  public void setSuperUser(String superUser) {
    this.superUser = superUser;
  }

  public String getDefaultClient() {
    return defaultClient;
  }

  public void setDefaultClient(String defaultClient) {
    this.defaultClient = defaultClient;
  }

  public AssignedSubsidiary getAssignedSubsidiary() {
    return assignedSubsidiary;
  }

  public void setAssignedSubsidiary(AssignedSubsidiary assignedSubsidiary) {
    this.assignedSubsidiary = assignedSubsidiary;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output opens with the class name and then lists the fields in declaration order, each on
    // a line indented by four spaces.
    sb.append("class ModifyUserRequest {\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    mfaFlag: ").append(toIndentedString(mfaFlag)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    userRole: ").append(toIndentedString(userRole)).append("\n");
    sb.append("    mobile: ").append(toIndentedString(mobile)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    department: ").append(toIndentedString(department)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    telephone: ").append(toIndentedString(telephone)).append("\n");
    sb.append("    confidential: ").append(toIndentedString(confidential)).append("\n");
    sb.append("    templateOnly: ").append(toIndentedString(templateOnly)).append("\n");
    sb.append("    superUser: ").append(toIndentedString(superUser)).append("\n");
    sb.append("    defaultClient: ").append(toIndentedString(defaultClient)).append("\n");
    // A nested object's multi-line text is shifted one level deeper. For example, "class X {\n
    // a: 1\n}" becomes "class X {\n        a: 1\n    }", so its inner lines sit below this
    // object's own fields.
    sb.append("    assignedSubsidiary: ").append(toIndentedString(assignedSubsidiary)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line of the given object's text but the first by 4 spaces; null gives "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Only line feeds are matched, so each "\n" gains four spaces after it. A trailing newline in
    // the input therefore ends with four trailing spaces, and carriage returns are left in place.
    return o.toString().replace("\n", "\n    ");
  }
}
