/*
 * Represents one Error entry. Its msgID and name strings travel as XML attributes, and its
 * optional Fields and Params collections travel as child elements. On output, serializeAttributes
 * writes msgID when set and name always, while serializeBody writes Fields and then Params when
 * they are non-null. The nested Unmarshaller rebuilds the same shape from parse events in the same
 * order: msgID, name, then an optional Fields element and an optional Params element. Each
 * element's content goes to a spawned FieldCollectionTypeImpl or ParamCollectionTypeImpl stored in
 * the matching field, and then control returns to the parent handler.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ErrorType;
import com.oblatro.portal.opics.model.instructions.FieldCollectionType;
import com.oblatro.portal.opics.model.instructions.ParamCollectionType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

public class ErrorTypeImpl implements ErrorType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Value of the name attribute. serializeAttributes writes it whether or not it is null.
     */
    protected String _Name;
    /**
     * Optional Fields child. Null means no Fields element is written, and unmarshalling fills it
     * with a FieldCollectionTypeImpl.
     */
    protected FieldCollectionType _Fields;
    /**
     * Optional msgID attribute. Null leaves the attribute out of the output.
     */
    protected String _MsgID;
    /**
     * Optional Params child. Null means no Params element is written, and unmarshalling fills it
     * with a ParamCollectionTypeImpl.
     */
    protected ParamCollectionType _Params;
    public final static Class version = (JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ErrorType.class;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return _Name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        _Name = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * @return
     *     possible object is
     *     {@link FieldCollectionType }
     *     
     */
    public FieldCollectionType getFields() {
        return _Fields;
    }

    /**
     * Sets the value of the fields property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldCollectionType }
     *     
     */
    public void setFields(FieldCollectionType value) {
        _Fields = value;
    }

    /**
     * Gets the value of the msgID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgID() {
        return _MsgID;
    }

    /**
     * Sets the value of the msgID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgID(String value) {
        _MsgID = value;
    }

    /**
     * Gets the value of the params property.
     * 
     * @return
     *     possible object is
     *     {@link ParamCollectionType }
     *     
     */
    public ParamCollectionType getParams() {
        return _Params;
    }

    /**
     * Sets the value of the params property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParamCollectionType }
     *     
     */
    public void setParams(ParamCollectionType value) {
        _Params = value;
    }

    /** Returns a sub-graph rooted at this object. */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ErrorTypeImpl.Unmarshaller(context);
    }

    /** Serializes body elements.  */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Fields is written before Params, the order the unmarshaller expects (state 6 before
        // state 9), so output that is read back lands in the same fields. Each present child
        // becomes an unqualified element whose namespaces, attributes and body are delegated to
        // the child in that phase order.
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

    /** Serializes attributes that are not associated with any elements.  */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // msgID is skipped when null, while name below is written with no null check.
        if (_MsgID!= null) {
            context.startAttribute("", "msgID");
            try {
                // A conversion failure while printing the value goes to
                // Util.handlePrintConversionException instead of being thrown here. endAttribute
                // follows as long as that handler returns normally.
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

    /**
     * Nothing is declared here, because the attributes and child elements written by this type all
     * use the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ErrorType.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration((
            schemaFragment));
    }

    /**
     * State machine over parse events. States 0 to 5 handle the attributes: 0 looks for msgID and
     * 3 looks for name. Each value is either pulled straight from the attributes the context holds
     * or, when the attribute arrives as its own events, read by stepping through 1 and 2 for msgID
     * or 4 and 5 for name. States 6 to 8 cover the optional Fields element, 9 to 11 the optional
     * Params element, and 12 hands every further event back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ErrorTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // msgID is optional. If the context holds it, eatAttribute yields its
                        // value and eatText1 stores it. Either way the state moves to 3 and the
                        // same event is examined again.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        // name is required. When it is absent, the loop breaks and the event goes
                        // to the base handler instead of moving on to the child elements.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        // A Fields start tag pushes its attributes and waits in state 7 for its
                        // content. Any other element skips Fields and is examined again as a
                        // possible Params in state 9.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  7 :
                        // Whatever the first element inside Fields is, a FieldCollectionTypeImpl
                        // is spawned to consume it and resumes this handler in state 8 when it
                        // finishes. The result replaces any earlier _Fields.
                        if (("field" == ___local)&&("" == ___uri)) {
                            ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  9 :
                        // Params follows the Fields pattern: the spawned ParamCollectionTypeImpl
                        // returns in state 11, and any other element moves on to state 12.
                        if (("Params" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  10 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  12 :
                        // After Params, or once both optional parts are skipped, the element
                        // belongs to the parent and is handed back along with its attributes.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Assigns the raw string with no conversion. Any exception is routed to
         * handleParseConversionException, and eatText2 does the same for name.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                ErrorTypeImpl.this._MsgID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try {
                ErrorTypeImpl.this._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // An end tag also drains msgID and name from the context's attributes first.
                    // This way an Error with no child elements still gets its attribute values
                    // when the end tag arrives.
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        state = 3;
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
                    // With Fields and Params both absent, states 6 and 9 fall through to 12, which
                    // passes the end tag to the parent.
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        // An end tag in state 7 means Fields had no content. A
                        // FieldCollectionTypeImpl is still spawned to see the end tag, and it
                        // returns in state 8.
                        ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  8 :
                        // Closing Fields pops the attributes pushed when it opened. Params pairs
                        // its push and pop the same way in state 11.
                        if (("Fields" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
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
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Attribute events are the second route for the attributes. msgID moves to
                        // state 1, and its value then arrives through handleText. Any other
                        // attribute skips to state 3.
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        // name likewise moves to state 4. Any other attribute in state 3 breaks to
                        // the base handler, because name is required.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        // Attribute events inside Fields or Params also start the collection
                        // child, as elements do.
                        ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    // The end of the msgID attribute completes the path 0, 1, 2 and continues at
                    // state 3. State 5 does the same for name and continues at 6.
                    case  2 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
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
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        // Text in state 1 is the msgID value. The state becomes 2 so that
                        // leaveAttribute can close it.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            // Without a name attribute, the text is ignored here instead of
                            // reaching the base handler.
                            return ;
                        // Text in state 4 is the name value. State 5 then waits for the end of
                        // that attribute.
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            // Text directly inside Fields starts the collection child, which
                            // returns in state 8. Text inside Params does the same and returns in
                            // state 11.
                            ErrorTypeImpl.this._Fields = ((FieldCollectionTypeImpl) spawnChildFromText((FieldCollectionTypeImpl.class), 8, value));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            ErrorTypeImpl.this._Params = ((ParamCollectionTypeImpl) spawnChildFromText((ParamCollectionTypeImpl.class), 11, value));
                            return ;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // States with no rule for text, namely 2, 5, 8 and 11, leave the loop here and
                    // the text is dropped.
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while routing text, including those from spawning children, go
                // to handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
