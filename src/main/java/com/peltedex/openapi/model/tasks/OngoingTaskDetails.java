/*
 * Represents one ongoing task as a flat set of sixteen String values: names, ids, a date, an
 * issuer, a screen path, product and transaction codes, a type, a count and a screen type. Jackson
 * reads and writes these under upper-case keys such as "TASKNAME", while the Java fields keep
 * camelCase names. Each value can be set through a fluent method that returns the same instance,
 * or through a plain setter. The getters carry only Swagger documentation and declare no
 * validation constraints, so no value is parsed or checked. equals, hashCode and toString each
 * cover all sixteen fields in the same order.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
* OngoingTaskDetails holds the attributes of an ongoing task
*/

@ApiModel(description = "Ongoing Task definition")
@Validated
public class OngoingTaskDetails {
	  @JsonProperty("TASKNAME")
	  private String taskName = null;

	  @JsonProperty("TASKID")
	  private String taskId = null;

	  /**
	   * The date is kept as plain text, so any string is accepted and equals compares it character
	   * by character: two spellings of the same day are unequal.
	   */
	  @JsonProperty("DATE")
	  private String date = null;

	  @JsonProperty("ISSUER")
	  private String issuer = null;

	  /**
	   * Holds the whole screen path as one string; as the Swagger example shows, it may embed
	   * query parameters that repeat referenceId or tnxId, and nothing here splits them out or
	   * keeps them in step with those fields.
	   */
	  @JsonProperty("SCREEN")
	  private String screen = null;

	  @JsonProperty("DESCRIPTION")
	  private String description = null;

	  @JsonProperty("REFERENCEID")
	  private String referenceId = null;

	  /**
	   * Both ids are strings, so values such as the example transaction id keep any leading zeros
	   * and are never range-checked.
	   */
	  @JsonProperty("TNXID")
	  private String tnxId = null;
	  
	  @JsonProperty("PRODUCTCODE")
	  private String productCode = null;

	  @JsonProperty("SUBPRODUCTCODE")
	  private String subProductCode = null;

	  @JsonProperty("TNXTYPE")
	  private String tnxType = null;
  
	  @JsonProperty("TYPE")
	  private String type = null;
	  
	  @JsonProperty("TASKTYPE")
	  private String taskType=null;
	  
	  /**
	   * The count is text, so "3" and "03" are distinct values, and a caller must parse it before
	   * doing arithmetic.
	   */
	  @JsonProperty("COMMENTCOUNT")
	  private String commentCount=null;
	  
	  @JsonProperty("CURTASKID")
	  private String curTaskId=null;
	  
	  /**
	   * Free text with no allowed-value check; whatever string is set here is serialized
	   * unchanged.
	   */
	  @JsonProperty("ROUTINGSCREENTYPE")
	  private String routingScreenType=null;
	  
	  /**
	   * Returns this rather than a copy, so new OngoingTaskDetails().taskName("Task
	   * 101").taskId("t") fills two fields of the same object.
	   */
	  public OngoingTaskDetails taskName(String taskName)
	  {
	    this.taskName = taskName;
	    return this;
	  }
	  /**
	   * Get taskName
	   * @return taskName
	  **/
	  @ApiModelProperty(example = "Task 101", value = "Task Name")

	  public String getTaskName() {
	    return taskName;
	  }
	  
	  /**
	   * Void setter that sits beside the fluent method, for callers that need the standard
	   * JavaBean setter signature.
	   */
	  public void setTaskName(String taskName) {
	    this.taskName = taskName;
	  }
	  
	  public OngoingTaskDetails taskId(String taskId)
	  {
	    this.taskId = taskId;
	    return this;
	  }

	  /**
	   * Get taskId
	   * @return taskId
	  **/
	  @ApiModelProperty(example = "LC20060000137822_0", value = "Task id")

	  public String getTaskId() {
	    return taskId;
	  }
	  
	  public void setTaskId(String taskId) {
	    this.taskId = taskId;
	  }
	  
	  /**
	   * Stores the given text as is; no date parsing happens on set or on get.
	   */
	  public OngoingTaskDetails date(String date)
	  {
	    this.date = date;
	    return this;
	  }

	  /**
	   * Get date
	   * @return date
	  **/
	  @ApiModelProperty(example = "13/05/2021", value = "Task creation date")

	  public String getDate() 
	  {
	    return date;
	  }
	  
	  public void setDate(String date) 
	  {
	    this.date = date;
	  }
	  
	  public OngoingTaskDetails issuer(String issuer)
	  {
	    this.issuer = issuer;
	    return this;
	  }

	  /**
	   * get issuer
	   * @return issuer
	  **/
	  @ApiModelProperty(example = "JDOE", value = "Issuer of the task")

	  public String getIssuer()
	  {
	    return issuer;
	  }
	  
	  public void setIssuer(String issuer) 
	  {
	    this.issuer = issuer;
	  }
	  
	  public OngoingTaskDetails screen(String screen)
	  {
	    this.screen = screen;
	    return this;
	  }

	  /**
	   * Get screen
	   * @return screen
	  **/
	  @ApiModelProperty(example = "/screen/LetterOfCreditScreen?tnxtype=01&referenceid=LC20060000137822&tnxid=20062400164896&mode=DRAFT&subproductcode=LCSTD&productcode=LC", value = "Screen related to the task")

	  public String getScreen() 
	  {
	    return screen;
	  }
	  
	  public void setScreen(String screen) 
	  {
	    this.screen = screen;
	  }
	  
	  public OngoingTaskDetails description(String description)
	  {
	    this.description = description;
	    return this;
	  }

	  /**
	   * Get description
	   * @return description
	  **/
	  @ApiModelProperty(example = "To Do", value = "Description of the task")

	  public String getDescription()
	  {
	    return description;
	  }
	  
	  public void setDescription(String description)
	  {
	    this.description = description;
	  }
	  
	  /**
	   * The reference id is independent of the task id; setting one never updates the other.
	   */
	  public OngoingTaskDetails referenceId(String referenceId)
	  {
	    this.referenceId = referenceId;
	    return this;
	  }

	  /**
	   * Get reference id.
	   * @return referenceId
	  **/
	  @ApiModelProperty(example = "LC20060000137822", value = "Reference id")

	  public String getReferenceId() 
	  {
	    return referenceId;
	  }
	  
	  public void setReferenceId(String referenceId) 
	  {
	    this.referenceId = referenceId;
	  }
	  
	  public OngoingTaskDetails tnxId(String tnxId) 
	  {
	    this.tnxId = tnxId;
	    return this;
	  }

	  /**
	   * Get tnxId.
	   * @return tnxId
	  **/
	  @ApiModelProperty(example = "20062400164896", value = "Tnx id")

	  public String getTnxId() 
	  {
	    return tnxId;
	  }
	  
	  public void setTnxId(String tnxId)
	  {
	    this.tnxId = tnxId;
	  }
		
	  /**
	   * The product code and sub-product code are separate free-text fields; the class does not
	   * check that they belong together.
	   */
	  public OngoingTaskDetails productCode(String productCode)
	  {
	    this.productCode = productCode;
	    return this;
	  }

	  /**
	   * Get productCode.
	   * @return productCode
	  **/
	  @ApiModelProperty(example = "LC", value = "Product code")

	  public String getProductCode() 
	  {
	    return productCode;
	  }
	  
	  public void setProductCode(String productCode) 
	  {
	    this.productCode = productCode;
	  }
		
	  public OngoingTaskDetails subProductCode(String subProductCode)
	  {
	    this.subProductCode = subProductCode;
	    return this;
	  }

	  /**
	   * Get subProductCode.
	   * @return subProductCode
	  **/
	  @ApiModelProperty(example = "TRINT", value = "Sub Product code")

	  public String getSubProductCode() 
	  {
	    return subProductCode;
	  }
	  
	  public void setSubProductCode(String subProductCode)
	  {
	    this.subProductCode = subProductCode;
	  }
	  
	  /**
	   * The fluent methods from here on follow the same rule as the ones above: each changes this
	   * instance and returns it.
	   */
	  public OngoingTaskDetails tnxType(String tnxType) {
		    this.tnxType = tnxType;
		    return this;
		  }

		  /**
		   * Get tnxType
		   * @return tnxType
		  **/
		  @ApiModelProperty(example = "01", value = "Tnx type")

		  public String getTnxType() {
		    return tnxType;
		  }

		  public void setTnxType(String tnxType) {
		    this.tnxType = tnxType;
		  }
			
		  public OngoingTaskDetails type(String type) {
		    this.type = type;
		    return this;
		  }

		  /**
		   * Get type
		   * @return type
		  **/
		  @ApiModelProperty(example = "New", value = "Type code of transaction")

		  public String getType() {
		    return type;
		  }

		  public void setType(String type) {
		    this.type = type;
		  }
		  
		  public OngoingTaskDetails taskType(String taskType) {
			    this.taskType = taskType;
			    return this;
			  }

			  /**
			   * Get taskType
			   * @return taskType
			  **/
			  @ApiModelProperty(example = "Public", value = "Task type")
		  
		  public String getTaskType() {
		    return taskType;
		  }

		  public void setTaskType(String taskType) {
		    this.taskType = taskType;
		  }
		  
		  /**
		   * Takes the count as a String, so callers that hold a number must convert it first, for
		   * example String.valueOf(3).
		   */
		  public OngoingTaskDetails commentCount(String commentCount) {
			    this.commentCount = commentCount;
			    return this;
			  }

			  /**
			   * Get commentCount
			   * @return commentCount
			  **/
			  @ApiModelProperty(example = "3", value = "Comment count")
		  
		  public String getCommentCount() {
		    return commentCount;
		  }

		  public void setCommentCount(String commentCount) {
		    this.commentCount = commentCount;
		  }
		  
		  public OngoingTaskDetails curTaskId(String curTaskId) {
			    this.curTaskId = curTaskId;
			    return this;
			  }

			  /**
			   * Get curTaskId
			   * @return curTaskId
			  **/
			  @ApiModelProperty(example = "101", value = "Current task id")
		  
		  public String getCurTaskId() {
		    return curTaskId;
		  }

		  public void setCurTaskId(String curTaskId) {
		    this.curTaskId = curTaskId;
		  }
		  
		  /**
		   * The last fluent method; like the others, it does nothing when given null except store
		   * null.
		   */
		  public OngoingTaskDetails routingScreenType(String routingScreenType) {
			    this.routingScreenType = routingScreenType;
			    return this;
			  }

			  /**
			   * Get routingScreenType
			   * @return routingScreenType
			  **/
			  @ApiModelProperty(example = "angular", value = "Type of screen angular/dojo")
		  
		  public String getRoutingScreenType() {
		    return routingScreenType;
		  }

		  public void setRoutingScreenType(String routingScreenType) {
		    this.routingScreenType = routingScreenType;
		  }
	  @Override
	  public boolean equals(java.lang.Object o)
	  {
	    if (this == o) {
	      return true;
	    }
	    // getClass() equality means a subclass instance never equals an OngoingTaskDetails, even
	    // with identical fields.
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    OngoingTaskDetails ongoingTaskDetails = (OngoingTaskDetails) o;
	    // All sixteen fields must match under Objects.equals, where matching nulls count as equal;
	    // two objects with only taskName "Task 101" set are therefore equal.
	    return Objects.equals(this.taskName, ongoingTaskDetails.taskName) &&
	        Objects.equals(this.taskId, ongoingTaskDetails.taskId) &&
	        Objects.equals(this.date, ongoingTaskDetails.date) &&
	        Objects.equals(this.issuer, ongoingTaskDetails.issuer) &&
	        Objects.equals(this.screen, ongoingTaskDetails.screen) &&
	        Objects.equals(this.description, ongoingTaskDetails.description) &&
	        Objects.equals(this.referenceId, ongoingTaskDetails.referenceId) &&
	        Objects.equals(this.tnxId, ongoingTaskDetails.tnxId) &&
	        Objects.equals(this.productCode, ongoingTaskDetails.productCode) &&
	        Objects.equals(this.subProductCode, ongoingTaskDetails.subProductCode) &&
	        Objects.equals(this.tnxType, ongoingTaskDetails.tnxType) &&
	        Objects.equals(this.type, ongoingTaskDetails.type) &&
	        Objects.equals(this.taskType, ongoingTaskDetails.taskType) &&
	        Objects.equals(this.commentCount, ongoingTaskDetails.commentCount) &&
	        Objects.equals(this.curTaskId, ongoingTaskDetails.curTaskId) &&
	        Objects.equals(this.routingScreenType, ongoingTaskDetails.routingScreenType);
	  }

	  @Override
	  public int hashCode() {
	    // Hashes the same sixteen fields that equals compares, so equal tasks always produce the
	    // same hash code.
	    return Objects.hash(taskName, taskId, date, issuer, screen, description, referenceId, tnxId, productCode, subProductCode, tnxType, type, taskType, commentCount, curTaskId, routingScreenType);
	  }

	  @Override
	  public String toString() {
	    // Builds one labeled line per field in declaration order, using toIndentedString so null
	    // shows as "null" instead of failing.
	    StringBuilder sb = new StringBuilder();
	    sb.append("class OngoingTaskDetails {\n");
	    
	    sb.append("    taskName: ").append(toIndentedString(taskName)).append("\n");
	    sb.append("    taskId: ").append(toIndentedString(taskId)).append("\n");
	    sb.append("    date: ").append(toIndentedString(date)).append("\n");
	    sb.append("    issuer: ").append(toIndentedString(issuer)).append("\n");
	    sb.append("    screen: ").append(toIndentedString(screen)).append("\n");
	    sb.append("    description: ").append(toIndentedString(description)).append("\n");
	    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
	    sb.append("    tnxId: ").append(toIndentedString(tnxId)).append("\n");
	    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
	    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
	    sb.append("    tnxType: ").append(toIndentedString(tnxType)).append("\n");
	    sb.append("    type: ").append(toIndentedString(type)).append("\n");
	    sb.append("    taskType: ").append(toIndentedString(taskType)).append("\n");
	    sb.append("    commentCount: ").append(toIndentedString(commentCount)).append("\n");
	    sb.append("    curTaskId: ").append(toIndentedString(curTaskId)).append("\n");
	    sb.append("    routingScreenType: ").append(toIndentedString(routingScreenType)).append("\n");
	    sb.append("}");
	    return sb.toString();
	  }
	  /**
	   * Convert the given object to string with each line indented by 4 spaces
	   * (except the first line).
	   */
	  private String toIndentedString(java.lang.Object o) {
	    // Null is printed as the literal text "null", so toString never fails on an unset field.
	    if (o == null) {
	      return "null";
	    }
	    // Adds four spaces after each newline so continuation lines sit under the label, turning
	    // "a\nb" into "a\n    b".
	    return o.toString().replace("\n", "\n    ");
	  }

}
