/*
 * Holds content as a raw List and nests Branch, a JAXB element interface that is also a
 * BranchType.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

import javax.xml.bind.Element;

public interface BranchCollectionType {


        List getContent();
        
        
        public interface Branch extends Element, BranchType {
        }
        
}
