/*
 * Holds a header with one optional version attribute and six child parts, and converts it to and
 * from XML. serializeBody writes parts in the order Session, TransactionStream, Errors, Branches,
 * TraceToken, Context. Session, TransactionStream and TraceToken are always written; Errors,
 * Branches and Context are written only when set. The nested Unmarshaller follows that same order
 * as a state machine with three states per part: one waits for its start tag, one spawns a child
 * object or forwards to it on the first event inside, and one waits for its end tag. The optional
 * parts start at states 9, 12 and 18, which skip ahead when a different event arrives, and state
 * 21 returns every event to the parent handler.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

public class HeaderTypeImpl implements com.oblatro.portal.opics.model.instructions.HeaderType,
		JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * A required part: serializeBody writes the TraceToken element with no null check, unlike
	 * Errors, Branches and Context.
	 */
	protected com.oblatro.portal.opics.model.instructions.TraceTokenInfoType _TraceToken;
	protected com.oblatro.portal.opics.model.instructions.ContextInfoType _Context;
	/**
	 * Optional: left null when the Branches element is absent, and skipped by serializeBody when
	 * null.
	 */
	protected com.oblatro.portal.opics.model.instructions.BranchCollectionType _Branches;
	/**
	 * Together with _TransactionStream, written unconditionally as one of the first two child
	 * elements.
	 */
	protected com.oblatro.portal.opics.model.instructions.SessionInfoType _Session;
	/**
	 * Optional in the same way as _Branches.
	 */
	protected com.oblatro.portal.opics.model.instructions.ErrorCollectionType _Errors;
	/**
	 * The header's only attribute; omitted from output when null, and read in unmarshalling states
	 * 0 to 2.
	 */
	protected java.lang.String _Version;
	protected com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType _TransactionStream;

	public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return (com.oblatro.portal.opics.model.instructions.HeaderType.class);
	}

	public com.oblatro.portal.opics.model.instructions.TraceTokenInfoType getTraceToken() {
		return _TraceToken;
	}

	public void setTraceToken(com.oblatro.portal.opics.model.instructions.TraceTokenInfoType value) {
		_TraceToken = value;
	}

	public com.oblatro.portal.opics.model.instructions.ContextInfoType getContext() {
		return _Context;
	}

	public void setContext(com.oblatro.portal.opics.model.instructions.ContextInfoType value) {
		_Context = value;
	}

	public com.oblatro.portal.opics.model.instructions.BranchCollectionType getBranches() {
		return _Branches;
	}

	public void setBranches(com.oblatro.portal.opics.model.instructions.BranchCollectionType value) {
		_Branches = value;
	}

	public com.oblatro.portal.opics.model.instructions.SessionInfoType getSession() {
		return _Session;
	}

	public void setSession(com.oblatro.portal.opics.model.instructions.SessionInfoType value) {
		_Session = value;
	}

	public com.oblatro.portal.opics.model.instructions.ErrorCollectionType getErrors() {
		return _Errors;
	}

	public void setErrors(com.oblatro.portal.opics.model.instructions.ErrorCollectionType value) {
		_Errors = value;
	}

	public java.lang.String getVersion() {
		return _Version;
	}

	public void setVersion(java.lang.String value) {
		_Version = value;
	}

	public com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType getTransactionStream() {
		return _TransactionStream;
	}

	public void setTransactionStream(
			com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType value) {
		_TransactionStream = value;
	}

	/**
	 * Each call builds a new Unmarshaller bound to this object and to the given context.
	 */
	@Override
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	/**
	 * Elements must come in this order because the Unmarshaller accepts them only in it. For each
	 * part, the child supplies its namespace URIs, attributes and body between the start and end
	 * calls.
	 */
	@Override
	public void serializeBody(XMLSerializer context) throws org.xml.sax.SAXException {
		context.startElement("", "Session");
		context.childAsURIs((JAXBObject) this._Session,
				"Session");
		context.endNamespaceDecls();
		context.childAsAttributes((JAXBObject) this._Session,
				"Session");
		context.endAttributes();
		context.childAsBody((JAXBObject) this._Session,
				"Session");
		context.endElement();
		context.startElement("", "TransactionStream");
		context.childAsURIs((JAXBObject) this._TransactionStream,
				"TransactionStream");
		context.endNamespaceDecls();
		context.childAsAttributes((JAXBObject) this._TransactionStream,
				"TransactionStream");
		context.endAttributes();
		context.childAsBody((JAXBObject) this._TransactionStream,
				"TransactionStream");
		context.endElement();
		// Errors, Branches and Context are skipped when null; the unmarshaller leaves them null
		// when their elements are absent.
		if (this._Errors != null) {
			context.startElement("", "Errors");
			context.childAsURIs((JAXBObject) this._Errors,
					"Errors");
			context.endNamespaceDecls();
			context.childAsAttributes((JAXBObject) this._Errors,
					"Errors");
			context.endAttributes();
			context.childAsBody((JAXBObject) this._Errors,
					"Errors");
			context.endElement();
		}
		if (this._Branches != null) {
			context.startElement("", "Branches");
			context.childAsURIs((JAXBObject) this._Branches,
					"Branches");
			context.endNamespaceDecls();
			context.childAsAttributes((JAXBObject) this._Branches,
					"Branches");
			context.endAttributes();
			context.childAsBody((JAXBObject) this._Branches,
					"Branches");
			context.endElement();
		}
		context.startElement("", "TraceToken");
		context.childAsURIs((JAXBObject) this._TraceToken,
				"TraceToken");
		context.endNamespaceDecls();
		context.childAsAttributes((JAXBObject) this._TraceToken,
				"TraceToken");
		context.endAttributes();
		context.childAsBody((JAXBObject) this._TraceToken,
				"TraceToken");
		context.endElement();
		if (this._Context != null) {
			context.startElement("", "Context");
			context.childAsURIs((JAXBObject) this._Context,
					"Context");
			context.endNamespaceDecls();
			context.childAsAttributes((JAXBObject) this._Context,
					"Context");
			context.endAttributes();
			context.childAsBody((JAXBObject) this._Context,
					"Context");
			context.endElement();
		}
	}

	/**
	 * version is written only when non-null. A conversion error goes to
	 * Util.handlePrintConversionException, and endAttribute still runs.
	 */
	@Override
	public void serializeAttributes(XMLSerializer context) throws org.xml.sax.SAXException {
		if (this._Version != null) {
			context.startAttribute("", "version");
			try {
				context.text(this._Version, "Version");
			} catch (java.lang.Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	/**
	 * Writes no namespace declarations; every element here is started in the empty namespace.
	 */
	@Override
	public void serializeURIs(XMLSerializer context) throws org.xml.sax.SAXException {
	}

	@Override
	public java.lang.Class getPrimaryInterface() {
		return (com.oblatro.portal.opics.model.instructions.HeaderType.class);
	}

	private static com.sun.msv.grammar.Grammar schemaFragment;

	/**
	 * The grammar is deserialized on the first call and kept in the static schemaFragment; each
	 * call wraps it in a new REDocumentDeclaration.
	 */
	@Override
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
					.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
				schemaFragment);
	}

	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context,
					"----------------------");
		}

		/**
		 * Starts the machine at a given state instead of the public constructor's.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		@Override
		public java.lang.Object owner() {
			return com.oblatro.portal.opics.model.instructions.impl.HeaderTypeImpl.this;
		}

		/**
		 * State 0 first takes version from the header's pending attributes if present, then moves
		 * to 3 either way, since version is optional. States 3, 6 and 15 require Session,
		 * TransactionStream and TraceToken in turn, and a different tag breaks out to the base
		 * class. States 9, 12 and 18 accept their optional element or move to the next state and
		 * retry the same tag. For example, with no Errors or Branches, a TraceToken start in state
		 * 9 moves to 12, then 15, where it matches and the machine moves to 16.
		 */
		@Override
		public void enterElement(java.lang.String ___uri, java.lang.String ___local,
				java.lang.String ___qname, org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						attIdx = context.getAttribute("", "version");
						if (attIdx >= 0) {
							final java.lang.String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						state = 3;
						continue;
					case 3:
						// Names are compared by reference with !=, so a tag name that is equal but
						// not the same interned String takes the break path.
						if (("Session" != ___local) || ("" != ___uri))
							break;
						// Each child element's attributes are pushed so that its child object can
						// read them later; the matching popAttributes call is in leaveElement.
						context.pushAttributes(__atts, true);
						state = 4;
						return;
					case 6:
						if (("TransactionStream" != ___local) || ("" != ___uri))
							break;
						context.pushAttributes(__atts, true);
						state = 7;
						return;
					case 9:
						if (("Errors" != ___local) || ("" != ___uri)) {
							state = 12;
							continue;
						}
						context.pushAttributes(__atts, false);
						state = 10;
						return;
					case 12:
						if (("Branches" != ___local) || ("" != ___uri)) {
							state = 15;
							continue;
						}
						context.pushAttributes(__atts, true);
						state = 13;
						return;
					case 15:
						if (("TraceToken" != ___local) || ("" != ___uri))
							break;
						context.pushAttributes(__atts, true);
						state = 16;
						return;
					case 18:
						if (("Context" != ___local) || ("" != ___uri)) {
							state = 21;
							continue;
						}
						context.pushAttributes(__atts, false);
						state = 19;
						return;
					case 21:
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					case 4:
						// Inside Session with its "branch" attribute still pending, the attribute
						// is consumed and the event goes to whichever handler the context now
						// reports as current.
						attIdx = context.getAttribute("", "branch");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 7:
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 10:
						// Whether or not the tag is "Error", an ErrorCollectionTypeImpl child is
						// spawned into _Errors, and 11 is passed as the state to resume at.
						if (("Error" == ___local) && ("" == ___uri)) {
							_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
									spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
								spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, ___uri, ___local, ___qname, __atts));
						return;
					case 13:
						// Branches works the same way: a BranchCollectionTypeImpl child is spawned
						// into _Branches, resuming at 14.
						if (("Branch" == ___local) && ("" == ___uri)) {
							_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
									spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
							return;
						}
						_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
								spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
						return;
					case 16:
						// Inside TraceToken, three pending-attribute lookups are tried in order;
						// the first one found is consumed and the event forwarded to the current
						// handler. If none is found, a TraceTokenInfoTypeImpl child is spawned
						// with 17 as the resume state.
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
						_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
								spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname, __atts));
						return;
					case 19:
						// Inside Context, a pending userID attribute is consumed and the event
						// forwarded. Otherwise a ContextInfoTypeImpl child is spawned into
						// _Context, resuming at 20.
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
								spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, ___uri, ___local, ___qname, __atts));
						return;
				}
				// A tag that no state accepts goes to the base class.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		/**
		 * Stores version as received; called from state 0 for a pending attribute and from state 1
		 * for attribute text.
		 */
		private void eatText1(final java.lang.String value) throws org.xml.sax.SAXException {
			try {
				_Version = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Each end-tag state (5, 8, 11, 14, 17, 20) checks the child's name, pops the attributes
		 * pushed at its start and moves to the next part. States 9, 12 and 18 skip their optional
		 * parts. So for a header holding only the required parts, the header's own end tag in
		 * state 18 moves to 21 and returns to the parent.
		 */
		@Override
		public void leaveElement(java.lang.String ___uri, java.lang.String ___local,
				java.lang.String ___qname) throws org.xml.sax.SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						attIdx = context.getAttribute("", "version");
						if (attIdx >= 0) {
							final java.lang.String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						state = 3;
						continue;
					case 4:
						attIdx = context.getAttribute("", "branch");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					case 5:
						if (("Session" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 6;
						return;
					case 7:
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					case 8:
						if (("TransactionStream" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 9;
						return;
					case 10:
						// An Errors element with nothing inside ends while still in state 10; the
						// collection child is spawned from the end tag, so _Errors is set even for
						// an empty element.
						_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
								spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, ___uri, ___local, ___qname));
						return;
					case 11:
						if (("Errors" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 12;
						return;
					case 9:
						state = 12;
						continue;
					case 13:
						// The same applies to an empty Branches element and _Branches.
						_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
								spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, ___uri, ___local, ___qname));
						return;
					case 14:
						if (("Branches" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 15;
						return;
					case 12:
						state = 15;
						continue;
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
						// With no pending trace attributes, the end tag itself spawns the trace
						// token child, so an empty TraceToken still sets _TraceToken.
						_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
								spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
						return;
					case 17:
						if (("TraceToken" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 18;
						return;
					case 18:
						state = 21;
						continue;
					case 19:
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
								spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, ___uri, ___local, ___qname));
						return;
					case 20:
						if (("Context" != ___local) || ("" != ___uri))
							break;
						context.popAttributes();
						state = 21;
						return;
					case 21:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * In state 0, an attribute other than version moves the machine to 3 and is retried there;
		 * version moves it to 1 so that handleText stores its text. The Session and
		 * TransactionStream children are created only by their "branch" and "name" attributes in
		 * states 4 and 7; other attributes there go to the base class.
		 */
		@Override
		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local,
				java.lang.String ___qname) throws org.xml.sax.SAXException {
			while (true) {
				switch (state) {
					case 0:
						if (("version" != ___local) || ("" != ___uri)) {
							state = 3;
							continue;
						}
						state = 1;
						return;
					case 4:
						if (("branch" != ___local) || ("" != ___uri))
							break;
						_Session = ((com.oblatro.portal.opics.model.instructions.impl.SessionInfoTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.SessionInfoTypeImpl.class),5, ___uri, ___local, ___qname));
						return;
					case 7:
						if (("name" != ___local) || ("" != ___uri))
							break;
						_TransactionStream = ((com.oblatro.portal.opics.model.instructions.impl.TransactionStreamInfoTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.TransactionStreamInfoTypeImpl.class),8, ___uri, ___local, ___qname));
						return;
					case 9:
						state = 12;
						continue;
					case 10:
						_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, ___uri, ___local, ___qname));
						return;
					// Attribute events after the Errors child has been spawned are not taken here;
					// break sends them to the base class, as in state 14 for Branches.
					case 11:
						break;
					case 12:
						state = 15;
						continue;
					case 13:
						_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, ___uri, ___local, ___qname));
						return;
					case 14:
						break;
					// Every attribute in state 16, whatever its name, spawns the trace token child
					// into _TraceToken with 17 to resume at.
					case 16:
						if (("" == ___local) && ("" == ___uri)) {
							_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
									spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
							return;
						}
						if (("sequenceLevel" == ___local) && ("" == ___uri)) {
							_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
									spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
							return;
						}
						if (("transactionId" == ___local) && ("" == ___uri)) {
							_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
									spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
							return;
						}
						_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
						return;
					case 18:
						state = 21;
						continue;
					case 19:
						// Every attribute in state 19 likewise spawns the context child into
						// _Context.
						if (("userID" != ___local) || ("" != ___uri)) {
							_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
									spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, ___uri, ___local, ___qname));
							return;
						}
						_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
								spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, ___uri, ___local, ___qname));
						return;
					case 21:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * State 2 closes version and moves to 3. The other states repeat the pending-attribute
		 * forwarding and child spawning of enterElement, so whichever event comes first inside a
		 * part reaches the same child.
		 */
		@Override
		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local,
				java.lang.String ___qname) throws org.xml.sax.SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						attIdx = context.getAttribute("", "version");
						if (attIdx >= 0) {
							final java.lang.String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						state = 3;
						continue;
					case 2:
						if (("version" != ___local) || ("" != ___uri))
							break;
						state = 3;
						return;
					case 4:
						attIdx = context.getAttribute("", "branch");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					case 7:
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					case 9:
						state = 12;
						continue;
					case 10:
						_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
								spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, ___uri, ___local, ___qname));
						return;
					case 12:
						state = 15;
						continue;
					case 13:
						_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
								spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, ___uri, ___local, ___qname));
						return;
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
						_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
								spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, ___uri, ___local, ___qname));
						return;
					case 18:
						state = 21;
						continue;
					case 19:
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
								spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, ___uri, ___local, ___qname));
						return;
					case 21:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Text is stored only in state 1, as the version value. In states 4 and 7, text with no
		 * pending attribute is dropped. A RuntimeException is passed to
		 * handleUnexpectedTextException with the text.
		 */
		@Override
		public void handleText(final java.lang.String value) throws org.xml.sax.SAXException {
			try {
				int attIdx;
				while (true) switch (state) {
					case 0:
						attIdx = context.getAttribute("", "version");
						if (attIdx >= 0) {
							final java.lang.String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						state = 3;
						continue;
					case 1:
						state = 2;
						eatText1(value);
						return;
					case 4:
						attIdx = context.getAttribute("", "branch");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						return;
					case 7:
						attIdx = context.getAttribute("", "name");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						return;
					case 9:
						state = 12;
						continue;
					case 10:
						// Text directly inside Errors or Branches also spawns the collection
						// child, so _Errors or _Branches is set from the first text event.
						_Errors = ((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl)
								spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl.class),11, value));
						return;
					case 12:
						state = 15;
						continue;
					case 13:
						_Branches = ((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl)
								spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.class),14, value));
						return;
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
						_TraceToken = ((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl)
								spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl.class),17, value));
						return;
					case 18:
						state = 21;
						continue;
					case 19:
						attIdx = context.getAttribute("", "userID");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						_Context = ((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl)
								spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl.class),20, value));
						return;
					case 21:
						revertToParentFromText(value);
						return;
					// Text in states without a case, such as 3, 5 or 11, ends here and is
					// discarded.
					default:
						return;
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
