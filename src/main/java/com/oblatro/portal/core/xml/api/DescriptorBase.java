package com.oblatro.portal.core.xml.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.UnmarshalState;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;

/**
 * The part of Castor's XMLClassDescriptor that the markup descriptors (portletmarkup, registrymarkup,
 * calendar) do not write themselves: field lookup by XML name, the accept check, and the natures and
 * properties Castor keeps on a descriptor. Everything is derived from the attribute, element and
 * content descriptors that each subclass builds.
 */
public abstract class DescriptorBase implements XMLClassDescriptor {

    private final Map<String, Object> properties = new HashMap<String, Object>();

    private final Set<String> natures = new HashSet<String>();

    /**
     * Finds the attribute, element or text descriptor of the given XML name; a null node type
     * searches attributes and elements.
     */
    public XMLFieldDescriptor getFieldDescriptor(String name, String namespace, NodeType nodeType) {
        if (nodeType == NodeType.Text) {
            return getContentDescriptor();
        }
        if (nodeType == null || nodeType == NodeType.Attribute) {
            XMLFieldDescriptor desc = find(getAttributeDescriptors(), name, namespace);
            if (desc != null || nodeType != null) {
                return desc;
            }
        }
        return find(getElementDescriptors(), name, namespace);
    }

    private static XMLFieldDescriptor find(XMLFieldDescriptor[] descriptors, String name, String namespace) {
        if (descriptors != null) {
            for (XMLFieldDescriptor desc : descriptors) {
                if (desc != null && desc.matches(name, namespace)) {
                    return desc;
                }
            }
        }
        return null;
    }

    /**
     * No class-level validator: Castor then validates each field with its own field validator.
     */
    public TypeValidator getValidator() {
        return null;
    }

    /**
     * A field accepts a value when it is known here and is either multivalued or not yet set on the
     * object.
     */
    public boolean canAccept(String name, String namespace, Object object) {
        XMLFieldDescriptor desc = getFieldDescriptor(name, namespace, null);
        if (desc == null) {
            return false;
        }
        return desc.isMultivalued() || object == null || desc.getHandler().getValue(object) == null;
    }

    /**
     * The markup descriptors declare no sequence compositor, so their children may come in any
     * order and there is nothing to check.
     */
    public void checkDescriptorForCorrectOrderWithinSequence(XMLFieldDescriptor elementDescriptor,
            UnmarshalState parentState, String xmlName) {
        // any order is valid
    }

    /** The markup classes are sequences of fields, never a choice between them. */
    public boolean isChoice() {
        return false;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void addNature(String nature) {
        natures.add(nature);
    }

    public boolean hasNature(String nature) {
        return natures.contains(nature);
    }
}
