/*
 * Handles a login request by checking the username, password and company. It rejects inactive
 * accounts and expired passwords, and it can change the password during login. It then binds the
 * user to the request and ends any other HTTP session held by the same user, so only the current
 * session stays registered. A wrong password raises the stored attempt counter and can lock the
 * account, while a successful login resets that counter. Helper methods pass user-facing text back
 * through the shared message field, which doPerform resets at its start and shows in its failure
 * branch.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.PasswordMismatchException;

public class GTPUniqueSessionLoginUser extends Action {

  /**
   * Localized text for the failure branch, set by doPerform and the helper methods; null means the
   * generic login-failed text is shown.
   */
  private String message = null;
  
  /**
   * Configured language codes, read once when the action is created; filterLanguage accepts only
   * these.
   */
  private final String[] languages = Turbine.getConfiguration().getStringArray("languages");
  /**
   * Synchronized on the instance, so calls on one action object do not interleave their use of the
   * shared message field.
   */
  public synchronized void doPerform(RunData data) throws Exception {

    Profiler profiler = Profiler.inst();
    profiler.start( this.getClass(), "GTPLoginUser" );

    // Only perform if this is the login action
    if (!JetspeedResources.getString("action.login").equals(data.getAction()))
    {
      return;
    }

    // Only perform login if the user isn't already logged in
    if (data.getUserFromSession() != null)
    {
      return;
    }
    
    //clear any previous messages
    data.setMessage("");
    // Reset so a message left by an earlier request on this instance does not appear for this one.
    message = null;

    // Missing parameters default to empty strings rather than null.
    String username = data.getParameters().getString("username", "");
    String password =  data.getParameters().getString("password", "");
    String companyname = data.getParameters().getString("company", "");

    String mode = data.getParameters().getString("mode", "");

    GTPUser user = null;
    GTPCompany company = null;

    // Do the login
    try
    {
      // Resolved before authentication so the failure branch can still tag the anonymous user with
      // this company.
      company = GTPSecurity.getCompany(companyname);

      try
      {
    	user = GTPSecurity.getAuthenticatedUser(username, password, company);
        //check the language to see if user is still entitled to use that language
    	setLanguage(data,user);
        // Any flag other than "A" counts as inactive. The locked message is set before throwing,
        // so the generic catch below keeps it when it wraps the exception again.
        if (!"A".equals(user.getActvFlag()))
        {
          message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_USER_LOGIN_LOCKED");//"Your account has been locked!";
          throw new GTPException( " User " + user.getName() + "/" + user.getCompany() + " is not active.");
        }
        
        // Reached only after a successful login of an active user, so a correct password clears
        // earlier failed attempts.
        resetLoginAttempts(data, user);
        
        profiler.start( this.getClass(), "GTPLoginUser, retrieve user's entities" );
        user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),username));
        profiler.stop( this.getClass(), "GTPLoginUser, retrieve user's entities" );
        profiler.print( this.getClass(), "GTPLoginUser, retrieve user's entities" , "retrieve "+user.getEntities().size()+" entities ");
        profiler.release( this.getClass(), "GTPLoginUser, retrieve user's entities");
        
      }
      catch (PasswordMismatchException pme)
      {
        // Only a wrong password counts as a failed attempt; increaseLoginAttempts sets the
        // attempts-left or locked message that the outer catch displays.
        increaseLoginAttempts(data,company);
        throw new GTPException(pme);
      }
      catch (Exception exp)
      {
        throw new GTPException(exp);
      }

      // The expiry check is skipped while a password change is being submitted, so an expired
      // password can still be replaced.
      if (!"change_password".equals(mode))
      {

        Timestamp expiryDate = user.getPasswordExpiryDate();
        if(expiryDate == null){
			// A user with no expiry date gets one now. Because validity is a long, the
			// day-to-millisecond product is computed in long: for example, 90 days adds 90 ×
			// 86,400,000 = 7,776,000,000 ms, which is too large for an int.
			long validity = DefaultResourceProvider.PASSWORD_VALIDITY;
			// calculate the expiry date and set it to the user
			expiryDate = new Timestamp(System.currentTimeMillis() + validity * 24 * 60 * 60 * 1000);			
			user.setPasswordExpiryDate(expiryDate);
		} else if (expiryDate.before(new Timestamp(System.currentTimeMillis()))){
			// password expired
	        message = Localization.getGTPString( DefaultResourceProvider.LANGUAGE,
	            "ACTION_USER_PASSWORD_EXPIRED"); 
	          // Adds mode=change_password to this request's parameters before the login fails.
	          data.getParameters().add( "mode", "change_password");
	        throw new GTPException( "The password for user " + user.getName() + " has expired.");			
		}
          
      }

      if ("change_password".equals(mode))
      {
        // Throws a GTPException, with message set for the known failure cases, if the new password
        // is rejected.
        handleChangePassword(data, user);
      }

      // Reached only when every check has passed; data.save() then stores the user in the session.
      data.setUser(user);  

      user.setHasLoggedIn(Boolean.TRUE);
      user.updateLastLogin();
      data.save();  
      // A session is ended only if its turbine.user attribute has this user's id and it is not the
      // current session. Earlier sessions of the same user are deregistered and invalidated, while
      // the current login survives.
      boolean hasUserSessionBeenFound = false;
      // Clean up any existing user session(s)
      Collection activeSessions = TurbineSession.getActiveSessions();
      if(!activeSessions.isEmpty()) {
    	  Iterator iterator = activeSessions.iterator();
	      while(iterator.hasNext()) {
	    	  HttpSession session = (HttpSession)iterator.next();
	    	  User attachedUser = (User)session.getAttribute("turbine.user");
	    	  if(attachedUser != null) {
		    	  if(attachedUser.getId() == user.getId()) {
		    		  if(!session.getId().equals(data.getSession().getId())) {
		    			  // remove the other session dedicated for the same user
		    			  TurbineSession.removeSession(session);
		    			  session.invalidate();
		    			  hasUserSessionBeenFound = true;
		    		  }
		    	  }
	    	  }
	      }
	      if(hasUserSessionBeenFound) {
	    	  // Tells the user, in their own language, that older sessions were ended.
	    	  data.setMessage(Localization.getGTPString(user.getLanguage(), "LOGIN_SESSIONS_REMOVED"));
	      }
      }
      // add the session to TurbineSession
    	if(TurbineSession.getSession(data.getSession().getId()) == null) {
    		// Registers the current session so that a later login by the same user can find and
    		// end it.
    		TurbineSession.addSession(data.getSession());
    	}
    	
      GTPSecurity.resetJurisdictionCache();

      Audit.audit(data,"Y");

      // Clearing the action means the action.login check at the top no longer matches this
      // request.
      data.setAction(null);
      profiler.stop( this.getClass(), "GTPLoginUser" );
      profiler.print( this.getClass(), "GTPLoginUser" , "SSO login customer, user:" + user.getName() );
      profiler.release( this.getClass(), "GTPLoginUser");
    }

    // Login failed
    catch (Exception e)
    {  
      // Falls back to the generic failure text when no step set a more specific message, for
      // example when the company name is unknown.
      if (message == null)
    	message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_NACK");
      
      data.setMessage(message);
      
      // The anonymous user replaces any partly authenticated user. If the company was resolved,
      // its id and abbreviation are kept, and the login screen is shown again.
      GTPUser emptyUser = GTPSecurity.getAnonymousUser();
      
      if (company != null) {
        emptyUser.setCompanyId(company.getIdAsInt());
        emptyUser.setCompany_abbv_name(company.getAbbv_name());
      }
      data.setUser(emptyUser);  
      data.setScreen(Turbine.getConfiguration().getString("screen.login"));

      Audit.audit(data,"N");
      // user is still null here when authentication itself failed.
      Audit.updateContext(data, user,"N");
      Audit.saveContext(data);

      profiler.stop( this.getClass(), "GTPLoginUser" );
      profiler.print( this.getClass(), "GTPLoginUser" , " GTP SSO login customer, exception" );
      profiler.release( this.getClass(), "GTPLoginUser");
    }
  }

  /**
   * Reads the old password from "password", the new one from "password_value" and its repeat from
   * "password_confirm"; a mismatch fails before any database work. The change runs in its own
   * transaction, committed on success and rolled back on failure. An invalid new password and a
   * wrong old password both set the illegal-new-password message, while other errors leave message
   * as it was.
   */
  public void handleChangePassword(RunData data, GTPUser user) throws GTPException {

    String mode = data.getParameters().getString("mode", "");

    if ("change_password".equals(mode)) {
    	
        
      String password = data.getParameters().getString("password", "");
      String newPassword = data.getParameters().getString("password_value", "");
      String confirmPassword = data.getParameters().getString("password_confirm", "");
      
      if (newPassword == null) {
        message = new String(Localization.getGTPString(user.getLanguage(), "FEATURES_MISSING_ELEMENT_PASSWORD"));
        throw new GTPException( "Save new password: missing mandatory password data." );
      }

      if (!newPassword.equals(confirmPassword)) {
        message = new String(Localization.getGTPString(user.getLanguage(), "FEATURES_INVALID_CONFIRM_PASSWORD"));
        throw new GTPException( "Invalid confirm password.");
      }

      try {
        PoolBrokerService.beginTransaction();
        
        GTPSecurity.changePassword(user, password, newPassword);
        PoolBrokerService.commitTransaction();
      }
      catch (PasswordInvalidException pi) {
        try {
          PoolBrokerService.rollbackTransaction();
        }
        catch (Exception ee){
          new GTPException( ee );
        }
        message = Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD");;
        throw new GTPException( "Invalid new password.", pi );
      }
      catch (PasswordMismatchException pm) {
        try {
          PoolBrokerService.rollbackTransaction();
        }
        catch (Exception ee){
          new GTPException( data, ee.toString() );
        }
        message = Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD");;
        throw new GTPException( "Invalid new password.", pm );
      }
      catch (Exception e) {
        try {
          PoolBrokerService.rollbackTransaction();
        }
        catch (Exception ee){
          new GTPException( data, ee.toString() );
        }
        throw new GTPException( "Error changing password in login action.", e );
      }
    }
  }


  /**
   * Loads the stored user for the submitted username and company in a transaction and adds one to
   * its attempt count, where null counts as 0, so the first failure stores 1. An already inactive
   * ("I") user gets the locked text, and reaching MAX_LOGIN_ATTEMPTS sets the flag to "I". For
   * example, with a maximum of 3 and a stored count of 2, the count becomes 3 and the account is
   * locked. Any other count gets the attempts text formatted with the count and the maximum.
   * Errors are rolled back and not passed on.
   */
  public void increaseLoginAttempts(RunData data,GTPCompany company) {
	    
	    String username = data.getParameters().getString("username", "");  
	    try {

	      Integer count;
        PoolBrokerService.beginTransaction();
	      
	     
	      GTPUser tempUser = GTPSecurity.getUser(username, company);
	     
	      count = tempUser.getLoginAttempts();
	      if (count==null) count = new Integer("1");
	          
	      else  count = new Integer(count.intValue() + 1);
	      tempUser.setLoginAttempts(count);
	      if ("I".equals(tempUser.getActvFlag())) {
	        message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_USER_LOGIN_LOCKED");// "Your account has been locked!"  ;
	      } else if (count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0) {
	        tempUser.setActvFlag("I"); 
	        message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_USER_LOGIN_LOCKED");// "Your account has been locked!"  ;
	      } else {
	        Object[] args = { count, DefaultResourceProvider.MAX_LOGIN_ATTEMPTS};
	        message = MessageFormat.format(
	          (Localization.getGTPString( DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_ATTEMPT")), args); 
	      }
	      GTPSecurity.updateUser(tempUser);
	      PoolBrokerService.commitTransaction();
	    }
	    catch (Exception exp) {
	      try {
	        PoolBrokerService.rollbackTransaction();
	      }
	      catch (Exception ee) {
	        new GTPException(ee);
	      }

	      new GTPException(exp);

	    }  

	  }

	  /**
	   * Writes a zero count, in its own transaction, only when the stored count is above zero, so
	   * users with no failed attempts cause no update. Failures are rolled back and do not stop
	   * the login.
	   */
	  public void resetLoginAttempts(RunData data, GTPUser user) {

	    
	    Integer count = user.getLoginAttempts();
	   

	    if (count!=null) {
	      
	    	if (count.compareTo(new Integer("0")) > 0) {
		      user.setLoginAttempts(0);
		      
		      try {
		        PoolBrokerService.beginTransaction();
		        GTPSecurity.updateUser(user);
		        PoolBrokerService.commitTransaction();
		      }
	      catch (Exception exp) {
	        try {
	          PoolBrokerService.rollbackTransaction();
	        }
	        catch (Exception ee) {
	          new GTPException(ee);
	        }
	        new GTPException(exp);
	      }
	    }
	    }
	  }
	  
	 
	  /**
	   * Returns the code unchanged only if it is among the configured languages; null or unlisted
	   * codes become the default language.
	   */
	  private String filterLanguage (String language){
			if(language==null){
				return DefaultResourceProvider.LANGUAGE;
			}
		  	for (int i = 0; i < languages.length; i++) {
			     if (language.equals(languages[i])) {
			        return language;
			     }
			}
			return DefaultResourceProvider.LANGUAGE;
		}
		
		/**
		 * A null or empty language becomes the default before filtering, so the user ends up with
		 * either a configured language or the default.
		 */
		private void setLanguage(RunData data, GTPUser user){
		    String language = user.getLanguage();
		    //check not null
		    if(language == null || language.length()==0)
		    	language = DefaultResourceProvider.LANGUAGE;
		    //check to see it is allowed still to use that language.
		    user.setLanguage(filterLanguage(language));
		}
}
