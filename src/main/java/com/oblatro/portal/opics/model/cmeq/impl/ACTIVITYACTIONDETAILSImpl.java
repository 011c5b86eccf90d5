/*
 * Binds one XML element holding a repeatable ACTIVITYACTION child list and six optional
 * single-text child elements to a Java object, and converts it both ways. Writing goes through
 * serializeBody, which emits the list entries first and then each non-null text field in a fixed
 * order. Reading goes through the inner Unmarshaller, a state machine that the unmarshalling
 * context feeds SAX-style events; it fills the enclosing object's fields in the same order. The
 * writer and reader must keep the same element order, or written output will not read back into
 * the same fields.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.ACTIVITYACTIONDETAILS;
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

/**
 * Getters and setters only read and write the protected fields, and a null text field means the
 * element is absent. The list is created lazily, so an object that never had its list touched
 * keeps a null list field and serializes no ACTIVITYACTION elements.
 */
public class ACTIVITYACTIONDETAILSImpl
    implements ACTIVITYACTIONDETAILS, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each text field is filled either by its setter or by the matching eatText method while
     * unmarshalling. serializeBody skips a field whose value is null.
     */
    protected String _FXUPTAKESPRID;
    protected String _FXTAKEDOWNSPRID;
    protected String _DLROLLPRODID;
    protected String _FXEXTENSIONSPRID;
    protected String _FXDEALSPLITSPRID;
    protected String _DLREVRBKPRODID;
    /**
     * Holds ACTIVITYACTIONImpl children added during unmarshalling. serializeBody casts each entry
     * to JAXBObject, so entries added by callers must also be JAXBObject instances.
     */
    protected ListImpl _ACTIVITYACTION;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);
    /**
     * Cached grammar, built on the first createRawValidator call and shared by every instance
     * because it is static.
     */
    private static Grammar schemaFragment;

    /**
     * getPrimaryInterface reports this type, not the Impl class.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (ACTIVITYACTIONDETAILS.class);
    }

    public String getFXUPTAKESPRID() {
        return _FXUPTAKESPRID;
    }

    public void setFXUPTAKESPRID(String value) {
        _FXUPTAKESPRID = value;
    }

    public String getFXTAKEDOWNSPRID() {
        return _FXTAKEDOWNSPRID;
    }

    public void setFXTAKEDOWNSPRID(String value) {
        _FXTAKEDOWNSPRID = value;
    }

    public String getDLROLLPRODID() {
        return _DLROLLPRODID;
    }

    public void setDLROLLPRODID(String value) {
        _DLROLLPRODID = value;
    }

    public String getFXEXTENSIONSPRID() {
        return _FXEXTENSIONSPRID;
    }

    public void setFXEXTENSIONSPRID(String value) {
        _FXEXTENSIONSPRID = value;
    }

    public String getFXDEALSPLITSPRID() {
        return _FXDEALSPLITSPRID;
    }

    public void setFXDEALSPLITSPRID(String value) {
        _FXDEALSPLITSPRID = value;
    }

    public String getDLREVRBKPRODID() {
        return _DLREVRBKPRODID;
    }

    public void setDLREVRBKPRODID(String value) {
        _DLREVRBKPRODID = value;
    }

    /**
     * Creates the backing list on first access, so callers never get null. The null check in the
     * serialize methods means reading the size does not force creation.
     */
    protected ListImpl _getACTIVITYACTION() {
        if (_ACTIVITYACTION == null) {
            _ACTIVITYACTION = new ListImpl(new ArrayList());
        }
        return _ACTIVITYACTION;
    }

    /**
     * Returns the stored list object itself, so adding to or removing from the returned list
     * changes what this object serializes.
     */
    public List getACTIVITYACTION() {
        return _getACTIVITYACTION();
    }

    /**
     * Each call returns a fresh handler bound to this instance, so unmarshalled values land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ACTIVITYACTIONDETAILSImpl.Unmarshaller(context);
    }

    /**
     * Emits the child elements in this fixed order: every ACTIVITYACTION entry, then
     * FXTAKEDOWNSPRID, FXDEALSPLITSPRID, FXEXTENSIONSPRID, FXUPTAKESPRID, DLROLLPRODID, and last
     * the DLREVRBKPRODID value. For example, with two list entries and only FXUPTAKESPRID set to
     * "X", the output is two ACTIVITYACTION elements followed by one FXUPTAKESPRID element whose
     * text is X.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // With a null list, len is 0 and the loop body never runs.
        int len = ((_ACTIVITYACTION == null)?0 : _ACTIVITYACTION.size());
        int idx1 = idx;
        // The loop stops on inequality with len, so it visits indexes 0 to len-1 exactly once
        // each.
        for (; idx1 != len; idx1 += 1) {
            // Each entry becomes its own element, and the same child object is asked three times
            // for its parts. The order is namespace declarations, then attributes, then body, each
            // stage closed before the next begins, as the serializer's call sequence requires.
            context.startElement("", "ACTIVITYACTION");
            int idx_0 = idx1;
            // The post-increment only changes the local copy, so the attributes and body calls
            // still read the same entry at idx1.
            context.childAsURIs(((JAXBObject) _ACTIVITYACTION.get(idx_0++)), "ACTIVITYACTION");
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((JAXBObject) _ACTIVITYACTION.get(idx_1++)), "ACTIVITYACTION");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ACTIVITYACTION.get(idx1)), "ACTIVITYACTION");
            context.endElement();
        }
        // A null field writes nothing, which matches the optional handling in the Unmarshaller,
        // where a missing element is skipped.
        if (_FXTAKEDOWNSPRID!= null) {
            // Text-only elements declare no namespaces and no attributes, so both stages are
            // closed at once before the text is written.
            context.startElement("", "FXTAKEDOWNSPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            // A failure while writing the text is passed to Util.handlePrintConversionException,
            // which decides whether serialization continues, and the element is then still closed.
            try {
                context.text(_FXTAKEDOWNSPRID, "FXTAKEDOWNSPRID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FXDEALSPLITSPRID!= null) {
            context.startElement("", "FXDEALSPLITSPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FXDEALSPLITSPRID, "FXDEALSPLITSPRID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FXEXTENSIONSPRID!= null) {
            context.startElement("", "FXEXTENSIONSPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FXEXTENSIONSPRID, "FXEXTENSIONSPRID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FXUPTAKESPRID!= null) {
            context.startElement("", "FXUPTAKESPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FXUPTAKESPRID, "FXUPTAKESPRID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DLROLLPRODID!= null) {
            context.startElement("", "DLROLLPRODID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DLROLLPRODID, "DLROLLPRODID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DLREVRBKPRODID!= null) {
            context.startElement("", "");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DLREVRBKPRODID, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * The loop body is empty, so no attributes are written here for any list entry. Each entry's
     * attributes are instead written from serializeBody through childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_ACTIVITYACTION == null)?0 : _ACTIVITYACTION.size());
        int idx1 = idx;
        for (; idx1 != len; idx1 += 1) {
        }
    }

    /**
     * Same shape as serializeAttributes: no namespace URIs are written at this level, and each
     * entry's URIs are written inside serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_ACTIVITYACTION == null)?0 : _ACTIVITYACTION.size());
        int idx1 = idx;
        for (; idx1 != len; idx1 += 1) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Each call wraps the shared grammar in a new REDocumentDeclaration, so only the grammar is
     * reused, not the declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so every handler reads and writes the fields of the
     * ACTIVITYACTIONDETAILSImpl that created it. The numbering follows one pattern: states 0, 3,
     * 6, 9, 12, 15 and 18 come before an optional element; the next two numbers track being inside
     * that element before and after its text; and 21 means everything has been read. For the list,
     * state 1 means inside ACTIVITYACTION and waiting for its first child, and state 2 means the
     * child has finished.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Runs the public constructor first and then overrides the starting state, so
         * unmarshalling can resume partway through the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Reports the enclosing object as the one this handler builds.
         */
        public Object owner() {
            return ACTIVITYACTIONDETAILSImpl.this;
        }

        /**
         * Element names are compared with ==, so a match happens only when the caller passes the
         * identical String instance as the literal. Each optional state that does not match moves
         * forward and re-checks with continue, letting absent elements be skipped. For example,
         * the start of FXUPTAKESPRID arriving in state 3 passes through 6 and 9, matches in 12 and
         * leaves the state at 13.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Opens a list entry and saves its attributes so they can be popped when
                        // the entry ends.
                        if (("ACTIVITYACTION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  1 :
                        if (("SYST" == ___local)&&("" == ___uri)) {
                            // The SYST start event goes to a new ACTIVITYACTIONImpl child handler,
                            // and the new object is added to the list right away. When that child
                            // hands control back, this handler resumes in state 2.
                            _getACTIVITYACTION().add(((ACTIVITYACTIONImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ACTIVITYACTIONImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element in state 1 falls to the superclass handling below.
                        break;
                    case  3 :
                        // State 3 accepts another ACTIVITYACTION, so the list can repeat any
                        // number of times before the text elements.
                        if (("ACTIVITYACTION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        if (("FXTAKEDOWNSPRID" == ___local)&&("" == ___uri)) {
                            // Text elements push attributes with true, while list entries use
                            // false. State 4 then waits for the text.
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("FXDEALSPLITSPRID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("FXEXTENSIONSPRID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("FXUPTAKESPRID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        if (("DLROLLPRODID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  21 :
                        // All known children have been read, so the event goes back to the parent
                        // handler, which then handles the rest of the parent's content.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Reached only from a case that breaks without matching, or from an unlisted state
                // such as 2 or 5 when a start event arrives.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Closing tags follow the same pattern: optional states fall forward with continue, and
         * the states after each text expect the matching end tag. Each matching end pops the
         * attributes pushed at the start and moves to the next optional slot, so each text element
         * is read at most once.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    // Reached after the child handler returns. Ending ACTIVITYACTION here moves to
                    // state 3, where another entry or the text elements may follow.
                    case  2 :
                        if (("ACTIVITYACTION" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    case  5 :
                        if (("FXTAKEDOWNSPRID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  8 :
                        if (("FXDEALSPLITSPRID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  11 :
                        if (("FXEXTENSIONSPRID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue;
                    case  14 :
                        if (("FXUPTAKESPRID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if (("DLROLLPRODID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue;
                    case  20 :
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // The parent's own end tag arrives after all optional slots were skipped or
                    // filled, and is handed back to the parent handler.
                    case  21 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                // An end tag that does not match the expected element, or one that arrives in an
                // unlisted state, is left to the superclass.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * No attribute belongs to this element's own content, so each optional state skips forward
         * until state 21 hands the event to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        // Attribute events in any other state, including inside a child element,
                        // go to the superclass.
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Mirrors enterAttribute: optional states skip forward, and state 21 passes the event up
         * to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Text is stored only in the states right after a text element opens (4, 7, 10, 13, 16 and
         * 19). Each advances the state first and then calls its eatText method, so a second text
         * event for the same element goes to the default branch. Text in an optional state pushes
         * the state forward until it reaches 21.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            state = 6;
                            continue;
                        // The eatText numbering does not follow element order, so check which
                        // field each one assigns. For example, state 13 (FXUPTAKESPRID) calls
                        // eatText1.
                        case  4 :
                            state = 5;
                            eatText3(value);
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            state = 8;
                            eatText4(value);
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            state = 11;
                            eatText5(value);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            state = 14;
                            eatText1(value);
                            return ;
                        case  15 :
                            state = 18;
                            continue;
                        case  16 :
                            state = 17;
                            eatText6(value);
                            return ;
                        case  18 :
                            state = 21;
                            continue;
                        case  19 :
                            state = 20;
                            eatText2(value);
                            return ;
                        // Text that arrives after every slot has been passed belongs to the parent
                        // and is handed back to it.
                        case  21 :
                            revertToParentFromText(value);
                            return ;
                        // In states with no case, such as 1, 2 or 5, text is dropped without any
                        // error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The eatText methods store the raw text as it arrived, with no trimming or conversion, so
         * surrounding whitespace in the text event stays in the field.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _FXUPTAKESPRID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _DLREVRBKPRODID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _FXTAKEDOWNSPRID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _FXDEALSPLITSPRID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                _FXEXTENSIONSPRID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(String value)
            throws SAXException
        {
            try {
                _DLROLLPRODID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
