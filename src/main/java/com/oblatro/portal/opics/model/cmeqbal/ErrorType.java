/*
 * Describes one error by name and message ID, with nested field and parameter collections.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ErrorType {


        String getName();


        void setName( String name );


        FieldCollectionType getFields();


        void setFields( FieldCollectionType fields );


        String getMsgID();


        void setMsgID( String msgID );


        ParamCollectionType getParams();


        void setParams( ParamCollectionType params );


}
