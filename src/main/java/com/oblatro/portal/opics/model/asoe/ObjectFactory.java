/*
 * Serves as the JAXB context and factory for this package's content interfaces. Two static maps
 * are filled once when the class loads. defaultImplementations pairs each interface with the
 * binary name of its implementation class, and rootTagMap pairs each unqualified root tag with the
 * Element interface built for it. Both maps go into the single static grammarInfo, which every
 * constructor hands to DefaultJAXBContextImpl, so all instances share one registration. The
 * createX methods build implementations directly, while newInstance and the property methods defer
 * to the superclass.
 */
package com.oblatro.portal.opics.model.asoe;

import com.oblatro.portal.opics.model.asoe.impl.ASOEDTOASOETransactionImpl;
import com.oblatro.portal.opics.model.asoe.impl.ASOEDTOImpl;
import com.oblatro.portal.opics.model.asoe.impl.ASOETypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.BranchCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.BranchTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ColumnCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ContextInfoTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.DataItemTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.DataTableImpl;
import com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl;
import com.oblatro.portal.opics.model.asoe.impl.DictionaryTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ErrorTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.FieldTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.HeaderTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ItemASOETransactionImpl;
import com.oblatro.portal.opics.model.asoe.impl.ItemTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.JAXBVersion;
import com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl;
import com.oblatro.portal.opics.model.asoe.impl.OpicsPlusRequestASOETransactionImpl;
import com.oblatro.portal.opics.model.asoe.impl.PAYDATEImpl;
import com.oblatro.portal.opics.model.asoe.impl.PERIODImpl;
import com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ParamTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.ParametersTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.RowCollectionTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.RowTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.SessionInfoTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.TraceTokenInfoTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.TransactionStreamInfoTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.asoe.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * A capacity of 52 with load factor 0.75 rounds up to a 64-slot table with a resize threshold
     * of 48. The 38 entries put below therefore fit without rehashing, and more than ten further
     * entries would trigger one resize.
     */
    private static HashMap defaultImplementations = new HashMap(52, 0.75F);

    /**
     * Keys are QNames built with an empty namespace URI, so only unqualified root tags are
     * registered; values are the Element subinterfaces paired with those tags.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Static initializers run in textual order, so both maps already exist, still empty, when this
     * is built, and the static block below fills them afterwards. Moving this declaration above
     * the two maps would pass null in their place.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(
            rootTagMap, defaultImplementations, ObjectFactory.class);
    /**
     * Exposes JAXBVersion.class as a public constant; nothing in this class reads it.
     */
    public static final Class version = JAXBVersion.class;

    static {
        // Each content interface of the package, nested ones included, gets an entry here, and
        // each has a createX method below that returns the same implementation class. When adding
        // a type, keep the import, this map entry and the factory method in step.
        defaultImplementations.put(ItemType.class,
                "com.oblatro.portal.opics.model.asoe.impl.ItemTypeImpl");
        defaultImplementations.put(DictionaryType.class,
                "com.oblatro.portal.opics.model.asoe.impl.DictionaryTypeImpl");
        defaultImplementations.put(ASOEType.class,
                "com.oblatro.portal.opics.model.asoe.impl.ASOETypeImpl");
        // Nested implementations are named in binary form, with '$' between the outer and inner
        // class, which is the form Class.forName accepts; a dot there would name no loadable
        // class.
        defaultImplementations.put(
                UIInteruptionsType.InteruptionType.class,
                "com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(FieldType.class,
                "com.oblatro.portal.opics.model.asoe.impl.FieldTypeImpl");
        // OpicsPlusRequestASOETransaction is the Element form of OpicsASOEMessage; both are
        // registered, each with its own implementation class.
        defaultImplementations.put(
                OpicsPlusRequestASOETransaction.class,
                "com.oblatro.portal.opics.model.asoe.impl.OpicsPlusRequestASOETransactionImpl");
        defaultImplementations
                .put(ErrorCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl");
        defaultImplementations
                .put(ItemASOETransaction.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ItemASOETransactionImpl");
        defaultImplementations.put(ASOEDTO.class,
                "com.oblatro.portal.opics.model.asoe.impl.ASOEDTOImpl");
        defaultImplementations
                .put(BranchCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(PAYDATE.class,
                "com.oblatro.portal.opics.model.asoe.impl.PAYDATEImpl");
        defaultImplementations
                .put(TransactionStreamInfoType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.TransactionStreamInfoTypeImpl");
        // RowType and its nested ValuesType get separate entries, because the map is keyed by
        // exact class and the outer key does not cover the inner one.
        defaultImplementations.put(RowType.class,
                "com.oblatro.portal.opics.model.asoe.impl.RowTypeImpl");
        defaultImplementations.put(
                RowType.ValuesType.class,
                "com.oblatro.portal.opics.model.asoe.impl.RowTypeImpl$ValuesTypeImpl");
        // DataTable is registered here but, unlike the four Element types, gets no rootTagMap
        // entry.
        defaultImplementations.put(DataTable.class,
                "com.oblatro.portal.opics.model.asoe.impl.DataTableImpl");
        defaultImplementations
                .put(FieldCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl");
        defaultImplementations
                .put(ParametersType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ParametersTypeImpl");
        defaultImplementations
                .put(SessionInfoType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.SessionInfoTypeImpl");
        defaultImplementations
                .put(TraceTokenInfoType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(DataItemType.class,
                "com.oblatro.portal.opics.model.asoe.impl.DataItemTypeImpl");
        defaultImplementations
                .put(OpicsASOEMessage.MessageType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl$MessageTypeImpl");
        defaultImplementations
                .put(ASOEDTOASOETransaction.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ASOEDTOASOETransactionImpl");
        defaultImplementations
                .put(DictionaryASOETransaction.class,
                        "com.oblatro.portal.opics.model.asoe.impl.DictionaryASOETransactionImpl");
        defaultImplementations.put(AnyType.class,
                "com.oblatro.portal.opics.model.asoe.impl.AnyTypeImpl");
        // Branch is registered separately from BranchType even though it extends it, since HashMap
        // lookup matches the exact class key only.
        defaultImplementations.put(BranchCollectionType.Branch.class,
                "com.oblatro.portal.opics.model.asoe.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(PERIOD.class,
                "com.oblatro.portal.opics.model.asoe.impl.PERIODImpl");
        defaultImplementations
                .put(OpicsASOEMessage.class,
                        "com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl");
        defaultImplementations
                .put(ParamCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl");
        defaultImplementations
                .put(DataCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl");
        defaultImplementations
                .put(ColumnCollectionType.ColumnType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(ParamType.class,
                "com.oblatro.portal.opics.model.asoe.impl.ParamTypeImpl");
        defaultImplementations.put(BranchType.class,
                "com.oblatro.portal.opics.model.asoe.impl.BranchTypeImpl");
        defaultImplementations.put(HeaderType.class,
                "com.oblatro.portal.opics.model.asoe.impl.HeaderTypeImpl");
        defaultImplementations.put(RowCollectionType.class,
                "com.oblatro.portal.opics.model.asoe.impl.RowCollectionTypeImpl");
        defaultImplementations
                .put(ColumnCollectionType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.ColumnCollectionTypeImpl");
        defaultImplementations
                .put(UIInteruptionsType.class,
                        "com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(ErrorType.class,
                "com.oblatro.portal.opics.model.asoe.impl.ErrorTypeImpl");
        defaultImplementations.put(ContextInfoType.class,
                "com.oblatro.portal.opics.model.asoe.impl.ContextInfoTypeImpl");
        // Each root tag maps to its Element subinterface, never to the plain content type; for
        // example, item maps to ItemASOETransaction, not ItemType. QName equality compares local
        // parts case-sensitively, so ASOEDTO and OpicsPlusRequest must match a document's tags
        // exactly.
        rootTagMap.put(new QName("", "item"), ItemASOETransaction.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"),
                OpicsPlusRequestASOETransaction.class);
        rootTagMap.put(new QName("", "dictionary"),
                DictionaryASOETransaction.class);
        rootTagMap.put(new QName("", "ASOEDTO"),
                ASOEDTOASOETransaction.class);
    }

    /**
     * Hands the shared static grammarInfo to the superclass, so every new context sees the same
     * two maps.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Delegates unchanged to DefaultJAXBContextImpl. The caller must cast the Object result,
     * whereas the createX methods return typed objects.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Delegates unchanged; which names are accepted and when PropertyException is thrown is
     * decided by the superclass.
     */
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Delegates unchanged to the superclass, like getProperty.
     */
    public void setProperty(String name, Object value)
            throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Each createX method calls the implementation constructor directly, bypassing newInstance and
     * the defaultImplementations map, and returns a new object on every call.
     */
    public ItemType createItemType() throws JAXBException {
        return new ItemTypeImpl();
    }

    public DictionaryType createDictionaryType() throws JAXBException {
        return new DictionaryTypeImpl();
    }

    public ASOEType createASOEType() throws JAXBException {
        return new ASOETypeImpl();
    }

    /**
     * Factory names for nested types join the outer and inner names, so
     * UIInteruptionsType.InteruptionType becomes createUIInteruptionsTypeInteruptionType;
     * RowType.ValuesType and ColumnCollectionType.ColumnType follow the same pattern.
     */
    public UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
            throws JAXBException {
        return new UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    public FieldType createFieldType() throws JAXBException {
        return new FieldTypeImpl();
    }

    /**
     * Returns the root-element form that rootTagMap pairs with the OpicsPlusRequest tag;
     * createOpicsASOEMessage below returns the bare message form.
     */
    public OpicsPlusRequestASOETransaction createOpicsPlusRequestASOETransaction()
            throws JAXBException {
        return new OpicsPlusRequestASOETransactionImpl();
    }

    public ErrorCollectionType createErrorCollectionType()
            throws JAXBException {
        return new ErrorCollectionTypeImpl();
    }

    /**
     * Returns the root-element form paired with the item tag; createItemType returns the bare key
     * and value object.
     */
    public ItemASOETransaction createItemASOETransaction()
            throws JAXBException {
        return new ItemASOETransactionImpl();
    }

    /**
     * Returns the bare ASOEDTO content object, as taken by ASOEType.setASOEDTO;
     * createASOEDTOASOETransaction returns the root-element form instead.
     */
    public ASOEDTO createASOEDTO() throws JAXBException {
        return new ASOEDTOImpl();
    }

    public BranchCollectionType createBranchCollectionType()
            throws JAXBException {
        return new BranchCollectionTypeImpl();
    }

    /**
     * Builds the PAYDATE flag group that ASOEDTO.setPAYDATE takes.
     */
    public PAYDATE createPAYDATE() throws JAXBException {
        return new PAYDATEImpl();
    }

    public TransactionStreamInfoType createTransactionStreamInfoType()
            throws JAXBException {
        return new TransactionStreamInfoTypeImpl();
    }

    public RowType createRowType() throws JAXBException {
        return new RowTypeImpl();
    }

    public RowType.ValuesType createRowTypeValuesType()
            throws JAXBException {
        return new RowTypeImpl.ValuesTypeImpl();
    }

    public DataTable createDataTable() throws JAXBException {
        return new DataTableImpl();
    }

    public FieldCollectionType createFieldCollectionType()
            throws JAXBException {
        return new FieldCollectionTypeImpl();
    }

    public ParametersType createParametersType() throws JAXBException {
        return new ParametersTypeImpl();
    }

    public SessionInfoType createSessionInfoType() throws JAXBException {
        return new SessionInfoTypeImpl();
    }

    public TraceTokenInfoType createTraceTokenInfoType()
            throws JAXBException {
        return new TraceTokenInfoTypeImpl();
    }

    public DataItemType createDataItemType() throws JAXBException {
        return new DataItemTypeImpl();
    }

    /**
     * Builds the body half of an OpicsASOEMessage, attached with setMessage.
     */
    public OpicsASOEMessage.MessageType createOpicsASOEMessageMessageType()
            throws JAXBException {
        return new OpicsASOEMessageImpl.MessageTypeImpl();
    }

    /**
     * Returns the form paired with the ASOEDTO tag in rootTagMap; because it extends ASOEDTO, it
     * carries the same fields as the result of createASOEDTO.
     */
    public ASOEDTOASOETransaction createASOEDTOASOETransaction()
            throws JAXBException {
        return new ASOEDTOASOETransactionImpl();
    }

    /**
     * Returns the root-element form paired with the dictionary tag; createDictionaryType returns
     * the bare list holder.
     */
    public DictionaryASOETransaction createDictionaryASOETransaction()
            throws JAXBException {
        return new DictionaryASOETransactionImpl();
    }

    public AnyType createAnyType() throws JAXBException {
        return new AnyTypeImpl();
    }

    /**
     * Returns the Element form of a branch; createBranchType returns the bare BranchType.
     */
    public BranchCollectionType.Branch createBranchCollectionTypeBranch()
            throws JAXBException {
        return new BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * Builds the PERIOD value that ASOEDTO.setPERIOD takes.
     */
    public PERIOD createPERIOD() throws JAXBException {
        return new PERIODImpl();
    }

    /**
     * Returns the bare message form, which is not itself an Element and has no rootTagMap entry.
     */
    public OpicsASOEMessage createOpicsASOEMessage() throws JAXBException {
        return new OpicsASOEMessageImpl();
    }

    public ParamCollectionType createParamCollectionType()
            throws JAXBException {
        return new ParamCollectionTypeImpl();
    }

    public DataCollectionType createDataCollectionType()
            throws JAXBException {
        return new DataCollectionTypeImpl();
    }

    public ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    public ParamType createParamType() throws JAXBException {
        return new ParamTypeImpl();
    }

    public BranchType createBranchType() throws JAXBException {
        return new BranchTypeImpl();
    }

    /**
     * Builds the header half of a message, attached with OpicsASOEMessage.setHeader.
     */
    public HeaderType createHeaderType() throws JAXBException {
        return new HeaderTypeImpl();
    }

    public RowCollectionType createRowCollectionType()
            throws JAXBException {
        return new RowCollectionTypeImpl();
    }

    public ColumnCollectionType createColumnCollectionType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl();
    }

    public UIInteruptionsType createUIInteruptionsType()
            throws JAXBException {
        return new UIInteruptionsTypeImpl();
    }

    public ErrorType createErrorType() throws JAXBException {
        return new ErrorTypeImpl();
    }

    /**
     * Builds the user context that HeaderType.setContext takes.
     */
    public ContextInfoType createContextInfoType() throws JAXBException {
        return new ContextInfoTypeImpl();
    }
}
