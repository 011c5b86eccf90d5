/*
 * Extends the base parameter key with transaction state: an identifier, status and type code,
 * maker and checker details and return comments, held as field objects beside the inherited
 * hashtable of KEY_n entries. Ordering, equality and hashing are redefined so that the identifier,
 * status code and type code sit between the company and the parameter name. The parameter name
 * moves to a field of its own, and the getter and setter for it are overridden, so every inherited
 * method that calls getParm_id() reads this class's copy.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;

public class ParameterKeyTnx extends ParameterKey 
{
    /**
     *  Names of the keys
     */ 
    public static final String TNX_ID                  = "tnx_id";
    /**
     * Lower-case names for the transaction fields, unlike the upper-case KEY_n names of the base
     * class.
     */
    public static final String TNX_STAT_CODE           = "tnx_stat_code";
    public static final String TNX_TYPE_CODE           = "tnx_type_code";
    public static final String MAKER_ID                = "maker_id";
    public static final String CHECKER_ID              = "checker_id";
    public static final String RETURN_COMMENTS         = "return_comments";
    
    /**
     * The maker and checker fields are public and also have getters and setters, so callers can
     * reach them either way.
     */
    public DateField maker_dttm = new DateField();

    public DateField checker_dttm = new DateField();
    
    public IntegerField maker_id = new IntegerField();
    public IntegerField checker_id = new IntegerField();
    
    /**
     * The only transaction member kept as a plain private String rather than a field object; it
     * defaults to null.
     */
    private String maker_user = null;
    
    public StringField return_comments = new StringField(250);
    
    public StringField tnx_id = new StringField(20);

    public StringField tnx_type_code = new StringField(2);

    public StringField tnx_stat_code = new StringField(2);

    /**
     * A separate field from the private parm_id in ParameterKey, so setParm_id on the base class
     * and this one never share a value; the overridden accessors below read and write only this
     * one.
     */
    public String parm_id;
    
    /**
     * Orders keys by branch, company, transaction id, status code, type code, parameter name, then
     * KEY_1 to KEY_20, and returns at the first difference. Unset branch, company, parameter name
     * and keys all read as "**", so an unset branch against "*" gives "**".compareTo("*") = 1.
     */
    public int compareTo(Object op0)
    {
        // The check compares class names exactly, so a plain ParameterKey or any other subclass
        // throws ClassCastException rather than being ordered.
        if ((op0 == null) || (!op0.getClass().getName().equals(getClass().getName())))
            throw new ClassCastException();

        ParameterKeyTnx secondDataKeys = (ParameterKeyTnx) op0;
        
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

        // Equality of the field objects decides whether they differ, but their toString forms
        // decide which comes first.
        if (!getTnx_id().equals(secondDataKeys.getTnx_id()))
            return getTnx_id().toString().compareTo(secondDataKeys.getTnx_id().toString());
        
        if (!getTnx_stat_code().equals(secondDataKeys.getTnx_stat_code()))
            return getTnx_stat_code().toString().compareTo(secondDataKeys.getTnx_stat_code().toString());
        
        if (!getTnx_type_code().equals(secondDataKeys.getTnx_type_code()))
            return getTnx_type_code().toString().compareTo(secondDataKeys.getTnx_type_code().toString());
        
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
    
    /**
     * Equal only when the other object is of exactly this class and compareTo returns 0; maker,
     * checker, maker_user and return comments are not consulted.
     */
    public boolean equals(Object object)
    {  // just use compareTo() to decide
        if (object != null && this.getClass() == object.getClass())
            return compareTo(object) == 0;

        return false;
    }

    /**
     * @return the checker_dttm
     */
    public DateField getChecker_dttm()
    {
        // Each getter returns the stored field object itself, so changes made through it alter
        // this key directly.
        return checker_dttm;
    }
    
    /**
     * @return the checker_id
     */
    public IntegerField getChecker_id()
    {
        return checker_id;
    }
    
    /**
     * @return the maker_dttm
     */
    public DateField getMaker_dttm()
    {
        return maker_dttm;
    }
    
    /**
     * @return the maker_id
     */
    public IntegerField getMaker_id()
    {
        return maker_id;
    }
    
    /**
     * @return the maker_user
     */
    public String getMaker_user()
    {
        return maker_user;
    }
    
    /**
     * @return the parm_id
     */
    public String getParm_id()
    {
        // Overrides the base getter, so the base class's matches() and its null checks on the
        // parameter name see this field instead.
        return parm_id;
    }
    
    /**
     * 
     * @return StringField
     */
    public StringField getReturn_comments()
    {
        return return_comments;
    }
    
    /**
     * @return the tnx_id
     */
    public StringField getTnx_id()
    {
        return tnx_id;
    }
    
    /**
     * 
     * @return StringField
     */
    public StringField getTnx_stat_code()
    {
        return tnx_stat_code;
    }

    /**
     * 
     * @return StringField
     */
    public StringField getTnx_type_code()
    {
        return tnx_type_code;
    }
    
    /*
     * Override hashCode to support hash table operations.
     */
    public int hashCode()
    {
        // Multiplies the hash codes of the fields compareTo reads, with "**" standing in for a
        // null parameter name; int multiplication wraps on overflow, and since the factors
        // commute, their order does not affect the result. Maker, checker and comment fields are
        // left out, in step with equals.
        return      getBrch_code().hashCode()
                  * getCompany_id().hashCode()
                  * ((getParm_id() != null) ? getParm_id() : KEY_NOT_SET).hashCode()
                  * getTnx_id().hashCode()
                  * getTnx_stat_code().hashCode()
                  * getTnx_type_code().hashCode()
                  * getKey("KEY_1").hashCode()
                  * getKey("KEY_2").hashCode()
                  * getKey("KEY_3").hashCode()
                  * getKey("KEY_4").hashCode()
                  * getKey("KEY_5").hashCode()
                  * getKey("KEY_6").hashCode()
                  * getKey("KEY_7").hashCode()
                  * getKey("KEY_8").hashCode()
                  * getKey("KEY_9").hashCode()
                  * getKey("KEY_10").hashCode()
                  * getKey("KEY_11").hashCode()
                  * getKey("KEY_12").hashCode()
                  * getKey("KEY_13").hashCode()
                  * getKey("KEY_14").hashCode()
                  * getKey("KEY_15").hashCode()
                  * getKey("KEY_16").hashCode()
                  * getKey("KEY_17").hashCode()
                  * getKey("KEY_18").hashCode()
                  * getKey("KEY_19").hashCode()
                  * getKey("KEY_20").hashCode();
    }
    /**
     * @param checker_dttm the checker_dttm to set
     */
    public void setChecker_dttm(DateField checker_dttm)
    {
        // Each setter replaces the held field object; a caller still holding the previous object
        // no longer affects this key.
        this.checker_dttm = checker_dttm;
    }
    
    /**
     * @param checker_id the checker_id to set
     */
    public void setChecker_id(IntegerField checker_id)
    {
        this.checker_id = checker_id;
    }
    
    /**
     * @param maker_dttm the maker_dttm to set
     */
    public void setMaker_dttm(DateField maker_dttm)
    {
        this.maker_dttm = maker_dttm;
    }
    
    /**
     * @param maker_id the maker_id to set
     */
    public void setMaker_id(IntegerField maker_id)
    {
        this.maker_id = maker_id;
    }

    /**
     * @param maker_user String
     */
    public void setMaker_user(String maker_user)
    {
        this.maker_user = maker_user;
    }
    
    /**
     * @param parm_id the parm_id to set
     */
    public void setParm_id(String parm_id)
    {
        // Writes only this class's parm_id; the base class's private copy stays as it was.
        this.parm_id = parm_id;
    }

    /**
     * 
     * @param return_comments StringField
     */
    public void setReturn_comments(StringField return_comments)
    {
        this.return_comments = return_comments;
    }

    /**
     * @param tnx_id the tnx_id to set
     */
    public void setTnx_id(StringField tnx_id)
    {
        // Replacing tnx_id changes what compareTo, equals and hashCode see, so a key already
        // stored in a hashed collection should not be changed this way.
        this.tnx_id = tnx_id;
    }

    /**
     * @param tnx_stat_code StringField
     */
    public void setTnx_stat_code(StringField tnx_stat_code)
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * @param tnx_type_code StringField
     */
    public void setTnx_type_code(StringField tnx_type_code)
    {
        this.tnx_type_code = tnx_type_code;
    }
}
