/*
 * Login mode handler that, when the SSO switch is on, builds the user from a name and a company
 * abbreviation and then runs the core and product-specific post-authentication steps on that user.
 * Each value comes first from the request parameters and then, if blank, from a request header.
 * With the switch off, handleMyMode defers to the inherited normal-mode login. amINext tags the
 * user with this mode's name. buildMyScreen HTML-encodes the query string and a language-change
 * URL into the screen dictionary before returning the login stylesheet.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login handler that trusts the user name and company passed in the request
 * parameters or headers when SSO is enabled, and falls back to the normal mode otherwise.
 */
public class DummySSOModeHandler extends NormalModeHandler implements ILoginHandler {

  /**
   * Logging
   */
  private static final Logger LOG = LoggerFactory.getLogger(DummySSOModeHandler.class);

  /**
   * Default Constructor.
   */
  public DummySSOModeHandler() {
    super();
  }

  /**
   * Always returns true, so this handler accepts every user it is asked about. It first stores the
   * mode name under the temp key "mode" on the user.
   */
  @Override
  public boolean amINext(RunData data, GTPUser user) throws GTPException {
    // Remember on the user the mode used to log in
    user.setTemp("mode", myModeName());
    
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.services.ILoginHandler#buildMyScreen(org.apache
   * .turbine.util.RunData, java.lang.StringBuilder, java.util.HashMap)
   */
  @Override
  public URL buildMyScreen(final RunData data, final StringBuilder xmlResult, final HashMap dic) 
  throws GTPException {
    URL stylesheet = null;

    try{
      // The query string is encoded only when the request carries no action and the dictionary
      // holds a value. When an action is present, the stored value is left as it is.
      if(StringUtils.isEmpty(data.getAction()) && null != dic.get("queryString")) {
        dic.put("queryString",
          SecurityUtils.encodeHTML(dic.get("queryString").toString()));
      }
      
      populateDataForMyScreen(data, xmlResult, dic);
      
      stylesheet = myScreen();
      
      return stylesheet;
    }
    catch(final IOException e){
      // A failure to load the stylesheet in myScreen lands here and is wrapped as a GTPException
      // with no request data attached.
      throw new GTPException((RunData) null, "error while building the screen", e, false);
    }
  }
  
  @Override
  protected void populateDataForMyScreen(final RunData data, 
                                         final StringBuilder xmlResult, 
                                         final HashMap dic){

    // The language-change link points back at the login screen class. It is HTML-encoded before it
    // goes into the dictionary used to render the screen.
    final String languageChangeUrl = new RelativeURI(data, LoginUtils.LOGIN_SCREEN_CLASS).toString();
    
    dic.put("languageChangeUrl", SecurityUtils.encodeHTML(languageChangeUrl)); 
  }

  @Override
  public GTPUser handleMyMode(RunData data) throws GTPException {
	  // When SSO is disabled, the whole method is the inherited normal-mode login.
	  if(!DefaultResourceProvider.SSO_ENABLED)
	  {
		  return super.handleMyMode(data);
	  }
    String username = LoginUtils.getUserNameFromDataParameters(data);
     
    // Parameters take priority over headers. The "username" header is read only when the parameter
    // is null, empty or whitespace, and the company follows the same rule with the "companyid"
    // header.
    if(StringUtils.isBlank(username)) {
      username = data.getRequest().getHeader("username");
    }
    GTPCompany company = null;
    String companyAbbvName = LoginUtils.getCompanyNameFromDataParameters(data);
    if(StringUtils.isBlank(companyAbbvName)) {
      companyAbbvName = data.getRequest().getHeader("companyid");
    }
    company = GTPSecurity.getCompany(companyAbbvName);
    GTPUser user = null;
    try {
      // Now, retrieve the user GTPUser instance
      user = GTPSecurity.getUser(username, company);
      // Now, perform post 1FA process (successful authentication)
      performPost1FACore(user, data); 
      // and perform post 1FA process of specific product if any
      performPost1FACustom(user, data);
    } catch (Exception e) {
        // Failures are logged. If the user had been found, the error is rethrown. If getUser
        // itself failed, the user is still null, the exception is not rethrown and the method
        // returns null.
        LOG.error(e.getMessage());
        if(null != user) {
          throw new GTPException(data, "error during post-authentication processing", e, false);
        }
    }
   
    return user;
  }  
  
  /**
   * This is the value that amINext records under the "mode" temp key.
   */
  @Override
  public String myModeName(){
    // the mode!
    return "credentials";
  }
  
  /**
   * The login stylesheet is looked up through its URL alias in the portal resources.
   */
  @Override
  public URL myScreen()
  throws IOException{
	// the screen!
    return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_URL); 
  }
  
  @Override
  public void populatePreRequisitsForMyMode(final RunData data)
  throws GTPException{
    // Only delegates, so the prerequisites are the same as the inherited mode's.
    super.populatePreRequisitsForMyMode(data);
  }

}
