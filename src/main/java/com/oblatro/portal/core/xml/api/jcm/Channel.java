package com.oblatro.portal.core.xml.api.jcm;

/**
 * Channel of a news content document: title, link and description, the topics and the news
 * items.
 */
@SuppressWarnings("serial")
public class Channel implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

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
     * Field _topics.
     */
    private Topics _topics;

    /**
     * Field _itemList.
     */
    private java.util.Vector _itemList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Channel() {
        super();
        // The item list is created here so addItem and getItem work on a new Channel.
        this._itemList = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addItem(
            final Item vItem)
    throws java.lang.IndexOutOfBoundsException {
        // Items are appended in call order, which keeps document order when parsing.
        this._itemList.addElement(vItem);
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
     * Method getItem.Returns the contents of the collection in an
     * Array.  
     * 
     * @return this collection as an Array
     */
    public Item[] getItem(
    ) {
        // A new array is built each call. The Item objects are shared with this Channel.
        int size = this._itemList.size();
        Item[] array = new Item[size];
        for (int index = 0; index < size; index++) {
            array[index] = (Item) this._itemList.elementAt(index);
        }
        return array;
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
     * Returns the value of field 'topics'.
     * 
     * @return the value of field 'Topics'.
     */
    public Topics getTopics(
    ) {
        return this._topics;
    }

    /**
     * Method removeAllItem.
     */
    public void removeAllItem(
    ) {
        this._itemList.removeAllElements();
    }

    /**
     * Method removeItem.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Item removeItem(
            final int index) {
        // Reading the element before removing it means a bad index throws and leaves the list
        // unchanged.
        java.lang.Object obj = this._itemList.elementAt(index);
        this._itemList.removeElementAt(index);
        return (Item) obj;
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
     * Sets the list that holds the items of this channel. The list is
     * used as given, not copied, so items added through the channel
     * are seen by every other holder of the same list.
     * 
     * @param itemList the list of Item elements.
     */
    public void setItemList(
            final java.util.Vector itemList) {
        this._itemList = itemList;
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
     * Sets the value of field 'topics'.
     * 
     * @param topics the value of field 'topics'.
     */
    public void setTopics(
            final Topics topics) {
        this._topics = topics;
    }

}
