/*
 * Maps one row of the GTP_NEWS_ITEM table as a BulkObject, holding each column in a typed field
 * object exposed both as a public field and through getters and setters. item_id is declared as
 * the only key. The two load methods fill the fields from the table, either from a key map or from
 * a single item id. isEmpty and isValid look only at item_id and title.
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

/**
 * News item stored in the GTP_NEWS_ITEM table.
 */
public class NewsItem extends BulkObject {
    
    
    public NewsItem() {
        super();
    }
    
    /**
     * item_id
     */
    public IdField item_id = new IdField();
    
    /**
     * title
     */
    public TransactionIdField title = new TransactionIdField();
    
    /**
     * topic_id
     */
    public IdField topic_id = new IdField();
    
    /**
     * link
     */
    public TransactionIdField link = new TransactionIdField();
    
    /**
     * description
     */
    public XMLTextField description = new XMLTextField("description");
    
    /**
     * last_modified
     */
    public DateField last_modified = new DateField();
    
    /**
     * start_display_date
     */
    public DateField start_display_date = new DateField();    
    
    /**
     * end_display_date
     */
    public DateField end_display_date = new DateField();

    /**
     * Returns the same fixed audit type code for every news item.
     */
    public String getAuditType() {
        return "08";
    }

    public String getDatabaseTableName() {
        return "GTP_NEWS_ITEM";
    }

    /**
     * @return "description" object
     */
    public XMLTextField getDescription() {
        // Getters return the live field objects, so a value set through one changes this item
        // directly.
        return this.description;
    }

    /**
     * @return "end_display_date" object
     */
    public DateField getEnd_display_date() {
        return this.end_display_date;
    }

    /**
     * @return "item_id" object
     */
    public IdField getItem_id() {
        return this.item_id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    @Override
    public List getKeys() {
        // item_id is the only key column, matching the single reference built in
        // retreiveNewsItemFromItemId.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("item_id");
        return arrayOfKeys;
    }

    /**
     * @return "last_modified" object
     */
    public DateField getLast_modified() {
        return this.last_modified;
    }

    /**
     * @return "link" object
     */
    public StringField getLink() {
        // The TransactionIdField is returned as a StringField, which the compiler accepts only
        // because it is a StringField subtype; title follows the same rule.
        return this.link;
    }

    /**
     * @return "start_display_date" object
     */
    public DateField getStart_display_date() {
        return this.start_display_date;
    }

    /**
     * @return "title" object
     */
    public StringField getTitle() {
        return this.title;
    }

    /**
     * @return "topic_id" object
     */
    public IdField getTopic_id() {
        return this.topic_id;
    }

    final public void initialize(Map keys) throws GTPException {
        // Turns the key map into references and loads the matching row; declared final so
        // subclasses cannot change how the keys are applied.
        this.retrieveFromDB(this.getReferences(keys));
    }

    public boolean isEmpty() {
        // True only when both item_id and title are null. An item with just one of them set is
        // neither empty nor valid.
        if(
        this.item_id.isNull() && this.title.isNull()) {
            return true;
        }
        return false;
    }

    public boolean isValid() {
        return !this.item_id.isNull() && !this.title.isNull();
    }
    
    public void retreiveNewsItemFromItemId(IdField itemId) throws GTPException {
        // Loads by a single item_id reference built from the value's string form. A null value
        // inside itemId fails with a NullPointerException before any query runs.
        this.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("item_id", itemId.getValue().toString())));
    }

    /**
     * @param description New "description" object
     */
    public void setDescription(XMLTextField description) {
        // Setters replace the whole field object rather than its value, so a field obtained
        // earlier through a getter no longer belongs to this item.
        this.description = description;
    }

    /**
     * @param end_display_date New "end_display_date" object
     */
    public void setEnd_display_date(DateField end_display_date) {
        this.end_display_date = end_display_date;
    }

    /**
     * @param item_id New "item_id" object
     */
    public void setItem_id(IdField item_id) {
        this.item_id = item_id;
    }

    /**
     * @param last_modified New "last_modified" object
     */
    public void setLast_modified(DateField last_modified) {
        this.last_modified = last_modified;
    }

    /**
     * @param link New "link" object
     */
    public void setLink(TransactionIdField link) {
        this.link = link;
    }

    /**
     * @param start_display_date New "start_display_date" object
     */
    public void setStart_display_date(DateField start_display_date) {
        this.start_display_date = start_display_date;
    }

    /**
     * @param title New "title" object
     */
    public void setTitle(TransactionIdField title) {
        this.title = title;
    }

    /**
     * @param topic_id New "topic_id" object
     */
    public void setTopic_id(IdField topic_id) {
        this.topic_id = topic_id;
    }

}
