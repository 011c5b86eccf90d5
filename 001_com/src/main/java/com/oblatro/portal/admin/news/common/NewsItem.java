/*
 * Represents one row of GTP_NEWS_ITEM as a BulkObject whose public field objects hold the column
 * values, with item_id as the single key. Loading goes through the inherited retrieveFromDB:
 * initialize turns a key map into references first, while retreiveNewsItemFromItemId builds the
 * reference from an IdField directly. isEmpty and isValid both look only at item_id and title,
 * which lets an item be neither empty nor valid.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsItem extends BulkObject {

	/**
	 * The only column named in getKeys, so it must hold a value before any key-based lookup.
	 */
	public IdField item_id = new IdField();
	/**
	 * Declared as TransactionIdField, but getTitle exposes it as a StringField while setTitle only
	 * accepts a TransactionIdField; link below follows the same pattern.
	 */
	public TransactionIdField title = new TransactionIdField();
	public IdField topic_id = new IdField();
	public TransactionIdField link = new TransactionIdField();
	/**
	 * The only field here whose constructor is given a name, the string "description".
	 */
	public XMLTextField description = new XMLTextField("description");
	public DateField last_modified = new DateField();
	public DateField start_display_date  = new DateField();
	public DateField end_display_date = new DateField();


	@Override
	public String getAuditType() {
		return "08";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_NEWS_ITEM";
	}

	public XMLTextField getDescription() {
		return description;
	}

	public DateField getEnd_display_date() {
		return end_display_date;
	}

	public IdField getItem_id() {
		return item_id;
	}

	@Override
	public List<String> getKeys() {

		// A new list is built on every call, so a caller that changes the returned list does not
		// affect later calls.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("item_id");

		return arrayOfKeys;
	}

	public DateField getLast_modified() {
		return last_modified;
	}

	public StringField getLink() {
		return link;
	}

	public DateField getStart_display_date() {
		return start_display_date;
	}

	public StringField getTitle() {
		return title;
	}


	public IdField getTopic_id() {
		return topic_id;
	}

	@Override
	public final void initialize(Map keys) throws GTPException {
		
		// Marked final, so subclasses cannot change how the key map is turned into references
		// before the load.
		this.retrieveFromDB(this.getReferences(keys));
	}

	@Override
	public boolean isEmpty() {
		// Empty only when both values are null; an item with just a title, or just an id, does not
		// count as empty.
		if (item_id.isNull() && title.isNull())
			return true;
		else
			return false;
	}

	@Override
	public boolean isValid() {
		boolean result;
		
		// Both values must be set: an item with id 5 and a null title is neither empty nor valid.
		result = !(item_id.isNull()) && !(title.isNull());
		
		return result;
	}

	
	public void retreiveNewsItemFromItemId(IdField item_id) throws GTPException{
		// The argument shadows the field of the same name; its value is turned into a string with
		// toString, so a null value throws NullPointerException before any query.
		this.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("item_id",item_id.getValue().toString())));
	}

	
	/**
	 * Each setter replaces the whole field object rather than its value, so a field obtained
	 * earlier from a getter keeps pointing at the old object.
	 */
	public void setDescription(XMLTextField description) {
		this.description = description;
	}

	public void setEnd_display_date(DateField end_display_date) {
		this.end_display_date = end_display_date;
	}

	public void setItem_id(IdField item_id) {
		this.item_id = item_id;
	}

	public void setLast_modified(DateField last_modified) {
		this.last_modified = last_modified;
	}

	public void setLink(TransactionIdField link) {
		this.link = link;
	}

	public void setStart_display_date(DateField start_display_date) {
		this.start_display_date = start_display_date;
	}

	public void setTitle(TransactionIdField title) {
		this.title = title;
	}

	public void setTopic_id(IdField topic_id) {
		this.topic_id = topic_id;
	}
	
}
