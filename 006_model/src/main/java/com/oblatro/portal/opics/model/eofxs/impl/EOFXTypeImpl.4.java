package com.oblatro.portal.opics.model.eofxs.impl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EOFXTypeImpl
    implements com.oblatro.portal.opics.model.eofxs.EOFXType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    public static class EOFXTransactionImpl
        implements com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
    {

        public static class MANUALPRICETypeImpl
            implements com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
        {
            protected java.lang.String _IND;
            protected java.lang.String _FREQ;
            protected java.lang.String _DUR;

            private static final Class PRIMARY_INTERFACE_CLASS() {
                return com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType.class;
            }

            public static final Class version = JAXBVersion.class;

            public String getIND() {
                return _IND;
            }

            public void setIND(String value) {
                _IND = value;
            }

            public String getFREQ() {
                return _FREQ;
            }

            public void setFREQ(String value) {
                _FREQ = value;
            }

            public String getDUR() {
                return _DUR;
            }

            public void setDUR(String value) {
                _DUR = value;
            }

            public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                return new Unmarshaller(context);
            }

            public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
                if (_DUR!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_DUR, "");
                    } catch (java.lang.Exception e) {
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_FREQ!= null) {
                    context.startElement("", "FREQ");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_FREQ, "FREQ");
                    } catch (java.lang.Exception e) {
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (_IND!= null) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(_IND, "");
                    } catch (java.lang.Exception e) {
                        com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
            }

            public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
                throws org.xml.sax.SAXException {
            }

            public Class getPrimaryInterface() {
                return (com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction.MANUALPRICEType.class);
            }

            public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
                }
                return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
            }

            private static com.sun.msv.grammar.Grammar schemaFragment;

            public class Unmarshaller
                extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
            {

                public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                    super(context, "----------");
                }

                protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                public Object owner() {
                    return MANUALPRICETypeImpl.this;
                }

                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return ;
                                }
                                state = 3;
                                continue ;
                            case  3:
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return ;
                                }
                                state = 6;
                                continue ;
                            case  6:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return ;
                                }
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            default:
                                super.enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                        }
                    }
                }

                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return ;
                            case  2:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return ;
                                }
                                break;
                            case  5:
                                if (("FREQ" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return ;
                                }
                                break;
                            case  8:
                                if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return ;
                                }
                                break;
                        }
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }

                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.enterAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException {
                    while (true) {
                        switch (state) {
                            case  0:
                                state = 3;
                                continue ;
                            case  3:
                                state = 6;
                                continue ;
                            case  6:
                                state = 9;
                                continue ;
                            case  9:
                                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return ;
                            default:
                                super.leaveAttribute(___uri, ___local, ___qname);
                                return ;
                        }
                    }
                }

                public void handleText(String value)
                    throws SAXException {
                    try {
                        while (true) {
                            switch (state) {
                                case  0:
                                    state = 3;
                                    continue ;
                                case  3:
                                    state = 6;
                                    continue ;
                                case  6:
                                    state = 9;
                                    continue ;
                                case  9:
                                    revertToParentFromText(value);
                                    return ;
                                case  1:
                                    state = 2;
                                    eatText2(value);
                                    return ;
                                case  4:
                                    state = 5;
                                    eatText1(value);
                                    return ;
                                case  7:
                                    state = 8;
                                    eatText3(value);
                                    return ;
                            }
                            break;
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                private void eatText1(String value)
                    throws SAXException {
                    try {
                        _FREQ = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText2(String value)
                    throws SAXException {
                    try {
                        _DUR = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText3(String value)
                    throws SAXException {
                    try {
                        _IND = value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        public class Unmarshaller
            extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                super(context, "-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            }

            protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return EOFXTransactionImpl.this;
            }

        }

    }

}
