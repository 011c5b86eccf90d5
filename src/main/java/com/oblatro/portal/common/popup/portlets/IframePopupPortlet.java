/*
 * Builds the HTML for an entitlement popup that shows a cash-management page inside an iframe.
 * openDisplayEntitlementPopup reads the entitlement code, description and company abbreviation
 * from the request. It gets a session token from processSecureToken and fills a MessageFormat URL
 * template whose parts depend on whether the user is a customer. It then wraps the code and
 * description in a small XML document and runs it through the XSLTService with the popup
 * stylesheet, passing the finished URL as a stylesheet parameter. processSecureToken reuses the
 * token stored in the session attribute SSOTOKEN or generates a new one, and links that token to
 * the session id in the application cache.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class extends GTPPopupPortlet to display the entitlement popup using an iframe
 */

public class IframePopupPortlet extends GTPPopupPortlet
{

   private static final Logger LOG = LoggerFactory.getLogger(IframePopupPortlet.class);

   /**
    * Request parameter names read by openDisplayEntitlementPopup; the values arrive raw and are
    * encoded separately for the URL and for the XML.
    */
   public static final String ENTITLEMENT_CODE = "entitlementCode";
   public static final String ENTITLEMENT_DESCRIPTION = "entitlementDescription";
   public static final String COMPANY_ABBVNAME = "companyabbvname";

   /**
    * Returns the transformed popup markup, or the GTPException error element if building or
    * transforming fails. Missing parameters are allowed: a missing code or description drops its
    * XML element and becomes an empty stylesheet parameter.
    */
   public ElementContainer openDisplayEntitlementPopup(final RunData data)
   {
      final String entitlementCode = data.getParameters().getString(ENTITLEMENT_CODE);
      final String entitlementDescription = data.getParameters().getString(ENTITLEMENT_DESCRIPTION);
      final String companyabbvname = data.getParameters().getString(COMPANY_ABBVNAME);

      final GTPUser user = (GTPUser) data.getUser();
      final HttpSession session = data.getRequest().getSession();
      // The token is needed before the URL is built because it is the first MessageFormat
      // argument.
      final String securedToken = processSecureToken(session, user);

      final HttpServletRequest request = data.getRequest();
      // getCookies returns null when the request carries no cookies, hence the check; if several
      // cookies are named JSESSIONID, the last one's value is stored.
      final Cookie[] cookies = request.getCookies();
      if (cookies != null)
      {
         for (final Cookie cookie : cookies)
         {
            if ((cookie.getName() != null) && cookie.getName().equals("JSESSIONID"))
            {
               if (LOG.isDebugEnabled())
               {
                  LOG.debug("Jsession Id passed during redirection to FCM ...");
               }
               data.getRequest().getSession().setAttribute("JSESSIONID", cookie.getValue());
            }
         }
      }

      final String language = JetspeedResources.getString(user.getLanguage());
      StringBuilder iframeUrl = new StringBuilder();
      // Customers get the customer base URL plus the roles page; all other users get the bank base
      // URL, the bank roles page and the auto-redirect path, appended in that order.
      if (GTPSecurity.isCustomer(user))
      {
         iframeUrl = iframeUrl.append(DefaultResourceProvider.CASH_MANAGEMENT_URL);
         iframeUrl = iframeUrl.append(DefaultResourceProvider.CASHMANAGEMENT_VERIFY_ROLES_HOMEPAGE);
      }
      else
      {
         iframeUrl = iframeUrl.append(DefaultResourceProvider.CASH_MANAGEMENT_BANK_URL);
         iframeUrl = iframeUrl.append(DefaultResourceProvider.CASHMANAGEMENT_BANK_VERIFY_ROLES_HOMEPAGE);
         iframeUrl = iframeUrl.append(DefaultResourceProvider.CASHMANAGEMENT_AUTO_REDIRECT);
      }

      StringBuilder tokenAppendedUrl = new StringBuilder();
      String url = "";

      tokenAppendedUrl = tokenAppendedUrl.append(iframeUrl);
      tokenAppendedUrl.append("?").append(DefaultResourceProvider.CASH_MANAGEMENT_REQUEST_PARAMTERS);

      if (GTPSecurity.isCustomer(user))
      {
         tokenAppendedUrl.append("&").append(DefaultResourceProvider.CASHMANAGEMENT_VERIFY_ROLES_REQUEST_PARAM);
      }
      else
      {
         tokenAppendedUrl.append("&").append(DefaultResourceProvider.CASHMANAGEMENT_BANK_VERIFY_ROLES_REQUEST_PARAM);
      }
      // Arguments 0 to 3 are the token, the mapped language, the URL-encoded entitlement code and
      // the URL-encoded company abbreviation, substituted wherever the template fragments use
      // those indexes; a null argument is rendered as the text null. Example: a code "A&B" becomes
      // "A%26B", so it cannot split the query string.
      url = MessageFormat.format(tokenAppendedUrl.toString(), securedToken, language, encodeQueryValue(entitlementCode),
         encodeQueryValue(companyabbvname));

      LOG.info("Exiting  navigateToFcm");

      final StringBuilder sb = new StringBuilder();

      try
      {
         // Values are XML-escaped, so a code "a<b" becomes "a&lt;b" and the document stays well
         // formed; with no parameters the input is just "<entitlement></entitlement>".
         sb.append("<entitlement>");
         if (entitlementCode != null)
         {
            sb.append("<entitlement_code>");
            sb.append(StringEscapeUtils.escapeXml(entitlementCode));
            sb.append("</entitlement_code>");
         }
         if (entitlementDescription != null)
         {
            sb.append("<entitlement_description>");
            sb.append(StringEscapeUtils.escapeXml(entitlementDescription));
            sb.append("</entitlement_description>");
         }
         sb.append("</entitlement>");
         // stylesheet parameters
         final Hashtable dic = new Hashtable();
         // Hashtable rejects null values, so absent parameters are replaced by empty strings;
         // these values are passed unescaped.
         dic.put("entitlementCode", entitlementCode != null ? entitlementCode : "");
         dic.put("entitlementDescription", entitlementDescription != null ? entitlementDescription : "");
         dic.put("url", url);

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_DISPLAY_IFRAME_POPUP_URL;

         // The stylesheet alias is resolved through PortalResources, and the output is wrapped in
         // a ClearElement so it is emitted as is, without further escaping.
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
            .transform(new StreamSource(new StringReader(sb.toString())), PortalResources.getResource(stylesheet), dic);
         return (new ElementContainer(new ClearElement(content)));
      }
      catch (final Exception e)
      {
         // failed transforming the entitlement popup
         final String xmlResult = sb.toString();
         // The XML built so far is logged and put into the exception message, which shows the
         // input that failed.
         IframePopupPortlet.LOG.error(new StringBuilder("Build Form Error -").append(xmlResult).toString(), e);
         final GTPException gtpException =
            new GTPException(data, new StringBuilder("Build Form Error -").append(xmlResult).toString(), e);
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Null passes through unchanged; otherwise the value is form-encoded in UTF-8 (a space becomes
    * "+"). Every JVM supports UTF-8, so the catch branch is not expected to run.
    */
   private static String encodeQueryValue(final String value)
   {
      if (value == null)
      {
         return null;
      }
      try
      {
         return URLEncoder.encode(value, "UTF-8");
      }
      catch (final UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Synchronized on the portlet instance. If SSOTOKEN is already in the session, its string form
    * is reused; otherwise a token is generated and stored. If generation fails, the error is
    * logged and the method continues with a null token, which is what the caller receives.
    */
   public synchronized String processSecureToken(final HttpSession session, final GTPUser user)
   {
      final String sessionId = session.getId();
      String securedToken = null;
      final CachedObject newCachedObject = new CachedObject(sessionId);
      final ApplicationCache applicationCache = ApplicationCache.getInstance();

      if (session.getAttribute("SSOTOKEN") != null)
      {
         securedToken = session.getAttribute("SSOTOKEN").toString();
      }
      else
      {
         try
         {
            securedToken = SecuredTokenUtils.generateSecurityToken(user);
            session.removeAttribute("SSOTOKEN");
            session.setAttribute("SSOTOKEN", securedToken);
         }
         catch (final GTPException e)
         {
            IframePopupPortlet.LOG.error(new StringBuilder("Error while generation of Session token. ").append(e)
               .toString(), e);
         }
      }
      // Removing before updating replaces any earlier entry, so each call links the token to a
      // fresh CachedObject holding the current session id.
      applicationCache.removeFromCache(securedToken);
      applicationCache.updateCacheData(securedToken, newCachedObject);
      return securedToken;
   }

}
