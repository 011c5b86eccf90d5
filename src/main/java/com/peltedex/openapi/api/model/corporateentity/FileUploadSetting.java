/*
 * Carries six on/off switches for file upload handling, which Jackson serialises under the keys
 * named on the fields. Each switch has a chained fluent setter, a plain setter and an is-prefixed
 * getter returning a Boolean wrapper, so a value can be true, false or null. Every switch starts
 * as false, and NON_EMPTY inclusion drops a switch from the JSON once it has been set to null.
 * equals, hashCode and toString cover the same six fields, with toIndentedString formatting each
 * value.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * File Upload Setting.
 */

@ApiModel(description = "File Upload Setting.  ")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class FileUploadSetting {

  @JsonProperty("checkHashValueinFiles")
  private Boolean checkHashValueinFiles = false;

  @JsonProperty("checkFileDuplicates")
  private Boolean checkFileDuplicates = false;

  @JsonProperty("checkDuplicateCustomerReference")
  private Boolean checkDuplicateCustomerReference = false;

  @JsonProperty("rejectFileOnError")
  private Boolean rejectFileOnError = false;

  @JsonProperty("draftFileOnError")
  private Boolean draftFileOnError = false;

  @JsonProperty("mergeDemergeAllowed")
  private Boolean mergeDemergeAllowed = false;

  /**
   * Indicates if hash value in the files are to be verified before submission of the  request.
   **/
  public FileUploadSetting checkHashValueinFiles(Boolean checkHashValueinFiles) {
    this.checkHashValueinFiles = checkHashValueinFiles;
    return this;
  }

  /**
   * Returns the wrapper, so a caller that unboxes it into a boolean gets a NullPointerException if
   * the switch was set to null.
   */
  @ApiModelProperty(value = "Indicates if hash value in the files are to be verified before submission of the  request.")
  public Boolean isCheckHashValueinFiles() {
    return checkHashValueinFiles;
  }

  /**
   * Accepts null as well as true and false; a null replaces the false default and makes NON_EMPTY
   * leave the key out.
   */
  public void setCheckHashValueinFiles(Boolean checkHashValueinFiles) {
    this.checkHashValueinFiles = checkHashValueinFiles;
  }

  /**
   * Indicates if the files uploaded per calendar date is to be verified for duplicates
   **/
  public FileUploadSetting checkFileDuplicates(Boolean checkFileDuplicates) {
    this.checkFileDuplicates = checkFileDuplicates;
    return this;
  }

  @ApiModelProperty(value = "Indicates if the files uploaded per calendar date is to be verified for duplicates")
  public Boolean isCheckFileDuplicates() {
    return checkFileDuplicates;
  }

  /**
   * Like every setter here, it stores the argument as given, with no check against the other
   * switches.
   */
  public void setCheckFileDuplicates(Boolean checkFileDuplicates) {
    this.checkFileDuplicates = checkFileDuplicates;
  }

  /**
   * Indicates if the files uploaded is to be verified for duplicate customer reference.
   **/
  public FileUploadSetting checkDuplicateCustomerReference(Boolean checkDuplicateCustomerReference) {
    this.checkDuplicateCustomerReference = checkDuplicateCustomerReference;
    return this;
  }

  @ApiModelProperty(value = "Indicates if the files uploaded is to be verified for duplicate customer reference.")
  public Boolean isCheckDuplicateCustomerReference() {
    return checkDuplicateCustomerReference;
  }

  public void setCheckDuplicateCustomerReference(Boolean checkDuplicateCustomerReference) {
    this.checkDuplicateCustomerReference = checkDuplicateCustomerReference;
  }

  /**
   * Indicates if the full file is to be rejected on error
   **/
  public FileUploadSetting rejectFileOnError(Boolean rejectFileOnError) {
    this.rejectFileOnError = rejectFileOnError;
    return this;
  }

  /**
   * rejectFileOnError and draftFileOnError are separate fields, and nothing in this class prevents
   * both from being true at once.
   */
  @ApiModelProperty(value = "Indicates if the full file is to be rejected on error")
  public Boolean isRejectFileOnError() {
    return rejectFileOnError;
  }

  public void setRejectFileOnError(Boolean rejectFileOnError) {
    this.rejectFileOnError = rejectFileOnError;
  }

  /**
   * Indicates if the full file is to be moved to a draft status on error
   **/
  public FileUploadSetting draftFileOnError(Boolean draftFileOnError) {
    this.draftFileOnError = draftFileOnError;
    return this;
  }

  @ApiModelProperty(value = "Indicates if the full file is to be moved to a draft status on error")
  public Boolean isDraftFileOnError() {
    return draftFileOnError;
  }

  public void setDraftFileOnError(Boolean draftFileOnError) {
    this.draftFileOnError = draftFileOnError;
  }

  /**
   * Indicates if the transaction in the a file can be merged to another file or removed from the existing file using demerge option
   **/
  public FileUploadSetting mergeDemergeAllowed(Boolean mergeDemergeAllowed) {
    this.mergeDemergeAllowed = mergeDemergeAllowed;
    return this;
  }

  @ApiModelProperty(value = "Indicates if the transaction in the a file can be merged to another file or removed from the existing file using demerge option")
  public Boolean isMergeDemergeAllowed() {
    return mergeDemergeAllowed;
  }

  /**
   * Plain setter for the last switch; it returns nothing, unlike the fluent form above it.
   */
  public void setMergeDemergeAllowed(Boolean mergeDemergeAllowed) {
    this.mergeDemergeAllowed = mergeDemergeAllowed;
  }


  /**
   * Matches only the exact runtime class, then compares the six switches with Objects.equals, so
   * null equals only null and any two true values are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileUploadSetting fileUploadSetting = (FileUploadSetting) o;
    return Objects.equals(checkHashValueinFiles, fileUploadSetting.checkHashValueinFiles) &&
      Objects.equals(checkFileDuplicates, fileUploadSetting.checkFileDuplicates) &&
      Objects.equals(checkDuplicateCustomerReference, fileUploadSetting.checkDuplicateCustomerReference) &&
      Objects.equals(rejectFileOnError, fileUploadSetting.rejectFileOnError) &&
      Objects.equals(draftFileOnError, fileUploadSetting.draftFileOnError) &&
      Objects.equals(mergeDemergeAllowed, fileUploadSetting.mergeDemergeAllowed);
  }

  /**
   * Consistent with equals over the six switches; an instance whose switches change after being
   * placed in a hash-based collection will hash differently.
   */
  @Override
  public int hashCode() {
    return Objects.hash(checkHashValueinFiles, checkFileDuplicates, checkDuplicateCustomerReference, rejectFileOnError, draftFileOnError, mergeDemergeAllowed);
  }

  /**
   * Produces one indented line per switch, and a null switch shows as "null", which keeps it
   * distinct from the false default.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileUploadSetting {\n");

    sb.append("    checkHashValueinFiles: ").append(toIndentedString(checkHashValueinFiles)).append("\n");
    sb.append("    checkFileDuplicates: ").append(toIndentedString(checkFileDuplicates)).append("\n");
    sb.append("    checkDuplicateCustomerReference: ").append(toIndentedString(checkDuplicateCustomerReference)).append("\n");
    sb.append("    rejectFileOnError: ").append(toIndentedString(rejectFileOnError)).append("\n");
    sb.append("    draftFileOnError: ").append(toIndentedString(draftFileOnError)).append("\n");
    sb.append("    mergeDemergeAllowed: ").append(toIndentedString(mergeDemergeAllowed)).append("\n");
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
    // Boolean text contains no newline, so here the replace leaves values unchanged. The
    // indentation matters when this whole dump is nested, as when EntityDetails.toString formats
    // its fileUploadSettings field.
    return o.toString().replace("\n", "\n    ");
  }
}
