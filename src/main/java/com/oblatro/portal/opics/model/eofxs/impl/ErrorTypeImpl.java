/*
 * Holds one error entry, made of an optional msgID and a name (both XML attributes) plus optional
 * Fields and Params child collections, and converts it to and from XML through the JAXB runtime.
 * serializeAttributes writes msgID, only when set, and then name. serializeBody writes Fields,
 * then Params, each only when non-null. The inner Unmarshaller walks a numbered state machine over
 * SAX events in the same order: msgID attribute, name attribute, Fields element, Params element,
 * then return to the parent. Attribute values reach the fields through eatText1 and eatText2, and
 * the collections come from child handlers whose results are stored in _Fields and _Params.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.ErrorType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorTypeImpl implements com.oblatro.portal.opics.model.eofxs.ErrorType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set from the name attribute; serializeAttributes writes it on every call.
     */
    protected String _Name;
    /**
     * Set from the child handler spawned inside a Fields element; while null, no Fields element is
     * written.
     */
    protected com.oblatro.portal.opics.model.eofxs.FieldCollectionType _Fields;
    /**
     * Set from the msgID attribute; left out of the XML while null.
     */
    protected String _MsgID;
    /**
     * Set from the child handler spawned inside a Params element; while null, no Params element is
     * written.
     */
    protected com.oblatro.portal.opics.model.eofxs.ParamCollectionType _Params;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ErrorType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public com.oblatro.portal.opics.model.eofxs.FieldCollectionType getFields() {
        return _Fields;
    }

    public void setFields(com.oblatro.portal.opics.model.eofxs.FieldCollectionType value) {
        _Fields = value;
    }

    public java.lang.String getMsgID() {
        return _MsgID;
    }

    public void setMsgID(java.lang.String value) {
        _MsgID = value;
    }

    public com.oblatro.portal.opics.model.eofxs.ParamCollectionType getParams() {
        return _Params;
    }

    public void setParams(com.oblatro.portal.opics.model.eofxs.ParamCollectionType value) {
        _Params = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ErrorTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Fields is written before Params, which is the order the Unmarshaller expects: state 6
        // looks for Fields, and only then does state 9 look for Params. Each child goes out as
        // start tag, its namespace URIs, its attributes, its body, then the end tag.
        if (_Fields!= null) {
            context.startElement("", "Fields");
            context.childAsURIs(((JAXBObject)_Fields), "Fields");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Fields), "Fields");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Fields), "Fields");
            context.endElement();
        }
        if (_Params!= null) {
            context.startElement("", "Params");
            context.childAsURIs(((JAXBObject)_Params), "Params");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Params), "Params");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Params), "Params");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // msgID is optional on both sides: the Unmarshaller moves from state 0 to 3 without it. A
        // failure while printing a value goes to Util.handlePrintConversionException instead of
        // propagating, and endAttribute still closes the attribute.
        if (_MsgID != null) {
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // name is written on every call; on the reading side, state 3 only advances once a name
        // attribute is found.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * This type declares no namespace URIs of its own, so the body is empty.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ErrorType.class);
    }

    /**
     * Each call wraps the cached grammar in a new REDocumentDeclaration; the grammar is
     * deserialized only while the static field is null.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Cache for this class alone, separate from the one in ErrorCollectionTypeImpl.
     */
    private static Grammar schemaFragment;

    // State machine that fills the enclosing object from SAX events.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * States: 0 awaits msgID; 1 is inside msgID awaiting its text; 2 awaits the end of msgID;
         * 3, 4 and 5 do the same for name; 6 may open Fields; 7 is inside the Fields start tag; 8
         * awaits the Fields end tag; 9, 10 and 11 do the same for Params; 12 is finished and hands
         * events back to the parent.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Resumes the machine at a chosen state; the assignment runs after the base constructor
         * and overrides the state it set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ErrorTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        // States 6 and 9 are optional slots: a non-matching element skips ahead
                        // 6→9→12 within the same call. An entry with only Params goes 6→9→10, and
                        // one with neither child reaches 12 and passes the element to the parent.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  7 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            // Whatever element arrives inside Fields, whether field or another
                            // name, a FieldCollectionTypeImpl child is spawned with this event.
                            // That child returns to state 8, where the Fields end tag is awaited.
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  10 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            // As with Fields, any element inside Params spawns a
                            // ParamCollectionTypeImpl child that returns to state 11.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  12 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3 :
                        // Without a name attribute among the pushed attributes, state 3 cannot
                        // move on and the event goes to the base class.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  0 :
                        // When an element or text event arrives in states 0 or 3, attribute values
                        // are pulled from the context's pushed attributes with eatAttribute rather
                        // than waiting for attribute events. Example: an element with msgID M and
                        // name N read in state 0 stores M in _MsgID and moves to 3, stores N in
                        // _Name and moves to 6, then the loop continues with the same element in
                        // the Fields slot.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the name value. It is reached both from the pushed-attribute path and from text
         * inside a name attribute in state 4, and any exception is routed to
         * handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the msgID value, reached the same two ways as eatText1 but from states 0 and 1.
         */
        private void eatText2(final java.lang.String value)
            throws SAXException
        {
            try {
                _MsgID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  11 :
                        // Closing Params pops the attributes pushed when it opened and finishes
                        // the entry at state 12.
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  8 :
                        // Closing Fields pops its pushed attributes and moves to the optional
                        // Params slot.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        // An end tag right after the Params start tag, i.e. an empty Params
                        // element, still spawns a ParamCollectionTypeImpl, so getParams returns an
                        // object rather than null; state 7 does the same for Fields.
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // Once both attributes are read, any further attribute event passes through
                    // the empty Fields and Params slots to state 12 and is returned to the parent.
                    case  9 :
                        state = 12;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Attribute events drive the msgID path: 0→1 here, 1→2 in handleText, 2→3
                        // in leaveAttribute. Any other attribute in state 0 skips to state 3 and
                        // is checked there as name.
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        // Only name is accepted in state 3; any other attribute goes to the base
                        // class.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  5 :
                        // An attribute is completed only when its name matches the one whose text
                        // was just read: name in state 5 leads to 6, and msgID in state 2 leads to
                        // 3.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        state = 9;
                        continue;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  2 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        case  7 :
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl.class), 8, value));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        // Text inside the name or msgID attribute is that attribute's value. It is
                        // stored, and the state moves to the one that awaits leaveAttribute.
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  10 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl.class), 11, value));
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            // With no name attribute available, text in state 3 is ignored instead
                            // of being passed to the base class.
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            state = 3;
                            continue;
                    }
                    // Text in the remaining states, such as 8 or 11 between child end tags, is
                    // dropped.
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any state, including a child spawned from text, is
                // reported together with the text through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
