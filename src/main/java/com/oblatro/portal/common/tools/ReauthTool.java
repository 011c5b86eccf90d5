package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Static utility class containing re-authentication routines.
 */
public class ReauthTool {

    /**
     * To get the Reauth Sys Features JS File Imports .
     * @return ElementContainer
     * @throws GTPException
     */
    public static ElementContainer addReAuthJSImports( RunData data ) throws GTPException
    {
        // Delegates to the service, which is looked up again on each call.
        return getAuthenticationInstance().getReAuthSysFeaturesJSImports( data );
    }

    /**
     * The authentication service object
     * @return GTPAuthenticationService
     */
    private static GTPAuthenticationService getAuthenticationInstance()
    {
        // The service is fetched by name on every call and nothing is cached. A service registered
        // under this name with another type fails with ClassCastException.
        return (GTPAuthenticationService) TurbineServices.getInstance().getService("GTPAuthenticationService");
    }

    /**
     * Method which will check whether the Re-Authentication is required or not
     * and will return the parameters, on the basis of which Re-Authentication to be done
     * @return Map the re-authentication parameters
     * @throws GTPException
     */
    public static Map<String, String> getReAuthConfigParams( final TemplateFile theFile, 
                    final String tnxTypeCode) throws GTPException
    {

        return getAuthenticationInstance().getReAuthConfigParams( theFile, tnxTypeCode );
    }

    /**
     * Method which will check whether the Re-Authentication is required or not
     * and will return the parameters, on the basis of which Re-Authentication to be done
     * @return Map the re-authentication parameters
     * @throws GTPException
     */
    public static Map<String, String> getReAuthConfigParams( final TransactionProductFile theFile,
                    final String tnxTypeCode ) throws GTPException
    {

        return getAuthenticationInstance().getReAuthConfigParams( theFile, tnxTypeCode );
    }

    /**
     * To get the Reauth Dialog
     * @return ElementContainer
     * @throws Exception
     */
    public static ElementContainer getReAuthDialog( RunData data ) throws Exception
    {
      //get Language for getting text from dictionary
        final GTPUser user = (GTPUser) data.getUser();
        // The user object must be a GTPUser. Its language is passed on when the encryption keys
        // are added to the dictionary.
        final String language = user.getLanguage();
        
        // This dictionary is handed to the stylesheet. "rundata" and the encryption keys must be
        // in it before the transform runs.
        final HashMap dic = new HashMap();
        dic.put( "rundata", data );
        
        // Populate encryption keys
        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        
        final String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SY_REAUTHENTICATION_DIALOG_LISTSCREEN;
        
        try 
        {
        	// The screen XML is built in full as a String and read back through a StringReader.
        	// The stylesheet is resolved from its alias through PortalResources.
        	final String reauthDiolog = ((XSLTService)TurbineServices.getInstance().getService(
                "XSLTService")).transform(
                    new StreamSource(new StringReader(getAuthenticationInstance().getReauthScreenXML(data))),
                    PortalResources.getResource(stylesheetURL), dic); 
            return new ElementContainer().addElement(reauthDiolog);
        } 
        catch (Exception e) 
        { 
            // The log names the stylesheet alias. The same exception is then rethrown, so callers
            // still see its original type.
            GTPException.log("Error in transformation of " + stylesheetURL, e);
        
            throw e;
        } 
    }

}
