/*
 * Describes one named interface, with an onerror value and an ordered list of elements (components
 * or transactions) that a visitor walks after accept hands it this node.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents an interface element of the interfaces XML
 * description file.
 * 
 */
public class InterfaceDescription implements DescriptionVisitable {
    private String name;
    /**
     * Stored as given; nothing in this class checks or interprets the value.
     */
    private String onerror;

    private final ArrayList elements = new ArrayList();


    public void accept(DescriptionVisitor visitor) throws InitializationException {
        visitor.visit(this);
    }

    /**
     * Accepts any element type, and order of addition is the order getElements yields.
     */
    public void add(final InterfaceElementDescription component) {
        elements.add(component);
    }

    public Iterator getElements() {
        return elements.iterator();
    }

    public String getName() {
        return name;
    }

    public String getOnerror() {
        return onerror;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnerror(String onerror) {
        this.onerror = onerror;
    }

}
