package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for ColumnCollectionType complex type.</p>
 */
public interface ColumnCollectionType{


    /**
     * <p>Gets the value of the column property.</p>
     * 
     * @return
     *     The value of the column property.
     */
    List getColumn();


    /**
     * <p>Java content interface for anonymous complex type.</p>
     */
    public interface ColumnType{


        /**
         * <p>Gets the value of the name property.</p>
         * 
         * 
         */
        String getName();


        /**
         * <p>Sets the value of the name property.</p>
         * 
         */
        void setName(String value);


        /**
         * <p>Gets the value of the dataType property.</p>
         * 
         * 
         */
        String getDataType();


        /**
         * <p>Sets the value of the dataType property.</p>
         * 
         */
        void setDataType(String value);

    }

}
