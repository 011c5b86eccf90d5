package com.oblatro.portal.opics.model.ixo;

import com.oblatro.portal.opics.model.ixo.impl.AnyTypeImpl;
import com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl;
import com.oblatro.portal.opics.model.ixo.impl.OpicsPlusRequestIXoTransactionImpl;
import com.oblatro.portal.opics.model.ixo.impl.PSADIXoTransactionImpl;
import com.oblatro.portal.opics.model.ixo.impl.PSADImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.DefaultJAXBContextImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.GrammarInfo;
import com.oblatro.portal.opics.model.ixo.impl.runtime.GrammarInfoImpl;

public class ObjectFactory extends DefaultJAXBContextImpl
{
    /**
     * Keys are interfaces; values are implementation class names as strings, so no implementation
     * class is loaded here. Capacity 16 and load factor 0.75 are HashMap's defaults.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(16,0.75f);
    /**
     * Static initialisers run in text order, so both maps are still empty when grammarInfo is
     * built; the static block below fills them.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    
        /**
         * Implementation/Validation/Binding informations. 
         */
        public final static GrammarInfo grammarInfo =
            new GrammarInfoImpl(rootTagMap,
                defaultImplementations,com.oblatro.portal.opics.model.ixo.ObjectFactory.class);
    

    /**
     * Constructor properly setting up the "grammarInfo" object.
     */
    public ObjectFactory() {
        // Every instance shares the one static grammarInfo and its two maps.
        super(grammarInfo);
    }

    /**
     * Create a new instance of the specified Java interface.
     * 
     */
    public Object newInstance(java.lang.Class javaContentInterface) throws javax.xml.bind.JAXBException {
        // This method, getProperty and setProperty only delegate to the superclass.
        return super.newInstance( javaContentInterface );
    }
    
    /**
     * Get a reference to the specified property.
     */
    public Object getProperty(java.lang.String name) throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    /**
     * Set the specified property.
     */
    public void setProperty(java.lang.String name, java.lang.Object value) throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }

    public final static java.lang.Class version = com.oblatro.portal.opics.model.ixo.impl.JAXBVersion.class;

    static {
        // Nested classes use their binary names with '$', for example
        // "...OpicsIXoMessageImpl$HeaderTypeImpl$TraceTokenTypeImpl". A misspelt string still
        // compiles, and the mistake only appears when the name is resolved.
        defaultImplementations.put(PSAD.PubSubActionDtoType.class,"com.oblatro.portal.opics.model.ixo.impl.PSADImpl$PubSubActionDtoTypeImpl");
defaultImplementations.put(OpicsIXoMessage.MessageType.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl$MessageTypeImpl");
defaultImplementations.put(OpicsIXoMessage.HeaderType.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl$HeaderTypeImpl");
defaultImplementations.put(OpicsIXoMessage.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl");
defaultImplementations.put(OpicsPlusRequestIXoTransaction.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsPlusRequestIXoTransactionImpl");
defaultImplementations.put(OpicsIXoMessage.HeaderType.TraceTokenType.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl$HeaderTypeImpl$TraceTokenTypeImpl");
defaultImplementations.put(AnyType.class,"com.oblatro.portal.opics.model.ixo.impl.AnyTypeImpl");
defaultImplementations.put(PSAD.class,"com.oblatro.portal.opics.model.ixo.impl.PSADImpl");
defaultImplementations.put(OpicsIXoMessage.HeaderType.TransactionStreamType.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl$HeaderTypeImpl$TransactionStreamTypeImpl");
defaultImplementations.put(OpicsIXoMessage.HeaderType.SessionType.class,"com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl$HeaderTypeImpl$SessionTypeImpl");
defaultImplementations.put(PSADIXoTransaction.class,"com.oblatro.portal.opics.model.ixo.impl.PSADIXoTransactionImpl");
        
        // The empty namespace URI means only an unqualified PSAD element matches. It maps to
        // PSADIXoTransaction, not to PSAD.
        rootTagMap.put(
                new javax.xml.namespace.QName("","PSAD"),
                PSADIXoTransaction.class);
        
        // Only the names in this map are root entries. OpicsIXoMessage and the nested types have
        // none and appear only inside a root.
        rootTagMap.put(
                new javax.xml.namespace.QName("","OpicsPlusRequest"),
                OpicsPlusRequestIXoTransaction.class);
    }

    /**
     * Create an instance of Java Data object corresponding to PubSubActionDtoType element
     *
     * @see com.oblatro.portal.opics.model.ixo.PSAD.PubSubActionDtoType
     */
    public PSAD.PubSubActionDtoType createPSADPubSubActionDtoType() throws javax.xml.bind.JAXBException {
        // The create methods call constructors directly. Editing defaultImplementations does not
        // change what they return.
        return new PSADImpl.PubSubActionDtoTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to MessageType element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage.MessageType
     */
    public OpicsIXoMessage.MessageType createOpicsIXoMessageMessageType() throws javax.xml.bind.JAXBException {
        return new OpicsIXoMessageImpl.MessageTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to HeaderType element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage.HeaderType
     */
    public OpicsIXoMessage.HeaderType createOpicsIXoMessageHeaderType() throws javax.xml.bind.JAXBException {
        return new OpicsIXoMessageImpl.HeaderTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to OpicsIXoMessage element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage
     */
    public OpicsIXoMessage createOpicsIXoMessage() throws javax.xml.bind.JAXBException {
        return new OpicsIXoMessageImpl();
}

    /**
     * Create an instance of Java Data object corresponding to OpicsPlusRequest element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsPlusRequestIXoTransaction
     */
    public OpicsPlusRequestIXoTransaction createOpicsPlusRequestIXoTransaction() throws javax.xml.bind.JAXBException {
        // The two transaction types combine Element with their content interface, so their
        // instances can stand as documents.
        return new OpicsPlusRequestIXoTransactionImpl();
}

    /**
     * Create an instance of Java Data object corresponding to TraceTokenType element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage.HeaderType.TraceTokenType
     */
    public OpicsIXoMessage.HeaderType.TraceTokenType createOpicsIXoMessageHeaderTypeTraceTokenType() throws javax.xml.bind.JAXBException {
        // These nested implementation classes are created without an enclosing instance, so they
        // are static nested classes.
        return new OpicsIXoMessageImpl.HeaderTypeImpl.TraceTokenTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to AnyType element
     *
     * @see com.oblatro.portal.opics.model.ixo.AnyType
     */
    public AnyType createAnyType() throws javax.xml.bind.JAXBException {
        return new AnyTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to PSAD element
     *
     * @see com.oblatro.portal.opics.model.ixo.PSAD
     */
    public PSAD createPSAD() throws javax.xml.bind.JAXBException {
        return new PSADImpl();
}

    /**
     * Create an instance of Java Data object corresponding to TransactionStreamType element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage.HeaderType.TransactionStreamType
     */
    public OpicsIXoMessage.HeaderType.TransactionStreamType createOpicsIXoMessageHeaderTypeTransactionStreamType() throws javax.xml.bind.JAXBException {
        return new OpicsIXoMessageImpl.HeaderTypeImpl.TransactionStreamTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to SessionType element
     *
     * @see com.oblatro.portal.opics.model.ixo.OpicsIXoMessage.HeaderType.SessionType
     */
    public OpicsIXoMessage.HeaderType.SessionType createOpicsIXoMessageHeaderTypeSessionType() throws javax.xml.bind.JAXBException {
        return new OpicsIXoMessageImpl.HeaderTypeImpl.SessionTypeImpl();
}

    /**
     * Create an instance of Java Data object corresponding to PSADIXoTransaction element
     *
     * @see com.oblatro.portal.opics.model.ixo.PSADIXoTransaction
     */
    public PSADIXoTransaction createPSADIXoTransaction() throws javax.xml.bind.JAXBException {
        return new PSADIXoTransactionImpl();
}

}
