/*
 * Maps a DLEPDTO record to and from XML: the wrapper holds one DLEPDTOType record, which holds 46
 * optional children, one of them a nested MANUALPRICEType of three strings. Each serializeBody
 * writes its non-null children in a fixed order and passes nested objects to the XMLSerializer.
 * Each Unmarshaller is a numbered state machine fed element, attribute and text events by an
 * UnmarshallingContext; a parent spawns a child handler with a state to resume in, and the child
 * reverts to the parent from its final state. Decimals and dates go through DecimalFormatter and
 * OpicsDateFormatter, and the child order in serializeBody must match the state numbering.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;
import com.sun.xml.bind.JAXBObject;

/**
 * Outer wrapper whose only data is _DLEPDTO, written as one element that encloses the record and
 * read back by the inner Unmarshaller, which builds a DLEPDTOTypeImpl for it. It implements the
 * serializer, unmarshaller and validator contracts of the runtime package, so a parent handler or
 * a marshaller can drive it in either direction.
 */
public class  DLEPDTOImpl
    implements DLEPDTO, JAXBObject, com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject
{

    /**
     * The wrapped record. serializeBody casts it to JAXBObject, so a value set through setDLEPDTO
     * must also implement JAXBObject or writing fails with a ClassCastException; the Unmarshaller
     * in this class only ever stores a DLEPDTOTypeImpl here.
     */
    protected DLEPDTO.DLEPDTOType _DLEPDTO;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

    /**
     * Grammar cache shared by every DLEPDTOImpl; createRawValidator fills it on first use and
     * nothing in this class resets it. It is separate from the nested classes' caches, which are
     * their own private static fields of the same name.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return DLEPDTO.class;
    }

    public DLEPDTO.DLEPDTOType getDLEPDTO() {
        return _DLEPDTO;
    }

    /**
     * Stores the reference as given, without copying, so later changes made to that record through
     * another reference appear in the next serialization.
     */
    public void setDLEPDTO(DLEPDTO.DLEPDTOType value) {
        _DLEPDTO = value;
    }

    /**
     * Returns a new handler bound to this instance, so the events it receives fill this object's
     * _DLEPDTO; each call gives an independent state machine.
     */
    public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
        return new DLEPDTOImpl.Unmarshaller(context);
    }

    /**
     * Writes the wrapper element and lets the record write itself as a child in three passes,
     * following the serializer's order of namespace declarations, then attributes, then content.
     * The element name here is the same literal the Unmarshaller matches in states 0 and 2, so
     * written output can be read back.
     */
    public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "");
        // The record contributes its namespace declarations to the wrapper element before
        // endNamespaceDecls closes that phase.
        context.childAsURIs(((JAXBObject) _DLEPDTO), "");
        context.endNamespaceDecls();
        // Attributes of the record go onto the wrapper element, between the two end markers.
        context.childAsAttributes(((JAXBObject) _DLEPDTO), "");
        context.endAttributes();
        // Only after both end markers does the record write its child elements as the wrapper's
        // content.
        context.childAsBody(((JAXBObject) _DLEPDTO), "");
        context.endElement();
    }

    /**
     * The wrapper adds no attributes of its own when nested in another element; everything it
     * writes happens in serializeBody.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Likewise the wrapper declares no namespace URIs of its own.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Returns the DLEPDTO interface rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return DLEPDTO.class;
    }

    /**
     * Builds an MSV document declaration for validating this object, using the cached grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the cache is empty; later calls reuse it, so the
        // cost is paid once per class.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // A new REDocumentDeclaration is made on every call, while the grammar underneath is
        // shared.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Handler for the wrapper element with four states: 0 waits for the wrapper's start tag, 1 is
     * inside it and hands the first event to a new record handler, 2 waits for the wrapper's end
     * tag after the record is done, and 3 gives control back to the parent. An event in a state
     * with no case falls to the base class.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Used by createUnmarshaller; the context and the string argument go to the base handler
         * unchanged, and the state is left as the base class sets it.
         */
        public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overwrites state with startState, so the
         * given value wins over the base class's initial state.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object parsed values are written into: the enclosing DLEPDTOImpl, not the handler
         * itself.
         */
        public Object owner() {
            return DLEPDTOImpl.this;
        }

        /**
         * Start tags move the wrapper from state 0 to 1 and, in state 1, create the record
         * handler; unlike the record's handler there is no loop, since no state here skips on to
         * another.
         */
        @Override()
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // open the starting element and create a corresponding object if appropriate
            switch (state) {
                // Only the wrapper's own start tag fits here; its attributes are pushed onto the
                // context and must be popped by the matching end tag in state 2. Any other tag
                // breaks out to the base class.
                case  0 :
                    // == compares references, so a match needs the incoming local name and URI to
                    // be the very String objects of these literals, as interned names are; an
                    // equal but separate String does not match.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break ;
                // Inside the wrapper the first start tag, whatever its name, creates a
                // DLEPDTOTypeImpl handler, passes it this event and names 2 as the state to come
                // back to; each named branch and the fallback make the identical call. For example
                // a first child REQUESTNO reaches the record's state 0 and moves it to state 1.
                case  1 :
                    if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("SEQ" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("RECID" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CUST" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("AMOUNT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("VDATE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("MDATE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("EXPTIME" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PRID" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PRIDEXP" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CCYDESC" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PSDESC" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INTPAYREC" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INTPSDESC" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("OPER" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("BRPROCDATE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("DEALNO" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("ORIGPRODCODE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("ORIGPRODTYPE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INTDUEAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("TOTPRININTAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PRODCODE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("REVTEXT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INCAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("DECAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INTCAPIND" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("CAPINTAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("INCDECAMT" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // Tags not named above still create the record; its handler fails every slot
                    // from 0 to 135, reaches 138 and reverts, leaving a record with all fields
                    // null.
                    _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    return ;
                // Once the wrapper has closed, a further start tag belongs to the parent, so
                // control and the event are handed back.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // States 1 and 3 have already returned; state 2, and state 0 with a tag that did not
            // match, reach the base class.
            super.enterElement(___uri, ___local,___qname, __atts);
            return ;
        }

        /**
         * End tags close the wrapper in state 2, or in state 1 create the record for a wrapper
         * that had no content.
         */
        @Override()
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // close the ending element
            switch (state) {
                // An end tag before any child means the wrapper was empty; the record is still
                // created and given the end tag, and its handler steps from 0 through every slot
                // to 138 and reverts, so _DLEPDTO ends up as a record with every field null.
                case  1 :
                    _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromLeaveElement((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                // Reached after the record handler has returned control; the end tag must be the
                // wrapper's own, and the pop matches the push made in state 0.
                case  2 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    // Any other end tag in state 2 goes to the base class.
                    break ;
                // After the wrapper closes, end tags belong to the parent.
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local,___qname);
            return ;
        }

        @Override()
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // An attribute event in state 1 also starts the record with resume state 2; in state 3
            // it returns to the parent, and in states 0 and 2 the base class handles it.
            switch (state) {
                case  1 :
                    _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromEnterAttribute((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local,___qname);
            return ;
        }

        @Override()
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Mirrors enterAttribute: state 1 spawns the record with resume state 2, state 3
            // reverts, other states fall to the base class.
            switch (state) {
                case  1 :
                    _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromLeaveAttribute((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local,___qname);
            return ;
        }

        @Override()
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            // Text directly inside the wrapper starts the record, whose handler at state 0 skips
            // every slot to 138 and hands the text back, leaving an empty record; text after the
            // wrapper closes goes to the parent.
            try {
                switch (state) {
                    case  1 :
                        _DLEPDTO = ((DLEPDTOImpl.DLEPDTOTypeImpl) spawnChildFromText((DLEPDTOImpl.DLEPDTOTypeImpl.class), 2, value));
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
                // Text in states 0 and 2 is dropped without effect.
                return ;
            } catch (RuntimeException e) {
                // A RuntimeException from spawning or reverting is reported through
                // handleUnexpectedTextException together with the text that caused it, rather than
                // escaping unchanged.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

    /**
     * The record: 46 nullable fields, each tied to one child element. serializeBody writes the
     * non-null ones in a fixed order and the Unmarshaller reads them in that same order, decimals
     * through DecimalFormatter, the two dates through OpicsDateFormatter, MANUALPRICE as a nested
     * object and every other field as a raw string.
     */
    public static class DLEPDTOTypeImpl
        implements DLEPDTO.DLEPDTOType, JAXBObject, com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject
    {

        /**
         * Field declaration order is not the XML order; that order is set by serializeBody and the
         * state numbers. This one is read as a decimal at states 117 to 119 and written with
         * DecimalFormatter.print; null leaves the INCAMT element out.
         */
        protected OpicsBigDecimal _INCAMT;
        /**
         * Stored as text, not as an OpicsDate, and filled at states 78 to 80, so no date check is
         * made on it.
         */
        protected String _BRPROCDATE;
        /**
         * Raw text of the seventh child, RETURNCODE, read at states 18 to 20.
         */
        protected String _RETURNCODE;
        /**
         * Raw text of the sixth child, read at states 15 to 17.
         */
        protected String _FUNCTIONCODE;
        /**
         * Decimal parsed from the CUSTRATE text at states 39 to 41; a failed parse leaves the
         * field as it was, since the assignment never runs.
         */
        protected OpicsBigDecimal _CUSTRATE;
        /**
         * Raw text of the third child, whose element name is the literal used both in
         * serializeBody and in state 6; filled by eatText9.
         */
        protected String _BR;
        /**
         * Date parsed by OpicsDateFormatter at states 36 to 38 and written back with
         * OpicsDateFormatter.print right after VDATE.
         */
        protected OpicsDate _MDATE;
        /**
         * Raw text of the eighth child, read at states 21 to 23.
         */
        protected String _RECID;
        /**
         * Kept as text, read at states 84 to 86 right after INPUTDATE.
         */
        protected String _INPUTTIME;
        /**
         * Raw text at states 111 to 113, directly after PRODCODE.
         */
        protected String _PRODTYPE;
        /**
         * Raw text at states 51 to 53, the last child before MANUALPRICE.
         */
        protected String _DEALTEXT;
        /**
         * Raw text of the tenth child, named by the literal in state 27 and in serializeBody; it
         * sits between CUST and AMOUNT.
         */
        protected String _CCY;
        /**
         * Raw text at states 69 to 71, after INTPAYREC.
         */
        protected String _INTPSDESC;
        /**
         * Decimal at states 120 to 122, converted with DecimalFormatter in both directions.
         */
        protected OpicsBigDecimal _DECAMT;
        /**
         * Raw text at states 60 to 62, the first child after the literal-named element of state
         * 57.
         */
        protected String _CCYDESC;
        /**
         * Held as a String, unlike INCAMT and DECAMT, so its text is stored and written without
         * numeric parsing; read at states 129 to 131.
         */
        protected String _INCDECAMT;
        /**
         * The first child in both serializeBody and the state machine, read at states 0 to 2.
         */
        protected String _REQUESTNO;
        /**
         * Raw text at states 48 to 50, right after PRID.
         */
        protected String _PRIDEXP;
        /**
         * Raw text of the fifth child, states 12 to 14.
         */
        protected String _TRANSTYPE;
        /**
         * Decimal at states 105 to 107, directly after INTDUEAMT.
         */
        protected OpicsBigDecimal _TOTPRININTAMT;
        /**
         * Raw text at states 96 to 98.
         */
        protected String _ORIGPRODCODE;
        /**
         * Held as a String and named by the literal in state 93 and in serializeBody; it sits
         * between ORIGDEALNO and ORIGPRODCODE.
         */
        protected String _ORIGCCYAMT;
        /**
         * Raw text at states 72 to 74.
         */
        protected String _TIMEUNITIND;
        /**
         * Raw text at states 63 to 65.
         */
        protected String _PSDESC;
        /**
         * Raw text at states 75 to 77.
         */
        protected String _OPER;
        /**
         * Raw text at states 108 to 110.
         */
        protected String _PRODCODE;
        /**
         * Raw text of the second child, states 3 to 5.
         */
        protected String _SEQ;
        /**
         * Raw text of the next-to-last child, named by the literal in state 132 and in
         * serializeBody.
         */
        protected String _SN;
        /**
         * Decimal from the eleventh child at states 30 to 32, written with DecimalFormatter.print.
         */
        protected OpicsBigDecimal _AMOUNT;
        /**
         * Raw text of the ninth child, states 24 to 26.
         */
        protected String _CUST;
        /**
         * Raw text at states 90 to 92, directly after DEALNO.
         */
        protected String _ORIGDEALNO;
        /**
         * An OpicsBigDecimal, so its text must parse as a decimal at states 42 to 44 or the
         * failure goes to handleParseConversionException.
         */
        protected OpicsBigDecimal _EXPTIME;
        /**
         * Raw text at states 114 to 116.
         */
        protected String _REVTEXT;
        /**
         * Nested object read by a spawned MANUALPRICETypeImpl handler from state 55 and written
         * through the serializer's child calls; the Unmarshaller stores only MANUALPRICETypeImpl
         * instances here.
         */
        protected DLEPDTOType.MANUALPRICEType _MANUALPRICE;
        /**
         * Raw text of the fourth child, states 9 to 11.
         */
        protected String _REQUESTTYPE;
        /**
         * Raw text at states 123 to 125.
         */
        protected String _INTCAPIND;
        /**
         * Decimal at states 102 to 104.
         */
        protected OpicsBigDecimal _INTDUEAMT;
        /**
         * Raw text at states 99 to 101.
         */
        protected String _ORIGPRODTYPE;
        /**
         * Raw text of the child named by the literal in state 57, directly after MANUALPRICE.
         */
        protected String _AL;
        /**
         * Date read by OpicsDateFormatter at states 33 to 35, the twelfth child.
         */
        protected OpicsDate _VDATE;
        /**
         * Raw text at states 45 to 47.
         */
        protected String _PRID;
        /**
         * Raw text at states 87 to 89.
         */
        protected String _DEALNO;
        /**
         * The last child, states 135 to 137; after it the handler reaches its final state 138.
         */
        protected String _TRADREMARKS;
        /**
         * Kept as text, not as an OpicsDate, at states 81 to 83.
         */
        protected String _INPUTDATE;
        /**
         * Held as a String, so no numeric parsing happens at states 126 to 128.
         */
        protected String _CAPINTAMT;
        /**
         * Decimal parsed at states 66 to 68, between PSDESC and INTPSDESC.
         */
        protected OpicsBigDecimal _INTPAYREC;
        public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

        /**
         * Grammar cache for this class only, separate from the wrapper's.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return DLEPDTOType.class;
        }

        public OpicsBigDecimal getINCAMT() {
            return _INCAMT;
        }

        /**
         * Null clears the value and makes serializeBody omit INCAMT; a non-null object is kept by
         * reference.
         */
        public void setINCAMT(OpicsBigDecimal value) {
            _INCAMT = value;
        }

        public String getBRPROCDATE() {
            return _BRPROCDATE;
        }

        public void setBRPROCDATE(String value) {
            _BRPROCDATE = value;
        }

        public String getRETURNCODE() {
            return _RETURNCODE;
        }

        public void setRETURNCODE(String value) {
            _RETURNCODE = value;
        }

        public String getFUNCTIONCODE() {
            return _FUNCTIONCODE;
        }

        public void setFUNCTIONCODE(String value) {
            _FUNCTIONCODE = value;
        }

        public OpicsBigDecimal getCUSTRATE() {
            return _CUSTRATE;
        }

        /**
         * Any OpicsBigDecimal is accepted without checks; it is only turned into text by
         * DecimalFormatter.print when the record is written.
         */
        public void setCUSTRATE(OpicsBigDecimal value) {
            _CUSTRATE = value;
        }

        public String getBR() {
            return _BR;
        }

        /**
         * Stored as is; serializeBody writes it under the literal element name that state 6 also
         * matches.
         */
        public void setBR(String value) {
            _BR = value;
        }

        public OpicsDate getMDATE() {
            return _MDATE;
        }

        /**
         * Kept by reference; OpicsDateFormatter.print formats it only when the record is written,
         * so a date that cannot be printed shows up then, through
         * Util.handlePrintConversionException.
         */
        public void setMDATE(OpicsDate value) {
            _MDATE = value;
        }

        public String getRECID() {
            return _RECID;
        }

        public void setRECID(String value) {
            _RECID = value;
        }

        public String getINPUTTIME() {
            return _INPUTTIME;
        }

        public void setINPUTTIME(String value) {
            _INPUTTIME = value;
        }

        public String getPRODTYPE() {
            return _PRODTYPE;
        }

        public void setPRODTYPE(String value) {
            _PRODTYPE = value;
        }

        public String getDEALTEXT() {
            return _DEALTEXT;
        }

        public void setDEALTEXT(String value) {
            _DEALTEXT = value;
        }

        public String getCCY() {
            return _CCY;
        }

        public void setCCY(String value) {
            _CCY = value;
        }

        public String getINTPSDESC() {
            return _INTPSDESC;
        }

        public void setINTPSDESC(String value) {
            _INTPSDESC = value;
        }

        public OpicsBigDecimal getDECAMT() {
            return _DECAMT;
        }

        public void setDECAMT(OpicsBigDecimal value) {
            _DECAMT = value;
        }

        public String getCCYDESC() {
            return _CCYDESC;
        }

        public void setCCYDESC(String value) {
            _CCYDESC = value;
        }

        public String getINCDECAMT() {
            return _INCDECAMT;
        }

        /**
         * Takes any String; no numeric check is made here or when it is written.
         */
        public void setINCDECAMT(String value) {
            _INCDECAMT = value;
        }

        public String getREQUESTNO() {
            return _REQUESTNO;
        }

        public void setREQUESTNO(String value) {
            _REQUESTNO = value;
        }

        public String getPRIDEXP() {
            return _PRIDEXP;
        }

        public void setPRIDEXP(String value) {
            _PRIDEXP = value;
        }

        public String getTRANSTYPE() {
            return _TRANSTYPE;
        }

        public void setTRANSTYPE(String value) {
            _TRANSTYPE = value;
        }

        public OpicsBigDecimal getTOTPRININTAMT() {
            return _TOTPRININTAMT;
        }

        public void setTOTPRININTAMT(OpicsBigDecimal value) {
            _TOTPRININTAMT = value;
        }

        public String getORIGPRODCODE() {
            return _ORIGPRODCODE;
        }

        public void setORIGPRODCODE(String value) {
            _ORIGPRODCODE = value;
        }

        public String getORIGCCYAMT() {
            return _ORIGCCYAMT;
        }

        public void setORIGCCYAMT(String value) {
            _ORIGCCYAMT = value;
        }

        public String getTIMEUNITIND() {
            return _TIMEUNITIND;
        }

        public void setTIMEUNITIND(String value) {
            _TIMEUNITIND = value;
        }

        public String getPSDESC() {
            return _PSDESC;
        }

        public void setPSDESC(String value) {
            _PSDESC = value;
        }

        public String getOPER() {
            return _OPER;
        }

        public void setOPER(String value) {
            _OPER = value;
        }

        public String getPRODCODE() {
            return _PRODCODE;
        }

        public void setPRODCODE(String value) {
            _PRODCODE = value;
        }

        public String getSEQ() {
            return _SEQ;
        }

        public void setSEQ(String value) {
            _SEQ = value;
        }

        public String getSN() {
            return _SN;
        }

        public void setSN(String value) {
            _SN = value;
        }

        public OpicsBigDecimal getAMOUNT() {
            return _AMOUNT;
        }

        /**
         * Null removes AMOUNT from the output; a non-null value is printed with
         * DecimalFormatter.print.
         */
        public void setAMOUNT(OpicsBigDecimal value) {
            _AMOUNT = value;
        }

        public String getCUST() {
            return _CUST;
        }

        public void setCUST(String value) {
            _CUST = value;
        }

        public String getORIGDEALNO() {
            return _ORIGDEALNO;
        }

        public void setORIGDEALNO(String value) {
            _ORIGDEALNO = value;
        }

        public OpicsBigDecimal getEXPTIME() {
            return _EXPTIME;
        }

        /**
         * Unlike the plain text fields, this one needs an OpicsBigDecimal, matching the decimal
         * parse in eatText27.
         */
        public void setEXPTIME(OpicsBigDecimal value) {
            _EXPTIME = value;
        }

        public String getREVTEXT() {
            return _REVTEXT;
        }

        public void setREVTEXT(String value) {
            _REVTEXT = value;
        }

        /**
         * Returns the nested object itself, so changes made through it show up in the next
         * serialization.
         */
        public DLEPDTOType.MANUALPRICEType getMANUALPRICE() {
            return _MANUALPRICE;
        }

        /**
         * serializeBody casts this value to JAXBObject, so a MANUALPRICEType that is not a
         * JAXBObject fails with a ClassCastException when written; null omits the element.
         */
        public void setMANUALPRICE(DLEPDTOType.MANUALPRICEType value) {
            _MANUALPRICE = value;
        }

        public String getREQUESTTYPE() {
            return _REQUESTTYPE;
        }

        public void setREQUESTTYPE(String value) {
            _REQUESTTYPE = value;
        }

        public String getINTCAPIND() {
            return _INTCAPIND;
        }

        public void setINTCAPIND(String value) {
            _INTCAPIND = value;
        }

        public OpicsBigDecimal getINTDUEAMT() {
            return _INTDUEAMT;
        }

        public void setINTDUEAMT(OpicsBigDecimal value) {
            _INTDUEAMT = value;
        }

        public String getORIGPRODTYPE() {
            return _ORIGPRODTYPE;
        }

        public void setORIGPRODTYPE(String value) {
            _ORIGPRODTYPE = value;
        }

        public String getAL() {
            return _AL;
        }

        public void setAL(String value) {
            _AL = value;
        }

        public OpicsDate getVDATE() {
            return _VDATE;
        }

        /**
         * Null omits VDATE; otherwise the date is printed by OpicsDateFormatter.print.
         */
        public void setVDATE(OpicsDate value) {
            _VDATE = value;
        }

        public String getPRID() {
            return _PRID;
        }

        public void setPRID(String value) {
            _PRID = value;
        }

        public String getDEALNO() {
            return _DEALNO;
        }

        public void setDEALNO(String value) {
            _DEALNO = value;
        }

        public String getTRADREMARKS() {
            return _TRADREMARKS;
        }

        public void setTRADREMARKS(String value) {
            _TRADREMARKS = value;
        }

        public String getINPUTDATE() {
            return _INPUTDATE;
        }

        public void setINPUTDATE(String value) {
            _INPUTDATE = value;
        }

        public String getCAPINTAMT() {
            return _CAPINTAMT;
        }

        public void setCAPINTAMT(String value) {
            _CAPINTAMT = value;
        }

        public OpicsBigDecimal getINTPAYREC() {
            return _INTPAYREC;
        }

        public void setINTPAYREC(OpicsBigDecimal value) {
            _INTPAYREC = value;
        }

        /**
         * Returns a new handler bound to this record, whose events fill this record's fields.
         */
        public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
            return new DLEPDTOTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes each non-null field as one child element, in the order the Unmarshaller's slots
         * expect; null fields are left out entirely, with no empty element. Each text block ends
         * its element after the try, so a print failure reported to Util does not leave the tag
         * open as long as that handler returns.
         */
        public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // Pattern for every text child: start the element, close the empty namespace and
            // attribute phases, write the text, end the element.
            if (_REQUESTNO!= null) {
                context.startElement("", "REQUESTNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_REQUESTNO, "REQUESTNO");
                } catch (Exception e) {
                    // Print failures go to Util with this object and the serializer instead of
                    // propagating directly; what happens next is up to that method.
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                // Runs whether or not the text call failed, keeping start and end tags paired when
                // the failure handler returns normally.
                context.endElement();
            }
            if (_SEQ!= null) {
                context.startElement("", "SEQ");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SEQ, "SEQ");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Element name comes from the literal, the same one the Unmarshaller compares in state
            // 6.
            if (_BR!= null) {
                context.startElement("", "");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_BR, "");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_REQUESTTYPE!= null) {
                context.startElement("", "REQUESTTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_REQUESTTYPE, "REQUESTTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_TRANSTYPE!= null) {
                context.startElement("", "TRANSTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TRANSTYPE, "TRANSTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_FUNCTIONCODE!= null) {
                context.startElement("", "FUNCTIONCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_FUNCTIONCODE, "FUNCTIONCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_RETURNCODE!= null) {
                context.startElement("", "RETURNCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_RETURNCODE, "RETURNCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_RECID!= null) {
                context.startElement("", "RECID");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_RECID, "RECID");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_CUST!= null) {
                context.startElement("", "CUST");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CUST, "CUST");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Same literal naming as state 27; written between CUST and AMOUNT.
            if (_CCY!= null) {
                context.startElement("", "");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CCY, "");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Decimals become text through DecimalFormatter.print; an exception there is caught
            // and reported like any other print failure.
            if (_AMOUNT!= null) {
                context.startElement("", "AMOUNT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_AMOUNT), "AMOUNT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Dates go through OpicsDateFormatter.print, the counterpart of the parse call in
            // eatText13.
            if (_VDATE!= null) {
                context.startElement("", "VDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(OpicsDateFormatter.print(_VDATE), "VDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // MDATE follows VDATE here, matching slots 33 and 36.
            if (_MDATE!= null) {
                context.startElement("", "MDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(OpicsDateFormatter.print(_MDATE), "MDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CUSTRATE is printed by the same formatter as AMOUNT, matching the parse in
            // eatText32.
            if (_CUSTRATE!= null) {
                context.startElement("", "CUSTRATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_CUSTRATE), "CUSTRATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // EXPTIME is numeric, printed with DecimalFormatter.
            if (_EXPTIME!= null) {
                context.startElement("", "EXPTIME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_EXPTIME), "EXPTIME");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PRID!= null) {
                context.startElement("", "PRID");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRID, "PRID");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PRIDEXP!= null) {
                context.startElement("", "PRIDEXP");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRIDEXP, "PRIDEXP");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_DEALTEXT!= null) {
                context.startElement("", "DEALTEXT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_DEALTEXT, "DEALTEXT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // The nested object gets the same three-pass treatment as the record inside the
            // wrapper; there is no try here, so anything these child calls throw leaves
            // serializeBody.
            if (_MANUALPRICE!= null) {
                context.startElement("", "MANUALPRICE");
                // The cast requires the stored MANUALPRICEType to be a JAXBObject.
                context.childAsURIs(((JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endAttributes();
                // The nested object writes its three children as the content of MANUALPRICE.
                context.childAsBody(((JAXBObject) _MANUALPRICE), "MANUALPRICE");
                context.endElement();
            }
            // Literal-named child written right after MANUALPRICE, matching slot 57.
            if (_AL!= null) {
                context.startElement("", "");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AL, "");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_CCYDESC!= null) {
                context.startElement("", "CCYDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CCYDESC, "CCYDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PSDESC!= null) {
                context.startElement("", "PSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PSDESC, "PSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // INTPAYREC is a decimal, unlike its neighbours PSDESC and INTPSDESC.
            if (_INTPAYREC!= null) {
                context.startElement("", "INTPAYREC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_INTPAYREC), "INTPAYREC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_INTPSDESC!= null) {
                context.startElement("", "INTPSDESC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_INTPSDESC, "INTPSDESC");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_TIMEUNITIND!= null) {
                context.startElement("", "TIMEUNITIND");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TIMEUNITIND, "TIMEUNITIND");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_OPER!= null) {
                context.startElement("", "OPER");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_OPER, "OPER");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_BRPROCDATE!= null) {
                context.startElement("", "BRPROCDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_BRPROCDATE, "BRPROCDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_INPUTDATE!= null) {
                context.startElement("", "INPUTDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_INPUTDATE, "INPUTDATE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_INPUTTIME!= null) {
                context.startElement("", "INPUTTIME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_INPUTTIME, "INPUTTIME");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_DEALNO!= null) {
                context.startElement("", "DEALNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_DEALNO, "DEALNO");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_ORIGDEALNO!= null) {
                context.startElement("", "ORIGDEALNO");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGDEALNO, "ORIGDEALNO");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // ORIGCCYAMT is a String, so it is written as is under the literal name used in slot
            // 93.
            if (_ORIGCCYAMT!= null) {
                context.startElement("", "");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGCCYAMT, "");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_ORIGPRODCODE!= null) {
                context.startElement("", "ORIGPRODCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGPRODCODE, "ORIGPRODCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_ORIGPRODTYPE!= null) {
                context.startElement("", "ORIGPRODTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ORIGPRODTYPE, "ORIGPRODTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // INTDUEAMT and the TOTPRININTAMT after it are both decimals.
            if (_INTDUEAMT!= null) {
                context.startElement("", "INTDUEAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_INTDUEAMT), "INTDUEAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_TOTPRININTAMT!= null) {
                context.startElement("", "TOTPRININTAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_TOTPRININTAMT), "TOTPRININTAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PRODCODE!= null) {
                context.startElement("", "PRODCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRODCODE, "PRODCODE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PRODTYPE!= null) {
                context.startElement("", "PRODTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PRODTYPE, "PRODTYPE");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_REVTEXT!= null) {
                context.startElement("", "REVTEXT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_REVTEXT, "REVTEXT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // INCAMT and DECAMT are decimals; INCDECAMT further down stays a String.
            if (_INCAMT!= null) {
                context.startElement("", "INCAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_INCAMT), "INCAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_DECAMT!= null) {
                context.startElement("", "DECAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(DecimalFormatter.print(_DECAMT), "DECAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_INTCAPIND!= null) {
                context.startElement("", "INTCAPIND");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_INTCAPIND, "INTCAPIND");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // CAPINTAMT is written as raw text.
            if (_CAPINTAMT!= null) {
                context.startElement("", "CAPINTAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CAPINTAMT, "CAPINTAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_INCDECAMT!= null) {
                context.startElement("", "INCDECAMT");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_INCDECAMT, "INCDECAMT");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Literal-named child checked in slot 132, second to last.
            if (_SN!= null) {
                context.startElement("", "");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_SN, "");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Last child; nothing is written after it.
            if (_TRADREMARKS!= null) {
                context.startElement("", "TRADREMARKS");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TRADREMARKS, "TRADREMARKS");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
        }

        /**
         * No attributes are written for the record, so MANUALPRICE's and the wrapper's attribute
         * phases get nothing from it.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * No namespace URIs come from the record either.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Returns the nested DLEPDTOType interface.
         */
        public Class getPrimaryInterface() {
            return DLEPDTOType.class;
        }

        /**
         * Same lazy grammar pattern as the wrapper, filling this class's own static cache on the
         * first call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads the 46 children in a fixed order with three states per child: k waits for the
         * start tag, k+1 for the text, k+2 for the end tag, and k+3 is the next child's k, from 0
         * up to 135; MANUALPRICE uses 55 for nested content instead of text. Each child is
         * optional: an event that does not fit a waiting state k moves to k+3 and the loop tries
         * again. Every assignment to state here moves it forward, so a child out of order or
         * repeated runs on to 138 and ends the record.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {

            /**
             * Hands the context and the string argument to the base handler unchanged.
             */
            public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
                super(context, "-------------------------------------------------------------------------------------------------------------------------------------------");
            }

            /**
             * Overrides the base class's initial state with startState after running the public
             * constructor.
             */
            protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Parsed values go into the enclosing DLEPDTOTypeImpl.
             */
            public Object owner() {
                return DLEPDTOTypeImpl.this;
            }

            /**
             * The while loop lets one start tag skip any number of absent children: each unmatched
             * waiting state k sets k+3 and continues. For a record whose first child is DEALNO,
             * the loop passes 0, 3 and so on up to 84 without a match, matches at 87 and moves to
             * 88, all in one call.
             */
            @Override()
            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                // open the starting element and create a corresponding object if appropriate
                while (true) {
                    switch (state) {
                        // Expecting REQUESTNO; a match pushes its attributes and waits for text in
                        // state 1.
                        case  0 :
                            if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                            // REQUESTNO absent: try SEQ's slot with the same event, which is not
                            // consumed.
                            state = 3;
                            continue ;
                        // SEQ slot; its text in state 4 goes to eatText5.
                        case  3 :
                            if (("SEQ" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 4;
                                return ;
                            }
                            state = 6;
                            continue ;
                        // Third child, named by the literal; a match leads to text state 7, which
                        // fills _BR.
                        case  6 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 7;
                                return ;
                            }
                            state = 9;
                            continue ;
                        // REQUESTTYPE slot; a miss moves on to TRANSTYPE at 12.
                        case  9 :
                            if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 10;
                                return ;
                            }
                            state = 12;
                            continue ;
                        case  12 :
                            if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 13;
                                return ;
                            }
                            state = 15;
                            continue ;
                        case  15 :
                            if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 16;
                                return ;
                            }
                            state = 18;
                            continue ;
                        case  18 :
                            if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 19;
                                return ;
                            }
                            state = 21;
                            continue ;
                        case  21 :
                            if (("RECID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 22;
                                return ;
                            }
                            state = 24;
                            continue ;
                        case  24 :
                            if (("CUST" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 25;
                                return ;
                            }
                            state = 27;
                            continue ;
                        // Tenth child, named by the literal; text in state 28 fills _CCY.
                        case  27 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 28;
                                return ;
                            }
                            state = 30;
                            continue ;
                        // Worked case: after CUST, state 27, a start tag AMOUNT fails the literal
                        // check, becomes 30, matches here and moves to 31.
                        case  30 :
                            if (("AMOUNT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 31;
                                return ;
                            }
                            state = 33;
                            continue ;
                        // VDATE slot; its text is parsed as a date in state 34.
                        case  33 :
                            if (("VDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 34;
                                return ;
                            }
                            state = 36;
                            continue ;
                        case  36 :
                            if (("MDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 37;
                                return ;
                            }
                            state = 39;
                            continue ;
                        // CUSTRATE slot; text state 40 parses a decimal.
                        case  39 :
                            if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 40;
                                return ;
                            }
                            state = 42;
                            continue ;
                        case  42 :
                            if (("EXPTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 43;
                                return ;
                            }
                            state = 45;
                            continue ;
                        case  45 :
                            if (("PRID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 46;
                                return ;
                            }
                            state = 48;
                            continue ;
                        case  48 :
                            if (("PRIDEXP" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 49;
                                return ;
                            }
                            state = 51;
                            continue ;
                        case  51 :
                            if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 52;
                                return ;
                            }
                            state = 54;
                            continue ;
                        // MANUALPRICE has element content, so its attributes are pushed with false
                        // instead of the true used for every text child, and state 55 hands its
                        // content to a nested handler.
                        case  54 :
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 55;
                                return ;
                            }
                            state = 57;
                            continue ;
                        // Any start tag inside MANUALPRICE, named or not, creates a
                        // MANUALPRICETypeImpl handler with 56 as the state to resume in; nothing
                        // else in this class assigns 56, so that argument is how it is reached.
                        // The three branches and the fallback make the same call.
                        case  55 :
                            if (("" == ___local)&&("" == ___uri)) {
                                _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            if (("FREQ" == ___local)&&("" == ___uri)) {
                                _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            if (("" == ___local)&&("" == ___uri)) {
                                _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            // Unnamed tags also go to the nested handler, which fails its slots 0,
                            // 3 and 6, reaches 9 and reverts, leaving an object with all three
                            // fields null.
                            _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromEnterElement((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname, __atts));
                            return ;
                        // Child named by the literal right after MANUALPRICE; text state 58 fills
                        // _AL.
                        case  57 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 58;
                                return ;
                            }
                            state = 60;
                            continue ;
                        case  60 :
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 61;
                                return ;
                            }
                            state = 63;
                            continue ;
                        case  63 :
                            if (("PSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 64;
                                return ;
                            }
                            state = 66;
                            continue ;
                        // INTPAYREC slot; a decimal is parsed from its text in state 67.
                        case  66 :
                            if (("INTPAYREC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 67;
                                return ;
                            }
                            state = 69;
                            continue ;
                        case  69 :
                            if (("INTPSDESC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 70;
                                return ;
                            }
                            state = 72;
                            continue ;
                        case  72 :
                            if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 73;
                                return ;
                            }
                            state = 75;
                            continue ;
                        case  75 :
                            if (("OPER" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 76;
                                return ;
                            }
                            state = 78;
                            continue ;
                        case  78 :
                            if (("BRPROCDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 79;
                                return ;
                            }
                            state = 81;
                            continue ;
                        case  81 :
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 82;
                                return ;
                            }
                            state = 84;
                            continue ;
                        case  84 :
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 85;
                                return ;
                            }
                            state = 87;
                            continue ;
                        // DEALNO slot, the match point in the skip example above.
                        case  87 :
                            if (("DEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 88;
                                return ;
                            }
                            state = 90;
                            continue ;
                        case  90 :
                            if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 91;
                                return ;
                            }
                            state = 93;
                            continue ;
                        // Literal-named child between ORIGDEALNO and ORIGPRODCODE; text state 94
                        // fills _ORIGCCYAMT.
                        case  93 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 94;
                                return ;
                            }
                            state = 96;
                            continue ;
                        case  96 :
                            if (("ORIGPRODCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 97;
                                return ;
                            }
                            state = 99;
                            continue ;
                        case  99 :
                            if (("ORIGPRODTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 100;
                                return ;
                            }
                            state = 102;
                            continue ;
                        case  102 :
                            if (("INTDUEAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 103;
                                return ;
                            }
                            state = 105;
                            continue ;
                        case  105 :
                            if (("TOTPRININTAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 106;
                                return ;
                            }
                            state = 108;
                            continue ;
                        case  108 :
                            if (("PRODCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 109;
                                return ;
                            }
                            state = 111;
                            continue ;
                        case  111 :
                            if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 112;
                                return ;
                            }
                            state = 114;
                            continue ;
                        case  114 :
                            if (("REVTEXT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 115;
                                return ;
                            }
                            state = 117;
                            continue ;
                        // INCAMT slot; its text is parsed as a decimal in state 118.
                        case  117 :
                            if (("INCAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 118;
                                return ;
                            }
                            state = 120;
                            continue ;
                        case  120 :
                            if (("DECAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 121;
                                return ;
                            }
                            state = 123;
                            continue ;
                        case  123 :
                            if (("INTCAPIND" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 124;
                                return ;
                            }
                            state = 126;
                            continue ;
                        case  126 :
                            if (("CAPINTAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 127;
                                return ;
                            }
                            state = 129;
                            continue ;
                        case  129 :
                            if (("INCDECAMT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 130;
                                return ;
                            }
                            state = 132;
                            continue ;
                        // Literal-named child before TRADREMARKS; text state 133 fills _SN.
                        case  132 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 133;
                                return ;
                            }
                            state = 135;
                            continue ;
                        // Last slot; if TRADREMARKS is absent the tag falls through to 138.
                        case  135 :
                            if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 136;
                                return ;
                            }
                            state = 138;
                            continue ;
                        // No slot took the tag: the record is finished and the tag goes back to
                        // the parent together with control.
                        case  138 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    // States k+1, k+2 and 56 have no case: a start tag inside a text child, or
                    // after MANUALPRICE's content returned, reaches the base class.
                    super.enterElement(___uri, ___local,___qname, __atts);
                    return ;
                }
            }

            /**
             * An end tag in a waiting state k means the enclosing element closed, so the loop
             * skips the remaining slots to 138 and reverts. In state k+2 it has to be that child's
             * own end tag.
             */
            @Override()
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                // close the ending element
                while (true) {
                    switch (state) {
                        // An end tag before any child lands here; each waiting state adds 3, so
                        // from 0 it takes 46 steps to reach 138, leaving a record of nulls.
                        case  0 :
                            state = 3;
                            continue ;
                        // End of REQUESTNO: pop the attributes pushed in state 0 and move to SEQ's
                        // slot. State 1 has no case, so an end tag with no text before it, as for
                        // an empty REQUESTNO, goes to the base class instead.
                        case  2 :
                            if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            // A different end tag while inside REQUESTNO goes to the base class.
                            break ;
                        case  3 :
                            state = 6;
                            continue ;
                        case  5 :
                            if (("SEQ" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break ;
                        case  6 :
                            state = 9;
                            continue ;
                        // Closes the literal-named third child.
                        case  8 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break ;
                        case  9 :
                            state = 12;
                            continue ;
                        case  11 :
                            if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break ;
                        case  12 :
                            state = 15;
                            continue ;
                        case  14 :
                            if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  17 :
                            if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 18;
                                return ;
                            }
                            break ;
                        case  18 :
                            state = 21;
                            continue ;
                        case  20 :
                            if (("RETURNCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 21;
                                return ;
                            }
                            break ;
                        case  21 :
                            state = 24;
                            continue ;
                        case  23 :
                            if (("RECID" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 24;
                                return ;
                            }
                            break ;
                        case  24 :
                            state = 27;
                            continue ;
                        case  26 :
                            if (("CUST" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 27;
                                return ;
                            }
                            break ;
                        case  27 :
                            state = 30;
                            continue ;
                        // Closes the literal-named tenth child.
                        case  29 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 30;
                                return ;
                            }
                            break ;
                        case  30 :
                            state = 33;
                            continue ;
                        // AMOUNT closed after its text; an AMOUNT end tag arriving in state 31,
                        // with no text, goes to the base class instead.
                        case  32 :
                            if (("AMOUNT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 33;
                                return ;
                            }
                            break ;
                        case  33 :
                            state = 36;
                            continue ;
                        case  35 :
                            if (("VDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 36;
                                return ;
                            }
                            break ;
                        case  36 :
                            state = 39;
                            continue ;
                        case  38 :
                            if (("MDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 39;
                                return ;
                            }
                            break ;
                        case  39 :
                            state = 42;
                            continue ;
                        case  41 :
                            if (("CUSTRATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 42;
                                return ;
                            }
                            break ;
                        case  42 :
                            state = 45;
                            continue ;
                        case  44 :
                            if (("EXPTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 45;
                                return ;
                            }
                            break ;
                        case  45 :
                            state = 48;
                            continue ;
                        case  47 :
                            if (("PRID" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 48;
                                return ;
                            }
                            break ;
                        case  48 :
                            state = 51;
                            continue ;
                        case  50 :
                            if (("PRIDEXP" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 51;
                                return ;
                            }
                            break ;
                        case  51 :
                            state = 54;
                            continue ;
                        case  53 :
                            if (("DEALTEXT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 54;
                                return ;
                            }
                            break ;
                        case  54 :
                            state = 57;
                            continue ;
                        // An end tag directly after MANUALPRICE's start tag still creates the
                        // nested object: its handler skips 0, 3 and 6 to 9 and reverts, so
                        // _MANUALPRICE holds an object whose three fields are null.
                        case  55 :
                            _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromLeaveElement((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname));
                            return ;
                        // Resumed here after the nested handler returns; the pop matches the push
                        // with false made in state 54.
                        case  56 :
                            if (("MANUALPRICE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 57;
                                return ;
                            }
                            break ;
                        case  57 :
                            state = 60;
                            continue ;
                        // Closes the literal-named child after MANUALPRICE.
                        case  59 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 60;
                                return ;
                            }
                            break ;
                        case  60 :
                            state = 63;
                            continue ;
                        case  62 :
                            if (("CCYDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 63;
                                return ;
                            }
                            break ;
                        case  63 :
                            state = 66;
                            continue ;
                        case  65 :
                            if (("PSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 66;
                                return ;
                            }
                            break ;
                        case  66 :
                            state = 69;
                            continue ;
                        case  68 :
                            if (("INTPAYREC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 69;
                                return ;
                            }
                            break ;
                        case  69 :
                            state = 72;
                            continue ;
                        case  71 :
                            if (("INTPSDESC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 72;
                                return ;
                            }
                            break ;
                        case  72 :
                            state = 75;
                            continue ;
                        case  74 :
                            if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 75;
                                return ;
                            }
                            break ;
                        case  75 :
                            state = 78;
                            continue ;
                        case  77 :
                            if (("OPER" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 78;
                                return ;
                            }
                            break ;
                        case  78 :
                            state = 81;
                            continue ;
                        case  80 :
                            if (("BRPROCDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 81;
                                return ;
                            }
                            break ;
                        case  81 :
                            state = 84;
                            continue ;
                        case  83 :
                            if (("INPUTDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 84;
                                return ;
                            }
                            break ;
                        case  84 :
                            state = 87;
                            continue ;
                        case  86 :
                            if (("INPUTTIME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 87;
                                return ;
                            }
                            break ;
                        case  87 :
                            state = 90;
                            continue ;
                        case  89 :
                            if (("DEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 90;
                                return ;
                            }
                            break ;
                        case  90 :
                            state = 93;
                            continue ;
                        case  92 :
                            if (("ORIGDEALNO" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 93;
                                return ;
                            }
                            break ;
                        case  93 :
                            state = 96;
                            continue ;
                        // Closes the literal-named child read into _ORIGCCYAMT.
                        case  95 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 96;
                                return ;
                            }
                            break ;
                        case  96 :
                            state = 99;
                            continue ;
                        case  98 :
                            if (("ORIGPRODCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 99;
                                return ;
                            }
                            break ;
                        case  99 :
                            state = 102;
                            continue ;
                        case  101 :
                            if (("ORIGPRODTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 102;
                                return ;
                            }
                            break ;
                        case  102 :
                            state = 105;
                            continue ;
                        case  104 :
                            if (("INTDUEAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 105;
                                return ;
                            }
                            break ;
                        case  105 :
                            state = 108;
                            continue ;
                        case  107 :
                            if (("TOTPRININTAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 108;
                                return ;
                            }
                            break ;
                        case  108 :
                            state = 111;
                            continue ;
                        case  110 :
                            if (("PRODCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 111;
                                return ;
                            }
                            break ;
                        case  111 :
                            state = 114;
                            continue ;
                        case  113 :
                            if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 114;
                                return ;
                            }
                            break ;
                        case  114 :
                            state = 117;
                            continue ;
                        case  116 :
                            if (("REVTEXT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 117;
                                return ;
                            }
                            break ;
                        case  117 :
                            state = 120;
                            continue ;
                        case  119 :
                            if (("INCAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 120;
                                return ;
                            }
                            break ;
                        case  120 :
                            state = 123;
                            continue ;
                        case  122 :
                            if (("DECAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 123;
                                return ;
                            }
                            break ;
                        case  123 :
                            state = 126;
                            continue ;
                        case  125 :
                            if (("INTCAPIND" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 126;
                                return ;
                            }
                            break ;
                        case  126 :
                            state = 129;
                            continue ;
                        case  128 :
                            if (("CAPINTAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 129;
                                return ;
                            }
                            break ;
                        case  129 :
                            state = 132;
                            continue ;
                        case  131 :
                            if (("INCDECAMT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 132;
                                return ;
                            }
                            break ;
                        case  132 :
                            state = 135;
                            continue ;
                        // Closes the literal-named child read into _SN.
                        case  134 :
                            if (("" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 135;
                                return ;
                            }
                            break ;
                        case  135 :
                            state = 138;
                            continue ;
                        // TRADREMARKS closed: the record moves to its final state and the next
                        // event goes to the parent.
                        case  137 :
                            if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 138;
                                return ;
                            }
                            break ;
                        // Any end tag in the final state is passed back to the parent with
                        // control.
                        case  138 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    // States k+1, and a mismatched end tag in k+2 or 56, land here.
                    super.leaveElement(___uri, ___local,___qname);
                    return ;
                }
            }

            @Override()
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                // Attribute events advance every waiting state k to k+3, and 54 goes to 57 rather
                // than into MANUALPRICE, so from any waiting state the loop ends at 138 and the
                // event returns to the parent. Only state 55, already inside MANUALPRICE, forwards
                // it to the nested handler.
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue ;
                        case  3 :
                            state = 6;
                            continue ;
                        case  6 :
                            state = 9;
                            continue ;
                        case  9 :
                            state = 12;
                            continue ;
                        case  12 :
                            state = 15;
                            continue ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  18 :
                            state = 21;
                            continue ;
                        case  21 :
                            state = 24;
                            continue ;
                        case  24 :
                            state = 27;
                            continue ;
                        case  27 :
                            state = 30;
                            continue ;
                        case  30 :
                            state = 33;
                            continue ;
                        case  33 :
                            state = 36;
                            continue ;
                        case  36 :
                            state = 39;
                            continue ;
                        case  39 :
                            state = 42;
                            continue ;
                        case  42 :
                            state = 45;
                            continue ;
                        case  45 :
                            state = 48;
                            continue ;
                        case  48 :
                            state = 51;
                            continue ;
                        case  51 :
                            state = 54;
                            continue ;
                        case  54 :
                            state = 57;
                            continue ;
                        // Inside MANUALPRICE the attribute belongs to the nested object, with
                        // resume state 56 as in the other spawn calls.
                        case  55 :
                            _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromEnterAttribute((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname));
                            return ;
                        case  57 :
                            state = 60;
                            continue ;
                        case  60 :
                            state = 63;
                            continue ;
                        case  63 :
                            state = 66;
                            continue ;
                        case  66 :
                            state = 69;
                            continue ;
                        case  69 :
                            state = 72;
                            continue ;
                        case  72 :
                            state = 75;
                            continue ;
                        case  75 :
                            state = 78;
                            continue ;
                        case  78 :
                            state = 81;
                            continue ;
                        case  81 :
                            state = 84;
                            continue ;
                        case  84 :
                            state = 87;
                            continue ;
                        case  87 :
                            state = 90;
                            continue ;
                        case  90 :
                            state = 93;
                            continue ;
                        case  93 :
                            state = 96;
                            continue ;
                        case  96 :
                            state = 99;
                            continue ;
                        case  99 :
                            state = 102;
                            continue ;
                        case  102 :
                            state = 105;
                            continue ;
                        case  105 :
                            state = 108;
                            continue ;
                        case  108 :
                            state = 111;
                            continue ;
                        case  111 :
                            state = 114;
                            continue ;
                        case  114 :
                            state = 117;
                            continue ;
                        case  117 :
                            state = 120;
                            continue ;
                        case  120 :
                            state = 123;
                            continue ;
                        case  123 :
                            state = 126;
                            continue ;
                        case  126 :
                            state = 129;
                            continue ;
                        case  129 :
                            state = 132;
                            continue ;
                        case  132 :
                            state = 135;
                            continue ;
                        case  135 :
                            state = 138;
                            continue ;
                        // The record is finished; the attribute event goes back to the parent.
                        case  138 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // States k+1, k+2 and 56 have no case here.
                    super.enterAttribute(___uri, ___local,___qname);
                    return ;
                }
            }

            @Override()
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                // Same routing as enterAttribute: waiting states skip on to 138 and revert, 55
                // spawns the nested handler, the rest reach the base class.
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue ;
                        case  3 :
                            state = 6;
                            continue ;
                        case  6 :
                            state = 9;
                            continue ;
                        case  9 :
                            state = 12;
                            continue ;
                        case  12 :
                            state = 15;
                            continue ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  18 :
                            state = 21;
                            continue ;
                        case  21 :
                            state = 24;
                            continue ;
                        case  24 :
                            state = 27;
                            continue ;
                        case  27 :
                            state = 30;
                            continue ;
                        case  30 :
                            state = 33;
                            continue ;
                        case  33 :
                            state = 36;
                            continue ;
                        case  36 :
                            state = 39;
                            continue ;
                        case  39 :
                            state = 42;
                            continue ;
                        case  42 :
                            state = 45;
                            continue ;
                        case  45 :
                            state = 48;
                            continue ;
                        case  48 :
                            state = 51;
                            continue ;
                        case  51 :
                            state = 54;
                            continue ;
                        case  54 :
                            state = 57;
                            continue ;
                        case  55 :
                            _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromLeaveAttribute((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, ___uri, ___local, ___qname));
                            return ;
                        case  57 :
                            state = 60;
                            continue ;
                        case  60 :
                            state = 63;
                            continue ;
                        case  63 :
                            state = 66;
                            continue ;
                        case  66 :
                            state = 69;
                            continue ;
                        case  69 :
                            state = 72;
                            continue ;
                        case  72 :
                            state = 75;
                            continue ;
                        case  75 :
                            state = 78;
                            continue ;
                        case  78 :
                            state = 81;
                            continue ;
                        case  81 :
                            state = 84;
                            continue ;
                        case  84 :
                            state = 87;
                            continue ;
                        case  87 :
                            state = 90;
                            continue ;
                        case  90 :
                            state = 93;
                            continue ;
                        case  93 :
                            state = 96;
                            continue ;
                        case  96 :
                            state = 99;
                            continue ;
                        case  99 :
                            state = 102;
                            continue ;
                        case  102 :
                            state = 105;
                            continue ;
                        case  105 :
                            state = 108;
                            continue ;
                        case  108 :
                            state = 111;
                            continue ;
                        case  111 :
                            state = 114;
                            continue ;
                        case  114 :
                            state = 117;
                            continue ;
                        case  117 :
                            state = 120;
                            continue ;
                        case  120 :
                            state = 123;
                            continue ;
                        case  123 :
                            state = 126;
                            continue ;
                        case  126 :
                            state = 129;
                            continue ;
                        case  129 :
                            state = 132;
                            continue ;
                        case  132 :
                            state = 135;
                            continue ;
                        case  135 :
                            state = 138;
                            continue ;
                        case  138 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local,___qname);
                    return ;
                }
            }

            @Override()
            public void handleText(String value)
                throws org.xml.sax.SAXException
            {
                // Text fills the current child in state k+1: the state is set to k+2 first, then
                // the matching eatText method converts and stores the value. Text in a waiting
                // state k skips forward like any unmatched event; from any waiting state it
                // reaches 138 and goes to the parent, after which the record takes no more
                // children.
                try {
                    while (true) {
                        switch (state) {
                            // Text before REQUESTNO's start tag counts as REQUESTNO being absent.
                            case  0 :
                                state = 3;
                                continue ;
                            case  1 :
                                // State moves to 2 before the conversion, so the end tag is
                                // matched in state 2 whether or not the conversion succeeds, as
                                // long as the failure handler returns.
                                state = 2;
                                // The eatText numbers do not follow the element order; this switch
                                // alone ties each text state to its field, here state 1 to
                                // _REQUESTNO.
                                eatText26(value);
                                return ;
                            case  3 :
                                state = 6;
                                continue ;
                            case  4 :
                                state = 5;
                                eatText5(value);
                                return ;
                            case  6 :
                                state = 9;
                                continue ;
                            case  7 :
                                state = 8;
                                eatText9(value);
                                return ;
                            case  9 :
                                state = 12;
                                continue ;
                            case  10 :
                                state = 11;
                                eatText29(value);
                                return ;
                            case  12 :
                                state = 15;
                                continue ;
                            case  13 :
                                state = 14;
                                eatText11(value);
                                return ;
                            case  15 :
                                state = 18;
                                continue ;
                            case  16 :
                                state = 17;
                                eatText22(value);
                                return ;
                            case  18 :
                                state = 21;
                                continue ;
                            case  19 :
                                state = 20;
                                eatText31(value);
                                return ;
                            case  21 :
                                state = 24;
                                continue ;
                            case  22 :
                                state = 23;
                                eatText25(value);
                                return ;
                            case  24 :
                                state = 27;
                                continue ;
                            case  25 :
                                state = 26;
                                eatText38(value);
                                return ;
                            case  27 :
                                state = 30;
                                continue ;
                            // Text of the literal-named tenth child goes to _CCY.
                            case  28 :
                                state = 29;
                                eatText33(value);
                                return ;
                            case  30 :
                                state = 33;
                                continue ;
                            // Worked case: text 12.50 in state 31 moves to 32 and eatText37 stores
                            // the result of DecimalFormatter.parse for it in _AMOUNT; the AMOUNT
                            // end tag then moves to 33.
                            case  31 :
                                state = 32;
                                eatText37(value);
                                return ;
                            case  33 :
                                state = 36;
                                continue ;
                            // VDATE text is parsed as a date by eatText13.
                            case  34 :
                                state = 35;
                                eatText13(value);
                                return ;
                            case  36 :
                                state = 39;
                                continue ;
                            case  37 :
                                state = 38;
                                eatText34(value);
                                return ;
                            case  39 :
                                state = 42;
                                continue ;
                            case  40 :
                                state = 41;
                                eatText32(value);
                                return ;
                            case  42 :
                                state = 45;
                                continue ;
                            case  43 :
                                state = 44;
                                eatText27(value);
                                return ;
                            case  45 :
                                state = 48;
                                continue ;
                            case  46 :
                                state = 47;
                                eatText15(value);
                                return ;
                            case  48 :
                                state = 51;
                                continue ;
                            case  49 :
                                state = 50;
                                eatText16(value);
                                return ;
                            case  51 :
                                state = 54;
                                continue ;
                            case  52 :
                                state = 53;
                                eatText45(value);
                                return ;
                            case  54 :
                                state = 57;
                                continue ;
                            // Text directly inside MANUALPRICE goes to a new nested handler, which
                            // finds no slot for it at 0, 3 or 6 and reverts, leaving an object of
                            // nulls.
                            case  55 :
                                _MANUALPRICE = ((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl) spawnChildFromText((DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl.class), 56, value));
                                return ;
                            case  57 :
                                state = 60;
                                continue ;
                            // Text of the literal child after MANUALPRICE fills _AL.
                            case  58 :
                                state = 59;
                                eatText10(value);
                                return ;
                            case  60 :
                                state = 63;
                                continue ;
                            case  61 :
                                state = 62;
                                eatText36(value);
                                return ;
                            case  63 :
                                state = 66;
                                continue ;
                            case  64 :
                                state = 65;
                                eatText6(value);
                                return ;
                            case  66 :
                                state = 69;
                                continue ;
                            case  67 :
                                state = 68;
                                eatText2(value);
                                return ;
                            case  69 :
                                state = 72;
                                continue ;
                            case  70 :
                                state = 71;
                                eatText42(value);
                                return ;
                            case  72 :
                                state = 75;
                                continue ;
                            case  73 :
                                state = 74;
                                eatText41(value);
                                return ;
                            case  75 :
                                state = 78;
                                continue ;
                            case  76 :
                                state = 77;
                                eatText7(value);
                                return ;
                            case  78 :
                                state = 81;
                                continue ;
                            case  79 :
                                state = 80;
                                eatText23(value);
                                return ;
                            case  81 :
                                state = 84;
                                continue ;
                            case  82 :
                                state = 83;
                                eatText3(value);
                                return ;
                            case  84 :
                                state = 87;
                                continue ;
                            case  85 :
                                state = 86;
                                eatText8(value);
                                return ;
                            case  87 :
                                state = 90;
                                continue ;
                            case  88 :
                                state = 89;
                                eatText14(value);
                                return ;
                            case  90 :
                                state = 93;
                                continue ;
                            case  91 :
                                state = 92;
                                eatText44(value);
                                return ;
                            case  93 :
                                state = 96;
                                continue ;
                            // Text of the literal-named child fills _ORIGCCYAMT as a raw string.
                            case  94 :
                                state = 95;
                                eatText40(value);
                                return ;
                            case  96 :
                                state = 99;
                                continue ;
                            case  97 :
                                state = 98;
                                eatText39(value);
                                return ;
                            case  99 :
                                state = 102;
                                continue ;
                            case  100 :
                                state = 101;
                                eatText20(value);
                                return ;
                            case  102 :
                                state = 105;
                                continue ;
                            case  103 :
                                state = 104;
                                eatText43(value);
                                return ;
                            case  105 :
                                state = 108;
                                continue ;
                            case  106 :
                                state = 107;
                                eatText4(value);
                                return ;
                            case  108 :
                                state = 111;
                                continue ;
                            case  109 :
                                state = 110;
                                eatText21(value);
                                return ;
                            case  111 :
                                state = 114;
                                continue ;
                            case  112 :
                                state = 113;
                                eatText35(value);
                                return ;
                            case  114 :
                                state = 117;
                                continue ;
                            case  115 :
                                state = 116;
                                eatText28(value);
                                return ;
                            case  117 :
                                state = 120;
                                continue ;
                            case  118 :
                                state = 119;
                                eatText18(value);
                                return ;
                            case  120 :
                                state = 123;
                                continue ;
                            case  121 :
                                state = 122;
                                eatText19(value);
                                return ;
                            case  123 :
                                state = 126;
                                continue ;
                            case  124 :
                                state = 125;
                                eatText1(value);
                                return ;
                            case  126 :
                                state = 129;
                                continue ;
                            case  127 :
                                state = 128;
                                eatText24(value);
                                return ;
                            case  129 :
                                state = 132;
                                continue ;
                            case  130 :
                                state = 131;
                                eatText12(value);
                                return ;
                            case  132 :
                                state = 135;
                                continue ;
                            // Text of the literal-named child fills _SN.
                            case  133 :
                                state = 134;
                                eatText30(value);
                                return ;
                            case  135 :
                                state = 138;
                                continue ;
                            // TRADREMARKS text; the end tag then moves the record to 138.
                            case  136 :
                                state = 137;
                                eatText17(value);
                                return ;
                            // Text after the last slot belongs to the parent.
                            case  138 :
                                revertToParentFromText(value);
                                return ;
                        }
                        // Text in states k+2 or 56, such as more text after a child's value was
                        // taken, is ignored.
                        return ;
                    }
                } catch (RuntimeException e) {
                    // RuntimeExceptions from spawning or reverting are reported through
                    // handleUnexpectedTextException; those from conversions are already caught
                    // inside the eatText methods, which catch Exception.
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }

            /**
             * INTCAPIND text from state 124; the value is kept as given, with no trimming or
             * conversion.
             */
            private void eatText1(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INTCAPIND = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INTPAYREC text from state 67, parsed by DecimalFormatter.parse; if that throws, the
             * field keeps its previous value and handleParseConversionException receives the
             * exception.
             */
            private void eatText2(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INTPAYREC = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INPUTDATE text from state 82, stored as a plain String rather than parsed as a date.
             */
            private void eatText3(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * TOTPRININTAMT text from state 106; decimal parse, with failures routed to
             * handleParseConversionException.
             */
            private void eatText4(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TOTPRININTAMT = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * SEQ text from state 4, stored unconverted.
             */
            private void eatText5(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SEQ = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * PSDESC text from state 64, stored unconverted.
             */
            private void eatText6(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PSDESC = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * OPER text from state 76, stored unconverted.
             */
            private void eatText7(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _OPER = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INPUTTIME text from state 85, kept as a String.
             */
            private void eatText8(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INPUTTIME = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Text of the literal-named third child, from state 7, stored in _BR.
             */
            private void eatText9(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BR = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Text of the literal-named child after MANUALPRICE, from state 58, stored in _AL.
             */
            private void eatText10(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AL = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * TRANSTYPE text from state 13, stored unconverted.
             */
            private void eatText11(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRANSTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INCDECAMT text from state 130, stored without numeric parsing, unlike INCAMT and
             * DECAMT.
             */
            private void eatText12(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INCDECAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * VDATE text from state 34, parsed by OpicsDateFormatter.parse; a failure leaves
             * _VDATE unchanged and goes to handleParseConversionException.
             */
            private void eatText13(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _VDATE = OpicsDateFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * DEALNO text from state 88, stored unconverted.
             */
            private void eatText14(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * PRID text from state 46, stored unconverted.
             */
            private void eatText15(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * PRIDEXP text from state 49, stored unconverted.
             */
            private void eatText16(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRIDEXP = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * TRADREMARKS text from state 136, the last value the record reads.
             */
            private void eatText17(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TRADREMARKS = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INCAMT text from state 118, parsed as a decimal; a parse failure keeps the old
             * value.
             */
            private void eatText18(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INCAMT = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * DECAMT text from state 121, parsed as a decimal; a parse failure keeps the old
             * value.
             */
            private void eatText19(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DECAMT = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * ORIGPRODTYPE text from state 100, stored unconverted.
             */
            private void eatText20(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * PRODCODE text from state 109, stored unconverted.
             */
            private void eatText21(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * FUNCTIONCODE text from state 16, stored unconverted.
             */
            private void eatText22(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FUNCTIONCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * BRPROCDATE text from state 79, kept as a String with no date parsing.
             */
            private void eatText23(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BRPROCDATE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * CAPINTAMT text from state 127, kept as a String.
             */
            private void eatText24(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CAPINTAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * RECID text from state 22, stored unconverted.
             */
            private void eatText25(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RECID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * REQUESTNO text from state 1, the first value the record reads.
             */
            private void eatText26(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * EXPTIME text from state 43, parsed as a decimal, so non-numeric text goes to
             * handleParseConversionException.
             */
            private void eatText27(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _EXPTIME = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * REVTEXT text from state 115, stored unconverted.
             */
            private void eatText28(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REVTEXT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * REQUESTTYPE text from state 10, stored unconverted.
             */
            private void eatText29(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _REQUESTTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Text of the literal-named child, from state 133, stored in _SN.
             */
            private void eatText30(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _SN = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * RETURNCODE text from state 19, stored unconverted.
             */
            private void eatText31(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _RETURNCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * CUSTRATE text from state 40, parsed as a decimal.
             */
            private void eatText32(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUSTRATE = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Text of the literal-named tenth child, from state 28, stored in _CCY.
             */
            private void eatText33(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCY = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * MDATE text from state 37, parsed by OpicsDateFormatter like VDATE.
             */
            private void eatText34(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _MDATE = OpicsDateFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * PRODTYPE text from state 112, stored unconverted.
             */
            private void eatText35(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PRODTYPE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * CCYDESC text from state 61, stored unconverted.
             */
            private void eatText36(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CCYDESC = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * AMOUNT text from state 31, parsed as a decimal; see the worked case in handleText.
             */
            private void eatText37(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AMOUNT = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * CUST text from state 25, stored unconverted.
             */
            private void eatText38(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CUST = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * ORIGPRODCODE text from state 97, stored unconverted.
             */
            private void eatText39(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGPRODCODE = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Text of the literal-named child, from state 94, stored as a String in _ORIGCCYAMT.
             */
            private void eatText40(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGCCYAMT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * TIMEUNITIND text from state 73, stored unconverted.
             */
            private void eatText41(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TIMEUNITIND = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INTPSDESC text from state 70, stored unconverted.
             */
            private void eatText42(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INTPSDESC = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * INTDUEAMT text from state 103, parsed as a decimal.
             */
            private void eatText43(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _INTDUEAMT = DecimalFormatter.parse(value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * ORIGDEALNO text from state 91, stored unconverted.
             */
            private void eatText44(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ORIGDEALNO = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * DEALTEXT text from state 52, stored unconverted.
             */
            private void eatText45(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DEALTEXT = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

        /**
         * Nested MANUALPRICE content with three optional string children, written and read in the
         * order DUR, FREQ, IND; the first and third elements are named by literals.
         */
        public static class MANUALPRICETypeImpl
            implements DLEPDTOType.MANUALPRICEType, JAXBObject, com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject
        {

            /**
             * Third child, slot 6, filled by eatText2.
             */
            protected String _IND;
            /**
             * Second child, slot 3, filled by eatText3.
             */
            protected String _FREQ;
            /**
             * First child, slot 0, filled by eatText1.
             */
            protected String _DUR;
            public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

            /**
             * Grammar cache for this class alone.
             */
            private static com.sun.msv.grammar.Grammar schemaFragment;

            private static final Class PRIMARY_INTERFACE_CLASS() {
                return MANUALPRICEType.class;
            }

            public String getIND() {
                return _IND;
            }

            public void setIND(String value) {
                _IND = value;
            }

            public String getFREQ() {
                return _FREQ;
            }

            public void setFREQ(String value) {
                _FREQ = value;
            }

            public String getDUR() {
                return _DUR;
            }

            public void setDUR(String value) {
                _DUR = value;
            }

            /**
             * Returns a new handler bound to this object, whose events fill its three fields.
             */
            public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
                return new MANUALPRICETypeImpl.Unmarshaller(context);
            }

            /**
             * Writes DUR, FREQ and IND in that order when non-null, each as a text element; the
             * order matches the handler's slots 0, 3 and 6.
             */
            public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException
            {
                // First child, under the literal name that slot 0 compares.
                if (_DUR!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_DUR, "");
                    } catch (Exception e) {
                        // Print failures are reported through Util and the element is still closed
                        // afterwards.
                        com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_FREQ!= null) {
                    context.startElement("", "FREQ");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_FREQ, "FREQ");
                    } catch (Exception e) {
                        com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // Last child, named by the literal that slot 6 compares.
                if (_IND!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_IND, "");
                    } catch (Exception e) {
                        com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            /**
             * No attributes, so MANUALPRICE's attribute phase in the record's serializeBody stays
             * empty.
             */
            public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException
            {
            }

            /**
             * No namespace URIs either.
             */
            public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException
            {
            }

            /**
             * Returns the MANUALPRICEType interface.
             */
            public Class getPrimaryInterface() {
                return MANUALPRICEType.class;
            }

            /**
             * Lazy grammar load, cached in this class's own static field.
             */
            public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
            }

            /**
             * States 0, 3 and 6 wait for the three children, each followed by a text state and an
             * end-tag state; 9 gives control back to the record's handler, whose spawn call named
             * 56 as its resume state.
             */
            public class Unmarshaller
                extends com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl
            {

                /**
                 * Hands the context and the string argument to the base handler unchanged.
                 */
                public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
                    super(context, "----------");
                }

                /**
                 * Overrides the base class's initial state with startState after running the
                 * public constructor.
                 */
                protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Parsed values go into the enclosing MANUALPRICETypeImpl.
                 */
                public Object owner() {
                    return MANUALPRICETypeImpl.this;
                }

                /**
                 * Unmatched start tags skip forward through the three slots; a start tag that fits
                 * none reaches 9 and returns to the record's handler.
                 */
                @Override()
                public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                    throws org.xml.sax.SAXException
                {
                    // open the starting element and create a corresponding object if appropriate
                    while (true) {
                        switch (state) {
                            case  0 :
                                // A match pushes attributes with true, as for the record's text
                                // children, and waits for text in state 1.
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return ;
                                }
                                // First child absent: try FREQ with the same event.
                                state = 3;
                                continue ;
                            case  3 :
                                // FREQ is accepted whether or not the first child came before it.
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return ;
                                }
                                state = 6;
                                continue ;
                            case  6 :
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return ;
                                }
                                state = 9;
                                continue ;
                            // All slots passed: control goes back to the record's handler with the
                            // event.
                            case  9 :
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                        }
                        // States 1, 2, 4, 5, 7 and 8 reach the base class.
                        super.enterElement(___uri, ___local,___qname, __atts);
                        return ;
                    }
                }

                @Override()
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws org.xml.sax.SAXException
                {
                    // close the ending element
                    while (true) {
                        // An end tag while waiting, such as MANUALPRICE's own end tag, skips the
                        // remaining slots to 9 and returns it to the record's handler.
                        switch (state) {
                            case  0 :
                                state = 3;
                                continue ;
                            // Closes the first child and moves on to FREQ's slot.
                            case  2 :
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return ;
                                }
                                break ;
                            case  3 :
                                state = 6;
                                continue ;
                            // FREQ closed; move on to the third slot.
                            case  5 :
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break ;
                            case  6 :
                                state = 9;
                                continue ;
                            // Third child closed; the next event reaches state 9.
                            case  8 :
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break ;
                            // Returned to the record's handler together with the end tag.
                            case  9 :
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                        }
                        // Mismatched end tags in states 2, 5 or 8, and any end tag in states 1, 4
                        // or 7, reach the base class.
                        super.leaveElement(___uri, ___local,___qname);
                        return ;
                    }
                }

                @Override()
                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws org.xml.sax.SAXException
                {
                    // Attributes fit no slot, so every waiting state advances to 9 and the event
                    // goes back to the record's handler.
                    while (true) {
                        switch (state) {
                            case  0 :
                                state = 3;
                                continue ;
                            case  3 :
                                state = 6;
                                continue ;
                            case  6 :
                                state = 9;
                                continue ;
                            case  9 :
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                        super.enterAttribute(___uri, ___local,___qname);
                        return ;
                    }
                }

                @Override()
                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws org.xml.sax.SAXException
                {
                    // Same routing as enterAttribute: waiting states skip to 9 and revert, the
                    // rest reach the base class.
                    while (true) {
                        switch (state) {
                            case  0 :
                                state = 3;
                                continue ;
                            case  3 :
                                state = 6;
                                continue ;
                            case  6 :
                                state = 9;
                                continue ;
                            case  9 :
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                        super.leaveAttribute(___uri, ___local,___qname);
                        return ;
                    }
                }

                @Override()
                public void handleText(String value)
                    throws org.xml.sax.SAXException
                {
                    // Text in states 1, 4 and 7 is stored; in waiting states 0, 3 and 6 it skips
                    // forward to 9 and goes back with control.
                    try {
                        while (true) {
                            switch (state) {
                                case  0 :
                                    state = 3;
                                    continue ;
                                // The state is set before eatText1, so the end tag can be matched
                                // at 2.
                                case  1 :
                                    state = 2;
                                    eatText1(value);
                                    return ;
                                case  3 :
                                    state = 6;
                                    continue ;
                                // FREQ text goes to eatText3, not eatText2; the method numbers do
                                // not follow the element order.
                                case  4 :
                                    state = 5;
                                    eatText3(value);
                                    return ;
                                case  6 :
                                    state = 9;
                                    continue ;
                                // Third child's text goes to eatText2, which fills _IND.
                                case  7 :
                                    state = 8;
                                    eatText2(value);
                                    return ;
                                case  9 :
                                    revertToParentFromText(value);
                                    return ;
                            }
                            // Text in states 2, 5 and 8 is ignored.
                            return ;
                        }
                    } catch (RuntimeException e) {
                        // RuntimeExceptions from reverting are reported with the text that caused
                        // them.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                }

                /**
                 * Stores DUR text unconverted; the catch routes any exception to
                 * handleParseConversionException.
                 */
                private void eatText1(String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _DUR = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores the third child's text in _IND unconverted.
                 */
                private void eatText2(String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _IND = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores FREQ text unconverted.
                 */
                private void eatText3(String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _FREQ = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

    }

}
