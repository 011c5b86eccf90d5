/*
 * Holds branch content as a raw List; nested Branch pairs BranchType with the JAXB Element marker.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

import javax.xml.bind.Element;

public interface BranchCollectionType {
    List getContent();

    public interface Branch extends Element, BranchType {

    }
}
