package com.oblatro.portal.core.xml.api.jcm;

/**
 * Image of a topic entry: title, link, image url and its size in pixels.
 */
@SuppressWarnings("serial")
public class Image implements java.io.Serializable {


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
     * Field _url.
     */
    private String _url;

    /**
     * Field _height.
     */
    private int _height = -1;

    /**
     * Field _width.
     */
    private int _width = -1;


      //----------------/
     //- Constructors -/
    //----------------/

    public Image() {
        // Height and width start at -1, meaning not given; readers leave them out of the output.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'height'.
     * 
     * @return the value of field 'Height'.
     */
    public int getHeight(
    ) {
        return this._height;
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
     * Returns the value of field 'url'.
     * 
     * @return the value of field 'Url'.
     */
    public String getUrl(
    ) {
        return this._url;
    }

    /**
     * Returns the value of field 'width'.
     * 
     * @return the value of field 'Width'.
     */
    public int getWidth(
    ) {
        return this._width;
    }

    /**
     * Sets the value of field 'height'.
     * 
     * @param height the value of field 'height'.
     */
    public void setHeight(
            final int height) {
        this._height = height;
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
     * Sets the value of field 'url'.
     * 
     * @param url the value of field 'url'.
     */
    public void setUrl(
            final String url) {
        this._url = url;
    }

    /**
     * Sets the value of field 'width'.
     * 
     * @param width the value of field 'width'.
     */
    public void setWidth(
            final int width) {
        this._width = width;
    }

}
