/*
 * Describes to the Castor XML framework how a Portlets object maps to a "portlets" element with no
 * namespace: two String attributes, user and name, and eight child elements. The constructor
 * builds every field descriptor once. Each descriptor is paired with an anonymous XMLFieldHandler
 * that casts the target to Portlets and calls its getter, setter or add method. The accessor
 * methods hand these arrays back to Castor for marshalling and unmarshalling. Single-valued
 * children are stored through set methods, while parameter, entry and nested portlets children are
 * accumulated through add methods, so one Portlets can hold a tree of further Portlets.
 */
package com.oblatro.portal.core.xml.api.portletmarkup;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class PortletsDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

	/**
	 * Child element descriptors, filled by the constructor at indices 0 to 7;
	 * getElementDescriptors returns this array itself, and getFields reads it.
	 */
	private XMLFieldDescriptor[] elements = null;

	/**
	 * Attribute descriptors for user and name, built by the constructor; getFields places them
	 * ahead of the elements.
	 */
	private XMLFieldDescriptor[] attributes = null;

	/**
	 * Text-content descriptor; nothing in this class assigns it, so it stays null and getFields
	 * adds no slot for it.
	 */
	private XMLFieldDescriptorImpl contentDesc = null;

	/**
	 * The prefix and the namespace URI below both stay null, so the "portlets" element is matched
	 * without a namespace.
	 */
	private String nsPrefix = null;

	private String nsURI = null;

	/**
	 * Element name that Castor reads through getXMLName; the nested child element at elements[7]
	 * uses the same name.
	 */
	private String xmlName = "portlets";

	/**
	 * Stays null, so getIdentity reports no identity field for Portlets.
	 */
	private XMLFieldDescriptor identity = null;

	/**
	 * Both descriptor arrays are complete when this constructor returns; getFields reads their
	 * lengths directly and relies on neither being null.
	 */
	public PortletsDescriptor() {

		// desc and handler are reused for every field; each descriptor keeps the handler passed to
		// its setHandler before the variable is reassigned.
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;

		// initialize attribute descriptors
		attributes = new XMLFieldDescriptorImpl[2];

		// -- initialize attribute user
		desc = new XMLFieldDescriptorImpl(java.lang.String.class, "_user", "user", NodeType.Attribute);
		desc.setImmutable(true);
		// Reads and writes the user attribute as a String; newInstance returns null because an
		// attribute value is a plain string, not an object that Castor must create.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getUser();
			}

			// Any failure, such as a ClassCastException when the value is not a String, is
			// rethrown as IllegalStateException carrying only the original exception's text, so
			// the original stack trace is not kept as a cause.
			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setUser((java.lang.String) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		attributes[0] = desc;

		// -- initialize attribute name
		desc = new XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", NodeType.Attribute);
		desc.setImmutable(true);
		// Same pattern as the user handler, bound to getName and setName.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getName();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setName((java.lang.String) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		attributes[1] = desc;

		// initialize element descriptors
		elements = new XMLFieldDescriptorImpl[8];

		// -- element: controller
		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Controller.class,
			"_controller", "controller",
			NodeType.Element);
		// Element handlers differ from attribute handlers in newInstance: Castor gets a fresh
		// Controller to fill from the child element's content before that object is passed to
		// setValue.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getController();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setController((com.oblatro.portal.core.xml.api.portletmarkup.Controller) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Controller();
			}
		};
		desc.setHandler(handler);
		// Single-valued, so a second controller element in the input would go through
		// setController again and replace the first.
		desc.setMultivalued(false);
		elements[0] = desc;

		// -- element: control

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Control.class,
			"_control", "control",
			NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getControl();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setControl((com.oblatro.portal.core.xml.api.portletmarkup.Control) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Control();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(false);
		elements[1] = desc;

		// -- element: layout

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Layout.class,
			"_layout", "layout",
			NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getLayout();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setLayout((com.oblatro.portal.core.xml.api.portletmarkup.Layout) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Layout();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(false);
		elements[2] = desc;

		// -- element: skin

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Skin.class,
			"_skin", "skin",
			NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getSkin();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setSkin((com.oblatro.portal.core.xml.api.portletmarkup.Skin) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Skin();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(false);
		elements[3] = desc;

		// -- element: parameterList

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Parameter.class,
			"_parameterList", "parameter",
			NodeType.Element);
		// Multivalued handler: setValue appends each Parameter through addParameter instead of
		// replacing the previous one, and getValue returns whatever getParameter gives back for
		// marshalling.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getParameter();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.addParameter((com.oblatro.portal.core.xml.api.portletmarkup.Parameter) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Parameter();
			}
		};
		desc.setHandler(handler);
		// Marks parameter as repeatable; the XML name is the singular "parameter", while the field
		// name is "_parameterList".
		desc.setMultivalued(true);
		elements[4] = desc;

		// -- element: metainfo

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Metainfo.class,
			"_metainfo", "metainfo",
			NodeType.Element);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getMetainfo();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.setMetainfo((com.oblatro.portal.core.xml.api.portletmarkup.Metainfo) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Metainfo();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(false);
		elements[5] = desc;

		// -- element: entryList

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Entry.class,
			"_entryList", "entry",
			NodeType.Element);
		// Same accumulate-by-add pattern as parameter, for repeated entry elements.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getEntry();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.addEntry((com.oblatro.portal.core.xml.api.portletmarkup.Entry) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return new com.oblatro.portal.core.xml.api.portletmarkup.Entry();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(true);
		elements[6] = desc;

		// -- element: portletsList

		desc = new XMLFieldDescriptorImpl(
			com.oblatro.portal.core.xml.api.portletmarkup.Portlets.class,
			"_portletsList", "portlets",
			NodeType.Element);
		// Recursive mapping: a child element named "portlets" maps back to the Portlets class, so
		// this descriptor also governs the nested children, and a document can nest Portlets to
		// any depth.
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				final Portlets target = (Portlets) object;
				return target.getPortlets();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException,
				IllegalArgumentException {
				try {
					final Portlets target = (Portlets) object;
					target.addPortlets((com.oblatro.portal.core.xml.api.portletmarkup.Portlets) value);
				} catch (final Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				// Each nested portlets element gets its own new Portlets, which addPortlets then
				// appends to the parent.
				return new com.oblatro.portal.core.xml.api.portletmarkup.Portlets();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(true);
		elements[7] = desc;
	}

	/**
	 * Returns null, so this descriptor declares no access mode for Portlets.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.xml.XMLFieldDescriptor[] getAttributeDescriptors() {
		return attributes;
	}

	/**
	 * Always null here, since contentDesc is never assigned.
	 */
	public org.exolab.castor.xml.XMLFieldDescriptor getContentDescriptor() {
		return contentDesc;
	}

	public org.exolab.castor.xml.XMLFieldDescriptor[] getElementDescriptors() {
		return elements;
	}

	/**
	 * Null means Portlets is described without a parent class descriptor.
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * Builds a fresh array on each call, ordered attributes first, then elements, then content if
	 * present. Example: 2 attributes plus 8 elements give 10 slots. Indices 0 and 1 hold user and
	 * name, and indices 2 to 9 hold controller through portlets. The content check adds nothing
	 * because contentDesc is null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor[] getFields() {
		int size = attributes.length + elements.length;
		if (contentDesc != null) {
			++size;
		}
		FieldDescriptor[] fields = new FieldDescriptor[size];
		// c is the next free slot and carries across both loops, so the elements start right after
		// the last attribute.
		int c = 0;
		for (int i = 0; i < attributes.length; i++) {
			fields[c++] = attributes[i];
		}
		for (int i = 0; i < elements.length; i++) {
			fields[c++] = elements[i];
		}
		if (contentDesc != null) {
			fields[c] = contentDesc;
		}
		return fields;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	/**
	 * The class this descriptor stands for; every handler's cast to Portlets depends on the target
	 * being of this class.
	 */
	public java.lang.Class getJavaClass() {
		return com.oblatro.portal.core.xml.api.portletmarkup.Portlets.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	public java.lang.String getXMLName() {
		return xmlName;
	}

}
