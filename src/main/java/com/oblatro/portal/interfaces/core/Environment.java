package com.oblatro.portal.interfaces.core;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The processing environment, this is hold at the bundle level and given to
 * each interface, that will have read and write access to the given
 * environment.
 *
 */
public class Environment
{
    /**
     * Environment variable for the filename, in/out argument.
     */
    public static final String ENV_VARIABLE_FILENAME = "filename";

    /**
     * Environment variable for the directory, in/out argument.
     */
    public static final String ENV_VARIABLE_DIRECTORY = "directory";

    /**
     * Environment variable for the stylesheet, input argument.
     */
    public static final String ENV_VARIABLE_STYLESHEET = "stylesheet";

    /**
     * Environment variable for the user name, for repository access.
     */
    public static final String ENV_VARIABLE_USER_NAME = "userName";

    /**
     * Environment variable for the user password, for repository access.
     */
    public static final String ENV_VARIABLE_PASSWORD = "password";

    /**
     * Environment variable for the company name.
     */
    public static final String ENV_VARIABLE_COMPANY_NAME = "companyName";

    /**
     * Environment variable for the current date.
     */
    public static final String ENV_VARIABLE_CURRENT_DATE = "currentDate";

    /**
     * Environment variable for the current reference identifier.
     */
    public static final String ENV_VARIABLE_REFERENCE_ID = "referenceId";

    /**
     * Environment variable for the service URL.
     */
    public static final String ENV_VARIABLE_SERVICE_URL = "serviceURL";

    /**
     * Environment variable for the message.
     */
    public static final String ENV_VARIABLE_MESSAGE = "message";

    /**
     * Environment variable for the transaction status code.
     */
    public static final String ENV_VARIABLE_TRANSACTION_STATUS_CODE = "transactionStatus";

    /**
     * Environment variable for the database transaction record.
     */
    public static final String ENV_VARIABLE_TRANSACTION_RECORD = "transactionRecord";

    /**
     * Variables map.
     */
    private final ConcurrentHashMap entries;

    /**
     * The event object which trigger the call of that interface.
     */
    private Object triggerEvent;

    /**
     * builds the Environment.
     */
    public Environment()
    {
        super();

        // ConcurrentHashMap rejects null names and values: setEntry throws NullPointerException
        // for either, so an entry cannot be cleared by setting it to null.
        entries = new ConcurrentHashMap();
    }

    /**
     * Gets the given environment entry. If it does not exists, then return a
     * null object.
     * 
     * @param name the variable name to be looked.
     * @return the variable value or null if the variable does not exists.
     */
    public Object getEntry(String name)
    {
        // Guards the null name that the map would reject; a missing name also gives null.
        return name == null ? null : entries.get(name);
    }

    /**
     * Gets the trigger event
     * 
     * @return the trigger event
     */
    public Object getTriggerEvent()
    {
        return triggerEvent;
    }

    /**
     * Gets the iterator upon the set of variables.
     * 
     * @return the variable names iterator.
     */
    public Iterator keys()
    {
        // The iterator is weakly consistent: entries set or removed while iterating do not raise
        // ConcurrentModificationException.
        return entries.keySet().iterator();
    }

    /**
     * Sets the environment entry.
     * 
     * @param name the variable name to be looked.
     * @param value the variable value.
     */
    public void setEntry(String name, Object value)
    {
        entries.put(name, value);
    }
    
    /**
     * Removes an entry from the environment identified by the given name and value
     * 
     * @param name the variable name to be removed.
     * @param value the value the variable must hold to be removed.
     */
    public void removeEntry(String name, Object value)
    {
        // Removes only when the entry currently equals the given value, so a value replaced
        // meanwhile is kept; a null name or value throws NullPointerException.
        entries.remove(name, value);
    }

    /**
     * Sets the new trigger event.
     * 
     * @param trigger the new trigger event.
     */
    public void setTriggerEvent(Object trigger)
    {
        triggerEvent = trigger;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        final StringBuilder result = new StringBuilder("[ ");

        for (Iterator ite = entries.keySet().iterator(); ite.hasNext();)
        {
            // Keys are always strings since setEntry only takes String names.
            final String key = (String) ite.next();
            Object value = entries.get(key);
            
            // Masks password values.
            if("pwd".equalsIgnoreCase(key)
                || "password".equalsIgnoreCase(key)
                || "dsfactory.default.connection.password".equalsIgnoreCase(key))
            	value = "XXXXX";
            

            // Masking ignores case, so "Password" is masked too; any other key, such as userName,
            // is printed in full.
            result.append(key).append(": ").append(value).append(
                            ite.hasNext() ? ", " : "");
        }

        return result.append(" ]").toString();
    }
}
