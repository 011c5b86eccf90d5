/*
 * Holds a header made of a version string and six child objects: session, transaction stream,
 * errors, branches, trace token and context. serializeAttributes writes version only when it is
 * set. serializeBody writes the children as elements in a fixed order, always emitting Session,
 * TransactionStream and TraceToken but skipping a null Errors, Branches or Context. The nested
 * Unmarshaller walks states 0 to 21 in that same order. For each child element it spawns a handler
 * of the matching Impl class, stores the result in the field, and resumes at the state after that
 * child. The validator grammar is cached in a static field.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.BranchCollectionType;
import com.oblatro.portal.opics.model.td.ContextInfoType;
import com.oblatro.portal.opics.model.td.ErrorCollectionType;
import com.oblatro.portal.opics.model.td.HeaderType;
import com.oblatro.portal.opics.model.td.SessionInfoType;
import com.oblatro.portal.opics.model.td.TraceTokenInfoType;
import com.oblatro.portal.opics.model.td.TransactionStreamInfoType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements HeaderType together with the runtime hooks for unmarshalling, serialization and
 * validation.
 */
public class HeaderTypeImpl implements HeaderType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each child field is null until a setter or an Unmarshaller spawn step assigns it.
     * serializeBody reads these fields directly.
     */
    protected TraceTokenInfoType _TraceToken;
    protected ContextInfoType _Context;
    protected BranchCollectionType _Branches;
    protected SessionInfoType _Session;
    protected ErrorCollectionType _Errors;
    /**
     * Filled from the version attribute by eatText1 and written back only when non-null.
     */
    protected String _Version;
    protected TransactionStreamInfoType _TransactionStream;
    public final static Class version = JAXBVersion.class;
    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return HeaderType.class;
    }

    public TraceTokenInfoType getTraceToken() {
        return _TraceToken;
    }

    /**
     * The setters store the given reference with no checks, so a null here removes an optional
     * element from output or reaches the serializer for a required one.
     */
    public void setTraceToken(TraceTokenInfoType value) {
        _TraceToken = value;
    }

    public ContextInfoType getContext() {
        return _Context;
    }

    public void setContext(ContextInfoType value) {
        _Context = value;
    }

    public BranchCollectionType getBranches() {
        return _Branches;
    }

    public void setBranches(BranchCollectionType value) {
        _Branches = value;
    }

    public SessionInfoType getSession() {
        return _Session;
    }

    public void setSession(SessionInfoType value) {
        _Session = value;
    }

    /**
     * Returns null when no Errors element was read or set.
     */
    public ErrorCollectionType getErrors() {
        return _Errors;
    }

    public void setErrors(ErrorCollectionType value) {
        _Errors = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    public TransactionStreamInfoType getTransactionStream() {
        return _TransactionStream;
    }

    public void setTransactionStream(TransactionStreamInfoType value) {
        _TransactionStream = value;
    }

    /**
     * Each call creates a new handler starting at state 0, bound to this instance, so spawned
     * children land in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new HeaderTypeImpl.Unmarshaller(context);
    }

    /**
     * The element order matches the states the Unmarshaller walks. A document written in another
     * order would not read back, because the Unmarshaller accepts only Session at state 3.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Written unconditionally, so a null _Session is still passed to the childAs calls.
        context.startElement("", "Session");
        context.childAsURIs(((JAXBObject) _Session), "Session");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Session), "Session");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Session), "Session");
        context.endElement();
        context.startElement("", "TransactionStream");
        context.childAsURIs(((JAXBObject) _TransactionStream), "TransactionStream");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _TransactionStream), "TransactionStream");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _TransactionStream), "TransactionStream");
        context.endElement();
        // Optional and skipped when null, matching the Unmarshaller's jump from state 9 to 12 when
        // no Errors element appears.
        if (_Errors!= null) {
            context.startElement("", "Errors");
            context.childAsURIs(((JAXBObject) _Errors), "Errors");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Errors), "Errors");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Errors), "Errors");
            context.endElement();
        }
        // Optional, matching the skip from state 12 to 15.
        if (_Branches != null) {
            context.startElement("", "Branches");
            context.childAsURIs(((JAXBObject) _Branches), "Branches");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Branches), "Branches");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Branches), "Branches");
            context.endElement();
        }
        // Written unconditionally. State 15 has no skip, so the Unmarshaller requires this
        // element.
        context.startElement("", "TraceToken");
        context.childAsURIs(((JAXBObject) _TraceToken), "TraceToken");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _TraceToken), "TraceToken");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _TraceToken), "TraceToken");
        context.endElement();
        // Optional, matching the skip from state 18 to 21.
        if (_Context!= null) {
            context.startElement("", "Context");
            context.childAsURIs(((JAXBObject) _Context), "Context");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Context), "Context");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Context), "Context");
            context.endElement();
        }
    }

    /**
     * The try/catch sends a conversion failure to Util.handlePrintConversionException and still
     * runs endAttribute, so the start and end attribute calls stay paired.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version, "Version");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Declares no namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (HeaderType.class);
    }

    /**
     * The first call deserializes the grammar into the static field and later calls reuse it. Each
     * call returns a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                 (""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so one grammar is shared by all instances.
     */
    private static Grammar schemaFragment;

    // State machine reading the version attribute, then Session, TransactionStream,
    // optional Errors, optional Branches, TraceToken and optional Context in order.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Starts the machine at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing HeaderTypeImpl, whose fields the spawn steps fill.
         */
        public Object owner() {
            return HeaderTypeImpl.this;
        }

        /**
         * State map: 0–2 version, 3–5 Session, 6–8 TransactionStream, 9–11 Errors, 12–14 Branches,
         * 15–17 TraceToken, 18–20 Context, 21 done. Within each group, the first state expects the
         * start tag, the second holds its pushed attributes until the child is spawned, and the
         * third waits for the end tag.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // These states wait for attribute text or a closing tag, so an element
                    // arriving there goes to the base handler.
                    case  1 :
                    case  2 :
                    case  5 :
                    case  8 :
                    case  11 :
                    case  14 :
                    case  17 :
                    case  20 :
                        break;
                    // Once inside the Errors start tag, every element event spawns the
                    // ErrorCollectionTypeImpl child with the same event, whatever its name. The
                    // header resumes at state 11.
                    case  10 :
                        if (("Error" == ___local)&&("" == ___uri)) {
                        }
                        HeaderTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return;
                    case  3 :
                        // Session is required. Any other element at state 3 goes to the base
                        // handler.
                        if (("Session" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return;
                        } else {
                            break;
                        }
                    case  4 :
                        // The Session child is created only in enterAttribute when branch arrives.
                        // Here a pending branch attribute is consumed, and the element event is
                        // re-sent to whatever handler is then current.
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } else {
                            break;
                        }
                    case  6 :
                        if (("TransactionStream" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return;
                        } else {
                            break;
                        }
                    case  7 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } else {
                            break;
                        }
                    // Version is optional. It is eaten if pushed, otherwise the machine moves
                    // straight to 3. The loop then re-checks the same event, so for version="2"
                    // followed by a Session element, _Version becomes "2" and the machine reaches
                    // state 4 in one call.
                    case  0 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  13 :
                        if (("Branch" == ___local)&&("" == ___uri)) {
                        }
                        HeaderTypeImpl.this._Branches = ((BranchCollectionTypeImpl) spawnChildFromEnterElement((BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                        return;
                    case  16 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        // When none of the checked attributes is pending, the
                        // TraceTokenInfoTypeImpl child is spawned with this event and the header
                        // resumes at 17.
                        HeaderTypeImpl.this._TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterElement((TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                        return;
                    case  15 :
                        if (("TraceToken" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return;
                        } else {
                            break;
                        }
                    case  18 :
                        // Context is optional. Any other element moves to 21 and, through the
                        // loop, to the parent.
                        if (("Context" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return;
                        }
                        state = 21;
                        continue;
                    case  19 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        // Spawns the ContextInfoTypeImpl child when userID is not pending,
                        // resuming at 20.
                        HeaderTypeImpl.this._Context = ((ContextInfoTypeImpl) spawnChildFromEnterElement((ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname, __atts));
                        return;
                    case  12 :
                        // Branches is optional. Otherwise the machine goes to 15, where TraceToken
                        // is required.
                        if (("Branches" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return;
                        }
                        state = 15;
                        continue;
                    case  9 :
                        // Errors is optional. Otherwise the machine moves to 12 and the same event
                        // is tested against Branches.
                        if (("Errors" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue;
                    case  21 :
                        // The header is complete, and the event belongs to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the version text as it is.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Version = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Each closing tag in states 5, 8, 11, 14, 17 and 20 pops the attributes pushed by its
         * opening tag, so pushes and pops stay balanced one for one.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // An end tag at state 0, as in an empty header, still eats a pushed version.
                    // The machine then reaches state 3, which this switch does not handle, so the
                    // base handler gets the event because Session is required.
                    case  0 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  1 :
                    case  2 :
                        break;
                    // An end tag after TransactionStream skips both optional groups: 9 to 12 to
                    // 15. State 15 is not handled here, so a header closing without TraceToken
                    // goes to the base handler.
                    case  9 :
                        state = 12;
                        continue;
                    case  7 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  20 :
                        // Closing Context pops its attributes and finishes the header at state 21.
                        if (("Context" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return;
                        } else {
                            break;
                        }
                    case  12 :
                        state = 15;
                        continue;
                    case  17 :
                        // Closing TraceToken moves to 18, where Context is still allowed.
                        if (("TraceToken" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return;
                        } else {
                            break;
                        }
                    case  8 :
                        // Closing TransactionStream moves to 9, the optional Errors check.
                        if (("TransactionStream" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return;
                        } else {
                            break;
                        }
                    case  13 :
                        // An end tag at state 13 still spawns the child. An empty Branches element
                        // therefore leaves _Branches as a new BranchCollectionTypeImpl, not null.
                        HeaderTypeImpl.this._Branches = ((BranchCollectionTypeImpl) spawnChildFromLeaveElement((BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  19 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        // An empty Context element likewise yields a ContextInfoTypeImpl child.
                        HeaderTypeImpl.this._Context = ((ContextInfoTypeImpl) spawnChildFromLeaveElement((ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
                        return;
                    case  10 :
                        // An empty Errors element likewise yields a non-null
                        // ErrorCollectionTypeImpl, whose list stays unset.
                        HeaderTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  18 :
                        state = 21;
                        continue;
                    case  5 :
                        // Closing Session moves to 6, where TransactionStream is required.
                        if (("Session" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return;
                        } else {
                            break;
                        }
                    case  21 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  4 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  16 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        HeaderTypeImpl.this._TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromLeaveElement((TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    case  14 :
                        // Closing Branches moves to 15, where TraceToken is required.
                        if (("Branches" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return;
                        } else {
                            break;
                        }
                    case  11 :
                        // Closing Errors moves to 12, the optional Branches check.
                        if (("Errors" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        } else {
                            break;
                        }
                }
                break;
            }
            // Any end tag not matched above goes to the base handler.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // A version attribute event enters state 1, where handleText stores its
                        // text. Any other attribute at state 0 means there is no version, so the
                        // machine moves to 3 and re-checks.
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  17 :
                    // These states expect no attribute event, so it goes to the base handler.
                    case  2 :
                    case  3 :
                    case  5 :
                    case  6 :
                    case  8 :
                    case  11 :
                    case  14 :
                    case  15 :
                    case  20 :
                        break;
                    case  13 :
                        if (("Branch" == ___local)&&("" == ___uri)) {
                        }
                        HeaderTypeImpl.this._Branches = ((BranchCollectionTypeImpl) spawnChildFromEnterAttribute((BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  4 :
                        // The branch attribute triggers the SessionInfoTypeImpl child, which
                        // receives this attribute event. The header resumes at 5 and waits for the
                        // closing Session tag.
                        if (("branch" == ___local)&&("" == ___uri)) {
                            HeaderTypeImpl.this._Session = ((SessionInfoTypeImpl) spawnChildFromEnterAttribute((SessionInfoTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return;
                        }
                        break;
                    case  7 :
                        // The name attribute triggers the TransactionStreamInfoTypeImpl child,
                        // resuming at 8.
                        if (("name" == ___local)&&("" == ___uri)) {
                            HeaderTypeImpl.this._TransactionStream = ((TransactionStreamInfoTypeImpl) spawnChildFromEnterAttribute((TransactionStreamInfoTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return;
                        }
                        break;
                    case  16 :
                        if (("" == ___local)&&("" == ___uri)) {
                        }
                        HeaderTypeImpl.this._TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterAttribute((TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    // Optional groups are skipped on attribute events too: 18 to 21, 12 to 15 and
                    // 9 to 12, each followed by a re-check of the same event.
                    case  18 :
                        state = 21;
                        continue;
                    case  10 :
                        // Inside the Errors start tag, any attribute event spawns the collection
                        // child, resuming at 11.
                        HeaderTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  12 :
                        state = 15;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  19 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                        }
                        HeaderTypeImpl.this._Context = ((ContextInfoTypeImpl) spawnChildFromEnterAttribute((ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
                        return;
                    // The header is complete, and the attribute event belongs to the parent.
                    case  21 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  2 :
                        // Ends the version attribute whose text state 1 already stored, so the
                        // machine moves on to expect Session.
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        } else {
                            break;
                        }
                    case  1 :
                    // State 1 has not yet received version text, and state 6 expects an element,
                    // so an attribute end here goes to the base handler.
                    case  6 :
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  7 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  16 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "sequenceLevel");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "transactionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        // Spawns the TraceTokenInfoTypeImpl child on an attribute end when none of
                        // the checked attributes is pending.
                        HeaderTypeImpl.this._TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromLeaveAttribute((TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    case  18 :
                        state = 21;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  4 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  13 :
                        // The Branches child is spawned from this attribute end, resuming at 14.
                        HeaderTypeImpl.this._Branches = ((BranchCollectionTypeImpl) spawnChildFromLeaveAttribute((BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  19 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        HeaderTypeImpl.this._Context = ((ContextInfoTypeImpl) spawnChildFromLeaveAttribute((ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
                        return;
                    case  10 :
                        HeaderTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    case  21 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            // Any attribute end not matched above goes to the base handler.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // Text in these states ends the loop with no action, and the method
                        // returns without calling the base handler, so the text is dropped.
                        case  2 :
                        case  5 :
                        case  6 :
                        case  8 :
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($value);
                                continue;
                            }
                            state = 3;
                            continue;
                        case  19 :
                            attIdx = context.getAttribute("", "userID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // When userID is not pending, text at state 19 spawns the Context
                            // child, which receives it, resuming at 20.
                            HeaderTypeImpl.this._Context = ((ContextInfoTypeImpl) spawnChildFromText((ContextInfoTypeImpl.class), 20, value));
                            return;
                        case  10 :
                            HeaderTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 11, value));
                            return;
                        // With no pending name attribute, text in the TransactionStream start tag
                        // is dropped.
                        case  7 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            } else {
                                return;
                            }
                        case  13 :
                            HeaderTypeImpl.this._Branches = ((BranchCollectionTypeImpl) spawnChildFromText((BranchCollectionTypeImpl.class), 14, value));
                            return;
                        case  9 :
                            state = 12;
                            continue;
                        // This is the version attribute's text. It is stored, and the machine
                        // moves to 2 for the attribute end.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        // With no pending branch attribute, text in the Session start tag is
                        // dropped.
                        case  4 :
                            attIdx = context.getAttribute("", "branch");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            } else {
                                return;
                            }
                        case  12 :
                            state = 15;
                            continue;
                        case  16 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // Text at state 16 spawns the TraceToken child when none of the
                            // checked attributes is pending.
                            HeaderTypeImpl.this._TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromText((TraceTokenInfoTypeImpl.class), 17, value));
                            return;
                        case  18 :
                            state = 21;
                            continue;
                        case  21 :
                            revertToParentFromText(value);
                            return;
                        // Text before the Session element is dropped.
                        case  3 :
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any branch is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
