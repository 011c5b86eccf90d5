package com.oblatro.portal.opics.model.instructions;

import com.oblatro.portal.opics.model.instructions.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.instructions.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * JAXB context that maps the content interfaces to their implementation classes.
 * 
 */
public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Holds one entry per content interface, 38 in all, in the same order as the create methods
     * below. Capacity 52 at load factor 0.75 gives a resize point of 52 × 0.75 = 39, above 38, so
     * filling the map never rehashes. Growing past that point costs a resize, nothing more.
     */
    private static HashMap defaultImplementations = new HashMap(52, 0.75F);
    /**
     * Filled in the static block with the three root element names, each mapped to the interface
     * built for that element.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Java runs static initializers in textual order, so both maps are still empty when this
     * GrammarInfoImpl is built, and the static block below fills them only afterwards. Reassigning
     * either map field later would not change the map object passed here. Every ObjectFactory
     * instance shares this one object through the constructor.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, ObjectFactory.class);
    /**
     * The class literal makes this file depend on impl.JAXBVersion, so removing or renaming that
     * class breaks compilation here.
     */
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    static {
        // Keys are interfaces and values are implementation class names held as strings, so the
        // compiler does not check them. Renaming or moving an Impl class needs the same edit here.
        // A second put for an interface already present would silently replace the earlier entry.
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.DictionaryInstruction.class, "com.oblatro.portal.opics.model.instructions.impl.DictionaryInstructionImpl");
        // Nested implementations are named in binary form, with '$' between outer and inner class,
        // not in the dotted form the create methods below use.
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ColumnCollectionType.ColumnType.class, "com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.TraceTokenInfoType.class, "com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType.class, "com.oblatro.portal.opics.model.instructions.impl.TransactionStreamInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ColumnCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ParamType.class, "com.oblatro.portal.opics.model.instructions.impl.ParamTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.SessionInfoType.class, "com.oblatro.portal.opics.model.instructions.impl.SessionInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.DataItemType.class, "com.oblatro.portal.opics.model.instructions.impl.DataItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.DictionaryType.class, "com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl");
        // Two levels of nesting give two '$' separators: EIPRTypeImpl, then
        // InstructionTransactionImpl, then SITypeImpl.
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction.SIType.class, "com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl$InstructionTransactionImpl$SITypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.OpicsPlusRequestInstruction.class, "com.oblatro.portal.opics.model.instructions.impl.OpicsPlusRequestInstructionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.UIInteruptionsType.class, "com.oblatro.portal.opics.model.instructions.impl.UIInteruptionsTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ContextInfoType.class, "com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.DataCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.DataCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ItemInstruction.class, "com.oblatro.portal.opics.model.instructions.impl.ItemInstructionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.PAYMENT.class, "com.oblatro.portal.opics.model.instructions.impl.PAYMENTImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.FieldType.class, "com.oblatro.portal.opics.model.instructions.impl.FieldTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ItemType.class, "com.oblatro.portal.opics.model.instructions.impl.ItemTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.FieldCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.FieldCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.RECEIPT.class, "com.oblatro.portal.opics.model.instructions.impl.RECEIPTImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.AnyType.class, "com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.RowType.ValuesType.class, "com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl$ValuesTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.BranchCollectionType.Branch.class, "com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl$BranchImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.BranchType.class, "com.oblatro.portal.opics.model.instructions.impl.BranchTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ParametersType.class, "com.oblatro.portal.opics.model.instructions.impl.ParametersTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage.MessageType.class, "com.oblatro.portal.opics.model.instructions.impl.OpicsInstructionMessageImpl$MessageTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.RowCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ErrorCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.UIInteruptionsType.InteruptionType.class, "com.oblatro.portal.opics.model.instructions.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ErrorType.class, "com.oblatro.portal.opics.model.instructions.impl.ErrorTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.HeaderType.class, "com.oblatro.portal.opics.model.instructions.impl.HeaderTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction.class, "com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl$InstructionTransactionImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.RowType.class, "com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.EIPRType.class, "com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.DataTable.class, "com.oblatro.portal.opics.model.instructions.impl.DataTableImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.BranchCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage.class, "com.oblatro.portal.opics.model.instructions.impl.OpicsInstructionMessageImpl");
        defaultImplementations.put(com.oblatro.portal.opics.model.instructions.ParamCollectionType.class, "com.oblatro.portal.opics.model.instructions.impl.ParamCollectionTypeImpl");
        // Local names are compared exactly, so "item" and "Item" are different root tags. Each
        // interface listed here also has a defaultImplementations entry and a create method.
        rootTagMap.put(new QName("", "item"), com.oblatro.portal.opics.model.instructions.ItemInstruction.class);
        // OpicsPlusRequestInstruction extends both Element and OpicsInstructionMessage, so the
        // object for this root element carries the header and message properties.
        rootTagMap.put(new QName("", "OpicsPlusRequest"), com.oblatro.portal.opics.model.instructions.OpicsPlusRequestInstruction.class);
        rootTagMap.put(new QName("", "dictionary"), com.oblatro.portal.opics.model.instructions.DictionaryInstruction.class);
    }

    /**
     * Behaves exactly as the inherited method and does no lookup of its own in
     * defaultImplementations.
     */
    @Override
    public java.lang.Object newInstance(Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Passes the name straight to the superclass, so no property names are handled here.
     */
    @Override
    public java.lang.Object getProperty(java.lang.String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Passes straight to the superclass, and any PropertyException it throws reaches the caller
     * unchanged.
     */
    @Override
    public void setProperty(java.lang.String name, java.lang.Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * All instances are built on the single static grammarInfo and therefore share the same two
     * maps.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return DictionaryInstruction Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.DictionaryInstruction createDictionaryInstruction()
        throws javax.xml.bind.JAXBException
    {
        // Builds the implementation directly instead of going through defaultImplementations, so
        // this class name and the map entry for DictionaryInstruction must be changed together.
        // Each call returns a new object. It serves the "dictionary" root element.
        return new com.oblatro.portal.opics.model.instructions.impl.DictionaryInstructionImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ColumnType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
        throws javax.xml.bind.JAXBException
    {
        // Compiles without an enclosing instance only because ColumnTypeImpl is a static nested
        // class. The map spells the same class ColumnCollectionTypeImpl$ColumnTypeImpl, and a
        // rename must update both spellings.
        return new com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.ColumnTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return TraceTokenInfoType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.TraceTokenInfoType createTraceTokenInfoType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.TraceTokenInfoTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return TransactionStreamInfoType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType createTransactionStreamInfoType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.TransactionStreamInfoTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ColumnCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ColumnCollectionType createColumnCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ParamType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ParamType createParamType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ParamTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return SessionInfoType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.SessionInfoType createSessionInfoType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.SessionInfoTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return DataItemType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.DataItemType createDataItemType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.DataItemTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return DictionaryType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.DictionaryType createDictionaryType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.DictionaryTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return SIType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction.SIType createEIPRTypeInstructionTransactionSIType()
        throws javax.xml.bind.JAXBException
    {
        // Written without an enclosing instance, which compiles only because SITypeImpl is a
        // static nested class. Turning it into an inner class would break this line. The map entry
        // spells the same class with two '$' separators.
        return new com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl.InstructionTransactionImpl.SITypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return OpicsPlusRequestInstruction Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.OpicsPlusRequestInstruction createOpicsPlusRequestInstruction()
        throws javax.xml.bind.JAXBException
    {
        // Creates the object for the OpicsPlusRequest root element in rootTagMap. It has both
        // header and message properties, because the interface extends OpicsInstructionMessage.
        return new com.oblatro.portal.opics.model.instructions.impl.OpicsPlusRequestInstructionImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return UIInteruptionsType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.UIInteruptionsType createUIInteruptionsType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.UIInteruptionsTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ContextInfoType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ContextInfoType createContextInfoType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ContextInfoTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return DataCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.DataCollectionType createDataCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.DataCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ItemInstruction Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ItemInstruction createItemInstruction()
        throws javax.xml.bind.JAXBException
    {
        // Creates the object for the "item" root element in rootTagMap.
        return new com.oblatro.portal.opics.model.instructions.impl.ItemInstructionImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return PAYMENT Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.PAYMENT createPAYMENT()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.PAYMENTImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return FieldType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.FieldType createFieldType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.FieldTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ItemType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ItemType createItemType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ItemTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return FieldCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.FieldCollectionType createFieldCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.FieldCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return RECEIPT Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.RECEIPT createRECEIPT()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.RECEIPTImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return AnyType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.AnyType createAnyType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ValuesType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.RowType.ValuesType createRowTypeValuesType()
        throws javax.xml.bind.JAXBException
    {
        // The map counterpart is RowTypeImpl$ValuesTypeImpl, and a rename must update both
        // spellings.
        return new com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.ValuesTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return Branch Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.BranchCollectionType.Branch createBranchCollectionTypeBranch()
        throws javax.xml.bind.JAXBException
    {
        // The map counterpart is BranchCollectionTypeImpl$BranchImpl. Like the other nested
        // creators, this line needs BranchImpl to stay a static nested class.
        return new com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl.BranchImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return BranchType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.BranchType createBranchType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.BranchTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ParametersType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ParametersType createParametersType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ParametersTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return MessageType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage.MessageType createOpicsInstructionMessageMessageType()
        throws javax.xml.bind.JAXBException
    {
        // The map counterpart is OpicsInstructionMessageImpl$MessageTypeImpl.
        return new com.oblatro.portal.opics.model.instructions.impl.OpicsInstructionMessageImpl.MessageTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return RowCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.RowCollectionType createRowCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ErrorCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ErrorCollectionType createErrorCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ErrorCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return InteruptionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()
        throws javax.xml.bind.JAXBException
    {
        // The map counterpart is UIInteruptionsTypeImpl$InteruptionTypeImpl.
        return new com.oblatro.portal.opics.model.instructions.impl.UIInteruptionsTypeImpl.InteruptionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ErrorType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ErrorType createErrorType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.ErrorTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return HeaderType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.HeaderType createHeaderType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.HeaderTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return InstructionTransaction Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction createEIPRTypeInstructionTransaction()
        throws javax.xml.bind.JAXBException
    {
        // The map counterpart is EIPRTypeImpl$InstructionTransactionImpl. SITypeImpl, created
        // above, is nested one level further inside it.
        return new com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl.InstructionTransactionImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return RowType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.RowType createRowType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return EIPRType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.EIPRType createEIPRType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return DataTable Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.DataTable createDataTable()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.DataTableImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return BranchCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.BranchCollectionType createBranchCollectionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.BranchCollectionTypeImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return OpicsInstructionMessage Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage createOpicsInstructionMessage()
        throws javax.xml.bind.JAXBException
    {
        return new com.oblatro.portal.opics.model.instructions.impl.OpicsInstructionMessageImpl();
    }

    /**
     * Create a instance of the specified Java content interface.
     * 
     * @return ParamCollectionType Java content interface.
     * @throws JAXBException Failed to create a instance of the specified Java content interface.
     */
    public com.oblatro.portal.opics.model.instructions.ParamCollectionType createParamCollectionType()
        throws javax.xml.bind.JAXBException
    {
        // This is the last of 38 creators, one per defaultImplementations entry. An interface
        // added to the map needs a matching method here, because these methods never read the map.
        return new com.oblatro.portal.opics.model.instructions.impl.ParamCollectionTypeImpl();
    }

}
