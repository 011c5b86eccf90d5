/*
 * Builds the JAXB binding context for this package's message model and hands out new
 * implementation objects for its interfaces. Two static maps are filled once when the class loads.
 * One pairs each model interface with the name of its implementation class. The other pairs three
 * unqualified XML root tag names with their element interfaces. Both maps go into a single shared
 * GrammarInfoImpl, which every ObjectFactory instance passes to DefaultJAXBContextImpl, while the
 * create methods skip the maps and call each implementation constructor directly.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import com.oblatro.portal.opics.model.cmeqbal.impl.ActivityDetailImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ActivityDetailsImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.BranchCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.BranchTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.CMEQBALImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.CNProjectedBalDTOImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ColumnCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ContextInfoTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.DataCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.DataItemTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.DataTableImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.DictionaryCMEQBalTransactionImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.DictionaryTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ErrorCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ErrorTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.FieldCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.FieldTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.HeaderTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ItemCMEQBalTransactionImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ItemTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion;
import com.oblatro.portal.opics.model.cmeqbal.impl.OpicsCMEQBALMessageImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.OpicsPlusRequestCMEQBalTransactionImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ParamCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ParamTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ParametersTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ProjectedDetailImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.ProjectedDetailsImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.RowCollectionTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.RowTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.SessionInfoTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.TraceTokenInfoTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.TransactionStreamInfoTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Covers the raw HashMap and Class declarations below. Keys and values in these maps are unchecked
 * at compile time, so a mistyped entry only shows up at run time.
 */
@SuppressWarnings("rawtypes")
public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Maps each model interface Class to the fully qualified name of its implementation, stored as
     * a String rather than a Class. Sizing: HashMap rounds the requested 53 up to a table of 64,
     * whose resize threshold is 64 × 0.75 = 48. That is above the 39 entries put in the static
     * block, so filling the map causes no rehash.
     */
    private static HashMap defaultImplementations = new HashMap(53, 0.75F);
    /**
     * Maps a root tag QName to its element interface. The three keys all have an empty namespace
     * URI, and QName equality compares namespace and local part, so a namespace-qualified tag with
     * the same local name is a different key.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Static initializers run in textual order, so this GrammarInfoImpl is constructed while both
     * maps are still empty and receives only their references; the static block below fills them
     * afterwards. Being public static final, this one object is shared by every ObjectFactory.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ObjectFactory.class);
    public static final Class version = JAXBVersion.class;

    /**
     * Passes straight through to DefaultJAXBContextImpl; the override adds no logic of its own.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Same pass-through as newInstance: which property names exist, and what they return, is
     * decided by the superclass.
     */
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Nothing is checked here, so any PropertyException for an unknown name or a bad value comes
     * from the superclass.
     */
    public void setProperty(String name, Object value) throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Every instance reuses the static grammarInfo, so building several factories never rebuilds
     * the maps. Java runs the class's static block before this constructor can execute, so the
     * maps are already filled by then.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Each create method returns a brand-new object on every call, with no caching. Its concrete
     * class is the one listed for the same interface in defaultImplementations. A new model type
     * therefore needs both a method here and a matching map entry to stay consistent.
     */
    public ParamCollectionType createParamCollectionType()
            throws JAXBException {
        return new ParamCollectionTypeImpl();
    }

    public ProjectedDetails createProjectedDetails() throws JAXBException {
        return new ProjectedDetailsImpl();
    }

    public TraceTokenInfoType createTraceTokenInfoType() throws JAXBException {
        return new TraceTokenInfoTypeImpl();
    }

    public SessionInfoType createSessionInfoType() throws JAXBException {
        return new SessionInfoTypeImpl();
    }

    public DictionaryType createDictionaryType() throws JAXBException {
        return new DictionaryTypeImpl();
    }

    public ErrorType createErrorType() throws JAXBException {
        return new ErrorTypeImpl();
    }

    public FieldType createFieldType() throws JAXBException {
        return new FieldTypeImpl();
    }

    /**
     * Plain constructor call; the returned table is not linked to any message until a caller
     * attaches it.
     */
    public DataTable createDataTable() throws JAXBException {
        return new DataTableImpl();
    }

    /**
     * ValuesTypeImpl is created without an enclosing RowTypeImpl, which Java allows only for a
     * static nested class. The new values object therefore belongs to no row until it is passed to
     * RowType.setValues.
     */
    public RowType.ValuesType createRowTypeValuesType() throws JAXBException {
        return new RowTypeImpl.ValuesTypeImpl();
    }

    public BranchType createBranchType() throws JAXBException {
        return new BranchTypeImpl();
    }

    /**
     * Outer collection whose nested Branch type is created separately by
     * createBranchCollectionTypeBranch; constructing one does not construct the other.
     */
    public BranchCollectionType createBranchCollectionType()
            throws JAXBException {
        return new BranchCollectionTypeImpl();
    }

    /**
     * Creates the message shape, which does not itself extend Element.
     * OpicsPlusRequestCMEQBalTransaction extends this same interface and is the form registered in
     * rootTagMap.
     */
    public OpicsCMEQBALMessage createOpicsCMEQBALMessage()
            throws JAXBException {
        return new OpicsCMEQBALMessageImpl();
    }

    public RowType createRowType() throws JAXBException {
        return new RowTypeImpl();
    }

    /**
     * Nested column implementation, built without an outer ColumnCollectionTypeImpl, as with
     * RowTypeImpl.ValuesTypeImpl above. Its map key uses the $-separated binary name.
     */
    public ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    /**
     * One of the three root element types; rootTagMap keys it under the unqualified tag
     * OpicsPlusRequest.
     */
    public OpicsPlusRequestCMEQBalTransaction createOpicsPlusRequestCMEQBalTransaction()
            throws JAXBException {
        return new OpicsPlusRequestCMEQBalTransactionImpl();
    }

    public RowCollectionType createRowCollectionType() throws JAXBException {
        return new RowCollectionTypeImpl();
    }

    public ColumnCollectionType createColumnCollectionType()
            throws JAXBException {
        return new ColumnCollectionTypeImpl();
    }

    public ActivityDetails createActivityDetails() throws JAXBException {
        return new ActivityDetailsImpl();
    }

    /**
     * Standalone nested interruption. Construction links it to no UIInteruptionsType, and its
     * params start unset until setParams is called.
     */
    public UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
            throws JAXBException {
        return new UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    public ItemType createItemType() throws JAXBException {
        return new ItemTypeImpl();
    }

    public ContextInfoType createContextInfoType() throws JAXBException {
        return new ContextInfoTypeImpl();
    }

    /**
     * Branch entry nested in BranchCollectionType. It is a different interface from the top-level
     * BranchType made by createBranchType, and each has its own map entry.
     */
    public BranchCollectionType.Branch createBranchCollectionTypeBranch()
            throws JAXBException {
        return new BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * Returns the body object that OpicsCMEQBALMessage.setMessage accepts, built on its own
     * without a parent message.
     */
    public OpicsCMEQBALMessage.MessageType createOpicsCMEQBALMessageMessageType()
            throws JAXBException {
        return new OpicsCMEQBALMessageImpl.MessageTypeImpl();
    }

    /**
     * Outer interruption container, whose only member is getInteruption; the nested
     * InteruptionType objects come from createUIInteruptionsTypeInteruptionType.
     */
    public UIInteruptionsType createUIInteruptionsType() throws JAXBException {
        return new UIInteruptionsTypeImpl();
    }

    public CNProjectedBalDTO createCNProjectedBalDTO() throws JAXBException {
        return new CNProjectedBalDTOImpl();
    }

    /**
     * Root element type bound to the unqualified tag item in rootTagMap.
     */
    public ItemCMEQBalTransaction createItemCMEQBalTransaction()
            throws JAXBException {
        return new ItemCMEQBalTransactionImpl();
    }

    public HeaderType createHeaderType() throws JAXBException {
        return new HeaderTypeImpl();
    }

    public DataCollectionType createDataCollectionType() throws JAXBException {
        return new DataCollectionTypeImpl();
    }

    public ProjectedDetail createProjectedDetail() throws JAXBException {
        return new ProjectedDetailImpl();
    }

    public ParamType createParamType() throws JAXBException {
        return new ParamTypeImpl();
    }

    public TransactionStreamInfoType createTransactionStreamInfoType()
            throws JAXBException {
        return new TransactionStreamInfoTypeImpl();
    }

    public ErrorCollectionType createErrorCollectionType() throws JAXBException {
        return new ErrorCollectionTypeImpl();
    }

    public AnyType createAnyType() throws JAXBException {
        return new AnyTypeImpl();
    }

    public ActivityDetail createActivityDetail() throws JAXBException {
        return new ActivityDetailImpl();
    }

    /**
     * Payload object that a message body takes through MessageType.setCMEQBAL.
     */
    public CMEQBAL createCMEQBAL() throws JAXBException {
        return new CMEQBALImpl();
    }

    public DataItemType createDataItemType() throws JAXBException {
        return new DataItemTypeImpl();
    }

    public ParametersType createParametersType() throws JAXBException {
        return new ParametersTypeImpl();
    }

    /**
     * Root element type bound to the unqualified tag dictionary. It is a separate interface from
     * DictionaryType, which createDictionaryType returns.
     */
    public DictionaryCMEQBalTransaction createDictionaryCMEQBalTransaction()
            throws JAXBException {
        return new DictionaryCMEQBalTransactionImpl();
    }

    public FieldCollectionType createFieldCollectionType() throws JAXBException {
        return new FieldCollectionTypeImpl();
    }

    static {
        // Runs once at class load, after grammarInfo has been built from the still-empty maps.
        // Values are class names as Strings. Nested implementations use the binary form with $
        // (for example RowTypeImpl$ValuesTypeImpl), which is what Class.getName returns for a
        // nested class; a dotted name would not match it. The 39 keys are all distinct, one per
        // create method, so no put overwrites another.
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ParamCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ProjectedDetails.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ProjectedDetailsImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.TraceTokenInfoType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.SessionInfoType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.SessionInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.DictionaryType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.DictionaryTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ErrorType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ErrorTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.FieldType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.FieldTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.DataTable.class, "com.oblatro.portal.opics.model.cmeqbal.impl.DataTableImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.RowType.ValuesType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.BranchType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.BranchTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.BranchCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage.class, "com.oblatro.portal.opics.model.cmeqbal.impl.OpicsCMEQBALMessageImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.RowType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.RowTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.OpicsPlusRequestCMEQBalTransaction.class, "com.oblatro.portal.opics.model.cmeqbal.impl.OpicsPlusRequestCMEQBalTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.RowCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.RowCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ColumnCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ActivityDetails.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ActivityDetailsImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ItemType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ContextInfoType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ContextInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.cmeqbal.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage.MessageType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.OpicsCMEQBALMessageImpl$MessageTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.CNProjectedBalDTO.class, "com.oblatro.portal.opics.model.cmeqbal.impl.CNProjectedBalDTOImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ItemCMEQBalTransaction.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ItemCMEQBalTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.HeaderType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.HeaderTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.DataCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.DataCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ProjectedDetail.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ProjectedDetailImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ParamType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ParamTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ErrorCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.AnyType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.AnyTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ActivityDetail.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ActivityDetailImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.CMEQBAL.class, "com.oblatro.portal.opics.model.cmeqbal.impl.CMEQBALImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.DataItemType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.DataItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.ParametersType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.ParametersTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.DictionaryCMEQBalTransaction.class, "com.oblatro.portal.opics.model.cmeqbal.impl.DictionaryCMEQBalTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.cmeqbal.FieldCollectionType.class, "com.oblatro.portal.opics.model.cmeqbal.impl.FieldCollectionTypeImpl");
        
        // Values here are interface Class objects, not implementation names. Each of the three
        // also appears as a key in defaultImplementations above.
        rootTagMap.put(new QName("", "item"), ItemCMEQBalTransaction.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"), OpicsPlusRequestCMEQBalTransaction.class);
        rootTagMap.put(new QName("", "dictionary"), DictionaryCMEQBalTransaction.class);
    }
    
    
}
