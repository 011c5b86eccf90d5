package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

public class EOFXTypeImpl implements EOFXType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static Grammar schemaFragment;
    
    public static class EOFXTransactionImpl implements EOFXTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {


        private static Grammar schemaFragment;
        
        // The schema grammar is deserialized once and shared by all instances.
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
""
));
            }
            return new REDocumentDeclaration(schemaFragment);
        }
        
    }
    
}
