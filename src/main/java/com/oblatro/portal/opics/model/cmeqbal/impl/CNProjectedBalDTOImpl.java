/*
 * Holds nine text values and two optional child objects, and converts them to and from XML.
 * serializeBody writes the nine text elements in a fixed order and then the ActivityDetails and
 * ProjectedDetails children when they are set. The inner Unmarshaller is a state machine driven by
 * SAX-style events, and it expects exactly that order when reading. Because it is an inner class,
 * it writes straight into the fields of the object that created it. createRawValidator builds
 * validators from a grammar cached in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ActivityDetails;
import com.oblatro.portal.opics.model.cmeqbal.CNProjectedBalDTO;
import com.oblatro.portal.opics.model.cmeqbal.ProjectedDetails;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the public interface plus the runtime interfaces that let the marshaller,
 * unmarshaller and validator handle the object generically. getPrimaryInterface reports
 * CNProjectedBalDTO as the type it stands for.
 */
public class CNProjectedBalDTOImpl implements CNProjectedBalDTO, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each String field holds an element's text exactly as read, with no parsing. It stays null
     * until set or unmarshalled, and serializeBody still opens and closes its element when it is
     * null.
     */
    protected String _Branch;
    protected String _EndDate;
    protected String _StartDate;
    protected String _Action;
    /**
     * Optional child. When it is null, serializeBody omits the ActivityDetails element entirely,
     * and the unmarshaller leaves the field untouched if that element is absent.
     */
    protected ActivityDetails _ActivityDetails;
    protected String _AccountNumber;
    protected String _SearchDate;
    protected String _OpenBalance;
    /**
     * Optional child with the same rules as _ActivityDetails, written after it.
     */
    protected ProjectedDetails _ProjectedDetails;
    protected String _IsIncludeBackValue;
    protected String _LastRecId;
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar deserialized lazily by createRawValidator and shared by every instance of this
     * class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same class as getPrimaryInterface, but from a static context.
     */
    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return CNProjectedBalDTO.class;
    }

    public String getBranch()
    {
        return _Branch;
    }

    /**
     * Setters store the value as given, null included, with no checks.
     */
    public void setBranch(String value)
    {
        _Branch = value;
    }

    public String getEndDate()
    {
        return _EndDate;
    }

    public void setEndDate(String value)
    {
        _EndDate = value;
    }

    public String getStartDate()
    {
        return _StartDate;
    }

    public void setStartDate(String value)
    {
        _StartDate = value;
    }

    public String getAction()
    {
        return _Action;
    }

    public void setAction(String value)
    {
        _Action = value;
    }

    public ActivityDetails getActivityDetails()
    {
        return _ActivityDetails;
    }

    public void setActivityDetails(ActivityDetails value)
    {
        _ActivityDetails = value;
    }

    public String getAccountNumber()
    {
        return _AccountNumber;
    }

    public void setAccountNumber(String value)
    {
        _AccountNumber = value;
    }

    public String getSearchDate()
    {
        return _SearchDate;
    }

    public void setSearchDate(String value)
    {
        _SearchDate = value;
    }

    public String getOpenBalance()
    {
        return _OpenBalance;
    }

    public void setOpenBalance(String value)
    {
        _OpenBalance = value;
    }

    public ProjectedDetails getProjectedDetails()
    {
        return _ProjectedDetails;
    }

    public void setProjectedDetails(ProjectedDetails value)
    {
        _ProjectedDetails = value;
    }

    public String getIsIncludeBackValue()
    {
        return _IsIncludeBackValue;
    }

    public void setIsIncludeBackValue(String value)
    {
        _IsIncludeBackValue = value;
    }

    public String getLastRecId()
    {
        return _LastRecId;
    }

    public void setLastRecId(String value)
    {
        _LastRecId = value;
    }

    /**
     * Each call returns a fresh handler bound to this object, so unmarshalled values land in this
     * instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new CNProjectedBalDTOImpl.Unmarshaller(context);
    }

    /**
     * The element order written here must match the Unmarshaller's state order: Action,
     * AccountNumber, Branch, StartDate, EndDate, SearchDate, OpenBalance, LastRecId,
     * IsIncludeBackValue, ActivityDetails, ProjectedDetails. If one side is reordered without the
     * other, this output would no longer be matched by the unmarshaller's states.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each text element follows the serializer's call sequence: start tag, end of namespace
        // declarations, end of attributes, text, end tag. There is nothing to emit between those
        // steps.
        context.startElement("", "Action");
        context.endNamespaceDecls();
        context.endAttributes();
        // Any exception from writing the text, a SAXException included, is caught and passed to
        // Util.handlePrintConversionException with this object as the source. The endElement that
        // follows therefore still runs unless that handler throws.
        try {
            context.text(_Action, "Action");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "AccountNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AccountNumber, "AccountNumber");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Branch");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Branch, "Branch");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_StartDate, "StartDate");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "EndDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_EndDate, "EndDate");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SearchDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SearchDate, "SearchDate");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OpenBalance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OpenBalance, "OpenBalance");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "LastRecId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_LastRecId, "LastRecId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IsIncludeBackValue");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_IsIncludeBackValue, "IsIncludeBackValue");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Optional children are written only when non-null. The cast requires the stored object to
        // also implement JAXBObject; otherwise a ClassCastException stops serialization here.
        if (_ActivityDetails!= null) {
            context.startElement("", "ActivityDetails");
            // The child contributes its own namespace URIs, attributes and body, each in the
            // matching phase of the same start, namespaces, attributes, body, end sequence.
            context.childAsURIs(((JAXBObject) _ActivityDetails), "ActivityDetails");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ActivityDetails), "ActivityDetails");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ActivityDetails), "ActivityDetails");
            context.endElement();
        }
        if (_ProjectedDetails!= null) {
            context.startElement("", "ProjectedDetails");
            context.childAsURIs(((JAXBObject) _ProjectedDetails), "ProjectedDetails");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ProjectedDetails), "ProjectedDetails");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ProjectedDetails), "ProjectedDetails");
            context.endElement();
        }
    }

    /**
     * Empty because no attributes are produced at this level; all content goes through
     * serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {

    }

    /**
     * Likewise empty: no namespace URIs are declared at this level.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    public Class getPrimaryInterface()
    {
        return CNProjectedBalDTO.class;
    }

    /**
     * Deserializes the grammar only on the first call and keeps it in the static schemaFragment.
     * Every call still wraps it in a new REDocumentDeclaration, so each caller gets a separate
     * validator object.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven handler whose int state records the position in the expected element sequence.
     * Each scalar element uses three consecutive states: waiting for its start tag, its text and
     * its end tag. Example: in state 0, <Action> moves to 1, the text "BUY" moves to 2 and sets
     * _Action, and </Action> moves to 3, where AccountNumber is expected. States 27 to 33 cover
     * the two optional containers and the end of content.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------");
        }

        /**
         * Lets a caller resume at a given state. The state is assigned after the other constructor
         * runs, so it overrides whatever that constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object, the one whose fields the eatText methods and the
         * child-spawning cases write.
         */
        public Object owner() {
            return CNProjectedBalDTOImpl.this;
        }

        /**
         * The labelled do/while lets a case change state and re-dispatch the same event with
         * continue instead of returning. Names are compared with ==, so a match needs the very
         * same String instance as the literal, not just equal text.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            existLabel: do {
                switch (state) {
                    // ActivityDetails is optional, so any other element moves to state 30 and is
                    // re-examined as a possible ProjectedDetails. Example: after
                    // IsIncludeBackValue closes, <ProjectedDetails> arrives in state 27, fails
                    // this test, moves to 30, matches there and ends in 31.
                    case  27 : // ActivityDetails|enterElement
                        if (("ActivityDetails" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 28;
                            return ;
                        } else {
                            state = 30;
                            continue existLabel;
                        }
                    // Any element start inside ActivityDetails, whether named ActivityDetail or
                    // not, is handed to a new ActivityDetailsImpl handler, which is stored in
                    // _ActivityDetails. The 29 passed along is the state in which leaveElement
                    // handles the closing ActivityDetails tag.
                    case  28 : // ActivityDetail|enterElement
                        if (("ActivityDetail" == ___local)&&("" == ___uri)) {
                            _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromEnterElement((ActivityDetailsImpl.class), 29, ___uri, ___local, ___qname, attrs));
                            return ;
                        } else {
                            _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromEnterElement((ActivityDetailsImpl.class), 29, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                    // Past all content, any further element start belongs to the parent, so the
                    // event is returned to it.
                    case  33 : // end of content|enterElement
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    // If ProjectedDetails is absent too, the event continues into state 33 and
                    // goes back to the parent.
                    case  30 : // ProjectedDetails|enterElement
                        if (("ProjectedDetails" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 31;
                            return ;
                        } else {
                            state = 33;
                            continue existLabel;
                        }
                    // Required scalar elements have no else branch: a mismatch breaks out to the
                    // base class's enterElement.
                    case  3 : // AccountNumber|enterElement
                        if (("AccountNumber" == ___local)&&("" == ___uri)) {
                            // Each pushAttributes here is balanced by a popAttributes in the
                            // element's leaveElement case.
                            context.pushAttributes(attrs, true);
                            state = 4;
                            return ;
                        }
                        break;
                    // Mirrors state 28 for ProjectedDetails, handing off to a ProjectedDetailsImpl
                    // handler and resuming at 32.
                    case  31 : // ProjectedDetail|enterElement
                        if (("ProjectedDetail" == ___local)&&("" == ___uri)) {
                            _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromEnterElement((ProjectedDetailsImpl.class), 32, ___uri, ___local, ___qname, attrs));
                            return ;
                        } else {
                            _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromEnterElement((ProjectedDetailsImpl.class), 32, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                    case  6 : // Branch|enterElement
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 : // StartDate|enterElement
                        if (("StartDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 : // EndDate|enterElement
                        if (("EndDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 13;
                            return ;
                        }
                        break;
                    case  15 : // SearchDate|enterElement
                        if (("SearchDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 16;
                            return ;
                        }
                        break;
                    case  18 : // OpenBalance|enterElement
                        if (("OpenBalance" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 19;
                            return ;
                        }
                        break;
                    case  21 : // LastRecId|enterElement
                        if (("LastRecId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 22;
                            return ;
                        }
                        break;
                    case  24 : // IsIncludeBackValue|enterElement
                        if (("IsIncludeBackValue" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 25;
                            return ;
                        }
                        break;
                    case  0 : // Action|enterElement
                        if (("Action" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        break;
                }
                // Reached only through a break, when the current state did not accept this
                // element, so the base class decides what happens.
                super.enterElement(___uri, ___local, ___qname, attrs);
                break;
            } while (true);
        }

        /**
         * Uses the same dispatch pattern as enterElement. For each scalar element, only the end
         * tag with the matching name pops the attributes pushed on entry and advances to the next
         * element's start state.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            existLabel: do {
                switch (state) {
                    case  33 : // end of content|leaveElement
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // A parent end tag that arrives with neither optional child present walks from
                    // 27 to 30 to 33 and is returned to the parent.
                    case  27 : // ActivityDetails|leaveElement
                        state = 30;
                        continue existLabel;
                    case  5 : // AccountNumber|leaveElement
                        if (("AccountNumber" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  30 : // ProjectedDetails|leaveElement
                        state = 33;
                        continue existLabel;
                    case  11 : // StartDate|leaveElement
                        if (("StartDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // Closes ProjectedDetails once its content has been consumed; popping here
                    // balances the push made in state 30.
                    case  32 : // ProjectedDetails end|leaveElement
                        if (("ProjectedDetails" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  17 : // SearchDate|leaveElement
                        if (("SearchDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  14 : // EndDate|leaveElement
                        if (("EndDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  26 : // IsIncludeBackValue|leaveElement
                        if (("IsIncludeBackValue" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  23 : // LastRecId|leaveElement
                        if (("LastRecId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  20 : // OpenBalance|leaveElement
                        if (("OpenBalance" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  8 : // Branch|leaveElement
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    // An empty ActivityDetails element closes before any child event, so the child
                    // handler is created from this end tag instead.
                    case  28 : // ActivityDetail|leaveElement
                        _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromLeaveElement((ActivityDetailsImpl.class), 29, ___uri, ___local, ___qname));
                        return ;
                    // Handles the closing ActivityDetails tag; popping here balances the
                    // pushAttributes call made in state 27.
                    case  29 : // ActivityDetails end|leaveElement
                        if (("ActivityDetails" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case  31 : // ProjectedDetail|leaveElement
                        _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromLeaveElement((ProjectedDetailsImpl.class), 32, ___uri, ___local, ___qname));
                        return ;
                    // State 2 is reached only after text arrives. An empty <Action/> leaves the
                    // handler in state 1, which this switch does not list, so its end tag goes to
                    // the base class.
                    case  2 : // Action|leaveElement
                        if (("Action" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Only the optional-child and end-of-content states handle attributes here; in every other
         * state the event goes to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            existLabel: do {
                switch (state) {
                    case  30 : // ProjectedDetails|enterAttribute
                        state = 33;
                        continue existLabel;
                    case  27 : // ActivityDetails|enterAttribute
                        state = 30;
                        continue existLabel;
                    case  28 : // ActivityDetail|enterAttribute
                        _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromEnterAttribute((ActivityDetailsImpl.class), 29, ___uri, ___local, ___qname));
                        return ;
                    case  33 : // end of content|enterAttribute
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  31 : // ProjectedDetail|enterAttribute
                        _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromEnterAttribute((ProjectedDetailsImpl.class), 32, ___uri, ___local, ___qname));
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Follows the same rules as enterAttribute, for the attribute-end event.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            existLabel: do {
                switch (state) {
                    case  27 : // ActivityDetails|leaveAttribute
                        state = 30;
                        continue existLabel;
                    case  31 : // ProjectedDetail|leaveAttribute
                        _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromLeaveAttribute((ProjectedDetailsImpl.class), 32, ___uri, ___local, ___qname));
                        return ;
                    case  33 : // end of content|leaveAttribute
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  30 : // ProjectedDetails|leaveAttribute
                        state = 33;
                        continue existLabel;
                    case  28 : // ActivityDetail|leaveAttribute
                        _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromLeaveAttribute((ActivityDetailsImpl.class), 29, ___uri, ___local, ___qname));
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        /**
         * Each body state advances before storing the text, so the handler has already left the
         * text state if storing reports a conversion problem. Text in states not listed here, such
         * as between elements, is dropped without touching any field. A RuntimeException from any
         * case goes to handleUnexpectedTextException along with the offending value.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                existLabel: do {
                    switch (state) {
                        case  4 : // AccountNumber#body|text
                            state = 5;
                            eatText3(value);
                            return ;
                        case  10 : // StartDate#body|text
                            state = 11;
                            eatText5(value);
                            return ;
                        case  25 : // IsIncludeBackValue#body|text
                            state = 26;
                            eatText6(value);
                            return ;
                        case  7 : // Branch#body|text
                            state = 8;
                            eatText4(value);
                            return ;
                        case  22 : // LastRecId#body|text
                            state = 23;
                            eatText9(value);
                            return ;
                        case  13 : // EndDate#body|text
                            state = 14;
                            eatText7(value);
                            return ;
                        case  19 : // OpenBalance#body|text
                            state = 20;
                            eatText2(value);
                            return ;
                        case  1 : // Action#body|text
                            state = 2;
                            eatText1(value);
                            return ;
                        case  16 : // SearchDate#body|text
                            state = 17;
                            eatText8(value);
                            return ;
                        // Text directly inside ProjectedDetails also starts the child handler,
                        // which resumes this handler at 32.
                        case  31 : // ProjectedDetail|text
                            _ProjectedDetails = ((ProjectedDetailsImpl)spawnChildFromText((ProjectedDetailsImpl.class), 32, value));
                            return ;
                        case  30 : // ProjectedDetails|text
                            state = 33;
                            continue existLabel;
                        case  33 : // end of content|text
                            revertToParentFromText(value);
                            return ;
                        // Text directly inside ActivityDetails likewise starts the child handler,
                        // which resumes this handler at 29.
                        case  28 : // ActivityDetail|text
                            _ActivityDetails = ((ActivityDetailsImpl)spawnChildFromText((ActivityDetailsImpl.class), 29, value));
                            return ;
                        case  27 : // ActivityDetails|text
                            state = 30;
                            continue existLabel;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged, with no trimming or conversion, so _Action holds exactly the
         * characters passed to handleText from state 1.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Action = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The eatText numbers do not follow element order: this one is reached from state 19 and
         * fills OpenBalance.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _OpenBalance = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 4; fills AccountNumber.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _AccountNumber = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 7; fills Branch.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Branch = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 10; fills StartDate.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _StartDate = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 25; fills IsIncludeBackValue.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _IsIncludeBackValue = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 13; fills EndDate.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _EndDate = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 16; fills SearchDate.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                _SearchDate = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 22; fills LastRecId, the last scalar before the optional children are
         * read.
         */
        private void eatText9(String value)
            throws SAXException
        {
            try {
                _LastRecId = value;
                return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
