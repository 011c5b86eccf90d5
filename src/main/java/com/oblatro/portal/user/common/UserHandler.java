/*
 * UserHandler receives the SAX events produced when an XSLT stylesheet transforms a user XML
 * document, and copies each element's text into a GTPUser, into password holders, into flags or
 * into a security question/answer map. processNewUser and processUser set the target user,
 * register this handler as the transform's SAXResult and run the transform with the session user's
 * company type as a parameter. They then replace any language code not in the available list with
 * the default. startElement, characters and endElement share the element buffer and isElement
 * flag. After a process call, callers read the flags and passwords, and setQA must come after a
 * process method because it writes into the user that method set.
 */
package com.oblatro.portal.user.common;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This is a handler for managing user
 */
public class UserHandler implements ContentHandler {
	
    /**
     * Target of every field-setting branch in endElement; it is null until processNewUser or
     * processUser assigns it.
     */
    private GTPUser user;
    /**
     * Only ever set to true, never back to false, so once a document says Y it stays true for this
     * instance.
     */
    private boolean changePassword;
    protected String loginId;
    protected StringBuilder oldPassword;
    protected StringBuilder confirmPassword;
    protected StringBuilder element;
    protected StringBuilder password; 
    protected boolean changeQA;
    /**
     * True only between a startElement and the next endElement, so only text inside an element is
     * buffered.
     */
    boolean isElement;
    
    /**
     * Keyed by the numeric suffix of question_N/answer_N; each inner map normally holds one entry
     * of question text to answer text.
     */
    private final HashMap<String, HashMap<String,String>> qamap = new HashMap<String,HashMap<String,String>>();

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters( final char [] ch,
                            final int start,
                            final int len )
                                           throws SAXException
    {
        // A parser may split one element's text across several calls, so the pieces are appended
        // rather than replaced.
        if ( this.isElement ) {
            this.element.append( new String( ch, start, len ) );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement( final String uri,
                            final String localName,
                            final String rawName )
                                                  throws SAXException
    {
        // Cleared first so that text after this closing tag, such as whitespace before the next
        // element, is not appended to the buffer.
        this.isElement = false;
        if ( "change_password".equals( rawName ) ) {
            if ( "Y".equals( this.element.toString() ) ) {
                this.changePassword = true;
            }
        }
        else if ( "password_value".equals( rawName ) ) {
            // The buffer text is copied into a builder of its own, which getPassword later turns
            // back into a String.
            password = new StringBuilder(this.element.toString());
        }
        else if ( "password_confirm".equals( rawName ) ) {
            confirmPassword = new StringBuilder(this.element.toString());
        }
        else if ( "old_password_value".equals( rawName ) ) {
            oldPassword = new StringBuilder(this.element.toString());
        }
        else if ( "first_name".equals( rawName ) ) {
            this.user.setFirstName( this.element.toString() );
        }
        else if ( "last_name".equals( rawName ) ) {
            this.user.setLastName( this.element.toString() );
        }
        else if ( "language".equals( rawName ) ) {
            this.user.setLanguage( this.element.toString() );
        }
        else if ( "correspondence_language".equals( rawName ) ) {
        	this.user.setCorrespondenceLanguage(this.element.toString());
        }
        else if ( "time_zone".equals( rawName ) ) {
            this.user.setTime_zone( this.element.toString() );
        }
        else if ( "landing_product".equals( rawName ) ) {
            // The landing product is stored as a permission entry, not as a dedicated user field.
            this.user.setPerm( "landing_product", this.element.toString() );
        }
        else if ( "login_id".equals( rawName ) ) {

            // Kept in the handler rather than on the user; processNewUser later copies it into the
            // user's name.
            this.loginId = this.element.toString();
        }
        else if ( "address_line_1".equals( rawName ) ) {
            this.user.setAddress_line_1( this.element.toString() );
        }
        else if ( "address_line_2".equals( rawName ) ) {
            this.user.setAddress_line_2( this.element.toString() );
        }
        else if ( "dom".equals( rawName ) ) {
            this.user.setDom( this.element.toString() );
        }
        else if ( "base_cur_code".equals( rawName ) ) {
            this.user.setCur_code( this.element.toString() );
        }
        else if ( "phone".equals( rawName ) ) {
            this.user.setPhone( this.element.toString() );
        }
        else if ( "fax".equals( rawName ) ) {
            this.user.setFax( this.element.toString() );
        }
        else if ( "email".equals( rawName ) ) {
            this.user.setEmail( this.element.toString() );
        }
        else if ( "actv_flag".equals( rawName ) ) {
            this.user.setActvFlag( this.element.toString() );
        }
        else if ( "reauth_mode".equals( rawName ) ) {
            this.user.setReauthMode( this.element.toString() );
        }
        else if ( "rmGroup".equals( rawName ) ) {
            this.user.setRmGroup( this.element.toString() );
        }
        else if ( "change_qa".equals( rawName ) ) {
            if ( "Y".equals( this.element.toString() ) ) {
                this.changeQA = true;
            }
        }
        else if ( rawName.toLowerCase().contains("question_") || rawName.toLowerCase().contains("answer_") ) {
        	
        	if(rawName.toLowerCase().contains("question_")){
        		// "question_" is 9 characters long, so question_2 yields the key "2".
        		final String keyAsQNum = rawName.substring(9);
        		HashMap<String,String> qamapQAInner = qamap.get(keyAsQNum);
        		if(qamapQAInner == null){
        			qamapQAInner = new HashMap<String,String>();
        			// The question arrived first, so it is stored with an empty answer until
        			// answer_N fills it in.
        			qamapQAInner.put(this.element.toString(), "");
        		}else{
        			// An earlier answer_N stored the answer under the number key as a placeholder;
        			// it is moved under the real question text. For example, answer_2 "blue"
        			// followed by question_2 "Colour?" turns {"2":"blue"} into {"Colour?":"blue"}.
        			String answer = qamapQAInner.get(keyAsQNum);
        			qamapQAInner.remove(keyAsQNum);
        			qamapQAInner.put(this.element.toString(), answer);
        		}
        		qamap.put(keyAsQNum, qamapQAInner);
        	
        	}else if(rawName.toLowerCase().contains("answer_")){
        		// "answer_" is 7 characters long, so answer_2 yields the key "2".
        		final String keyAsQNum = rawName.substring(7);
        		HashMap<String,String> qamapQAInner = qamap.get(keyAsQNum);
        		if(qamapQAInner != null){
        			Set<String> keySet = qamapQAInner.keySet();
        			String key = null;
        			// The question is already known, so its entry is given this answer; every key
        			// in the inner map receives the same text.
        			for (final String key2 : keySet) {
						key = key2;
						qamapQAInner.put(key, this.element.toString());
					}
        		}else{
        			qamapQAInner = new HashMap<String,String>();
        			// The answer arrived before its question, so the number key stands in for the
        			// question text until question_N replaces it.
        			qamapQAInner.put(keyAsQNum, this.element.toString());
        		}
        		qamap.put(keyAsQNum, qamapQAInner);
			}
        	
        }
        else {
            // Any element name not matched above becomes a permission keyed by its lower-cased
            // name, so new elements in the stylesheet output land here unless a branch is added
            // for them.
            this.user.setPerm( rawName.toLowerCase(), this.element.toString() );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     */
    @Override
    public void endPrefixMapping( final String prefix ) throws SAXException {

    }

    /**
     * @return the changePassword flag
     */
    public boolean getChangePasswordFlag() {
        // Reflects only change_password elements seen by this instance; it is false until a Y
        // value appears.
        return this.changePassword;
    }

    /**
     * Returns the confirmPassword.
     * 
     * @return String
     */
    public String getConfirmPassword() {
        // Null until a password_confirm element is handled or setConfirmPassword is called.
        if (this.confirmPassword == null) {
            return null;
        }
        return this.confirmPassword.toString();
    }

    /**
     * Returns the oldPassword.
     * 
     * @return String
     */
    public String getOldPassword() {
        // Null until an old_password_value element is handled or setOldPassword is called.
        if (this.oldPassword == null) {
            return null;
        }
        return this.oldPassword.toString();
    }

    /**
     * Returns the password.
     * 
     * @return String
     */
    public String getPassword() {
        // Null until a password_value element is handled or setPassword is called.
        if (this.password == null) {
            return null;
        }
        return this.password.toString();
    }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
    */
    @Override
    public void ignorableWhitespace( final char [] ch,
                                     final int start,
                                     final int length )
                                                       throws SAXException
    {
        // not implemented
    }

	/**
	 * @return the changeQA
	 */
	public boolean isChangeQA() {
		// Set true only by a change_qa element with value Y, and never reset.
		return changeQA;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
    @Override
    public void processingInstruction( final String target,
                                       final String data )
                                                          throws SAXException
    {

    }

    /**
     * Processes new user.
     * @param xmlDocument string (user data)
     * @param newUser a new created user
     * @param data {@link RunData}
     * @throws GTPException exception
     */
    public void processNewUser( final String xmlDocument,
                                final GTPUser newUser,
                                final RunData data )
                                                    throws GTPException
    {
        // Assigned before the transform because endElement writes straight into this user while
        // the transform runs.
        this.user = newUser;
        try {
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_USER_SAVE_URL;
            // The company type comes from the logged-in user in RunData, not from the user being
            // created, and is passed to the stylesheet as the companyType parameter.
            final String companyType = ((GTPUser) data.getUser()).getCompanyType();
            final SAXResult result = new SAXResult();
            // Routes the transform's output as SAX events into this handler instead of building a
            // document.
            result.setHandler( this );
            final HashMap dic = new HashMap();
            dic.put( "companyType", companyType );

            ((XSLTService) TurbineServices.getInstance().getService( "XSLTService" )).transform( new StreamSource(
                                                                                                                  new StringReader( xmlDocument ) ),
                                                                                                PortalResources.getResource( stylesheet ),
                                                                                                result,
                                                                                                dic );
            // Runs after the transform so that it checks the language value the stylesheet
            // supplied.
            final String userLanguage = newUser.getLanguage();
            final List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
			// Null or empty values are left alone; a non-empty code missing from
			// AVAILABLE_LANGUAGES, such as "xx", is replaced with the default LANGUAGE.
			if (StringUtils.isNotEmpty(userLanguage) && !languages.contains(userLanguage)) {
				newUser.setLanguage(DefaultResourceProvider.LANGUAGE);
			}
			// If the output held no login_id element, loginId keeps its earlier value, which is
			// null on a fresh instance.
			newUser.setName(this.loginId);
        }
        catch ( final Exception e ) {
            // Any failure, including a stylesheet or parse error, is wrapped in a GTPException
            // that carries the RunData.
            final String error = "Process New User";
            throw new GTPException( data, error, e );
        }

    }

    /**
     * Processes the user.
     * @param xmlDocument string (user data)
     * @param updatedUser a user to be updated
     * @param data {@link RunData}
     * @throws GTPException exception
     */
    public void processUser( final String xmlDocument,
                             final GTPUser updatedUser,
                             final RunData data )
                                                 throws GTPException
    {
        // Same precondition as in processNewUser: endElement writes into this user during the
        // transform.
        this.user = updatedUser;
        try {
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_USER_SAVE_URL;
            final String companyType = ((GTPUser) data.getUser()).getCompanyType();
            final SAXResult result = new SAXResult();
            result.setHandler( this );
            final HashMap dic = new HashMap();
            dic.put( "companyType", companyType );

            ((XSLTService) TurbineServices.getInstance().getService( "XSLTService" )).transform( new StreamSource(
                                                                                                                  new StringReader( xmlDocument ) ),
                                                                                                PortalResources.getResource( stylesheet ),
                                                                                                result,
                                                                                                dic );
            // processUser checks both the language and the correspondence language, while
            // processNewUser checks only the language and also sets the name.
            final String userLanguage = updatedUser.getLanguage();
            final List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
            if (StringUtils.isNotEmpty(userLanguage) && !languages.contains(userLanguage)) {
                updatedUser.setLanguage(DefaultResourceProvider.LANGUAGE);
            }
            // Uses the same fallback rule as the language check: empty values stay, and unknown
            // non-empty codes become the default.
            final String userCorrespondenceLanguage = updatedUser.getCorrespondenceLanguage();
            if (StringUtils.isNotEmpty(userCorrespondenceLanguage) && !languages.contains(userCorrespondenceLanguage))
            {
                updatedUser.setCorrespondenceLanguage(DefaultResourceProvider.LANGUAGE);
            }
        }
        catch ( final Exception e ) {
            // Exceptions are wrapped the same way as in processNewUser, with a different message.
            final String error = "Process User";
            throw new GTPException( data, error, e );
        }

    }

    /**
     * Sets the confirmPassword.
     * @param confirmPassword The confirmPassword to set
     */
    public void setConfirmPassword( final StringBuilder confirmPassword ) {
        // The builder is stored by reference, so later changes made through it show up in
        // getConfirmPassword.
        this.confirmPassword = confirmPassword;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    @Override
    public void setDocumentLocator( final Locator locator ) {

    }

    /**
     * Sets the oldPassword.
     * @param oldPassword The oldPassword to set
     */
    public void setOldPassword( final StringBuilder oldPassword ) {
        // Stored by reference; getOldPassword returns the builder's contents at the time it is
        // called.
        this.oldPassword = oldPassword;
    }
    
    /**
     * Sets the password.
     * @param password The password to set
     */
    public void setPassword( final StringBuilder password ) {
        // Stored by reference; getPassword returns the builder's contents at the time it is
        // called.
        this.password = password;
    }

    /**
	 * Adds the user's security QA as a permission. 
	 * 
	 */
	public void setQA() {
		// Stores the qamap object itself rather than a copy, so later endElement calls on this
		// instance still change what the permission holds; qamap is never cleared, so entries from
		// earlier documents stay in it.
		this.user.setPerm("question_answer", qamap);
	}

	/*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     */
    @Override
    public void skippedEntity( final String name )
                                                  throws SAXException
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
        // Gives characters a non-null buffer even before the first element starts.
        this.element = new StringBuilder();
        this.isElement = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public void startElement( final String uri,
                              final String localName,
                              final String rawName,
                              final Attributes atts )
                                                     throws SAXException
    {
        // Each element starts with an empty buffer, so endElement sees only the text of the most
        // recent element.
        this.isElement = true;
        this.element = new StringBuilder();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
     */
    @Override
    public void startPrefixMapping( final String prefix,
                                    final String uri )
                                                      throws SAXException
    {

    }

}
