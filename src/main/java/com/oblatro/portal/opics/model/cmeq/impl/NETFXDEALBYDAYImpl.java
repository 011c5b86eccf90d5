/*
 * Holds four text values (DATE, PURCHASES, SALES, NET) and a list of activity objects, and
 * converts them to and from XML. serializeBody writes the four values as elements in that fixed
 * order, followed by one NETFXDEALSACTIVITY element per list entry. The inner Unmarshaller reads
 * the same order back with a numbered state machine driven by element, attribute and text
 * callbacks. It writes straight into the enclosing instance's fields, so the reading and writing
 * order must stay the same on both sides. createRawValidator builds validators from a grammar kept
 * once per class.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.NETFXDEALBYDAY;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NETFXDEALBYDAYImpl implements NETFXDEALBYDAY, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _NET;
    protected String _PURCHASES;
    /**
     * Stays null until the getter or the unmarshaller first touches it. The serialize methods
     * treat null as zero entries instead of creating the list.
     */
    protected ListImpl _NETFXDEALSACTIVITY;
    protected String _DATE;
    protected String _SALES;
    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call, then reused.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (NETFXDEALBYDAY.class);
    }

    public String getNET() {
        return _NET;
    }

    public void setNET(String value) {
        _NET = value;
    }

    public String getPURCHASES() {
        return _PURCHASES;
    }

    public void setPURCHASES(String value) {
        _PURCHASES = value;
    }

    /**
     * Creates the empty list on first use, so callers of this method never see null.
     */
    protected ListImpl _getNETFXDEALSACTIVITY() {
        if (_NETFXDEALSACTIVITY == null) {
            _NETFXDEALSACTIVITY = new ListImpl(new ArrayList());
        }
        return _NETFXDEALSACTIVITY;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes what
     * serializeBody writes.
     */
    public List getNETFXDEALSACTIVITY() {
        return _getNETFXDEALSACTIVITY();
    }

    public String getDATE() {
        return _DATE;
    }

    public void setDATE(String value) {
        _DATE = value;
    }

    public String getSALES() {
        return _SALES;
    }

    public void setSALES(String value) {
        _SALES = value;
    }

    /**
     * Each call returns a fresh state machine bound to this instance, which receives the parsed
     * values.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new NETFXDEALBYDAYImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Reading the size without calling the getter keeps a never-used list null. A null list
        // serializes like an empty one, writing no activity elements.
        int idx = 0;
        int len = ((_NETFXDEALSACTIVITY) == null)?0 : _NETFXDEALSACTIVITY.size();
        // This element order must match the unmarshaller's states 0, 3, 6 and 9, or output from
        // this method could not be read back.
        context.startElement("", "DATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DATE, "DATE");
        } catch (Exception e) {
            // A failure converting the value is passed to Util rather than thrown here, so the
            // element is still closed by endElement below.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PURCHASES");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_PURCHASES, "PURCHASES");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SALES");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SALES, "SALES");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "NET");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_NET, "NET");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Each entry becomes a NETFXDEALSACTIVITY element whose namespace declarations, attributes
        // and body come from the entry itself, in the order startElement requires.
        while (idx!= len) {
            context.startElement("", "NETFXDEALSACTIVITY");
            // idx_0 and idx_1 are copies, so their increments leave idx alone. Only the get at 137
            // advances the loop. With two entries, index 0 is fetched three times, then index 1
            // three times, and the loop stops when idx reaches 2.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _NETFXDEALSACTIVITY.get(idx_0++)), "NETFXDEALSACTIVITY");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _NETFXDEALSACTIVITY.get(idx_1++)), "NETFXDEALSACTIVITY");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _NETFXDEALSACTIVITY.get(idx++)), "NETFXDEALSACTIVITY");
            context.endElement();
        }
    }

    /**
     * The loop only counts through the list and writes nothing, so no attributes are emitted on
     * this type's own element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_NETFXDEALSACTIVITY) == null)?0 : _NETFXDEALSACTIVITY.size();
        while (idx!= len) {
            ++idx;
        }
    }

    /**
     * As with serializeAttributes, the loop walks the list count without emitting any namespace
     * URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_NETFXDEALSACTIVITY) == null)?0 : _NETFXDEALSACTIVITY.size();
        while (idx!= len) {
            ++idx;
        }
    }

    public Class getPrimaryInterface() {
        return (NETFXDEALBYDAY.class);
    }

    /**
     * The grammar is cached, but a new declaration object is returned on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States run 0 to 15. States 0–2 cover DATE, 3–5 PURCHASES, 6–8 SALES and 9–11 NET, each as
     * enter, text, leave. State 12 may start the activity list, 13–14 are inside one activity
     * element, and 15 follows the last activity.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a caller start the machine at a given state instead of the one the public
         * constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (NETFXDEALBYDAYImpl.this);
        }

        /**
         * A case that sets state and continues re-runs the switch on the same event. A case that
         * breaks hands the event to the superclass as unexpected.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Text-bearing elements are matched only with an empty namespace URI. The
                        // attributes pushed here are popped in leaveElement.
                        if (("DATE" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("PURCHASES" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("SALES" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("NET" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    // The activity list is optional. Any other event moves to state 15 and is
                    // replayed there, which returns control to the parent, so zero entries are
                    // accepted.
                    case  12 :
                        if (("NETFXDEALSACTIVITY" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        } else {
                            state = 15;
                            continue ;
                        }
                    // Inside a NETFXDEALSACTIVITY element, a NET element creates a
                    // NETFXDEALACTIVITYImpl child that takes over the event. That child is
                    // appended to the list, and 14 is passed as the state to resume in.
                    case  13 :
                        if (("NET" == ___local)&&("" == ___uri)) {
                            NETFXDEALBYDAYImpl.this._getNETFXDEALSACTIVITY().add(((NETFXDEALACTIVITYImpl) spawnChildFromEnterElement((NETFXDEALACTIVITYImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // After one activity, another NETFXDEALSACTIVITY starts the next entry.
                    // Anything else ends this object and is passed to the parent.
                    case  15 :
                        if (("NETFXDEALSACTIVITY" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        } else {
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * States 2, 5, 8 and 11 are reached only after text has been stored. An element with no
         * text leaves the machine in state 1, 4, 7 or 10, and its end tag falls to the superclass.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  2 :
                        if (("DATE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("PURCHASES" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("SALES" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("NET" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // An end tag right after NET means the list is empty. The switch is re-run as
                    // state 15 so the parent receives the end tag.
                    case  12 :
                        state = 15;
                        continue ;
                    case  14 :
                        // Closing an activity element pops the attributes pushed at state 12 or 15
                        // and waits for a possible next entry.
                        if (("NETFXDEALSACTIVITY" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Only states 12 and 15 accept an attribute here. In both, it goes to the parent, because
         * this type reads no attributes of its own.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue ;
                    case  15 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue ;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // The state is advanced before the value is stored. For example, `<DATE>x</DATE>` goes
            // from 0 to 1 on enter, to 2 on the text (storing "x" in _DATE), and to 3 on leave.
            try {
                while (true) {
                    switch (state) {
                        case  1 :
                            state = 2;
                            eatText4(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText2(value);
                            return ;
                        case  10 :
                            state = 11;
                            eatText3(value);
                            return ;
                        case  12 :
                            state = 15;
                            continue ;
                        case  15 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in any other state, such as whitespace between elements, is dropped
                    // without error.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The eatText numbers do not follow element order. 1 stores PURCHASES, 2 SALES, 3 NET and
         * 4 DATE, as chosen in handleText.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                NETFXDEALBYDAYImpl.this._PURCHASES = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                NETFXDEALBYDAYImpl.this._SALES = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                NETFXDEALBYDAYImpl.this._NET = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                NETFXDEALBYDAYImpl.this._DATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
    }

}
