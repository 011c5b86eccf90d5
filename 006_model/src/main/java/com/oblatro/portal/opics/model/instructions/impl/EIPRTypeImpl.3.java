package com.oblatro.portal.opics.model.instructions.impl;

public class EIPRTypeImpl implements com.oblatro.portal.opics.model.instructions.EIPRType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
{

    private static com.sun.msv.grammar.Grammar schemaFragment;

    public static class InstructionTransactionImpl implements com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
    {

        private static com.sun.msv.grammar.Grammar schemaFragment;

        // The schema grammar is deserialized once and cached for later validators.
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

    }

}
