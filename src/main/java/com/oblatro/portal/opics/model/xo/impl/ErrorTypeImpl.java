/*
 * Holds one error entry, made of a name, an optional msgID and optional Fields and Params
 * collections, and converts it to and from XML. serializeAttributes writes msgID (when set) and
 * then name. serializeBody writes Fields and then Params, each only when set, and the Unmarshaller
 * reads everything back in that same order. Attribute values are stored directly into this object.
 * The two collections are read by spawning FieldCollectionTypeImpl and ParamCollectionTypeImpl
 * child handlers, whose results are assigned to _Fields and _Params. ErrorCollectionTypeImpl's
 * handler spawns this type for each entry it reads.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.ErrorType;
import com.oblatro.portal.opics.model.xo.FieldCollectionType;
import com.oblatro.portal.opics.model.xo.ParamCollectionType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorTypeImpl implements ErrorType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    @Override
	public String getName() {
		return _Name;
	}

    @Override
	public void setName(String value) {
		this._Name = value;
	}

    @Override
	public FieldCollectionType getFields() {
		// Returns the stored reference. It is null when no Fields element was read or set, and
		// serializeBody then writes no Fields element.
		return _Fields;
	}

    @Override
	public void setFields(FieldCollectionType value) {
		// The value must also implement JAXBObject, because serializeBody casts it to that type
		// when writing.
		this._Fields = value;
	}

    @Override
	public String getMsgID() {
		return _MsgID;
	}

    @Override
	public void setMsgID(String value) {
		this._MsgID = value;
	}

    @Override
	public ParamCollectionType getParams() {
		return _Params;
	}

    @Override
	public void setParams(ParamCollectionType value) {
		// As with setFields, the value must also be a JAXBObject for serializeBody's cast to
		// succeed. Null leaves out the Params element.
		this._Params = value;
	}

    @Override
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		// The handler fills this instance's fields rather than a new object.
		return new ErrorTypeImpl.Unmarshaller(context);
	}

    @Override
	public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Fields is written before Params, matching the Unmarshaller's states 6-8 and then 9-11.
        // Each collection supplies its own namespaces, attributes and body, in the order the
        // serializer requires.
        if (_Fields!= null) {
            context.startElement("", "Fields");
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

    @Override
	public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // msgID is left out when null, while name is always written. The order msgID then name
        // matches the order in which the Unmarshaller reads them.
        if (_MsgID!= null) {
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (Exception e) {
                // When the conversion handler returns, endAttribute still runs, so the attribute
                // is closed.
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

    @Override
	public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    @Override
	public Class getPrimaryInterface() {
		return (ErrorType.class);
	}

    @Override
	public DocumentDeclaration createRawValidator() {
		// The grammar is deserialized once and cached statically. Each call wraps it in a new
		// REDocumentDeclaration.
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

    private static final Class PRIMARY_INTERFACE_CLASS() {
		return ErrorType.class;
	}

    /**
     * Filled by the setters or by the Unmarshaller. The serialize methods read these fields
     * directly.
     */
    protected String _Name;
    protected FieldCollectionType _Fields;
    protected String _MsgID;
    protected ParamCollectionType _Params;

    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by all instances and filled by the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine: states 0-5 read the msgID and name attributes, 6-12 the Fields and Params elements.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            // A new handler starts in state 0, where msgID may or may not be present.
            super(context, "-------------");
        }

        /**
         * The explicit state overrides the starting state set by this(context).
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        @Override
		public Object owner() {
            return (ErrorTypeImpl.this);
        }

        @Override
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Pending attributes are drained first. msgID is optional, so state 0 moves to 3
            // either way. Without a pending name in state 3, the event falls to the base class.
            // Next, state 6 opens Fields if this element is Fields and otherwise skips to 9, which
            // does the same for Params, and 12 returns to the parent. Example: with only name="E1"
            // pending and a Params element arriving, the path is 0 -> 3 -> 6 -> 9 -> 10.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            // The Fields element's attributes are pushed here and popped when it
                            // ends in state 8, keeping the context's attribute stack balanced.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  7 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            // The first event inside Fields starts a FieldCollectionTypeImpl child
                            // handler, with 8 as the state to continue from. The object it returns
                            // becomes _Fields.
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return;
                    case  9 :
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue;
                    case  10 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            // The same for Params: a ParamCollectionTypeImpl child is started with
                            // 11 as the state to continue from, and its object becomes _Params.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return;
                    case  12 :
                        // Both collections are done or absent, so the element belongs to the
                        // parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // The msgID text is stored as received, with no conversion. eatText2 does the same
                // for the name.
                _MsgID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        @Override
		public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            // Same draining as in enterElement. An end event with neither Fields nor Params walks
            // 6 -> 9 -> 12 and returns to the parent, so both collections are optional.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return;
                    case  8 :
                        // Fields may close only in state 8, after its child handler has finished.
                        // The pop matches the push made when Fields started.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  11 :
                        // The Params end event pops the attributes pushed at its start and moves
                        // to the final state 12.
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        @Override
		public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Here attributes arrive as their own events. msgID in state 0 leads to 1. Any other
            // attribute drops the state to 3 and is retried as name, which leads to 4. handleText
            // then stores the value, and leaveAttribute completes the step (2 -> 3, 5 -> 6).
            do {
                switch (state) {
                    case  0 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        // In states 7 and 10, an attribute event also starts the child collection
                        // handler.
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        @Override
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                        } else {
                            state = 3;
                        }
                        continue;
                    case  2 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        @Override
		public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    // In states 1 and 4 the text is the value of the attribute just entered, msgID
                    // or name respectively. Text arriving in 2 or 5, after that value has been
                    // stored, is ignored.
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                            } else {
                                state = 3;
                            }
                            continue;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        case  2 :
                            return;
                        case  5 :
                            return;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            // Without a pending name attribute, text in state 3 is dropped and the
                            // state stays at 3.
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            // Text inside Fields or Params also starts the child handler, which is
                            // handed the text.
                            _Fields = ((FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl.class), 8, value));
                            return;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl.class), 11, value));
                            return;
                        case  12 :
                            revertToParentFromText(value);
                            return;
                    }
                    // States 8 and 11, inside a collection that has already been read but not yet
                    // closed, ignore text.
                    return;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is reported together with that
                // text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
