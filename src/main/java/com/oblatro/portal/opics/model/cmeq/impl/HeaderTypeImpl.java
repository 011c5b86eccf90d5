/*
 * Holds one message header and converts it between XML and objects. Its fields keep the header's
 * children: session, transaction stream, optional errors, optional branches, trace token, optional
 * context, plus a version string written as an attribute. serializeBody and serializeAttributes
 * write those fields to an XMLSerializer. The inner Unmarshaller reads the same layout back from
 * SAX events with a numbered state machine, storing each child into the enclosing instance's
 * fields. createRawValidator supplies a schema-based validator whose grammar is built once and
 * cached in a static field.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.BranchCollectionType;
import com.oblatro.portal.opics.model.cmeq.ContextInfoType;
import com.oblatro.portal.opics.model.cmeq.ErrorCollectionType;
import com.oblatro.portal.opics.model.cmeq.HeaderType;
import com.oblatro.portal.opics.model.cmeq.SessionInfoType;
import com.oblatro.portal.opics.model.cmeq.TraceTokenInfoType;
import com.oblatro.portal.opics.model.cmeq.TransactionStreamInfoType;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element order in serializeBody matches the order the Unmarshaller states expect. Any change to
 * the child layout must be made in both places, or written headers will not read back.
 */
public class HeaderTypeImpl implements HeaderType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Child objects are held through their interface types, but the Unmarshaller fills them by
	 * casting freshly spawned Impl instances.
	 */
	protected TraceTokenInfoType _TraceToken;
	protected ContextInfoType _Context;
	protected BranchCollectionType _Branches;
	protected SessionInfoType _Session;
	protected ErrorCollectionType _Errors;
	/**
	 * The only plain-text value; it is read and written as the version attribute, never as a child
	 * element.
	 */
	protected String _Version;
	protected TransactionStreamInfoType _TransactionStream;

	public static final java.lang.Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);
	/**
	 * Static, so one grammar is shared by every HeaderTypeImpl; createRawValidator fills it lazily
	 * on first use.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	/**
	 * Returns the same interface class that getPrimaryInterface returns.
	 */
	private final static Class PRIMARY_INTERFACE_CLASS() {
		return com.oblatro.portal.opics.model.cmeq.HeaderType.class;
	}

	/**
	 * Gets the value of the traceToken property.
	 * 
	 * @return possible object is {@link TraceTokenInfoTypeImpl }
	 * 
	 */
	public TraceTokenInfoType getTraceToken() {
		return _TraceToken;
	}

	/**
	 * Sets the value of the traceToken property.
	 * 
	 * @param value
	 *            allowed object is {@link TraceTokenInfoTypeImpl }
	 * 
	 */
	public void setTraceToken(TraceTokenInfoType value) {
		// Stored as given. serializeBody writes the TraceToken element whether or not this value
		// is set.
		_TraceToken = value;
	}

	/**
	 * Gets the value of the context property.
	 * 
	 * @return possible object is {@link ContextInfoTypeImpl }
	 * 
	 */
	public ContextInfoType getContext() {
		return _Context;
	}

	/**
	 * Sets the value of the context property.
	 * 
	 * @param value
	 *            allowed object is {@link ContextInfoTypeImpl }
	 * 
	 */
	public void setContext(ContextInfoType value) {
		_Context = value;
	}

	/**
	 * Gets the value of the branches property.
	 * 
	 * @return possible object is {@link BranchCollectionTypeImpl }
	 * 
	 */
	public BranchCollectionType getBranches() {
		return _Branches;
	}

	/**
	 * Sets the value of the branches property.
	 * 
	 * @param value
	 *            allowed object is {@link BranchCollectionTypeImpl }
	 * 
	 */
	public void setBranches(BranchCollectionType value) {
		_Branches = value;
	}

	/**
	 * Gets the value of the session property.
	 * 
	 * @return possible object is {@link SessionInfoTypeImpl }
	 * 
	 */
	public SessionInfoType getSession() {
		return _Session;
	}

	/**
	 * Sets the value of the session property.
	 * 
	 * @param value
	 *            allowed object is {@link SessionInfoTypeImpl }
	 * 
	 */
	public void setSession(SessionInfoType value) {
		_Session = value;
	}

	/**
	 * Gets the value of the errors property.
	 * 
	 * @return possible object is {@link ErrorCollectionTypeImpl }
	 * 
	 */
	public ErrorCollectionType getErrors() {
		return _Errors;
	}

	/**
	 * Sets the value of the errors property.
	 * 
	 * @param value
	 *            allowed object is {@link ErrorCollectionTypeImpl }
	 * 
	 */
	public void setErrors(ErrorCollectionType value) {
		// A null value makes serializeBody leave out the Errors element. Branches and Context are
		// handled the same way; Session, TransactionStream and TraceToken are always written.
		_Errors = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return _Version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		// A null version makes serializeAttributes skip the version attribute.
		_Version = value;
	}

	/**
	 * Gets the value of the transactionStream property.
	 * 
	 * @return possible object is {@link TransactionStreamInfoType }
	 * 
	 */
	public TransactionStreamInfoType getTransactionStream() {
		return _TransactionStream;
	}

	/**
	 * Sets the value of the transactionStream property.
	 * 
	 * @param value
	 *            allowed object is {@link TransactionStreamInfoType }
	 * 
	 */
	public void setTransactionStream(TransactionStreamInfoType value) {
		_TransactionStream = value;
	}

	/**
	 * Each call returns a new handler bound to this instance, so parsed children are written
	 * straight into this object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new HeaderTypeImpl.Unmarshaller(context);
	}

	/**
	 * Children go out in a fixed order: Session, TransactionStream, optional Errors, optional
	 * Branches, TraceToken, optional Context.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {

		// Each child uses the same sequence: start the element, emit the child's namespace URIs,
		// close namespace declarations, emit its attributes, close attributes, write its body, end
		// the element. Attributes must come before the body because endAttributes closes the start
		// tag.
		context.startElement("", "Session");
		context.childAsURIs((com.sun.xml.bind.JAXBObject) _Session, "Session");
		context.endNamespaceDecls();
		context.childAsAttributes((com.sun.xml.bind.JAXBObject) _Session, "Session");
		context.endAttributes();
		context.childAsBody((com.sun.xml.bind.JAXBObject) _Session, "Session");
		context.endElement();
		context.startElement("", "TransactionStream");
		context.childAsURIs((com.sun.xml.bind.JAXBObject) _TransactionStream, "TransactionStream");
		context.endNamespaceDecls();
		context.childAsAttributes((com.sun.xml.bind.JAXBObject) _TransactionStream, "TransactionStream");
		context.endAttributes();
		context.childAsBody((com.sun.xml.bind.JAXBObject) _TransactionStream, "TransactionStream");
		context.endElement();
		// Optional child: when the field is null, no Errors element is written at all, which the
		// Unmarshaller accepts by skipping from state 9 to state 12.
		if (_Errors != null) {
			context.startElement("", "Errors");
			context.childAsURIs((com.sun.xml.bind.JAXBObject) _Errors, "Errors");
			context.endNamespaceDecls();
			context.childAsAttributes((com.sun.xml.bind.JAXBObject) _Errors, "Errors");
			context.endAttributes();
			context.childAsBody((com.sun.xml.bind.JAXBObject) _Errors, "Errors");
			context.endElement();
		}
		// Optional like Errors; an absent element is read back as the skip from state 12 to state
		// 15.
		if (_Branches != null) {
			context.startElement("", "Branches");
			context.childAsURIs((com.sun.xml.bind.JAXBObject) _Branches, "Branches");
			context.endNamespaceDecls();
			context.childAsAttributes((com.sun.xml.bind.JAXBObject) _Branches, "Branches");
			context.endAttributes();
			context.childAsBody((com.sun.xml.bind.JAXBObject) _Branches, "Branches");
			context.endElement();
		}
		context.startElement("", "TraceToken");
		context.childAsURIs((com.sun.xml.bind.JAXBObject) _TraceToken, "TraceToken");
		context.endNamespaceDecls();
		context.childAsAttributes((com.sun.xml.bind.JAXBObject) _TraceToken, "TraceToken");
		context.endAttributes();
		context.childAsBody((com.sun.xml.bind.JAXBObject) _TraceToken, "TraceToken");
		context.endElement();
		// Optional last child; an absent element lets the Unmarshaller move from state 18 straight
		// to state 21.
		if (_Context != null) {
			context.startElement("", "Context");
			context.childAsURIs((com.sun.xml.bind.JAXBObject) _Context, "Context");
			context.endNamespaceDecls();
			context.childAsAttributes((com.sun.xml.bind.JAXBObject) _Context, "Context");
			context.endAttributes();
			context.childAsBody((com.sun.xml.bind.JAXBObject) _Context, "Context");
			context.endElement();
		}
	}

	/**
	 * Writes only the version attribute, and only when it is non-null.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {

		if (_Version != null) {
			context.startAttribute("", "version");
			try {
				context.text(_Version, "Version");
			} catch (Exception e) {
				// A failure converting the value to text is passed to the shared Util handler with
				// this object and the serializer, instead of escaping from this method.
				com.oblatro.portal.opics.model.cmeq.impl.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	/**
	 * The header declares no namespace URIs of its own; its elements all use the empty namespace.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.cmeq.HeaderType.class);
	}

	/**
	 * The first call deserializes the schema fragment and caches it; later calls reuse the cached
	 * grammar. Each call still returns a new REDocumentDeclaration wrapping that grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	// SAX-driven state machine; "continue" re-dispatches the same event in the new state.
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * The second argument to super is passed through unchanged; the handler starts in state 0.
		 */
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------------");
		}

		/**
		 * Starts the machine in a given state instead of 0, after the normal constructor has run.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Returns the enclosing HeaderTypeImpl, the object into which the parsed fields are
		 * stored.
		 */
		public Object owner() {
			return HeaderTypeImpl.this;
		}

		/**
		 * States run in document order: 0 takes the version attribute, 3 to 8 read Session and
		 * TransactionStream, 9 to 14 read optional Errors and Branches, 15 to 17 read TraceToken,
		 * 18 to 20 read optional Context, and 21 hands control back to the parent.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				// If the version attribute is already among the pending attributes, it is taken
				// here and stored by eatText1. Either way the state becomes 3 and the element
				// event is handled again there.
				case 0:
					attIdx = context.getAttribute("", "version");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					} else {
						state = 3;
						continue;
					}
				// Session is required. Any other element breaks out to super.enterElement instead
				// of being skipped.
				case 3:
					if (("Session" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 4;
						return;
					}
					break;
				// While inside TraceToken, a pending attribute is consumed first and the same
				// event is then forwarded to whatever handler is now current. With no such
				// attribute, a TraceTokenInfoTypeImpl child is spawned directly, and control comes
				// back here in state 17.
				case 16:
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
					_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri,
							___local, ___qname, __atts));
					return;
				// Branches is optional. Any other element moves the state to 15 and is handled
				// again as a possible TraceToken.
				case 12:
					if (("Branches" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 13;
						return;
					}
					state = 15;
					continue;
				// Errors is optional. Without it the event falls through to state 12, so the next
				// check is for Branches.
				case 9:
					if (("Errors" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 10;
						return;
					}
					state = 12;
					continue;
				// Inside Session, the branch attribute is consumed, and in enterAttribute state 4
				// that attribute spawns the SessionInfoTypeImpl child with return state 5. The
				// original event is then passed to the current handler.
				case 4:
					attIdx = context.getAttribute("", "branch");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 19:
					attIdx = context.getAttribute("", "userID");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					_Context = ((ContextInfoTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname,
							__atts));
					return;
				// Context is optional. Any other element sends the machine to 21, which returns
				// the event to the parent.
				case 18:
					if (("Context" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 19;
						return;
					}
					state = 21;
					continue;
				// TransactionStream must follow Session directly; anything else is passed to
				// super.
				case 6:
					if (("TransactionStream" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 7;
						return;
					}
					break;
				// Both branches spawn the same BranchCollectionTypeImpl child with return state
				// 14. The element is handed to the child whether or not it is a Branch element.
				case 13:
					if (("Branch" == ___local) && ("" == ___uri)) {
						_Branches = ((BranchCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname,
								__atts));
						return;
					}
					_Branches = ((BranchCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname,
							__atts));
					return;
				// As in state 13: an Errors child is spawned whether or not the element is named
				// Error, and control returns in state 11.
				case 10:
					if (("Error" == ___local) && ("" == ___uri)) {
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname,
								__atts));
						return;
					}
					_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
					return;
				// TraceToken is required after the optional Errors and Branches; a different
				// element goes to super.
				case 15:
					if (("TraceToken" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 16;
						return;
					}
					break;
				// Inside TransactionStream, the name attribute is consumed so that enterAttribute
				// state 7 can spawn the TransactionStreamInfoTypeImpl child.
				case 7:
					attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// All children have been read; the element belongs to the parent, which gets the
				// event.
				case 21:
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				// Reached by every break: states with no match pass the event to the base handler.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		/**
		 * Closing tags move the machine past each child: Session ends in 5, TransactionStream in
		 * 8, Errors in 11, Branches in 14, TraceToken in 17, Context in 20. The optional-skip
		 * states 9, 12 and 18 cascade forward, so that an end tag reaching them is handled by the
		 * next state.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				case 7:
					attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
						return;
					}
					break;
				// The closing TransactionStream tag pops the attributes pushed in enterElement
				// state 6 and moves to 9, where the optional children begin.
				case 8:
					if (("TransactionStream" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 9;
						return;
					}
					break;
				case 21:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				case 4:
					attIdx = context.getAttribute("", "branch");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
						return;
					}
					break;
				// An end tag here means no Context element follows; it is the parent's closing
				// tag, so it is handled as state 21.
				case 18:
					state = 21;
					continue;
				// After the Context child returns in state 20, its closing tag pops the attributes
				// pushed in state 18.
				case 20:
					if (("Context" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 21;
						return;
					}
					break;
				case 16:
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
					_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
					return;
				// Leaving while still in state 12 means Branches was absent. Moving to 15 leaves
				// the required TraceToken unmatched, so the event reaches super.
				case 12:
					state = 15;
					continue;
				// Same version pickup as in enterElement: an end tag can arrive before any child,
				// and the version is still taken from the pending attributes first.
				case 0:
					attIdx = context.getAttribute("", "version");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					} else {
						state = 3;
						continue;
					}
				case 10:
					_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
					return;
				// An end tag in state 9 means Errors is absent; the machine cascades through 12 to
				// 15.
				case 9:
					state = 12;
					continue;
				// Closes Session, pops its attributes and waits in state 6 for TransactionStream.
				case 5:
					if (("Session" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 6;
						return;
					}
					break;
				case 13:
					_Branches = ((BranchCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
					return;
				case 19:
					attIdx = context.getAttribute("", "userID");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
						return;
					}
					_Context = ((ContextInfoTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
					return;
				// Closes the required TraceToken and moves to 18, where the optional Context may
				// follow.
				case 17:
					if (("TraceToken" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 18;
						return;
					}
					break;
				case 14:
					if (("Branches" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 15;
						return;
					}
					break;
				// Closes Errors, pops its attributes and moves to state 12 to look for Branches.
				case 11:
					if (("Errors" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 12;
						return;
					}
					break;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Attribute start events either advance through version handling or spawn the child object
		 * whose attribute has just begun.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			while (true) {
				switch (state) {
				// Both branches spawn the ContextInfoTypeImpl child with return state 20.
				case 19:
					if (("userID" == ___local) && ("" == ___uri)) {
						_Context = ((ContextInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
						return;
					}
					_Context = ((ContextInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
					return;
				case 10:
					_Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
					return;
				// Only the name attribute starts the TransactionStream child; any other attribute
				// in this state goes to super.
				case 7:
					if (("name" == ___local) && ("" == ___uri)) {
						_TransactionStream = ((TransactionStreamInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.TransactionStreamInfoTypeImpl.class), 8, ___uri,
								___local, ___qname));
						return;
					}
					break;
				// A version attribute moves to state 1, where handleText stores its value. Any
				// other attribute skips version handling and is handled again in state 3.
				case 0:
					if (("version" == ___local) && ("" == ___uri)) {
						state = 1;
						return;
					}
					state = 3;
					continue;
				case 9:
					state = 12;
					continue;
				case 12:
					state = 15;
					continue;
				// Every attribute, whatever its name, spawns the TraceTokenInfoTypeImpl child with
				// return state 17.
				case 16:
					if (("" == ___local) && ("" == ___uri)) {
						_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
						return;
					}
					if (("sequenceLevel" == ___local) && ("" == ___uri)) {
						_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
						return;
					}
					if (("transactionId" == ___local) && ("" == ___uri)) {
						_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
						return;
					}
					_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
					return;
				case 13:
					_Branches = ((BranchCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
					return;
				// Inside Session, only the branch attribute spawns SessionInfoTypeImpl; control
				// returns here in state 5.
				case 4:
					if (("branch" == ___local) && ("" == ___uri)) {
						_Session = ((SessionInfoTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.cmeq.impl.SessionInfoTypeImpl.class), 5, ___uri, ___local, ___qname));
						return;
					}
					break;
				case 18:
					state = 21;
					continue;
				case 21:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Mirrors enterAttribute: pending child attributes are consumed and forwarded, and state 2
		 * closes the version attribute.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				case 19:
					attIdx = context.getAttribute("", "userID");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
						return;
					}
					_Context = ((ContextInfoTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, ___uri, ___local, ___qname));
					return;
				case 18:
					state = 21;
					continue;
				case 10:
					_Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
					return;
				case 7:
					attIdx = context.getAttribute("", "name");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
						return;
					}
					break;
				case 12:
					state = 15;
					continue;
				case 0:
					attIdx = context.getAttribute("", "version");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					} else {
						state = 3;
						continue;
					}
				// The end of the version attribute whose text was stored in state 1. The machine
				// moves to 3 to wait for Session.
				case 2:
					if (("version" == ___local) && ("" == ___uri)) {
						state = 3;
						return;
					}
					break;
				case 16:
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
					_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, ___uri, ___local, ___qname));
					return;
				case 13:
					_Branches = ((BranchCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
					return;
				case 21:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				case 4:
					attIdx = context.getAttribute("", "branch");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
						return;
					}
					break;
				case 9:
					state = 12;
					continue;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Text is either the version value (state 1), forwarded to a child through its pending
		 * attribute, or spawns a child. Text arriving in any unlisted state is dropped.
		 */
		public void handleText(String value) throws SAXException {
			try {
				int attIdx;
				while (true) {
					switch (state) {
					case 7:
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						return;
					case 4:
						attIdx = context.getAttribute("", "branch");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						return;
					case 21:
						revertToParentFromText(value);
						return;
					case 18:
						state = 21;
						continue;
					case 13:
						_Branches = ((BranchCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.class), 14, value));
						return;
					// Stores the version text through eatText1 and moves to 2, where
					// leaveAttribute expects the version attribute to end.
					case 1:
						state = 2;
						eatText1(value);
						return;
					case 12:
						state = 15;
						continue;
					case 16:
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
						_TraceToken = ((TraceTokenInfoTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl.class), 17, value));
						return;
					case 10:
						_Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl.class), 11, value));
						return;
					// The version attribute may still be pending when the first text arrives; it
					// is stored before the text is handled again in state 3.
					case 0:
						attIdx = context.getAttribute("", "version");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						} else {
							state = 3;
							continue;
						}
					case 9:
						state = 12;
						continue;
					case 19:
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						_Context = ((ContextInfoTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl.class), 20, value));
						return;
					// Text in any other state, such as between elements, is dropped.
					default:
						return;
					}
				}
			} catch (RuntimeException e) {
				// A RuntimeException from any state above is passed to the base handler along with
				// the text that caused it.
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Stores the value exactly as received; no conversion or trimming is applied to the
		 * version string.
		 */
		private void eatText1(String value) throws SAXException {
			try {
				_Version = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

	}

}
