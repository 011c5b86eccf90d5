/*
 * Maps one XML record with twenty-four string-valued child elements to and from a Java object
 * inside a JAXB binding runtime. Reading runs through the inner Unmarshaller, which receives
 * enter, text and leave events from the runtime. A numbered state walks the children in one fixed
 * order, and each text event is stored raw into the matching field of the outer object. Writing
 * runs through serializeBody, which emits the same children in the same order from those fields.
 * Validation wraps a schema grammar that is built once and cached in a static field shared by
 * every instance.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ActivityDetail;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Every field is a plain String with no conversion on get, set, read or write, so a value stays
 * null until a setter or the unmarshaller assigns it. The same instance acts as the unmarshalling
 * target, the source for serialization and the factory for its validator.
 */
public class ActivityDetailImpl implements com.oblatro.portal.opics.model.cmeqbal.ActivityDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by eatText20 when handleText runs in state 52, the text of the eighteenth child.
     * serializeBody writes it as the eighteenth element.
     */
    protected String _ExtRefNumber;
    /**
     * Set by eatText23 in state 1, the text of the first child. serializeBody writes it first, so
     * it opens every serialized record.
     */
    protected String _Branch;
    /**
     * Set by eatText18 in state 13, the fifth child. serializeBody writes it in that same fifth
     * position.
     */
    protected String _Product;
    /**
     * Set by eatText22 in state 25, the ninth child. It is kept as text, not as a number, so no
     * rounding or format check ever touches it here.
     */
    protected String _CcyAmount;
    /**
     * Set by eatText24 in state 49, the seventeenth child. serializeBody writes it seventeenth.
     */
    protected String _CheckNumber;
    /**
     * Set by eatText13 in state 4, the second child. serializeBody writes it right after the
     * Branch element.
     */
    protected String _AccountNumber;
    /**
     * Set by eatText10 in state 34, the twelfth child. It is stored as raw text, so any date
     * format is neither parsed nor checked in this class.
     */
    protected String _DealDate;
    /**
     * Set by eatText3 in state 43, the fifteenth child. serializeBody writes it fifteenth.
     */
    protected String _CustRefNumber;
    /**
     * Set by eatText19 in state 67, the twenty-third child. Like every other date field here, it
     * stays an unparsed string.
     */
    protected String _RevDate;
    /**
     * Set by eatText14 in state 19, the seventh child. serializeBody writes it seventh.
     */
    protected String _CustomerNo;
    /**
     * Set by eatText4 in state 46, the sixteenth child. serializeBody writes it sixteenth.
     */
    protected String _TransactionType;
    /**
     * Set by eatText2 in state 40, the fourteenth child. serializeBody writes it fourteenth.
     */
    protected String _OpicsSystem;
    /**
     * Set by eatText7 in state 70, the twenty-fourth and last child. Reading it leads through
     * state 71 to the final state 72.
     */
    protected String _RecId;
    /**
     * Set by eatText6 in state 64, the twenty-second child. serializeBody writes it twenty-second.
     */
    protected String _BrProcDate;
    /**
     * Set by eatText17 in state 58, the twentieth child. serializeBody writes it twentieth.
     */
    protected String _CreateDateTime;
    /**
     * Set by eatText15 in state 37, the thirteenth child. serializeBody writes it thirteenth.
     */
    protected String _ValueDate;
    /**
     * Set by eatText16 in state 16, the sixth child. serializeBody writes it sixth.
     */
    protected String _ProductType;
    /**
     * Set by eatText11 in state 22, the eighth child. serializeBody writes it eighth, under the
     * same element name that enterElement tests in state 21.
     */
    protected String _Ccy;
    /**
     * Set by eatText1 in state 7, the third child. serializeBody writes it third.
     */
    protected String _DealNumber;
    /**
     * Set by eatText8 in state 55, the nineteenth child. serializeBody writes it nineteenth, under
     * the name tested in enterElement state 54.
     */
    protected String _OffsetOdInd;
    /**
     * Set by eatText9 in state 10, the fourth child. It is kept as text, so no numeric ordering is
     * enforced here.
     */
    protected String _Sequence;
    /**
     * Set by eatText12 in state 61, the twenty-first child. serializeBody writes it twenty-first.
     */
    protected String _SupplementInfoType;
    /**
     * Set by eatText21 in state 28, the tenth child. serializeBody writes it tenth, under the name
     * tested in enterElement state 27.
     */
    protected String _ExtDesc;
    /**
     * Set by eatText5 in state 31, the eleventh child. serializeBody writes it eleventh.
     */
    protected String _AssetLiabInd;
    /**
     * A static constant that holds a reference to the JAXBVersion class in this package.
     */
    public final static Class version = com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class;
    /**
     * Shared by all instances. It stays null until the first createRawValidator call and then
     * holds the deserialized grammar for good.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but as a private static helper.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ActivityDetail.class;
    }

    /**
     * Each getter and setter below reads or writes its field directly, with no copy, check or
     * conversion. A value set here is exactly what serializeBody later writes.
     */
    public String getExtRefNumber() {
        return _ExtRefNumber;
    }

    public void setExtRefNumber(String value) {
        _ExtRefNumber = value;
    }

    public String getBranch() {
        return _Branch;
    }

    public void setBranch(String value) {
        _Branch = value;
    }

    public String getProduct() {
        return _Product;
    }

    public void setProduct(String value) {
        _Product = value;
    }

    public String getCcyAmount() {
        return _CcyAmount;
    }

    public void setCcyAmount(String value) {
        _CcyAmount = value;
    }

    public String getCheckNumber() {
        return _CheckNumber;
    }

    public void setCheckNumber(String value) {
        _CheckNumber = value;
    }

    public String getAccountNumber() {
        return _AccountNumber;
    }

    public void setAccountNumber(String value) {
        _AccountNumber = value;
    }

    public String getDealDate() {
        return _DealDate;
    }

    public void setDealDate(String value) {
        _DealDate = value;
    }

    public String getCustRefNumber() {
        return _CustRefNumber;
    }

    public void setCustRefNumber(String value) {
        _CustRefNumber = value;
    }

    public String getRevDate() {
        return _RevDate;
    }

    public void setRevDate(String value) {
        _RevDate = value;
    }

    public String getCustomerNo() {
        return _CustomerNo;
    }

    public void setCustomerNo(String value) {
        _CustomerNo = value;
    }

    public String getTransactionType() {
        return _TransactionType;
    }

    public void setTransactionType(String value) {
        _TransactionType = value;
    }

    public String getOpicsSystem() {
        return _OpicsSystem;
    }

    public void setOpicsSystem(String value) {
        _OpicsSystem = value;
    }

    public String getRecId() {
        return _RecId;
    }

    public void setRecId(String value) {
        _RecId = value;
    }

    public String getBrProcDate() {
        return _BrProcDate;
    }

    public void setBrProcDate(String value) {
        _BrProcDate = value;
    }

    public String getCreateDateTime() {
        return _CreateDateTime;
    }

    public void setCreateDateTime(String value) {
        _CreateDateTime = value;
    }

    public String getValueDate() {
        return _ValueDate;
    }

    public void setValueDate(String value) {
        _ValueDate = value;
    }

    public String getProductType() {
        return _ProductType;
    }

    public void setProductType(String value) {
        _ProductType = value;
    }

    public String getCcy() {
        return _Ccy;
    }

    public void setCcy(String value) {
        _Ccy = value;
    }

    public String getDealNumber() {
        return _DealNumber;
    }

    public void setDealNumber(String value) {
        _DealNumber = value;
    }

    public String getOffsetOdInd() {
        return _OffsetOdInd;
    }

    public void setOffsetOdInd(String value) {
        _OffsetOdInd = value;
    }

    public String getSequence() {
        return _Sequence;
    }

    public void setSequence(String value) {
        _Sequence = value;
    }

    public String getSupplementInfoType() {
        return _SupplementInfoType;
    }

    public void setSupplementInfoType(String value) {
        _SupplementInfoType = value;
    }

    public String getExtDesc() {
        return _ExtDesc;
    }

    public void setExtDesc(String value) {
        _ExtDesc = value;
    }

    public String getAssetLiabInd() {
        return _AssetLiabInd;
    }

    public void setAssetLiabInd(String value) {
        _AssetLiabInd = value;
    }

    /**
     * The returned handler writes into this instance itself, not a copy. Fields set before
     * unmarshalling are therefore replaced only for the children actually read.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ActivityDetailImpl.Unmarshaller(context);
    }

    /**
     * Writes all twenty-four children in the exact order the Unmarshaller expects them. Each child
     * gets a start tag, the closing of its declaration and attribute phases, its text, and an end
     * tag. A child is written even when its field is null; what happens to null text is up to
     * context.text. If a conversion handler returns instead of throwing, endElement still runs, so
     * the tags stay balanced.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Branch");
        // Both closing calls follow every startElement in this order, even though nothing is
        // declared or added between them. This closes both phases before text is written.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Branch, "Branch");
        } catch (Exception e) {
                // Failures raised by context.text are handed to this shared helper together with
                // this object. The same pattern repeats for every child below.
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
        context.startElement("", "DealNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DealNumber, "DealNumber");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Sequence");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Sequence, "Sequence");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Product");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Product, "Product");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ProductType, "ProductType");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CustomerNo");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CustomerNo, "CustomerNo");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Eighth child, written from _Ccy. The name passed to startElement and text here must stay
        // identical to the one tested in enterElement state 21 and leaveElement state 23.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Ccy, "");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CcyAmount");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CcyAmount, "CcyAmount");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Tenth child, written from _ExtDesc. Its name must match the tests in enterElement state
        // 27 and leaveElement state 29.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ExtDesc, "");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "AssetLiabInd");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AssetLiabInd, "AssetLiabInd");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "DealDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_DealDate, "DealDate");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ValueDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ValueDate, "ValueDate");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "OpicsSystem");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OpicsSystem, "OpicsSystem");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CustRefNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CustRefNumber, "CustRefNumber");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "TransactionType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_TransactionType, "TransactionType");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CheckNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CheckNumber, "CheckNumber");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ExtRefNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ExtRefNumber, "ExtRefNumber");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Nineteenth child, written from _OffsetOdInd. Its name must match the tests in
        // enterElement state 54 and leaveElement state 56.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OffsetOdInd, "");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CreateDateTime");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CreateDateTime, "CreateDateTime");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupplementInfoType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SupplementInfoType, "SupplementInfoType");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BrProcDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_BrProcDate, "BrProcDate");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Twenty-third child, written from _RevDate. Its name must match the tests in enterElement
        // state 66 and leaveElement state 68.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RevDate, "");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Last child. When this element is read back, the reader ends in state 72 and passes any
        // further events to its parent.
        context.startElement("", "RecId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RecId, "RecId");
        } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, because every value of this type travels as child element text and none as
     * an attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Declares no namespaces. Every child is started with an empty URI, which matches the
     * empty-URI test in enterElement and leaveElement.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports ActivityDetail as the public interface that the runtime links to this
     * implementation.
     */
    public Class getPrimaryInterface() {
        return ActivityDetail.class;
    }

    /**
     * The grammar is built only on the first call and stored in the static field. Later calls,
     * from any instance, just wrap the cached grammar in a new REDocumentDeclaration, so each
     * caller gets its own declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (ActivityDetailImpl.schemaFragment == null) {
            ActivityDetailImpl.schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(ActivityDetailImpl.schemaFragment);
    }

    // State machine over the child elements: each element takes three states (enter, text, leave).
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Hands the context and a fixed string to the base handler. This constructor sets no state
         * of its own.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------------------------------");
        }

        /**
         * Lets a handler resume partway through the sequence instead of at the first child; for
         * example, startState 69 would expect RecId next. The state is assigned after
         * this(context), so the chosen start replaces whatever the base setup left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing ActivityDetailImpl is the object the eatText methods fill, so the runtime
         * reaches the finished result through this method.
         */
        public Object owner() {
            return ActivityDetailImpl.this;
        }

        /**
         * Accepts a start tag only in the state that waits for that child. For the nth child that
         * state is 3(n-1), and a match moves it to 3(n-1)+1 and pushes the attributes; for
         * example, a DealNumber start tag in state 6 moves to state 7. Names are compared with ==,
         * by reference, so a match needs the runtime to pass the same String instances as these
         * literals, as interned strings are. Any other start tag, or any tag in a middle state,
         * goes to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Both the local name and the empty namespace URI must match, so a same-named
                    // child in another namespace is not taken here.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        // Each push here is undone by the popAttributes in leaveElement for the
                        // same child, which keeps the attribute stack balanced per element.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("AccountNumber" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("DealNumber" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("Sequence" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("Product" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("ProductType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("CustomerNo" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    // Eighth child, read into _Ccy. This name test, the one in leaveElement state
                    // 23 and the one in serializeBody must stay identical.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("CcyAmount" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    // Tenth child, read into _ExtDesc. It must stay in step with leaveElement
                    // state 29 and with serializeBody.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return ;
                    }
                    break;
                case  30 :
                    if (("AssetLiabInd" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return ;
                    }
                    break;
                case  33 :
                    if (("DealDate" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 34;
                        return ;
                    }
                    break;
                case  36 :
                    if (("ValueDate" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return ;
                    }
                    break;
                case  39 :
                    if (("OpicsSystem" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 40;
                        return ;
                    }
                    break;
                case  42 :
                    if (("CustRefNumber" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    break;
                case  45 :
                    if (("TransactionType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 46;
                        return ;
                    }
                    break;
                case  48 :
                    if (("CheckNumber" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return ;
                    }
                    break;
                case  51 :
                    if (("ExtRefNumber" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 52;
                        return ;
                    }
                    break;
                case  54 :
                    // Nineteenth child, read into _OffsetOdInd. It must stay in step with
                    // leaveElement state 56 and with serializeBody.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return ;
                    }
                    break;
                case  57 :
                    if (("CreateDateTime" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 58;
                        return ;
                    }
                    break;
                case  60 :
                    if (("SupplementInfoType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return ;
                    }
                    break;
                case  63 :
                    if (("BrProcDate" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 64;
                        return ;
                    }
                    break;
                case  66 :
                    // Twenty-third child, read into _RevDate. It must stay in step with
                    // leaveElement state 68 and with serializeBody.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return ;
                    }
                    break;
                case  69 :
                    if (("RecId" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 70;
                        return ;
                    }
                    break;
                case  72 :
                    // State 72 is reached only after RecId closes. A further start tag is passed
                    // back to the parent handler rather than being matched here.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached for an unexpected element, or for a state where no start tag fits, such as
            // state 1 or 2 while Branch is still open.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closes a child only from its third state, 3(n-1)+2, which is reached after its text was
         * eaten; it then pops the attributes and moves to the next child's first state. For
         * example, a DealNumber end tag in state 8 goes to state 9, ready for Sequence. An element
         * that produced no text event stays in its middle state, such as 7, which has no case
         * here, so its end tag goes to super.leaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("AccountNumber" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("DealNumber" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("Sequence" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("Product" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("ProductType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("CustomerNo" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("CcyAmount" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 30;
                        return ;
                    }
                    break;
                case  32 :
                    if (("AssetLiabInd" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 33;
                        return ;
                    }
                    break;
                case  35 :
                    if (("DealDate" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 36;
                        return ;
                    }
                    break;
                case  38 :
                    if (("ValueDate" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 39;
                        return ;
                    }
                    break;
                case  41 :
                    if (("OpicsSystem" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 42;
                        return ;
                    }
                    break;
                case  44 :
                    if (("CustRefNumber" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 45;
                        return ;
                    }
                    break;
                case  47 :
                    if (("TransactionType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 48;
                        return ;
                    }
                    break;
                case  50 :
                    if (("CheckNumber" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 51;
                        return ;
                    }
                    break;
                case  53 :
                    if (("ExtRefNumber" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 54;
                        return ;
                    }
                    break;
                case  56 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 57;
                        return ;
                    }
                    break;
                case  59 :
                    if (("CreateDateTime" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 60;
                        return ;
                    }
                    break;
                case  62 :
                    if (("SupplementInfoType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 63;
                        return ;
                    }
                    break;
                case  65 :
                    if (("BrProcDate" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 66;
                        return ;
                    }
                    break;
                case  68 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 69;
                        return ;
                    }
                    break;
                case  71 :
                    if (("RecId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        // Closing RecId ends the record. From state 72 on, every event is returned
                        // to the parent.
                        state = 72;
                        return ;
                    }
                    break;
                case  72 :
                    // An end tag in state 72 is the first one after the last child, and it is
                    // passed to the parent handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * No state expects an attribute. Only state 72 hands the event back to the parent; every
         * other state passes it to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  72 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same as enterAttribute: only the final state defers to the parent, and all others go to
         * the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  72 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Maps the text-waiting state of each child to the eatText method for its field, advancing
         * the state by one first. For example, state 7 moves to 8, and eatText1 stores the
         * DealNumber text. The cases are not in element order, so the state number, not the method
         * number, gives the position. Text that arrives in a state with no case falls out of the
         * switch and is ignored, with no call to a base method.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    // The state advances before the text is eaten. A second text event for the
                    // same child therefore finds state 8, which has no case, and is ignored.
                    case  7 :
                        state = 8;
                        eatText1(value);
                        return ;
                    case  40 :
                        state = 41;
                        eatText2(value);
                        return ;
                    case  43 :
                        state = 44;
                        eatText3(value);
                        return ;
                    case  46 :
                        state = 47;
                        eatText4(value);
                        return ;
                    case  31 :
                        state = 32;
                        eatText5(value);
                        return ;
                    case  64 :
                        state = 65;
                        eatText6(value);
                        return ;
                    case  70 :
                        state = 71;
                        eatText7(value);
                        return ;
                    case  55 :
                        state = 56;
                        eatText8(value);
                        return ;
                    case  10 :
                        state = 11;
                        eatText9(value);
                        return ;
                    case  34 :
                        state = 35;
                        eatText10(value);
                        return ;
                    case  22 :
                        state = 23;
                        eatText11(value);
                        return ;
                    case  61 :
                        state = 62;
                        eatText12(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatText13(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText14(value);
                        return ;
                    case  37 :
                        state = 38;
                        eatText15(value);
                        return ;
                    case  16 :
                        state = 17;
                        eatText16(value);
                        return ;
                    case  58 :
                        state = 59;
                        eatText17(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText18(value);
                        return ;
                    case  67 :
                        state = 68;
                        eatText19(value);
                        return ;
                    case  52 :
                        state = 53;
                        eatText20(value);
                        return ;
                    case  28 :
                        state = 29;
                        eatText21(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText22(value);
                        return ;
                    case  1 :
                        state = 2;
                        eatText23(value);
                        return ;
                    case  49 :
                        state = 50;
                        eatText24(value);
                        return ;
                    // In state 72 all twenty-four children are done, so any text is handed back to
                    // the parent.
                    case  72 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while eating text goes to the base handler together
                // with the offending value. By then the state has already advanced.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each eatText method stores the raw text in one outer field, with no trimming or parsing,
         * and passes any exception to handleParseConversionException. This one runs from state 7,
         * the third child, and fills _DealNumber.
         */
        private void eatText1(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._DealNumber = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 40, the fourteenth child, and fills _OpicsSystem.
         */
        private void eatText2(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._OpicsSystem = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 43, the fifteenth child, and fills _CustRefNumber.
         */
        private void eatText3(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._CustRefNumber = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 46, the sixteenth child, and fills _TransactionType.
         */
        private void eatText4(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._TransactionType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 31, the eleventh child, and fills _AssetLiabInd.
         */
        private void eatText5(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._AssetLiabInd = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 64, the twenty-second child, and fills _BrProcDate.
         */
        private void eatText6(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._BrProcDate = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 70, the last child, and fills _RecId. The state has already moved to
         * 71 by the time this runs.
         */
        private void eatText7(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._RecId = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 55, the nineteenth child, and fills _OffsetOdInd.
         */
        private void eatText8(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._OffsetOdInd = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 10, the fourth child, and fills _Sequence.
         */
        private void eatText9(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._Sequence = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 34, the twelfth child, and fills _DealDate.
         */
        private void eatText10(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._DealDate = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 22, the eighth child, and fills _Ccy.
         */
        private void eatText11(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._Ccy = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 61, the twenty-first child, and fills _SupplementInfoType.
         */
        private void eatText12(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._SupplementInfoType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 4, the second child, and fills _AccountNumber.
         */
        private void eatText13(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._AccountNumber = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 19, the seventh child, and fills _CustomerNo.
         */
        private void eatText14(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._CustomerNo = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 37, the thirteenth child, and fills _ValueDate.
         */
        private void eatText15(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._ValueDate = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 16, the sixth child, and fills _ProductType.
         */
        private void eatText16(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._ProductType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 58, the twentieth child, and fills _CreateDateTime.
         */
        private void eatText17(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._CreateDateTime = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 13, the fifth child, and fills _Product.
         */
        private void eatText18(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._Product = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 67, the twenty-third child, and fills _RevDate.
         */
        private void eatText19(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._RevDate = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 52, the eighteenth child, and fills _ExtRefNumber.
         */
        private void eatText20(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._ExtRefNumber = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 28, the tenth child, and fills _ExtDesc.
         */
        private void eatText21(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._ExtDesc = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 25, the ninth child, and fills _CcyAmount as text rather than as a
         * number.
         */
        private void eatText22(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._CcyAmount = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 1, the first child, and fills _Branch.
         */
        private void eatText23(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._Branch = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

        /**
         * Called from state 49, the seventeenth child, and fills _CheckNumber.
         */
        private void eatText24(String value)
            throws SAXException
        {
                try {
                    ActivityDetailImpl.this._CheckNumber = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
        }

    }

}
