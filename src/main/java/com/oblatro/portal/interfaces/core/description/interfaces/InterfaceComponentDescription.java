/*
 * Describes one component of an interface: its name, a failsafe flag, at most one configuration
 * and an ordered list of nested elements. The nested elements can be further components or
 * transactions, so the structure forms a tree that a visitor walks through getElements.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.ConfigurationDescription;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the <code>&lt;component></code> element of the interfaces XML
 * description file.
 */
public class InterfaceComponentDescription 
                                implements InterfaceElementDescription
{

    private String name;
    private boolean failsafe;
    /**
     * Holds a single configuration, and it stays null until addConfiguration is called.
     */
    private ConfigurationDescription configuration;
    private final ArrayList elements = new ArrayList();


    public void accept(DescriptionVisitor visitor) throws InitializationException 
    {
        // Visits only this node; the visitor must iterate getElements to descend into the
        // children.
        visitor.visit(this);
    }

    public void add(final InterfaceElementDescription element) 
    {
        elements.add(element);
    }

    public void addConfiguration(ConfigurationDescription aConfiguration) 
    {
        // A later call replaces the earlier configuration; InterfacesDescription merges instead.
        configuration = aConfiguration;
    }

    public ConfigurationDescription getConfiguration() 
    {
        return configuration;
    }

    public Iterator getElements() 
    {
        return elements.iterator();
    }

    public String getName() 
    {
        return name;
    }

    public boolean isFailsafe() 
    {
        return failsafe;
    }

    public void setFailsafe(boolean failsafe) 
    {
        this.failsafe = failsafe;
    }

    public void setName(String name) 
    {
        this.name = name;
    }
}
