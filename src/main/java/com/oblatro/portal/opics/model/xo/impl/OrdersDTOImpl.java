/*
 * Maps an XML document whose root element is OrdersDTO to Java objects and writes those objects
 * back as XML, across three nested levels. OrdersDTOImpl handles the root tag. OrdersDTOTypeImpl
 * holds the root's content: optional Branch, Customer, Action and OrderDetails, then ConfigDetail.
 * ConfigDetailTypeImpl holds the 28 optional fields inside ConfigDetail. Each level parses through
 * its own Unmarshaller, a numbered-state handler fed element, attribute and text events; it hands
 * nested objects to a spawned child and takes events back when the child reverts to the parent.
 * Serializing walks the same fields in the same order, and each level lazily caches a static
 * schema Grammar for validation.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.Customer;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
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

/**
 * Wraps one OrdersDTOType value as the OrdersDTO root element. This class supplies the root tag on
 * output and matches it on input; everything inside the tag lives in the object held in
 * _OrdersDTO.
 */
public class OrdersDTOImpl
    implements OrdersDTO, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The element's content, filled during parsing by the OrdersDTOTypeImpl spawned in state 1 and
     * read by serializeBody. serializeBody casts it to JAXBObject without a null check, so a value
     * set here must implement JAXBObject and must be non-null before serializing.
     */
    protected OrdersDTOType _OrdersDTO;
    /**
     * Refers to JAXBVersion through a class literal held in a public constant; nothing in this
     * class reads it.
     */
    public final static Class version = JAXBVersion.class;
    /**
     * Per-class grammar cache, null until the first createRawValidator call; because it is static,
     * one Grammar is shared by every OrdersDTOImpl instance.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface as getPrimaryInterface, in a static form that needs no instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return OrdersDTO.class;
    }

    /**
     * Returns the content object; it stays null until a setter call or until parsing spawns the
     * content in state 1.
     */
    public OrdersDTOType getOrdersDTO() {
        return _OrdersDTO;
    }

    /**
     * Stores the reference as given, with no copy or check; serializeBody later casts it to
     * JAXBObject.
     */
    public void setOrdersDTO(OrdersDTOType value) {
        _OrdersDTO = value;
    }

    /**
     * Each call returns a new Unmarshaller whose state machine starts fresh and whose results are
     * stored in this instance's _OrdersDTO.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OrdersDTOImpl.Unmarshaller(context);
    }

    /**
     * Writes the OrdersDTO tag itself and delegates its inside to _OrdersDTO in a fixed sequence:
     * namespace URIs, end of namespace declarations, attributes, end of attributes, body, end of
     * element. Moving a child call across endNamespaceDecls or endAttributes would put its output
     * into the wrong part of the tag, so the order of these seven calls must be kept.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Uses the empty namespace URI, matching the "" == ___uri tests in the Unmarshaller, so
        // serialized output reads back through the same states.
        context.startElement("", "OrdersDTO");
        context.childAsURIs(((JAXBObject) _OrdersDTO), "OrdersDTO");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _OrdersDTO), "OrdersDTO");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _OrdersDTO), "OrdersDTO");
        context.endElement();
    }

    /**
     * Empty because OrdersDTOImpl opens its own tag inside serializeBody and declares no
     * attributes of its own for a tag opened elsewhere.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason: the root level contributes no namespace URIs beyond what
     * _OrdersDTO supplies through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return OrdersDTO.class;
    }

    /**
     * The null check fills the static schemaFragment on the first call only; every call, first or
     * later, returns a new REDocumentDeclaration wrapped around that one shared Grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parses the root element with four states: 0 waits for the OrdersDTO start tag, 1 is inside
     * it and spawns an OrdersDTOTypeImpl on the first child tag, 2 waits for </OrdersDTO> after
     * that child has reverted, and 3 sends every further event back to the parent. An event that
     * no case accepts goes to the base class handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Passes the context and a fixed string to AbstractUnmarshallingEventHandlerImpl, which
         * owns the state field and the spawn and revert helpers used below.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Allows parsing to begin at a given state; state is assigned after this(context) returns,
         * so the value given here replaces whatever the base constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing OrdersDTOImpl, the object whose _OrdersDTO field this parser
         * fills.
         */
        public Object owner() {
            return OrdersDTOImpl.this;
        }

        /**
         * Dispatches a start tag on the current state. Names are compared with ==, so a match
         * needs the parser to pass the same String instances as these literals, as interned
         * strings are.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The root must be OrdersDTO in no namespace; any other start tag in state 0
                    // drops out of the switch to the base class.
                    if (("OrdersDTO" == ___local)&&("" == ___uri)) {
                        // Saves the root's attributes; leaveElement pops them in state 2, and each
                        // push needs exactly one pop to keep the context's attribute stack
                        // aligned.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case  1 :
                    // Branch, Customer, Action, OrderDetails and ConfigDetail are the names that
                    // can open OrdersDTOTypeImpl's content, because the first four are optional
                    // there and ConfigDetail is required. Each name spawns the child with return
                    // state 2 and passes the same event arguments along. Example:
                    // <OrdersDTO><Action> starts the child with Action, which steps through its
                    // states 0, 3 and 6 before matching.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        _OrdersDTO = ((OrdersDTOTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.class),2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("Customer" == ___local)&&("" == ___uri)) {
                        _OrdersDTO = ((OrdersDTOTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.class),2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("Action" == ___local)&&("" == ___uri)) {
                        _OrdersDTO = ((OrdersDTOTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.class),2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("OrderDetails" == ___local)&&("" == ___uri)) {
                        _OrdersDTO = ((OrdersDTOTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.class),2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("ConfigDetail" == ___local)&&("" == ___uri)) {
                        _OrdersDTO = ((OrdersDTOTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.class),2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
                // Once </OrdersDTO> has been seen, any start tag belongs to an enclosing element,
                // so the event is handed back to the parent unmarshaller.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Only states 2 and 3 accept an end tag. An end tag in state 1, as for an OrdersDTO with
         * no child elements, goes to the base class because no content object was ever spawned.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (("OrdersDTO" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed in state 0 before moving to the final state,
                        // balancing the push and pop.
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handled here only after the element is complete, where they revert
         * to the parent; in states 0 to 2 the base class takes them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Routes attribute-end events the same way as enterAttribute: state 3 reverts to the
         * parent, any other state goes to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0, 1 and 2 is ignored with no state change, because the switch has no
         * case for those states and no base-class call follows it. In state 3 the text goes to the
         * parent. A RuntimeException raised while reverting is passed, with the text, to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the content of an OrdersDTO element: optional Branch, Customer, Action and
     * OrderDetails, followed by ConfigDetail. serializeBody and the Unmarshaller's state groups
     * share this order, so changing it in one place means changing it in the other.
     */
    public static class OrdersDTOTypeImpl
        implements OrdersDTOType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Set in parse state 4 to the CustomerImpl spawned for the Customer element; serializeBody
         * writes a Customer element only when this is non-null, and casts it to JAXBObject.
         */
        protected Customer _Customer;
        /**
         * Set in parse state 13. serializeBody writes ConfigDetail with no null check and casts
         * this to JAXBObject, so it must hold a JAXBObject before serializing.
         */
        protected ConfigDetailType _ConfigDetail;
        /**
         * Raw text of this level's Branch element, stored by eatText1 with no conversion; null
         * means the element was absent on input and is omitted on output.
         */
        protected String _Branch;
        /**
         * Raw text of Action, stored by eatText2; null omits the element from serializeBody
         * output.
         */
        protected String _Action;
        /**
         * The OrderDetailImpl spawned in parse state 10; null omits the OrderDetails element on
         * output.
         */
        protected OrderDetail _OrderDetails;
        public final static Class version = JAXBVersion.class;
        /**
         * A cache separate from OrdersDTOImpl's, holding this type's own grammar and filled on
         * this class's first createRawValidator call.
         */
        private static Grammar schemaFragment;

        /**
         * Leaves every field null, so a new instance needs _ConfigDetail set before serializeBody,
         * which always writes that element.
         */
        public OrdersDTOTypeImpl() {
        }

        /**
         * Static form of getPrimaryInterface, needing no instance.
         */
        private final static Class PRIMARY_INTERFACE_CLASS() {
            return OrdersDTOType.class;
        }

        public Customer getCustomer() {
            return _Customer;
        }

        /**
         * Stores the reference as given; serializeBody casts it to JAXBObject, so the object must
         * implement that interface as well as Customer.
         */
        public void setCustomer(Customer value) {
            _Customer = value;
        }

        public ConfigDetailType getConfigDetail() {
            return _ConfigDetail;
        }

        /**
         * Stores the reference unchecked; a null here reaches serializeBody's unconditional
         * ConfigDetail write.
         */
        public void setConfigDetail(ConfigDetailType value) {
            _ConfigDetail = value;
        }

        public String getBranch() {
            return _Branch;
        }

        /**
         * Setting null removes the Branch element from the next serializeBody output.
         */
        public void setBranch(String value) {
            _Branch = value;
        }

        public String getAction() {
            return _Action;
        }

        /**
         * Setting null removes the Action element from the next serializeBody output.
         */
        public void setAction(String value) {
            _Action = value;
        }

        public OrderDetail getOrderDetails() {
            return _OrderDetails;
        }

        /**
         * Stores the reference as given; serializeBody casts it to JAXBObject when non-null.
         */
        public void setOrderDetails(OrderDetail value) {
            _OrderDetails = value;
        }

        /**
         * Returns a new Unmarshaller that starts fresh and writes into this instance's five
         * fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new OrdersDTOImpl.OrdersDTOTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes only the child elements; the enclosing OrdersDTO tag and its attribute section
         * are opened by OrdersDTOImpl.serializeBody. Text fields open a tag, close the empty
         * namespace and attribute sections, then write the string; object fields delegate URIs,
         * attributes and body to the child. The output order Branch, Customer, Action,
         * OrderDetails, ConfigDetail matches parse states 0, 3, 6, 9 and 12.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // An optional element: null suppresses the whole tag, both start and end, rather than
            // writing an empty element.
            if (_Branch!= null) {
                context.startElement("", "Branch");
                // A text-only element has no namespace declarations or attributes, but both end
                // markers are still called so the serializer reaches the body section before the
                // text.
                context.endNamespaceDecls();
                context.endAttributes();
                // If handlePrintConversionException returns normally, endElement below still runs,
                // so the Branch tag stays balanced.
                try {
                    context.text(_Branch, "Branch");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Customer is a bound object, so its namespace URIs and attributes are requested
            // before the matching end markers, and its body after them.
            if (_Customer!= null) {
                context.startElement("", "Customer");
                context.childAsURIs(((JAXBObject) _Customer), "Customer");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Customer), "Customer");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Customer), "Customer");
                context.endElement();
            }
            // Same text-element pattern as Branch, in third position, after Customer and before
            // OrderDetails.
            if (_Action!= null) {
                context.startElement("", "Action");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Action, "Action");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // OrderDetails follows the bound-object pattern of Customer, in fourth position.
            if (_OrderDetails!= null) {
                context.startElement("", "OrderDetails");
                context.childAsURIs(((JAXBObject) _OrderDetails), "OrderDetails");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _OrderDetails), "OrderDetails");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _OrderDetails), "OrderDetails");
                context.endElement();
            }
            // ConfigDetail, the required last element, is written on every call with no null
            // check.
            context.startElement("", "ConfigDetail");
            context.childAsURIs(((JAXBObject) _ConfigDetail), "ConfigDetail");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ConfigDetail), "ConfigDetail");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ConfigDetail), "ConfigDetail");
            context.endElement();
        }

        /**
         * Empty: this content type declares no attributes of its own for the enclosing OrdersDTO
         * tag.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Empty: this content type declares no namespace URIs of its own for the enclosing tag.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return OrdersDTOType.class;
        }

        /**
         * Follows the same lazy pattern as OrdersDTOImpl, but fills this class's own static cache.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Parses the content with sixteen states grouped in threes. For the element at position i
         * (Branch 0, Customer 1, Action 2, OrderDetails 3, ConfigDetail 4), state 3i waits for its
         * start tag, 3i+1 is inside it and 3i+2 waits for its end tag; state 15 reverts to the
         * parent. When an optional element is absent, its waiting state moves to the next waiting
         * state and re-examines the same event.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the OrdersDTOTypeImpl being filled, the object whose fields the cases below
             * assign.
             */
            public Object owner() {
                return OrdersDTOImpl.OrdersDTOTypeImpl.this;
            }

            /**
             * The loop lets a skip step re-examine the same start tag in the next state; every
             * other path returns, so the loop repeats only while states are being skipped.
             * Example: <ConfigDetail> in state 0 moves 0, 3, 6, 9 to 12, matches there and leaves
             * state 13.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                // Branch holds only text; its attributes are pushed before moving
                                // to state 1, where handleText stores the value.
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return;
                            }
                            // Branch is absent, so the same start tag is tried against Customer.
                            state = 3;
                            continue;
                        case  3 :
                            if (("Customer" == ___local)&&("" == ___uri)) {
                                // Only the attributes are pushed here; the CustomerImpl is created
                                // by whatever event arrives next in state 4.
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            // In state 4 every start tag spawns a CustomerImpl with return state 5
                            // and the event passed along; the Mnemonic and Group tests make the
                            // same call as the fallback below.
                            if (("" == ___local)&&("" == ___uri)) {
                                _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Mnemonic" == ___local)&&("" == ___uri)) {
                                _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Group" == ___local)&&("" == ___uri)) {
                                _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            // The fallback also spawns the CustomerImpl, so any name inside
                            // Customer reaches that child's own parser.
                            _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),5, ___uri, ___local, ___qname, __atts));
                            return;
                        case  6 :
                            // Action follows the Branch pattern: state 7 takes its text through
                            // eatText2, and state 8 waits for </Action>.
                            if (("Action" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 7;
                                return;
                            }
                            state = 9;
                            continue;
                        case  9 :
                            if (("OrderDetails" == ___local)&&("" == ___uri)) {
                                // OrderDetails, like Customer and ConfigDetail, pushes attributes
                                // with false, whereas the text-only Branch and Action pass true.
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            // Every start tag in state 10 spawns an OrderDetailImpl that returns
                            // to state 11. The long list of named tests and the fallback after
                            // them all make the same call, so adding a name to this list does not
                            // change which child is built.
                            if (("OrderNumber" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Status" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Customer" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpirationCode" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ProductId" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ValueDate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("PurchSaleContactInd" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("FilledAtPrice" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Amount" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Spread" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsMarketOrder" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("PosTriggerRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("StopTriggerRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("LimitTriggerRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CancelLink" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ActiveLink" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SecondCustomer" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Trader" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Remarks" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("WatchLocation" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("RequestFromLocation" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Reason" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("LastMntOper" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("LastMntDate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("InputDate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("InputTime" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("HeaderUpdateCounter" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("DetailUpdateCounter" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SpreadIndicator" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("OriginalSpread" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("FrontDealNumber" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("TransType" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ProductSys" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("FillAmount" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsPartialFill" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Sequence" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("NextSequence" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Period" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("MarketRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("MarketFwdPoints" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SpotRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsCreateFxDeal" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("OrderType" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsValidateReason" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsValidateRateTolerance" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsValidateCredit" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsIgnoreProcessing" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SuppressConfirm" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ImpliedMktRate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("RateServerGent" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpireDate" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpireTime" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsUseRateMultiplier" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ConvertedSpread" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CalcNewSpread" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsFillPriceChange" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsRateWarning" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("OrderIndex" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("NumberOfOrders" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("FxOrdersPricingRateSet" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("RateToleranceRateSet" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsForwardOrder" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("FilledAtPriceDecoded" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SpreadDecoded" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("PosTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("StopTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("LimitTriggerRateDecoded" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("RecIdentity" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("PurchSaleContactIndModified" == ___local)&&("" == ___uri)) {
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            // Any other start tag also spawns the OrderDetailImpl, leaving unknown
                            // names to that child's parser.
                            _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname, __atts));
                            return;
                        case  12 :
                            // ConfigDetail is required: a different start tag in state 12 is not
                            // skipped but breaks out to the base class.
                            if (("ConfigDetail" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return;
                            }
                            break;
                        case  13 :
                            // Like state 10, every start tag in state 13 spawns a
                            // ConfigDetailTypeImpl that returns to state 14; the named tests and
                            // the fallback make the same call.
                            if (("Status" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("OrderType" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ServerDate" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ServerTime" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SpreadGroup" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Product" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ProductType" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Customer" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Location" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("Trader" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("UserCustomer" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("EopcTrader" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CusoTrader" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CreditSpreadGrpId" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("OtherSpreadGrpId" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsOperSpread" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("IsCreditCheck" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpLocationCode" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpType" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpTrigger" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpLocationOpenTime" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpLocationCloseTime" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpLocationOffset" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CurLocationExpDate" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("CurLocationExpTime" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            if (("ExpLocationFinCal" == ___local)&&("" == ___uri)) {
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                            return;
                        case  15 :
                            // After </ConfigDetail>, any further start tag belongs to the
                            // enclosing OrdersDTO level and is handed back to it.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    // Reached through the break in state 12, or from a state with no case here,
                    // such as 1 or 7 when a tag appears inside Branch or Action.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * Skip states work as in enterElement. Example: </Branch> in state 2 pops the
             * attributes and moves to 3; </OrdersDTO> in state 15 reverts to the parent, whose
             * state 2 then closes the root. An end tag reaching 12 finds no case there, so closing
             * the content before ConfigDetail goes to the base class.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  2 :
                            // State 2 is set by handleText, and only </Branch> is accepted there;
                            // it releases the attributes pushed in state 0.
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            // An end tag in state 4 means Customer had no content events, as in
                            // <Customer/>; a CustomerImpl is still spawned, so _Customer is
                            // non-null even for an empty element.
                            _Customer = ((CustomerImpl) spawnChildFromLeaveElement((CustomerImpl.class),5, ___uri, ___local, ___qname));
                            return;
                        case  5 :
                            // Reached after the CustomerImpl child has reverted; only </Customer>
                            // is accepted, popping the attributes pushed in state 3.
                            if (("Customer" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return;
                            }
                            break;
                        case  6 :
                            state = 9;
                            continue;
                        case  8 :
                            // Reached after eatText2 has stored the Action text; only </Action> is
                            // accepted here.
                            if (("Action" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return;
                            }
                            break;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            // Matches state 4: an empty OrderDetails element still yields an
                            // OrderDetailImpl.
                            _OrderDetails = ((OrderDetailImpl) spawnChildFromLeaveElement((OrderDetailImpl.class),11, ___uri, ___local, ___qname));
                            return;
                        case  11 :
                            // After the OrderDetailImpl child reverts, </OrderDetails> pops
                            // attributes and moves on to the ConfigDetail group.
                            if (("OrderDetails" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return;
                            }
                            break;
                        case  13 :
                            // An empty ConfigDetail element still gets a ConfigDetailTypeImpl,
                            // with none of its fields set.
                            _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromLeaveElement((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname));
                            return;
                        case  14 :
                            // Closing ConfigDetail completes the content; from state 15 every
                            // later event is returned to the parent.
                            if (("ConfigDetail" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return;
                            }
                            break;
                        case  15 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    // States 1, 7 and 12 have no case, so an end tag there lands here: Branch or
                    // Action closed before any text, or content closed while ConfigDetail is still
                    // required. A wrong end-tag name in states 2, 5, 8, 11 or 14 also arrives here
                    // through break.
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Attribute starts skip forward like start tags, go to the child being built in states
             * 4, 10 and 13, and revert to the parent in state 15. State 12 and the inside states
             * 1, 2, 5, 7, 8, 11 and 14 leave the event to the base class.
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
                        case  4 :
                            _Customer = ((CustomerImpl) spawnChildFromEnterAttribute((CustomerImpl.class),5, ___uri, ___local, ___qname));
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            _OrderDetails = ((OrderDetailImpl) spawnChildFromEnterAttribute((OrderDetailImpl.class),11, ___uri, ___local, ___qname));
                            return;
                        case  13 :
                            _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromEnterAttribute((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname));
                            return;
                        case  15 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Same routing as enterAttribute, applied to attribute-end events.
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
                        case  4 :
                            _Customer = ((CustomerImpl) spawnChildFromLeaveAttribute((CustomerImpl.class),5, ___uri, ___local, ___qname));
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            _OrderDetails = ((OrderDetailImpl) spawnChildFromLeaveAttribute((OrderDetailImpl.class),11, ___uri, ___local, ___qname));
                            return;
                        case  13 :
                            _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromLeaveAttribute((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, ___uri, ___local, ___qname));
                            return;
                        case  15 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * States 1 and 7 take text for Branch and Action, states 4, 10 and 13 spawn the child
             * from the text, and state 15 reverts. Text arriving in state 0, 3, 6 or 9 is carried
             * forward to 12 and then discarded by the bare return, leaving state at 12, past the
             * optional elements.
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
                            case  1 :
                                // State moves to 2 before the value is stored, so </Branch> is
                                // accepted even after a conversion problem that returns normally.
                                // A second text event for the same element arrives in state 2,
                                // which has no case, so only the first one is kept.
                                state = 2;
                                eatText1(value);
                                return;
                            case  3 :
                                state = 6;
                                continue;
                            case  4 :
                                _Customer = ((CustomerImpl) spawnChildFromText((CustomerImpl.class),5, value));
                                return;
                            case  6 :
                                state = 9;
                                continue;
                            case  7 :
                                // Same ordering as state 1: state becomes 8 first, then eatText2
                                // stores the Action text.
                                state = 8;
                                eatText2(value);
                                return;
                            case  9 :
                                state = 12;
                                continue;
                            case  10 :
                                _OrderDetails = ((OrderDetailImpl) spawnChildFromText((OrderDetailImpl.class),11, value));
                                return;
                            case  13 :
                                _ConfigDetail = ((OrdersDTOTypeImpl.ConfigDetailTypeImpl) spawnChildFromText((OrdersDTOTypeImpl.ConfigDetailTypeImpl.class),14, value));
                                return;
                            case  15 :
                                revertToParentFromText(value);
                                return;
                        }
                        // Text in a state with no case (2, 5, 8, 11, 12 or 14) ends here with no
                        // effect.
                        return;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from any step, such as a spawn or a revert, is passed
                    // with the text to handleUnexpectedTextException.
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Stores the Branch text exactly as received, with no trimming or conversion; the
             * catch sends any exception to handleParseConversionException.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Branch = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the Action text exactly as received, like eatText1.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    _Action = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

        /**
         * Holds the content of a ConfigDetail element: 28 optional fields, 26 kept as raw strings
         * and two as Customer objects. The fields are declared in a different order from the
         * elements; serializeBody and the Unmarshaller's states set the element order, and the two
         * agree.
         */
        public static class ConfigDetailTypeImpl
            implements ConfigDetailType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Text of Trader, the 11th child element in both output and parse order; null leaves
             * it out of serializeBody output and is its value when the element was absent.
             */
            protected String _Trader;
            /**
             * Text of this level's Branch, 5th element; kept apart from OrdersDTOTypeImpl's
             * _Branch, though both come from elements named Branch.
             */
            protected String _Branch;
            /**
             * Text of SpreadGroup, 6th element; null omits it.
             */
            protected String _SpreadGroup;
            /**
             * Text of IsCreditCheck, 19th element, held as a plain String with no conversion; null
             * omits it.
             */
            protected String _IsCreditCheck;
            /**
             * Text of CusoTrader, 14th element; null omits it.
             */
            protected String _CusoTrader;
            /**
             * Text of OtherSpreadGrpId, 17th element; null omits it.
             */
            protected String _OtherSpreadGrpId;
            /**
             * Text of IsOperSpread, 18th element, held unconverted; null omits it.
             */
            protected String _IsOperSpread;
            /**
             * Text of ServerDate, 3rd element, kept as the raw string rather than parsed; null
             * omits it.
             */
            protected String _ServerDate;
            /**
             * Text of SubmitToLocation, 15th element; null omits it.
             */
            protected String _SubmitToLocation;
            /**
             * Text of CreditSpreadGrpId, 16th element; null omits it.
             */
            protected String _CreditSpreadGrpId;
            /**
             * Text of CurLocationExpDate, 26th element, unparsed; null omits it.
             */
            protected String _CurLocationExpDate;
            /**
             * Text of ExpLocationCode, 20th element; null omits it.
             */
            protected String _ExpLocationCode;
            /**
             * Text of ProductType, 8th element, the last before Customer; null omits it.
             */
            protected String _ProductType;
            /**
             * Text of OrderType, 2nd element; null omits it.
             */
            protected String _OrderType;
            /**
             * Text of ExpTrigger, 22nd element; null omits it.
             */
            protected String _ExpTrigger;
            /**
             * Customer object for the 9th element, spawned in parse state 25; serializeBody casts
             * it to JAXBObject when non-null.
             */
            protected Customer _Customer;
            /**
             * Text of ExpLocationOpenTime, 23rd element; null omits it.
             */
            protected String _ExpLocationOpenTime;
            /**
             * Text of ExpLocationOffset, 25th element, held as text rather than a number; null
             * omits it.
             */
            protected String _ExpLocationOffset;
            /**
             * Text of Product, 7th element; null omits it.
             */
            protected String _Product;
            /**
             * Customer object for the 12th element, UserCustomer, spawned in parse state 34 and
             * parsed by the same CustomerImpl type as _Customer.
             */
            protected Customer _UserCustomer;
            /**
             * Text of CurLocationExpTime, 27th element; null omits it.
             */
            protected String _CurLocationExpTime;
            /**
             * Text of Location, 10th element; null omits it.
             */
            protected String _Location;
            /**
             * Text of EopcTrader, 13th element; null omits it.
             */
            protected String _EopcTrader;
            /**
             * Text of Status, the 1st element, so it is written first and is the first name tried
             * on input.
             */
            protected String _Status;
            /**
             * Text of ExpLocationFinCal, the 28th and last element; after its end tag the parser
             * moves to the final state 84.
             */
            protected String _ExpLocationFinCal;
            /**
             * Text of ExpLocationCloseTime, 24th element; null omits it.
             */
            protected String _ExpLocationCloseTime;
            /**
             * Text of ServerTime, 4th element, unparsed; null omits it.
             */
            protected String _ServerTime;
            /**
             * Text of ExpType, 21st element; null omits it.
             */
            protected String _ExpType;
            public final static Class version = JAXBVersion.class;
            /**
             * A third independent grammar cache, filled by this class's own createRawValidator.
             */
            private static Grammar schemaFragment;

            /**
             * All 28 fields start null, so a fresh instance serializes to no child elements at
             * all.
             */
            public ConfigDetailTypeImpl() {
            }

            private final static Class PRIMARY_INTERFACE_CLASS() {
                return ConfigDetailType.class;
            }

            public String getTrader() {
                return _Trader;
            }

            public void setTrader(String value) {
                _Trader = value;
            }

            public String getBranch() {
                return _Branch;
            }

            public void setBranch(String value) {
                _Branch = value;
            }

            public String getSpreadGroup() {
                return _SpreadGroup;
            }

            public void setSpreadGroup(String value) {
                _SpreadGroup = value;
            }

            public String getIsCreditCheck() {
                return _IsCreditCheck;
            }

            public void setIsCreditCheck(String value) {
                _IsCreditCheck = value;
            }

            public String getCusoTrader() {
                return _CusoTrader;
            }

            public void setCusoTrader(String value) {
                _CusoTrader = value;
            }

            public String getOtherSpreadGrpId() {
                return _OtherSpreadGrpId;
            }

            public void setOtherSpreadGrpId(String value) {
                _OtherSpreadGrpId = value;
            }

            public String getIsOperSpread() {
                return _IsOperSpread;
            }

            public void setIsOperSpread(String value) {
                _IsOperSpread = value;
            }

            public String getServerDate() {
                return _ServerDate;
            }

            public void setServerDate(String value) {
                _ServerDate = value;
            }

            public String getSubmitToLocation() {
                return _SubmitToLocation;
            }

            public void setSubmitToLocation(String value) {
                _SubmitToLocation = value;
            }

            public String getCreditSpreadGrpId() {
                return _CreditSpreadGrpId;
            }

            public void setCreditSpreadGrpId(String value) {
                _CreditSpreadGrpId = value;
            }

            public String getCurLocationExpDate() {
                return _CurLocationExpDate;
            }

            public void setCurLocationExpDate(String value) {
                _CurLocationExpDate = value;
            }

            public String getExpLocationCode() {
                return _ExpLocationCode;
            }

            public void setExpLocationCode(String value) {
                _ExpLocationCode = value;
            }

            public String getProductType() {
                return _ProductType;
            }

            public void setProductType(String value) {
                _ProductType = value;
            }

            public String getOrderType() {
                return _OrderType;
            }

            public void setOrderType(String value) {
                _OrderType = value;
            }

            public String getExpTrigger() {
                return _ExpTrigger;
            }

            public void setExpTrigger(String value) {
                _ExpTrigger = value;
            }

            public Customer getCustomer() {
                return _Customer;
            }

            /**
             * serializeBody casts this value to JAXBObject, so it must implement that interface as
             * well as Customer.
             */
            public void setCustomer(Customer value) {
                _Customer = value;
            }

            public String getExpLocationOpenTime() {
                return _ExpLocationOpenTime;
            }

            public void setExpLocationOpenTime(String value) {
                _ExpLocationOpenTime = value;
            }

            public String getExpLocationOffset() {
                return _ExpLocationOffset;
            }

            public void setExpLocationOffset(String value) {
                _ExpLocationOffset = value;
            }

            public String getProduct() {
                return _Product;
            }

            public void setProduct(String value) {
                _Product = value;
            }

            public Customer getUserCustomer() {
                return _UserCustomer;
            }

            /**
             * Same JAXBObject requirement as setCustomer, applied when UserCustomer is serialized.
             */
            public void setUserCustomer(Customer value) {
                _UserCustomer = value;
            }

            public String getCurLocationExpTime() {
                return _CurLocationExpTime;
            }

            public void setCurLocationExpTime(String value) {
                _CurLocationExpTime = value;
            }

            public String getLocation() {
                return _Location;
            }

            public void setLocation(String value) {
                _Location = value;
            }

            public String getEopcTrader() {
                return _EopcTrader;
            }

            public void setEopcTrader(String value) {
                _EopcTrader = value;
            }

            public String getStatus() {
                return _Status;
            }

            public void setStatus(String value) {
                _Status = value;
            }

            public String getExpLocationFinCal() {
                return _ExpLocationFinCal;
            }

            public void setExpLocationFinCal(String value) {
                _ExpLocationFinCal = value;
            }

            public String getExpLocationCloseTime() {
                return _ExpLocationCloseTime;
            }

            public void setExpLocationCloseTime(String value) {
                _ExpLocationCloseTime = value;
            }

            public String getServerTime() {
                return _ServerTime;
            }

            public void setServerTime(String value) {
                _ServerTime = value;
            }

            public String getExpType() {
                return _ExpType;
            }

            public void setExpType(String value) {
                _ExpType = value;
            }

            /**
             * Returns a new parser that writes into this instance's 28 fields.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new OrdersDTOImpl.OrdersDTOTypeImpl.ConfigDetailTypeImpl.Unmarshaller(context);
            }

            /**
             * Writes each non-null field as a child element in the fixed order Status through
             * ExpLocationFinCal, the order the Unmarshaller's states expect, so the output reads
             * back into the same fields. With every field null it writes nothing, leaving the
             * enclosing ConfigDetail tag empty.
             */
            public void serializeBody(XMLSerializer context)
                throws SAXException
            {
                // Every text field follows one pattern: open the tag, close the empty namespace
                // and attribute sections, write the string, and close the tag.
                if (_Status!= null) {
                    context.startElement("", "Status");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    // If handlePrintConversionException returns normally, endElement still runs,
                    // so one failing field does not leave its tag open.
                    try {
                        context.text(_Status, "Status");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_OrderType!= null) {
                    context.startElement("", "OrderType");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_OrderType, "OrderType");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ServerDate!= null) {
                    context.startElement("", "ServerDate");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ServerDate, "ServerDate");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ServerTime!= null) {
                    context.startElement("", "ServerTime");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ServerTime, "ServerTime");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_Branch!= null) {
                    context.startElement("", "Branch");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_Branch, "Branch");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_SpreadGroup!= null) {
                    context.startElement("", "SpreadGroup");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_SpreadGroup, "SpreadGroup");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_Product!= null) {
                    context.startElement("", "Product");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_Product, "Product");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ProductType!= null) {
                    context.startElement("", "ProductType");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ProductType, "ProductType");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // Customer and UserCustomer are objects rather than strings, so each delegates
                // URIs, attributes and body to its own value.
                if (_Customer!= null) {
                    context.startElement("", "Customer");
                    context.childAsURIs(((JAXBObject) _Customer), "Customer");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((JAXBObject) _Customer), "Customer");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject) _Customer), "Customer");
                    context.endElement();
                }
                if (_Location!= null) {
                    context.startElement("", "Location");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_Location, "Location");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_Trader!= null) {
                    context.startElement("", "Trader");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_Trader, "Trader");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // UserCustomer repeats the Customer pattern in 12th position, right after Trader.
                if (_UserCustomer!= null) {
                    context.startElement("", "UserCustomer");
                    context.childAsURIs(((JAXBObject) _UserCustomer), "UserCustomer");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((JAXBObject) _UserCustomer), "UserCustomer");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject) _UserCustomer), "UserCustomer");
                    context.endElement();
                }
                if (_EopcTrader!= null) {
                    context.startElement("", "EopcTrader");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_EopcTrader, "EopcTrader");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CusoTrader!= null) {
                    context.startElement("", "CusoTrader");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_CusoTrader, "CusoTrader");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_SubmitToLocation!= null) {
                    context.startElement("", "SubmitToLocation");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_SubmitToLocation, "SubmitToLocation");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CreditSpreadGrpId!= null) {
                    context.startElement("", "CreditSpreadGrpId");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_CreditSpreadGrpId, "CreditSpreadGrpId");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_OtherSpreadGrpId!= null) {
                    context.startElement("", "OtherSpreadGrpId");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_OtherSpreadGrpId, "OtherSpreadGrpId");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_IsOperSpread!= null) {
                    context.startElement("", "IsOperSpread");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_IsOperSpread, "IsOperSpread");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_IsCreditCheck!= null) {
                    context.startElement("", "IsCreditCheck");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_IsCreditCheck, "IsCreditCheck");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpLocationCode!= null) {
                    context.startElement("", "ExpLocationCode");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpLocationCode, "ExpLocationCode");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpType!= null) {
                    context.startElement("", "ExpType");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpType, "ExpType");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpTrigger!= null) {
                    context.startElement("", "ExpTrigger");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpTrigger, "ExpTrigger");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpLocationOpenTime!= null) {
                    context.startElement("", "ExpLocationOpenTime");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpLocationOpenTime, "ExpLocationOpenTime");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpLocationCloseTime!= null) {
                    context.startElement("", "ExpLocationCloseTime");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpLocationCloseTime, "ExpLocationCloseTime");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_ExpLocationOffset!= null) {
                    context.startElement("", "ExpLocationOffset");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpLocationOffset, "ExpLocationOffset");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CurLocationExpDate!= null) {
                    context.startElement("", "CurLocationExpDate");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_CurLocationExpDate, "CurLocationExpDate");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_CurLocationExpTime!= null) {
                    context.startElement("", "CurLocationExpTime");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_CurLocationExpTime, "CurLocationExpTime");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                // The last element written; a reader finishes its state groups after this one.
                if (_ExpLocationFinCal!= null) {
                    context.startElement("", "ExpLocationFinCal");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_ExpLocationFinCal, "ExpLocationFinCal");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            /**
             * Empty: ConfigDetail content declares no attributes of its own for the enclosing tag.
             */
            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Empty: this level declares no namespace URIs of its own.
             */
            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return ConfigDetailType.class;
            }

            /**
             * Uses the same lazy cache pattern as the outer levels, in this class's own static
             * field.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize("");
                }
                return new REDocumentDeclaration(schemaFragment);
            }

            /**
             * Parses ConfigDetail content with 85 states. Element i of the 28 (Status 0 up to
             * ExpLocationFinCal 27) uses state 3i to wait, 3i+1 inside and 3i+2 for its end tag,
             * and state 84 reverts to the parent. Because every element is optional, an event
             * matching none of the remaining elements walks forward to 84 and is handed back up,
             * ending this level.
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {

                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "-------------------------------------------------------------------------------------");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Returns the ConfigDetailTypeImpl being filled.
                 */
                public Object owner() {
                    return OrdersDTOImpl.OrdersDTOTypeImpl.ConfigDetailTypeImpl.this;
                }

                /**
                 * Example: <Trader> in state 0 fails the ten tests from Status to Location,
                 * passing states 0 to 27 by continue, and matches at 30, leaving state 31. A later
                 * <Status> can no longer match anything, so it walks to 84 and is returned to the
                 * parent.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            case  0 :
                                // Status comes first; an element can only be matched while its
                                // waiting state lies ahead, so an element out of order is never
                                // matched backwards.
                                if (("Status" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                state = 3;
                                continue;
                            case  3 :
                                if (("OrderType" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
                                state = 6;
                                continue;
                            case  6 :
                                if (("ServerDate" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return;
                                }
                                state = 9;
                                continue;
                            case  9 :
                                if (("ServerTime" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 10;
                                    return;
                                }
                                state = 12;
                                continue;
                            case  12 :
                                if (("Branch" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 13;
                                    return;
                                }
                                state = 15;
                                continue;
                            case  15 :
                                if (("SpreadGroup" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 16;
                                    return;
                                }
                                state = 18;
                                continue;
                            case  18 :
                                if (("Product" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 19;
                                    return;
                                }
                                state = 21;
                                continue;
                            case  21 :
                                if (("ProductType" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 22;
                                    return;
                                }
                                state = 24;
                                continue;
                            case  24 :
                                if (("Customer" == ___local)&&("" == ___uri)) {
                                    // Customer pushes its attributes with false and leaves
                                    // building the CustomerImpl to state 25, which spawns it on
                                    // the next event of any kind.
                                    context.pushAttributes(__atts, false);
                                    state = 25;
                                    return;
                                }
                                state = 27;
                                continue;
                            case  25 :
                                // Every start tag in state 25 spawns a CustomerImpl that returns
                                // to state 26; the Mnemonic and Group tests make the same call as
                                // the fallback.
                                if (("" == ___local)&&("" == ___uri)) {
                                    _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),26, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                if (("Mnemonic" == ___local)&&("" == ___uri)) {
                                    _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),26, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                if (("Group" == ___local)&&("" == ___uri)) {
                                    _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),26, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                _Customer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),26, ___uri, ___local, ___qname, __atts));
                                return;
                            case  27 :
                                if (("Location" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 28;
                                    return;
                                }
                                state = 30;
                                continue;
                            case  30 :
                                if (("Trader" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 31;
                                    return;
                                }
                                state = 33;
                                continue;
                            case  33 :
                                if (("UserCustomer" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, false);
                                    state = 34;
                                    return;
                                }
                                state = 36;
                                continue;
                            case  34 :
                                // Same as state 25, but the CustomerImpl goes into _UserCustomer
                                // and returns to state 35.
                                if (("" == ___local)&&("" == ___uri)) {
                                    _UserCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),35, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                if (("Mnemonic" == ___local)&&("" == ___uri)) {
                                    _UserCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),35, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                if (("Group" == ___local)&&("" == ___uri)) {
                                    _UserCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),35, ___uri, ___local, ___qname, __atts));
                                    return;
                                }
                                _UserCustomer = ((CustomerImpl) spawnChildFromEnterElement((CustomerImpl.class),35, ___uri, ___local, ___qname, __atts));
                                return;
                            case  36 :
                                if (("EopcTrader" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 37;
                                    return;
                                }
                                state = 39;
                                continue;
                            case  39 :
                                if (("CusoTrader" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 40;
                                    return;
                                }
                                state = 42;
                                continue;
                            case  42 :
                                if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 43;
                                    return;
                                }
                                state = 45;
                                continue;
                            case  45 :
                                if (("CreditSpreadGrpId" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 46;
                                    return;
                                }
                                state = 48;
                                continue;
                            case  48 :
                                if (("OtherSpreadGrpId" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 49;
                                    return;
                                }
                                state = 51;
                                continue;
                            case  51 :
                                if (("IsOperSpread" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 52;
                                    return;
                                }
                                state = 54;
                                continue;
                            case  54 :
                                if (("IsCreditCheck" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 55;
                                    return;
                                }
                                state = 57;
                                continue;
                            case  57 :
                                if (("ExpLocationCode" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 58;
                                    return;
                                }
                                state = 60;
                                continue;
                            case  60 :
                                if (("ExpType" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 61;
                                    return;
                                }
                                state = 63;
                                continue;
                            case  63 :
                                if (("ExpTrigger" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 64;
                                    return;
                                }
                                state = 66;
                                continue;
                            case  66 :
                                if (("ExpLocationOpenTime" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 67;
                                    return;
                                }
                                state = 69;
                                continue;
                            case  69 :
                                if (("ExpLocationCloseTime" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 70;
                                    return;
                                }
                                state = 72;
                                continue;
                            case  72 :
                                if (("ExpLocationOffset" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 73;
                                    return;
                                }
                                state = 75;
                                continue;
                            case  75 :
                                if (("CurLocationExpDate" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 76;
                                    return;
                                }
                                state = 78;
                                continue;
                            case  78 :
                                if (("CurLocationExpTime" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 79;
                                    return;
                                }
                                state = 81;
                                continue;
                            case  81 :
                                if (("ExpLocationFinCal" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 82;
                                    return;
                                }
                                state = 84;
                                continue;
                            // State 84 means every element has been passed or consumed, so the
                            // start tag belongs to the parent.
                            case  84 :
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                        }
                        // Reached for states with no case here, such as 1 or 2 when a start tag
                        // appears inside a text element like Status.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                }

                /**
                 * Waiting states skip forward so that the end tag arriving after the last present
                 * element walks to 84. Example: after </Trader> the state is 33; </ConfigDetail>
                 * then steps 33, 36 and on up to 84 and reverts, and OrdersDTOTypeImpl's state 14
                 * closes ConfigDetail.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    while (true) {
                        switch (state) {
                            case  0 :
                                state = 3;
                                continue;
                            case  2 :
                                // State 2 is set by handleText; only </Status> is accepted there,
                                // releasing the attributes pushed in state 0.
                                if (("Status" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                break;
                            case  3 :
                                state = 6;
                                continue;
                            case  5 :
                                if (("OrderType" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return;
                                }
                                break;
                            case  6 :
                                state = 9;
                                continue;
                            case  8 :
                                if (("ServerDate" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return;
                                }
                                break;
                            case  9 :
                                state = 12;
                                continue;
                            case  11 :
                                if (("ServerTime" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 12;
                                    return;
                                }
                                break;
                            case  12 :
                                state = 15;
                                continue;
                            case  14 :
                                if (("Branch" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 15;
                                    return;
                                }
                                break;
                            case  15 :
                                state = 18;
                                continue;
                            case  17 :
                                if (("SpreadGroup" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 18;
                                    return;
                                }
                                break;
                            case  18 :
                                state = 21;
                                continue;
                            case  20 :
                                if (("Product" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 21;
                                    return;
                                }
                                break;
                            case  21 :
                                state = 24;
                                continue;
                            case  23 :
                                if (("ProductType" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 24;
                                    return;
                                }
                                break;
                            case  24 :
                                state = 27;
                                continue;
                            case  25 :
                                // A <Customer/> with no content still gets a CustomerImpl, so
                                // _Customer is non-null after parsing an empty Customer element.
                                _Customer = ((CustomerImpl) spawnChildFromLeaveElement((CustomerImpl.class),26, ___uri, ___local, ___qname));
                                return;
                            case  26 :
                                // After the CustomerImpl reverts, only </Customer> closes it,
                                // popping the attributes pushed in state 24.
                                if (("Customer" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 27;
                                    return;
                                }
                                break;
                            case  27 :
                                state = 30;
                                continue;
                            case  29 :
                                if (("Location" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 30;
                                    return;
                                }
                                break;
                            case  30 :
                                state = 33;
                                continue;
                            case  32 :
                                if (("Trader" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 33;
                                    return;
                                }
                                break;
                            case  33 :
                                state = 36;
                                continue;
                            case  34 :
                                // Same as state 25 for UserCustomer: an empty element still yields
                                // a CustomerImpl in _UserCustomer.
                                _UserCustomer = ((CustomerImpl) spawnChildFromLeaveElement((CustomerImpl.class),35, ___uri, ___local, ___qname));
                                return;
                            case  35 :
                                // Only </UserCustomer> is accepted after that child reverts; it
                                // pops the attributes pushed in state 33.
                                if (("UserCustomer" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 36;
                                    return;
                                }
                                break;
                            case  36 :
                                state = 39;
                                continue;
                            case  38 :
                                if (("EopcTrader" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 39;
                                    return;
                                }
                                break;
                            case  39 :
                                state = 42;
                                continue;
                            case  41 :
                                if (("CusoTrader" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 42;
                                    return;
                                }
                                break;
                            case  42 :
                                state = 45;
                                continue;
                            case  44 :
                                if (("SubmitToLocation" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 45;
                                    return;
                                }
                                break;
                            case  45 :
                                state = 48;
                                continue;
                            case  47 :
                                if (("CreditSpreadGrpId" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 48;
                                    return;
                                }
                                break;
                            case  48 :
                                state = 51;
                                continue;
                            case  50 :
                                if (("OtherSpreadGrpId" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 51;
                                    return;
                                }
                                break;
                            case  51 :
                                state = 54;
                                continue;
                            case  53 :
                                if (("IsOperSpread" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 54;
                                    return;
                                }
                                break;
                            case  54 :
                                state = 57;
                                continue;
                            case  56 :
                                if (("IsCreditCheck" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 57;
                                    return;
                                }
                                break;
                            case  57 :
                                state = 60;
                                continue;
                            case  59 :
                                if (("ExpLocationCode" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 60;
                                    return;
                                }
                                break;
                            case  60 :
                                state = 63;
                                continue;
                            case  62 :
                                if (("ExpType" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 63;
                                    return;
                                }
                                break;
                            case  63 :
                                state = 66;
                                continue;
                            case  65 :
                                if (("ExpTrigger" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 66;
                                    return;
                                }
                                break;
                            case  66 :
                                state = 69;
                                continue;
                            case  68 :
                                if (("ExpLocationOpenTime" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 69;
                                    return;
                                }
                                break;
                            case  69 :
                                state = 72;
                                continue;
                            case  71 :
                                if (("ExpLocationCloseTime" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 72;
                                    return;
                                }
                                break;
                            case  72 :
                                state = 75;
                                continue;
                            case  74 :
                                if (("ExpLocationOffset" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 75;
                                    return;
                                }
                                break;
                            case  75 :
                                state = 78;
                                continue;
                            case  77 :
                                if (("CurLocationExpDate" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 78;
                                    return;
                                }
                                break;
                            case  78 :
                                state = 81;
                                continue;
                            case  80 :
                                if (("CurLocationExpTime" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 81;
                                    return;
                                }
                                break;
                            case  81 :
                                state = 84;
                                continue;
                            case  83 :
                                if (("ExpLocationFinCal" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 84;
                                    return;
                                }
                                break;
                            case  84 :
                                // Returns </ConfigDetail>, or any other end tag that has walked to
                                // 84, to the parent.
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return;
                        }
                        // States 1, 4, 7 and the other text-awaiting states have no case, so an
                        // end tag right after a start tag, with no text between, goes to the base
                        // class. A wrong name in an end-tag state also arrives here through break.
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                }

                /**
                 * Attribute starts only skip forward, go to the CustomerImpl children in states 25
                 * and 34, or revert at 84; the inside states leave them to the base class.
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
                                state = 24;
                                continue;
                            case  24 :
                                state = 27;
                                continue;
                            case  25 :
                                _Customer = ((CustomerImpl) spawnChildFromEnterAttribute((CustomerImpl.class),26, ___uri, ___local, ___qname));
                                return;
                            case  27 :
                                state = 30;
                                continue;
                            case  30 :
                                state = 33;
                                continue;
                            case  33 :
                                state = 36;
                                continue;
                            case  34 :
                                _UserCustomer = ((CustomerImpl) spawnChildFromEnterAttribute((CustomerImpl.class),35, ___uri, ___local, ___qname));
                                return;
                            case  36 :
                                state = 39;
                                continue;
                            case  39 :
                                state = 42;
                                continue;
                            case  42 :
                                state = 45;
                                continue;
                            case  45 :
                                state = 48;
                                continue;
                            case  48 :
                                state = 51;
                                continue;
                            case  51 :
                                state = 54;
                                continue;
                            case  54 :
                                state = 57;
                                continue;
                            case  57 :
                                state = 60;
                                continue;
                            case  60 :
                                state = 63;
                                continue;
                            case  63 :
                                state = 66;
                                continue;
                            case  66 :
                                state = 69;
                                continue;
                            case  69 :
                                state = 72;
                                continue;
                            case  72 :
                                state = 75;
                                continue;
                            case  75 :
                                state = 78;
                                continue;
                            case  78 :
                                state = 81;
                                continue;
                            case  81 :
                                state = 84;
                                continue;
                            case  84 :
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                    }
                }

                /**
                 * Same routing as enterAttribute, applied to attribute-end events.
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
                                state = 24;
                                continue;
                            case  24 :
                                state = 27;
                                continue;
                            case  25 :
                                _Customer = ((CustomerImpl) spawnChildFromLeaveAttribute((CustomerImpl.class),26, ___uri, ___local, ___qname));
                                return;
                            case  27 :
                                state = 30;
                                continue;
                            case  30 :
                                state = 33;
                                continue;
                            case  33 :
                                state = 36;
                                continue;
                            case  34 :
                                _UserCustomer = ((CustomerImpl) spawnChildFromLeaveAttribute((CustomerImpl.class),35, ___uri, ___local, ___qname));
                                return;
                            case  36 :
                                state = 39;
                                continue;
                            case  39 :
                                state = 42;
                                continue;
                            case  42 :
                                state = 45;
                                continue;
                            case  45 :
                                state = 48;
                                continue;
                            case  48 :
                                state = 51;
                                continue;
                            case  51 :
                                state = 54;
                                continue;
                            case  54 :
                                state = 57;
                                continue;
                            case  57 :
                                state = 60;
                                continue;
                            case  60 :
                                state = 63;
                                continue;
                            case  63 :
                                state = 66;
                                continue;
                            case  66 :
                                state = 69;
                                continue;
                            case  69 :
                                state = 72;
                                continue;
                            case  72 :
                                state = 75;
                                continue;
                            case  75 :
                                state = 78;
                                continue;
                            case  78 :
                                state = 81;
                                continue;
                            case  81 :
                                state = 84;
                                continue;
                            case  84 :
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return;
                        }
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                }

                /**
                 * Each inside state 3i+1 moves to 3i+2 before calling its eatText method, so at
                 * most one text event per element is stored; a second one arrives in 3i+2, which
                 * has no case, and is dropped. Text in a waiting state walks forward to 84 and is
                 * handed to the parent.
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
                                case  1 :
                                    // State moves to 2 first, so </Status> is still accepted if
                                    // eatText9 reports a conversion problem and returns.
                                    state = 2;
                                    eatText9(value);
                                    return;
                                case  3 :
                                    state = 6;
                                    continue;
                                case  4 :
                                    state = 5;
                                    eatText13(value);
                                    return;
                                case  6 :
                                    state = 9;
                                    continue;
                                case  7 :
                                    state = 8;
                                    eatText15(value);
                                    return;
                                case  9 :
                                    state = 12;
                                    continue;
                                case  10 :
                                    state = 11;
                                    eatText16(value);
                                    return;
                                case  12 :
                                    state = 15;
                                    continue;
                                case  13 :
                                    state = 14;
                                    eatText10(value);
                                    return;
                                case  15 :
                                    state = 18;
                                    continue;
                                case  16 :
                                    state = 17;
                                    eatText22(value);
                                    return;
                                case  18 :
                                    state = 21;
                                    continue;
                                case  19 :
                                    state = 20;
                                    eatText1(value);
                                    return;
                                case  21 :
                                    state = 24;
                                    continue;
                                case  22 :
                                    state = 23;
                                    eatText12(value);
                                    return;
                                case  24 :
                                    state = 27;
                                    continue;
                                case  25 :
                                    // Text directly inside Customer also spawns the CustomerImpl,
                                    // as every event kind in state 25 does.
                                    _Customer = ((CustomerImpl) spawnChildFromText((CustomerImpl.class),26, value));
                                    return;
                                case  27 :
                                    state = 30;
                                    continue;
                                case  28 :
                                    state = 29;
                                    eatText14(value);
                                    return;
                                case  30 :
                                    state = 33;
                                    continue;
                                case  31 :
                                    state = 32;
                                    eatText3(value);
                                    return;
                                case  33 :
                                    state = 36;
                                    continue;
                                case  34 :
                                    // Text directly inside UserCustomer spawns its CustomerImpl,
                                    // returning to state 35.
                                    _UserCustomer = ((CustomerImpl) spawnChildFromText((CustomerImpl.class),35, value));
                                    return;
                                case  36 :
                                    state = 39;
                                    continue;
                                case  37 :
                                    state = 38;
                                    eatText17(value);
                                    return;
                                case  39 :
                                    state = 42;
                                    continue;
                                case  40 :
                                    state = 41;
                                    eatText6(value);
                                    return;
                                case  42 :
                                    state = 45;
                                    continue;
                                case  43 :
                                    state = 44;
                                    eatText18(value);
                                    return;
                                case  45 :
                                    state = 48;
                                    continue;
                                case  46 :
                                    state = 47;
                                    eatText21(value);
                                    return;
                                case  48 :
                                    state = 51;
                                    continue;
                                case  49 :
                                    state = 50;
                                    eatText2(value);
                                    return;
                                case  51 :
                                    state = 54;
                                    continue;
                                case  52 :
                                    state = 53;
                                    eatText7(value);
                                    return;
                                case  54 :
                                    state = 57;
                                    continue;
                                case  55 :
                                    state = 56;
                                    eatText19(value);
                                    return;
                                case  57 :
                                    state = 60;
                                    continue;
                                case  58 :
                                    state = 59;
                                    eatText24(value);
                                    return;
                                case  60 :
                                    state = 63;
                                    continue;
                                case  61 :
                                    state = 62;
                                    eatText20(value);
                                    return;
                                case  63 :
                                    state = 66;
                                    continue;
                                case  64 :
                                    state = 65;
                                    eatText25(value);
                                    return;
                                case  66 :
                                    state = 69;
                                    continue;
                                case  67 :
                                    state = 68;
                                    eatText26(value);
                                    return;
                                case  69 :
                                    state = 72;
                                    continue;
                                case  70 :
                                    state = 71;
                                    eatText8(value);
                                    return;
                                case  72 :
                                    state = 75;
                                    continue;
                                case  73 :
                                    state = 74;
                                    eatText4(value);
                                    return;
                                case  75 :
                                    state = 78;
                                    continue;
                                case  76 :
                                    state = 77;
                                    eatText11(value);
                                    return;
                                case  78 :
                                    state = 81;
                                    continue;
                                case  79 :
                                    state = 80;
                                    eatText23(value);
                                    return;
                                case  81 :
                                    state = 84;
                                    continue;
                                case  82 :
                                    state = 83;
                                    eatText5(value);
                                    return;
                                case  84 :
                                    // Text after the last consumed element belongs to the parent
                                    // level.
                                    revertToParentFromText(value);
                                    return;
                            }
                            // Reached for states with no text case, such as 2, 5 or 26, where the
                            // text is dropped.
                            return;
                        }
                    } catch (RuntimeException e) {
                        // Any RuntimeException from a spawn, revert or store is passed with the
                        // text to handleUnexpectedTextException.
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Stores Product text received in state 19, after state has already become 20. The
                 * eatText numbering does not follow element order, so handleText is the place to
                 * look up which state calls which method.
                 */
                private void eatText1(String value)
                    throws SAXException
                {
                    try {
                        _Product = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores OtherSpreadGrpId text from state 49; state is already 50, waiting for
                 * </OtherSpreadGrpId>.
                 */
                private void eatText2(String value)
                    throws SAXException
                {
                    try {
                        _OtherSpreadGrpId = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores Trader text from state 31; state is already 32, where only </Trader> is
                 * accepted.
                 */
                private void eatText3(String value)
                    throws SAXException
                {
                    try {
                        _Trader = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpLocationOffset text from state 73, kept as a String; state is already
                 * 74.
                 */
                private void eatText4(String value)
                    throws SAXException
                {
                    try {
                        _ExpLocationOffset = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpLocationFinCal text from state 82; state is 83, and the end tag then
                 * moves to the final state 84.
                 */
                private void eatText5(String value)
                    throws SAXException
                {
                    try {
                        _ExpLocationFinCal = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores CusoTrader text from state 40; state is already 41.
                 */
                private void eatText6(String value)
                    throws SAXException
                {
                    try {
                        _CusoTrader = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores IsOperSpread text from state 52 as a String with no conversion; state is
                 * already 53.
                 */
                private void eatText7(String value)
                    throws SAXException
                {
                    try {
                        _IsOperSpread = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpLocationCloseTime text from state 70; state is already 71.
                 */
                private void eatText8(String value)
                    throws SAXException
                {
                    try {
                        _ExpLocationCloseTime = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores Status text from state 1, the first element's text; state is already 2.
                 */
                private void eatText9(String value)
                    throws SAXException
                {
                    try {
                        _Status = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores this level's Branch text from state 13; state is already 14.
                 */
                private void eatText10(String value)
                    throws SAXException
                {
                    try {
                        _Branch = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores CurLocationExpDate text from state 76 without date parsing; state is
                 * already 77.
                 */
                private void eatText11(String value)
                    throws SAXException
                {
                    try {
                        _CurLocationExpDate = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ProductType text from state 22; state is already 23.
                 */
                private void eatText12(String value)
                    throws SAXException
                {
                    try {
                        _ProductType = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores OrderType text from state 4; state is already 5.
                 */
                private void eatText13(String value)
                    throws SAXException
                {
                    try {
                        _OrderType = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores Location text from state 28; state is already 29.
                 */
                private void eatText14(String value)
                    throws SAXException
                {
                    try {
                        _Location = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ServerDate text from state 7 as a raw String; state is already 8.
                 */
                private void eatText15(String value)
                    throws SAXException
                {
                    try {
                        _ServerDate = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ServerTime text from state 10; state is already 11.
                 */
                private void eatText16(String value)
                    throws SAXException
                {
                    try {
                        _ServerTime = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores EopcTrader text from state 37; state is already 38.
                 */
                private void eatText17(String value)
                    throws SAXException
                {
                    try {
                        _EopcTrader = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores SubmitToLocation text from state 43; state is already 44.
                 */
                private void eatText18(String value)
                    throws SAXException
                {
                    try {
                        _SubmitToLocation = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores IsCreditCheck text from state 55 unconverted; state is already 56.
                 */
                private void eatText19(String value)
                    throws SAXException
                {
                    try {
                        _IsCreditCheck = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpType text from state 61; state is already 62.
                 */
                private void eatText20(String value)
                    throws SAXException
                {
                    try {
                        _ExpType = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores CreditSpreadGrpId text from state 46; state is already 47.
                 */
                private void eatText21(String value)
                    throws SAXException
                {
                    try {
                        _CreditSpreadGrpId = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores SpreadGroup text from state 16; state is already 17.
                 */
                private void eatText22(String value)
                    throws SAXException
                {
                    try {
                        _SpreadGroup = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores CurLocationExpTime text from state 79; state is already 80.
                 */
                private void eatText23(String value)
                    throws SAXException
                {
                    try {
                        _CurLocationExpTime = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpLocationCode text from state 58; state is already 59.
                 */
                private void eatText24(String value)
                    throws SAXException
                {
                    try {
                        _ExpLocationCode = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpTrigger text from state 64; state is already 65.
                 */
                private void eatText25(String value)
                    throws SAXException
                {
                    try {
                        _ExpTrigger = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Stores ExpLocationOpenTime text from state 67; state is already 68.
                 */
                private void eatText26(String value)
                    throws SAXException
                {
                    try {
                        _ExpLocationOpenTime = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

    }

}
