/*
 * Plain data holder for eleven values describing one migration record: category and subcategory,
 * company id and name, product code, boRefId, oldID and newID, a migrated flag, an error code and
 * an exception. Jackson maps each value under the same JSON name. Each has a fluent method
 * returning this, a getter and a setter, and nothing is validated or derived. companyId is the
 * only primitive, so it reads 0 until set, while the other members start null. equals, hashCode
 * and toString take in all eleven values, including the stored Exception object.
 */
package com.peltedex.portal.swift2020.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MigrationAudit
 */
@Validated
public class MigrationAudit {
  @JsonProperty("migCategory")
  private String migCategory = null;

  @JsonProperty("subCategory")
  private String subCategory = null;

  /**
   * Primitive int, so it defaults to 0 and cannot be null; an unset id reads the same as id 0.
   */
  @JsonProperty("companyId")
  private int companyId;

  @JsonProperty("companyName")
  private String companyName = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("boRefId")
  private String boRefId = null;

  /**
   * Stored as given; this class checks no relation between oldID and newID.
   */
  @JsonProperty("oldID")
  private String oldID = null;

  @JsonProperty("newID")
  private String newID = null;

  /**
   * Kept as a String, not a boolean; this class checks none of its values.
   */
  @JsonProperty("migratedFlag")
  private String migratedFlag = null;

  @JsonProperty("errorCode")
  private String errorCode = null;

  /**
   * Holds the Exception object itself. Throwable does not override equals, so two audits only
   * match here when they share the same exception instance or both have none.
   */
  @JsonProperty("auditException")
  private Exception auditException = null;

  public MigrationAudit migCategory(String migCategory) {
    this.migCategory = migCategory;
    return this;
  }

  /**
   * Get migCategory
   *
   * @return migCategory
   **/
  @ApiModelProperty(value = "")
  public String getMigCategory() {
    return migCategory;
  }

  public void setMigCategory(String migCategory) {
    this.migCategory = migCategory;
  }

  public MigrationAudit subCategory(String subCategory) {
    this.subCategory = subCategory;
    return this;
  }

  /**
   * Get subCategory
   *
   * @return subCategory
   **/
  @ApiModelProperty(value = "")
  public String getSubCategory() {
    return subCategory;
  }

  public void setSubCategory(String subCategory) {
    this.subCategory = subCategory;
  }

  /**
   * Like the other fluent methods, it returns this so a record can be built in one expression,
   * e.g. new MigrationAudit().companyId(42).oldID("A1").newID("B1").
   */
  public MigrationAudit companyId(int companyId) {
    this.companyId = companyId;
    return this;
  }

  /**
   * Get companyId
   *
   * @return companyId
   **/
  @ApiModelProperty(value = "")
  public int getCompanyId() {
    return companyId;
  }

  public void setCompanyId(int companyId) {
    this.companyId = companyId;
  }

  public MigrationAudit companyName(String companyName) {
    this.companyName = companyName;
    return this;
  }

  /**
   * Get companyName
   *
   * @return companyName
   **/
  @ApiModelProperty(value = "")
  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public MigrationAudit productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   *
   * @return productCode
   **/
  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public MigrationAudit boRefId(String boRefId) {
    this.boRefId = boRefId;
    return this;
  }

  /**
   * Get boRefId
   *
   * @return boRefId
   **/
  @ApiModelProperty(value = "")
  public String getBoRefId() {
    return boRefId;
  }

  public void setBoRefId(String boRefId) {
    this.boRefId = boRefId;
  }

  public MigrationAudit oldID(String oldID) {
    this.oldID = oldID;
    return this;
  }

  /**
   * Get oldID
   *
   * @return oldID
   **/
  @ApiModelProperty(value = "")
  public String getOldID() {
    return oldID;
  }

  public void setOldID(String oldID) {
    this.oldID = oldID;
  }

  public MigrationAudit newID(String newID) {
    this.newID = newID;
    return this;
  }

  /**
   * Get newID
   *
   * @return newID
   **/
  @ApiModelProperty(value = "")
  public String getNewID() {
    return newID;
  }

  public void setNewID(String newID) {
    this.newID = newID;
  }

  public MigrationAudit migratedFlag(String migratedFlag) {
    this.migratedFlag = migratedFlag;
    return this;
  }

  /**
   * Get migratedFlag
   *
   * @return migratedFlag
   **/
  @ApiModelProperty(value = "")
  public String getMigratedFlag() {
    return migratedFlag;
  }

  public void setMigratedFlag(String migratedFlag) {
    this.migratedFlag = migratedFlag;
  }

  public MigrationAudit errorCode(String errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  /**
   * Get errorCode
   *
   * @return errorCode
   **/
  @ApiModelProperty(value = "")
  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public MigrationAudit auditException(Exception auditException) {
    this.auditException = auditException;
    return this;
  }

  /**
   * Get auditException
   *
   * @return auditException
   **/
  @ApiModelProperty(value = "")
  public Exception getAuditException() {
    return auditException;
  }

  public void setAuditException(Exception auditException) {
    this.auditException = auditException;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so a subclass instance never equals a plain MigrationAudit.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MigrationAudit migrationAudit = (MigrationAudit) o;
    // companyId is boxed here and compared by value. The string members treat two nulls as equal.
    // The exception member is compared by identity.
    return Objects.equals(this.migCategory, migrationAudit.migCategory) &&
        Objects.equals(this.subCategory, migrationAudit.subCategory) &&
        Objects.equals(this.companyId, migrationAudit.companyId) &&
        Objects.equals(this.companyName, migrationAudit.companyName) &&
        Objects.equals(this.productCode, migrationAudit.productCode) &&
        Objects.equals(this.boRefId, migrationAudit.boRefId) &&
        Objects.equals(this.oldID, migrationAudit.oldID) &&
        Objects.equals(this.newID, migrationAudit.newID) &&
        Objects.equals(this.migratedFlag, migrationAudit.migratedFlag) &&
        Objects.equals(this.errorCode, migrationAudit.errorCode) &&
        Objects.equals(this.auditException, migrationAudit.auditException);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes companyId and hashes the exception by identity, which matches how equals
    // treats them.
    return Objects.hash(migCategory, subCategory, companyId, companyName, productCode, boRefId, oldID, newID, migratedFlag, errorCode, auditException);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MigrationAudit {\n");
    sb.append("    migCategory: ").append(toIndentedString(migCategory)).append("\n");
    sb.append("    subCategory: ").append(toIndentedString(subCategory)).append("\n");
    // companyId reaches toIndentedString as a boxed Integer, so it prints as a number, 0 when
    // never set.
    sb.append("    companyId: ").append(toIndentedString(companyId)).append("\n");
    sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    boRefId: ").append(toIndentedString(boRefId)).append("\n");
    sb.append("    oldID: ").append(toIndentedString(oldID)).append("\n");
    sb.append("    newID: ").append(toIndentedString(newID)).append("\n");
    sb.append("    migratedFlag: ").append(toIndentedString(migratedFlag)).append("\n");
    sb.append("    errorCode: ").append(toIndentedString(errorCode)).append("\n");
    // The exception prints through Throwable.toString as its class name followed by its message,
    // if any; a message spanning lines is indented by toIndentedString.
    sb.append("    auditException: ").append(toIndentedString(auditException)).append("\n");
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
    // Example: "line1\nline2" becomes "line1\n    line2", aligned under the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
