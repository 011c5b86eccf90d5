package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPRuntimeException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.text.MessageFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.actions.sessionvalidator.SessionValidator;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *         This action extends the Base session validator
 */
public class GTPExtendedSessionValidator extends SessionValidator {

   /**
    * Every configured value below is read once, when the class is loaded. A configuration change
    * takes effect only after a restart.
    */
   private static final Logger LOG = LoggerFactory
     .getLogger(GTPExtendedSessionValidator.class);

   private static final String NO = "N";
   private static final String YES = "Y";
   private static final String FIRST_LOGIN = "first_login";
   private static final String MOBILE_RESORCE_ACTION = "MobileResourceAction";
   private static final String SCREEN_LOGIN = "screen.login";
   private static final String UN_AUTHORIZED = "unAuthorized";
   private static final String STATUS = "status";
   private static final String INCOMAPTIBLE_BROWSER = "INCOMAPTIBLE_BROWSER";

   private static final String SESSIONVALIDATOR_ANONYMOUS_USER_CREATION_FAILED_KEY = "SESSIONVALIDATOR_ANONYMOUS_USER_CREATION_FAILED";

   private static final String SESSIONVALIDATOR_TECHNICAL_ERROR_KEY = "SESSIONVALIDATOR_TECHNICAL_ERROR";
   private static final String GTP_SESSION_VALIDATOR_FAILED_TO_CREATE_ANONYMOUS_USER
   = "GTP Session validator - Failed to create anonymous user";
   private static final String GTP_SESSION_VALIDATOR_TECHNICAL_ERROR
   = "GTP Session validator - Failed to generate response";
   private static final String GTP_SESSION_VALIDATOR_SESSION_MAX_INTERVAL
   = "GTP Session validator - session max interval: ";
   private static final String GTP_SESSION_VALIDATOR_SESSION_LAST_ACCESS_TIME
   = "GTP Session validator - session last access time: ";
   private static final String GTP_SESSION_VALIDATOR_SESSION_CREATION_TIME
   = "GTP Session validator - session creation time: ";

   private static final String DASHES = " ----- ";
   private static final String GTP_SESSION_VALIDATOR_SESSION_ID_AND_USER
   = "GTP Session validator - session ID and User: ";

   /**
    * Durations are configured in seconds and shown to users in minutes. The integer division
    * truncates, so 1800 gives 30 and 90 gives 1.
    */
   private static final int SECONDS_PER_MIN = 60;

   private static final String IS_NO_LONGER_ACTIVE = " is no longer active";
   private static final String USER = "User: ";

   private static final String CHECK_USERNAME_AJAX_ACTION = "CheckUserNameAction";
   private static final String X_REQUESTED_WITH_HEADER = "X-Requested-With";
   private static final String XML_HTTP_REQUEST = "XMLHttpRequest";

   private static final String SESSION_TIMEOUT_MSG_KEY = "MSG_SESSION_TIME_OUT";
   
   private static final String ONE_FA_LOGGED_IN_FLAG_KEY = "HAS_ONE_FA_LOGGED_IN";

   private static final String GO_TO_HOME_PAGE_BUTTON_LABEL = "XSL_GO_TO_HOME_PAGE_BUTTON";
   private static final String AJAX_CONTENT_TYPE = "application/json; charset=utf-8";
   private static final String AJAX_ERROR_DIV = "<div style=\"display:none;\">SC_UNAUTHORIZED</div>";

   private static final String AJAX_ERROR_BUTTON
   = "<br><button id=\"sessionMaxDurationOverButton1\" dojoType=\"dijit.form.Button\" "
     + "onclick=\"document.location.href = dojo.byId('loginAction').value;\">";
   
   private static final String AJAX_CUSTOM_ERROR_BUTTON
   = "<br><button id=\"sessionMaxDurationOverButton1\" dojoType=\"dijit.form.Button\" "
     + "onclick=\"document.location.href = dojo.byId('customLoginAction').value;\">";

   private static final String AJAX_ERROR_END_BUTTON
   = "</button>";

   private static final String AJAX_ERROR_DEFAULT_CONTENT_TYPE
   = "UTF-8";

   /**
    * The password reset action is the only action that survives an unauthorised request. See
    * handleUnauthorizedRequest.
    */
   public static final String PASSWORD_RESET_ACTION = Turbine.getConfiguration()
                                                             .getString("action.reset.password");
   private static final String LOGOUT_ACTION = Turbine.getConfiguration()
                                                     .getString("action.logout");

   private static final String LOGIN_SCREEN = Turbine.getConfiguration()
                                                     .getString("screen.login");

   private static final String MOBILE_LOGIN_SCREEN = Turbine.getConfiguration()
                                                            .getString("mobile.screen.login");

   private static final String HOME_SCREEN = Turbine.getConfiguration()
                                                   .getString("screen.homepage");

   private static final String RESET_PASSWORD_SCREEN = Turbine.getConfiguration()
                                                             .getString("screen.reset.password.login");

   /**
    * Compared with the seconds elapsed since the user's last login, not with the session age.
    */
   private static final Long MAX_SESSION_DURATION = Turbine.getConfiguration()
                                                     .getLong("session.max.duration");


   private static final Integer SESSION_TIMEOUT = Turbine.getConfiguration()
                                                         .getInt("session.timeout");


   /** Mobile web parameter name used to signal the mobile web module is not configured */
   protected static final String MOBILE_WEB_CONFIGURED = "mobilewebconfigured";

   protected static final String QUERY_STRING = "queryString";

   protected static final String NEXT_SCREEN = "nextScreen";

   /**
    * Check if the module is enabled and the device has HTML5 capabilities
    * @param data the run data
    * @return true if the module is not configured or the browser is not supported, false otherwise
    */
   private static boolean checkMobileConfiguredAndHTML5Compatibility( final RunData data )
   {
      // A true result tells the caller to stop at once. The mobile login screen has already been
      // chosen and a flag parameter set for it.
      boolean invalid = false;
      if( !DefaultResourceProvider.MOBILE_WEB_ENABLED )
      {
         invalid = true;
         data.getParameters().setString( MOBILE_WEB_CONFIGURED, NO );
         data.setScreen( MOBILE_LOGIN_SCREEN );
      }
      else if( !TargetDeviceUtils.getBrowserDetectionService().isSupportedBrowser( data.getUserAgent() ) )
      {
         invalid = true;
         data.getParameters().setString( INCOMAPTIBLE_BROWSER, YES );
         LOG.debug( new StringBuilder( "this is not a supported browser" ).append( data.getUserAgent() ).toString() );
         data.setScreen( MOBILE_LOGIN_SCREEN );
      }
      return invalid;
   }

   /**
    * Check if the user has permission for mobial channel
    * @param data the current rendering context
    * @return
    *        true  : user has permission
    *        false : user not authorized for mobile channel
    * @throws DataBackendException
    * @throws UnknownEntityException
    */
   private static boolean hasMobilePermssions( final RunData data )
      throws DataBackendException,
      UnknownEntityException
   {
      boolean accessAllowed = true;
      // The ACL cached in the session is preferred. It is built from the RunData user only when
      // the session holds none.
      GTPAccessControlList acl =
         (GTPAccessControlList)data.getSession().getAttribute( "turbine.AccessControlList.user" );

      if( acl == null )
      {
         acl = GTPSecurity.getACL( (GTPUser) data.getUser() );
      }

      // Both refusals set the status temp, choose the login screen and then invalidate the
      // session. The first-login temp tells the screen which refusal happened.
      if( !acl.hasPermission( "sy_mobile_web_access" ) )
      {
         /* User has no permission to access the mobile channel */
         data.getTemplateInfo().setTemp( STATUS, UN_AUTHORIZED );
         data.getTemplateInfo().setTemp( FIRST_LOGIN, NO );
         data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );
         data.getSession().invalidate();

         accessAllowed = false;
      }
      else if( LoginUtils.checkUserFirstLoggedIn( data.getUser() )
               && !acl.hasPermission( "sy_mobile_first_login", "global" ) )
      {
         /* User needs to login first from desktop to get his certification */
         data.getTemplateInfo().setTemp( STATUS, UN_AUTHORIZED );
         data.getTemplateInfo().setTemp( FIRST_LOGIN, YES );
         data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );
         data.getSession().invalidate();

         accessAllowed = false;
      }

      return accessAllowed;
   }

   /**
    * Constructor
    */
   public GTPExtendedSessionValidator()
   {
      super();
   }

   /**
    * Return if the session validation action wants
    * to force the creation a new session. If this
    * returns true, the current session will be
    * invalidated and a new session will be created
    * automatically.
    *
    * @param data Turbine information.
    * @return Whether we need to replace the session.
    */
   public boolean requiresNewSession(final RunData data)
   {
      // This validator never asks Turbine to replace the session. Expiry is handled in doPerform.
      return false;
   }

   /**
    * Check the current session and if the session
    * was invalidated then a redirection is made using
    * using the template.
    *
    * @param data Turbine information.
    * @throws Exception A generic exception.
    */
   public void doPerform (final RunData data) throws Exception
   {

      // Request and session state is loaded before any check below reads parameters or the user.
      data.populate();
      // Checks if the portal can switch to desktop mode
      if( YES.equalsIgnoreCase( data.getParameters().get( "desktopMode" ) )
               && isUserLoggedIn( data ))
      {
        data.getRequest().getSession().setAttribute("desktopMode", YES );
      }

      // On a mobile device, a missing module or unsupported browser ends validation with the
      // mobile login screen already set.
      if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile()
          && checkMobileConfiguredAndHTML5Compatibility( data ) )
      {
         // mobile web module not configured or device not compliant, stop
         return;
      }

      // The branch order matters. An expired logged-in session is logged out before anything else.
      // A request with no user is handled next. A user who has not finished login comes before one
      // with a fully active session.
      if (isSessionTimedOut(data)) {

         invalidateSession(data);

      } else if (!isUserPresentInRunData(data)) { // user accessed login action or an anonymous user

         // Covers the login action itself and anonymous requests.
         handleAccessBeforeLogin(data);

      } else if(checkLoggedInFlag(data)) { // user in 2FA login

         // check mobile channel permissions
         if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile()
         && !hasMobilePermssions( data ))
         {
            return;
         }
         handleAccessBeforeLogin(data);

      } else if(isUserLoggedIn(data)) { // user session is active

         // check mobile channel permissions
         if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile()
         && !hasMobilePermssions( data ))
         {
            return;
         }


        handleActiveSession(data);

         // isPortalDownForSession signals downtime by throwing. Any exception from this block, not
         // only downtime, sends the request to the handler's down-mode setup.
         try{

            // handle globaldown record for non 108 session
            if(data.getParameters().get("featureid") != null){
               // featureid is consulted before selparm. A value of p108, in any case, skips the
               // downtime check. When neither parameter is present the check always runs.
               if (data.getParameters().get("featureid").equalsIgnoreCase("p108")){
                  // p108 requests skip the downtime check
               } else {
                  // if the part of the portal being access is down this code
                  // will through an exception call the handling feature
                  // this getParam will only be used if the page is being accessed
                  // via the link from the menu
                  LoginUtils.getDowntimeService().isPortalDownForSession(data);
               }
            // Pop the exception to call the down handling code for
            // the cascaded part of the menu
            } else if(data.getParameters().get("selparm") != null)
            {
               if (data.getParameters().get("selparm").equalsIgnoreCase("p108")){
                  // p108 requests skip the downtime check
               } else {
                  // if the part of the portal being access is down this code
                  // will through an exception call the handling feature
                  // this selparm will only be used if the page is being accessed
                  // via the cascaded menu.
                  LoginUtils.getDowntimeService().isPortalDownForSession(data);
               }
            } else {
               LoginUtils.getDowntimeService().isPortalDownForSession(data);
            }
         } catch (Exception e) {
            LoginUtils.getLoginHandler("credentials").populatePreRequisitsForMyMode(data);
         }

      }
   }


   private boolean has1FALoggedIn(final GTPUser user)
   {
     // A missing flag counts as not logged in.
     Boolean has_1FA_loggedIn =  false;
     if( (has_1FA_loggedIn = (Boolean)user.getTemp(ONE_FA_LOGGED_IN_FLAG_KEY)) != null
              && has_1FA_loggedIn.booleanValue() == true ){
       return  true;
     } else {
       return  false;
     }

   }

   /**
    * Is the user requesting for password reset.
    *
    * @param data Turbine information.
    * @return true or false
    */
   private boolean isReqForSecuredAction(final RunData data)
   {
      // A null action never matches.
      final boolean isPasswordResetAction = PASSWORD_RESET_ACTION.equals(data.getAction());

      return isPasswordResetAction;

   }

   /**
    * Is there a user in RunData.
    *
    * @param data Turbine information.
    * @return true or false
    */
   private boolean isUserPresentInRunData(final RunData data)
   {
      final boolean isUserPresentInRunData = data.getUser() != null;

      return isUserPresentInRunData;
   }

   /**
    * Nullify RunData's action.
    *
    * @param data Turbine information.
    */
   private void nullifyAction (final RunData data) {
      data.setAction(null);
   }

   /**
    * Set anonymous user to RunData.
    *
    * @param data Turbine information.
    */
   private void setAnonymousUser (final RunData data) {
      try {
         data.setUser(GTPSecurity.getAnonymousUser());
      } catch (UnknownEntityException e) {
         final StringBuilder msg
         = new StringBuilder(GTP_SESSION_VALIDATOR_FAILED_TO_CREATE_ANONYMOUS_USER);
         LOG.error(msg.toString());

         final String errorMsg
         = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                     SESSIONVALIDATOR_ANONYMOUS_USER_CREATION_FAILED_KEY);
         throw new GTPRuntimeException(errorMsg);
      }
   }

   /**
    * Is the user not yet fully logged in.
    *
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean checkLoggedInFlag (final RunData data) {
      // Assumes a user is present. doPerform calls this only after isUserPresentInRunData has
      // returned true.
      return !data.getUser().hasLoggedIn();
   }

   /**
    * Handle unanthorized Access.
    *
    * @param data Turbine information.
    */
   protected void handleAccessBeforeLogin (final RunData data) {

      // The mobile resource action passes through untouched. A username check only gets an
      // anonymous user, and its session is kept.
      if (!isUserNameCheckRequest(data) && !MOBILE_RESORCE_ACTION.equals( data.getAction() ) ) {

         handleInactiveSession(data);

      } else if (isUserNameCheckRequest(data)) {

         handleUserNameCheckRequest(data);
      }
   }

   /**
    * Handle active session of user.
    *
    * @param data Turbine information.
    * @throws UnknownEntityException
    */
   protected void handleActiveSession (final RunData data) throws UnknownEntityException {

      // An inactive user's session is invalidated and the login screen is set. The screen checks
      // below are then skipped.
      if (isUserInactive(data)) {

         handleInactiveUserLogin(data);
         return;
      }
      if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile() )
      {
         // On mobile, a request with no screen lands on the mobile login screen instead of the
         // home page.
         if( StringUtils.isEmpty( data.getScreen() ) )
         {
            data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );
         }
      }
      else if(shouldUserBeFwddToHomePage(data)) {

         handleAuthorizedRequest(data);
      }
   }

   /**
    * Forward the user to home screen.
    *
    * @param data Turbine information.
    */
   protected void handleAuthorizedRequest(final RunData data)
   {
      // The debug output identifies the session by ID and user name before the request is
      // forwarded home.
      StringBuilder msg = new StringBuilder(GTP_SESSION_VALIDATOR_SESSION_ID_AND_USER);
      msg.append(data.getSession().getId()).append(DASHES);
      msg.append(data.getUser().getName());

      LOG.debug(msg.toString());

      msg.setLength(0);
      msg.append(GTP_SESSION_VALIDATOR_SESSION_CREATION_TIME).append(
         new Date(data.getSession().getCreationTime()));
      LOG.debug(msg.toString());

      msg.setLength(0);
      msg.append(GTP_SESSION_VALIDATOR_SESSION_LAST_ACCESS_TIME).append(
         new Date(data.getSession().getLastAccessedTime()));
      LOG.debug(msg.toString());

      msg.setLength(0);
      msg.append(GTP_SESSION_VALIDATOR_SESSION_MAX_INTERVAL).append(
         data.getSession().getMaxInactiveInterval());
      LOG.debug(msg.toString());

      data.setScreen(HOME_SCREEN);
   }

   /**
    * Handle Inactive session or user.
    *
    * @param data Turbine information.
    */
   protected void handleInactiveSession (final RunData data) {
      if (isAjaxRequest(data)) {
         handleUnAuthorizedAjaxRequest(data);
      } else {
         handleUnauthorizedRequest(data);
      }
   }

   /**
    * Handle Inactive login of user.
    *
    * @param data Turbine information.
    * @throws UnknownEntityException
    */
   protected void handleInactiveUserLogin (final RunData data)
   throws UnknownEntityException {
      // The log line reads as "User: name/company is no longer active".
      final StringBuilder msg = new StringBuilder(USER);
      msg.append(((GTPUser)data.getUser()).getName()).append('/');
      msg.append(((GTPUser)data.getUser()).getCompany_abbv_name());
      msg.append(IS_NO_LONGER_ACTIVE);

      LOG.info(msg.toString());

      // The session is dropped first. The anonymous user set next then belongs to this request
      // only.
      data.getSession().invalidate();

      setAnonymousUser(data);

      data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );

      // Format arguments: {0} is the idle timeout in minutes and {1} is the maximum session
      // duration in minutes. For example, 900 and 3600 seconds give 15 and 60.
      final Object[] args = {
                             Integer.valueOf(SESSION_TIMEOUT / SECONDS_PER_MIN),
                             Long.valueOf(MAX_SESSION_DURATION / SECONDS_PER_MIN) };

      final String timeoutMsg = MessageFormat.format(Localization.getGTPString(
                                                     DefaultResourceProvider.LANGUAGE, SESSION_TIMEOUT_MSG_KEY),
                                                     args);

      data.setMessage(timeoutMsg);
   }

   /**
    * Handle ajax request for unauthorized access.
    *
    * @param data Turbine information.
    */
   protected void handleUnAuthorizedAjaxRequest (final RunData data)
   {
      // Nulling the action stops it from running for a request that is answered here with 401.
      nullifyAction(data);
      data.getResponse().setStatus(HttpServletResponse.SC_UNAUTHORIZED);
      data.getResponse().setContentType(AJAX_CONTENT_TYPE);

      final Object[] args = { Integer.valueOf(SESSION_TIMEOUT / SECONDS_PER_MIN),
                              Long.valueOf(MAX_SESSION_DURATION / SECONDS_PER_MIN) };

      final StringBuilder msgBuilder = new StringBuilder();
      msgBuilder.append(MessageFormat.format(Localization.getGTPString(
                                                   DefaultResourceProvider.LANGUAGE, SESSION_TIMEOUT_MSG_KEY),
                                             args));

      // Only normal, non-mobile devices get the hidden SC_UNAUTHORIZED marker and the button that
      // leaves the page.
      if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isNormal() )
      {

         msgBuilder.append(AJAX_ERROR_DIV);
         // When a logout URL is configured, the button reads its target from the customLoginAction
         // element instead of loginAction.
         if( JetspeedResources.getString("action.logout.url") != null)
         {
           msgBuilder.append(AJAX_CUSTOM_ERROR_BUTTON);
         } else {
           msgBuilder.append(AJAX_ERROR_BUTTON);
         }
         msgBuilder.append(Localization.getGTPString(
                         DefaultResourceProvider.LANGUAGE, GO_TO_HOME_PAGE_BUTTON_LABEL));
         msgBuilder.append(AJAX_ERROR_END_BUTTON);
      }

      String requestEncoding
      = data.getRequest().getCharacterEncoding();

      // The body is encoded in the request's charset, or in UTF-8 when the request declares none.
      requestEncoding
      = (requestEncoding != null) ? requestEncoding : AJAX_ERROR_DEFAULT_CONTENT_TYPE;
      try
      {
         // If the write fails, the error is logged and rethrown as a localized
         // GTPRuntimeException. The direct-response declaration is then never reached.
         data.getResponse().getOutputStream()
         .write(msgBuilder.toString().getBytes(requestEncoding));
      }
      catch (final Exception e)
      {
         final StringBuilder msg = new StringBuilder(GTP_SESSION_VALIDATOR_TECHNICAL_ERROR);
         LOG.error(msg.toString());

         final String errorMsg
         = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                     SESSIONVALIDATOR_TECHNICAL_ERROR_KEY);
         throw new GTPRuntimeException(errorMsg);
      }

      // Tells Turbine the response body is already written, so no page is rendered after it.
      data.declareDirectResponse();
   }

   /**
    * Handle unauthorized page access
    * @param data the current rendering context
    */
   protected void handleUnAuthorizedPageRequest(final RunData data)
   {
      // A request for the logout screen is left on that screen and not sent to login.
      if( !isRequestedScreenLogout(data) )
      {
         redirectToLoginPage( data );
      }
   }

   /**
    * handle unauthorized access
    * @param data the current rendering context
    */
   protected void handleUnauthorizedRequest(final RunData data)
   {

      // An anonymous user is set first, so the checks below and later stages always have a user.
      if( data.getUser() == null )
      {
         setAnonymousUser(data);
      }

      if (isReqForSecuredPage(data))
      {
         handleUnAuthorizedPageRequest(data);
      }
      // On mobile, the login screen overrides whatever screen the secured-page check chose.
      if( TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile() )
      {
         data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );
      }

      // The action is dropped unless it is the password reset action, so unauthenticated requests
      // cannot run other actions.
      if(!isReqForSecuredAction(data)) {

         nullifyAction(data);
      }
   }

   /**
    * Handle username check request.
    *
    * @param data Turbine information.
    */
   protected void handleUserNameCheckRequest (final RunData data) {
      setAnonymousUser(data);
   }

   /**
    * Invalidates session and sets the Logout Action.
    *
    * @param data Turbine information.
    */
   protected void invalidateSession (final RunData data) {
      // The logout action still runs for this request even though the session is invalidated right
      // after.
      data.setAction(LOGOUT_ACTION);
      data.getSession().invalidate();
   }

   /**
    * Verify if the user passed the first auth in a 2FA login.
    *
    * @param data Turbine information.
    */
   protected boolean is2FAAuth (final RunData data) {
      return checkLoggedInFlag(data);
   }

   /**
    * Verify if the request is ajax request by looking at x-requested-with.
    *
    * @param data Turbine information.
    */
   protected boolean isAjaxRequest (final RunData data) {

      // The header match ignores case. An absent header means the request is not ajax.
      return XML_HTTP_REQUEST.equalsIgnoreCase
           (data.getRequest().getHeader(X_REQUESTED_WITH_HEADER));

   }

   /**
    * Is the user requesting for a secured site.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean isReqForSecuredPage(final RunData data)
   {
      // Any screen other than login or password reset counts as secured, including no screen at
      // all.
      final boolean isReqOtherThanLoginAndResetPwd
      = !LOGIN_SCREEN.equals(data.getScreen()) && !RESET_PASSWORD_SCREEN.equals(data.getScreen());
      return isReqOtherThanLoginAndResetPwd;
   }

   /**
    * Is the user requesting for logout screen.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean isRequestedScreenLogout(final RunData data)
   {
      final boolean isRequestedScreenLogout
      = Turbine.getConfiguration()
               .getString("screen.logout")
               .equals(data.getScreen());
      return isRequestedScreenLogout;
   }

   /**
    * Calculate if session is timed out.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean isSessionTimedOut(final RunData data)
   {
      boolean sessionTimedOut = false;
      // Applies only to a fully logged-in user when a maximum duration is configured.
      if (MAX_SESSION_DURATION != null && data.getUser() != null
          && data.getUser().hasLoggedIn()) {
         final Long loginTime = Long.valueOf(data.getUser().getLastLogin().getTime());
         final Long presentTime = Long.valueOf(new Date().getTime());
         // The elapsed time is truncated to whole seconds. The comparison is strict, so exactly
         // the maximum is not yet timed out. For example, 1,860,000 ms gives 1860 s, which exceeds
         // a maximum of 1800.
         final Long sessionDuration = (presentTime - loginTime) / 1000;

         if (sessionDuration > MAX_SESSION_DURATION) {
            sessionTimedOut = true;
         }
      }

      return sessionTimedOut;
   }

   /**
    * Is the user currently inactive.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean isUserInactive (final RunData data) {

      // Checks the user stored in the session, not the RunData user.
      final boolean isUserInactive = !GTPSecurityCheck.isUserActive((GTPUser)data.getUserFromSession());

      return isUserInactive;
   }

   /**
    * Is the user currently logged in
    * @param data the current rendering context
    * @return
    *        true  : user is logged in
    *        false : user is not logged in
    */
   protected boolean isUserLoggedIn (final RunData data) {

      // Requires both a user in the session and the RunData user to have completed login.
      return data.getUserFromSession() != null && data.getUser().hasLoggedIn();
   }

   /**
    * Is the request originated for username check.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean isUserNameCheckRequest (final RunData data) {

      // A username check counts only when the session already holds a user.
      final boolean isUserNameCheckRequest = CHECK_USERNAME_AJAX_ACTION.equals(data.getAction())
                                       && data.getUserFromSession() != null;

      return isUserNameCheckRequest;
   }

   /**
    * Redirect user to login page.
    * 
    * @param data Turbine information.
    */
   protected void redirectToLoginPage (final RunData data) {
      final boolean has_1FA_loggedIn = has1FALoggedIn( (GTPUser)data.getUser() );
      // The timeout message is not shown to a user who has already passed the first factor.
      if(data.hasScreen() && !has_1FA_loggedIn){

         final Object[] args = {
                                Integer.valueOf(SESSION_TIMEOUT / SECONDS_PER_MIN),
                                Long.valueOf(MAX_SESSION_DURATION / SECONDS_PER_MIN) };

         final String msg
         = MessageFormat.format(
                                Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                                          SESSION_TIMEOUT_MSG_KEY), args);
         data.setMessage(msg);
      }

      // Records the originally requested screen before it is replaced by the login screen.
      data.getParameters().setString("nextscreen", data.getScreen());
      data.setScreen( TargetDeviceUtils.getTargetDeviceService().getScreen( data, SCREEN_LOGIN ) );
   }

   /**
    * Should the user be forwarded to home page.
    * 
    * @param data Turbine information.
    * @return true or false
    */
   protected boolean shouldUserBeFwddToHomePage(final RunData data)
   {
      // True for the login screen or for an empty or absent screen. These go to the home page.
      if (StringUtils.equals(data.getScreen(), LOGIN_SCREEN) || StringUtils.isEmpty(data.getScreen())
          || !data.hasScreen()) {
         return true;
      }
      return false;
   }

} // class
