package com.oblatro.portal.core.xml.api.jcm;

/**
 * News item of a channel: topic, title, link and description, its database id and display
 * order, the deleted and updated flags of pending changes, and the time it was last written.
 */
@SuppressWarnings("serial")
public class Item implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _id.
     */
    private int _id = -1;

    /**
     * Field _topic.
     */
    private String _topic;

    /**
     * Field _title.
     */
    private String _title;

    /**
     * Field _link.
     */
    private String _link;

    /**
     * Field _description.
     */
    private String _description;

    /**
     * Field _display_order.
     */
    private int _display_order;

    /**
     * Field _deleted.
     */
    private boolean _deleted;

    /**
     * Field _updated.
     */
    private boolean _updated;

    /**
     * Field _lastModified.
     */
    private java.util.Date _lastModified;


      //----------------/
     //- Constructors -/
    //----------------/

    public Item() {
        // The id starts at -1, which marks an item not yet stored in the database. The flags start
        // as false.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'deleted'.
     * 
     * @return the value of field 'Deleted'.
     */
    public boolean getDeleted(
    ) {
        return this._deleted;
    }

    /**
     * Returns the value of field 'description'.
     * 
     * @return the value of field 'Description'.
     */
    public String getDescription(
    ) {
        return this._description;
    }

    /**
     * Returns the value of field 'display_order'.
     * 
     * @return the value of field 'Display_order'.
     */
    public int getDisplay_order(
    ) {
        return this._display_order;
    }

    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'Id'.
     */
    public int getId(
    ) {
        return this._id;
    }

    /**
     * Returns the value of field 'lastModified'.
     * 
     * @return the value of field 'LastModified'.
     */
    public java.util.Date getLastModified(
    ) {
        return this._lastModified;
    }

    /**
     * Returns the value of field 'link'.
     * 
     * @return the value of field 'Link'.
     */
    public String getLink(
    ) {
        return this._link;
    }

    /**
     * Returns the value of field 'title'.
     * 
     * @return the value of field 'Title'.
     */
    public String getTitle(
    ) {
        return this._title;
    }

    /**
     * Returns the value of field 'topic'.
     * 
     * @return the value of field 'Topic'.
     */
    public String getTopic(
    ) {
        return this._topic;
    }

    /**
     * Returns the value of field 'updated'.
     * 
     * @return the value of field 'Updated'.
     */
    public boolean getUpdated(
    ) {
        return this._updated;
    }

    /**
     * Sets the value of field 'deleted'.
     * 
     * @param deleted the value of field 'deleted'.
     */
    public void setDeleted(
            final boolean deleted) {
        this._deleted = deleted;
    }

    /**
     * Sets the value of field 'description'.
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(
            final String description) {
        this._description = description;
    }

    /**
     * Sets the value of field 'display_order'.
     * 
     * @param display_order the value of field 'display_order'.
     */
    public void setDisplay_order(
            final int display_order) {
        this._display_order = display_order;
    }

    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(
            final int id) {
        this._id = id;
    }

    /**
     * Sets the value of field 'lastModified'.
     * 
     * @param lastModified the value of field 'lastModified'.
     */
    public void setLastModified(
            final java.util.Date lastModified) {
        this._lastModified = lastModified;
    }

    /**
     * Sets the value of field 'link'.
     * 
     * @param link the value of field 'link'.
     */
    public void setLink(
            final String link) {
        this._link = link;
    }

    /**
     * Sets the value of field 'title'.
     * 
     * @param title the value of field 'title'.
     */
    public void setTitle(
            final String title) {
        this._title = title;
    }

    /**
     * Sets the value of field 'topic'.
     * 
     * @param topic the value of field 'topic'.
     */
    public void setTopic(
            final String topic) {
        this._topic = topic;
    }

    /**
     * Sets the value of field 'updated'.
     * 
     * @param updated the value of field 'updated'.
     */
    public void setUpdated(
            final boolean updated) {
        this._updated = updated;
    }

}
