/*
 * Groups nested elements without a name or flags of its own, keeping them in insertion order;
 * since children are typed only as elements, transactions and components may nest inside each
 * other.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the <code>&lt;transaction></code> element of the interfaces XML
 * description file.
 */
public class InterfaceTransactionDescription implements InterfaceElementDescription {
    private final ArrayList elements = new ArrayList();

    public void accept(DescriptionVisitor visitor) throws InitializationException {
        visitor.visit(this);
    }

    public void add(final InterfaceElementDescription element) {
        elements.add(element);
    }

    public Iterator getElements() {
        return elements.iterator();
    }
}
