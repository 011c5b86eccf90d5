package com.oblatro.portal.opics.model.td;

import com.oblatro.portal.opics.model.td.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Factory and JAXB context for the td content model. Through the base class it also handles
 * newInstance and property calls. Every instance shares the one static grammarInfo declared below.
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Maps each content interface to the name of its implementation class. The sizing leaves room
     * for the whole list: 51 × 0.75 ≈ 38, just above the 37 entries put in the static block.
     */
    private static HashMap defaultImplementations = new HashMap(51, 0.75F);
    /**
     * Maps each element name that may appear as a document root to its element interface. QName
     * equality compares both the namespace and the local part, so the keys must keep the empty
     * namespace used below.
     */
    private static HashMap rootTagMap = new HashMap();
    // Built over the maps before the static block below fills them
    public static final com.oblatro.portal.opics.model.td.impl.runtime.GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.oblatro.portal.opics.model.td.ObjectFactory.class);
    
    static {
        // Values are binary class names, so a nested implementation is joined with '$' rather than
        // '.', as in the next entry. The create methods below construct the same classes directly,
        // so a renamed class must be changed in both places.
        defaultImplementations.put(com.oblatro.portal.opics.model.td.FieldType.class, "com.oblatro.portal.opics.model.td.impl.FieldTypeImpl");
        // Three levels of nesting, MANUALPRICETypeImpl inside DLEPDTOTypeImpl inside DLEPDTOImpl,
        // which mirrors the interface path DLEPDTO.DLEPDTOType.MANUALPRICEType.
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DLEPDTO.DLEPDTOType.MANUALPRICEType.class, "com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl$DLEPDTOTypeImpl$MANUALPRICETypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DLEPDTO.class, "com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.OpicsPlusRequestTdTransaction.class, "com.oblatro.portal.opics.model.td.impl.OpicsPlusRequestTdTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.RowType.ValuesType.class, "com.oblatro.portal.opics.model.td.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.BranchType.class, "com.oblatro.portal.opics.model.td.impl.BranchTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.RowCollectionType.class, "com.oblatro.portal.opics.model.td.impl.RowCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.HeaderType.class, "com.oblatro.portal.opics.model.td.impl.HeaderTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DataItemType.class, "com.oblatro.portal.opics.model.td.impl.DataItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.td.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DictionaryType.class, "com.oblatro.portal.opics.model.td.impl.DictionaryTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ParametersType.class, "com.oblatro.portal.opics.model.td.impl.ParametersTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.UIInteruptionsType.class, "com.oblatro.portal.opics.model.td.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ColumnCollectionType.class, "com.oblatro.portal.opics.model.td.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DLEPDTO.DLEPDTOType.class, "com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl$DLEPDTOTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.SessionInfoType.class, "com.oblatro.portal.opics.model.td.impl.SessionInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.td.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.OpicsTdMessage.class, "com.oblatro.portal.opics.model.td.impl.OpicsTdMessageImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ErrorType.class, "com.oblatro.portal.opics.model.td.impl.ErrorTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DataCollectionType.class, "com.oblatro.portal.opics.model.td.impl.DataCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.td.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.OpicsTdMessage.MessageType.class, "com.oblatro.portal.opics.model.td.impl.OpicsTdMessageImpl$MessageTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.td.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ParamCollectionType.class, "com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ItemType.class, "com.oblatro.portal.opics.model.td.impl.ItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.FieldCollectionType.class, "com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ItemTdTransaction.class, "com.oblatro.portal.opics.model.td.impl.ItemTdTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DictionaryTdTransaction.class, "com.oblatro.portal.opics.model.td.impl.DictionaryTdTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DataTable.class, "com.oblatro.portal.opics.model.td.impl.DataTableImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.AnyType.class, "com.oblatro.portal.opics.model.td.impl.AnyTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ContextInfoType.class, "com.oblatro.portal.opics.model.td.impl.ContextInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ErrorCollectionType.class, "com.oblatro.portal.opics.model.td.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.ParamType.class, "com.oblatro.portal.opics.model.td.impl.ParamTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.DLEPDTOTdTransaction.class, "com.oblatro.portal.opics.model.td.impl.DLEPDTOTdTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.BranchCollectionType.class, "com.oblatro.portal.opics.model.td.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.TraceTokenInfoType.class, "com.oblatro.portal.opics.model.td.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.td.RowType.class, "com.oblatro.portal.opics.model.td.impl.RowTypeImpl");
        // Only these four tag names are registered as roots. Each maps to a TdTransaction
        // interface that also has an entry in defaultImplementations above. Matching is
        // case-sensitive: "DLEPDTO" and "OpicsPlusRequest" are capitalised, while "item" and
        // "dictionary" are not.
        rootTagMap.put(new QName("", "DLEPDTO"), com.oblatro.portal.opics.model.td.DLEPDTOTdTransaction.class);
        rootTagMap.put(new QName("", "item"), com.oblatro.portal.opics.model.td.ItemTdTransaction.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"), com.oblatro.portal.opics.model.td.OpicsPlusRequestTdTransaction.class);
        rootTagMap.put(new QName("", "dictionary"), com.oblatro.portal.opics.model.td.DictionaryTdTransaction.class);
    }
    
    /**
     * This runs after the static block. The class literal is resolved while this class
     * initialises, so JAXBVersion must be present at run time for the factory to load.
     */
    public final static Class version = com.oblatro.portal.opics.model.td.impl.JAXBVersion.class;

    /**
     * Every instance is built over the same static grammarInfo, so all factories share one grammar
     * description and the maps above.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Delegates unchanged to the base context. The create methods below do not go through this
     * path.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {

        return super.newInstance(javaContentInterface);
    }

    /**
     * Delegates unchanged. The base context decides which property names are accepted and when
     * PropertyException is thrown.
     */
    public Object getProperty(String name)
        throws PropertyException
    {

        return super.getProperty(name);
    }

    /**
     * Delegates unchanged. The base context decides which properties may be set and with what
     * values.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {

        super.setProperty(name, value);
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.FieldType createFieldType()
        throws JAXBException
    {

        // Each create method constructs its implementation with new, so defaultImplementations is
        // not consulted here. The implementation therefore needs an accessible no-argument
        // constructor, and the same holds for every create method below.
        return new com.oblatro.portal.opics.model.td.impl.FieldTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DLEPDTO.DLEPDTOType.MANUALPRICEType createDLEPDTODLEPDTOTypeMANUALPRICEType()
        throws JAXBException
    {

        // The implementation is created with no enclosing instance, which Java allows only for a
        // static nested class. Both MANUALPRICETypeImpl and DLEPDTOTypeImpl must stay static.
        return new com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl.DLEPDTOTypeImpl.MANUALPRICETypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DLEPDTO createDLEPDTO()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.OpicsPlusRequestTdTransaction createOpicsPlusRequestTdTransaction()
        throws JAXBException
    {

        // Root element type, registered in rootTagMap under the tag OpicsPlusRequest.
        return new com.oblatro.portal.opics.model.td.impl.OpicsPlusRequestTdTransactionImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.RowType.ValuesType createRowTypeValuesType()
        throws JAXBException
    {

        // ValuesTypeImpl must remain a static nested class of RowTypeImpl, because no RowTypeImpl
        // instance encloses it here.
        return new com.oblatro.portal.opics.model.td.impl.RowTypeImpl.ValuesTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.BranchType createBranchType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.BranchTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.RowCollectionType createRowCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.RowCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.HeaderType createHeaderType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.HeaderTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DataItemType createDataItemType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.DataItemTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
        throws JAXBException
    {

        // ColumnTypeImpl must remain a static nested class, because it is created without a
        // ColumnCollectionTypeImpl instance.
        return new com.oblatro.portal.opics.model.td.impl.ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DictionaryType createDictionaryType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.DictionaryTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ParametersType createParametersType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ParametersTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.UIInteruptionsType createUIInteruptionsType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.UIInteruptionsTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ColumnCollectionType createColumnCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ColumnCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DLEPDTO.DLEPDTOType createDLEPDTODLEPDTOType()
        throws JAXBException
    {

        // DLEPDTOTypeImpl must remain a static nested class of DLEPDTOImpl, because it is created
        // without an enclosing instance.
        return new com.oblatro.portal.opics.model.td.impl.DLEPDTOImpl.DLEPDTOTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.SessionInfoType createSessionInfoType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.SessionInfoTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.BranchCollectionType.Branch createBranchCollectionTypeBranch()
        throws JAXBException
    {

        // BranchImpl must remain a static nested class, because it is created without a
        // BranchCollectionTypeImpl instance.
        return new com.oblatro.portal.opics.model.td.impl.BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.OpicsTdMessage createOpicsTdMessage()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.OpicsTdMessageImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ErrorType createErrorType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ErrorTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DataCollectionType createDataCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.DataCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
        throws JAXBException
    {

        // This is the item type held in the list from UIInteruptionsType.getInteruption().
        // InteruptionTypeImpl must stay static, because it is created without an enclosing
        // instance.
        return new com.oblatro.portal.opics.model.td.impl.UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.OpicsTdMessage.MessageType createOpicsTdMessageMessageType()
        throws JAXBException
    {

        // MessageTypeImpl must remain a static nested class of OpicsTdMessageImpl, because it is
        // created without an enclosing instance.
        return new com.oblatro.portal.opics.model.td.impl.OpicsTdMessageImpl.MessageTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.TransactionStreamInfoType createTransactionStreamInfoType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.TransactionStreamInfoTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ParamCollectionType createParamCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ItemType createItemType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ItemTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.FieldCollectionType createFieldCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.FieldCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ItemTdTransaction createItemTdTransaction()
        throws JAXBException
    {

        // Root element type, registered in rootTagMap under the lowercase tag item.
        return new com.oblatro.portal.opics.model.td.impl.ItemTdTransactionImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DictionaryTdTransaction createDictionaryTdTransaction()
        throws JAXBException
    {

        // Root element type, registered in rootTagMap under the lowercase tag dictionary.
        return new com.oblatro.portal.opics.model.td.impl.DictionaryTdTransactionImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DataTable createDataTable()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.DataTableImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.AnyType createAnyType()
        throws JAXBException
    {

        // This is the item type held in the list from RowType.ValuesType.getValue().
        return new com.oblatro.portal.opics.model.td.impl.AnyTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ContextInfoType createContextInfoType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ContextInfoTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ErrorCollectionType createErrorCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.ErrorCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.ParamType createParamType()
        throws JAXBException
    {

        // This is the item type held in the list from ParamCollectionType.getParam().
        return new com.oblatro.portal.opics.model.td.impl.ParamTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.DLEPDTOTdTransaction createDLEPDTOTdTransaction()
        throws JAXBException
    {

        // Root element type, registered in rootTagMap under the tag DLEPDTO.
        return new com.oblatro.portal.opics.model.td.impl.DLEPDTOTdTransactionImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.BranchCollectionType createBranchCollectionType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.BranchCollectionTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.TraceTokenInfoType createTraceTokenInfoType()
        throws JAXBException
    {

        return new com.oblatro.portal.opics.model.td.impl.TraceTokenInfoTypeImpl();
    }

    /**
     * Create a new instance of the specified Java content interface.
     * 
     * @return a new instance of the specified Java content interface.
     * @throws JAXBException If an error occurs while instantiating the new interface.
     */
    public com.oblatro.portal.opics.model.td.RowType createRowType()
        throws JAXBException
    {

        // This is the item type held in the list from RowCollectionType.getRow().
        return new com.oblatro.portal.opics.model.td.impl.RowTypeImpl();
    }

}
