/*
 * Trace attributes as Strings: transaction ID, sequence level and ID, plus content.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface TraceTokenInfoType {
    

    public java.lang.String getTransactionId();
    public java.lang.String getSequenceLevel();
    public java.lang.String getId();
    /**
     * Content is the only member without a setter.
     */
    public List getContent();
    public void setTransactionId(java.lang.String p0);
    public void setSequenceLevel(java.lang.String p0);
    public void setId(java.lang.String p0);

}
