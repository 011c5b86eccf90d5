/*
 * Binds one CMEQMTP record to and from XML. The record holds four text fields (CUST, CUSTGRP,
 * STARTDATE, ACTION), an optional ACTIVITYACTIONDETAILS child and three repeatable child lists.
 * serializeBody writes these children in a fixed order. The inner Unmarshaller is a numbered state
 * machine that expects the same order as it consumes start-tag, end-tag, attribute and text
 * events: it stores leaf text in the string fields and spawns child handlers whose results go into
 * the lists or the details field. The list fields are created lazily, so the getters return a
 * non-null list, while serialization treats a list that was never touched as empty without
 * creating it.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.ACTIVITYACTIONDETAILS;
import com.oblatro.portal.opics.model.cmeq.CMEQMTP;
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

public class CMEQMTPImpl
    implements CMEQMTP, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the FXDEALPOSITIONImpl children read from FXDEALSPOSITION elements. It stays null
     * until _getFXDEALSPOSITION first runs, and serializeBody treats null here as zero items.
     */
    protected ListImpl _FXDEALSPOSITION;
    /**
     * Raw text of the STARTDATE element, stored as-is by eatText4 with no date parsing.
     */
    protected String _STARTDATE;
    /**
     * Holds the CASHMGMTDETAILImpl children added while the unmarshaller is in state 16. It is
     * null until _getCMDT first runs.
     */
    protected ListImpl _CMDT;
    /**
     * The optional details child. The unmarshaller assigns it from state 13, and serializeBody
     * writes the ACTIVITYACTIONDETAILS element only when this is non-null.
     */
    protected ACTIVITYACTIONDETAILS _ACTIVITYACTIONDETAILS;
    /**
     * Holds the CASEINVESTIGATIONImpl children collected while the unmarshaller is in state 19. It
     * is null until first accessed through _getCIDH.
     */
    protected ListImpl _CIDH;
    /**
     * Leaf text set by eatText2. serializeBody opens a CUSTGRP element whatever this holds,
     * including null.
     */
    protected String _CUSTGRP;
    protected String _ACTION;
    protected String _CUST;
    public final static Class version = JAXBVersion.class;
    /**
     * Grammar shared by all instances. createRawValidator fills it on a call that finds it null,
     * and later calls reuse it.
     */
    private static Grammar schemaFragment;

    /**
     * Gives getPrimaryInterface its fixed answer: the CMEQMTP interface that this class
     * implements.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return CMEQMTP.class;
    }

    /**
     * Lazy creator used by both the public getter and the unmarshaller. The first call wraps a new
     * ArrayList in a ListImpl and stores it, and every later call returns that same object, so
     * items added through either path end up in one list.
     */
    protected ListImpl _getFXDEALSPOSITION() {
        if (_FXDEALSPOSITION == null) {
            _FXDEALSPOSITION = new ListImpl(new ArrayList());
        }
        return _FXDEALSPOSITION;
    }

    /**
     * Returns the stored list object itself. Callers who add or remove positions through it change
     * what serializeBody writes later.
     */
    public List getFXDEALSPOSITION() {
        return this._getFXDEALSPOSITION();
    }

    public String getSTARTDATE() {
        return _STARTDATE;
    }

    public void setSTARTDATE(String value) {
        _STARTDATE = value;
    }

    /**
     * Same lazy pattern as _getFXDEALSPOSITION. The unmarshaller appends cash-management children
     * through this method from state 16.
     */
    protected ListImpl _getCMDT() {
        if (_CMDT == null) {
            _CMDT = new ListImpl(new ArrayList());
        }
        return _CMDT;
    }

    public List getCMDT() {
        return this._getCMDT();
    }

    public ACTIVITYACTIONDETAILS getACTIVITYACTIONDETAILS() {
        return _ACTIVITYACTIONDETAILS;
    }

    /**
     * Passing null drops the element from later output, because serializeBody writes
     * ACTIVITYACTIONDETAILS only for a non-null value.
     */
    public void setACTIVITYACTIONDETAILS(ACTIVITYACTIONDETAILS value) {
        _ACTIVITYACTIONDETAILS = value;
    }

    /**
     * Same lazy pattern. The unmarshaller appends case-investigation children through this method
     * from state 19.
     */
    protected ListImpl _getCIDH() {
        if (_CIDH == null) {
            _CIDH = new ListImpl(new ArrayList());
        }
        return _CIDH;
    }

    public List getCIDH() {
        return this._getCIDH();
    }

    public String getCUSTGRP() {
        return _CUSTGRP;
    }

    public void setCUSTGRP(String value) {
        _CUSTGRP = value;
    }

    public String getACTION() {
        return _ACTION;
    }

    public void setACTION(String value) {
        _ACTION = value;
    }

    public String getCUST() {
        return _CUST;
    }

    public void setCUST(String value) {
        _CUST = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the values it parses are stored
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CMEQMTPImpl.Unmarshaller(context);
    }

    /**
     * Output order is CUST, CUSTGRP, STARTDATE, ACTION, then the optional details, then every CMDT
     * item, every CIDH item and every FXDEALSPOSITION item. This is the same sequence the
     * Unmarshaller's states accept, so an object written here can be read back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Lengths come from the fields, not from the lazy getters, so serializing an untouched
        // object creates no lists. A null list gives length 0, and its loop runs zero times.
        int idx = 0;
        int len = ((_FXDEALSPOSITION == null)? 0 :_FXDEALSPOSITION.size());
        int idx2 = 0;
        int len2 = ((_CMDT == null)? 0 :_CMDT.size());
        int idx3 = 0;
        int len3 = ((_CIDH == null)? 0 :_CIDH.size());
        // All four leaf elements are written unconditionally with the same calls in the same
        // order: startElement, endNamespaceDecls, endAttributes, text, endElement.
        context.startElement("", "CUST");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure goes to Util.handlePrintConversionException instead of propagating.
        // If that handler returns, endElement below still closes the element, so later siblings
        // are not nested inside it.
        try {
            context.text(_CUST, "CUST");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CUSTGRP");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CUSTGRP, "CUSTGRP");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "STARTDATE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_STARTDATE, "STARTDATE");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ACTION");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ACTION, "ACTION");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The child writes its own namespace URIs, attributes and body, each between the matching
        // phase calls on its element.
        if (_ACTIVITYACTIONDETAILS != null) {
            context.startElement("", "ACTIVITYACTIONDETAILS");
            context.childAsURIs(((JAXBObject) _ACTIVITYACTIONDETAILS), "ACTIVITYACTIONDETAILS");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ACTIVITYACTIONDETAILS), "ACTIVITYACTIONDETAILS");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ACTIVITYACTIONDETAILS), "ACTIVITYACTIONDETAILS");
            context.endElement();
        }
        // Each pass gives the same item to childAsURIs, childAsAttributes and childAsBody. idx_2
        // and idx_3 are copies whose increments are discarded, so only the last get advances idx2.
        // With two items, the loop runs for idx2 0 and 1, visits each item three times, and stops
        // when idx2 reaches len2 = 2.
        while (idx2 != len2) {
            context.startElement("", "");
            int idx_2 = idx2;
            context.childAsURIs(((JAXBObject) _CMDT.get(idx_2++)), "");
            context.endNamespaceDecls();
            int idx_3 = idx2;
            context.childAsAttributes(((JAXBObject) _CMDT.get(idx_3++)), "");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _CMDT.get(idx2++)), "");
            context.endElement();
        }
        // CIDH items come after all CMDT items and before FXDEALSPOSITION. The unmarshaller cannot
        // go back to CMDT once it has reached state 21, so this order matters.
        while (idx3 != len3) {
            context.startElement("", "CIDH");
            int idx_4 = idx3;
            context.childAsURIs(((JAXBObject) _CIDH.get(idx_4++)), "CIDH");
            context.endNamespaceDecls();
            int idx_5 = idx3;
            context.childAsAttributes(((JAXBObject) _CIDH.get(idx_5++)), "CIDH");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _CIDH.get(idx3++)), "CIDH");
            context.endElement();
        }
        // Positions are written last. This matches state 24, where reading either loops for
        // another FXDEALSPOSITION or returns to the parent.
        while (idx != len) {
            context.startElement("", "FXDEALSPOSITION");
            int idx_6 = idx;
            context.childAsURIs(((JAXBObject) _FXDEALSPOSITION.get(idx_6++)), "FXDEALSPOSITION");
            context.endNamespaceDecls();
            int idx_7 = idx;
            context.childAsAttributes(((JAXBObject) _FXDEALSPOSITION.get(idx_7++)), "FXDEALSPOSITION");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _FXDEALSPOSITION.get(idx++)), "FXDEALSPOSITION");
            context.endElement();
        }
    }

    /**
     * Writes no attributes to the enclosing element. The loops only step each counter up to its
     * list's size and never call context.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_FXDEALSPOSITION == null)? 0 :_FXDEALSPOSITION.size());
        int idx2 = 0;
        int len2 = ((_CMDT == null)? 0 :_CMDT.size());
        int idx3 = 0;
        int len3 = ((_CIDH == null)? 0 :_CIDH.size());
        while (idx2 != len2) {
            idx2 += 1;
        }
        while (idx3 != len3) {
            idx3 += 1;
        }
        while (idx != len) {
            idx += 1;
        }
    }

    /**
     * Declares no namespace URIs. As in serializeAttributes, the loops only step counters and
     * never call context.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_FXDEALSPOSITION == null)? 0 :_FXDEALSPOSITION.size());
        int idx2 = 0;
        int len2 = ((_CMDT == null)? 0 :_CMDT.size());
        int idx3 = 0;
        int len3 = ((_CIDH == null)? 0 :_CIDH.size());
        while (idx2 != len2) {
            idx2 += 1;
        }
        while (idx3 != len3) {
            idx3 += 1;
        }
        while (idx != len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is parsed only when the static cache is null. Each call wraps the shared Grammar
     * in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("" +"");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States come in groups. 0-11 read the four leaf elements in threes: one state waits for the
     * start tag, the next for its text, the next for its end tag. States 12-14 handle the optional
     * details, 15-18 loop over CMDT items, 19-21 over CIDH items, and 22-24 over FXDEALSPOSITION
     * items. State 24 hands any further events back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Starts the machine in a given state instead of the one the base class sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The outer object, whose fields the transitions below assign.
         */
        public Object owner() {
            return CMEQMTPImpl.this;
        }

        /**
         * Names are matched with ==, which compares references, so a transition fires only when
         * the incoming uri and local name are the same String objects as the literals. A case that
         * ends in continue moves to another state and re-examines the same event within this call,
         * without consuming it. A case that ends in break passes the event to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // State 21 is reached after a CIDH item closes or when state 18 finds no more
                    // CMDT items. Another CIDH goes to 19, FXDEALSPOSITION goes to 22, and
                    // anything else moves on to 24.
                    case  21 :
                        if(("CIDH" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 19;
                            return ;
                        }
                        if(("FXDEALSPOSITION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    // Inside a CIDH start tag, the handler spawns a CASEINVESTIGATIONImpl child
                    // that resumes this machine at state 20, and appends the child to the CIDH
                    // list.
                    case  19 :
                        if(("" == ___local)&&("" == ___uri)) {
                            _getCIDH().add(((CASEINVESTIGATIONImpl) spawnChildFromEnterElement((CASEINVESTIGATIONImpl.class), 20, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        break;
                    // State 12 follows the ACTION end tag. Because the details are optional, any
                    // other element is re-examined in state 15.
                    case  12 :
                        if(("ACTIVITYACTIONDETAILS" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    // The leaf states 0, 3, 6 and 9 each accept one element name and pass true to
                    // pushAttributes, while the container elements below pass false. Any other
                    // name breaks out to the base class.
                    case  0 :
                        if(("CUST" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if(("CUSTGRP" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if(("STARTDATE" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if(("ACTION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 10;
                            return ;
                        }
                        break;
                    // Whatever element arrives here, whether it has one of the listed names or any
                    // other, spawns an ACTIVITYACTIONDETAILSImpl that returns to state 14. The
                    // result overwrites _ACTIVITYACTIONDETAILS.
                    case  13 :
                        if(("ACTIVITYACTION" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("FXTAKEDOWNSPRID" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("FXDEALSPLITSPRID" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("FXEXTENSIONSPRID" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("FXUPTAKESPRID" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("DLROLLPRODID" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        if(("" == ___local)&&("" == ___uri)) {
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname, attrs));
                        return ;
                    // State 15 opens a CMDT item when its name test passes. Otherwise it defers to
                    // state 18, which also accepts a CIDH start.
                    case  15 :
                        if(("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    // State 18 is the loop head after each CMDT item. Another item goes to 16, a
                    // CIDH start goes to 19, and anything else is re-examined in 21.
                    case  18 :
                        if(("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 16;
                            return ;
                        }
                        if(("CIDH" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    // Inside FXDEALSPOSITION, only a BRANCH start tag is accepted. It spawns an
                    // FXDEALPOSITIONImpl that returns to state 23, and the child is appended to
                    // the position list.
                    case  22 :
                        if(("BRANCH" == ___local)&&("" == ___uri)) {
                            _getFXDEALSPOSITION().add(((FXDEALPOSITIONImpl) spawnChildFromEnterElement((FXDEALPOSITIONImpl.class), 23, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        break;
                    // State 24 closes the sequence. Another FXDEALSPOSITION loops back to 22, and
                    // any other element is given back to the parent handler with
                    // revertToParentFromEnterElement.
                    case  24 :
                        if(("FXDEALSPOSITION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 22;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    // Only PublishedEventName begins a cash-management item. It spawns a
                    // CASHMGMTDETAILImpl that returns to state 17.
                    case  16 :
                        if(("PublishedEventName" == ___local)&&("" == ___uri)) {
                            _getCMDT().add(((CASHMGMTDETAILImpl) spawnChildFromEnterElement((CASHMGMTDETAILImpl.class), 17, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        break;
                }
                // Reached only through break, when the element fits no transition from the current
                // state.
                super.enterElement(___uri, ___local, ___qname, attrs);
                break;
            }
        }

        /**
         * End tags close what enterElement opened. States 2, 5, 8 and 11 pop attributes after leaf
         * text and move to the next leaf's state. States 14, 17, 20 and 23 pop attributes after a
         * child and move to the loop heads 15, 18, 21 and 24.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // In the skippable states 12, 15, 18 and 21, an end tag means the remaining
                    // optional parts are absent. The machine walks forward through the chain 12,
                    // 15, 18, 21, 24, and state 24 returns control to the parent.
                    case  21 :
                        state = 24;
                        continue;
                    // An end tag in a state that still expects a start tag or text breaks out to
                    // the base class's leaveElement.
                    case  19 :
                        break;
                    case  12 :
                        state = 15;
                        continue;
                    case  17 :
                        if(("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  0 :
                        break;
                    case  3 :
                        break;
                    case  6 :
                        break;
                    case  9 :
                        break;
                    // An ACTIVITYACTIONDETAILS element that closes with no content still yields a
                    // child object, because the end tag spawns one here that returns to state 14.
                    case  13 :
                        _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromLeaveElement((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  4 :
                        break;
                    case  7 :
                        break;
                    case  10 :
                        break;
                    case  1 :
                        break;
                    case  23 :
                        if(("FXDEALSPOSITION" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    // After the CUST text (state 1 moved to 2), the matching end tag pops the
                    // attributes pushed at state 0 and moves to 3 to wait for CUSTGRP.
                    case  2 :
                        if(("CUST" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if(("CUSTGRP" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if(("STARTDATE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if(("ACTION" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  22 :
                        break;
                    case  20 :
                        if(("CIDH" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  24 :
                        // Any end tag at state 24 belongs to the enclosing element, so the parent
                        // handler takes over.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  14 :
                        if(("ACTIVITYACTIONDETAILS" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  16 :
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Attributes are handled only by passing through. The skippable states move forward toward
         * 24, state 13 hands the attribute to a new details child, and state 24 hands it to the
         * parent. Every other state defers to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  24 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        state = 15;
                        continue;
                    case  13 :
                        _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromEnterAttribute((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  21 :
                        state = 24;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Follows the same transitions as enterAttribute, for the end of an attribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  24 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        state = 15;
                        continue;
                    case  13 :
                        _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromLeaveAttribute((ACTIVITYACTIONDETAILSImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  21 :
                        state = 24;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in states 1, 4, 7 and 10 is the content of a leaf element. A RuntimeException from
         * any branch goes to handleUnexpectedTextException instead of escaping this method.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  24 :
                            revertToParentFromText(value);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            _ACTIVITYACTIONDETAILS = ((ACTIVITYACTIONDETAILSImpl) spawnChildFromText((ACTIVITYACTIONDETAILSImpl.class), 14, value));
                            return ;
                        case  21 :
                            state = 24;
                            continue;
                        case  18 :
                            state = 21;
                            continue;
                        case  15 :
                            state = 18;
                            continue;
                        // The state advances before the value is stored, so the machine is already
                        // waiting for the end tag when the eatText method runs. For example,
                        // CUSTGRP text in state 4 moves to 5, and then eatText2 stores it.
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText4(value);
                            return ;
                        case  10 :
                            state = 11;
                            eatText1(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatText3(value);
                            return ;
                    }
                    // Text in any state not listed ends the loop here without reaching the base
                    // class, so it is dropped.
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Receives the text from state 10 and stores it in _ACTION unchanged. Any exception from
         * the store goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _ACTION = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Receives the text from state 4 and stores it in _CUSTGRP unchanged.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _CUSTGRP = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Receives the text from state 1 and stores it in _CUST unchanged.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _CUST = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Receives the text from state 7 and stores it in _STARTDATE as a plain string.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _STARTDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
