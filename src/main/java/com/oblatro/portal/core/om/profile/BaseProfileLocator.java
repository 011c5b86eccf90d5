package com.oblatro.portal.core.om.profile;

import com.oblatro.portal.security.GTPUser;

/**
 * Default profile locator. A resource belongs to the company of its user; its language is the
 * one set on the locator, or else the user's language.
 *
 */
public class BaseProfileLocator implements ProfileLocator
{
    /** The user whose company owns the resource */
    private GTPUser user = null;

    /** The language of the resource */
    private String language = null;

    /** The name of the resource */
    private String name = null;

    /**
     * @param user the user whose company owns the resource
     */
    public void setUser(GTPUser user)
    {
        this.user = user;
    }

    /**
     * @return the user whose company owns the resource
     */
    public GTPUser getUser()
    {
        return user;
    }

    /**
     * @param language the language of the resource
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * @return the language set on this locator, or else the language of its user
     */
    public String getLanguage()
    {
        if (language == null && user != null)
        {
            return user.getLanguage();
        }
        return language;
    }

    /**
     * @param name the name of the resource
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the name of the resource
     */
    public String getName()
    {
        return name;
    }

    /**
     * The path is <code>company/&lt;company&gt;</code> (or <code>anon</code> without user),
     * followed by <code>/&lt;language&gt;</code> and <code>/&lt;name&gt;</code> when they are known.
     */
    public String getPath()
    {
        StringBuilder path = new StringBuilder();
        if (user != null)
        {
            path.append("company/").append(user.getCompany_abbv_name());
        }
        else
        {
            path.append("anon");
        }
        String lang = getLanguage();
        if (lang != null)
        {
            path.append('/').append(lang);
        }
        if (name != null)
        {
            path.append('/').append(name);
        }
        return path.toString();
    }
}
