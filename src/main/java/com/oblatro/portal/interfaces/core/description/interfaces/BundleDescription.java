/*
 * Holds one parsed bundle: its name and the interface entries it lists, in the order they were
 * added. A visitor reaches the bundle through accept and must then walk getInterfaces itself,
 * because accept does not visit the children.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the <code>&lt;bundle></code> element of the interfaces XML
 * description file.
 */
public class BundleDescription implements DescriptionVisitable {

    private String name;
    /**
     * Keeps insertion order and duplicates, so the same interface entry added twice is iterated
     * twice.
     */
    private final ArrayList interfaces = new ArrayList();


    public void accept(DescriptionVisitor visitor) throws InitializationException {
        visitor.visit(this);
    }

    public void add(final BundleInterfaceDescription anInterface) {
        interfaces.add(anInterface);
    }

    public Iterator getInterfaces() {
        return interfaces.iterator();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
