/*
 * Creates the content objects of the PTEP message model and supplies the lookup tables that the
 * shared context runtime receives. A static block fills two maps. One maps each content interface
 * to the fully qualified name of its implementation class. The other maps four root element names
 * to the element interfaces bound to them. Both maps and this class go into one static
 * GrammarInfoImpl, and every instance passes that same object to the DefaultJAXBContextImpl
 * constructor. Each create method returns a new implementation object, and newInstance,
 * getProperty and setProperty only forward to the superclass.
 */
package com.oblatro.portal.opics.model.ptep;

import com.oblatro.portal.opics.model.ptep.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.BranchCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.BranchTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ColumnCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ContextInfoTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.DataItemTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.DataTableImpl;
import com.oblatro.portal.opics.model.ptep.impl.DictionaryPTEPTransactionImpl;
import com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ErrorTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.FieldTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.HeaderTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ItemPTEPTransactionImpl;
import com.oblatro.portal.opics.model.ptep.impl.ItemTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.JAXBVersion;
import com.oblatro.portal.opics.model.ptep.impl.OpicsPTEPMessageImpl;
import com.oblatro.portal.opics.model.ptep.impl.OpicsPlusRequestPTEPTransactionImpl;
import com.oblatro.portal.opics.model.ptep.impl.PAYMENTImpl;
import com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl;
import com.oblatro.portal.opics.model.ptep.impl.PTEPDTOPTEPTransactionImpl;
import com.oblatro.portal.opics.model.ptep.impl.PTEPTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ParamTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.ParametersTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.RECEIPTImpl;
import com.oblatro.portal.opics.model.ptep.impl.RowCollectionTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.RowTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.SessionInfoTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.TraceTokenInfoTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.TransactionStreamInfoTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.ptep.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * <p>This class allows Java content objects to be created.</p>
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Maps each content interface's Class to the binary name of its implementation, 38 entries in
     * all. HashMap rounds the initial capacity of 52 up to a 64-slot table. At load factor 0.75
     * its resize threshold is 64 × 0.75 = 48, so the 38 entries fit without a rehash; more than 10
     * further types would trigger one.
     */
    private static HashMap defaultImplementations = new HashMap(52, 0.75F);
    /**
     * Maps root element names to element interfaces and gets four entries in the static block at
     * the end of the class. It uses the default capacity, a 16-slot table with threshold 12, which
     * is ample for four keys.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Java runs static initializers in textual order, so this GrammarInfoImpl is constructed while
     * both maps are still empty. Their entries arrive only when the static block runs, after the
     * version field is set. Any code in the GrammarInfoImpl constructor that read the maps would
     * see them empty. Being static and final, this one object serves every ObjectFactory.
     */
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.oblatro.portal.opics.model.ptep.ObjectFactory.class);
    /**
     * Holds the JAXBVersion class object; the class literal makes this factory depend on that
     * class being present at run time.
     */
    public final static Class version = (JAXBVersion.class);

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.oblatro.portal.opics.model.ptep
     * 
     */
    public ObjectFactory() {
        // Passes the shared static grammar to DefaultJAXBContextImpl, so all ObjectFactory
        // instances work from the same two maps. Class initialization, including the static block,
        // completes before any instance can be created.
        super(grammarInfo);
    }

    /**
     * See Also:
     * {link com.oblatro.portal.opics.model.ptep.impl.runtime.DefaultJAXBContextImpl#newInstance(java.lang.Class)}
     * 
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        // Delegates unchanged; any JAXBException comes from the superclass and reaches the caller
        // as is. The override adds no behaviour of its own.
        return super.newInstance(javaContentInterface);
    }

    /**
     * See Also:
     * {link com.oblatro.portal.opics.model.ptep.impl.runtime.DefaultJAXBContextImpl#getProperty(java.lang.String)}
     * 
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        // Forwards to the superclass; any PropertyException raised comes from there, not from this
        // class.
        return super.getProperty(name);
    }

    /**
     * See Also:
     * {link com.oblatro.portal.opics.model.ptep.impl.runtime.DefaultJAXBContextImpl#setProperty(java.lang.String, java.lang.Object)}
     * 
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        // Forwards to the superclass, which decides which names are accepted and where the value
        // is kept.
        super.setProperty(name, value);
    }

    /**
     * Default Factory
     * 
     */
    public OpicsPlusRequestPTEPTransaction createOpicsPlusRequestPTEPTransaction()
        throws JAXBException
    {
        // Returns a fresh implementation object on every call, with nothing cached or shared
        // between calls. The class created here and the string registered for the same interface
        // in the static block must name the same implementation. Keep the two in step when either
        // changes.
        return new OpicsPlusRequestPTEPTransactionImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ErrorCollectionType createErrorCollectionType()
        throws JAXBException
    {
        return new ErrorCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public PTEPDTO createPTEPDTO()
        throws JAXBException
    {
        return new PTEPDTOImpl();
    }

    /**
     * Default Factory
     * 
     */
    public DataItemType createDataItemType()
        throws JAXBException
    {
        return new DataItemTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ItemPTEPTransaction createItemPTEPTransaction()
        throws JAXBException
    {
        return new ItemPTEPTransactionImpl();
    }

    /**
     * Default Factory
     * 
     */
    public RowType createRowType()
        throws JAXBException
    {
        return new RowTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ParamCollectionType createParamCollectionType()
        throws JAXBException
    {
        return new ParamCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ContextInfoType createContextInfoType()
        throws JAXBException
    {
        return new ContextInfoTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public UIInteruptionsType createUIInteruptionsType()
        throws JAXBException
    {
        return new UIInteruptionsTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
        throws JAXBException
    {
        // The nested ColumnTypeImpl is created through its outer class name without any
        // ColumnCollectionTypeImpl instance, which Java allows only for a static nested class.
        return new ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ParamType createParamType()
        throws JAXBException
    {
        return new ParamTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public DictionaryType createDictionaryType()
        throws JAXBException
    {
        return new DictionaryTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ColumnCollectionType createColumnCollectionType()
        throws JAXBException
    {
        return new ColumnCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
        throws JAXBException
    {
        // Like the column type, InteruptionTypeImpl is created without an enclosing
        // UIInteruptionsTypeImpl, so the new interruption is not attached to any interruption
        // collection.
        return new UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public OpicsPTEPMessage.MessageType createOpicsPTEPMessageMessageType()
        throws JAXBException
    {
        // The message body is created on its own, detached from any OpicsPTEPMessage. It does
        // nothing until setMessage is called on a message object.
        return new OpicsPTEPMessageImpl.MessageTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public OpicsPTEPMessage createOpicsPTEPMessage()
        throws JAXBException
    {
        // Builds only the content type. The object bound to the OpicsPlusRequest root tag comes
        // from createOpicsPlusRequestPTEPTransaction, whose interface adds javax.xml.bind.Element
        // on top of OpicsPTEPMessage.
        return new OpicsPTEPMessageImpl();
    }

    /**
     * Default Factory
     * 
     */
    public FieldCollectionType createFieldCollectionType()
        throws JAXBException
    {
        return new FieldCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public DictionaryPTEPTransaction createDictionaryPTEPTransaction()
        throws JAXBException
    {
        // DictionaryPTEPTransaction is the element form of DictionaryType and is the type mapped
        // to the dictionary root tag, whereas createDictionaryType builds only the content type.
        return new DictionaryPTEPTransactionImpl();
    }

    /**
     * Default Factory
     * 
     */
    public TransactionStreamInfoType createTransactionStreamInfoType()
        throws JAXBException
    {
        return new TransactionStreamInfoTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ErrorType createErrorType()
        throws JAXBException
    {
        return new ErrorTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public BranchCollectionType createBranchCollectionType()
        throws JAXBException
    {
        return new BranchCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ItemType createItemType()
        throws JAXBException
    {
        // Builds plain key/value content; the element form mapped to the item root tag comes from
        // createItemPTEPTransaction instead.
        return new ItemTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public HeaderType createHeaderType()
        throws JAXBException
    {
        return new HeaderTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public RECEIPT createRECEIPT()
        throws JAXBException
    {
        return new RECEIPTImpl();
    }

    /**
     * Default Factory
     * 
     */
    public TraceTokenInfoType createTraceTokenInfoType()
        throws JAXBException
    {
        return new TraceTokenInfoTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public ParametersType createParametersType()
        throws JAXBException
    {
        return new ParametersTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public DataCollectionType createDataCollectionType()
        throws JAXBException
    {
        return new DataCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public PAYMENT createPAYMENT()
        throws JAXBException
    {
        return new PAYMENTImpl();
    }

    /**
     * Default Factory
     * 
     */
    public AnyType createAnyType()
        throws JAXBException
    {
        // AnyType exposes only a raw List from getContent. Callers must cast whatever they read
        // from it, and the compiler checks nothing they add.
        return new AnyTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public BranchType createBranchType()
        throws JAXBException
    {
        // Returns the plain content type, not the Branch element form that
        // createBranchCollectionTypeBranch produces.
        return new BranchTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public RowCollectionType createRowCollectionType()
        throws JAXBException
    {
        return new RowCollectionTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public SessionInfoType createSessionInfoType()
        throws JAXBException
    {
        return new SessionInfoTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public RowType.ValuesType createRowTypeValuesType()
        throws JAXBException
    {
        // Another nested implementation created without an outer RowTypeImpl instance, so it
        // exists apart from any row.
        return new RowTypeImpl.ValuesTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public FieldType createFieldType()
        throws JAXBException
    {
        return new FieldTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public BranchCollectionType.Branch createBranchCollectionTypeBranch()
        throws JAXBException
    {
        // Branch extends both javax.xml.bind.Element and BranchType, so the object returned here
        // can be used wherever a BranchType is expected.
        return new BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * Default Factory
     * 
     */
    public PTEPType createPTEPType()
        throws JAXBException
    {
        return new PTEPTypeImpl();
    }

    /**
     * Default Factory
     * 
     */
    public PTEPDTOPTEPTransaction createPTEPDTOPTEPTransaction()
        throws JAXBException
    {
        return new PTEPDTOPTEPTransactionImpl();
    }

    /**
     * Default Factory
     * 
     */
    public DataTable createDataTable()
        throws JAXBException
    {
        return new DataTableImpl();
    }

    static {
        // Every interface with a create method gets one entry here, in the same order as the
        // create methods above. The value is a string rather than a Class, so the compiler does
        // not check the name. A new type needs both a create method and an entry here.
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.OpicsPlusRequestPTEPTransaction.class), ("com.oblatro.portal.opics.model.ptep.impl.OpicsPlusRequestPTEPTransactionImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ErrorCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.PTEPDTO.class), ("com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.DataItemType.class), ("com.oblatro.portal.opics.model.ptep.impl.DataItemTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ItemPTEPTransaction.class), ("com.oblatro.portal.opics.model.ptep.impl.ItemPTEPTransactionImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.RowType.class), ("com.oblatro.portal.opics.model.ptep.impl.RowTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ParamCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ContextInfoType.class), ("com.oblatro.portal.opics.model.ptep.impl.ContextInfoTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.UIInteruptionsType.class), ("com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl"));
        // Nested classes are registered under their binary names with a '$' separator, the form
        // Class.forName accepts. A dotted name such as ColumnCollectionTypeImpl.ColumnTypeImpl
        // would not resolve that way.
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ColumnCollectionType.ColumnType.class), ("com.oblatro.portal.opics.model.ptep.impl.ColumnCollectionTypeImpl$ColumnTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ParamType.class), ("com.oblatro.portal.opics.model.ptep.impl.ParamTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.DictionaryType.class), ("com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ColumnCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.ColumnCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.UIInteruptionsType.InteruptionType.class), ("com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage.MessageType.class), ("com.oblatro.portal.opics.model.ptep.impl.OpicsPTEPMessageImpl$MessageTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage.class), ("com.oblatro.portal.opics.model.ptep.impl.OpicsPTEPMessageImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.FieldCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.FieldCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.DictionaryPTEPTransaction.class), ("com.oblatro.portal.opics.model.ptep.impl.DictionaryPTEPTransactionImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.TransactionStreamInfoType.class), ("com.oblatro.portal.opics.model.ptep.impl.TransactionStreamInfoTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ErrorType.class), ("com.oblatro.portal.opics.model.ptep.impl.ErrorTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.BranchCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.BranchCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ItemType.class), ("com.oblatro.portal.opics.model.ptep.impl.ItemTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.HeaderType.class), ("com.oblatro.portal.opics.model.ptep.impl.HeaderTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.RECEIPT.class), ("com.oblatro.portal.opics.model.ptep.impl.RECEIPTImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.TraceTokenInfoType.class), ("com.oblatro.portal.opics.model.ptep.impl.TraceTokenInfoTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.ParametersType.class), ("com.oblatro.portal.opics.model.ptep.impl.ParametersTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.DataCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.PAYMENT.class), ("com.oblatro.portal.opics.model.ptep.impl.PAYMENTImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.AnyType.class), ("com.oblatro.portal.opics.model.ptep.impl.AnyTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.BranchType.class), ("com.oblatro.portal.opics.model.ptep.impl.BranchTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.RowCollectionType.class), ("com.oblatro.portal.opics.model.ptep.impl.RowCollectionTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.SessionInfoType.class), ("com.oblatro.portal.opics.model.ptep.impl.SessionInfoTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.RowType.ValuesType.class), ("com.oblatro.portal.opics.model.ptep.impl.RowTypeImpl$ValuesTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.FieldType.class), ("com.oblatro.portal.opics.model.ptep.impl.FieldTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.BranchCollectionType.Branch.class), ("com.oblatro.portal.opics.model.ptep.impl.BranchCollectionTypeImpl$BranchImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.PTEPType.class), ("com.oblatro.portal.opics.model.ptep.impl.PTEPTypeImpl"));
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.PTEPDTOPTEPTransaction.class), ("com.oblatro.portal.opics.model.ptep.impl.PTEPDTOPTEPTransactionImpl"));
        // The 38th and last implementation entry, still below the table's resize threshold of 48.
        defaultImplementations.put((com.oblatro.portal.opics.model.ptep.DataTable.class), ("com.oblatro.portal.opics.model.ptep.impl.DataTableImpl"));
        // Keys are QNames with no namespace URI. QName equality compares both the namespace URI
        // and the local part, so only an unqualified PTEPDTO name matches this key. The same local
        // name in some namespace would not find this entry.
        rootTagMap.put(new QName("", "PTEPDTO"), (com.oblatro.portal.opics.model.ptep.PTEPDTOPTEPTransaction.class));
        // Maps the unqualified item tag to ItemPTEPTransaction, the element form of ItemType;
        // ItemType itself has no root tag.
        rootTagMap.put(new QName("", "item"), (com.oblatro.portal.opics.model.ptep.ItemPTEPTransaction.class));
        // OpicsPlusRequest maps to the element interface that extends OpicsPTEPMessage, not to
        // OpicsPTEPMessage itself.
        rootTagMap.put(new QName("", "OpicsPlusRequest"), (com.oblatro.portal.opics.model.ptep.OpicsPlusRequestPTEPTransaction.class));
        // Four interfaces are root tags here; the other 34 mapped types, Branch among them, have
        // no entry in this table.
        rootTagMap.put(new QName("", "dictionary"), (com.oblatro.portal.opics.model.ptep.DictionaryPTEPTransaction.class));
    }

}
