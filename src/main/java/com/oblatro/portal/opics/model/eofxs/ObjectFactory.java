/*
 * Builds the JAXB context for the eofxs model types. A static block records, for each schema
 * interface, the binary name of its implementation class, and maps three unqualified root element
 * names to the interfaces for those documents. Both maps and this class go into one GrammarInfo,
 * which each constructor passes to the superclass. The newInstance and property overrides only
 * delegate upward. The create methods skip the maps and construct each implementation class
 * directly, so the maps and the create methods must keep naming the same classes.
 */
package com.oblatro.portal.opics.model.eofxs;

import com.oblatro.portal.opics.model.eofxs.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.BranchTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ContextInfoTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.DataItemTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.DataTableImpl;
import com.oblatro.portal.opics.model.eofxs.impl.DictionaryFxEoTransactionImpl;
import com.oblatro.portal.opics.model.eofxs.impl.DictionaryTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.FieldTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ItemTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion;
import com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl;
import com.oblatro.portal.opics.model.eofxs.impl.OpicsPlusRequestFxEoTransactionImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ParamTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.ParametersTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.RowTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.SessionInfoTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.TraceTokenInfoTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.TransactionStreamInfoTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory extends DefaultJAXBContextImpl {

    /**
     * Keys are interface Class objects and values are implementation class names as strings. The
     * static block adds 36 entries. An initial capacity of 49 is rounded by HashMap up to 64,
     * which gives a resize threshold of 64 × 0.75 = 48, so all 36 entries fit without rehashing.
     * Raw types are used, so nothing checks that a value really names a class implementing its
     * key.
     */
    private static HashMap defaultImplementations = new HashMap(49, 0.75F);
    /**
     * Maps an element QName to the interface that stands for a whole document with that root
     * element. Only three roots are registered, and all of them have an empty namespace URI.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Field order matters here. Both maps must be declared above this line so they are non-null
     * when passed in. Their entries are added afterwards in the static block, which finishes
     * before any ObjectFactory constructor can run.
     */
    public static final GrammarInfo grammarInfo = (GrammarInfo)
            new GrammarInfoImpl(rootTagMap, defaultImplementations, ObjectFactory.class);
    /**
     * Exposes the JAXBVersion class as a public constant; nothing in this class reads it.
     */
    public static final Class version =
            (com.oblatro.portal.opics.model.eofxs.impl.
                    JAXBVersion.class);

    static {
        // Entries follow the same order as the create methods below. Putting the same interface
        // twice would silently overwrite the earlier implementation name.
        defaultImplementations.put(ContextInfoType.class, "com.oblatro.portal.opics.model.eofxs.impl.ContextInfoTypeImpl");
        defaultImplementations.put(SessionInfoType.class, "com.oblatro.portal.opics.model.eofxs.impl.SessionInfoTypeImpl");
        defaultImplementations.put(DataTable.class, "com.oblatro.portal.opics.model.eofxs.impl.DataTableImpl");
        defaultImplementations.put(EOFXType.class, "com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl");
        defaultImplementations.put(OpicsEOFXTransactionMessage.class, "com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl");
        defaultImplementations.put(DictionaryType.class, "com.oblatro.portal.opics.model.eofxs.impl.DictionaryTypeImpl");
        defaultImplementations.put(DictionaryFxEoTransaction.class, "com.oblatro.portal.opics.model.eofxs.impl.DictionaryFxEoTransactionImpl");
        // Nested implementation classes must be named with '$' (their binary name), not '.'. For
        // example, InteruptionTypeImpl inside UIInteruptionsTypeImpl becomes
        // UIInteruptionsTypeImpl$InteruptionTypeImpl.
        defaultImplementations.put(UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(ItemType.class, "com.oblatro.portal.opics.model.eofxs.impl.ItemTypeImpl");
        defaultImplementations.put(DataCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl");
        defaultImplementations.put(ParamCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.ParamCollectionTypeImpl");
        defaultImplementations.put(ItemFxEoTransaction.class, "com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl");
        defaultImplementations.put(FieldType.class, "com.oblatro.portal.opics.model.eofxs.impl.FieldTypeImpl");
        defaultImplementations.put(ErrorType.class, "com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl");
        defaultImplementations.put(BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(RowCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.RowCollectionTypeImpl");
        defaultImplementations.put(UIInteruptionsType.class, "com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(OpicsPlusRequestFxEoTransaction.class, "com.oblatro.portal.opics.model.eofxs.impl.OpicsPlusRequestFxEoTransactionImpl");
        defaultImplementations.put(OpicsEOFXTransactionMessage.MessageType.class, "com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl$MessageTypeImpl");
        defaultImplementations.put(RowType.class, "com.oblatro.portal.opics.model.eofxs.impl.RowTypeImpl");
        defaultImplementations.put(BranchType.class, "com.oblatro.portal.opics.model.eofxs.impl.BranchTypeImpl");
        defaultImplementations.put(FieldCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.FieldCollectionTypeImpl");
        defaultImplementations.put(ParametersType.class, "com.oblatro.portal.opics.model.eofxs.impl.ParametersTypeImpl");
        // Two levels of nesting give two '$' separators: EOFXTypeImpl, then EOFXTransactionImpl,
        // then MANUALPRICETypeImpl.
        defaultImplementations.put(EOFXType.EOFXTransaction.MANUALPRICEType.class, "com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl$EOFXTransactionImpl$MANUALPRICETypeImpl");
        defaultImplementations.put(DataItemType.class, "com.oblatro.portal.opics.model.eofxs.impl.DataItemTypeImpl");
        defaultImplementations.put(ColumnCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(TraceTokenInfoType.class, "com.oblatro.portal.opics.model.eofxs.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(ErrorCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(AnyType.class, "com.oblatro.portal.opics.model.eofxs.impl.AnyTypeImpl");
        defaultImplementations.put(ParamType.class, "com.oblatro.portal.opics.model.eofxs.impl.ParamTypeImpl");
        defaultImplementations.put(BranchCollectionType.class, "com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.eofxs.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(EOFXType.EOFXTransaction.class, "com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl$EOFXTransactionImpl");
        defaultImplementations.put(RowType.ValuesType.class, "com.oblatro.portal.opics.model.eofxs.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(HeaderType.class, "com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl");

        // QName("", "item") has no namespace, so only an unqualified <item> element matches; an
        // element with the same local name in any namespace would not. Each root interface listed
        // here also has its own create method further down.
        rootTagMap.put(new QName("", "item"), ItemFxEoTransaction.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"), OpicsPlusRequestFxEoTransaction.class);
        rootTagMap.put(new QName("", "dictionary"), DictionaryFxEoTransaction.class);
    }


    /**
     * Every instance shares the single static grammarInfo, so each factory sees the same type and
     * root-element mappings.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Adds no behaviour; whatever the superclass does with the interface class, including any
     * JAXBException, passes straight through.
     */
    @Override
    public Object newInstance(Class javaContentInterface)
            throws JAXBException {
        return super.newInstance(javaContentInterface);
    }


    /**
     * Pure delegation; unknown property names are handled by the superclass.
     */
    @Override
    public Object getProperty(String name)
            throws PropertyException {
        return super.getProperty(name);
    }


    /**
     * Pure delegation to the superclass; nothing is stored in this class.
     */
    @Override
    public void setProperty(String name, Object value)
            throws PropertyException {
        super.setProperty(name, value);
    }


    /**
     * Like every create method here, this builds the implementation directly with new rather than
     * looking it up in defaultImplementations. Each call returns a fresh object. The throws clause
     * is part of the signature, so callers must handle JAXBException.
     */
    public ContextInfoType createContextInfoType()
            throws JAXBException {
        return new ContextInfoTypeImpl();
    }


    public SessionInfoType createSessionInfoType()
            throws JAXBException {
        return new SessionInfoTypeImpl();
    }


    public DataTable createDataTable()
            throws JAXBException {
        return new DataTableImpl();
    }


    public EOFXType createEOFXType()
            throws JAXBException {
        return new EOFXTypeImpl();
    }


    public OpicsEOFXTransactionMessage createOpicsEOFXTransactionMessage()
            throws JAXBException {
        return new OpicsEOFXTransactionMessageImpl();
    }


    public DictionaryType createDictionaryType()
            throws JAXBException {
        return new DictionaryTypeImpl();
    }


    /**
     * Creates the object that represents a whole <dictionary> document, the interface registered
     * in rootTagMap.
     */
    public DictionaryFxEoTransaction createDictionaryFxEoTransaction()
            throws JAXBException {
        return new DictionaryFxEoTransactionImpl();
    }


    /**
     * Method names for nested interfaces join the outer and inner names: UIInteruptionsType plus
     * InteruptionType.
     */
    public UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
            throws JAXBException {
        return new UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }


    public ItemType createItemType()
            throws JAXBException {
        return new ItemTypeImpl();
    }


    public DataCollectionType createDataCollectionType()
            throws JAXBException {
        return new DataCollectionTypeImpl();
    }


    public ParamCollectionType createParamCollectionType()
            throws JAXBException {
        return new ParamCollectionTypeImpl();
    }


    /**
     * Creates the document object registered for the unqualified <item> root.
     */
    public ItemFxEoTransaction createItemFxEoTransaction()
            throws JAXBException {
        return new ItemFxEoTransactionImpl();
    }


    public FieldType createFieldType()
            throws JAXBException {
        return new FieldTypeImpl();
    }


    public ErrorType createErrorType()
            throws JAXBException {
        return new ErrorTypeImpl();
    }


    public BranchCollectionType.Branch createBranchCollectionTypeBranch()
            throws JAXBException {
        return new BranchCollectionTypeImpl.BranchImpl();
    }


    public RowCollectionType createRowCollectionType()
            throws JAXBException {
        return new RowCollectionTypeImpl();
    }


    public UIInteruptionsType createUIInteruptionsType()
            throws JAXBException {
        return new UIInteruptionsTypeImpl();
    }


    public ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl.ColumnTypeImpl();
    }


    /**
     * Creates the document object for the <OpicsPlusRequest> root. Its interface also extends
     * OpicsEOFXTransactionMessage, so it carries the header and message.
     */
    public OpicsPlusRequestFxEoTransaction createOpicsPlusRequestFxEoTransaction()
            throws JAXBException {
        return new OpicsPlusRequestFxEoTransactionImpl();
    }


    public OpicsEOFXTransactionMessage.MessageType createOpicsEOFXTransactionMessageMessageType()
            throws JAXBException {
        return new OpicsEOFXTransactionMessageImpl.MessageTypeImpl();
    }


    public RowType createRowType()
            throws JAXBException {
        return new RowTypeImpl();
    }


    public BranchType createBranchType()
            throws JAXBException {
        return new BranchTypeImpl();
    }


    public FieldCollectionType createFieldCollectionType()
            throws JAXBException {
        return new FieldCollectionTypeImpl();
    }


    public ParametersType createParametersType()
            throws JAXBException {
        return new ParametersTypeImpl();
    }


    /**
     * Three-level name, built from EOFXType, EOFXTransaction and MANUALPRICEType, matching the
     * nested implementation class constructed here.
     */
    public EOFXType.EOFXTransaction.MANUALPRICEType createEOFXTypeEOFXTransactionMANUALPRICEType()
            throws JAXBException {
        return new EOFXTypeImpl.EOFXTransactionImpl.MANUALPRICETypeImpl();
    }


    public DataItemType createDataItemType()
            throws JAXBException {
        return new DataItemTypeImpl();
    }


    public ColumnCollectionType createColumnCollectionType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl();
    }


    public TraceTokenInfoType createTraceTokenInfoType()
            throws JAXBException {
        return new TraceTokenInfoTypeImpl();
    }


    public ErrorCollectionType createErrorCollectionType()
            throws JAXBException {
        return new ErrorCollectionTypeImpl();
    }


    public AnyType createAnyType()
            throws JAXBException {
        return new AnyTypeImpl();
    }


    public ParamType createParamType()
            throws JAXBException {
        return new ParamTypeImpl();
    }


    public BranchCollectionType createBranchCollectionType()
            throws JAXBException {
        return new BranchCollectionTypeImpl();
    }


    public TransactionStreamInfoType createTransactionStreamInfoType()
            throws JAXBException {
        return new TransactionStreamInfoTypeImpl();
    }


    /**
     * Creates the middle level of the EOFXType nesting, the level that holds MANUALPRICEType.
     */
    public EOFXType.EOFXTransaction createEOFXTypeEOFXTransaction()
            throws JAXBException {
        return new EOFXTypeImpl.EOFXTransactionImpl();
    }


    public RowType.ValuesType createRowTypeValuesType()
            throws JAXBException {
        return new RowTypeImpl.ValuesTypeImpl();
    }


    /**
     * Last of the 36 create methods; its class matches the final defaultImplementations entry.
     */
    public HeaderType createHeaderType()
            throws JAXBException {
        return new HeaderTypeImpl();
    }

}
