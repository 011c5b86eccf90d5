/*
 * Maps one row of GTP_NEWS_CHANNEL onto a BulkObject keyed by channel_id, holding a name, a
 * description, a company id and two code fields built with different code-list arguments. The
 * constructor runs the inherited initAllFields, and rows are loaded through retrieveFromDB, either
 * from a key map or from a single integer id.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsChannel extends BulkObject {

    public IdField channel_id = new IdField();

    public StringField channel_name = new StringField();

    public StringField description = new StringField();

    public CodeField channel_type = new CodeField("N109");

    public IdField company_id = new IdField();

    public CodeField news_destination = new CodeField("N010");

    public NewsChannel() {
        // Called at construction, so every new channel has its fields initialised before any
        // setter or load.
        initAllFields();
    }

    /**
     * The channel name serves as the audit item id.
     */
    public String getAuditItem_Id1() {
        return (getChannel_name().getValue());
    }

    public String getAuditType() {
        return "08";
    }

    public IdField getChannel_id() {
        return channel_id;
    }

    public StringField getChannel_name() {
        return channel_name;
    }

    /**
     * The accessor pair getNewsdest and setNewsdest works on the news_destination field despite
     * the different name.
     */
    public CodeField getNewsdest() {
        return news_destination;
    }

    public CodeField getChannel_type() {
        return channel_type;
    }

    public IdField getCompany_id() {
        return company_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        return "GTP_NEWS_CHANNEL";
    }

    public StringField getDescription() {
        return description;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    @Override
    public List getKeys() {
    	// Declares channel_id as the sole key column.
    	final List arrayOfKeys = new ArrayList();
    	arrayOfKeys.add("channel_id");
		return arrayOfKeys;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    @Override
	protected void initialize(final Map keys) throws GTPException {
        retrieveFromDB(getReferences(keys));
    }

    public boolean isEmpty() {

        // isEmpty is the exact negation of isValid: a channel counts as valid as soon as either
        // its id or its name is set.
        if (channel_id.isNull() && channel_name.isNull()) {
            return true;
        }
        return false;
    }

    public boolean isValid() {

        return !channel_id.isNull() || !channel_name.isNull();
    }

    public void retreiveChannelFromId(int channelId) throws GTPException {
        // The int id is turned into its decimal string, for example 42 becomes "42", because
        // BulkReference takes string values.
        retrieveFromDB(new BulkReferencesSet().add(new BulkReference(
                "channel_id", Integer.toString(channelId))));
    }

    public void setChannel_id(IdField channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(StringField channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_type(CodeField channel_type) {
        this.channel_type = channel_type;
    }

    public void setCompany_id(IdField company_id) {
        this.company_id = company_id;
    }

    public void setDescription(StringField description) {
        this.description = description;
    }

    public void setNewsdest(CodeField newsdest) {
        this.news_destination = newsdest;
    }

}
