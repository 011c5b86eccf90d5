/*
 * Holds six text values of a projected detail record and moves them to and from XML through the
 * JAXB runtime, storing each value exactly as a string with no parsing or formatting.
 * serializeBody writes the values as six child elements in a fixed order. The nested Unmarshaller
 * accepts those same elements, in that same order, as SAX events arrive and writes each text value
 * into the enclosing object. Once the last element closes, it hands any further events back to its
 * parent handler. createRawValidator builds validators from a grammar cached in a static field
 * that all instances share.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ProjectedDetail;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each instance is the target of its own Unmarshaller, so unmarshalling fills this object in place
 * rather than building a new one.
 */
public class ProjectedDetailImpl implements com.oblatro.portal.opics.model.cmeqbal.ProjectedDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * All six fields start as null and stay null until a setter or the Unmarshaller assigns them;
     * their declaration order differs from the element order used in XML.
     */
    protected String _NetCreditAmt;
    protected String _ValueDate;
    protected String _NetTotalAmt;
    protected String _ProjectedBalAmt;
    protected String _NetDebitAmt;
    protected String _LastRecId;
    public final static Class version = JAXBVersion.class;
    /**
     * Stays null until the first createRawValidator call, after which every instance reuses the
     * same grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ProjectedDetail.class;
    }

    public String getNetCreditAmt() {
        return _NetCreditAmt;
    }

    public void setNetCreditAmt(String value) {
        _NetCreditAmt = value;
    }

    public String getValueDate() {
        return _ValueDate;
    }

    public void setValueDate(String value) {
        _ValueDate = value;
    }

    public String getNetTotalAmt() {
        return _NetTotalAmt;
    }

    public void setNetTotalAmt(String value) {
        _NetTotalAmt = value;
    }

    public String getProjectedBalAmt() {
        return _ProjectedBalAmt;
    }

    public void setProjectedBalAmt(String value) {
        _ProjectedBalAmt = value;
    }

    public String getNetDebitAmt() {
        return _NetDebitAmt;
    }

    public void setNetDebitAmt(String value) {
        _NetDebitAmt = value;
    }

    public String getLastRecId() {
        return _LastRecId;
    }

    public void setLastRecId(String value) {
        _LastRecId = value;
    }

    /**
     * Returns a fresh handler bound to this object, so only the elements actually read overwrite
     * existing field values; any others keep what they held.
     */
    public com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context) {
        return new ProjectedDetailImpl.Unmarshaller(context);
    }

    /**
     * Writes elements in the order ValueDate, NetCreditAmt, NetDebitAmt, NetTotalAmt,
     * ProjectedBalAmt, LastRecId, the exact order the Unmarshaller's states expect, so reordering
     * only one side breaks reading back what was written.
     */
    public void serializeBody(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)throws org.xml.sax.SAXException {
        context.startElement("", "ValueDate");
        // No namespace declarations or attributes are written, so both phases are closed right
        // away before the text; every element uses the empty namespace URI.
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_ValueDate, "ValueDate");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "NetCreditAmt");
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_NetCreditAmt, "NetCreditAmt");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "NetDebitAmt");
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_NetDebitAmt, "NetDebitAmt");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "NetTotalAmt");
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_NetTotalAmt, "NetTotalAmt");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProjectedBalAmt");
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_ProjectedBalAmt, "ProjectedBalAmt");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LastRecId");
        context.endNamespaceDecls();        
        context.endAttributes();
        try {
            context.text(_LastRecId, "LastRecId");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes exist on this element type, so nothing is written.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)throws org.xml.sax.SAXException {
    }

    /**
     * No namespace URIs need declaring, since every child element is in the empty namespace.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)throws org.xml.sax.SAXException {
    }

    public Class getPrimaryInterface() {
        return ProjectedDetail.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Lazily fills the shared grammar on first use; later calls from any instance skip the
        // deserialize step.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // A new declaration object is made on each call, while the grammar inside it is the shared
        // cached one.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the six elements with an integer state. For the k-th element (k from 0 to 5), state 3k
     * waits for its start tag, 3k+1 waits for its text and 3k+2 waits for its end tag, and 18
     * means all are read. Example: at state 3, start NetCreditAmt goes to 4, text "100.00" goes to
     * 5 and sets _NetCreditAmt, and the end tag goes to 6.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume reading at a chosen state instead of at 0, such as 18 to treat
         * every element as already read.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Fields written by the eat methods belong to this enclosing instance.
         */
        public Object owner() {
            return ProjectedDetailImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attributes)
            throws SAXException
        {
            // Works from a local copy, so each case reads the state as it was when the event
            // arrived.
            int $__state__ = state;
            switch ($__state__) {
                case  0 :
                    // Matches on the local name and the empty namespace only; the attributes
                    // pushed here are popped when the matching end tag arrives in leaveElement.
                    if (("ValueDate" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("NetCreditAmt" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("NetDebitAmt" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("NetTotalAmt" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("ProjectedBalAmt" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("LastRecId" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attributes, true);
                        state = 16;
                        return ;
                    }
                    break;
                // All six elements have been read, so this start tag belongs to the parent and is
                // passed back to it.
                case  18 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attributes);
                    return ;
                default:
                    break;
            }
            // A start tag that does not fit the current state, such as NetDebitAmt arriving at
            // state 3, falls through to the superclass.
            super.enterElement(___uri, ___local, ___qname, attributes);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $__state__ = state;
            switch ($__state__) {
                case  2 :
                    if (("ValueDate" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed by the matching start tag, keeping the
                        // attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("NetCreditAmt" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("NetDebitAmt" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("NetTotalAmt" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("ProjectedBalAmt" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                // After LastRecId closes, the handler reaches 18, its finished state.
                case  17 :
                    if (("LastRecId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  18 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            // An element with no text, such as an empty ValueDate, leaves the state at 1, which no
            // case here matches, so its end tag reaches the superclass.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only the finished state handles attributes itself, by passing them to the parent; in
         * every other state they go to the superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $__state__ = state;
            switch ($__state__) {
                case  18 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $__state__ = state;
            switch ($__state__) {
                case  18 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int $__state__ = state;
            try {
                switch ($__state__) {
                    // Each text state stores the value and moves to the state that waits for that
                    // element's end tag.
                    case  1 :
                        state = 2;
                        eatValueDate(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatNetCreditAmt(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatNetDebitAmt(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatNetTotalAmt(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatProjectedBalAmt(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatLastRecId(value);
                        return ;
                    // Text after the last element belongs to the parent and is passed back to it.
                    case  18 :
                        revertToParentFromText(value);
                        return ;
                    // Text in states that expect no text, such as whitespace between elements, is
                    // dropped without error.
                    default:
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while storing text is passed, together with the text itself,
                // to the superclass handler rather than left to propagate.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the element text unchanged; no trimming or type conversion is applied.
         */
        private void eatValueDate(String value)
            throws SAXException
        {
            try {
                _ValueDate = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatNetDebitAmt(String value)
            throws SAXException
        {
            try {
                _NetDebitAmt = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatNetTotalAmt(String value)
            throws SAXException
        {
            try {
                _NetTotalAmt = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatProjectedBalAmt(String value)
            throws SAXException
        {
            try {
                _ProjectedBalAmt = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatNetCreditAmt(String value)
            throws SAXException
        {
            try {
                _NetCreditAmt = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as the other eat methods: the raw text is assigned directly to the enclosing
         * object's field.
         */
        private void eatLastRecId(String value)
            throws SAXException
        {
            try {
                _LastRecId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
