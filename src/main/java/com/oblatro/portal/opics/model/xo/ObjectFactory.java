/*
 * Acts as the JAXB context and object factory for the xo message types. Two static maps drive it:
 * one links each content interface to the name of its implementation class, and one links each of
 * four root element names in the empty namespace to its element interface. Both maps are wrapped
 * in a single GrammarInfoImpl, which every constructed instance passes to DefaultJAXBContextImpl.
 * The create methods build implementation objects directly with new, while newInstance,
 * getProperty and setProperty hand off unchanged to the superclass. The built objects nest through
 * the content interfaces: an OpicsPlusRequestXoTransaction takes a HeaderType and a MessageType,
 * whose ORPR slot takes an OrdersDTO, which wraps an OrdersDTOType holding an OrderDetail.
 */
package com.oblatro.portal.opics.model.xo;

import com.oblatro.portal.opics.model.xo.impl.JAXBVersion;
import com.oblatro.portal.opics.model.xo.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.xo.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * ObjectFactory declares no instance fields, so every instance carries the same static grammarInfo
 * and any per-instance state lives in the superclass.
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Keys are interface Class objects and values are implementation class names as Strings, not
     * Class objects. Nested implementations are written with '$' between outer and inner class,
     * the JVM binary-name form, for example OrdersDTOImpl$OrdersDTOTypeImpl.
     */
    private static HashMap defaultImplementations;
    /**
     * Keys are QNames built with an empty namespace URI. QName equality compares both namespace
     * URI and local part, so an element in any namespace, or one spelled with different case, does
     * not match a key.
     */
    private static HashMap rootTagMap;
    /**
     * Built once and handed to every constructor call, so all ObjectFactory instances share one
     * set of mappings. Being public and static, it can be read without creating a context.
     */
    public final static GrammarInfo grammarInfo;
    public final static Class version;

    static {
        // Initial capacity 0x35 is 53; HashMap rounds this up to 64 buckets, giving a resize
        // threshold of 64 × 0.75 = 48, which is above the 39 entries added below, so the map never
        // rehashes while being filled.
        defaultImplementations = new HashMap(0x35, 0.75F);
        rootTagMap = new HashMap();
        // GrammarInfoImpl receives the map objects while they are still empty; the next static
        // block adds entries to these same objects.
        grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ObjectFactory.class);
        version = JAXBVersion.class;
    }

    static {
        // Java runs static blocks in the order written, so this block sees the maps created above;
        // placed first, its first put would throw a NullPointerException on a null map. The 39
        // entries pair one to one, in the same order, with the create methods below and name the
        // same implementation classes, so a new content type needs both an entry here and a create
        // method.
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ParamType.class, "com.oblatro.portal.opics.model.xo.impl.ParamTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.DataItemType.class, "com.oblatro.portal.opics.model.xo.impl.DataItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.DictionaryXoTransaction.class, "com.oblatro.portal.opics.model.xo.impl.DictionaryXoTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OrdersDTO.class, "com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.UIInteruptionsType.class, "com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl");
        // The nested interface OrdersDTO.OrdersDTOType.ConfigDetailType maps to a doubly nested
        // implementation, so its name carries two '$' separators.
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OrdersDTO.OrdersDTOType.ConfigDetailType.class, "com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl$OrdersDTOTypeImpl$ConfigDetailTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OpicsXoMessage.class, "com.oblatro.portal.opics.model.xo.impl.OpicsXoMessageImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.FieldCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.TraceTokenInfoType.class, "com.oblatro.portal.opics.model.xo.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OpicsXoMessage.MessageType.class, "com.oblatro.portal.opics.model.xo.impl.OpicsXoMessageImpl$MessageTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ErrorCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.BranchType.class, "com.oblatro.portal.opics.model.xo.impl.BranchTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.xo.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.xo.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.AnyType.class, "com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.BranchCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OrdersDTO.OrdersDTOType.class, "com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl$OrdersDTOTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.DictionaryType.class, "com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ParamCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ItemType.class, "com.oblatro.portal.opics.model.xo.impl.ItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ColumnCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OpicsPlusRequestXoTransaction.class, "com.oblatro.portal.opics.model.xo.impl.OpicsPlusRequestXoTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.RowType.ValuesType.class, "com.oblatro.portal.opics.model.xo.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ParametersType.class, "com.oblatro.portal.opics.model.xo.impl.ParametersTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.RowType.class, "com.oblatro.portal.opics.model.xo.impl.RowTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.RowCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.RowCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ErrorType.class, "com.oblatro.portal.opics.model.xo.impl.ErrorTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.HeaderType.class, "com.oblatro.portal.opics.model.xo.impl.HeaderTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ContextInfoType.class, "com.oblatro.portal.opics.model.xo.impl.ContextInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.Customer.class, "com.oblatro.portal.opics.model.xo.impl.CustomerImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.DataTable.class, "com.oblatro.portal.opics.model.xo.impl.DataTableImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.ItemXoTransaction.class, "com.oblatro.portal.opics.model.xo.impl.ItemXoTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.xo.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.DataCollectionType.class, "com.oblatro.portal.opics.model.xo.impl.DataCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.SessionInfoType.class, "com.oblatro.portal.opics.model.xo.impl.SessionInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OrdersDTOXoTransaction.class, "com.oblatro.portal.opics.model.xo.impl.OrdersDTOXoTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.OrderDetail.class, "com.oblatro.portal.opics.model.xo.impl.OrderDetailImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.xo.FieldType.class, "com.oblatro.portal.opics.model.xo.impl.FieldTypeImpl");
        // These four element names are the root mappings; the two targets shown,
        // OpicsPlusRequestXoTransaction and OrdersDTOXoTransaction, extend javax.xml.bind.Element
        // as well as their content interface.
        rootTagMap.put(new QName("", "item"), com.oblatro.portal.opics.model.xo.ItemXoTransaction.class);
        rootTagMap.put(new QName("", "OpicsPlusRequest"), com.oblatro.portal.opics.model.xo.OpicsPlusRequestXoTransaction.class);
        rootTagMap.put(new QName("", "OrdersDTO"), com.oblatro.portal.opics.model.xo.OrdersDTOXoTransaction.class);
        rootTagMap.put(new QName("", "dictionary"), com.oblatro.portal.opics.model.xo.DictionaryXoTransaction.class);
    }

    /**
     * Every instance is built on the shared static grammarInfo, which is fully populated by the
     * time a constructor can run, because static initialization completes first.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Passes the call unchanged to DefaultJAXBContextImpl, so the object returned and any
     * JAXBException come from the superclass.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Pure pass-through to the superclass; the PropertyException raised for a name comes from
     * there.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Pure pass-through; any validation of name or value happens in the superclass.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Builds with new instead of looking up defaultImplementations, so changing a map entry does
     * not change what any create method here returns.
     */
    public com.oblatro.portal.opics.model.xo.ParamType createParamType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ParamTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.DataItemType createDataItemType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.DataItemTypeImpl();
    }

    /**
     * Builds the object type that rootTagMap assigns to the dictionary element.
     */
    public com.oblatro.portal.opics.model.xo.DictionaryXoTransaction createDictionaryXoTransaction()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.DictionaryXoTransactionImpl();
    }

    /**
     * The result fits MessageType.setORPR; its ordersDTO payload comes from
     * createOrdersDTOOrdersDTOType.
     */
    public com.oblatro.portal.opics.model.xo.OrdersDTO createOrdersDTO()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl();
    }

    /**
     * The result fits MessageType.setInteruptions; single entries come from
     * createUIInteruptionsTypeInteruptionType.
     */
    public com.oblatro.portal.opics.model.xo.UIInteruptionsType createUIInteruptionsType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl();
    }

    /**
     * Qualified new with no enclosing instance compiles only because OrdersDTOTypeImpl and
     * ConfigDetailTypeImpl are static nested classes. The result fits
     * OrdersDTOType.setConfigDetail.
     */
    public com.oblatro.portal.opics.model.xo.OrdersDTO.OrdersDTOType.ConfigDetailType createOrdersDTOOrdersDTOTypeConfigDetailType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl.OrdersDTOTypeImpl.ConfigDetailTypeImpl();
    }

    /**
     * Unlike OpicsPlusRequestXoTransaction, OpicsXoMessage does not extend Element, so this object
     * is content only and carries just header and message.
     */
    public com.oblatro.portal.opics.model.xo.OpicsXoMessage createOpicsXoMessage()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OpicsXoMessageImpl();
    }

    public com.oblatro.portal.opics.model.xo.FieldCollectionType createFieldCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.FieldCollectionTypeImpl();
    }

    /**
     * Independent object with no setter shown in these files that accepts it.
     */
    public com.oblatro.portal.opics.model.xo.TraceTokenInfoType createTraceTokenInfoType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.TraceTokenInfoTypeImpl();
    }

    /**
     * The result fits OpicsXoMessage.setMessage. Its screens list has no setter and is filled
     * through getScreens().add.
     */
    public com.oblatro.portal.opics.model.xo.OpicsXoMessage.MessageType createOpicsXoMessageMessageType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OpicsXoMessageImpl.MessageTypeImpl();
    }

    /**
     * The result fits MessageType.setErrors.
     */
    public com.oblatro.portal.opics.model.xo.ErrorCollectionType createErrorCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ErrorCollectionTypeImpl();
    }

    /**
     * Same static-nested construction as the other nested implementations; the result is an entry
     * for a UIInteruptionsType.
     */
    public com.oblatro.portal.opics.model.xo.UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.BranchType createBranchType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.BranchTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.TransactionStreamInfoType createTransactionStreamInfoType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.TransactionStreamInfoTypeImpl();
    }

    /**
     * Nested column entry, built without a ColumnCollectionTypeImpl instance.
     */
    public com.oblatro.portal.opics.model.xo.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.AnyType createAnyType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.AnyTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.BranchCollectionType createBranchCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.BranchCollectionTypeImpl();
    }

    /**
     * The result fits OrdersDTO.setOrdersDTO and holds customer, configDetail, branch, action and
     * orderDetails.
     */
    public com.oblatro.portal.opics.model.xo.OrdersDTO.OrdersDTOType createOrdersDTOOrdersDTOType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OrdersDTOImpl.OrdersDTOTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.DictionaryType createDictionaryType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ParamCollectionType createParamCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ParamCollectionTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ItemType createItemType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ItemTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ColumnCollectionType createColumnCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ColumnCollectionTypeImpl();
    }

    /**
     * The object type mapped to the OpicsPlusRequest root element; it extends both Element and
     * OpicsXoMessage, so setHeader and setMessage are called on it directly.
     */
    public com.oblatro.portal.opics.model.xo.OpicsPlusRequestXoTransaction createOpicsPlusRequestXoTransaction()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OpicsPlusRequestXoTransactionImpl();
    }

    /**
     * Nested values holder of a row, created without a RowTypeImpl instance.
     */
    public com.oblatro.portal.opics.model.xo.RowType.ValuesType createRowTypeValuesType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.RowTypeImpl.ValuesTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ParametersType createParametersType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ParametersTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.RowType createRowType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.RowTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.RowCollectionType createRowCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.RowCollectionTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ErrorType createErrorType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ErrorTypeImpl();
    }

    /**
     * The result fits OpicsXoMessage.setHeader.
     */
    public com.oblatro.portal.opics.model.xo.HeaderType createHeaderType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.HeaderTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.ContextInfoType createContextInfoType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ContextInfoTypeImpl();
    }

    /**
     * Customer is accepted by several slots: OrdersDTOType.setCustomer, ConfigDetailType
     * setCustomer and setUserCustomer, and OrderDetail setCustomer and setSecondCustomer.
     */
    public com.oblatro.portal.opics.model.xo.Customer createCustomer()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.CustomerImpl();
    }

    public com.oblatro.portal.opics.model.xo.DataTable createDataTable()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.DataTableImpl();
    }

    /**
     * The object type mapped to the item root element.
     */
    public com.oblatro.portal.opics.model.xo.ItemXoTransaction createItemXoTransaction()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.ItemXoTransactionImpl();
    }

    /**
     * Nested branch entry, built without a BranchCollectionTypeImpl instance.
     */
    public com.oblatro.portal.opics.model.xo.BranchCollectionType.Branch createBranchCollectionTypeBranch()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * The result fits MessageType.setDataCollection.
     */
    public com.oblatro.portal.opics.model.xo.DataCollectionType createDataCollectionType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.DataCollectionTypeImpl();
    }

    public com.oblatro.portal.opics.model.xo.SessionInfoType createSessionInfoType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.SessionInfoTypeImpl();
    }

    /**
     * The object type mapped to the OrdersDTO root element; it is both an Element and an
     * OrdersDTO, so setOrdersDTO is called on it directly.
     */
    public com.oblatro.portal.opics.model.xo.OrdersDTOXoTransaction createOrdersDTOXoTransaction()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OrdersDTOXoTransactionImpl();
    }

    /**
     * OrdersDTOType takes a single OrderDetail through setOrderDetails, not a list, so one
     * transaction object carries one order detail.
     */
    public com.oblatro.portal.opics.model.xo.OrderDetail createOrderDetail()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.OrderDetailImpl();
    }

    public com.oblatro.portal.opics.model.xo.FieldType createFieldType()
        throws JAXBException
    {
        return new com.oblatro.portal.opics.model.xo.impl.FieldTypeImpl();
    }

}
