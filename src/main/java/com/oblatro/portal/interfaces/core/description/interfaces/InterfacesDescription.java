/*
 * Root of the parsed description: it holds the components declaration, the interfaces and bundles
 * indexed by name, and one configuration. Configurations added over several calls are merged into
 * the first one. A visitor starts at accept and fetches children through the getters or iterators.
 */
package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.ConfigurationDescription;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;
import com.oblatro.portal.interfaces.core.description.DescriptionVisitor;
import com.oblatro.portal.interfaces.core.description.components.ComponentsDescription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Contains the declaration of the framework components, the declaration of the interfaces
 * descriptions.
 */
public class InterfacesDescription implements DescriptionVisitable {

    private ComponentsDescription components;

    /**
     * Maps each interface name to its InterfaceDescription; HashMap order means iteration order is
     * unrelated to file order.
     */
    private final Map interfaces = new HashMap();

    private final Map bundles = new HashMap();

    private ConfigurationDescription configuration;


    public void accept(DescriptionVisitor visitor) throws InitializationException {
        visitor.visit(this);
    }

    public void add(final BundleDescription bundle) {
        // The key is read at the moment of the call, so the name must be set first; a second
        // bundle with the same name replaces the earlier one.
        bundles.put(bundle.getName(), bundle);
    }

    public void add(final InterfaceDescription anInterface) {
        interfaces.put(anInterface.getName(), anInterface);
    }

    public void addConfiguration(ConfigurationDescription aConfiguration) {
        // The first configuration is kept as the target, and each later one is folded into it by
        // mergeWith.
        if (configuration == null) {
            configuration = aConfiguration;
        } else {
            configuration.mergeWith(aConfiguration);
        }
    }

    public int bundlesSize() {
        return bundles.size();
    }

    public BundleDescription getBundle(String name) {
        return (BundleDescription) bundles.get(name);
    }

    public Iterator getBundles() {
        // Each item is a Map.Entry from name to BundleDescription, not the description itself.
        return bundles.entrySet().iterator();
    }

    public ComponentsDescription getComponents() {
        return components;
    }

    public ConfigurationDescription getConfiguration() {
        return configuration;
    }

    public InterfaceDescription getInterface(String name) {
        return (InterfaceDescription) interfaces.get(name);
    }

    public Iterator getInterfaces() {
        return interfaces.entrySet().iterator();
    }

    public int interfacesSize() {
        return interfaces.size();
    }

    public void setComponents(ComponentsDescription components) {
        this.components = components;
    }

    public Map getInterfacesMap() {
        // Returns the live map, so changes made by the caller alter this description directly.
        return interfaces;
    }

    public Map getBundlesMap() {
        return bundles;
    }
}
