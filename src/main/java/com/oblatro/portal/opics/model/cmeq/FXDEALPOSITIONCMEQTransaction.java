/*
 * Joins the JAXB Element marker with the FXDEALPOSITION properties, adding no members.
 */
package com.oblatro.portal.opics.model.cmeq;

import javax.xml.bind.Element;

public interface FXDEALPOSITIONCMEQTransaction extends Element, FXDEALPOSITION
{

}
