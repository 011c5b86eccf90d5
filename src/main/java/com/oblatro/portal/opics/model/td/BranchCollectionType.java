package com.oblatro.portal.opics.model.td;

import java.util.List;

import javax.xml.bind.Element;

/**
 * Mixed content: text strings can sit between Branch elements in the same live list, so check each
 * item's type before casting it to Branch.
 */
public interface BranchCollectionType {

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object}
     * {@link String}
     * {@link BranchCollectionType.Branch}
     * 
     * 
     */
    List getContent();

    /**
     * Branch element wrapper; its name property comes from BranchType.
     */
    public interface Branch extends Element, BranchType {
    }

}
