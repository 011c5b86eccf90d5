/*
 * Holds a trace token's transaction ID, sequence level and ID as strings, plus a raw content List.
 * Because the sequence level is a String, it enforces no numeric order.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface TraceTokenInfoType {


    public String getTransactionId();

    public void setTransactionId(String value);

    public String getSequenceLevel();

    public void setSequenceLevel(String value);

    public String getId();

    public void setId(String value);

    public List getContent();

}
