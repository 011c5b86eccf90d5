/*
 * Binds each subscription-message interface in this package to its implementation class and hands
 * that binding to the DefaultJAXBContextImpl superclass. Two static maps are built once, when the
 * class is loaded. defaultImplementations links each content interface to the binary name of its
 * impl class. rootTagMap links four unqualified XML tag names to the interfaces that represent
 * those tags. Both maps, together with this class, are wrapped in grammarInfo, which every
 * constructor call passes up to the superclass. Callers can use the inherited operations, or the
 * create methods, which build impl objects directly without reading either map.
 */
package com.oblatro.portal.opics.model.subscription;

import com.oblatro.portal.opics.model.subscription.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.subscription.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * As a subclass of DefaultJAXBContextImpl, an ObjectFactory instance offers the inherited
 * operations as well as the create methods declared below.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

  /**
   * HashMap rounds the initial capacity of 47 up to a power of two, 64. At load factor 0.75 that
   * gives a resize threshold of 48, so the 34 entries put in the static block fit without the
   * table growing. Keys are interface Class objects. Values are impl class names held as Strings,
   * so holding them loads no impl class.
   */
  private static HashMap defaultImplementations = new HashMap(47,0.75F);
  /**
   * Keys are QNames with an empty namespace URI, filled with four entries in the static block.
   * QName equality compares both namespace URI and local part, so a tag in any non-empty namespace
   * never equals these keys.
   */
  private static HashMap rootTagMap = new HashMap();
  /**
   * Static initializers run in textual order, so this is constructed before the static block below
   * runs. At that point both maps are still empty; they are filled afterwards through the same
   * references passed here.
   */
  public static final GrammarInfo grammarInfo =
      new GrammarInfoImpl( rootTagMap, defaultImplementations, ObjectFactory.class );
  /**
   * Public constant naming the JAXBVersion class in the impl package; a class literal on its own
   * does not run that class's static initializer.
   */
  public static final Class version = com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class;

  static {
    // Each put pairs a content interface with the fully qualified name of the impl class that the
    // matching create method below also instantiates. HashMap.put overwrites, so a duplicate key
    // would silently replace the earlier name.
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.AnyType.class,"com.oblatro.portal.opics.model.subscription.impl.AnyTypeImpl");
    // An interface nested inside another is keyed by its own Class. Its value uses the binary
    // name, with '$' between the outer and inner impl class, as in RowTypeImpl$ValuesTypeImpl;
    // this is the form Class.forName accepts.
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.RowType.ValuesType.class,"com.oblatro.portal.opics.model.subscription.impl.RowTypeImpl$ValuesTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ColumnCollectionType.ColumnType.class,"com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl$ColumnTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.DictionaryType.class,"com.oblatro.portal.opics.model.subscription.impl.DictionaryTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ParametersType.class,"com.oblatro.portal.opics.model.subscription.impl.ParametersTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.BranchCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.BranchCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.DataCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.OpicsPlusRequestSubscriptionTransaction.class,"com.oblatro.portal.opics.model.subscription.impl.OpicsPlusRequestSubscriptionTransactionImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.BranchType.class,"com.oblatro.portal.opics.model.subscription.impl.BranchTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.PubSubActionDtoSubscriptionTransaction.class,"com.oblatro.portal.opics.model.subscription.impl.PubSubActionDtoSubscriptionTransactionImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType.class,"com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl$MessageTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.FieldType.class,"com.oblatro.portal.opics.model.subscription.impl.FieldTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.RowCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.class,"com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ParamType.class,"com.oblatro.portal.opics.model.subscription.impl.ParamTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.RowType.class,"com.oblatro.portal.opics.model.subscription.impl.RowTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.PubSubActionDtoType.class,"com.oblatro.portal.opics.model.subscription.impl.PubSubActionDtoTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.BranchCollectionType.Branch.class,"com.oblatro.portal.opics.model.subscription.impl.BranchCollectionTypeImpl$BranchImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ContextInfoType.class,"com.oblatro.portal.opics.model.subscription.impl.ContextInfoTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.DataItemType.class,"com.oblatro.portal.opics.model.subscription.impl.DataItemTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.DictionarySubscriptionTransaction.class,"com.oblatro.portal.opics.model.subscription.impl.DictionarySubscriptionTransactionImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ColumnCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ErrorType.class,"com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ItemType.class,"com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.PubSubActionDTO.class,"com.oblatro.portal.opics.model.subscription.impl.PubSubActionDTOImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction.class,"com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.SessionInfoType.class,"com.oblatro.portal.opics.model.subscription.impl.SessionInfoTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ParamCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.ErrorCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.TransactionStreamInfoType.class,"com.oblatro.portal.opics.model.subscription.impl.TransactionStreamInfoTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.HeaderType.class,"com.oblatro.portal.opics.model.subscription.impl.HeaderTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.FieldCollectionType.class,"com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.DataTable.class,"com.oblatro.portal.opics.model.subscription.impl.DataTableImpl");
    defaultImplementations.put(com.oblatro.portal.opics.model.subscription.TraceTokenInfoType.class,"com.oblatro.portal.opics.model.subscription.impl.TraceTokenInfoTypeImpl");

    // Each tag maps to a SubscriptionTransaction interface. For example, PubSubActionDto maps to
    // PubSubActionDtoSubscriptionTransaction, which extends javax.xml.bind.Element and
    // PubSubActionDTO. Interfaces not listed here, such as HeaderType, have no root tag.
    rootTagMap.put(new QName("","PubSubActionDto"),com.oblatro.portal.opics.model.subscription.PubSubActionDtoSubscriptionTransaction.class);
    // Local names are compared case-sensitively, so a tag spelled Item would not match this
    // lowercase entry.
    rootTagMap.put(new QName("","item"),com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction.class);
    rootTagMap.put(new QName("","OpicsPlusRequest"),com.oblatro.portal.opics.model.subscription.OpicsPlusRequestSubscriptionTransaction.class);
    rootTagMap.put(new QName("","dictionary"),com.oblatro.portal.opics.model.subscription.DictionarySubscriptionTransaction.class);

  }

  /**
   * Class initialization completes before any constructor body runs, so both maps are full by the
   * time super is called. Every instance passes the same static grammarInfo, so all instances
   * share one pair of maps.
   */
  public ObjectFactory() {
    super(grammarInfo);
  }

  /**
   * Forwards the interface argument unchanged and returns whatever the superclass produces; a
   * JAXBException from the superclass propagates.
   */
  public java.lang.Object newInstance( Class javaContentInterface ) throws JAXBException {
    return super.newInstance(javaContentInterface);
  }

  /**
   * Forwards the lookup unchanged; a PropertyException from the superclass passes straight
   * through.
   */
  public java.lang.Object getProperty( String name ) throws PropertyException {
    return super.getProperty(name);
  }

  /**
   * Passes name and value to the superclass as given; nothing is checked or stored here.
   */
  public void setProperty( String name, Object value ) throws PropertyException {
    super.setProperty(name,value);
  }

  /**
   * Each create method calls an impl constructor directly, so it reads neither
   * defaultImplementations nor newInstance. The class built here must match the string registered
   * for the same interface, or the two routes would yield different classes.
   */
  public com.oblatro.portal.opics.model.subscription.AnyType createAnyType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.AnyTypeImpl();
  }

  /**
   * The method name joins the outer and inner interface names. The impl is constructed without an
   * enclosing RowTypeImpl instance, which the language allows only for a static nested class;
   * RowTypeImpl.ValuesTypeImpl is the source form of the map's RowTypeImpl$ValuesTypeImpl.
   */
  public com.oblatro.portal.opics.model.subscription.RowType.ValuesType createRowTypeValuesType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.RowTypeImpl.ValuesTypeImpl();
  }

  /**
   * Same nested pattern, ColumnCollectionType plus ColumnType, constructed without any
   * ColumnCollectionTypeImpl instance.
   */
  public com.oblatro.portal.opics.model.subscription.ColumnCollectionType.ColumnType createColumnCollectionTypeColumnType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.ColumnTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.DictionaryType createDictionaryType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.DictionaryTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ParametersType createParametersType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ParametersTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.BranchCollectionType createBranchCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.BranchCollectionTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.DataCollectionType createDataCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl();
  }

  /**
   * Builds the object for the interface that rootTagMap binds to the OpicsPlusRequest tag. The
   * result is both an Element and an OpicsSubscriptionMessage, so header and message are set on it
   * directly.
   */
  public com.oblatro.portal.opics.model.subscription.OpicsPlusRequestSubscriptionTransaction createOpicsPlusRequestSubscriptionTransaction()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.OpicsPlusRequestSubscriptionTransactionImpl();
  }

  public com.oblatro.portal.opics.model.subscription.BranchType createBranchType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.BranchTypeImpl();
  }

  /**
   * Builds the object for the PubSubActionDto root tag. The six DTO properties are set on it
   * directly, not through a PubSubActionDtoType wrapper.
   */
  public com.oblatro.portal.opics.model.subscription.PubSubActionDtoSubscriptionTransaction createPubSubActionDtoSubscriptionTransaction()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.PubSubActionDtoSubscriptionTransactionImpl();
  }

  /**
   * MessageType is nested in OpicsSubscriptionMessage. The new object carries the data collection,
   * action wrapper, type string and errors, and is attached to a message with setMessage.
   */
  public com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType createOpicsSubscriptionMessageMessageType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl.MessageTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.FieldType createFieldType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.FieldTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.RowCollectionType createRowCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl();
  }

  /**
   * The result is not one of the rootTagMap types. The OpicsPlusRequest tag maps to
   * OpicsPlusRequestSubscriptionTransaction, which extends this interface.
   */
  public com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage createOpicsSubscriptionMessage()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ParamType createParamType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ParamTypeImpl();
  }

  /**
   * A row's values live in a separate ValuesType from createRowTypeValuesType, attached with
   * setValues.
   */
  public com.oblatro.portal.opics.model.subscription.RowType createRowType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.RowTypeImpl();
  }

  /**
   * Returns the wrapper that MessageType.setPubSubActionDto takes. The DTO itself comes from
   * createPubSubActionDTO and goes into the wrapper through setPubSubActionDto.
   */
  public com.oblatro.portal.opics.model.subscription.PubSubActionDtoType createPubSubActionDtoType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.PubSubActionDtoTypeImpl();
  }

  /**
   * Branch is nested in BranchCollectionType. BranchType, from createBranchType, is a separate
   * interface with its own impl class.
   */
  public com.oblatro.portal.opics.model.subscription.BranchCollectionType.Branch createBranchCollectionTypeBranch()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.BranchCollectionTypeImpl.BranchImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ContextInfoType createContextInfoType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ContextInfoTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.DataItemType createDataItemType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.DataItemTypeImpl();
  }

  /**
   * Builds the object for the interface bound to the dictionary root tag in rootTagMap.
   */
  public com.oblatro.portal.opics.model.subscription.DictionarySubscriptionTransaction createDictionarySubscriptionTransaction()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.DictionarySubscriptionTransactionImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ColumnCollectionType createColumnCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ErrorType createErrorType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ItemType createItemType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl();
  }

  /**
   * PubSubActionDTO differs from PubSubActionDtoType only by letter case in its name. This method
   * returns the six-property DTO, not the wrapper.
   */
  public com.oblatro.portal.opics.model.subscription.PubSubActionDTO createPubSubActionDTO()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.PubSubActionDTOImpl();
  }

  /**
   * Builds the object for the interface bound to the lowercase item root tag.
   */
  public com.oblatro.portal.opics.model.subscription.ItemSubscriptionTransaction createItemSubscriptionTransaction()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl();
  }

  public com.oblatro.portal.opics.model.subscription.SessionInfoType createSessionInfoType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.SessionInfoTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ParamCollectionType createParamCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.ErrorCollectionType createErrorCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.TransactionStreamInfoType createTransactionStreamInfoType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.TransactionStreamInfoTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.HeaderType createHeaderType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.HeaderTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.FieldCollectionType createFieldCollectionType()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl();
  }

  public com.oblatro.portal.opics.model.subscription.DataTable createDataTable()
      throws JAXBException {
    return new com.oblatro.portal.opics.model.subscription.impl.DataTableImpl();
  }

  public com.oblatro.portal.opics.model.subscription.TraceTokenInfoType createTraceTokenInfoType()
      throws JAXBException {
    // TraceTokenInfoType has no setter for its content list, which is reached only through
    // getContent on the returned object.
    return new com.oblatro.portal.opics.model.subscription.impl.TraceTokenInfoTypeImpl();
  }

}
