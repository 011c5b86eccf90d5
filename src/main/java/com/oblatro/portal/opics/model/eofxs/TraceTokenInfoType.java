/*
 * A trace token with transaction ID, sequence level and ID strings, plus an untyped content list.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface TraceTokenInfoType {

    String getTransactionId();

    void setTransactionId(String value);

    String getSequenceLevel();

    void setSequenceLevel(String value);

    String getId();

    void setId(String value);

    List getContent();

}
