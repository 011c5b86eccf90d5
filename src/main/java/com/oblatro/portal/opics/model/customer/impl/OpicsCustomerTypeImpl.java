/*
 * Maps a customer XML record to Java objects and writes it back out. OpicsCustomerTypeImpl wraps
 * one OpicsCustomerImpl in a CUSTDTO element; that record holds twenty-one text fields and two
 * nested groups of boolean flags, CustomerTypeImpl and BrokerAgentImpl. Writing goes through
 * serializeBody, which emits each set field as its own child element in a fixed order. Reading
 * goes through each class's inner Unmarshaller, a forward-only state machine fed element,
 * attribute and text events by an UnmarshallingContext; it spawns a child handler for each nested
 * object and hands events back to its parent once past its last slot. Both directions must keep
 * the same element order, or reading stops at the first element found out of place.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Implementation of OpicsCustomerType.
 */
public class OpicsCustomerTypeImpl implements com.oblatro.portal.opics.model.customer.OpicsCustomerType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The single customer record. When it is null, serializeBody writes nothing at all, not even
     * an empty CUSTDTO element. The Unmarshaller fills it with a new OpicsCustomerImpl as soon as
     * any event follows the opening CUSTDTO tag, so after reading a document that has CUSTDTO it
     * is never null.
     */
    protected com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer _Customer;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    /**
     * Grammar shared by all instances of this class. It stays null until the first
     * createRawValidator call builds it, and later calls reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but as a static form that needs no
     * instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.class);
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in the next
     * serializeBody call.
     */
    public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer getCustomer() {
        return _Customer;
    }

    /**
     * Stores the reference as given, with no copy or check. Passing null makes serializeBody skip
     * the CUSTDTO element. A non-null value must also implement JAXBObject, because serializeBody
     * casts it and would throw ClassCastException otherwise.
     */
    public void setCustomer(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer value) {
        _Customer = value;
    }

    /**
     * Returns a new handler bound to this object, starting in state 0, where it waits for the
     * opening CUSTDTO tag. The state it advances lives in the handler, so each parse needs its own
     * handler.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsCustomerTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the whole record as one CUSTDTO element whose content comes from the customer object.
     * This object adds only the wrapper element, because its own serializeAttributes and
     * serializeURIs write nothing.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        // A null customer yields no output. Reading that empty output back leaves _Customer null
        // too, because the Unmarshaller goes straight from state 0 to 3 without spawning a child.
        if (_Customer!= null) {
            // The name written here must match the test in Unmarshaller.enterElement state 0.
            // Otherwise the written output can no longer be read back into this object.
            context.startElement("", "CUSTDTO");
            // The child's namespace declarations are collected before endNamespaceDecls, its
            // attributes before endAttributes, and its content only after that. Each element in
            // this document is written in this same sequence, so these calls must not be
            // reordered.
            context.childAsURIs(((JAXBObject) _Customer), "Customer");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Customer), "Customer");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Customer), "Customer");
            context.endElement();
        }
    }

    /**
     * Adds no attributes. When this object is written as another element's child, that element
     * gets nothing from it.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
    }

    /**
     * Declares no namespaces, so the childAsURIs call for this object contributes nothing.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
    }

    /**
     * Reports the customer-type interface that this class implements, as opposed to the concrete
     * class.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.class);
    }

    /**
     * Builds the grammar on the first call and caches it in the static field. Each call returns a
     * new REDocumentDeclaration wrapping that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds one customer record: twenty-one string fields plus two nested flag groups. Each string
     * field is written and read as its own element, and its text is stored verbatim, with no
     * trimming or parsing. Any field may be null, which means its element is absent from the
     * output.
     */
    public static class OpicsCustomerImpl implements com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Broker/agent flag group, written last, inside a BROKER_AGENT element. While reading, it
         * is created as soon as any event follows the opening BROKER_AGENT tag, even an immediate
         * closing tag, so an empty element still yields a non-null object with no flags marked.
         */
        protected com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent _BrokerAgent;
        /**
         * Customer-category flag group, written inside a CUSTOMERTYPE element just before
         * BROKER_AGENT. Like _BrokerAgent, it is created by the first event after the opening tag,
         * even when the element is empty.
         */
        protected com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType _CustomerType;
        /**
         * Field names and element names differ in several pairs: _Number is written as
         * CUSTOMERNUMBER, _Mnemonic as CUSTOMERMNEMONIC, _CountryCode as CTRYCODE and
         * _AccountingTypde as ACCOUNTINGTYPE. The name and address fields get a CUSTOMER prefix in
         * XML. Only serializeBody and the Unmarshaller fix these pairs.
         */
        protected java.lang.String _Mnemonic;
        protected java.lang.String _Number;
        protected java.lang.String _Location;
        protected java.lang.String _UltCountryCode;
        /**
         * Kept as a String, so the value is written and read back exactly as given, with no date
         * format check or parsing.
         */
        protected java.lang.String _BirthDate;
        /**
         * Kept as a String for the same reason as _BirthDate. No check enforces any date format,
         * and any text in LASTMAINTENANCEDATE is accepted.
         */
        protected java.lang.String _LastMaintenanceDate;
        protected java.lang.String _AccountingTypde;
        protected java.lang.String _PostalCode;
        protected java.lang.String _BankIdentificationCode;
        protected java.lang.String _StandardIndustryCode;
        protected java.lang.String _FullName2;
        protected java.lang.String _TaxId;
        protected java.lang.String _ShortName;
        /**
         * Written as CUSTOMERADDRESSLINE5, right after LOCATION. LOCATION itself follows
         * CUSTOMERADDRESSLINE3 in both serializeBody and the Unmarshaller's states.
         */
        protected java.lang.String _AddressLine5;
        protected java.lang.String _FullName1;
        protected java.lang.String _CountryCode;
        protected java.lang.String _AddressLine1;
        protected java.lang.String _AgentBrokerMnemonic;
        /**
         * Written first, as NOTES, so it is also the first slot, state 0, that the Unmarshaller
         * checks.
         */
        protected java.lang.String _NOTES;
        protected java.lang.String _AddressLine2;
        protected java.lang.String _AddressLine3;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

        /**
         * Separate from the outer class's field of the same name. It caches this class's own
         * grammar and is filled lazily by createRawValidator.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        /**
         * Returns the same interface class as getPrimaryInterface, in a static form.
         */
        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.class);
        }

        /**
         * Returns the stored flag group itself, so flags changed through it are written on the
         * next serializeBody call.
         */
        public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent getBrokerAgent() {
            return _BrokerAgent;
        }

        /**
         * Stores the reference as given. A non-null value must implement JAXBObject, because
         * serializeBody casts it, and null drops the BROKER_AGENT element from the output.
         */
        public void setBrokerAgent(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent value) {
            _BrokerAgent = value;
        }

        /**
         * Returns the stored flag group, or null when neither a setter call nor a CUSTOMERTYPE
         * element supplied one.
         */
        public com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType getCustomerType() {
            return _CustomerType;
        }

        /**
         * Stores the reference as given. A non-null value must implement JAXBObject for
         * serializeBody's cast, and null drops the CUSTOMERTYPE element entirely.
         */
        public void setCustomerType(com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType value) {
            _CustomerType = value;
        }

        public java.lang.String getMnemonic() {
            return _Mnemonic;
        }

        /**
         * Like each string setter here, stores the value as is. Null removes the element from the
         * output, while an empty string still writes an empty CUSTOMERMNEMONIC element.
         */
        public void setMnemonic(java.lang.String value) {
            _Mnemonic = value;
        }

        public java.lang.String getNumber() {
            return _Number;
        }

        /**
         * Stores the value written as CUSTOMERNUMBER. No numeric check is made, so any text,
         * including letters, passes through unchanged.
         */
        public void setNumber(java.lang.String value) {
            _Number = value;
        }

        public java.lang.String getLocation() {
            return _Location;
        }

        public void setLocation(java.lang.String value) {
            _Location = value;
        }

        public java.lang.String getUltCountryCode() {
            return _UltCountryCode;
        }

        public void setUltCountryCode(java.lang.String value) {
            _UltCountryCode = value;
        }

        public java.lang.String getBirthDate() {
            return _BirthDate;
        }

        public void setBirthDate(java.lang.String value) {
            _BirthDate = value;
        }

        public java.lang.String getLastMaintenanceDate() {
            return _LastMaintenanceDate;
        }

        public void setLastMaintenanceDate(java.lang.String value) {
            _LastMaintenanceDate = value;
        }

        public java.lang.String getAccountingTypde() {
            return _AccountingTypde;
        }

        public void setAccountingTypde(java.lang.String value) {
            _AccountingTypde = value;
        }

        public java.lang.String getPostalCode() {
            return _PostalCode;
        }

        public void setPostalCode(java.lang.String value) {
            _PostalCode = value;
        }

        public java.lang.String getBankIdentificationCode() {
            return _BankIdentificationCode;
        }

        /**
         * Stores the text written as BANKIDENTIFICATIONCODE. No length or format check is applied
         * on either write or read.
         */
        public void setBankIdentificationCode(java.lang.String value) {
            _BankIdentificationCode = value;
        }

        public java.lang.String getStandardIndustryCode() {
            return _StandardIndustryCode;
        }

        public void setStandardIndustryCode(java.lang.String value) {
            _StandardIndustryCode = value;
        }

        public java.lang.String getFullName2() {
            return _FullName2;
        }

        public void setFullName2(java.lang.String value) {
            _FullName2 = value;
        }

        public java.lang.String getTaxId() {
            return _TaxId;
        }

        /**
         * Stores the text written in the TAXID element, unchanged.
         */
        public void setTaxId(java.lang.String value) {
            _TaxId = value;
        }

        public java.lang.String getShortName() {
            return _ShortName;
        }

        public void setShortName(java.lang.String value) {
            _ShortName = value;
        }

        public java.lang.String getAddressLine5() {
            return _AddressLine5;
        }

        public void setAddressLine5(java.lang.String value) {
            _AddressLine5 = value;
        }

        public java.lang.String getFullName1() {
            return _FullName1;
        }

        public void setFullName1(java.lang.String value) {
            _FullName1 = value;
        }

        public java.lang.String getCountryCode() {
            return _CountryCode;
        }

        public void setCountryCode(java.lang.String value) {
            _CountryCode = value;
        }

        public java.lang.String getAddressLine1() {
            return _AddressLine1;
        }

        public void setAddressLine1(java.lang.String value) {
            _AddressLine1 = value;
        }

        public java.lang.String getAgentBrokerMnemonic() {
            return _AgentBrokerMnemonic;
        }

        public void setAgentBrokerMnemonic(java.lang.String value) {
            _AgentBrokerMnemonic = value;
        }

        public java.lang.String getNOTES() {
            return _NOTES;
        }

        /**
         * Stores the NOTES text. Because NOTES is the first slot, a document containing only notes
         * is read with no states skipped.
         */
        public void setNOTES(java.lang.String value) {
            _NOTES = value;
        }

        public java.lang.String getAddressLine2() {
            return _AddressLine2;
        }

        public void setAddressLine2(java.lang.String value) {
            _AddressLine2 = value;
        }

        public java.lang.String getAddressLine3() {
            return _AddressLine3;
        }

        public void setAddressLine3(java.lang.String value) {
            _AddressLine3 = value;
        }

        /**
         * Returns a new handler starting in state 0, the NOTES slot. The text it reads is stored
         * directly into this object's fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new OpicsCustomerTypeImpl.OpicsCustomerImpl.Unmarshaller(context);
        }

        /**
         * Writes each non-null field as a child element in one fixed order, NOTES first and
         * BROKER_AGENT last. This is exactly the order the Unmarshaller's states expect. Moving a
         * block here without moving its matching states makes reading stop at the moved element
         * and pass it to the parent handler.
         */
        public void serializeBody(XMLSerializer context) throws SAXException {
            // Each text field goes through the same steps: open the element, close its namespace
            // and attribute sections with nothing in them, write the text, and close the element.
            if (_NOTES!= null) {
                context.startElement("", "NOTES");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    // Any exception from writing the text goes to
                    // Util.handlePrintConversionException together with this object. If that call
                    // returns normally, the element is still closed below.
                    context.text(_NOTES, "NOTES");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Null fields are skipped entirely. After a round trip, an unset field and an element
            // missing from the input both leave the field null.
            if (_Number!= null) {
                context.startElement("", "CUSTOMERNUMBER");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Number, "Number");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_Mnemonic!= null) {
                context.startElement("", "CUSTOMERMNEMONIC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Mnemonic, "Mnemonic");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_ShortName!= null) {
                context.startElement("", "CUSTOMERSHORTNAME");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_ShortName, "ShortName");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_FullName1!= null) {
                context.startElement("", "CUSTOMERFULLNAME1");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_FullName1, "FullName1");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_FullName2!= null) {
                context.startElement("", "CUSTOMERFULLNAME2");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_FullName2, "FullName2");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_BankIdentificationCode!= null) {
                context.startElement("", "BANKIDENTIFICATIONCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_BankIdentificationCode, "BankIdentificationCode");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_StandardIndustryCode!= null) {
                context.startElement("", "STANDARDINDUSTRYCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_StandardIndustryCode, "StandardIndustryCode");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // The address elements are written as CUSTOMERADDRESSLINE1, 2 and 3, then LOCATION,
            // then CUSTOMERADDRESSLINE5. The Unmarshaller's states 24 through 36 follow the same
            // sequence.
            if (_AddressLine1!= null) {
                context.startElement("", "CUSTOMERADDRESSLINE1");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AddressLine1, "AddressLine1");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_AddressLine2!= null) {
                context.startElement("", "CUSTOMERADDRESSLINE2");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AddressLine2, "AddressLine2");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_AddressLine3!= null) {
                context.startElement("", "CUSTOMERADDRESSLINE3");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AddressLine3, "AddressLine3");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_Location!= null) {
                context.startElement("", "LOCATION");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_Location, "Location");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_AddressLine5!= null) {
                context.startElement("", "CUSTOMERADDRESSLINE5");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AddressLine5, "AddressLine5");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_PostalCode!= null) {
                context.startElement("", "CUSTOMERPOSTALCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_PostalCode, "PostalCode");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_UltCountryCode!= null) {
                context.startElement("", "ULTCOUNTRYCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_UltCountryCode, "UltCountryCode");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_BirthDate!= null) {
                context.startElement("", "BIRTHDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_BirthDate, "BirthDate");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // The country code is written as CTRYCODE, not COUNTRYCODE. The Unmarshaller tests for
            // the same short name in state 48.
            if (_CountryCode!= null) {
                context.startElement("", "CTRYCODE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_CountryCode, "CountryCode");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_AgentBrokerMnemonic!= null) {
                context.startElement("", "AGENTBROKERMNEMONIC");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AgentBrokerMnemonic, "AgentBrokerMnemonic");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_TaxId!= null) {
                context.startElement("", "TAXID");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_TaxId, "");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_LastMaintenanceDate!= null) {
                context.startElement("", "LASTMAINTENANCEDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_LastMaintenanceDate, "LastMaintenanceDate");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            if (_AccountingTypde!= null) {
                context.startElement("", "ACCOUNTINGTYPE");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text(_AccountingTypde, "AccountingTypde");
                } catch (java.lang.Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Nested objects are written by delegation rather than as text. The child's
            // namespaces, attributes and body all go inside the CUSTOMERTYPE element opened here,
            // using the same call sequence as the outer CUSTDTO wrapper.
            if (_CustomerType!= null) {
                context.startElement("", "CUSTOMERTYPE");
                // The cast requires the stored value to implement JAXBObject. A CustomerType from
                // elsewhere that does not implement it throws ClassCastException here.
                context.childAsURIs(((JAXBObject) _CustomerType), "CustomerType");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _CustomerType), "CustomerType");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _CustomerType), "CustomerType");
                context.endElement();
            }
            // Written after CUSTOMERTYPE, matching state 66 of the Unmarshaller, which comes after
            // the CUSTOMERTYPE states 63 to 65.
            if (_BrokerAgent!= null) {
                context.startElement("", "BROKER_AGENT");
                context.childAsURIs(((JAXBObject) _BrokerAgent), "BrokerAgent");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _BrokerAgent), "BrokerAgent");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _BrokerAgent), "BrokerAgent");
                context.endElement();
            }
        }

        /**
         * Adds no attributes to the element that wraps this record.
         */
        public void serializeAttributes(XMLSerializer context) throws SAXException {
        }

        /**
         * Declares no namespaces for the element that wraps this record.
         */
        public void serializeURIs(XMLSerializer context) throws SAXException {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.class);
        }

        /**
         * Lazily builds and caches this class's grammar, then wraps it in a new declaration object
         * on each call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Holds three optional boolean flags. Each flag is paired with a has_ marker that records
         * whether it was ever set. Only marked flags are written, so an unset flag can be told
         * apart from one set to false.
         */
        public static class BrokerAgentImpl implements com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

            /**
             * Becomes true through setBroker or when the text of a BROKER element is parsed.
             * Nothing in this class sets it back to false, so once set, the BROKER element is
             * written every time.
             */
            protected boolean has_Broker;
            /**
             * Defaults to false. isBroker returns it even when has_Broker is false, so isBroker
             * alone cannot tell an unset flag from false.
             */
            protected boolean _Broker;
            /**
             * Presence marker for _Agent, set by setAgent and by the handler's eatText2. Once
             * true, it keeps AGENT in the output.
             */
            protected boolean has_Agent;
            protected boolean _Agent;
            /**
             * Presence marker for _Na, set by setNa and by the handler's eatText1.
             */
            protected boolean has_Na;
            protected boolean _Na;
            public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

            /**
             * This class's own grammar cache, filled on the first createRawValidator call.
             */
            private static com.sun.msv.grammar.Grammar schemaFragment;

            /**
             * Same interface class as getPrimaryInterface, in a static form.
             */
            private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
                return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent.class);
            }

            /**
             * Returns false both for an explicit false and for a flag never set. Only has_Broker
             * separates the two, and it has no public getter here.
             */
            public boolean isBroker() {
                return _Broker;
            }

            /**
             * Sets the value and the presence marker together. setBroker(false) still marks the
             * flag present, so serializeBody writes BROKER with the text false.
             */
            public void setBroker(boolean value) {
                _Broker = value;
                has_Broker = true;
            }

            public boolean isAgent() {
                return _Agent;
            }

            /**
             * Like setBroker, this marks AGENT present whatever the value is. For example,
             * setAgent(false) makes AGENT appear with text false.
             */
            public void setAgent(boolean value) {
                _Agent = value;
                has_Agent = true;
            }

            public boolean isNa() {
                return _Na;
            }

            /**
             * Marks the third flag present along with its value, so serializeBody writes its
             * element from then on.
             */
            public void setNa(boolean value) {
                _Na = value;
                has_Na = true;
            }

            /**
             * Returns a new handler in state 0, the BROKER slot, which writes into this object's
             * fields.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.Unmarshaller(context);
            }

            /**
             * Writes BROKER, then AGENT, then the third flag, each only when its has_ marker is
             * set, and converts each value with DatatypeConverter.printBoolean. For example, with
             * only setAgent(true) called, the output is a single AGENT element with text true. The
             * order matches states 0, 3 and 6 of the Unmarshaller.
             */
            public void serializeBody(XMLSerializer context) throws SAXException {
                if (has_Broker) {
                    context.startElement("", "BROKER");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        // Any exception from converting or writing the text goes to
                        // Util.handlePrintConversionException, and the element is closed
                        // afterwards if that call returns.
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Broker), "Broker");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_Agent) {
                    context.startElement("", "AGENT");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Agent), "Agent");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_Na) {
                    context.startElement("", "");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Na), "");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeAttributes(XMLSerializer context) throws SAXException {
            }

            public void serializeURIs(XMLSerializer context) throws SAXException {
            }

            public java.lang.Class getPrimaryInterface() {
                return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent.class);
            }

            /**
             * Builds this class's grammar once and returns a new declaration over it on every
             * call.
             */
            public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
                }
                return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
            }

            /**
             * Reads the flags with a forward-only state machine. States 0, 3 and 6 wait for the
             * BROKER, AGENT and third start tags in turn, the two states after each wait for its
             * text and its closing tag, and state 9 hands every further event back to the parent.
             * An event that does not fit the current slot moves the machine three states ahead and
             * is tried again. Each element is therefore optional, read at most once, and only in
             * this order.
             */
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
            {


                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----------");
                }

                /**
                 * Lets a caller resume the machine at a chosen state instead of 0. It runs the
                 * public constructor first and then overwrites state.
                 */
                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Returns the enclosing BrokerAgentImpl, whose fields the eatText methods below
                 * write into.
                 */
                public java.lang.Object owner() {
                    return (OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.this);
                }

                /**
                 * Loops until some case returns. A case that does not match sets the next slot's
                 * state and leaves action0 not equal to -1, so the do-while handles the same
                 * element again. For example, an AGENT start tag at state 0 fails the BROKER test,
                 * moves to 3, matches there, pushes its attributes and stops at state 4.
                 */
                public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                    throws org.xml.sax.SAXException
                {
                    int action0 = 0;
                    do {
                        // Reset on each pass. Cases that skip a slot overwrite it so the loop runs
                        // again, and every other case leaves by return.
                        action0 = -1;
                        switch (state) {
                             case  0 :
                                 // Only a BROKER start tag fills this slot. Anything else falls
                                 // through to the AGENT slot without consuming the event.
                                 if (("BROKER" == ___local)&&("" == ___uri)) {
                                    // Attributes pushed here are popped when the matching closing
                                    // tag is handled in leaveElement state 2, so the push and the
                                    // pop must stay paired.
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                 // Moving to 3 records BROKER as absent. The machine never returns
                                 // to state 0, so a BROKER that arrives after AGENT is not read
                                 // into this object.
                                 state = 3;
                                 action0 = 0;
                                 break;
                             case  3 :
                                 // Tested only after the BROKER slot has been passed, so AGENT on
                                 // its own or after BROKER both land here.
                                 if (("AGENT" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
                                 state = 6;
                                 action0 = 3;
                                 break;
                             case  6 :
                                 if (("" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return;
                                }
                                 state = 9;
                                 action0 = 6;
                                 break;
                             // All three slots are past, so the element belongs to an enclosing
                             // handler. revertToParentFromEnterElement passes the same event back
                             // out.
                             case  9 :
                                 revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                             // States 1, 2, 4, 5, 7 and 8 are inside a flag element, where no
                             // nested element is expected, so the base class handles the event.
                             default :
                                 super.enterElement(___uri, ___local, ___qname, __atts);
                                return;
                        }
                    } while (action0 != (-1));
                }

                /**
                 * A closing tag in a waiting state (0, 3 or 6) means the parent element ended with
                 * this slot and all later ones empty. The machine then steps through to 9 and
                 * reverts. A closing tag in 2, 5 or 8 must name the element that was just opened.
                 */
                public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action1 = 0;
                    do {
                        action1 = -1;
                        switch (state) {
                             // For example, a closing BROKER_AGENT tag with no flags inside
                             // arrives here and goes through 3 and 6 to 9, and then back to
                             // OpicsCustomerImpl's handler.
                             case  0 :
                                 state = 3;
                                 action1 = 0;
                                 break;
                             // Reached only after BROKER's text was read. The matching closing tag
                             // pops the attributes pushed in enterElement and moves on to the
                             // AGENT slot.
                             case  2 :
                                 if (("BROKER" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                 // A different closing name here goes to the base class rather
                                 // than being skipped.
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  3 :
                                 state = 6;
                                 action1 = 3;
                                 break;
                             // Reached after AGENT's text. Closing it moves on to the third flag's
                             // slot at 6.
                             case  5 :
                                 if (("AGENT" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  6 :
                                 state = 9;
                                 action1 = 6;
                                 break;
                             case  8 :
                                 if (("" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             // Past the last slot, the closing tag belongs to the parent and is
                             // handed back unchanged.
                             case  9 :
                                 revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return;
                             // Covers states 1, 4 and 7, where an element was opened but no text
                             // has arrived yet, as in an empty BROKER element. That closing tag is
                             // not matched here, and no eatText call marks the flag.
                             default :
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action1 != (-1));
                }

                /**
                 * Attributes never fill a slot in this class. Waiting states step forward to 9 and
                 * revert to the parent, and all other states defer to the base class.
                 */
                public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action2 = 0;
                    do {
                        action2 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action2 = 0;
                                 break;
                             case  3 :
                                 state = 6;
                                 action2 = 3;
                                 break;
                             case  6 :
                                 state = 9;
                                 action2 = 6;
                                 break;
                             case  9 :
                                 revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                             default :
                                 super.enterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action2 != (-1));
                }

                /**
                 * Same stepping as enterAttribute: waiting states advance to 9 and revert, and all
                 * other states go to the base class.
                 */
                public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action3 = 0;
                    do {
                        action3 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action3 = 0;
                                 break;
                             case  3 :
                                 state = 6;
                                 action3 = 3;
                                 break;
                             case  6 :
                                 state = 9;
                                 action3 = 6;
                                 break;
                             case  9 :
                                 revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return;
                             default :
                                 super.leaveAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action3 != (-1));
                }

                /**
                 * Text in state 1, 4 or 7 is the value of the element just opened. The state first
                 * moves to the matching wait-for-close state, and then the text is parsed into its
                 * flag. Text in a waiting state steps through the remaining slots to 9 and is
                 * passed to the parent. Text in 2, 5 or 8, after the value, is dropped by the
                 * default case.
                 */
                public void handleText(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    int action4 = 0;
                    try {
                        do {
                            action4 = -1;
                            switch (state) {
                                 case  0 :
                                     state = 3;
                                     action4 = 0;
                                     break;
                                 // The state advances before parsing, so even if the conversion
                                 // fails, the closing BROKER tag is still expected in state 2.
                                 case  1 :
                                     state = 2;
                                    // The eatText numbers do not follow slot order: eatText3 fills
                                    // _Broker, eatText2 fills _Agent and eatText1 fills _Na.
                                    eatText3(value);
                                    return;
                                 case  3 :
                                     state = 6;
                                     action4 = 3;
                                     break;
                                 case  4 :
                                     state = 5;
                                    eatText2(value);
                                    return;
                                 case  6 :
                                     state = 9;
                                     action4 = 6;
                                     break;
                                 case  7 :
                                     state = 8;
                                    eatText1(value);
                                    return;
                                 case  9 :
                                     revertToParentFromText(value);
                                    return;
                                 // States 2, 5 and 8 come after a value and before its closing
                                 // tag. Text arriving there is ignored and changes nothing.
                                 default :
                                    return;
                            }
                        } while (action4 != (-1));
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Collapses whitespace before parsing, so text such as "  true" followed by a
                 * newline is read as "true". The presence marker is set only after parsing
                 * returns, so if parsing throws, has_Na keeps its old value and the error goes to
                 * handleParseConversionException.
                 */
                private void eatText1(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _Na = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_Na = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Parses AGENT's text the same way as eatText1, and marks has_Agent only after a
                 * successful parse.
                 */
                private void eatText2(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _Agent = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_Agent = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Parses BROKER's text after collapsing whitespace, and sets has_Broker only if
                 * parseBoolean returns.
                 */
                private void eatText3(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _Broker = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_Broker = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        /**
         * Holds six optional boolean flags, each with a has_ presence marker. They are read and
         * written in the order BBANK, BCORP, BINDIV, BFIN, BOTHER, OPT_BROKER. The flags are
         * independent, and nothing here stops several of them from being true at the same time.
         */
        public static class CustomerTypeImpl implements com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

            /**
             * Each has_ field records whether its flag was set by a setter or read from input.
             * Nothing in this class clears the markers, so once set, a flag stays in the output.
             */
            protected boolean has_OptBroker;
            /**
             * Defaults to false. isOptBroker cannot tell that default from an explicit false; only
             * has_OptBroker can.
             */
            protected boolean _OptBroker;
            protected boolean has_BIndiv;
            protected boolean _BIndiv;
            protected boolean has_BOther;
            protected boolean _BOther;
            protected boolean has_BBank;
            protected boolean _BBank;
            protected boolean has_BFin;
            protected boolean _BFin;
            protected boolean has_BCorp;
            protected boolean _BCorp;
            public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

            /**
             * This class's own grammar cache, built on the first createRawValidator call.
             */
            private static com.sun.msv.grammar.Grammar schemaFragment;

            /**
             * Same interface class as getPrimaryInterface, in a static form.
             */
            private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
                return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType.class);
            }

            public boolean isOptBroker() {
                return _OptBroker;
            }

            /**
             * Like each setter here, this also marks the flag present. From then on, serializeBody
             * writes OPT_BROKER even when the value is false.
             */
            public void setOptBroker(boolean value) {
                _OptBroker = value;
                has_OptBroker = true;
            }

            public boolean isBIndiv() {
                return _BIndiv;
            }

            public void setBIndiv(boolean value) {
                _BIndiv = value;
                has_BIndiv = true;
            }

            public boolean isBOther() {
                return _BOther;
            }

            public void setBOther(boolean value) {
                _BOther = value;
                has_BOther = true;
            }

            public boolean isBBank() {
                return _BBank;
            }

            /**
             * Sets _BBank and marks it present. BBANK is the first flag written and the first slot
             * the handler checks.
             */
            public void setBBank(boolean value) {
                _BBank = value;
                has_BBank = true;
            }

            public boolean isBFin() {
                return _BFin;
            }

            public void setBFin(boolean value) {
                _BFin = value;
                has_BFin = true;
            }

            public boolean isBCorp() {
                return _BCorp;
            }

            public void setBCorp(boolean value) {
                _BCorp = value;
                has_BCorp = true;
            }

            /**
             * Returns a new handler in state 0, the BBANK slot, which writes into this object.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.Unmarshaller(context);
            }

            /**
             * Writes only the marked flags, in slot order. For example, after setBBank(true) and
             * setOptBroker(false), the output is BBANK with text true followed by OPT_BROKER with
             * text false, and the four unmarked flags produce nothing.
             */
            public void serializeBody(XMLSerializer context) throws SAXException {
                if (has_BBank) {
                    context.startElement("", "BBANK");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        // Converts with DatatypeConverter.printBoolean. Any failure goes to
                        // Util.handlePrintConversionException before the element is closed.
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_BBank), "BBank");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_BCorp) {
                    context.startElement("", "BCORP");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_BCorp), "BCorp");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_BIndiv) {
                    context.startElement("", "BINDIV");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_BIndiv), "BIndiv");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_BFin) {
                    context.startElement("", "BFIN");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_BFin), "");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_BOther) {
                    context.startElement("", "BOTHER");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_BOther), "BOther");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
                if (has_OptBroker) {
                    context.startElement("", "OPT_BROKER");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(javax.xml.bind.DatatypeConverter.printBoolean(_OptBroker), "OptBroker");
                    } catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeAttributes(XMLSerializer context) throws SAXException {
            }

            public void serializeURIs(XMLSerializer context) throws SAXException {
            }

            public java.lang.Class getPrimaryInterface() {
                return (com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType.class);
            }

            /**
             * Lazily builds and caches this class's grammar, then returns a new declaration
             * wrapping it.
             */
            public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
                }
                return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
            }

            /**
             * Uses the same forward-only scheme as BrokerAgentImpl's handler, with six slots at
             * states 0, 3, 6, 9, 12 and 15 and the hand-back state at 18. Slot k waits for its
             * start tag, k+1 for its text and k+2 for its closing tag. A mismatch at k moves to
             * k+3 and retries the same event.
             */
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
            {


                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "-------------------");
                }

                /**
                 * Resumes at a given state after running the public constructor, which starts at
                 * 0.
                 */
                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                /**
                 * Returns the enclosing CustomerTypeImpl, whose flags the eatText methods set.
                 */
                public java.lang.Object owner() {
                    return (OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.this);
                }

                /**
                 * For example, a BOTHER start tag at state 0 is tested against BBANK, BCORP,
                 * BINDIV and BFIN. It passes through states 3, 6, 9 and 12, matches at 12 and
                 * leaves the machine at 13. The four skipped flags can no longer be read in this
                 * element.
                 */
                public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                    throws org.xml.sax.SAXException
                {
                    int action0 = 0;
                    do {
                        action0 = -1;
                        switch (state) {
                             case  0 :
                                 if (("BBANK" == ___local)&&("" == ___uri)) {
                                    // These attributes are popped in leaveElement state 2 when
                                    // BBANK closes, so every push here has one matching pop.
                                    context.pushAttributes(__atts, true);
                                    state = 1;
                                    return;
                                }
                                 state = 3;
                                 action0 = 0;
                                 break;
                             case  3 :
                                 if (("BCORP" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 4;
                                    return;
                                }
                                 state = 6;
                                 action0 = 3;
                                 break;
                             case  6 :
                                 if (("BINDIV" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 7;
                                    return;
                                }
                                 state = 9;
                                 action0 = 6;
                                 break;
                             case  9 :
                                 if (("BFIN" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 10;
                                    return;
                                }
                                 state = 12;
                                 action0 = 9;
                                 break;
                             case  12 :
                                 if (("BOTHER" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 13;
                                    return;
                                }
                                 state = 15;
                                 action0 = 12;
                                 break;
                             case  15 :
                                 if (("OPT_BROKER" == ___local)&&("" == ___uri)) {
                                    context.pushAttributes(__atts, true);
                                    state = 16;
                                    return;
                                }
                                 state = 18;
                                 action0 = 15;
                                 break;
                             // Past OPT_BROKER, so the start tag is not a flag of this group and
                             // is handed back to the parent handler.
                             case  18 :
                                 revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return;
                             // Covers the states inside a flag element (1, 2, 4, 5, and so on),
                             // where a nested start tag goes to the base class.
                             default :
                                 super.enterElement(___uri, ___local, ___qname, __atts);
                                return;
                        }
                    } while (action0 != (-1));
                }

                /**
                 * For example, the parent's closing CUSTOMERTYPE tag arriving at state 9 steps to
                 * 12, 15 and 18. revertToParentFromLeaveElement then returns it to
                 * OpicsCustomerImpl's handler, which matches that tag in its state 65.
                 */
                public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action1 = 0;
                    do {
                        action1 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action1 = 0;
                                 break;
                             // Only a closing BBANK, after its text, pops the attributes and moves
                             // to the BCORP slot. Any other closing name goes to the base class.
                             case  2 :
                                 if (("BBANK" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 3;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  3 :
                                 state = 6;
                                 action1 = 3;
                                 break;
                             case  5 :
                                 if (("BCORP" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 6;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  6 :
                                 state = 9;
                                 action1 = 6;
                                 break;
                             case  8 :
                                 if (("BINDIV" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 9;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  9 :
                                 state = 12;
                                 action1 = 9;
                                 break;
                             case  11 :
                                 if (("BFIN" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 12;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  12 :
                                 state = 15;
                                 action1 = 12;
                                 break;
                             case  14 :
                                 if (("BOTHER" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 15;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             case  15 :
                                 state = 18;
                                 action1 = 15;
                                 break;
                             case  17 :
                                 if (("OPT_BROKER" == ___local)&&("" == ___uri)) {
                                    context.popAttributes();
                                    state = 18;
                                    return;
                                }
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                             // After the last slot, the closing tag goes back to the parent
                             // handler.
                             case  18 :
                                 revertToParentFromLeaveElement(___uri, ___local, ___qname);
                                return;
                             // Covers states 1, 4, 7, 10, 13 and 16, where an element opened but
                             // no text arrived, such as an empty BFIN element. That flag stays
                             // unmarked.
                             default :
                                 super.leaveElement(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action1 != (-1));
                }

                /**
                 * Attribute events only skip slots here: waiting states advance to 18 and revert
                 * to the parent, and other states go to the base class.
                 */
                public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action2 = 0;
                    do {
                        action2 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action2 = 0;
                                 break;
                             case  3 :
                                 state = 6;
                                 action2 = 3;
                                 break;
                             case  6 :
                                 state = 9;
                                 action2 = 6;
                                 break;
                             case  9 :
                                 state = 12;
                                 action2 = 9;
                                 break;
                             case  12 :
                                 state = 15;
                                 action2 = 12;
                                 break;
                             case  15 :
                                 state = 18;
                                 action2 = 15;
                                 break;
                             case  18 :
                                 revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                                return;
                             default :
                                 super.enterAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action2 != (-1));
                }

                /**
                 * Mirrors enterAttribute: waiting states advance to 18 and revert, and the rest go
                 * to the base class.
                 */
                public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                    throws org.xml.sax.SAXException
                {
                    int action3 = 0;
                    do {
                        action3 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action3 = 0;
                                 break;
                             case  3 :
                                 state = 6;
                                 action3 = 3;
                                 break;
                             case  6 :
                                 state = 9;
                                 action3 = 6;
                                 break;
                             case  9 :
                                 state = 12;
                                 action3 = 9;
                                 break;
                             case  12 :
                                 state = 15;
                                 action3 = 12;
                                 break;
                             case  15 :
                                 state = 18;
                                 action3 = 15;
                                 break;
                             case  18 :
                                 revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                                return;
                             default :
                                 super.leaveAttribute(___uri, ___local, ___qname);
                                return;
                        }
                    } while (action3 != (-1));
                }

                /**
                 * Text in an open-element state fills one flag: state 1 through eatText3 into
                 * _BBank, 4 through eatText5 into _BCorp, 7 through eatText2 into _BIndiv, 10
                 * through eatText6 into _BFin, 13 through eatText1 into _BOther, and 16 through
                 * eatText4 into _OptBroker. A new flag must keep this mapping aligned with
                 * serializeBody's order.
                 */
                public void handleText(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    int action4 = 0;
                    try {
                        do {
                            action4 = -1;
                            switch (state) {
                                 case  0 :
                                     state = 3;
                                     action4 = 0;
                                     break;
                                 case  1 :
                                     // Moving to 2 first means the closing BBANK tag is expected
                                     // next, even if parsing the text fails.
                                     state = 2;
                                    eatText3(value);
                                    return;
                                 case  3 :
                                     state = 6;
                                     action4 = 3;
                                     break;
                                 case  4 :
                                     state = 5;
                                    eatText5(value);
                                    return;
                                 case  6 :
                                     state = 9;
                                     action4 = 6;
                                     break;
                                 case  7 :
                                     state = 8;
                                    eatText2(value);
                                    return;
                                 case  9 :
                                     state = 12;
                                     action4 = 9;
                                     break;
                                 case  10 :
                                     state = 11;
                                    eatText6(value);
                                    return;
                                 case  12 :
                                     state = 15;
                                     action4 = 12;
                                     break;
                                 case  13 :
                                     state = 14;
                                    eatText1(value);
                                    return;
                                 case  15 :
                                     state = 18;
                                     action4 = 15;
                                     break;
                                 case  16 :
                                     state = 17;
                                    eatText4(value);
                                    return;
                                 case  18 :
                                     revertToParentFromText(value);
                                    return;
                                 // States 2, 5, 8, 11, 14 and 17 come after a value and before its
                                 // closing tag. Text there is ignored.
                                 default :
                                    return;
                            }
                        } while (action4 != (-1));
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Collapses whitespace, then parses the text. has_BOther is set only if
                 * parseBoolean returns, and a thrown error goes to handleParseConversionException.
                 */
                private void eatText1(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _BOther = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_BOther = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Fills _BIndiv from BINDIV's text and marks it present only after a successful
                 * parse.
                 */
                private void eatText2(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _BIndiv = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_BIndiv = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Fills _BBank from BBANK's text after collapsing whitespace.
                 */
                private void eatText3(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _BBank = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_BBank = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Fills _OptBroker from OPT_BROKER's text, the last flag slot.
                 */
                private void eatText4(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _OptBroker = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_OptBroker = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Fills _BCorp from BCORP's text, then marks it present.
                 */
                private void eatText5(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _BCorp = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_BCorp = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

                /**
                 * Fills _BFin from BFIN's text, then marks it present.
                 */
                private void eatText6(java.lang.String value)
                    throws org.xml.sax.SAXException
                {
                    try {
                        _BFin = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_BFin = true;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

        /**
         * Reads the record through twenty-three slots at states 0, 3, ... 66, one for each element
         * in serializeBody's order, and hands events back at 69. The twenty-one text slots use the
         * three-state pattern. Slots 63 and 66 open CUSTOMERTYPE and BROKER_AGENT. In the state
         * after each (64 and 67), events go to a spawned child handler, and 65 and 68 then wait
         * for the closing tag.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------------------------------------------------------------");
            }

            /**
             * Resumes at a given state after the public constructor has set up the context.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing OpicsCustomerImpl, whose fields the eatText methods and the
             * spawned children fill.
             */
            public java.lang.Object owner() {
                return (OpicsCustomerTypeImpl.OpicsCustomerImpl.this);
            }

            /**
             * For example, take a record with only CUSTOMERNUMBER and TAXID. CUSTOMERNUMBER at
             * state 0 skips NOTES, matches at 3 and, once closed, leaves the machine at 6. TAXID
             * then skips states 6 through 51 and matches at 54, so every field in between stays
             * null.
             */
            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int action0 = 0;
                do {
                    action0 = -1;
                    switch (state) {
                         case  0 :
                             // NOTES is checked first because serializeBody writes it first. A
                             // record without NOTES falls through to the CUSTOMERNUMBER slot with
                             // the same event.
                             if (("NOTES" == ___local)&&("" == ___uri)) {
                                // Text elements push their attributes here and pop them in
                                // leaveElement at the slot's third state, in this case 2.
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return;
                            }
                             // Skipping to 3 is final. A NOTES element met later in the same
                             // record is not read as notes but is handed to the parent once state
                             // 69 is reached.
                             state = 3;
                             action0 = 0;
                             break;
                         case  3 :
                             if (("CUSTOMERNUMBER" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 4;
                                return;
                            }
                             state = 6;
                             action0 = 3;
                             break;
                         case  6 :
                             if (("CUSTOMERMNEMONIC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 7;
                                return;
                            }
                             state = 9;
                             action0 = 6;
                             break;
                         case  9 :
                             if (("CUSTOMERSHORTNAME" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 10;
                                return;
                            }
                             state = 12;
                             action0 = 9;
                             break;
                         case  12 :
                             if (("CUSTOMERFULLNAME1" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 13;
                                return;
                            }
                             state = 15;
                             action0 = 12;
                             break;
                         case  15 :
                             if (("CUSTOMERFULLNAME2" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 16;
                                return;
                            }
                             state = 18;
                             action0 = 15;
                             break;
                         case  18 :
                             if (("BANKIDENTIFICATIONCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 19;
                                return;
                            }
                             state = 21;
                             action0 = 18;
                             break;
                         case  21 :
                             if (("STANDARDINDUSTRYCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 22;
                                return;
                            }
                             state = 24;
                             action0 = 21;
                             break;
                         case  24 :
                             if (("CUSTOMERADDRESSLINE1" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 25;
                                return;
                            }
                             state = 27;
                             action0 = 24;
                             break;
                         case  27 :
                             if (("CUSTOMERADDRESSLINE2" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 28;
                                return;
                            }
                             state = 30;
                             action0 = 27;
                             break;
                         case  30 :
                             if (("CUSTOMERADDRESSLINE3" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 31;
                                return;
                            }
                             state = 33;
                             action0 = 30;
                             break;
                         case  33 :
                             // LOCATION sits between CUSTOMERADDRESSLINE3 and
                             // CUSTOMERADDRESSLINE5, as in serializeBody. Reordering either one
                             // alone breaks reading.
                             if (("LOCATION" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 34;
                                return;
                            }
                             state = 36;
                             action0 = 33;
                             break;
                         case  36 :
                             if (("CUSTOMERADDRESSLINE5" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 37;
                                return;
                            }
                             state = 39;
                             action0 = 36;
                             break;
                         case  39 :
                             if (("CUSTOMERPOSTALCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 40;
                                return;
                            }
                             state = 42;
                             action0 = 39;
                             break;
                         case  42 :
                             if (("ULTCOUNTRYCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 43;
                                return;
                            }
                             state = 45;
                             action0 = 42;
                             break;
                         case  45 :
                             if (("BIRTHDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 46;
                                return;
                            }
                             state = 48;
                             action0 = 45;
                             break;
                         case  48 :
                             // Tests for CTRYCODE, the same short name serializeBody uses for
                             // _CountryCode.
                             if (("CTRYCODE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 49;
                                return;
                            }
                             state = 51;
                             action0 = 48;
                             break;
                         case  51 :
                             if (("AGENTBROKERMNEMONIC" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 52;
                                return;
                            }
                             state = 54;
                             action0 = 51;
                             break;
                         case  54 :
                             if (("TAXID" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 55;
                                return;
                            }
                             state = 57;
                             action0 = 54;
                             break;
                         case  57 :
                             if (("LASTMAINTENANCEDATE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 58;
                                return;
                            }
                             state = 60;
                             action0 = 57;
                             break;
                         case  60 :
                             if (("ACCOUNTINGTYPE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 61;
                                return;
                            }
                             state = 63;
                             action0 = 60;
                             break;
                         case  63 :
                             // Opening CUSTOMERTYPE does not read text. It only pushes attributes
                             // and moves to 64, where the next event starts the nested handler.
                             if (("CUSTOMERTYPE" == ___local)&&("" == ___uri)) {
                                // Unlike the text elements, this push passes false. These
                                // attributes are popped in leaveElement state 65.
                                context.pushAttributes(__atts, false);
                                state = 64;
                                return;
                            }
                             state = 66;
                             action0 = 63;
                             break;
                         // Inside CUSTOMERTYPE, whatever start tag comes next spawns a
                         // CustomerTypeImpl handler and gives it this event. The six named tests
                         // and the fallback all do the same thing, and 65 is the state whose case
                         // expects the closing CUSTOMERTYPE tag. An unknown tag reaches the child,
                         // which skips to its state 18 and passes it back.
                         case  64 :
                             if (("BBANK" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("BCORP" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("BINDIV" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("BFIN" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("BOTHER" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("OPT_BROKER" == ___local)&&("" == ___uri)) {
                                _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             _CustomerType = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname, __atts));
                            return;
                         case  66 :
                             // BROKER_AGENT is the last slot. After it, or if it is absent, the
                             // machine reaches 69 and hands events to the parent.
                             if (("BROKER_AGENT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 67;
                                return;
                            }
                             state = 69;
                             action0 = 66;
                             break;
                         // Works like state 64: any start tag inside BROKER_AGENT spawns a
                         // BrokerAgentImpl handler that receives this event, and 68 is the state
                         // that expects the closing BROKER_AGENT tag.
                         case  67 :
                             if (("BROKER" == ___local)&&("" == ___uri)) {
                                _BrokerAgent = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("AGENT" == ___local)&&("" == ___uri)) {
                                _BrokerAgent = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             if (("" == ___local)&&("" == ___uri)) {
                                _BrokerAgent = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                             _BrokerAgent = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname, __atts));
                            return;
                         // Every slot is past, so the start tag belongs to the parent, which is
                         // OpicsCustomerTypeImpl's handler when the record sits inside CUSTDTO.
                         case  69 :
                             revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                         // Covers states inside a text element and the wait-for-close states 65
                         // and 68. A start tag there goes to the base class.
                         default :
                             super.enterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                } while (action0 != (-1));
            }

            /**
             * For example, an empty CUSTOMERTYPE element reaches state 64 as a closing tag. Case
             * 64 still spawns a CustomerTypeImpl with nothing marked, so _CustomerType becomes
             * non-null and serializeBody later writes an empty CUSTOMERTYPE element.
             */
            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int action1 = 0;
                do {
                    action1 = -1;
                    switch (state) {
                         // A closing tag in a waiting state means the record ended. The machine
                         // steps through the remaining slots to 69 and passes the tag on, for
                         // example the closing CUSTDTO tag.
                         case  0 :
                             state = 3;
                             action1 = 0;
                             break;
                         // Only NOTES closing after its text pops the attributes and moves on. Any
                         // other name goes to the base class.
                         case  2 :
                             if (("NOTES" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  3 :
                             state = 6;
                             action1 = 3;
                             break;
                         case  5 :
                             if (("CUSTOMERNUMBER" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  6 :
                             state = 9;
                             action1 = 6;
                             break;
                         case  8 :
                             if (("CUSTOMERMNEMONIC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  9 :
                             state = 12;
                             action1 = 9;
                             break;
                         case  11 :
                             if (("CUSTOMERSHORTNAME" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  12 :
                             state = 15;
                             action1 = 12;
                             break;
                         case  14 :
                             if (("CUSTOMERFULLNAME1" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  15 :
                             state = 18;
                             action1 = 15;
                             break;
                         case  17 :
                             if (("CUSTOMERFULLNAME2" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 18;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  18 :
                             state = 21;
                             action1 = 18;
                             break;
                         case  20 :
                             if (("BANKIDENTIFICATIONCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 21;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  21 :
                             state = 24;
                             action1 = 21;
                             break;
                         case  23 :
                             if (("STANDARDINDUSTRYCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 24;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  24 :
                             state = 27;
                             action1 = 24;
                             break;
                         case  26 :
                             if (("CUSTOMERADDRESSLINE1" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 27;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  27 :
                             state = 30;
                             action1 = 27;
                             break;
                         case  29 :
                             if (("CUSTOMERADDRESSLINE2" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 30;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  30 :
                             state = 33;
                             action1 = 30;
                             break;
                         case  32 :
                             if (("CUSTOMERADDRESSLINE3" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 33;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  33 :
                             state = 36;
                             action1 = 33;
                             break;
                         case  35 :
                             if (("LOCATION" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 36;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  36 :
                             state = 39;
                             action1 = 36;
                             break;
                         case  38 :
                             if (("CUSTOMERADDRESSLINE5" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 39;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  39 :
                             state = 42;
                             action1 = 39;
                             break;
                         case  41 :
                             if (("CUSTOMERPOSTALCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 42;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  42 :
                             state = 45;
                             action1 = 42;
                             break;
                         case  44 :
                             if (("ULTCOUNTRYCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 45;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  45 :
                             state = 48;
                             action1 = 45;
                             break;
                         case  47 :
                             if (("BIRTHDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 48;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  48 :
                             state = 51;
                             action1 = 48;
                             break;
                         case  50 :
                             if (("CTRYCODE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 51;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  51 :
                             state = 54;
                             action1 = 51;
                             break;
                         case  53 :
                             if (("AGENTBROKERMNEMONIC" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 54;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  54 :
                             state = 57;
                             action1 = 54;
                             break;
                         case  56 :
                             if (("TAXID" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 57;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  57 :
                             state = 60;
                             action1 = 57;
                             break;
                         case  59 :
                             if (("LASTMAINTENANCEDATE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 60;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  60 :
                             state = 63;
                             action1 = 60;
                             break;
                         case  62 :
                             if (("ACCOUNTINGTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 63;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  63 :
                             state = 66;
                             action1 = 63;
                             break;
                         // The child gets this closing tag, finds no flags, and hands it back.
                         // That is how an empty CUSTOMERTYPE still produces an object.
                         case  64 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType coleavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromLeaveElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname));
                             _CustomerType = coleavingEventChild;
                            return;
                         // Reached once the CustomerTypeImpl handler has handed back the closing
                         // tag. Popping here pairs with the push at state 63.
                         case  65 :
                             if (("CUSTOMERTYPE" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 66;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         case  66 :
                             state = 69;
                             action1 = 66;
                             break;
                         // Works like state 64 for BROKER_AGENT: even an empty element yields a
                         // BrokerAgentImpl with no flags marked.
                         case  67 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromLeaveElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname));
                             _BrokerAgent = leavingEventChild;
                            return;
                         // Pops the attributes pushed at state 66 and moves to 69, after which
                         // every later event goes to the parent.
                         case  68 :
                             if (("BROKER_AGENT" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 69;
                                return;
                            }
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                         // The record is complete, and this closing tag belongs to the enclosing
                         // element.
                         case  69 :
                             revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                         default :
                             super.leaveElement(___uri, ___local, ___qname);
                            return;
                    }
                } while (action1 != (-1));
            }

            /**
             * An attribute event in state 64 or 67 also spawns the nested handler, so the child
             * object is created by the first event of any kind. In all other waiting states,
             * attributes skip slots toward 69.
             */
            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int action2 = 0;
                do {
                    action2 = -1;
                    switch (state) {
                         case  0 :
                             state = 3;
                             action2 = 0;
                             break;
                         case  3 :
                             state = 6;
                             action2 = 3;
                             break;
                         case  6 :
                             state = 9;
                             action2 = 6;
                             break;
                         case  9 :
                             state = 12;
                             action2 = 9;
                             break;
                         case  12 :
                             state = 15;
                             action2 = 12;
                             break;
                         case  15 :
                             state = 18;
                             action2 = 15;
                             break;
                         case  18 :
                             state = 21;
                             action2 = 18;
                             break;
                         case  21 :
                             state = 24;
                             action2 = 21;
                             break;
                         case  24 :
                             state = 27;
                             action2 = 24;
                             break;
                         case  27 :
                             state = 30;
                             action2 = 27;
                             break;
                         case  30 :
                             state = 33;
                             action2 = 30;
                             break;
                         case  33 :
                             state = 36;
                             action2 = 33;
                             break;
                         case  36 :
                             state = 39;
                             action2 = 36;
                             break;
                         case  39 :
                             state = 42;
                             action2 = 39;
                             break;
                         case  42 :
                             state = 45;
                             action2 = 42;
                             break;
                         case  45 :
                             state = 48;
                             action2 = 45;
                             break;
                         case  48 :
                             state = 51;
                             action2 = 48;
                             break;
                         case  51 :
                             state = 54;
                             action2 = 51;
                             break;
                         case  54 :
                             state = 57;
                             action2 = 54;
                             break;
                         case  57 :
                             state = 60;
                             action2 = 57;
                             break;
                         case  60 :
                             state = 63;
                             action2 = 60;
                             break;
                         case  63 :
                             state = 66;
                             action2 = 63;
                             break;
                         // The child is created with return state 65, just as when a start tag
                         // arrives first.
                         case  64 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType coleavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromEnterAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname));
                             _CustomerType = coleavingEventChild;
                            return;
                         case  66 :
                             state = 69;
                             action2 = 66;
                             break;
                         case  67 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromEnterAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname));
                             _BrokerAgent = leavingEventChild;
                            return;
                         case  69 :
                             revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                         default :
                             super.enterAttribute(___uri, ___local, ___qname);
                            return;
                    }
                } while (action2 != (-1));
            }

            /**
             * Mirrors enterAttribute: 64 and 67 spawn the nested handler, and waiting states
             * advance toward 69.
             */
            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int action3 = 0;
                do {
                    action3 = -1;
                    switch (state) {
                         case  0 :
                             state = 3;
                             action3 = 0;
                             break;
                         case  3 :
                             state = 6;
                             action3 = 3;
                             break;
                         case  6 :
                             state = 9;
                             action3 = 6;
                             break;
                         case  9 :
                             state = 12;
                             action3 = 9;
                             break;
                         case  12 :
                             state = 15;
                             action3 = 12;
                             break;
                         case  15 :
                             state = 18;
                             action3 = 15;
                             break;
                         case  18 :
                             state = 21;
                             action3 = 18;
                             break;
                         case  21 :
                             state = 24;
                             action3 = 21;
                             break;
                         case  24 :
                             state = 27;
                             action3 = 24;
                             break;
                         case  27 :
                             state = 30;
                             action3 = 27;
                             break;
                         case  30 :
                             state = 33;
                             action3 = 30;
                             break;
                         case  33 :
                             state = 36;
                             action3 = 33;
                             break;
                         case  36 :
                             state = 39;
                             action3 = 36;
                             break;
                         case  39 :
                             state = 42;
                             action3 = 39;
                             break;
                         case  42 :
                             state = 45;
                             action3 = 42;
                             break;
                         case  45 :
                             state = 48;
                             action3 = 45;
                             break;
                         case  48 :
                             state = 51;
                             action3 = 48;
                             break;
                         case  51 :
                             state = 54;
                             action3 = 51;
                             break;
                         case  54 :
                             state = 57;
                             action3 = 54;
                             break;
                         case  57 :
                             state = 60;
                             action3 = 57;
                             break;
                         case  60 :
                             state = 63;
                             action3 = 60;
                             break;
                         case  63 :
                             state = 66;
                             action3 = 63;
                             break;
                         case  64 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType coleavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromLeaveAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, ___uri, ___local, ___qname));
                             _CustomerType = coleavingEventChild;
                            return;
                         case  66 :
                             state = 69;
                             action3 = 66;
                             break;
                         case  67 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromLeaveAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, ___uri, ___local, ___qname));
                             _BrokerAgent = leavingEventChild;
                            return;
                         case  69 :
                             revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                         default :
                             super.leaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                } while (action3 != (-1));
            }

            /**
             * Text in an open text element is stored by one eatText method, and the numbering does
             * not follow slot order. For example, state 1 (NOTES) uses eatText5 and state 4
             * (CUSTOMERNUMBER) uses eatText21. Text at 64 or 67, directly inside CUSTOMERTYPE or
             * BROKER_AGENT, spawns the child handler with that text.
             */
            public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int action4 = 0;
                try {
                    do {
                        action4 = -1;
                        switch (state) {
                             case  0 :
                                 state = 3;
                                 action4 = 0;
                                 break;
                             case  1 :
                                 // The state moves to the closing-tag wait before the text is
                                 // stored, so a failure while storing still expects the closing
                                 // NOTES tag next.
                                 state = 2;
                                eatText5(value);
                                return;
                             case  3 :
                                 state = 6;
                                 action4 = 3;
                                 break;
                             case  4 :
                                 state = 5;
                                eatText21(value);
                                return;
                             case  6 :
                                 state = 9;
                                 action4 = 6;
                                 break;
                             case  7 :
                                 state = 8;
                                // CUSTOMERMNEMONIC text goes to _Mnemonic through eatText17.
                                eatText17(value);
                                return;
                             case  9 :
                                 state = 12;
                                 action4 = 9;
                                 break;
                             case  10 :
                                 state = 11;
                                // CUSTOMERSHORTNAME text goes to _ShortName through eatText19.
                                eatText19(value);
                                return;
                             case  12 :
                                 state = 15;
                                 action4 = 12;
                                 break;
                             case  13 :
                                 state = 14;
                                eatText16(value);
                                return;
                             case  15 :
                                 state = 18;
                                 action4 = 15;
                                 break;
                             case  16 :
                                 state = 17;
                                // CUSTOMERFULLNAME2 text goes to _FullName2 through eatText1.
                                eatText1(value);
                                return;
                             case  18 :
                                 state = 21;
                                 action4 = 18;
                                 break;
                             case  19 :
                                 state = 20;
                                eatText11(value);
                                return;
                             case  21 :
                                 state = 24;
                                 action4 = 21;
                                 break;
                             case  22 :
                                 state = 23;
                                // STANDARDINDUSTRYCODE text goes to _StandardIndustryCode through
                                // eatText3.
                                eatText3(value);
                                return;
                             case  24 :
                                 state = 27;
                                 action4 = 24;
                                 break;
                             case  25 :
                                 state = 26;
                                eatText7(value);
                                return;
                             case  27 :
                                 state = 30;
                                 action4 = 27;
                                 break;
                             case  28 :
                                 state = 29;
                                eatText15(value);
                                return;
                             case  30 :
                                 state = 33;
                                 action4 = 30;
                                 break;
                             case  31 :
                                 state = 32;
                                eatText2(value);
                                return;
                             case  33 :
                                 state = 36;
                                 action4 = 33;
                                 break;
                             case  34 :
                                 state = 35;
                                // LOCATION text goes to _Location through eatText10.
                                eatText10(value);
                                return;
                             case  36 :
                                 state = 39;
                                 action4 = 36;
                                 break;
                             case  37 :
                                 state = 38;
                                eatText20(value);
                                return;
                             case  39 :
                                 state = 42;
                                 action4 = 39;
                                 break;
                             case  40 :
                                 state = 41;
                                eatText18(value);
                                return;
                             case  42 :
                                 state = 45;
                                 action4 = 42;
                                 break;
                             case  43 :
                                 state = 44;
                                eatText8(value);
                                return;
                             case  45 :
                                 state = 48;
                                 action4 = 45;
                                 break;
                             case  46 :
                                 state = 47;
                                eatText13(value);
                                return;
                             case  48 :
                                 state = 51;
                                 action4 = 48;
                                 break;
                             case  49 :
                                 state = 50;
                                eatText6(value);
                                return;
                             case  51 :
                                 state = 54;
                                 action4 = 51;
                                 break;
                             case  52 :
                                 state = 53;
                                eatText12(value);
                                return;
                             case  54 :
                                 state = 57;
                                 action4 = 54;
                                 break;
                             case  55 :
                                 state = 56;
                                // TAXID text goes to _TaxId through eatText14.
                                eatText14(value);
                                return;
                             case  57 :
                                 state = 60;
                                 action4 = 57;
                                 break;
                             case  58 :
                                 state = 59;
                                eatText4(value);
                                return;
                             case  60 :
                                 state = 63;
                                 action4 = 60;
                                 break;
                             case  61 :
                                 state = 62;
                                eatText9(value);
                                return;
                             case  63 :
                                 state = 66;
                                 action4 = 63;
                                 break;
                             // Text directly inside CUSTOMERTYPE starts the CustomerTypeImpl
                             // handler with that text. The child, finding no open flag, steps to
                             // its last state and passes the text back.
                             case  64 :
                                 com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.CustomerType coleavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl) spawnChildFromText((OpicsCustomerTypeImpl.OpicsCustomerImpl.CustomerTypeImpl.class), 65, value));
                                 _CustomerType = coleavingEventChild;
                                return;
                             case  66 :
                                 state = 69;
                                 action4 = 66;
                                 break;
                             case  67 :
                                 com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer.BrokerAgent leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl) spawnChildFromText((OpicsCustomerTypeImpl.OpicsCustomerImpl.BrokerAgentImpl.class), 68, value));
                                 _BrokerAgent = leavingEventChild;
                                return;
                             case  69 :
                                 revertToParentFromText(value);
                                return;
                             // States after a value and before its closing tag (2, 5, 8, and so
                             // on), as well as 65 and 68, ignore further text.
                             default :
                                return;
                        }
                    } while (action4 != (-1));
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Stores the text verbatim. Unlike the flag handlers, it does no whitespace
             * collapsing, so a value with leading or trailing spaces keeps them. Target of state
             * 16, inside CUSTOMERFULLNAME2.
             */
            private void eatText1(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FullName2 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of text in state 31, inside CUSTOMERADDRESSLINE3. Stored unchanged.
             */
            private void eatText2(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AddressLine3 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 22 text, inside STANDARDINDUSTRYCODE.
             */
            private void eatText3(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _StandardIndustryCode = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 58 text, inside LASTMAINTENANCEDATE. No date parsing is done.
             */
            private void eatText4(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _LastMaintenanceDate = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 1 text, inside NOTES.
             */
            private void eatText5(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _NOTES = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 49 text, inside CTRYCODE.
             */
            private void eatText6(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _CountryCode = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 25 text, inside CUSTOMERADDRESSLINE1.
             */
            private void eatText7(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AddressLine1 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 43 text, inside ULTCOUNTRYCODE.
             */
            private void eatText8(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _UltCountryCode = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 61 text, inside ACCOUNTINGTYPE.
             */
            private void eatText9(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AccountingTypde = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 34 text, inside LOCATION.
             */
            private void eatText10(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Location = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 19 text, inside BANKIDENTIFICATIONCODE.
             */
            private void eatText11(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BankIdentificationCode = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 52 text, inside AGENTBROKERMNEMONIC.
             */
            private void eatText12(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AgentBrokerMnemonic = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 46 text, inside BIRTHDATE. No date parsing is done.
             */
            private void eatText13(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _BirthDate = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 55 text, inside TAXID.
             */
            private void eatText14(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _TaxId = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 28 text, inside CUSTOMERADDRESSLINE2.
             */
            private void eatText15(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AddressLine2 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 13 text, inside CUSTOMERFULLNAME1.
             */
            private void eatText16(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _FullName1 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 7 text, inside CUSTOMERMNEMONIC.
             */
            private void eatText17(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Mnemonic = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 40 text, inside CUSTOMERPOSTALCODE.
             */
            private void eatText18(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _PostalCode = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 10 text, inside CUSTOMERSHORTNAME.
             */
            private void eatText19(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ShortName = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 37 text, inside CUSTOMERADDRESSLINE5.
             */
            private void eatText20(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _AddressLine5 = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Target of state 4 text, inside CUSTOMERNUMBER. Stored as text, with no numeric
             * conversion.
             */
            private void eatText21(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Number = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Reads the CUSTDTO wrapper. State 0 waits for its opening tag, state 1 hands the first event
     * inside it to a new OpicsCustomerImpl handler, state 2 waits for the closing tag, and state 3
     * gives any other event back to the parent. A document without CUSTDTO goes straight from 0 to
     * 3 and leaves _Customer null.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Resumes at a given state after the public constructor runs.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing OpicsCustomerTypeImpl, whose _Customer field this handler fills.
         */
        public java.lang.Object owner() {
            return (OpicsCustomerTypeImpl.this);
        }

        /**
         * For example, take a CUSTDTO holding one NOTES element. The CUSTDTO start tag moves 0 to
         * 1, the NOTES start spawns an OpicsCustomerImpl handler that begins on that same NOTES
         * tag, and the closing CUSTDTO tag later reaches state 2.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int action0 = 0;
            do {
                action0 = -1;
                switch (state) {
                     case  0 :
                         if (("CUSTDTO" == ___local)&&("" == ___uri)) {
                            // Pushed without reading text. These attributes are popped in
                            // leaveElement state 2 when CUSTDTO closes.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                         // Any other start tag at state 0 moves to 3 and is retried there, which
                         // hands it straight back to the parent.
                         state = 3;
                         action0 = 0;
                         break;
                     // All twenty-three named tests and the fallback do the same thing: any
                     // element directly inside CUSTDTO starts the customer handler with return
                     // state 2. The names listed are the record's own element names.
                     case  1 :
                         if (("NOTES" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERNUMBER" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERMNEMONIC" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERSHORTNAME" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERFULLNAME1" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERFULLNAME2" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("BANKIDENTIFICATIONCODE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("STANDARDINDUSTRYCODE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERADDRESSLINE1" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERADDRESSLINE2" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERADDRESSLINE3" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("LOCATION" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERADDRESSLINE5" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERPOSTALCODE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("ULTCOUNTRYCODE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("BIRTHDATE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CTRYCODE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("AGENTBROKERMNEMONIC" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("TAXID" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("LASTMAINTENANCEDATE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("ACCOUNTINGTYPE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("CUSTOMERTYPE" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         if (("BROKER_AGENT" == ___local)&&("" == ___uri)) {
                            _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                         _Customer = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return;
                     // Once CUSTDTO has closed, or was never found, every element goes back to the
                     // parent handler.
                     case  3 :
                         revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                     // State 2 waits for the closing CUSTDTO tag, so a start tag there goes to the
                     // base class.
                     default :
                         super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
            } while (action0 != (-1));
        }

        /**
         * A closing tag at 0 steps to 3 and reverts. At 2 it must be the closing CUSTDTO tag. At 1
         * it means CUSTDTO was empty.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action1 = 0;
            do {
                action1 = -1;
                switch (state) {
                     case  0 :
                         state = 3;
                         action1 = 0;
                         break;
                     // Reached once the customer handler has handed the closing tag back. Only the
                     // closing CUSTDTO tag pops the attributes pushed at state 0.
                     case  2 :
                         if (("CUSTDTO" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                         super.leaveElement(___uri, ___local, ___qname);
                        return;
                     // An empty CUSTDTO still creates an OpicsCustomerImpl with every field null,
                     // because the closing tag is given to a new child handler, which steps to 69
                     // and passes it straight back.
                     case  1 :
                         com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromLeaveElement((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname));
                         _Customer = leavingEventChild;
                        return;
                     case  3 :
                         revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                     default :
                         super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
            } while (action1 != (-1));
        }

        /**
         * An attribute event right after CUSTDTO opens also spawns the customer handler. At 0 it
         * skips to 3 and reverts to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action2 = 0;
            do {
                action2 = -1;
                switch (state) {
                     case  0 :
                         state = 3;
                         action2 = 0;
                         break;
                     case  1 :
                         com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromEnterAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname));
                         _Customer = leavingEventChild;
                        return;
                     case  3 :
                         revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                     default :
                         super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            } while (action2 != (-1));
        }

        /**
         * Mirrors enterAttribute: state 1 spawns the customer handler, and state 0 skips to 3 and
         * reverts.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action3 = 0;
            do {
                action3 = -1;
                switch (state) {
                     case  0 :
                         state = 3;
                         action3 = 0;
                         break;
                     case  1 :
                         com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromLeaveAttribute((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, ___uri, ___local, ___qname));
                         _Customer = leavingEventChild;
                        return;
                     case  3 :
                         revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                     default :
                         super.leaveAttribute(___uri, ___local, ___qname);
                        return;
                }
            } while (action3 != (-1));
        }

        /**
         * Text directly inside CUSTDTO starts the customer handler with that text. Text outside
         * CUSTDTO steps from 0 to 3 and goes to the parent, and text at 2 is ignored.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int action4 = 0;
            try {
                do {
                    action4 = -1;
                    switch (state) {
                         case  0 :
                             state = 3;
                             action4 = 0;
                             break;
                         case  1 :
                             com.oblatro.portal.opics.model.customer.OpicsCustomerType.OpicsCustomer leavingEventChild = ((OpicsCustomerTypeImpl.OpicsCustomerImpl) spawnChildFromText((OpicsCustomerTypeImpl.OpicsCustomerImpl.class), 2, value));
                             _Customer = leavingEventChild;
                            return;
                         case  3 :
                             revertToParentFromText(value);
                            return;
                         default :
                            return;
                    }
                } while (action4 != (-1));
            } catch (RuntimeException e) {
                // A RuntimeException escaping any case is passed to handleUnexpectedTextException
                // along with the text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
