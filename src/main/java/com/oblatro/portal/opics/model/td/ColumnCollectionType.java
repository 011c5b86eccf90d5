package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Column definitions of a DataTable; the live list holds ColumnType items.
 */
public interface ColumnCollectionType {

    /**
     * Gets the value of the column property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the column property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getColumn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColumnCollectionType.ColumnType}
     * 
     * 
     */
    List getColumn();

    /**
     * Each column pairs a name with a dataType, both plain strings. The type is carried as text,
     * not as a Java class.
     */
    public interface ColumnType {

        /**
         * Gets the value of the name property.
         * 
         */
        String getName();

        /**
         * Sets the value of the name property.
         * 
         */
        void setName(String value);

        /**
         * Gets the value of the dataType property.
         * 
         */
        String getDataType();

        /**
         * Sets the value of the dataType property.
         * 
         */
        void setDataType(String value);

    }
    
    

}
