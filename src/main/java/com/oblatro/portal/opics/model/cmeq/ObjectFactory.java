/*
 * Registers the Java types of the cmeq XML binding and creates their objects. A static block fills
 * two maps. The first links each content interface to the name of its implementation class. The
 * second links six unqualified XML element names to the transaction interfaces they bind to. Both
 * maps go into one static GrammarInfoImpl, which every ObjectFactory hands to its
 * DefaultJAXBContextImpl superclass. The create methods build the same implementation classes
 * directly with new and never read the maps, so adding or renaming a type means editing the map
 * entry and its create method together.
 */
package com.oblatro.portal.opics.model.cmeq;

import com.oblatro.portal.opics.model.cmeq.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Acts both as the binding context, through the inherited DefaultJAXBContextImpl behaviour, and as
 * the factory for the 45 content interfaces of the package. All state it adds is static and is
 * written only during class initialization.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {
	/**
	 * Keys are interface Class objects and values are fully qualified implementation class names
	 * held as strings. The capacity of 61 at load factor 0.75 puts the resize threshold at about
	 * 45.75, so the 45 entries added below fit without a rehash; adding more types pushes past
	 * that figure.
	 */
	private static HashMap defaultImplementations = new HashMap(61, 0.75F);
	/**
	 * Keys are QNames with an empty namespace URI and values are interface classes. QName equality
	 * compares both namespace and local part, so only elements with no namespace and exactly these
	 * local names match.
	 */
	private static HashMap rootTagMap = new HashMap();
	/**
	 * Static initializers run in textual order, so this GrammarInfoImpl is constructed while both
	 * maps are still empty, and the static block below fills them afterwards. The entries reach
	 * grammarInfo only if it keeps these same map objects. Moving this declaration below the
	 * static block would change what it receives at construction.
	 */
	public final static GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.oblatro.portal.opics.model.cmeq.ObjectFactory.class);
	public final static Class version = com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class;
	
	static {
		// Each put pairs an interface with the string name of its implementation in the impl
		// subpackage, following the pattern InterfaceName to impl.InterfaceNameImpl. The entries
		// appear in the same order as the create methods further down, and the two lists cover the
		// same 45 interfaces.
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ParamCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.ParamCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.DataTable.class,"com.oblatro.portal.opics.model.cmeq.impl.DataTableImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.TraceTokenInfoType.class,"com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.DataCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.DataCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.TransactionStreamInfoType.class,"com.oblatro.portal.opics.model.cmeq.impl.TransactionStreamInfoTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ACTIVITYACTIONDETAILS.class,"com.oblatro.portal.opics.model.cmeq.impl.ACTIVITYACTIONDETAILSImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.AnyType.class,"com.oblatro.portal.opics.model.cmeq.impl.AnyTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage.class,"com.oblatro.portal.opics.model.cmeq.impl.OpicsCMEQMessageImpl");
		// Nested implementation classes are named with '$', the binary class name form that
		// name-based class loading expects. The create methods write the same classes with dots,
		// which is the source form, so the two spellings must not be copied across.
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.RowType.ValuesType.class,"com.oblatro.portal.opics.model.cmeq.impl.RowTypeImpl$ValuesTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.RowType.class,"com.oblatro.portal.opics.model.cmeq.impl.RowTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CMEQ.class,"com.oblatro.portal.opics.model.cmeq.impl.CMEQImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAIL.class,"com.oblatro.portal.opics.model.cmeq.impl.CASHMGMTDETAILImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAILCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.CASHMGMTDETAILCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.FieldType.class,"com.oblatro.portal.opics.model.cmeq.impl.FieldTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ItemCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage.MessageType.class,"com.oblatro.portal.opics.model.cmeq.impl.OpicsCMEQMessageImpl$MessageTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.FieldCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.FieldCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ErrorType.class,"com.oblatro.portal.opics.model.cmeq.impl.ErrorTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.FXDEALPOSITIONCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.FXDEALPOSITIONCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ParametersType.class,"com.oblatro.portal.opics.model.cmeq.impl.ParametersTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.UIInteruptionsType.InteruptionType.class,"com.oblatro.portal.opics.model.cmeq.impl.UIInteruptionsTypeImpl$InteruptionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ErrorCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ItemType.class,"com.oblatro.portal.opics.model.cmeq.impl.ItemTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ParamType.class,"com.oblatro.portal.opics.model.cmeq.impl.ParamTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.NETFXDEALACTIVITY.class,"com.oblatro.portal.opics.model.cmeq.impl.NETFXDEALACTIVITYImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.DictionaryCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.DictionaryCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.HeaderType.class,"com.oblatro.portal.opics.model.cmeq.impl.HeaderTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.NETFXDEALBYDAY.class,"com.oblatro.portal.opics.model.cmeq.impl.NETFXDEALBYDAYImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ColumnCollectionType.ColumnType.class,"com.oblatro.portal.opics.model.cmeq.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.BranchCollectionType.Branch.class,"com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl$BranchImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATIONCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.CASEINVESTIGATIONCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.OpicsPlusRequestCMEQTransaction.class,"com.oblatro.portal.opics.model.cmeq.impl.OpicsPlusRequestCMEQTransactionImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.UIInteruptionsType.class,"com.oblatro.portal.opics.model.cmeq.impl.UIInteruptionsTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.DataItemType.class,"com.oblatro.portal.opics.model.cmeq.impl.DataItemTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ColumnCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.ColumnCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.BranchType.class,"com.oblatro.portal.opics.model.cmeq.impl.BranchTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ACTIVITYACTION.class,"com.oblatro.portal.opics.model.cmeq.impl.ACTIVITYACTIONImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.RowCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.RowCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CMEQMTP.class,"com.oblatro.portal.opics.model.cmeq.impl.CMEQMTPImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATION.class,"com.oblatro.portal.opics.model.cmeq.impl.CASEINVESTIGATIONImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.BranchCollectionType.class,"com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.FXDEALPOSITION.class,"com.oblatro.portal.opics.model.cmeq.impl.FXDEALPOSITIONImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.DictionaryType.class,"com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.SessionInfoType.class,"com.oblatro.portal.opics.model.cmeq.impl.SessionInfoTypeImpl");
		defaultImplementations.put(com.oblatro.portal.opics.model.cmeq.ContextInfoType.class,"com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl");
		// Only six element names are registered, each bound to a type whose name ends in
		// CMEQTransaction. Other elements in this grammar have no root entry here, so only these
		// six names appear in the root tag map.
		rootTagMap.put(new QName("","FXDEALPOSITION"), com.oblatro.portal.opics.model.cmeq.FXDEALPOSITIONCMEQTransaction.class);
		// The element CASHMGMTDETAIL maps to CASHMGMTDETAILCMEQTransaction, not to the plain
		// CASHMGMTDETAIL interface of the same name. The same holds for FXDEALPOSITION and
		// CASEINVESTIGATION above and below.
		rootTagMap.put(new QName("","CASHMGMTDETAIL"), com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAILCMEQTransaction.class);
		// Local names are case sensitive in QName comparison. The lower-case "item" and
		// "dictionary" entries therefore match only those exact spellings, not "Item" or
		// "Dictionary".
		rootTagMap.put(new QName("","item"), com.oblatro.portal.opics.model.cmeq.ItemCMEQTransaction.class);
		rootTagMap.put(new QName("","CASEINVESTIGATION"), com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATIONCMEQTransaction.class);
		rootTagMap.put(new QName("","OpicsPlusRequest"), com.oblatro.portal.opics.model.cmeq.OpicsPlusRequestCMEQTransaction.class);
		rootTagMap.put(new QName("","dictionary"), com.oblatro.portal.opics.model.cmeq.DictionaryCMEQTransaction.class);
		
	}

	/**
	 * Creating an instance forces class initialization first, so the static block has filled both
	 * maps before this runs. Every instance passes the same static grammarInfo, so all factories
	 * share one registry.
	 */
	public ObjectFactory() {
		super(grammarInfo);
	}
	/**
	 * Passes the call straight to the superclass. Any lookup of an implementation for
	 * javaContentInterface happens there, whereas the create methods below construct their objects
	 * directly.
	 */
	public Object newInstance(Class javaContentInterface) throws JAXBException {
		return super.newInstance(javaContentInterface);
	}
	/**
	 * Delegates unchanged. A PropertyException raised by the superclass for an unknown or
	 * unsupported name propagates to the caller.
	 */
	public Object getProperty(String name) throws PropertyException {
		return super.getProperty(name);
		}
	/**
	 * Delegates unchanged to the superclass, which decides whether the name and value are
	 * accepted. Its PropertyException propagates unchanged to the caller.
	 */
	public void setProperty(String name, Object value) throws PropertyException {
		super.setProperty(name, value);
		}
	/**
	 * Each create method returns a new implementation object built with new. There is no caching,
	 * so two calls give two distinct objects. The declared JAXBException is never thrown by the
	 * bodies shown here.
	 */
	public com.oblatro.portal.opics.model.cmeq.ParamCollectionType createParamCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ParamCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.DataTable createDataTable()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.DataTableImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.TraceTokenInfoType createTraceTokenInfoType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.TraceTokenInfoTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.DataCollectionType createDataCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.DataCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.TransactionStreamInfoType createTransactionStreamInfoType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.TransactionStreamInfoTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ACTIVITYACTIONDETAILS createACTIVITYACTIONDETAILS()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ACTIVITYACTIONDETAILSImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.AnyType createAnyType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.AnyTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage createOpicsCMEQMessage()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.OpicsCMEQMessageImpl();
	}
	/**
	 * Instantiating RowTypeImpl.ValuesTypeImpl from outside without an enclosing RowTypeImpl
	 * instance compiles only because it is a static nested class. The same holds for the other
	 * nested implementations created below.
	 */
	public com.oblatro.portal.opics.model.cmeq.RowType.ValuesType createRowTypeValuesType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.RowTypeImpl.ValuesTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.RowType createRowType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.RowTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.CMEQ createCMEQ()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CMEQImpl();
	}
	/**
	 * Returns the plain CASHMGMTDETAIL implementation. The CASHMGMTDETAIL root element is bound to
	 * CASHMGMTDETAILCMEQTransaction instead, which the next method creates.
	 */
	public com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAIL createCASHMGMTDETAIL()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CASHMGMTDETAILImpl();
	}
	/**
	 * Creates the type that rootTagMap binds to the unqualified element CASHMGMTDETAIL.
	 */
	public com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAILCMEQTransaction createCASHMGMTDETAILCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CASHMGMTDETAILCMEQTransactionImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.FieldType createFieldType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.FieldTypeImpl();
	}
	/**
	 * Creates the type that rootTagMap binds to the unqualified lower-case element "item", which
	 * is separate from the ItemType created further down.
	 */
	public com.oblatro.portal.opics.model.cmeq.ItemCMEQTransaction createItemCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ItemCMEQTransactionImpl();
	}
	/**
	 * Creates the nested MessageType that an OpicsCMEQMessage holds through getMessage and
	 * setMessage.
	 */
	public com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage.MessageType createOpicsCMEQMessageMessageType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.OpicsCMEQMessageImpl.MessageTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.FieldCollectionType createFieldCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.FieldCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ErrorType createErrorType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ErrorTypeImpl();
	}
	/**
	 * Creates the type bound to the FXDEALPOSITION root element, which is distinct from the plain
	 * FXDEALPOSITION interface created near the end.
	 */
	public com.oblatro.portal.opics.model.cmeq.FXDEALPOSITIONCMEQTransaction createFXDEALPOSITIONCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.FXDEALPOSITIONCMEQTransactionImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ParametersType createParametersType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ParametersTypeImpl();
	}
	/**
	 * Creates one entry of the kind held in the list that UIInteruptionsType.getInteruption
	 * returns.
	 */
	public com.oblatro.portal.opics.model.cmeq.UIInteruptionsType.InteruptionType createUIInteruptionsTypeInteruptionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.UIInteruptionsTypeImpl.InteruptionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ErrorCollectionType createErrorCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ErrorCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ItemType createItemType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ItemTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ParamType createParamType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ParamTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.NETFXDEALACTIVITY createNETFXDEALACTIVITY()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.NETFXDEALACTIVITYImpl();
	}
	/**
	 * Creates the type bound to the unqualified lower-case element "dictionary". DictionaryType,
	 * created at the end, is what ParametersType holds.
	 */
	public com.oblatro.portal.opics.model.cmeq.DictionaryCMEQTransaction createDictionaryCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.DictionaryCMEQTransactionImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.HeaderType createHeaderType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.HeaderTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.NETFXDEALBYDAY createNETFXDEALBYDAY()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.NETFXDEALBYDAYImpl();
	}
	/**
	 * Creates a nested ColumnType, written in dotted source form here and in '$' form in the
	 * defaultImplementations map.
	 */
	public com.oblatro.portal.opics.model.cmeq.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ColumnCollectionTypeImpl.ColumnTypeImpl();
	}
	/**
	 * Creates a nested Branch of BranchCollectionType, which is distinct from the top-level
	 * BranchType created below.
	 */
	public com.oblatro.portal.opics.model.cmeq.BranchCollectionType.Branch createBranchCollectionTypeBranch()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.BranchImpl();
	}
	/**
	 * Creates the type bound to the CASEINVESTIGATION root element rather than the plain
	 * CASEINVESTIGATION interface.
	 */
	public com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATIONCMEQTransaction createCASEINVESTIGATIONCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CASEINVESTIGATIONCMEQTransactionImpl();
	}
	/**
	 * Creates the type bound to the OpicsPlusRequest root element; that type is an
	 * OpicsCMEQMessage that is also a javax.xml.bind.Element.
	 */
	public com.oblatro.portal.opics.model.cmeq.OpicsPlusRequestCMEQTransaction createOpicsPlusRequestCMEQTransaction()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.OpicsPlusRequestCMEQTransactionImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.UIInteruptionsType createUIInteruptionsType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.UIInteruptionsTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.DataItemType createDataItemType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.DataItemTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ColumnCollectionType createColumnCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ColumnCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.BranchType createBranchType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.BranchTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.ACTIVITYACTION createACTIVITYACTION()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ACTIVITYACTIONImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.RowCollectionType createRowCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.RowCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.CMEQMTP createCMEQMTP()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CMEQMTPImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.CASEINVESTIGATION createCASEINVESTIGATION()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.CASEINVESTIGATIONImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.BranchCollectionType createBranchCollectionType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.FXDEALPOSITION createFXDEALPOSITION()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.FXDEALPOSITIONImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.DictionaryType createDictionaryType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.DictionaryTypeImpl();
	}
	public com.oblatro.portal.opics.model.cmeq.SessionInfoType createSessionInfoType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.SessionInfoTypeImpl();
	}
	/**
	 * This is the last create method and matches the last defaultImplementations entry. A new type
	 * needs a matching entry in both places.
	 */
	public com.oblatro.portal.opics.model.cmeq.ContextInfoType createContextInfoType()throws JAXBException
	{
	return new com.oblatro.portal.opics.model.cmeq.impl.ContextInfoTypeImpl();
	}
	
}
