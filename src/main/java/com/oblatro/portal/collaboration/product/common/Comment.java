package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Represents a TODO comment</p>
 */
public class Comment extends BulkObject {
	
	/**
     * comment_id field: int<br>
     * Comment Id
     */
	public IntegerField comment_id = new IntegerField();
	/**
     * description field: varchar(length)<br>
     * Comment description
     */
	public StringField description = new StringField();
	/**
     * issue_user_id field: int<br>
     * User Id of the user who issued the comment
     */
	public IntegerField issue_user_id = new IntegerField();
	/**
     * issue_user_first_name field: varchar(length)<br>
     * User first name who issued the comment
     */
	public StringField issue_user_first_name = new StringField();
	/**
     * issue_user_last_name field: varchar(length)<br>
     * User last name who issued the comment
     */
	public StringField issue_user_last_name = new StringField();
	/**
     * issue_company_abbv_name field: varchar(length)<br>
     * Abbreviated company name of the user who issued the comment
     */
	public StringField issue_company_abbv_name = new StringField();
	/**
     * issue_company_name field: varchar(length)<br>
     * Company name of the user who issued the comment
     */
	public StringField issue_company_name = new StringField();
	/**
     * issue_date field: time<br>
     * Issue date of the comment
     */
	public TimeField issue_date = new TimeField();
	/**
     * task_id field: int<br>
     * ID of the task linked to that comment
     */
	public IntegerField task_id = new IntegerField();


	
	/**
     * Default Constructor builds the bean
     */
	public Comment() {
		// Field initialisers run after super() returns and before this line, so every field object
		// exists when initAllFields is called.
		super();		
		initAllFields();
	} 

	
	/** 
     * return the audit type used by this object
     * @return the audit type used by this object
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
	@Override
	public String getAuditType(){
		// The audit type is fixed to "01" for every comment.
		return "01";
	}


	/** 
     * Retrieve the comment_id
     * @return the comment_id
     */
	public IntegerField getComment_id() {
		return comment_id;
	}

	/** 
     * Overload of {@inheritDoc}
     * @return the name of the database table used to store instances of comment
     */
	@Override
	public String getDatabaseTableName() {
		// Comments are read from and written to GTP_COMMENT.
		return "GTP_COMMENT";
	}
	
	/** 
     * Retrieve the description
     * @return the description
     */
	public StringField getDescription() {
		return description;
	}

	/** 
     * Retrieve the issue_company_abbv_name
     * @return the issue_company_abbv_name
     */
	public StringField getIssue_company_abbv_name() {
		return issue_company_abbv_name;
	}

	/** 
     * Retrieve the issue_company_name
     * @return the issue_company_name
     */
	public StringField getIssue_company_name() {
		return issue_company_name;
	}

	/** 
     * Retrieve the issue_date
     * @return the issue_date
     */
	public TimeField getIssue_date() {
		return issue_date;
	}
	
	/** 
     * Retrieve the issue_user_first_name 
     * @return the issue_user_first_name 
     */
	public StringField getIssue_user_first_name() {
		return issue_user_first_name;
	}
	
	/** 
     * Retrieve the issue_user_id 
     * @return the issue_user_id 
     */
	public IntegerField getIssue_user_id() {
		return issue_user_id;
	}
	
	/** 
     * Retrieve the issue_user_last_name 
     * @return the issue_user_last_name 
     */
	public StringField getIssue_user_last_name() {
		return issue_user_last_name;
	}
	
	/** 
     * Overload of {@inheritDoc}
     * @return the only key of comment
     */
	@Override
	public final List getKeys() {
		// comment_id is the only key, named as its field. A new list is built on each call, so
		// changing it affects no other caller.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("comment_id");
		return arrayOfKeys;
	}

	/** 
     * Retrieve the task_id 
     * @return the task_id 
     */
	public IntegerField getTask_id() {
		return task_id;
	}

	/** 
     * Initializes comment from data base.<br/>
     * Overload of {@inheritDoc}
     * @param keys the keys used to retrieve comment
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     * @throws GTPException 
     */
	@Override
	public final void initialize(Map keys) throws GTPException {

		// Keys are turned into a reference set, then the fields are loaded from the database. The
		// method is final, so subclasses cannot change how a comment is loaded.
		BulkReferencesSet referenceSet = getReferences(keys);
		retrieveFromDB(referenceSet);
	}


	/** 
     * return true if and only if the id, description, issue date, issue user id and issue company abbreviated name are Null
     * @return true if and only if these fields are Null
     */
	@Override
	public boolean isEmpty() {
			// task_id, the issuer's first and last names and company name are ignored. A comment
			// with only those set still counts as empty.
			if(comment_id.isNull()
				&& description.isNull()
				&& issue_date.isNull() 
				&& issue_user_id.isNull()	
				&& issue_company_abbv_name.isNull()) {
				return true;
			}
			return false;
	}
	
	/** 
     * returns {@code true} if and only if comment contains an id, a description and an issue date
     * @return {@code true} if and only if comment contains an id, a description and an issue date
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
	@Override
	public boolean isValid(){
		// The issuer's user and company are not required. A comment with only issue_user_id set is
		// neither empty nor valid.
		return ( !comment_id.isNull() && !description.isNull() && !issue_date.isNull()); 
	}

	
	/** 
     * Set the comment_id to the given field object's arg.
     * @param comment_id set to the given field object's arg
     */
	public void setComment_id(IntegerField comment_id) {
		// Each setter replaces the field object itself, not its value. A field obtained earlier
		// from a getter no longer belongs to this comment. Passing null makes isEmpty and isValid
		// throw NullPointerException.
		this.comment_id = comment_id;
	}

	/** 
     * Set the description to the given field object's arg.
     * @param description set to the given field object's arg
     */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/** 
     * Set the issue_company_abbv_name to the given field object's arg.
     * @param issue_company_abbv_name set to the given field object's arg
     */
	public void setIssue_company_abbv_name(StringField issue_company_abbv_name) {
		this.issue_company_abbv_name = issue_company_abbv_name;
	}

	/** 
     * Set the issue_company_name to the given field object's arg.
     * @param issue_company_name set to the given field object's arg
     */
	public void setIssue_company_name(StringField issue_company_name) {
		this.issue_company_name = issue_company_name;
	}

	/** 
     * Set the issue_date to the given field object's arg.
     * @param issue_date set to the given field object's arg
     */
	public void setIssue_date(TimeField issue_date) {
		this.issue_date = issue_date;
	}

	/** 
     * Set the issue_user_first_name to the given field object's arg.
     * @param issue_user_first_name set to the given field object's arg
     */
	public void setIssue_user_first_name(StringField issue_user_first_name) {
		this.issue_user_first_name = issue_user_first_name;
	}

	/** 
     * Set the issue_user_id to the given field object's arg.
     * @param issue_user_id set to the given field object's arg
     */
	public void setIssue_user_id(IntegerField issue_user_id) {
		this.issue_user_id = issue_user_id;
	}

	/** 
     * Set the issue_user_last_name to the given field object's arg.
     * @param issue_user_last_name set to the given field object's arg
     */
	public void setIssue_user_last_name(StringField issue_user_last_name) {
		this.issue_user_last_name = issue_user_last_name;
	}

	/** 
     * Set the task_id to the given field object's arg.
     * @param task_id set to the given field object's arg
     */
	public void setTask_id(IntegerField task_id) {
		this.task_id = task_id;
	}

	
	/** 
     * Exports the BO to XML using as root the tag {@code todo_comment}
     * {@inheritDoc}
     * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
     */
	@Override
	public String toExportedXML(){
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<todo_comment xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
		xmlString.append(" xsi:noNamespaceSchemaLocation=\"http://www.schemas.example/gtp/interfaces/xsd/comment.xsd\">");
		xmlString.append(super.toExportedXML());
		xmlString.append("</todo_comment>");
		return xmlString.toString();		
	}
}
