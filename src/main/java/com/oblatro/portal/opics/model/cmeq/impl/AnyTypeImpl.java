/*
 * Holds the mixed content of an any-typed XML element as one ordered list of text strings and
 * child objects. The list is filled by SAX-driven unmarshalling and read back during
 * serialization. The inner Unmarshaller stays in state 0: it appends each child element as a
 * spawned wildcard object and each text chunk as a String, and it hands any end tag or attribute
 * event back to the parent handler. Serialization walks the same list in order: serializeBody
 * writes strings as text and other entries as child bodies, while serializeAttributes and
 * serializeURIs only step past entries. createRawValidator keeps a parsed grammar in a static
 * field shared by all instances.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.AnyType;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 *                                 any type
 *                             
 * 
 */
public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list, null until first access through _getContent; the serialize methods read a null
     * list as zero entries and do not create it.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);

    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AnyType.class;
    }

    /**
     * Creates the list lazily, so an instance that never receives content holds no list; both
     * getContent callers and the unmarshaller reach the list through this method.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new java.util.ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller are seen by later
     * serialization.
     */
    public List getContent() {
        return ((List) _getContent());
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Entries are emitted in stored order, so text and children interleave as they were read;
        // for example, ["a", child, "b"] writes text a, then the child, then text b.
        int idx = 0;
        int len = ((_Content == null)? 0 :_Content.size());
        while (idx!= len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    // idx is advanced inside the try, so a failed text conversion still moves on
                    // to the next entry.
                    String value = ((String) _Content.get(idx++));
                    context.text(value,"Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            // Any non-null entry that is not a String is written as a child element body.
            if (obj instanceof Object) {
                context.childAsBody(((JAXBObject) _Content.get(idx++)), "Content");
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Writes no attributes; the loop only steps over entries while keeping the same type
        // checks as serializeBody.
        int idx = 0;
        int len = ((_Content == null)? 0 :_Content.size());
        while (idx!= len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (obj instanceof Object) {
                idx += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Same walk as serializeAttributes; the content declares no namespace URIs.
        int idx = 0;
        int len = ((_Content == null)? 0 :_Content.size());
        while (idx!= len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (obj instanceof Object) {
                idx += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    public Class getPrimaryInterface() {
        return AnyType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and reused afterward; each call wraps it in a new
        // document declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler driven by the unmarshalling context; it only ever uses state 0.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller start at a given state; the one-argument constructor runs first, so base
         * setup completes before state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return AnyTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // spawnWildcard builds a child object for any element; a null result is
                    // skipped, so no null entry is added to the list.
                    Object child = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                    if (child!= null) {
                        _getContent().add(child);
                    }
                    return ;
            }
            // Reached only when state is not 0, which defers to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

      

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // action0 stays -1 when no transition matches, and control then falls through to the
            // base handler.
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    // An end tag seen in state 0 closes the enclosing element, so control returns
                    // to the parent handler to process it.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }



        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    // No attributes are declared for this content, so attribute events are passed
                    // back to the parent.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

      

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action0 = -1;
            switch (state) {
                case  0 :
                    action0 = 0;
                    break;
            }
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

       

        public void handleText(String value)
            throws SAXException
        {
            try {
                int action0 = -1;
                switch (state) {
                    case  0 :
                        // The condition is false, so the expression yields 0; state stays 0 and
                        // later text and elements are still accepted.
                        state = ((2 == 0)? 1 : 0);
                        action0 = 0;
                        break;
                    default:
                        // Text that arrives in any other state is dropped without error.
                        return ;
                }
                switch (action0) {
                    case  0 :
                        eatText1(value);
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while storing text are sent to the context's unexpected-text
                // handling instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Each call appends its value as a separate String entry.
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
