package com.oblatro.portal.opics.ws;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.model.td.OpicsTdMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.ParseException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;
import org.apache.axis2.AxisFault;
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsWSManager {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

    /**
     * This is static and so shared by every instance of the manager. It is copied into the session
     * header of every request built here.
     */
    private static String instanceId;

    /**
     * There is one marshaller and unmarshaller per message family. Loans use their own pair even
     * though they exchange OpicsTdMessage like term deposits.
     */
    private Unmarshaller unmarshallerEOFxTransaction;
    private Unmarshaller unmarshallerTd;
    private Unmarshaller unmarshallerLa;

    private Marshaller marshallerEOFxTransaction;
    private Marshaller marshallerTd;
    private Marshaller marshallerLa;

    /**
     * This methods invokes MBRE service, sending an accept request with
     * relevant FX deal info.
     * @param quote The quote to accept
     * @return The corresponding ApplicantReference deal in EOFxs format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */
    public EOFXType acceptTransaction(final Quote quote) throws OpicsBusinessException,
        OpicsTechnicalException {

        try {
                        
            OpicsEOFXTransactionMessage msgAccept =
                this.getEmptyTradeTransaction();

            // Build binding objects
            MBREStub.ProcessMessage fxgetPrice = new MBREStub.ProcessMessage();
            // This stream name must stay in step with the header transaction stream name set
            // below.
            fxgetPrice.setTransactionStream("TRPRACCEPT");
            // Only the XML input is sent. The function code and output slot are left null for the
            // service to fill.
            fxgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            // The branch is the text before the first "/" of the applicant reference, e.g.
            // "01/CUST42" gives "01". A reference without "/" is used whole, and an empty one
            // gives an empty branch. The same branch goes into both the session header and the
            // deal BR.
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getEOFX().getEOFXDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "TRPRACCEPT");

            // Message Detail
            EOFXType.EOFXTransaction transaction =
                msgAccept.getMessage().getEOFX().getEOFXDTO();
            
            // The record id and trade id identify the priced request being accepted.
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());

            /* Choose the request type from the sub transaction type or the quote type */
            if (quote.getSubTnxTypeCode() != null)
            {
                // A non-null sub transaction type code takes precedence, and the quote type is
                // then never consulted. A code other than these four leaves REQUESTTYPE as the
                // empty template left it.
                if (quote.getSubTnxTypeCode().equals("34"))
                	transaction.setREQUESTTYPE("SPLIT");
                else if (quote.getSubTnxTypeCode().equals("32"))
                	transaction.setREQUESTTYPE("UPTAKE");
                else if (quote.getSubTnxTypeCode().equals("33"))
                	transaction.setREQUESTTYPE("EXTEND");
                else if (quote.getSubTnxTypeCode().equals("31"))
                	transaction.setREQUESTTYPE("TAKEDOWN");
            }
            else if ("SPOT".equals(quote
                    .getType())|| 
            		"FWD".equals(quote
                    .getType()) )
            {
                transaction
                    .setREQUESTTYPE("SPOTF");
            }
            else if ("WFWD".equals(quote.getType()) || "DOPT".equals(quote.getType()))
            {
                transaction
                    .setREQUESTTYPE("FWDOPT");
                // For FWDOPT the option date and deal branch are sent blank.
                transaction.setOptionDate(OpicsDate.getEmptyDate());
                transaction.setDEALBR("");
            }   
            else if ("SWAP".equals(quote.getType()))
            {
                transaction
                .setREQUESTTYPE("SWAP");
                // These explicit blanks run after initSwapValues and setEmptyOriginalDeal, so they
                // override any value those two set for the same fields.
                initSwapValues(transaction);
                setEmptyOriginalDeal(transaction);
                transaction.setOptionDate(OpicsDate.getEmptyDate());
                transaction.setFarCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
                transaction.setCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
                transaction.setValueDate(OpicsDate.getEmptyDate());
                transaction.setFarDate(OpicsDate.getEmptyDate());
            }   
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            // The message is marshalled only after every field is set. Changes made after this
            // point are not sent.
            marshallerEOFxTransaction.marshal(msgAccept, acceptStream);
            fxgetPrice.setXmlMessageIn(acceptStream.toString());
            fxgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse fxAcceptResponse = null;

            // A fresh stub is prepared for each call rather than reused.
            MBREStub stubFxGetPrice = this.prepareNewMbreStub();
            
            // Newlines are stripped so the request logs on one line. The response is logged as
            // received.
            LOG.debug("[Opics]ACCEPT : "
                    + fxgetPrice.getXmlMessageIn().replaceAll("\n",""));
            fxAcceptResponse = stubFxGetPrice.processMessage(fxgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + fxAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsEOFXTransactionMessage msgResponseAccept =
                (OpicsEOFXTransactionMessage) unmarshallerEOFxTransaction
                    .unmarshal(new StreamSource(new StringReader(fxAcceptResponse
                        .getXmlMessageOut())));

            // Errors are read from both the message body and the header. A null error list counts
            // as no errors, but the Errors holders themselves must be present. The throw happens
            // before any field is copied back, so a rejected accept leaves the quote unchanged.
            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());

            }

            EOFXType.EOFXTransaction returnTrans =
                msgResponseAccept.getMessage().getEOFX().getEOFXDTO();

            // Values from the Opics reply are copied back onto the quote. Product code and type go
            // to the master fields, the rest to the per-transaction fields.
            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("ctrps", returnTrans.getCTRPS());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            quote.addAdditionalField("br",
            		returnTrans.getBR());
            // The Opics deal number becomes the quote's back office reference.
            quote.setBoRefId(returnTrans.getDEALNO());
            
            // This tests the quote type, not the request type sent, so a SWAP quote with a sub
            // transaction code still gets the swap fields copied back.
            if("SWAP".equals(quote.getType()))
            {
                quote.addAdditionalField("swap_dealno",
                    returnTrans.getSWAPDEALNO());
                quote.addAdditionalField("swap_vdate",
                    returnTrans.getSwapValueDate().toString());
                quote.addAdditionalField("swap_ps",
                    returnTrans.getSWAPPS());
                quote.addAdditionalField("swap_ccy_amt",
            		returnTrans.getSwapCurrencyAmount().toString());
                quote.addAdditionalField("swap_ctr_amt",
    				returnTrans.getSwapCounterAmount().toString());
            }

            // The whole EOFX wrapper is returned, not only the DTO read above.
            return msgResponseAccept.getMessage().getEOFX();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
            LOG.error("AxisFault while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (RemoteException e) {
            LOG.error("RemoteException while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (AppSrvFaultFault e) {
            LOG.error("Business Opics Exception while calling Opics WS : ", e);
            // A fault raised by the application server maps to a business exception. Every other
            // failure here is reported as technical.
            throw new OpicsBusinessException(e);
        } catch (TrustException e) {
            LOG.error("Security exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (JAXBException e) {
            LOG.error("JAXB exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (XMLStreamException e) {
            LOG.error("XML exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (ParseException e) {
            LOG.error("XML Parse exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (IOException e) {
            LOG.error("IO exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        }

    }
    
    /**
     * This methods invokes MBRE service, sending an accept request with
     * relevant TD deal info.
     * @param quote The deposit quote to accept
     * @return The corresponding ApplicantReference deal in TD format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */

    public DLEPDTO acceptTransaction(final QuoteDeposit quote)
        throws OpicsBusinessException, OpicsTechnicalException {

        try {
                        
            OpicsTdMessage msgAccept =
                this.getEmptyTdMessage();
            
            // Build binding objects
            MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
            // The deposit accept uses the same DLEPACCEPT stream as loans; the request type tells
            // them apart.
            tdgetPrice
                .setTransactionStream("DLEPACCEPT");

            tdgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            // The branch is taken the same way as for FX: the text before the first "/".
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "DLEPACCEPT");

            // Message Detail
            DLEPDTO.DLEPDTOType transaction =
                msgAccept.getMessage().getDLEP().getDLEPDTO();
            
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());


            // Only SCRATCH, ROLLOVER and REBOOK set a request type. Any other deposit type leaves
            // REQUESTTYPE as the empty template left it.
            if ("SCRATCH".equals(quote.getType()))
            {
                transaction
                    .setREQUESTTYPE("DEPO");
            }
            else if ("ROLLOVER".equals(quote
                .getType()))
            {
                transaction
                    .setREQUESTTYPE("ROLL");
            }
            else if ("REBOOK".equals(quote.getType()))
            {
                transaction
                .setREQUESTTYPE("REVRBK");
            }
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            marshallerTd.marshal(msgAccept, acceptStream);
            tdgetPrice.setXmlMessageIn(acceptStream.toString());
            tdgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse tdAcceptResponse = null;

            MBREStub stubTdGetPrice = this.prepareNewMbreStub();
            LOG.debug("[Opics]ACCEPT : "
                    + tdgetPrice.getXmlMessageIn().replaceAll("\n",""));
            tdAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + tdAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsTdMessage msgResponseAccept =
                (OpicsTdMessage) unmarshallerTd
                    .unmarshal(new StreamSource(new StringReader(tdAcceptResponse
                        .getXmlMessageOut())));

            // Body and header errors are both checked, and the quote is untouched when either
            // holds any.
            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());

            }

            final DLEPDTO.DLEPDTOType returnTrans =
                msgResponseAccept.getMessage().getDLEP().getDLEPDTO();

            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("br", returnTrans.getBR());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            // The Opics deal number becomes the quote's back office reference.
            quote.setBoRefId(returnTrans.getDEALNO());

            return msgResponseAccept.getMessage().getDLEP();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
            LOG.error("AxisFault while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (RemoteException e) {
            LOG.error("RemoteException while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (AppSrvFaultFault e) {
            LOG.error("Business Opics Exception while calling Opics WS : ", e);
            throw new OpicsBusinessException(e);
        } catch (TrustException e) {
            LOG.error("Security exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (JAXBException e) {
            LOG.error("JAXB exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (XMLStreamException e) {
            LOG.error("XML exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (ParseException e) {
            LOG.error("XML Parse exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (IOException e) {
            LOG.error("IO exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        }
    }

    /**
     * This methods invokes MBRE service, sending an accept request with
     * relevant LA deal info.
     * @param quote The loan quote to accept
     * @return The corresponding ApplicantReference deal in LA format
     * @throws OpicsBusinessException
     * @throws OpicsTechnicalException
     */

    public DLEPDTO acceptTransaction(final QuoteLoan quote)
        throws OpicsBusinessException, OpicsTechnicalException {

        try {
                        
            // The loan request reuses the term deposit message and template, but is marshalled and
            // read with the loan pair.
            OpicsTdMessage msgAccept =
                this.getEmptyTdMessage();  // same structure as in TD

            // Build binding objects
            MBREStub.ProcessMessage tdgetPrice = new MBREStub.ProcessMessage();
            tdgetPrice.setTransactionStream("DLEPACCEPT");
            tdgetPrice.setFunctionCode(null);

            // prepare Opics ACCEPT request info
            // Message Header
            msgAccept.getHeader().getSession().setInstanceID(
                OpicsWSManager.instanceId);
            final String[] fullCustomerReference =
                quote.getApplicantReference().split("/");
            final String branch = fullCustomerReference[0];
            msgAccept.getHeader().getSession().setBranch(branch);

            msgAccept.getMessage().getDLEP().getDLEPDTO().setBR(
                branch);

            msgAccept.getHeader().getTransactionStream().setName(
                "DLEPACCEPT");

            // Message Detail
            DLEPDTO.DLEPDTOType transaction =
                msgAccept.getMessage().getDLEP().getDLEPDTO();
            
            transaction.setRECID(quote.getRecId());
            transaction.setREQUESTNO(quote.getTradeId());

                // A loan accept always sends LOAN, whatever the quote type.
                transaction
                    .setREQUESTTYPE("LOAN");
            
            // marshall ACCEPT request
            StringWriter acceptStream = new StringWriter();
            marshallerLa.marshal(msgAccept, acceptStream);
            tdgetPrice.setXmlMessageIn(acceptStream.toString());
            tdgetPrice.setXmlMessageOut(null);

            MBREStub.ProcessMessageResponse laAcceptResponse = null; // same structure comes from TD

            MBREStub stubTdGetPrice = this.prepareNewMbreStub();
            LOG.debug("[Opics]ACCEPT : "
                    + tdgetPrice.getXmlMessageIn().replaceAll("\n",""));
            laAcceptResponse = stubTdGetPrice.processMessage(tdgetPrice);
            LOG.debug("[Opics]ACCEPT_RESPONSE : "
                    + laAcceptResponse.getXmlMessageOut());

            // Unmarshall result
            OpicsTdMessage msgResponseAccept =
                (OpicsTdMessage) unmarshallerLa
							.unmarshal(new StreamSource(new StringReader(laAcceptResponse.getXmlMessageOut())));

            // Body and header errors are both checked before any field is copied back.
            if ((msgResponseAccept.getMessage().getErrors().getError() != null && msgResponseAccept
                .getMessage().getErrors().getError().size() > 0)
                || (msgResponseAccept.getHeader().getErrors().getError() != null && msgResponseAccept
                    .getHeader().getErrors().getError().size() > 0))
            {
                // functional error during Opics process
                throw new OpicsBusinessException(msgResponseAccept
                    .getMessage().getErrors(), msgResponseAccept.getHeader()
                    .getErrors());                
            }

            final DLEPDTO.DLEPDTOType returnTrans =
                msgResponseAccept.getMessage().getDLEP().getDLEPDTO();

            quote.addAdditionalField("request_type", returnTrans.getREQUESTTYPE());
            quote.addAdditionalField("prid", returnTrans.getPRID());
            quote.addAdditionalField("br", returnTrans.getBR());
            quote.addMasterAdditionalField("prodcode",
                returnTrans.getPRODCODE());
            quote.addMasterAdditionalField("prodtype",
            	returnTrans.getPRODTYPE());
            // The Opics deal number becomes the quote's back office reference.
            quote.setBoRefId(returnTrans.getDEALNO());

            return msgResponseAccept.getMessage().getDLEP();

        } catch (AxisFault e) {
            // Drop cached tokens before failing
            this.cancelTokens();
            LOG.error("AxisFault while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (RemoteException e) {
            LOG.error("RemoteException while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (AppSrvFaultFault e) {
            LOG.error("Business Opics Exception while calling Opics WS : ", e);
            throw new OpicsBusinessException(e);
        } catch (TrustException e) {
            LOG.error("Security exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (JAXBException e) {
            LOG.error("JAXB exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (XMLStreamException e) {
            LOG.error("XML exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (ParseException e) {
            LOG.error("XML Parse exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (IOException e) {
            LOG.error("IO exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        }
    }

    /**
     * This method adds an Order in EOFX
     */
    public OrdersDTO.OrdersDTOType addOrder(final QuoteOrder quote) throws OpicsTechnicalException,
        OpicsBusinessException {

        // Adding an order is the shared order call with the ORDEADD stream.
        return fxOrderFunction(quote,
            "ORDEADD");

    }    

    /**
     * This method adds a standing order in ASOE
     */
    public ASOEDTO addStandingOrder(final TOProductBean data) throws OpicsTechnicalException,
        OpicsBusinessException {

        try {
                        
            OpicsASOEMessage msg =
                this.getEmptyAsoeMessage();

            // Message Detail
            ASOEDTO transaction =
                msg.getMessage().getASOE().getASOEDTO();

            // The DTO must be filled before the call, since asoeWSCall sends the message as given.
            fillAsoeTransaction(transaction, data);
            // ASOEBADD is the stream used for adding a standing order.
            return asoeWSCall(msg, "ASOEBADD");

        } catch (IOException e) {
            LOG.error("IO exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        } catch (JAXBException e) {
            LOG.error("JAXB exception while calling Opics WS : ", e);
            throw new OpicsTechnicalException(e);
        }
    }
}
