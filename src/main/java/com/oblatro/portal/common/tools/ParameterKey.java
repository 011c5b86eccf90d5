package com.oblatro.portal.common.tools;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is to allow the use of a hashtable where the keys support 
 * java.util.Map pattern matching of GTP's data keys. The keys are comprised
 * of 20 additional data 'key1' to 'key20', a branch code, a company id,
 * and a parameter name.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ParameterKey extends Hashtable
{
    // Entries of the table hold only the KEY_ values, String to String. Branch, company and
    // parameter id live in fields outside the table, so Hashtable methods such as size() or keys()
    // never see them.
    private static final Logger LOG = LoggerFactory.getLogger(ParameterKey.class);
    /**
     *  Names of the keys
     */ 
    public static final String BRANCH_CODE   = "BRCH_CODE";
    public static final String COMPANY_ID       = "COMPANY_ID";
    public static final String PARAM_ID          = "PARM_ID";

    // Only KEY_1 to KEY_20 take part in compareTo(). Other entries, such as the OLD_KEY_ names,
    // are stored and walked by matches() but never affect ordering or equals().
    public static final String PARAMETER_KEY_1  = "KEY_1";
    public static final String PARAMETER_KEY_2  = "KEY_2";
    public static final String PARAMETER_KEY_3  = "KEY_3";
    public static final String PARAMETER_KEY_4  = "KEY_4";
    public static final String PARAMETER_KEY_5  = "KEY_5";
    public static final String PARAMETER_KEY_6  = "KEY_6";
    public static final String PARAMETER_KEY_7  = "KEY_7";
    public static final String PARAMETER_KEY_8  = "KEY_8";
    public static final String PARAMETER_KEY_9  = "KEY_9";
    public static final String PARAMETER_KEY_10 = "KEY_10";
    public static final String PARAMETER_KEY_11 = "KEY_11";
    public static final String PARAMETER_KEY_12 = "KEY_12";
    public static final String PARAMETER_KEY_13 = "KEY_13";
    public static final String PARAMETER_KEY_14 = "KEY_14";
    public static final String PARAMETER_KEY_15 = "KEY_15";
    public static final String PARAMETER_KEY_16 = "KEY_16";
    public static final String PARAMETER_KEY_17 = "KEY_17";
    public static final String PARAMETER_KEY_18 = "KEY_18";
    public static final String PARAMETER_KEY_19 = "KEY_19";
    public static final String PARAMETER_KEY_20 = "KEY_20";
    
    public static final String PARAMETER_OLD_KEY_1  = "OLD_KEY_1";
    public static final String PARAMETER_OLD_KEY_2  = "OLD_KEY_2";
    public static final String PARAMETER_OLD_KEY_3  = "OLD_KEY_3";
    public static final String PARAMETER_OLD_KEY_4  = "OLD_KEY_4";
    public static final String PARAMETER_OLD_KEY_5  = "OLD_KEY_5";
    public static final String PARAMETER_OLD_KEY_6  = "OLD_KEY_6";
    public static final String PARAMETER_OLD_KEY_7  = "OLD_KEY_7";
    public static final String PARAMETER_OLD_KEY_8  = "OLD_KEY_8";
    public static final String PARAMETER_OLD_KEY_9  = "OLD_KEY_9";
    public static final String PARAMETER_OLD_KEY_10 = "OLD_KEY_10";
    public static final String PARAMETER_OLD_KEY_11 = "OLD_KEY_11";
    public static final String PARAMETER_OLD_KEY_12 = "OLD_KEY_12";
    public static final String PARAMETER_OLD_KEY_13 = "OLD_KEY_13";
    public static final String PARAMETER_OLD_KEY_14 = "OLD_KEY_14";
    public static final String PARAMETER_OLD_KEY_15 = "OLD_KEY_15";
    public static final String PARAMETER_OLD_KEY_16 = "OLD_KEY_16";
    public static final String PARAMETER_OLD_KEY_17 = "OLD_KEY_17";
    public static final String PARAMETER_OLD_KEY_18 = "OLD_KEY_18";
    public static final String PARAMETER_OLD_KEY_19 = "OLD_KEY_19";
    public static final String PARAMETER_OLD_KEY_20 = "OLD_KEY_20";
    
    /**
     * Reference to the wild card
     */

    public static final String KEY_WILDCARD = "*";
    // Returned by the getters for an unset value, so comparisons do not meet null there. It is not
    // a wildcard: in matches() "**" only agrees with "**" or with a "*" on either side. In
    // ordering it sorts after "*" and before digits and letters, since '*' is 42 while '0' is 48
    // and 'A' is 65.
    public static final String KEY_NOT_SET = "**";

    /**
     * Parameters kept per customer company rather than for every company: the alerts a customer
     * sets up for its own transactions, calendar and balances (P200, P201, P204). The REST
     * parameter lookup reads only the rows of the asked company for them.
     */
    public static final String[] PARAMS_DEPENDENT_ON_COMPANY_ID = { "P200", "P201", "P204" };
    
    private String brch_code;

    private String company_id;

    private String parm_id;
    
    /**
     * Static routine to return the name of a key whose name is passed.
     * Reflection is used to determine the value of the public static key
     * with a matching name.
     *
     * @param keyName A String containing the name of a declared public static.
     * @return the public static's value
     */
    public static String getKeyName(String keyName)
    {
        try
        {
            // Only fields declared on ParameterKey are searched, so constants of subclasses such
            // as ParameterKeyTnx are not found. For example, getKeyName("PARAMETER_KEY_3") gives
            // "KEY_3".
            Field        theField  = ParameterKey.class.getDeclaredField(keyName);
            // Non-String fields such as LOG yield null without a warning.
            if (!theField.getType().equals(String.class))
                return null;

            // get(null) only succeeds for static fields. An instance field such as brch_code
            // throws and lands in the catch below.
            return (String)theField.get(null);
        } catch (Exception ex)
        {
            // Any failure, an unknown name included, is logged and ends in null. This method never
            // throws.
            LOG.warn("Key not found: " + keyName, ex);
        }

        return null;
    }

 /**
     * Add a key name and its value to this parameter key 
     *
     * @param name      key name
     * @param value     value associated with that name     
     */
    public Object addKey(String name, String value)
    {
        // A null name or value is ignored: the table is unchanged and null is returned, the same
        // result as a first insert. super.put is used because the overridden put() calls back into
        // this method, and calling put() here would recurse without end.
        Object putValue = (name == null || value == null) ? 
                            (Object)null : super.put(name, value);

        return putValue;
    }

    /** 
     * The procedure for comparison is to iterate thru all of the elements
     * within the parameter key, in order, and compare the respective values.
     * <br/>
     * A non-zero result indicates the first non-matching value has been exposed.
     *
     * @return result is an integer less than zero when the object precedes this
     *         in the parameter key; greater than zero when it follows this one.
     *         Value zero is returned only when keys are exactly the same.
     * @exception ClassCastException if the the operand is not the same class as the base object
     */
    public int compareTo(Object op0)
    {
        // The classes are compared by name, so a subclass instance throws here. A ParameterKey and
        // a ParameterKeyTnx are never ordered against each other.
        if ((op0 == null) || (!op0.getClass().getName().equals(getClass().getName())))
            throw new ClassCastException();

        // The order is branch, company, parameter id, then KEY_1 to KEY_20. The first differing
        // field decides, by String.compareTo. Unset branch, company and keys compare as "**".
        ParameterKey secondDataKeys = (ParameterKey) op0;

        // Branch compare
        if (!getBrch_code().equals(secondDataKeys.getBrch_code()))
        {
            return getBrch_code().compareTo(secondDataKeys.getBrch_code());
        }
        
        // Company compare:
        if (!getCompany_id().equals(secondDataKeys.getCompany_id()))
        {
            return getCompany_id().compareTo(secondDataKeys.getCompany_id());
        }
        
        // ParameterId compare:
        String parmId = (getParm_id() != null) ? getParm_id() : KEY_NOT_SET;
        String secondParmId = (secondDataKeys.getParm_id() != null) ? secondDataKeys.getParm_id() : KEY_NOT_SET;
        if (!parmId.equals(secondParmId))
        {
            return parmId.compareTo(secondParmId);
        }

        // key compares
        if (!getKey("KEY_1").equals(secondDataKeys.getKey("KEY_1")))
            return getKey("KEY_1").compareTo(secondDataKeys.getKey("KEY_1"));

        if (!getKey("KEY_2").equals(secondDataKeys.getKey("KEY_2")))
            return getKey("KEY_2").compareTo(secondDataKeys.getKey("KEY_2"));

        if (!getKey("KEY_3").equals(secondDataKeys.getKey("KEY_3")))
            return getKey("KEY_3").compareTo(secondDataKeys.getKey("KEY_3"));

        if (!getKey("KEY_4").equals(secondDataKeys.getKey("KEY_4")))
            return getKey("KEY_4").compareTo(secondDataKeys.getKey("KEY_4"));

        if (!getKey("KEY_5").equals(secondDataKeys.getKey("KEY_5")))
            return getKey("KEY_5").compareTo(secondDataKeys.getKey("KEY_5"));

        if (!getKey("KEY_6").equals(secondDataKeys.getKey("KEY_6")))
            return getKey("KEY_6").compareTo(secondDataKeys.getKey("KEY_6"));

        if (!getKey("KEY_7").equals(secondDataKeys.getKey("KEY_7")))
            return getKey("KEY_7").compareTo(secondDataKeys.getKey("KEY_7"));

        if (!getKey("KEY_8").equals(secondDataKeys.getKey("KEY_8")))
            return getKey("KEY_8").compareTo(secondDataKeys.getKey("KEY_8"));

        if (!getKey("KEY_9").equals(secondDataKeys.getKey("KEY_9")))
            return getKey("KEY_9").compareTo(secondDataKeys.getKey("KEY_9"));

        if (!getKey("KEY_10").equals(secondDataKeys.getKey("KEY_10")))
            return getKey("KEY_10").compareTo(secondDataKeys.getKey("KEY_10"));

        if (!getKey("KEY_11").equals(secondDataKeys.getKey("KEY_11")))
            return getKey("KEY_11").compareTo(secondDataKeys.getKey("KEY_11"));

        if (!getKey("KEY_12").equals(secondDataKeys.getKey("KEY_12")))
            return getKey("KEY_12").compareTo(secondDataKeys.getKey("KEY_12"));

        if (!getKey("KEY_13").equals(secondDataKeys.getKey("KEY_13")))
            return getKey("KEY_13").compareTo(secondDataKeys.getKey("KEY_13"));

        if (!getKey("KEY_14").equals(secondDataKeys.getKey("KEY_14")))
            return getKey("KEY_14").compareTo(secondDataKeys.getKey("KEY_14"));

        if (!getKey("KEY_15").equals(secondDataKeys.getKey("KEY_15")))
            return getKey("KEY_15").compareTo(secondDataKeys.getKey("KEY_15"));

        if (!getKey("KEY_16").equals(secondDataKeys.getKey("KEY_16")))
            return getKey("KEY_16").compareTo(secondDataKeys.getKey("KEY_16"));

        if (!getKey("KEY_17").equals(secondDataKeys.getKey("KEY_17")))
            return getKey("KEY_17").compareTo(secondDataKeys.getKey("KEY_17"));

        if (!getKey("KEY_18").equals(secondDataKeys.getKey("KEY_18")))
            return getKey("KEY_18").compareTo(secondDataKeys.getKey("KEY_18"));

        if (!getKey("KEY_19").equals(secondDataKeys.getKey("KEY_19")))
            return getKey("KEY_19").compareTo(secondDataKeys.getKey("KEY_19"));

        if (!getKey("KEY_20").equals(secondDataKeys.getKey("KEY_20")))
            return getKey("KEY_20").compareTo(secondDataKeys.getKey("KEY_20"));

        return 0;
    }

    public boolean equals(Object object)
    {  // just use compareTo() to decide
        // Equality follows compareTo(), so only branch, company, parameter id and KEY_1 to KEY_20
        // count. Objects of different runtime classes are never equal.
        if (object != null && this.getClass() == object.getClass())
            return compareTo(object) == 0;

        return false;
    }

    /*
     * Get accessor
     */
    
    /**
     * @return -- Branch code
     */
    public String getBrch_code()
    {
        if (brch_code != null)
        {
            return brch_code;
        }
        
        return KEY_NOT_SET;
    }
    
    
    /*
     * Get accessor
     */
    
    /**
     * @return -- Company Code
     */
    public String getCompany_id()
    {
        if (company_id != null)
        {
            return company_id;
        }
        
        return KEY_NOT_SET;
    }
    
    /**
     * @param name -- the name
     * @return the value of the name
     */
    public String getKey(String name)
    {
        String result = (String)get(name);

        // The cast relies on put() letting only String values into the table.
        return (result == null) ? KEY_NOT_SET : result;
    }
    
    /**
     * @return -- Parameter Name
     */
    public String getParm_id()
    {
        // Unlike the other getters, this returns null when unset, not KEY_NOT_SET.
        return parm_id;
    }
    
    /**
     * Method to check if this parameter key has wild cards
     * @return boolean
     */
    public boolean hasWildcard()
    {
        // Only branch, company and the table values are checked. The parameter id is not.
        if (KEY_WILDCARD.equals(getBrch_code()))
        {
            return true;
        }
        
        if (KEY_WILDCARD.equals(getCompany_id()))
        {
            return true;
        }
        
        // Every entry is scanned, OLD_KEY_ entries included.
        if (this.containsValue(KEY_WILDCARD))
        {
            return true;
        }
        
        return false;
    }

    /**
     * Method to compare two parameter keys using wild cards
     * @param secondKey ParameterKey the second parameter key to be compared with this
     * @return boolean true/false
     */
    public boolean matches(ParameterKey secondKey)
    {
        // A null argument, or an argument without a parameter id, never matches.
        if ((secondKey == null) || (secondKey.getParm_id() == null) || 
                (secondKey.getBrch_code() == null) || (secondKey.getParm_id() == null))
        {
            return false;
        }
        
        /*
         * Parameter id compare, allowing wildcards
         */
        if (!secondKey.getParm_id().equals(getParm_id()) &&
                !KEY_WILDCARD.equals(secondKey.getParm_id()) &&
                !KEY_WILDCARD.equals(getParm_id()))
        {
            return false;
        }

        /*
         * Branch compare:
         */
        if (!secondKey.getBrch_code().equals(getBrch_code()) &&
            !KEY_WILDCARD.equals(secondKey.getBrch_code()) &&
            !KEY_WILDCARD.equals(getBrch_code()))
        {
            return false;
        }
        
        /*
         * key compares
         */
        for (Enumeration keys = this.keys();keys.hasMoreElements();)
        {
            // Only the entries of this key are walked, so the test is one-sided, and the company
            // id is never compared. If this key has KEY_1="A" and secondKey lacks it, secondKey
            // yields "**" and the result is false. Swapped, KEY_1 is never visited and the result
            // is true.
            String tmpKey = (String)keys.nextElement();

            if (!secondKey.getKey(tmpKey).equals(getKey(tmpKey)) &&
                !KEY_WILDCARD.equals(secondKey.getKey(tmpKey)) &&
                !KEY_WILDCARD.equals(getKey(tmpKey)))
            {
                return false;
            }
        }

        /*
         * It's a match...
         */
        return true;
    }
    @Override
    public Object put(Object key, Object value)
    {
        // Null keys or values, and non-String ones, are dropped silently with null returned. This
        // keeps the table String to String, which getKey() depends on, where a plain Hashtable
        // would throw on null.
        if (key == null || value == null)
        {
            return null;
        }

        if (!(key instanceof String))
        {
            return null;
        }

        if (!(value instanceof String))
        {
            return null;
        }

        return addKey((String)key, (String)value);
    }

    /**
     * @param string -- branch code
     */
    public void setBrch_code(String string)
    {
        brch_code = string;
    }

    /**
     * @param comp company id
     */
    public void setCompany_id(int comp )
    {
        // For example, 42 becomes "42". The id is always held as text, so compareTo() orders it as
        // a string: "100" sorts before "42" because '1' is 49 and '4' is 52.
        company_id = new StringBuilder().append(comp).toString();
    }

    /**
     * @param comp company id
     */
    public void setCompany_id(Integer comp )
    {
        // A null Integer leaves the previous id in place, unlike the String setter, which sets it
        // to null.
        if ( comp != null )
            company_id = comp.toString();
    }
    /**
     * @param string -- company code
     */
    public void setCompany_id(String string)
    {
        company_id = string;
    }
    

    /**
     * @param parm_id -- String containing the parameter name
     */
    public void setParm_id(String parm_id)
    {
        this.parm_id = parm_id;
    }

}
