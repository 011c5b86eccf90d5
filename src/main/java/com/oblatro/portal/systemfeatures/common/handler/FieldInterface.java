package com.oblatro.portal.systemfeatures.common.handler;

/**
 * 
 *         Interface that specifies which methods must have a field based class.
 */
public interface FieldInterface {
    /**
     * Return the database table column
     * 
     */

    public String getColumn();
    
    /**
     * Return the XML node name of the field
     * 
     */

    public String getNodeName();
    
    /**
     * Return the database table column type
     * 
     */

    public String getType();
    
    /**
     * The size limit
     * @return the length
     */
    public Integer getLength();
    
    /**
     * The Label of the field
     * @return the label
     */
    public String getLabel();

    /**
     * The mandatory property of the field
     * @return the mandatory
     */
    public Boolean getMandatory();
    
    /**
     * The value to use when no other is supplied. In Field it stays null until setDefaultvalue is
     * called, and it is not written by toXml.
     */
    public String getDefaultvalue();
    
    /**
     * Whether the field may be edited, given as a string rather than a Boolean like getMandatory
     * and getHidden. Field always answers "true", and the interface has no matching setter.
     */
    public String getEditable();
    /**
     * The hidden property of the field
     * @return the hidden
     */
    public Boolean getHidden();
    
    /**
     * The permission property of the field
     * @return the permission
     */
    public String getPermission() ;
    /**
     * Return the code of the field, so far bankcodes etc.
     */
    public String getCode() ;
    
    
    /**
     * Set the database table column
     * 
     * @param string
     */

    public void setColumn(String string);

    /**
     * Set the database table column type
     * 
     * @param string
     */

    public void setType(String string);
    
    /**
     * A setter for length property
     * @param length the length to set
     */
    public void setLength(Integer length);

    /**
     * A setter for label property
     * @param label the label to set
     */
    public void setLabel(String label);

    /**
     * A setter for mandatory property
     * @param mandatory the mandatory to set
     */
    public void setMandatory(Boolean mandatory);

    /**
     * A setter for defaultValue property
     * @param defaultvalue the default value to set
     */
    public void setDefaultvalue(String defaultvalue);
    /**
     * A setter for hidden property
     * @param hidden the hidden to set
     */
    public void setHidden(Boolean hidden);
    /**
     * A setter for permission property
     * @param permission the permission to set
     */
    public void setPermission(String permission);
    /**
     * Set the Code of the field
     * @param code the code to set
     */
    public void setCode(String code);
    /**
     * Returns a text representation of a Field
     * @return the XML representation
     */
    public String toXml();

}
