package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public void serializeAttributes(XMLSerializer extractor)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer extractor)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (OrderDetail.class);
    }

    // Lazily deserializes the schema grammar once and wraps it in a validator declaration.
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
}
