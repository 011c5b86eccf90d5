package com.oblatro.portal.core.xml.api.jcm;

/**
 * Root of a news content document: the content element with its version and its channel.
 */
@SuppressWarnings("serial")
public class Content implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _version.
     */
    private String _version;

    /**
     * Field _channel.
     */
    private Channel _channel;


      //----------------/
     //- Constructors -/
    //----------------/

    public Content() {
        // Version and channel stay null until the content element and its channel are read.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'channel'.
     * 
     * @return the value of field 'Channel'.
     */
    public Channel getChannel(
    ) {
        return this._channel;
    }

    /**
     * Sets the value of field 'channel'.
     * 
     * @param channel the value of field 'channel'.
     */
    public void setChannel(
            final Channel channel) {
        this._channel = channel;
    }

    /**
     * Sets the value of field 'version'.
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(
            final String version) {
        // The version attribute of the content element is stored as read.
        this._version = version;
    }

}
