/*
 * Joins the JAXB Element marker with the DictionaryType list accessor, adding no members.
 */
package com.oblatro.portal.opics.model.cmeq;

import javax.xml.bind.Element;

public interface DictionaryCMEQTransaction extends Element, DictionaryType
{
}
