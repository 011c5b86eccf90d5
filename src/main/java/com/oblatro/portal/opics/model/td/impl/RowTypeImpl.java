/*
 * Maps a Row element holding one Values wrapper, which in turn holds any number of Value entries,
 * between XML and objects. RowTypeImpl keeps the wrapper in its values field, and ValuesTypeImpl
 * keeps the entries in a lazily created list. On output, serializeBody writes the Values wrapper
 * and delegates its content to the wrapper, which writes one Value element per list entry. On
 * input, each class's inner Unmarshaller is a SAX-driven state machine. The outer one hands the
 * first Value element to a ValuesTypeImpl handler, which loops over Value elements and then
 * returns control so the outer handler can close Values.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.RowType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RowTypeImpl
    implements RowType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the wrapper filled in by the Unmarshaller when it meets the first Value element, or
     * supplied through setValues; serializeBody reads it back.
     */
    protected RowType.ValuesType values;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    /**
     * Shared by every RowTypeImpl instance and built on the first createRawValidator call; later
     * calls reuse it.
     */
    private static Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (RowType.class);
    }

    public RowType.ValuesType getValues() {
        return values;
    }

    public void setValues(RowType.ValuesType value) {
        values = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the Values element in a fixed order: namespace URIs of the child, then its
     * attributes, then its body, each closed before the next, because the serializer needs
     * declarations and attributes finished before content starts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Values");
        context.childAsURIs(((JAXBObject) values), "Values");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) values), "Values");
        context.endAttributes();
        context.childAsBody(((JAXBObject) values), "Values");
        context.endElement();
    }

    /**
     * Row contributes no attributes or namespace declarations of its own; everything it writes
     * comes from serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (RowType.class);
    }

    /**
     * Builds the grammar once and then wraps the cached grammar in a new REDocumentDeclaration on
     * each call, so each caller gets its own declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine: 0 = before &lt;Values&gt;, 1 = inside &lt;Values&gt;,
     * 2 = child unmarshalled, 3 = after &lt;/Values&gt;.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Sets state after the base constructor has run, so a handler can resume partway through
         * the state machine instead of starting at 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing RowTypeImpl, the same object whose values field this handler
         * assigns.
         */
        public Object owner() {
            return (com.oblatro.portal.opics.model.td.impl.RowTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match needs the incoming strings to be the
                    // very same String instances as these literals, as with interned names.
                    if (("Values" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("Value" == ___local)&&("" == ___uri)) {
                        // The Value start tag is not consumed here but passed to the spawned
                        // ValuesTypeImpl handler, whose own state 0 matches it; the 2 given here
                        // is the state this handler resumes in once that child hands control back.
                        values = ((com.oblatro.portal.opics.model.td.impl.RowTypeImpl.ValuesTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.RowTypeImpl.ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    // In state 3 the Row content is complete, so any further event belongs to the
                    // parent and is handed back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any event not accepted by the current state goes to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // Reaching state 2 means the child has returned after its last Value; only the
                    // closing Values tag is accepted, and it pops the attributes pushed when
                    // Values opened.
                    if (("Values" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0, 1 or 2 is ignored and raises no error, so whitespace between tags does
         * not move the state; only in state 3 is it forwarded to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    public static class ValuesTypeImpl
        implements RowType.ValuesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Stays null until first needed; every reader goes through getOrCreateValue, so callers
         * never see null.
         */
        protected ListImpl value;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (RowType.ValuesType.class);
        }

        /**
         * Creates an empty ArrayList-backed ListImpl on first use; for example, getValue on a
         * fresh object returns an empty list, and later calls return that same list.
         */
        protected ListImpl getOrCreateValue() {
            if (value == null) {
                value = new ListImpl(new java.util.ArrayList());
            }
            return value;
        }

        public List getValue() {
            return getOrCreateValue();
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes one Value element per entry. The copies idx_0 and idx_1 let the URI and attribute
         * passes read the current entry without moving idx, so idx advances exactly once per pass;
         * with two entries, the loop reads entry 0 three times, then entry 1 three times, and
         * stops when idx equals 2.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            // A null list counts as zero entries, so nothing is written and the list is not
            // created.
            int len = ((value) == null?0:value.size());
            while (idx!= len) {
                context.startElement("", "Value");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) value.get((idx_0 ++))), "Value");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) value.get((idx_1 ++))), "Value");
                context.endAttributes();
                context.childAsBody(((JAXBObject) value.get((idx ++))), "Value");
                context.endElement();
            }
        }

        /**
         * Writes nothing itself, because each entry's attributes are already written inside its
         * own Value element by serializeBody.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = ((value) == null?0:value.size());
            while (idx!= len) {
                ++ idx;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = ((value) == null?0:value.size());
            while (idx!= len) {
                ++ idx;
            }
        }

        public Class getPrimaryInterface() {
            return (RowType.ValuesType.class);
        }

        /**
         * Same pattern as the outer class, but with its own static grammar cache.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * State machine: 0 = before &lt;Value&gt;, 1 = inside &lt;Value&gt;,
         * 2 = child unmarshalled, 3 = after &lt;/Value&gt; (another may follow).
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (com.oblatro.portal.opics.model.td.impl.RowTypeImpl.ValuesTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // Every event arriving in state 1, whether element, end tag, attribute or text,
                // becomes a new AnyTypeImpl appended to the list, after which the handler resumes
                // in state 2.
                switch (state) {
                    case  1 :
                        getOrCreateValue().add(((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  0 :
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    // After a closed Value, another Value start tag loops back to state 1, so the
                    // list grows by one entry per Value element. Any other element ends this
                    // wrapper and goes back to the parent.
                    case  3 :
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        // An end tag in state 1 means the Value had no content; it still spawns an
                        // AnyTypeImpl, so, for example, a Value element with text "a" followed by
                        // an empty Value element gives a list of two entries.
                        getOrCreateValue().add(((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  2 :
                        // Closing Value pops the attributes pushed when it opened and waits in
                        // state 3 for either another Value or the parent's closing Values tag.
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // An end tag after the last Value is the parent's closing Values tag, so
                        // it is passed back; the outer handler, waiting in state 2, then consumes
                        // it.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        getOrCreateValue().add(((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        getOrCreateValue().add(((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * The parameter named value shadows the list field here; list access goes through
             * getOrCreateValue, not this name.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  1 :
                            getOrCreateValue().add(((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.td.impl.AnyTypeImpl.class), 2, value)));
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
