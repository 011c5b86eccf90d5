package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

/**
 * Implementation of EIPRType. The writing logic for a single instruction transaction sits in the
 * nested InstructionTransactionImpl.
 */
public class EIPRTypeImpl implements EIPRType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
{

    /**
     * Holds the values of one instruction transaction and writes them as a fixed sequence of child
     * elements. The order of the field declarations has no effect on output. Output order is set
     * only by serializeBody.
     */
    public static class InstructionTransactionImpl implements InstructionTransaction, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
    {

        /**
         * The FAR* values are plain strings, including the amount and date ones. They are written
         * as given, with no decimal or date formatting, unlike CCYAMT, CTRAMT, VDATE and MDATE.
         */
        protected java.lang.String _FARCTRAMT;
        protected java.lang.String _FARNEWDEALNO;
        protected java.lang.String _CTRCCY;
        protected java.lang.String _FUNCTIONCODE;
        protected java.lang.String _FARDEALNO;
        protected java.lang.String _BR;
        protected java.lang.String _SYST;
        protected java.lang.String _RECID;
        /**
         * Written as CCYAMT through DecimalFormatter, not as raw text.
         */
        protected OpicsBigDecimal _CurrencyAmount;
        protected java.lang.String _PRODTYPE;
        protected java.lang.String _FARALPS;
        protected java.lang.String _FARCUST;
        protected java.lang.String _CCY;
        protected java.lang.String _FARSEQ;
        protected java.lang.String _FARSYST;
        protected java.lang.String _FAROPICSREC;
        protected java.lang.String _TRANSTYPE;
        protected java.lang.String _FARPRID;
        protected java.lang.String _FARPRODUCT;
        protected java.lang.String _FARCCY;
        protected java.lang.String _FARBR;
        protected java.lang.String _FAROPICSPAY;
        protected SIType _SI;
        protected java.lang.String _PRODCODE;
        protected java.lang.String _SEQ;
        /**
         * Optional. When null, the MDATE element is left out completely rather than written empty.
         */
        protected com.oblatro.portal.opics.model.OpicsDate _MDate;
        protected java.lang.String _FARPRODTYPE;
        protected java.lang.String _CUST;
        protected java.lang.String _FARVDATE;
        protected java.lang.String _NEWDEALNO;
        /**
         * Optional. When null, the VDATE element is left out completely rather than written empty.
         */
        protected com.oblatro.portal.opics.model.OpicsDate _ValueDate;
        protected OpicsBigDecimal _CtrAmount;
        protected java.lang.String _FARINCDECIND;
        protected java.lang.String _REQUESTTYPE;
        protected java.lang.String _FARMODE;
        protected java.lang.String _PS;
        protected java.lang.String _FARCTRCCY;
        protected java.lang.String _PRID;
        protected java.lang.String _FARCCYAMT;
        protected java.lang.String _DEALNO;
        protected java.lang.String _FARMDATE;

        /**
         * Writes the child elements in a fixed order, from FUNCTIONCODE first to SI last. Moving a
         * block changes the element order of the document, so any reader that expects this
         * sequence would no longer match. Every element uses the empty namespace. Only VDATE and
         * MDATE are skipped when null. Every other element is always opened and closed, whatever
         * its field holds.
         */
        public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // Each element follows the same call order: startElement, endNamespaceDecls,
            // endAttributes, then text, then endElement. The serializer receives namespace
            // declarations and attributes before body text, so this order has to be kept.
            context.startElement("", "FUNCTIONCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            // A conversion failure is passed to the shared handler instead of ending the method
            // here. endElement sits after the catch, so the element is still closed whenever the
            // handler returns, and the remaining elements are still written.
            try
            {
                context.text(_FUNCTIONCODE, "FUNCTIONCODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "REQUESTTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_REQUESTTYPE, "REQUESTTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "BR");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_BR, "BR");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "SEQ");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_SEQ, "SEQ");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "TRANSTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_TRANSTYPE, "TRANSTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "CUST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CUST, "CUST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "PRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRID, "PRID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "CCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CCY, "CCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // The element name is CCYAMT, but the name passed with the text is the field name
            // CurrencyAmount. The same split applies to CTRAMT/CtrAmount, VDATE/ValueDate and
            // MDATE/MDate. Renaming one of them does not rename the other.
            context.startElement("", "CCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // The amount passes through DecimalFormatter.print inside the try. Any exception
                // it throws goes to the conversion handler like the string fields do.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CurrencyAmount), "CurrencyAmount");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "CTRCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_CTRCCY, "CTRCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "CTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // Formatted the same way as CCYAMT. The counter amount is the other decimal that
                // is formatted. FARCTRAMT further down is written as a raw string.
                context.text(com.oblatro.portal.opics.model.util.DecimalFormatter.print(_CtrAmount), "CtrAmount");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "PS");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PS, "PS");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // This is the first conditional element. With a null value date, MDATE follows PS
            // directly, or DEALNO follows if both dates are null.
            if (_ValueDate != null)
            {
                context.startElement("", "VDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try
                {
                    // The date is turned into text by OpicsDateFormatter.print. FARVDATE and
                    // FARMDATE are not; they are written unchanged.
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_ValueDate), "ValueDate");
                } catch (Exception e)
                {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            // Same rule as VDATE: left out when null and never written empty.
            if (_MDate != null)
            {
                context.startElement("", "MDATE");
                context.endNamespaceDecls();
                context.endAttributes();
                try
                {
                    context.text(com.oblatro.portal.opics.model.util.OpicsDateFormatter.print(_MDate), "MDate");
                } catch (Exception e)
                {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endElement();
            }
            context.startElement("", "DEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_DEALNO, "DEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "PRODCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRODCODE, "PRODCODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "PRODTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_PRODTYPE, "PRODTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "SYST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_SYST, "SYST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // From here to FARNEWDEALNO the far-leg fields follow in a fixed order that differs
            // from their declaration order. Add any new FAR* element at the intended place in this
            // sequence, not by field order.
            context.startElement("", "FARBR");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARBR, "FARBR");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARDEALNO, "FARDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARSEQ");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARSEQ, "FARSEQ");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARPRODUCT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRODUCT, "FARPRODUCT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARPRODTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRODTYPE, "FARPRODTYPE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARSYST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARSYST, "FARSYST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCCY, "FARCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCTRCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCTRCCY, "FARCTRCCY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCUST");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCUST, "FARCUST");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARVDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARVDATE, "FARVDATE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARMDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARMDATE, "FARMDATE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARALPS");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARALPS, "FARALPS");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARMODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARMODE, "FARMODE");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARPRID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARPRID, "FARPRID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // FARCCYAMT is already a string, so it is written directly with no
                // DecimalFormatter step.
                context.text(_FARCCYAMT, "FARCCYAMT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARINCDECIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARINCDECIND, "FARINCDECIND");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FAROPICSPAY");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FAROPICSPAY, "FAROPICSPAY");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FAROPICSREC");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FAROPICSREC, "FAROPICSREC");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARNEWDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARNEWDEALNO, "FARNEWDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "FARCTRAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_FARCTRAMT, "FARCTRAMT");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // NEWDEALNO and RECID come after the whole FAR* group, not next to DEALNO.
            context.startElement("", "NEWDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_NEWDEALNO, "NEWDEALNO");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "RECID");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_RECID, "RECID");
            } catch (Exception e)
            {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // SI is a nested object, so it is written in three parts instead of as text. Its
            // namespace URIs are declared before endNamespaceDecls and its attributes are added
            // before endAttributes. Its body follows afterward. Keep each childAs* call on its
            // side of the matching end* call.
            context.startElement("", "SI");
            // _SI is cast to JAXBObject, so whatever object is stored there must implement it or
            // the cast fails. There is no try/catch around this block, so an exception from the
            // child reaches the caller of serializeBody.
            context.childAsURIs((com.sun.xml.bind.JAXBObject) _SI, "SI");
            context.endNamespaceDecls();
            context.childAsAttributes((com.sun.xml.bind.JAXBObject) _SI, "SI");
            context.endAttributes();
            context.childAsBody((com.sun.xml.bind.JAXBObject) _SI, "SI");
            // SI is always the last child written.
            context.endElement();
        }

        /**
         * This type contributes no attributes of its own. All of its content goes into child
         * elements in serializeBody.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * This type declares no namespace URIs of its own. Its elements use the empty namespace,
         * and only SI may add URIs, through childAsURIs in serializeBody.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Reports the public interface this class implements, not the implementation class.
         */
        public Class getPrimaryInterface()
        {
            // Must stay the nested InstructionTransaction interface of EIPRType. Returning
            // EIPRType itself would identify the outer type instead of this nested one.
            return (com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction.class);
        }

    }

}
