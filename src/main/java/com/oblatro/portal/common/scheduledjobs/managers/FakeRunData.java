/*
 * Implements Turbine's RunData with no behaviour at all. Object getters return null, the two int
 * getters return 0 and the boolean queries return false. Setters and other void methods discard
 * their arguments. Nothing is stored, so a value set is never read back.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.ecs.Document;
import org.apache.ecs.Element;
import org.apache.ecs.StringElement;
import org.apache.turbine.om.security.User;
import org.apache.turbine.util.FormMessages;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.ServerData;
import org.apache.turbine.util.SystemError;
import org.apache.turbine.util.parser.CookieParser;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.AccessControlList;
import org.apache.turbine.util.template.TemplateInfo;

public class FakeRunData
    implements RunData
{

    /**
     * Holds no state, so instances are interchangeable and the constructor needs no arguments.
     */
    public FakeRunData() {}

    /**
     * Messages added here are dropped; getMessage returns null and hasMessage returns false
     * afterwards.
     */
    public void addMessage(Element message)
    {
    }

    public void addMessage(String message)
    {
    }

    public void declareDirectResponse()
    {
    }

    /**
     * Returns null, so code that checks permissions through this object gets no ACL to query.
     */
    public AccessControlList getACL()
    {
        return null;
    }

    public String getAction()
    {
        return null;
    }

    public String getCharSet()
    {
        return null;
    }

    public String getContentType()
    {
        return null;
    }

    public String getContextPath()
    {
        return null;
    }

    public CookieParser getCookies()
    {
        return null;
    }

    public Map getDebugVariables()
    {
        return null;
    }

    public Map getJNDIContexts()
    {
        return null;
    }

    public String getLayout()
    {
        return null;
    }

    public String getLayoutTemplate()
    {
        return null;
    }

    public Locale getLocale()
    {
        return null;
    }

    public String getMessage()
    {
        return null;
    }

    public StringElement getMessageAsHTML()
    {
        return null;
    }

    public FormMessages getMessages()
    {
        return null;
    }

    /**
     * Never throws despite the declared IOException and returns no writer, so callers have nowhere
     * to write output.
     */
    public PrintWriter getOut()
        throws IOException
    {
        return null;
    }

    public Document getPage()
    {
        return null;
    }

    public ParameterParser getParameters()
    {
        return null;
    }

    public String getRedirectURI()
    {
        return null;
    }

    public String getRemoteAddr()
    {
        return null;
    }

    public String getRemoteHost()
    {
        return null;
    }

    /**
     * No servlet request or response stands behind this object; both getters return null.
     */
    public HttpServletRequest getRequest()
    {
        return null;
    }

    public HttpServletResponse getResponse()
    {
        return null;
    }

    public String getScreen()
    {
        return null;
    }

    public String getScreenTemplate()
    {
        return null;
    }

    public String getScriptName()
    {
        return null;
    }

    public ServerData getServerData()
    {
        return null;
    }

    public String getServerName()
    {
        return null;
    }

    /**
     * Port and status code are reported as 0, not as a default such as 80 or 200.
     */
    public int getServerPort()
    {
        return 0;
    }

    public String getServerScheme()
    {
        return null;
    }

    public ServletConfig getServletConfig()
    {
        return null;
    }

    public ServletContext getServletContext()
    {
        return null;
    }

    public HttpSession getSession()
    {
        return null;
    }

    public String getStackTrace()
    {
        return null;
    }

    public Throwable getStackTraceException()
    {
        return null;
    }

    public int getStatusCode()
    {
        return 0;
    }

    public SystemError[] getSystemErrors()
    {
        return null;
    }

    public String getTemplateEncoding()
    {
        return null;
    }

    public TemplateInfo getTemplateInfo()
    {
        return null;
    }

    public String getTitle()
    {
        return null;
    }

    /**
     * getUser and getUserFromSession both return null and userExists returns false, so code
     * reading the current user sees no one logged in.
     */
    public User getUser()
    {
        return null;
    }

    public String getUserAgent()
    {
        return null;
    }

    public User getUserFromSession()
    {
        return null;
    }

    public Map getVarDebug()
    {
        return null;
    }

    /**
     * hasAction, hasScreen and hasMessage all return false, matching the null action, screen and
     * message getters.
     */
    public boolean hasAction()
    {
        return false;
    }

    public boolean hasMessage()
    {
        return false;
    }

    public boolean hasScreen()
    {
        return false;
    }

    /**
     * isOutSet and isPageSet report false, consistent with getOut and getPage returning null.
     */
    public boolean isOutSet()
    {
        return false;
    }

    public boolean isPageSet()
    {
        return false;
    }

    /**
     * populate and save do nothing, so no request parameters or session data are ever loaded or
     * written.
     */
    public void populate()
    {
    }

    /**
     * Reports false because there is no session to remove a user from.
     */
    public boolean removeUserFromSession()
    {
        return false;
    }

    public void save()
    {
    }

    /**
     * setACL and the other setters below keep nothing, so a later getter call still returns null.
     */
    public void setACL(AccessControlList acl)
    {
    }

    public void setAction(String actionName)
    {
    }

    public void setCharSet(String charSet)
    {
    }

    public void setContentType(String type)
    {
    }

    public void setDebugVariable(String name, Object var)
    {
    }

    public void setJNDIContexts(Map contexts)
    {
    }

    public void setLayout(String layout)
    {
    }

    public void setLayoutTemplate(String layout_name)
    {
    }

    public void setLocale(Locale locale)
    {
    }

    public void setMessage(Element message)
    {
    }

    public void setMessage(String message)
    {
    }

    public void setMessages(FormMessages errors)
    {
    }

    public void setRedirectURI(String uri)
    {
    }

    public void setScreen(String screen)
    {
    }

    public void setScreenTemplate(String name)
    {
    }

    public void setStackTrace(String trace, Throwable stack)
    {
    }

    /**
     * A status code set here is lost; getStatusCode keeps returning 0.
     */
    public void setStatusCode(int code)
    {
    }

    public void setSystemError(SystemError error)
    {
    }

    public void setTemplateEncoding(String enc)
    {
    }

    public void setTitle(String title)
    {
    }

    public void setUser(User user)
    {
    }

    public void unsetMessage()
    {
    }

    /**
     * Returns false even after setUser, since the user passed there is discarded.
     */
    public boolean userExists()
    {
        return false;
    }
}
