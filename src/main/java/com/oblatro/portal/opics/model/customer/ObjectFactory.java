/*
 * Serves as the JAXB context and object factory for the customer message model. It registers the
 * implementation class for each model interface, and maps three root XML element names to the
 * interfaces they bind to. Loading the class fills the two static maps and builds one shared
 * grammarInfo from them, and each ObjectFactory hands that grammarInfo to its
 * DefaultJAXBContextImpl superclass. newInstance, getProperty and setProperty only forward to the
 * superclass, while each create method builds its implementation with a direct new and does not
 * consult the map. The map and the create methods name the same implementation for each interface,
 * so changing one needs the other changed to match.
 */
package com.oblatro.portal.opics.model.customer;

import com.oblatro.portal.opics.model.customer.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.BranchCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.BranchTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ContextInfoTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.DataCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.DataItemTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.DataTableImpl;
import com.oblatro.portal.opics.model.customer.impl.DictionaryCustomerImpl;
import com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ErrorCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ErrorTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.FieldTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.HeaderTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl;
import com.oblatro.portal.opics.model.customer.impl.ItemTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.JAXBVersion;
import com.oblatro.portal.opics.model.customer.impl.OpicsCustomerMessageImpl;
import com.oblatro.portal.opics.model.customer.impl.OpicsCustomerTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.OpicsPlusRequestCustomerImpl;
import com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ParamTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.ParametersTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.RowTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.SessionInfoTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.TraceTokenInfoTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.TransactionStreamInfoTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.UIInteruptionsTypeImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.customer.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Inherits its context behavior from DefaultJAXBContextImpl; this class adds only the static
 * registration data and the typed factory methods.
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Keys are model interface Class objects and values are implementation class names held as
     * strings, not Class objects. HashMap rounds the initial capacity 51 up to 64 buckets, which
     * gives a resize threshold of 64 × 0.75 = 48. The static block puts 37 entries, so the table
     * never resizes during setup.
     */
    private static HashMap defaultImplementations = new HashMap(51, 0.75F);
    /**
     * Maps each root element QName to its element interface. Every key uses the empty namespace
     * URI, so a lookup matches only with an empty namespace and the exact local name.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Built once per class load and shared by every ObjectFactory instance. It must stay declared
     * after both maps, because static fields initialize in textual order and moving it above them
     * would pass null. It is constructed before the static block runs, so both maps are still
     * empty at that moment and are filled afterwards through the same map objects.
     */
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl(ObjectFactory.rootTagMap, ObjectFactory.defaultImplementations, ObjectFactory.class);
    public final static Class version = JAXBVersion.class;

    static {
        // Each pair names an implementation by string. The class literal on the left is checked by
        // the compiler, but the string is not, so renaming an implementation class needs the
        // matching string updated by hand.
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ParamCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl");
        // Nested implementations use binary-name form, with '$' between the outer and inner class:
        // ColumnCollectionTypeImpl$ColumnTypeImpl. Class.forName accepts this form and would not
        // resolve a dotted inner name.
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.customer.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ColumnCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.DataTable.class, "com.oblatro.portal.opics.model.customer.impl.DataTableImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerMessage.MessageType.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerMessageImpl$MessageTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.FieldType.class, "com.oblatro.portal.opics.model.customer.impl.FieldTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.HeaderType.class, "com.oblatro.portal.opics.model.customer.impl.HeaderTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.DictionaryCustomer.class, "com.oblatro.portal.opics.model.customer.impl.DictionaryCustomerImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.AnyType.class, "com.oblatro.portal.opics.model.customer.impl.AnyTypeImpl");
        // Doubly nested classes chain two '$' separators:
        // OpicsCustomerTypeImpl$OpicsCustomerImpl$BrokerAgentImpl.
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerTypeImpl$OpicsCustomerImpl$BrokerAgentImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.SessionInfoType.class, "com.oblatro.portal.opics.model.customer.impl.SessionInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerTypeImpl$OpicsCustomerImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.BranchCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ItemType.class, "com.oblatro.portal.opics.model.customer.impl.ItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.FieldCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.RowType.class, "com.oblatro.portal.opics.model.customer.impl.RowTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerTypeImpl$OpicsCustomerImpl$CustomerTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerMessage.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerMessageImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.customer.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ErrorType.class, "com.oblatro.portal.opics.model.customer.impl.ErrorTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ParamType.class, "com.oblatro.portal.opics.model.customer.impl.ParamTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.DataItemType.class, "com.oblatro.portal.opics.model.customer.impl.DataItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ParametersType.class, "com.oblatro.portal.opics.model.customer.impl.ParametersTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.DictionaryType.class, "com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsPlusRequestCustomer.class, "com.oblatro.portal.opics.model.customer.impl.OpicsPlusRequestCustomerImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.RowType.ValuesType.class, "com.oblatro.portal.opics.model.customer.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.TraceTokenInfoType.class, "com.oblatro.portal.opics.model.customer.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.DataCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.DataCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ErrorCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ItemCustomer.class, "com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.RowCollectionType.class, "com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.UIInteruptionsType.class, "com.oblatro.portal.opics.model.customer.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.BranchType.class, "com.oblatro.portal.opics.model.customer.impl.BranchTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.OpicsCustomerType.class, "com.oblatro.portal.opics.model.customer.impl.OpicsCustomerTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.customer.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.customer.ContextInfoType.class, "com.oblatro.portal.opics.model.customer.impl.ContextInfoTypeImpl");
        // Only these three local names are registered as root tags, and each maps to an element
        // interface rather than an implementation. defaultImplementations then resolves the
        // interface, so OpicsPlusRequest maps to OpicsPlusRequestCustomer and then to
        // OpicsPlusRequestCustomerImpl.
        rootTagMap.put(new QName("", "item"), ItemCustomer.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"), OpicsPlusRequestCustomer.class);
        rootTagMap.put(new QName("", "dictionary"), DictionaryCustomer.class);
    }

    /**
     * Every instance is built from the same static grammarInfo, so all factories share one
     * registration of types and root tags.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Hands the lookup to DefaultJAXBContextImpl, so the class it produces depends on the
     * grammarInfo given in the constructor.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Any PropertyException the superclass raises for a name propagates to the caller unchanged.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Any PropertyException from the superclass propagates unchanged, so an invalid name or value
     * surfaces here exactly as the superclass reports it.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Each create method returns a new implementation built by a direct constructor call, typed as
     * its interface. It bypasses the defaultImplementations lookup entirely.
     */
    public ParamCollectionType createParamCollectionType()
        throws JAXBException
    {
        return new ParamCollectionTypeImpl();
    }

    /**
     * A factory method for a nested interface joins the outer and inner names, here
     * ColumnCollectionType and ColumnType, and returns the static nested implementation class.
     */
    public com.oblatro.portal.opics.model.customer.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
        throws JAXBException
    {
        return new ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    public com.oblatro.portal.opics.model.customer.BranchCollectionType.Branch createBranchCollectionTypeBranch()
        throws JAXBException
    {
        return new BranchCollectionTypeImpl.BranchImpl();
    }

    public com.oblatro.portal.opics.model.customer.ColumnCollectionType createColumnCollectionType()
        throws JAXBException
    {
        return new ColumnCollectionTypeImpl();
    }

    public DataTable createDataTable()
        throws JAXBException
    {
        return new DataTableImpl();
    }

    public com.oblatro.portal.opics.model.customer.OpicsCustomerMessage.MessageType createOpicsCustomerMessageMessageType()
        throws JAXBException
    {
        return new OpicsCustomerMessageImpl.MessageTypeImpl();
    }

    public FieldType createFieldType()
        throws JAXBException
    {
        return new FieldTypeImpl();
    }

    public HeaderType createHeaderType()
        throws JAXBException
    {
        return new HeaderTypeImpl();
    }

    /**
     * Creates the implementation for the interface that the dictionary root tag maps to.
     */
    public DictionaryCustomer createDictionaryCustomer()
        throws JAXBException
    {
        return new DictionaryCustomerImpl();
    }

    public AnyType createAnyType()
        throws JAXBException
    {
        return new AnyTypeImpl();
    }

    /**
     * Builds the doubly nested BrokerAgent implementation through
     * OpicsCustomerTypeImpl.OpicsCustomerImpl. This matches the two-'$' name registered for it in
     * the map.
     */
    public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent createOpicsCustomerTypeOpicsCustomerBrokerAgent()
        throws JAXBException
    {
        return new OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl();
    }

    public SessionInfoType createSessionInfoType()
        throws JAXBException
    {
        return new SessionInfoTypeImpl();
    }

    public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer createOpicsCustomerTypeOpicsCustomer()
        throws JAXBException
    {
        return new OpicsCustomerTypeImpl.OpicsCustomerImpl();
    }

    public BranchCollectionType createBranchCollectionType()
        throws JAXBException
    {
        return new BranchCollectionTypeImpl();
    }

    public ItemType createItemType()
        throws JAXBException
    {
        return new ItemTypeImpl();
    }

    public FieldCollectionType createFieldCollectionType()
        throws JAXBException
    {
        return new FieldCollectionTypeImpl();
    }

    public RowType createRowType()
        throws JAXBException
    {
        return new RowTypeImpl();
    }

    public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType createOpicsCustomerTypeOpicsCustomerCustomerType()
        throws JAXBException
    {
        return new OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl();
    }

    public OpicsCustomerMessage createOpicsCustomerMessage()
        throws JAXBException
    {
        return new OpicsCustomerMessageImpl();
    }

    public com.oblatro.portal.opics.model.customer.UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
        throws JAXBException
    {
        return new UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    public ErrorType createErrorType()
        throws JAXBException
    {
        return new ErrorTypeImpl();
    }

    public ParamType createParamType()
        throws JAXBException
    {
        return new ParamTypeImpl();
    }

    public DataItemType createDataItemType()
        throws JAXBException
    {
        return new DataItemTypeImpl();
    }

    public ParametersType createParametersType()
        throws JAXBException
    {
        return new ParametersTypeImpl();
    }

    public DictionaryType createDictionaryType()
        throws JAXBException
    {
        return new DictionaryTypeImpl();
    }

    /**
     * Creates the implementation for the interface that the OpicsPlusRequest root tag maps to.
     */
    public OpicsPlusRequestCustomer createOpicsPlusRequestCustomer()
        throws JAXBException
    {
        return new OpicsPlusRequestCustomerImpl();
    }

    public com.oblatro.portal.opics.model.customer.RowType.ValuesType createRowTypeValuesType()
        throws JAXBException
    {
        return new RowTypeImpl.ValuesTypeImpl();
    }

    public TraceTokenInfoType createTraceTokenInfoType()
        throws JAXBException
    {
        return new TraceTokenInfoTypeImpl();
    }

    public DataCollectionType createDataCollectionType()
        throws JAXBException
    {
        return new DataCollectionTypeImpl();
    }

    public ErrorCollectionType createErrorCollectionType()
        throws JAXBException
    {
        return new ErrorCollectionTypeImpl();
    }

    /**
     * Creates the implementation for the interface that the item root tag maps to.
     */
    public ItemCustomer createItemCustomer()
        throws JAXBException
    {
        return new ItemCustomerImpl();
    }

    public RowCollectionType createRowCollectionType()
        throws JAXBException
    {
        return new RowCollectionTypeImpl();
    }

    public UIInteruptionsType createUIInteruptionsType()
        throws JAXBException
    {
        return new UIInteruptionsTypeImpl();
    }

    public BranchType createBranchType()
        throws JAXBException
    {
        return new BranchTypeImpl();
    }

    public OpicsCustomerType createOpicsCustomerType()
        throws JAXBException
    {
        return new OpicsCustomerTypeImpl();
    }

    public TransactionStreamInfoType createTransactionStreamInfoType()
        throws JAXBException
    {
        return new TransactionStreamInfoTypeImpl();
    }

    public ContextInfoType createContextInfoType()
        throws JAXBException
    {
        return new ContextInfoTypeImpl();
    }

}
