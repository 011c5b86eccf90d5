package com.oblatro.portal.services.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.turbine.om.security.User;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.session.SessionService;

/**
 * <p>Session service keeping track of the active sessions and
 * the users attached to them.</p>
 */
public class UniqueSessionService
        extends TurbineBaseService
        implements SessionService
{
    /**
     * Keyed by session id. It is a Hashtable only between init and shutdown; outside that window
     * every method throws NullPointerException.
     */
    private Map activeSessions;

    /**
     * Adds the given session to the list of active sessions.
     *
     * @param session The session to add.
     */
    public void addSession(HttpSession session)
    {
        // A second session with the same id replaces the first.
        activeSessions.put(session.getId(), session);
    }

    /**
     * Returns all active sessions stored in this service.
     * While calling this method the session hashmap gets locked!
     *
     * @return a collection of all active sessions.
     */
    public Collection getActiveSessions()
    {

        Collection c;
        // Hashtable locks on itself, so holding its monitor keeps puts and removes out while the
        // values are copied.
        synchronized (activeSessions)
        {
            c = new ArrayList(activeSessions.values());
        }
        return c;

    }

    /**
     * Returns all logged in users stored in this service.
     * While calling this method the session hashmap gets locked!
     *
     * @return a collection of all active user.
     */
    public Collection getActiveUsers()
    {

        synchronized (activeSessions)
        {
            // The capacity is only a guess of 70% of the sessions; the list grows if more users
            // are logged in.
            Collection c = new ArrayList((int) (activeSessions.size() * 0.7));
            Iterator i = activeSessions.values().iterator();
            while (i.hasNext())
            {
                User u = getUserFromSession((HttpSession) i.next());

				// Sessions with no user, or whose user has not logged in, are skipped.
				if (null != u && u.hasLoggedIn())
				{
                	c.add(u);
				}

            }
            return c;
        }

    }

    /**
     * Returns the session whose id is sessionId.
     *
     * @param sessionId The string representing the session ID.
     *
     * @return The session.
     */
    public HttpSession getSession(String sessionId)
    {
        return (HttpSession) activeSessions.get(sessionId);
    }

    /**
     * Returns all HttpSessions that are related to a given user id.
     *
     * @param  user the user object to get sessions for
     * @return Collection a collection of HttpSessions that are associated
     * with the user.
     */
    public Collection getSessionsForUser(User user)
    {
        HttpSession s;
        Collection c = new ArrayList();
        synchronized (activeSessions)
        {
            Iterator i = activeSessions.values().iterator();
            while (i.hasNext())
            {
                s = (HttpSession) i.next();
                User u = getUserFromSession(s);
                // Ids are compared with ==. A null user argument throws NullPointerException once
                // a session with a user is reached.
                if (u != null && user.getId() == u.getId())
                {
                    c.add(s);
                }
            }
        }

        return c;
    }

    /**
     * Gets the user object associated with the give session.
     *
     * @param session the session to get the user from
     * @return User The user associated with the session.
     */
    public User getUserFromSession(HttpSession session)
    {
        return (User) session.getAttribute("turbine.user");
    }

    /**
     * Initializes the service
     */
    public void init()
    {
        activeSessions = new Hashtable();
        setInit(true);
    }

    /**
     * Returns true if the user exists in the collection of logged in
     * users and has logged in previously; false otherwise.
     *
     * @param user the user to check, can be anonymous
     * @return boolean true if the user has logged in before; false otherwise.
     */
    public boolean isUserLoggedIn(User user)
    {
        // This builds a fresh list of every logged-in user on each call, so cost grows with the
        // session count; the match uses the User's equals.
        return getActiveUsers().contains(user);
    }

    /**
     * Remove the session and the attached user from
     * the list of active sessions.
     *
     * @param session The session to be removed.
     */
    public void removeSession(HttpSession session)
    {
        // An id that is not present is ignored.
        activeSessions.remove(session.getId());
    }

    /**
     * Shuts down the service.
     */
    public void shutdown()
    {
        activeSessions = null;
        setInit(false);
    }
}
