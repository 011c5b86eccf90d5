/*
 * Reads the schema location from configuration once, at class load, and renders a user with its
 * temporary password as a standalone exported XML document.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The Class PortalStaticDataXMLUtility.
 * 
 * Utility for XML static data marshalling.
 */

public class PortalStaticDataXMLUtility {

    /**
     * The xsd's location.
     */
	protected static String schemaLocation ;

	/** The Constant SCHEMA_LOCATION_PROPERTY. */
	protected static final String SCHEMA_LOCATION_PROPERTY = "business.object.marshalling.schema.location";

	/** The Constant SCHEMA_LOCATION_DEFAULT. */
	protected static final String SCHEMA_LOCATION_DEFAULT = "http://www.vendor.example/portal/interfaces/xsd";

	static {
		// Falls back to the default location when the property is not set.
		schemaLocation = JetspeedResources.getString(SCHEMA_LOCATION_PROPERTY, SCHEMA_LOCATION_DEFAULT);
		// For example, a configured value ending in "xsd/" becomes "xsd", while a lone "/" is kept
		// because the length must be greater than 1.
		if (schemaLocation!= null && schemaLocation.length() > 1
				&& schemaLocation.charAt(schemaLocation.length() - 1) == '/') {
			// strip the trailing slash only
			schemaLocation = schemaLocation.substring(0, schemaLocation.length() - 1);
		}
	}
	
    /**
     * Returns the user, with its temporary password value, in exported XML format.
     * 
     * @return A XML String.
     */
    public static String toExportedXML(GTPUser user) 
    {    
    	StringBuilder xmlString = new StringBuilder();
    	
        xmlString.append(new StringBuilder().append("<?xml version=\"1.0\" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());
        xmlString.append("<user xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/portal/interfaces/xsd/user.xsd\">");
       
        	 // The temporary value may be a StringField or a plain String; any other type fails
        	 // the String cast with a ClassCastException.
        	 Object temp = user.getTemp("password_value");
        	 String passwordtemp = null;
          if(temp instanceof StringField){
                passwordtemp = ((StringField)temp).getValue();
            } else {
              passwordtemp = (String) temp ;
          }
         
        xmlString.append("<password_value>");
        // A missing value still produces an empty password_value element, and a present one is
        // escaped for XML.
        if (passwordtemp != null) {
            xmlString.append(StringEscapeUtils.escapeXml(passwordtemp));
        }
        xmlString.append("</password_value>");
        // The user's own exported XML follows the password inside the same root element.
        xmlString.append(user.toExportedXML());
        xmlString.append("</user>");
  
        return xmlString.toString();
    }

}
