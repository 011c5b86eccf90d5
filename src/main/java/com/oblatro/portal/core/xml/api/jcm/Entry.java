package com.oblatro.portal.core.xml.api.jcm;

/**
 * Topic entry of a news channel: the topic name and the image shown for it.
 */
@SuppressWarnings("serial")
public class Entry implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name.
     */
    private String _name;

    /**
     * Field _image.
     */
    private Image _image;


      //----------------/
     //- Constructors -/
    //----------------/

    public Entry() {
        // Name and image stay null until the entry element and its image are read.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'image'.
     * 
     * @return the value of field 'Image'.
     */
    public Image getImage(
    ) {
        return this._image;
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'Name'.
     */
    public String getName(
    ) {
        return this._name;
    }

    /**
     * Sets the value of field 'image'.
     * 
     * @param image the value of field 'image'.
     */
    public void setImage(
            final Image image) {
        this._image = image;
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final String name) {
        this._name = name;
    }

}
