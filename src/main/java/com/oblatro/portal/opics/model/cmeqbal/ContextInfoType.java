/*
 * Carries a user ID as a String through one getter and one setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ContextInfoType {
	
 
        String getUserID();


        void setUserID( String userID );
        
}
