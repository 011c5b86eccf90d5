package com.oblatro.portal.services.rundata;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.DefaultTurbineRunData;
import org.apache.turbine.util.security.AccessControlList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default Implementation of GTPRunData
 * 
 */
public class DefaultGTPRunData
    extends DefaultTurbineRunData
    implements GTPRunData, Serializable
{
	private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(DefaultGTPRunData.class);
    
    public GTPAccessControlList companyAcl = null;
    public GTPAccessControlList userAcl = null;
    public UserAccountSet userAccounts = null;
    
    /**
     * Always null; access lists are read through getCompanyAcl and getUserAcl.
     */
    public AccessControlList getACL()
    {
        return null;
    }

    public GTPAccessControlList getCompanyAcl()
    {
        return companyAcl;
    }

    /* 
     * @see com.oblatro.portal.services.rundata.GTPRunData#getGtpUser()
     */
    public GTPUser getGtpUser()
    {
        // Throws ClassCastException if the session user is not a GTPUser.
        return (GTPUser)getUser();
    }
    
    /**
     * Cache control for all portal HTTP response.
     * 
     * Unless an Expires header is already set or the property
     * http.response.expire is false, the response is marked as not
     * cacheable (Pragma: no-cache, Expires: -1).
     * 
     * Every property under http.response.header is added as an extra
     * response header, named after the rest of the property key.
     * 
     * @see DefaultTurbineRunData#getOut()
     */
    @Override
    public PrintWriter getOut() throws IOException {
        // Headers are set before the writer is handed out, because they no longer reach the client
        // once the response is committed.
        if (!getResponse().containsHeader("Expires") && 
            Turbine.getConfiguration().getBoolean("http.response.expire", true)){
            // Disable caching
            getResponse().setHeader("Pragma", "no-cache");
            getResponse().setHeader("Expires", "-1");
        }
        //add extra response header specified in the properties:
        final String HTTP_RESPONSE_HEADER = "http.response.header";
        Iterator<String> ite = Turbine.getConfiguration().getKeys(HTTP_RESPONSE_HEADER);
        while(ite.hasNext()){
            String key = ite.next();
            // The prefix and its dot are removed, so "http.response.header.X-Frame-Options" gives
            // the header "X-Frame-Options".
            String name = key.substring(HTTP_RESPONSE_HEADER.length() + 1);
            String value = Turbine.getConfiguration().getString(key);
            getResponse().setHeader(name, value);
            LOG.debug("Adding a response header: " + name + " : " + value);
        }
        return super.getOut();
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.services.rundata.GTPRunData#getUserAcl()
     */
    public GTPAccessControlList getUserAcl()
    {
    	return userAcl;
    }

    public void setCompanyAcl(GTPAccessControlList companyAcl)
    {
        this.companyAcl = companyAcl;
    }

    
    /* (non-Javadoc)
     * @see com.oblatro.portal.services.rundata.GTPRunData#setUserAccounts(com.oblatro.portal.cash.product.ab.common.UserAccountSet)
     */
    public void setUserAccounts(UserAccountSet userAccounts)
    {
    	this.userAccounts = userAccounts;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.services.rundata.GTPRunData#setUserAcl(com.oblatro.portal.security.util.GTPAccessControlList)
     */
    public void setUserAcl(GTPAccessControlList userAcl)
    {
    	this.userAcl = userAcl;
    }
}
