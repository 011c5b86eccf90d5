/*
 * Binds an XML element that has a "name" attribute and a text body to a plain object: _Name holds
 * the attribute and _Content holds the text pieces as a list of strings. serializeAttributes
 * writes the attribute and serializeBody writes each content entry as text. The inner Unmarshaller
 * is a state machine fed by element, attribute and text callbacks, and it writes straight into the
 * enclosing instance's fields. The content list is created lazily on first access, and every
 * serializer method treats a null list as empty.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.TransactionStreamInfoType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.Util;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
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

public class TransactionStreamInfoTypeImpl implements TransactionStreamInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set through setName, or by the unmarshaller from the "name" attribute value;
     * serializeAttributes writes it under the empty namespace.
     */
    protected String _Name;
    /**
     * Stays null until _getContent first runs; entries are strings appended by the unmarshaller or
     * added through getContent.
     */
    protected ListImpl _Content;
    public final static Class version = (JAXBVersion.class);

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (TransactionStreamInfoType.class);
    }

    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    /**
     * getContent returns this same instance, so entries a caller adds are the ones serializeBody
     * later writes.
     */
    protected ListImpl _getContent()
    {
        if(_Content == null)
            _Content = new ListImpl(new ArrayList());
        return _Content;
    }

    public List getContent()
    {
        return (_getContent());
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Writes each content entry as a text chunk, in list order, from index 0 to the size taken
     * before the loop starts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Content == null ? 0 : _Content.size();
        do
        {
            if(idx == len)
                break;
            try
            {
                // idx is incremented while the argument is evaluated, before get or text can
                // throw. A failing entry, including a non-String that breaks the cast, is
                // therefore passed to the handler and the loop moves on to the next entry instead
                // of repeating.
                context.text((String)_Content.get(idx++), "Content");
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
        } while(true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Content == null ? 0 : _Content.size();
        // The attribute is opened, filled and closed in that order. endAttribute runs even when
        // writing the name value fails and the handler returns.
        context.startAttribute("", "name");
        try
        {
            context.text(_Name, "Name");
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        do
        {
            if(idx == len)
                break;
            try
            {
                idx++;
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
        } while(true);
    }

    /**
     * Writes nothing to the context; the loop only counts through the content entries.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Content == null ? 0 : _Content.size();
        do
        {
            if(idx == len)
                break;
            try
            {
                idx++;
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
        } while(true);
    }

    public Class getPrimaryInterface()
    {
        return (TransactionStreamInfoType.class);
    }

    /**
     * The grammar is deserialized on the first call only and cached in the static field. Later
     * calls, from any instance, wrap the same grammar in a new declaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    public TransactionStreamInfoTypeImpl()
    {
    }

    /**
     * Shared by all instances and filled lazily by createRawValidator.
     */
    private static Grammar schemaFragment;

    // State machine: 0 = expecting the "name" attribute, 1/2 = inside it, 3/4 = reading text content
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-----");
        }

        /**
         * Lets a caller resume parsing in a given state instead of the default start state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * The enclosing object is the one this handler fills as events arrive.
         */
        public Object owner()
        {
            return (TransactionStreamInfoTypeImpl.this);
        }

        /**
         * In state 0, the "name" attribute is taken from the context's pending attributes before
         * anything else. For example, <x name="A"><child/> sets _Name to "A", then goes from state
         * 3 to 4, and the child element is handed back to the parent handler, which ends this
         * object's parse.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while(true)
            {
                switch(state)
                {
                case 0:
                    attIdx = context.getAttribute("", "name");
                    if(attIdx >= 0)
                    {
                        String v = context.eatAttribute(attIdx);
                        state = 3;
                        // continue re-dispatches the same event in state 3, which moves on to
                        // state 4 and then to the revert.
                        eatText1(v);
                        continue;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;

                case 3:
                    state = 4;
                    continue;

                case 4:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;

                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }
        }

        /**
         * Stores the attribute text as the name. A failure is reported as a parse conversion
         * problem rather than thrown directly.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try
            {
                _Name = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Follows the same path as enterElement, so an element with no body, such as <x
         * name="A"/>, still gets its name before control returns to the parent on the end tag.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while(true)
            {
                switch(state)
                {
                case 0:
                    attIdx = context.getAttribute("", "name");
                    if(attIdx >= 0)
                    {
                        String v = context.eatAttribute(attIdx);
                        state = 3;
                        eatText1(v);
                        continue;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;

                case 3:
                    state = 4;
                    continue;

                case 4:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * When the "name" attribute arrives as its own event instead of being pending, state 1
         * waits for its value in handleText.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 0:
                    if(___local == "name" && ___uri == "")
                    {
                        state = 1;
                        return;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;

                case 3:
                    state = 4;
                    continue;

                case 4:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while(true)
            {
                switch(state)
                {
                case 0:
                    attIdx = context.getAttribute("", "name");
                    if(attIdx >= 0)
                    {
                        String v = context.eatAttribute(attIdx);
                        state = 3;
                        eatText1(v);
                        continue;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;

                // State 2 is reached only after handleText has stored the attribute value; closing
                // that attribute moves on to the body text.
                case 2:
                    if(___local == "name" && ___uri == "")
                    {
                        state = 3;
                        return;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;

                case 3:
                    state = 4;
                    continue;

                case 4:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * Text is routed by state. In state 1 it is the attribute value; in states 3 and 4 it is
         * body content.
         */
        public void handleText(String value)
            throws SAXException
        {
            try
            {
                while(true)
                {
                    switch(state)
                    {
                    case 0:
                        {
                            int attIdx = context.getAttribute("", "name");
                            if(attIdx >= 0)
                            {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                        }
                        // With no pending "name" attribute in state 0, the text is dropped.
                        return;

                    case 1:
                        state = 2;
                        eatText1(value);
                        return;

                    case 3:
                        state = 4;
                        eatText2(value);
                        return;

                    // Staying in state 4 makes each text chunk a separate list entry. Chunks "ab"
                    // and then "cd" give content ["ab", "cd"].
                    case 4:
                        state = 4;
                        eatText2(value);
                        return;

                    default:
                        return;
                    }
                }
            }
            catch(RuntimeException e)
            {
                // Runtime failures while routing text, including those from eatText1 or eatText2,
                // are reported together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try
            {
                // Going through _getContent creates the list on the first body text, so a body
                // with no text leaves _Content null.
                _getContent().add(value);
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }
    }

}
