/*
 * Holds an error's name, an optional message id and optional collections of fields and params, and
 * converts them between an object and XML. The two strings are attributes; the collections are
 * child elements Fields and Params, each written and read through its own JAXB object. The inner
 * unmarshaller moves through a fixed order: msgID, name, the Fields element, the Params element,
 * then returns control to the parent. It builds the two collections by spawning child
 * unmarshallers and storing their results. The validator grammar is cached in one static field
 * shared by all instances.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.ErrorType;
import com.oblatro.portal.opics.model.ptep.FieldCollectionType;
import com.oblatro.portal.opics.model.ptep.ParamCollectionType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of Error type.
 */
public class ErrorTypeImpl implements ErrorType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Required on input; written on output with no null check.
     */
    protected String _Name;
    /**
     * Null when the Fields element is absent; otherwise set to the object made by the child
     * unmarshaller started inside Fields.
     */
    protected FieldCollectionType _Fields;
    /**
     * Optional: written only when non-null, and skipped when absent on input.
     */
    protected String _MsgID;
    /**
     * Null when Params is absent; set like _Fields, from a spawned child.
     */
    protected ParamCollectionType _Params;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ErrorType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public FieldCollectionType getFields() {
        return _Fields;
    }

    public void setFields(FieldCollectionType value) {
        _Fields = value;
    }

    public String getMsgID() {
        return _MsgID;
    }

    public void setMsgID(String value) {
        _MsgID = value;
    }

    public ParamCollectionType getParams() {
        return _Params;
    }

    public void setParams(ParamCollectionType value) {
        _Params = value;
    }

    /**
     * Returns a new handler per call, bound to this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ErrorTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each child element is written only when its collection is non-null, Fields before
        // Params, which matches the order the unmarshaller accepts.
        if (_Fields!= null) {
            context.startElement("", "Fields");
            // The child contributes its namespace declarations, attributes and body in that order,
            // each phase closed before the next; the casts require the collection objects to
            // implement JAXBObject.
            context.childAsURIs(((JAXBObject) _Fields), "Fields");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Fields), "Fields");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Fields), "Fields");
            context.endElement();
        }
        if (_Params!= null) {
            context.startElement("", "Params");
            context.childAsURIs(((JAXBObject) _Params), "Params");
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
        // msgID is optional and skipped when null, while name below is always written.
        if (_MsgID!= null) {
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ErrorType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and reused by every later call and instance.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                ""
            );
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 to 2 cover msgID (waiting, inside, awaiting its end), and 3 to 5 do the same for
     * name. 6 waits for Fields, 7 is inside Fields and 8 waits for its end tag; 9 to 11 do the
     * same for Params. 12 returns events to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Starts at a given state instead of 0.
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
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(value);
                            continue outer;
                        }
                        // msgID is optional, so its absence just moves on to the name step.
                        state = 3;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(value);
                            continue outer;
                        }
                        // name is required: if it is absent, the event goes to the base class with
                        // the state left at 3.
                        break;
                    case  6 :
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            // The Fields attributes are pushed for the child collection to read;
                            // they are popped when the Fields end tag is matched in state 8.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // No Fields element, so the same event is tried at the Params step.
                        state = 9;
                        continue outer;
                    case  7 :
                        // Whatever element comes first inside Fields, the same child unmarshaller
                        // is spawned; it resumes this handler in state 8, and the object it
                        // returns becomes _Fields.
                        if (("field" == ___local)&&("" == ___uri)) {
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  9 :
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue outer;
                    case  10 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  12 :
                        // Anything after the optional children belongs to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the raw string; any exception goes to the base class's conversion handler.
         * eatText2 does the same for the name field.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _MsgID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * In states 6 and 9 an end tag means the optional child is absent, so the loop skips
         * ahead. An end tag in state 12, such as the one closing the error element, is passed to
         * the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(value);
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(value);
                            continue outer;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  7 :
                        // An end tag right after the Fields start still spawns the child, and the
                        // assignment sets _Fields to the returned object.
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  8 :
                        // Only the Fields end tag closes state 8; any other end tag goes to the
                        // base class.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue outer;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  11 :
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * An attribute event in state 0 that is not msgID skips to name, and in states 6 and 9 it
         * skips the optional child steps.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so they must be the same String instances as
                        // these literals, as with interned strings.
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        // An attribute other than name in state 3 goes to the base class.
                        break;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue outer;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Ends msgID in state 2 and name in state 5; in the other waiting states it drains pending
         * attributes the same way the element handlers do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(value);
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  2 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(value);
                            continue outer;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue outer;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in state 1 or 4 is the value of the open msgID or name attribute; in states 0 and 3
         * the pending attributes are drained first.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                final String value1 = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(value1);
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String value0 = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(value0);
                                continue outer;
                            }
                            // Without a name attribute, text in state 3 is dropped and the state
                            // stays at 3.
                            return ;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return ;
                        case  6 :
                            state = 9;
                            continue outer;
                        case  9 :
                            state = 12;
                            continue outer;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        case  7 :
                            // Text inside Fields or Params also starts the child unmarshaller and
                            // hands it the text.
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl.class), 8, value));
                            return ;
                        case  10 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 11, value));
                            return ;
                    }
                    // States 2, 5, 8 and 11 reach this break and ignore the text.
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures during text handling go to the base class together with the
                // text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
