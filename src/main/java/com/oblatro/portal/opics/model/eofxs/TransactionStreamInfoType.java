/*
 * A named stream entry whose content is an untyped list.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface TransactionStreamInfoType {


    String getName();

    void setName(String value);

    List getContent();


}
