/*
 * Models a named table with a Columns section and a Rows section and converts it to and from XML.
 * serializeAttributes writes Name, and serializeBody writes Columns followed by Rows, delegating
 * each section to its own object. The Unmarshaller walks the same order as a state machine: Name
 * attribute, Columns element, Rows element, then return to the parent. It spawns a
 * ColumnCollectionTypeImpl and a RowCollectionTypeImpl child handler to fill the two sections.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.DataTable;

public class DataTableImpl implements DataTable, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject,
		com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject {
	/**
	 * These fields can be null until set or parsed. serializeBody passes _Columns and _Rows to the
	 * context without a null check.
	 */
	protected com.oblatro.portal.opics.model.eofxs.ColumnCollectionType _Columns;
	protected java.lang.String _Name;
	protected com.oblatro.portal.opics.model.eofxs.RowCollectionType _Rows;
	public final static java.lang.Class version = com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return DataTable.class;
	}

	public com.oblatro.portal.opics.model.eofxs.ColumnCollectionType getColumns() {
		return _Columns;
	}

	public void setColumns(com.oblatro.portal.opics.model.eofxs.ColumnCollectionType value) {
		_Columns = value;
	}

	public java.lang.String getName() {
		return _Name;
	}

	public void setName(java.lang.String value) {
		_Name = value;
	}

	public com.oblatro.portal.opics.model.eofxs.RowCollectionType getRows() {
		return _Rows;
	}

	public void setRows(com.oblatro.portal.opics.model.eofxs.RowCollectionType value) {
		_Rows = value;
	}

	public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(
			com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
		return new com.oblatro.portal.opics.model.eofxs.impl.DataTableImpl.Unmarshaller(context);
	}

	/**
	 * Always writes both sections, Columns before Rows, which is the order the Unmarshaller
	 * expects in states 3 to 8. Both casts require the stored section objects to implement
	 * JAXBObject.
	 */
	public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
		context.startElement("", "Columns");
		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
		context.endNamespaceDecls();
		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
		context.endAttributes();
		context.childAsBody(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
		context.endElement();
		context.startElement("", "Rows");
		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
		context.endNamespaceDecls();
		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
		context.endAttributes();
		context.childAsBody(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
		context.endElement();
	}

	/**
	 * Name is the only attribute written. A conversion failure goes to
	 * Util.handlePrintConversionException, and endAttribute still closes the attribute afterwards.
	 */
	public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
		context.startAttribute("", "Name");
		try {
			context.text(_Name, "Name");
		} catch (java.lang.Exception e) {
			com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
	}

	public java.lang.Class getPrimaryInterface() {
		return DataTable.class;
	}

	/**
	 * Shared by every instance and built on the first createRawValidator call; each later call
	 * wraps the cached grammar in a new declaration.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State 0 waits for Name, 1 is inside Name, 2 has its text, 3 waits for Columns, 4 is inside
	 * Columns, 5 waits for the closing Columns tag, 6 waits for Rows, 7 is inside Rows, 8 waits
	 * for the closing Rows tag, and 9 is finished and returns events to the parent.
	 */
	public class Unmarshaller extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
			super(context, "----------");
		}

		protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		public java.lang.Object owner() {
			return DataTableImpl.this;
		}

		public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
				throws org.xml.sax.SAXException {
			int attIdx;
			WHILE_LOOP: while (true) {
				switch (state) {
				case (4):
					// In state 4, a ColumnCollectionTypeImpl child is spawned at the first element
					// inside Columns, whether that element is Column or not. This handler resumes
					// at 5.
					if (("Column" == ___local)&&("" == ___uri)) { // Columns|
																	// Column
						_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
								5, ___uri, ___local, ___qname, __atts));
						return;
					}
					_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
							5, ___uri, ___local, ___qname, __atts));
					return;
				case (3):
					// Pushing the Columns attributes makes them available to the child handler.
					// leaveElement state 5 pops them.
					if (("Columns" == ___local)&&("" == ___uri)) { // _Columns|
																	// Columns
						context.pushAttributes(__atts, false);
						state = 4;
						return;
					}
					// Any element other than Columns in state 3 goes to super.enterElement, so
					// Columns is expected before anything else.
					break WHILE_LOOP;
				case (7):
					if (("Row" == ___local)&&("" == ___uri)) { // Rows | Row
						_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
								8, ___uri, ___local, ___qname, __atts));
						return;
					}
					_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
							8, ___uri, ___local, ___qname, __atts));
					return;
				case (6):
					if (("Rows" == ___local)&&("" == ___uri)) { // _Rows |
																// Rows
						context.pushAttributes(__atts, false);
						state = 7;
						return;
					}
					break WHILE_LOOP;
				// Takes Name directly from the pushed attributes, then continues so the same event
				// is re-run in state 3. For example, with a Name attribute of t followed by a
				// Columns element, enterElement eats the name, moves to 3, matches Columns and
				// moves to 4.
				case (0):
					attIdx = context.getAttribute("", "Name");
					if (attIdx >= 0) {
						final java.lang.String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					}
					break WHILE_LOOP;
				case (9):
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				case (5):
					break WHILE_LOOP;
				default:
					break WHILE_LOOP;
				}
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		private void eatText1(final java.lang.String value) throws org.xml.sax.SAXException {
			try {
				_Name = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			int attIdx;
			WHILE_LOOP: while (true) {
				switch (state) {
				// A Columns element that closes with no content still spawns a collection child to
				// handle the leave event, so even an empty Columns leaves _Columns non-null.
				case (4):
					_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
							5, ___uri, ___local, ___qname));
					return;
				case (5):
					if (("Columns" == ___local)&&("" == ___uri)) { // Columns|Columns
																	// ^
						context.popAttributes();
						state = 6;
						return;
					}
					break WHILE_LOOP;
				case (7):
					_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
							8, ___uri, ___local, ___qname));
					return;
				case (8):
					// Closing Rows pops its attributes and moves to 9, so the next event is handed
					// back to the parent.
					if (("Rows" == ___local)&&("" == ___uri)) { // Rows |
																// Rows ^
						context.popAttributes();
						state = 9;
						return;
					}
					break WHILE_LOOP;
				case (0):
					attIdx = context.getAttribute("", "Name");
					if (attIdx >= 0) {
						final java.lang.String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					}
					break WHILE_LOOP;
				case (9):
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				case (3):
					break WHILE_LOOP;
				case (6):
					break WHILE_LOOP;
				default:
					break WHILE_LOOP;
				}
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		/**
		 * In states 4 and 7, an attribute that starts inside the collection element goes to a
		 * newly spawned section child. In state 0, only a Name attribute in the empty namespace is
		 * accepted.
		 */
		public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			switch (state) {
			case (9):
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			case (3):
				break;
			case (4):
				_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
						5, ___uri, ___local, ___qname));
				return;
			case (7):
				_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
						8, ___uri, ___local, ___qname));
				return;
			case (0):
				if (("Name" == ___local)&&("" == ___uri)) { // Name
					state = 1;
					return;
				}
				break;
			case (8):
				break;
			case (1):
				break;
			case (2):
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			int attIdx;
			WHILE_LOOP: while (true) {
				switch (state) {
				case (9):
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				case (4):
					_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
							5, ___uri, ___local, ___qname));
					return;
				case (2):
					// The Name text has already been stored by handleText in state 1, so this only
					// closes the attribute and moves on to wait for Columns.
					if (("Name" == ___local)&&("" == ___uri)) { // Name ^
						state = 3;
						return;
					}
					break WHILE_LOOP;
				case (7):
					_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
							8, ___uri, ___local, ___qname));
					return;
				case (0):
					attIdx = context.getAttribute("", "Name");
					if (attIdx >= 0) {
						final java.lang.String v = context.eatAttribute(attIdx);
						state = 3;
						eatText1(v);
						continue;
					}
					break WHILE_LOOP;
				case (3):
					break WHILE_LOOP;
				case (5):
					break WHILE_LOOP;
				case (6):
					break WHILE_LOOP;
				case (8):
					break WHILE_LOOP;
				case (1):
					break WHILE_LOOP;
				default:
					break WHILE_LOOP;
				}
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Text in state 1 is the Name value, and text in states 4 and 7 starts a section child. In
		 * state 0, the missing Name attribute is taken from the context first. Text in states 3,
		 * 5, 6 and 8 reaches the default branch and is ignored without calling super.
		 */
		public void handleText(final java.lang.String value) throws org.xml.sax.SAXException {
			try {
				WHILE_LOOP: while (true) {
					switch (state) {
					case (9):
						revertToParentFromText(value);
						return;
					case (4):
						_Columns = ((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl.class),
								5, value));
						return;
					case (1):
						state = 2;
						eatText1(value);
						return;
					case (7):
						_Rows = ((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl.class),
								8, value));
						return;
					case (0):
						final int attIdx = context.getAttribute("", "Name");
						if (attIdx >= 0) {
							final java.lang.String v = context.eatAttribute(attIdx);
							state = 3;
							eatText1(v);
							continue;
						}
						// When Name is absent in state 0, the text is discarded and the state
						// stays at 0.
						return;
					case (2):
						break WHILE_LOOP;
					default:
						break WHILE_LOOP;
					}
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
