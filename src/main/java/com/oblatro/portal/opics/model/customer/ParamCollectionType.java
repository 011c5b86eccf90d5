/*
 * Holds a collection of parameters, exposed only as a raw List with no setter.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface ParamCollectionType {


    public List getParam();

}
