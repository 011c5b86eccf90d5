package com.oblatro.portal.report;

/**
 * FilterElement interface.
 * 
 * This is an element that can be in a filter. Right now, element can be a business criteria, a criteria or a filter
 * (for criteria IN).
 * 
 */
public interface FilterElement {
    /**
     * Accepts a new visitor.
     * 
     * @param visitor
     *            used.
     */
    void accept(final FilterVisitor visitor);
    
    /**
     * XML text of this element, embedded when the enclosing filter serialises itself.
     */
    String toXML();
}
