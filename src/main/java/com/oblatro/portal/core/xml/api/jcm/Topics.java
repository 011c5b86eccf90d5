package com.oblatro.portal.core.xml.api.jcm;

/**
 * Topics of a news channel: one entry per topic.
 */
@SuppressWarnings("serial")
public class Topics implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _entryList.
     */
    private java.util.Vector _entryList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Topics() {
        super();
        // The entry list is created here so addEntry and enumerateEntry work on new Topics.
        this._entryList = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vEntry
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addEntry(
            final Entry vEntry)
    throws java.lang.IndexOutOfBoundsException {
        // Entries are appended in call order, which keeps document order when parsing.
        this._entryList.addElement(vEntry);
    }

    /**
     * Method enumerateEntry.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration enumerateEntry(
    ) {
        // This is a live view of the entry list, not a copy.
        return this._entryList.elements();
    }

}
