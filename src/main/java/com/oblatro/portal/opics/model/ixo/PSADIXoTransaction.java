/*
 * Root element type for PSAD, combining the JAXB Element marker with the PSAD interface.
 */
package com.oblatro.portal.opics.model.ixo;

import javax.xml.bind.Element;

public interface PSADIXoTransaction extends Element, PSAD
{
    
}
