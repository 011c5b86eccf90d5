/*
 * Checks a REST request's security token against the decrypted transaction XML, and in stateless
 * REST mode merges the session's salt list into an application-wide cache keyed by user and
 * company. validateToken decrypts the run data, puts the request token into the XML, builds an FT
 * product file from it and passes that to SecurityUtils for the check.
 * storeSaltListinApplicationCache reads the session's "SALT_LIST" and writes the result to the
 * "saltList" cache region.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.UserSaltList;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.UserData;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.stereotype.Component;

@Component
public class RestAPITokenService {
	
	/**
	 * A decryption failure is wrapped in GTPException; rejecting a bad token is left to
	 * SecurityUtils.checkSecurityToken.
	 */
	public void validateToken(GTPRunData data) throws CompanyNotFoundException, GTPException, TurbineSecurityException{
		// The token is HTML-unescaped and then XML-escaped so it fits inside the XML text; for
		// example "a&amp;b" becomes "a&b" and then "a&amp;b" again, and "a<b" becomes "a&lt;b".
		String token  = StringEscapeUtils.escapeXml(StringEscapeUtils.unescapeHtml(data.getParameters().get("token")));
    	String xmlString;
		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			throw new GTPException(de);
		}
		// Replace the token in the decrypted XML with the one from the request
		StringBuilder  buffer = new StringBuilder(xmlString);
		// Keeps the text up to and including "<token>" (its start plus 7 characters), adds the
		// request token, then appends from "</token>" on, so "<x><token>old</token></x>" with
		// token "new" gives "<x><token>new</token></x>"; the XML must contain "</token>", or
		// substring gets -1 and throws.
		xmlString = new StringBuilder((buffer).substring(0, buffer.indexOf("<token>")+7)).append(token).append(buffer.substring(buffer.indexOf("</token>"))).toString();
    	ProductFile theFile = ProductFactory.newTransactionProductFile(
    			"FT",
    			xmlString,
    			data.getGtpUser().getLanguage(),
    			null);
    	TreeSet treeSet = new TreeSet();
    	treeSet.add("ref_id");
    	treeSet.add("tnx_id");
    	treeSet.add("company_id");
    	
		SecurityUtils.checkSecurityToken(theFile, data);
	}
	
	/**
	 * Does nothing when stateful REST is enabled. The cache key joins the user name and company
	 * abbreviation with an underscore, such as "user1_BANK1"; a null user name becomes "null".
	 */
	public void storeSaltListinApplicationCache(UserData baseRequest, GTPRunData data) throws CompanyNotFoundException, GTPException {
		// Adding SaltList to cache if stateless Implementation
        if (!GTPSecurity.isRestAPIStatefulEnabled()) {
        	
        	
        	String userName = baseRequest.getUsername();
			String company = GTPSecurity.getCompany(data.getGtpUser().getCompany_abbv_name())
					.getAbbv_name();
			String cacheKey = new StringBuilder(String.valueOf(userName)).append("_")
					.append(company).toString();
			UserSaltList userSaltListFromCache = FAOApplicationCacheUtils
					.getSaltList(cacheKey);

			if (userSaltListFromCache != null) {
				// Salts are compared by content. Each session salt that is not already in the
				// cached list is added to it. The cache is then
				// rewritten either way. The session must hold "SALT_LIST".
				UserSaltList saltListFromSession = (UserSaltList) data
						.getSession().getAttribute(
								"SALT_LIST");
				// Each session salt is compared by content with every cached salt and added only
				// if none matches; for a cache of {A,B} and a session of {B,C}, the cache becomes
				// {A,B,C}.
				Iterator iterSession = saltListFromSession.iterator();
				while (iterSession.hasNext()) {
					byte[] saltSession = (byte[]) iterSession.next();
					boolean saltFound = false;
					Iterator iter = userSaltListFromCache.iterator();
					while (iter.hasNext()) {
						byte[] saltCache = (byte[]) iter.next();
						if (Arrays.equals(saltCache, saltSession)) {
							saltFound = true;
							break;
						}
					}
					if (!saltFound) {
						userSaltListFromCache
								.addSaltToList(saltSession);
					}
				}
				CachedObject cachedObject = new CachedObject(
						userSaltListFromCache);
				ApplicationCache applicationCache = ApplicationCache
						.getInstance();
				applicationCache.updateCacheData("saltList", cacheKey,
						cachedObject);
			} else {
				// With no cached entry, the session's own list object is what gets cached.
				UserSaltList saltListFromSession = (UserSaltList) data
						.getSession().getAttribute("SALT_LIST");
				CachedObject cachedObject = new CachedObject(
						saltListFromSession);
				ApplicationCache applicationCache = ApplicationCache
						.getInstance();
				applicationCache.updateCacheData("saltList", cacheKey,
						cachedObject);
			}
		}       

        
	}
	
	
}
