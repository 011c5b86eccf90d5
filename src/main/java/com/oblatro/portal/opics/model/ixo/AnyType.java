/*
 * Holds arbitrary content as an untyped List, returned by getContent.
 */
package com.oblatro.portal.opics.model.ixo;

import java.util.List;

public interface AnyType
{
    List getContent();    
}
