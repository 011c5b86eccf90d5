/*
 * Holds one position record (six text fields plus a list of per-day child objects) and converts it
 * to and from XML for the JAXB runtime. serializeBody writes the six fields as child elements in a
 * fixed order and then one element per list entry. The inner Unmarshaller is a state machine
 * driven by element, attribute and text events: each field element steps through open, text and
 * close states, with its text stored straight into the outer object's field. Elements named DATE
 * spawn NETFXDEALBYDAYImpl children that are appended to the list.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.FXDEALPOSITION;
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

public class FXDEALPOSITIONImpl implements FXDEALPOSITION, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Created lazily by _getNETFXDEALSBYDAY, so it stays null until the list is first read or an
	 * entry is unmarshalled; the serialize methods treat null as zero entries.
	 */
	protected ListImpl _NETFXDEALSBYDAY;
	protected String _CUSTOMER;
	protected String _BRANCHNAME;
	protected String _CURRENCY;
	protected String _CNO;
	protected String _POSITION;
	protected String _BRANCH;
	public static final Class version = JAXBVersion.class;
	/**
	 * Static, so every instance shares the one grammar that createRawValidator builds on its first
	 * call.
	 */
	private static Grammar schemaFragment;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return FXDEALPOSITION.class;
	}

	/**
	 * Returns the same list object on every call, creating an empty one on first use, so callers
	 * and the unmarshaller add to the live list rather than a copy.
	 */
	protected ListImpl _getNETFXDEALSBYDAY() {
		if (_NETFXDEALSBYDAY == null) {
			_NETFXDEALSBYDAY = new ListImpl(new ArrayList());
		}
		return _NETFXDEALSBYDAY;
	}

	public List getNETFXDEALSBYDAY() {
		return this._getNETFXDEALSBYDAY();
	}

	public String getCUSTOMER() {
		return _CUSTOMER;
	}

	public void setCUSTOMER(String value) {
		_CUSTOMER = value;
	}

	public String getBRANCHNAME() {
		return _BRANCHNAME;
	}

	public void setBRANCHNAME(String value) {
		_BRANCHNAME = value;
	}

	public String getCURRENCY() {
		return _CURRENCY;
	}

	public void setCURRENCY(String value) {
		_CURRENCY = value;
	}

	public String getCNO() {
		return _CNO;
	}

	public void setCNO(String value) {
		_CNO = value;
	}

	public String getPOSITION() {
		return _POSITION;
	}

	public void setPOSITION(String value) {
		_POSITION = value;
	}

	public String getBRANCH() {
		return _BRANCH;
	}

	public void setBRANCH(String value) {
		_BRANCH = value;
	}

	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new FXDEALPOSITIONImpl.Unmarshaller(context);
	}

	/**
	 * Writes the six text fields in the order BRANCH, BRANCHNAME, CUSTOMER, the CNO element,
	 * CURRENCY, POSITION, which is the same order the Unmarshaller's states expect when reading
	 * them back. Each element follows the sequence start, end of namespace declarations, end of
	 * attributes, text, end.
	 */
	public void serializeBody(XMLSerializer context)
		throws SAXException
	{
		// Reads the size without calling the lazy getter, so serializing an object whose list was
		// never touched writes no entries and allocates nothing.
		final int len1 = ((this._NETFXDEALSBYDAY == null)?0 :this._NETFXDEALSBYDAY.size());
		int idx1 = 0;
		final String sUri1 = "";
		final String sUri2 = "";
		context.startElement(sUri1, "BRANCH");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._BRANCH, "BRANCH");
		} catch (Exception e) {
			// A conversion failure on one field is passed to Util together with this object and
			// the context instead of ending the method here.
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement(sUri1, "BRANCHNAME");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._BRANCHNAME, "BRANCHNAME");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement(sUri1, "CUSTOMER");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._CUSTOMER, "CUSTOMER");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement(sUri1, "");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._CNO, "");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement(sUri1, "CURRENCY");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._CURRENCY, "CURRENCY");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement(sUri1, "POSITION");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(this._POSITION, "POSITION");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		// Each entry is visited three times (URIs, attributes, body). idx_2 and idx_3 are
		// throwaway copies, so only the body call advances idx1. For two entries, idx1 goes 0 to 1
		// to 2 and the loop stops when it equals len1.
		while (idx1 != len1) {
			context.startElement(sUri2, "");
			int idx_2 = idx1;
			context.childAsURIs(((JAXBObject) this._NETFXDEALSBYDAY.get(idx_2 ++)), "");
			context.endNamespaceDecls();
			int idx_3 = idx1;
			context.childAsAttributes(((JAXBObject) this._NETFXDEALSBYDAY.get(idx_3 ++)), "");
			context.endAttributes();
			context.childAsBody(((JAXBObject) this._NETFXDEALSBYDAY.get(idx1++)), "");
			context.endElement();
		}
	}

	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
		final int len1 = ((this._NETFXDEALSBYDAY == null)?0 :this._NETFXDEALSBYDAY.size());
		int idx1 = 0;
		while (idx1 != len1) {
			idx1++;
		}
	}

	public void serializeURIs(XMLSerializer context)
		throws SAXException
	{
		final int len1 = ((this._NETFXDEALSBYDAY == null)?0 :this._NETFXDEALSBYDAY.size());
		int idx1 = 0;
		while (idx1 != len1) {
			idx1++;
		}
	}

	public Class getPrimaryInterface() {
		return FXDEALPOSITION.class;
	}

	/**
	 * The first call deserializes the grammar and later calls reuse it. Each call still returns a
	 * new REDocumentDeclaration wrapping that shared grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize((""));
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Its state walks 0 to 18 through the six fields. Each open tag moves from a state divisible
	 * by 3 to the next state, text moves one step further, and the matching close tag moves one
	 * more. For example, BRANCH goes 0, 1, 2, 3, and POSITION ends at 18.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------------");
		}

		/**
		 * Lets a caller resume parsing at a given state instead of state 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			this.state = startState;
		}

		/**
		 * Gives the context the enclosing instance, which is the object being filled.
		 */
		public Object owner() {
			return FXDEALPOSITIONImpl.this;
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException
		{
			loop:
			while (true) {
				switch (state) {
					// After POSITION closes, a list-entry element opens an entry (state 19).
					// Anything else falls through to state 21, which checks again and then hands
					// the event back to the parent handler.
					case 18:
						if (("" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 19;
							return ;
						}
						state = 21;
						continue loop;
					case 21:
						if (("" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 19;
							return ;
						}
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return ;
					case 19:
						if (("DATE" == ___local)&&("" == ___uri)) {
							// The child handler takes over for the DATE content and is told to
							// return this handler to state 20. The child object is added to the
							// list at once, before its content is read.
							FXDEALPOSITIONImpl.this._getNETFXDEALSBYDAY().add(((NETFXDEALBYDAYImpl) spawnChildFromEnterElement((NETFXDEALBYDAYImpl.class), 20, ___uri, ___local, ___qname, __atts)));
							return ;
						}
						break;
					case 9:
						if (("" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 10;
							return ;
						}
						break;
					case 0:
						if (("BRANCH" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 1;
							return ;
						}
						break;
					case 15:
						if (("POSITION" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 16;
							return ;
						}
						break;
					case 6:
						if (("CUSTOMER" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 7;
							return ;
						}
						break;
					case 12:
						if (("CURRENCY" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 13;
							return ;
						}
						break;
					case 3:
						if (("BRANCHNAME" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 4;
							return ;
						}
						break;
				}
				break;
			}
			// Reached when no case matched, so an unexpected element in the current state is left
			// to the base class to report or handle.
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			loop:
			while (true) {
				switch (state) {
					// With no further list entries, a close tag ends this object and passes
					// control back to the parent.
					case 18:
						state = 21;
						continue loop;
					case 21:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return ;
					case 17:
						if (("POSITION" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 18;
							return ;
						}
						break;
					case 11:
						if (("" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 12;
							return ;
						}
						break;
					case 8:
						if (("CUSTOMER" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 9;
							return ;
						}
						break;
					case 5:
						if (("BRANCHNAME" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 6;
							return ;
						}
						break;
					case 2:
						if (("BRANCH" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 3;
							return ;
						}
						break;
					// Closing a list entry returns to state 21, where another entry may start or
					// the parent resumes.
					case 20:
						if (("" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 21;
							return ;
						}
						break;
					case 14:
						if (("CURRENCY" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 15;
							return ;
						}
						break;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			loop:
			while (true) {
				switch (state) {
					// Attributes are never matched inside this object; once the fields are done
					// they belong to the parent.
					case 18:
						state = 21;
						continue loop;
					case 21:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return ;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			loop:
			while (true) {
				switch (state) {
					case 18:
						state = 21;
						continue loop;
					case 21:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return ;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * The state is advanced before the text is stored, so even if storing fails the handler
		 * expects the matching close tag next. Text in any other state drops out of the loop
		 * without effect here.
		 */
		public void handleText(String value)
			throws SAXException
		{
			try {
				loop:
				while (true) {
					switch (state) {
						case 18:
							state = 21;
							continue loop;
						case 21:
							revertToParentFromText(value);
							return ;
						case 7:
							state = 8;
							eatText3(value);
							return ;
						case 10:
							state = 11;
							eatText5(value);
							return ;
						case 16:
							state = 17;
							eatText2(value);
							return ;
						case 1:
							state = 2;
							eatText1(value);
							return ;
						case 13:
							state = 14;
							eatText6(value);
							return ;
						case 4:
							state = 5;
							eatText4(value);
							return ;
					}
					break;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Each eatText method is a plain assignment into the outer object. eatText5 fills CNO and
		 * eatText2 fills POSITION, so the numbers do not follow the field order.
		 */
		private void eatText1(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._BRANCH = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._POSITION = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText3(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._CUSTOMER = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._BRANCHNAME = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText5(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._CNO = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText6(String value)
			throws SAXException
		{
			try {
				FXDEALPOSITIONImpl.this._CURRENCY = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

	}

}
