/*
 * A named stream whose content sits in a raw List; only the name is settable.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface TransactionStreamInfoType {

    public java.lang.String getName();
    public java.util.List getContent();
    public void setName(java.lang.String p0);
    

}
