package com.oblatro.portal.opics.ws;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage;
import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.ws.client.AppSrvFaultFault;
import com.oblatro.portal.opics.ws.client.MBREStub;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Date;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;
import org.apache.rahas.Token;
import org.apache.rahas.TokenStorage;
import org.apache.rahas.TrustException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds and sends Opics web service calls (PTEP and subscription messages), handles security
 * tokens and fills empty swap and original-deal fields on EOFX transactions.
 */
public class OpicsWSManager {

	private static final Logger LOG = LoggerFactory.getLogger(OpicsWSManager.class);

	private static String instanceId;

	/**
	 * Default timeout for the Opics service.
	 */
	private static Integer DEFAULT_TIMEOUT;
	

	/**
	 * Separate marshallers are kept because PTEP and subscription messages are different JAXB
	 * types. Only PTEP responses are unmarshalled.
	 */
	private Unmarshaller unmarshallerPtep;
	private Marshaller marshallerPtep;
	private Marshaller marshallerSubscription;

	private STSClient stsClient;
	private ConfigurationContext ctx;
	private TokenStorage tokenStorage;

	private Policy policyLocal;
	private Policy policySts;

	/**
	 * Initialize all Swap values with empty values
	 * @param fxTransaction
	 */
	private void initSwapValues(EOFXType.EOFXTransaction fxTransaction) {
        // Text fields are set to empty strings, while amounts and dates get the empty
        // OpicsBigDecimal and OpicsDate values. None of these fields is left null.
        fxTransaction.setSWAPPOINTS("");
        fxTransaction.setSPLITCCY("");
        fxTransaction.setSWAPPS("");
        fxTransaction.setSWAPPSDESC("");
        fxTransaction.setSWAPCCYDESC("");
        fxTransaction.setSwapCurrencyAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSwapCustomerRate(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSWAPCTRPS("");
        fxTransaction.setSWAPCTRPSDESC("");
        fxTransaction.setSwapCounterAmount(OpicsBigDecimal.getEmptyOpicsBigDecimal());
        fxTransaction.setSwapValueDate(OpicsDate.getEmptyDate());
        fxTransaction.setSwapInputDate(OpicsDate.getEmptyDate());
        fxTransaction.setSWAPINPUTTIME("");
        fxTransaction.setSWAPDEALNO("");
        fxTransaction.setSWAPCTRDESC("");
        fxTransaction.setDEALBR("");
    }

	/**
	 * create a policy from a stream
	 * @param inputStream policy input stream
	 * @return Policy
	 * @throws javax.xml.stream.XMLStreamException if there are issues with the policy stream
	 */
	private Policy loadPolicy(InputStream inputStream) throws javax.xml.stream.XMLStreamException {
        // Reads the whole stream into an Axiom tree; the policy is built from its root element.
        StAXOMBuilder builder = new StAXOMBuilder(inputStream);
        return PolicyEngine.getPolicy(builder.getDocumentElement());
    }

	/**
	 * Method that negotiates a new token from the STS service and stores it.
	 *
	 * @throws org.apache.rahas.TrustException
	 */
	private void obtainToken() throws TrustException, javax.xml.stream.XMLStreamException, ParseException {
		// The local policy drives the request, and the STS policy secures the exchange with the
		// STS endpoint.
		Token token = stsClient.requestSecurityToken(policyLocal, JetspeedResources.getString("opics.url.sts"), policySts, null);
		// The expiry is set before the token is stored, so storage judges validity by the portal
		// TTL rather than by the lifetime the STS returned.
		updateTokenExpireDate(token);
		tokenStorage.add(token);
	}

	/**
	 * Method to generate a new Stub from the WebService. It's synchronized so that only one token is negotiated at a time.

	 */
	private synchronized MBREStub prepareNewMbreStub() throws TrustException, AxisFault, javax.xml.stream.XMLStreamException, ParseException {
		MBREStub mbreStub;
		
		// A token is negotiated only when storage holds no valid one. Because the method is
		// synchronized, concurrent callers that find the storage empty negotiate one at a time,
		// and a caller entering after a token was added reuses it.
		if (tokenStorage.getValidTokens() == null || tokenStorage.getValidTokens().length == 0) { // Needed to renegotiate a new token
			LOG.info("Need to get a new Opics token");
			obtainToken();
		}
		
		// Always takes the first valid token; its id becomes the issued token that Rampart signs
		// the request with.
		final Token responseToken = tokenStorage.getValidTokens()[0];

		mbreStub = new MBREStub(ctx, JetspeedResources.getString("opics.url.service"));

		final org.apache.axis2.client.Options options = mbreStub._getServiceClient().getOptions();
		// The anonymous WS-Addressing address makes the reply come back on the same HTTP
		// connection.
		options.setReplyTo(new EndpointReference("http://www.w3.org/2005/08/addressing/anonymous"));
		options.setProperty("rampartPolicy", policyLocal);
		options.setProperty("customIssuedToken", responseToken.getId());
		// The same timeout value applies to both reading the socket and opening the connection.
		options.setProperty("SO_TIMEOUT", DEFAULT_TIMEOUT);
		options.setProperty("CONNECTION_TIMEOUT", DEFAULT_TIMEOUT);
		options.setProperty("TransportURL", JetspeedResources.getString("opics.url.service"));


	    final OMFactory factory = OMAbstractFactory.getOMFactory();
		final OMNamespace toNamespace = factory.createOMNamespace("http://www.w3.org/2005/08/addressing", "wsa");
		// The wsa:To header is marked mustUnderstand, so the receiving endpoint must process it or
		// fault the call.
		final SOAPHeaderBlock toHeader = OMAbstractFactory.getSOAP12Factory().createSOAPHeaderBlock("To", toNamespace);
		toHeader.setText("urn:mbre");
		toHeader.setMustUnderstand(true);

		mbreStub._getServiceClient().addHeader(toHeader);

		mbreStub._getServiceClient().setOptions(options);

		// Addressing and Rampart are engaged last, after the header and the security options are
		// in place.
		mbreStub._getServiceClient().engageModule("addressing");
		mbreStub._getServiceClient().engageModule("rampart");
		return mbreStub;
	}

	/**
	 * Generic Method for Ptep messages
	 *
	 * @param msg
	 * @return PtepDTO
	 * @throws com.oblatro.portal.opics.exceptions.OpicsTechnicalException
	 * @throws com.oblatro.portal.opics.exceptions.OpicsBusinessException
	 */
	private PTEPDTO ptepWSCall(OpicsPTEPMessage msg, String opicsTransactionType) throws OpicsTechnicalException, OpicsBusinessException {
		try {

			final MBREStub.ProcessMessage fxcnMessage = new MBREStub.ProcessMessage();
			fxcnMessage.setTransactionStream(opicsTransactionType);
			fxcnMessage.setFunctionCode(null);


			// Every request carries the shared static instance id and names its transaction stream
			// in both the header and the SOAP parameter.
			msg.getHeader().getSession().setInstanceID(instanceId);
			msg.getHeader().getTransactionStream().setName(opicsTransactionType);

			final StringWriter result = new StringWriter();
			marshallerPtep.marshal(msg,  result);

			fxcnMessage.setXmlMessageIn(result.toString());
			fxcnMessage.setXmlMessageOut(null);

			MBREStub.ProcessMessageResponse fxcnResponseMessage = null;

			final MBREStub stubFxn = prepareNewMbreStub();			
			// Newlines are stripped so the request fits on one log line; the response is logged
			// unchanged.
			LOG.debug(new StringBuilder("[Opics]").append(opicsTransactionType).append("_REQUEST : ").append(result.toString().replaceAll("\n", ""))
				.toString());

			fxcnResponseMessage = stubFxn.processMessage(fxcnMessage);

			final String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
			LOG.debug(new StringBuilder("[Opics]").append(opicsTransactionType).append("_RESPONSE : ").append(xmlMsgOut).toString());

			final OpicsPTEPMessage response = (OpicsPTEPMessage)unmarshallerPtep.unmarshal(new StreamSource(
					new StringReader(xmlMsgOut)));			
			// Errors can be reported either in the message body or in the header. A null or empty
			// list in both places counts as success.
			if ((response.getMessage().getErrors().getError()!=null && response.getMessage().getErrors().getError().size()>0) || 
					(response.getHeader().getErrors().getError()!=null && response.getHeader().getErrors().getError().size()>0))
				throw new OpicsBusinessException(response.getMessage().getErrors(),response.getHeader().getErrors());

			// Only reached when neither error list has entries.
			return response.getMessage().getPTEP().getPTEPDTO();
		} catch (final AxisFault e) {
			cancelTokens();
			LOG.error("AxisFault while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final javax.xml.stream.XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		}
	}

	/**
	 * Sets the original deal fields in the {@link EOFXType.EOFXTransaction} to empty fields.
	 *
	 * @param transaction
	 */
	private void setEmptyOriginalDeal(final EOFXType.EOFXTransaction transaction) {
		// Unlike the swap fields, original dates are plain strings here. Only rate and amounts use
		// the empty OpicsBigDecimal.
		transaction.setORIGINPUTDATE("");
		transaction.setORIGINPUTTIME("");
		transaction.setORIGDEALNO("");
		transaction.setORIGPS("");
		transaction.setORIGCUST("");
		transaction.setORIGCUSTRATE(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCCY("");
		transaction.setORIGCCYDESC("");
		transaction.setORIGCTRCCY("");
		transaction.setORIGCTRDESC("");
		transaction.setORIGVDATE("");
		transaction.setORIGCCYAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCTRAMT(OpicsBigDecimal.getEmptyOpicsBigDecimal());
		transaction.setORIGCCYPD("");
		transaction.setORIGPSDESC("");
		transaction.setORIGCTRPS("");
		transaction.setORIGCTRPSDESC("");
		transaction.setORIGCCYEUROAMT("");
		transaction.setORIGCTREUROAMT("");
	}

	private void subscriptionWSCall(String transStreamType) throws OpicsTechnicalException, OpicsBusinessException {
		try {
			final OpicsSubscriptionMessage subscriptionMessage = getEmptySubscriptionMessage();

			final MBREStub.ProcessMessage processMessage = new MBREStub.ProcessMessage();
			processMessage.setTransactionStream(transStreamType);

			subscriptionMessage.getHeader().getSession().setInstanceID(instanceId);
			// Subscriptions are always sent for branch 01.
			subscriptionMessage.getHeader().getSession().setBranch("01");
			subscriptionMessage.getHeader().getTransactionStream().setName(transStreamType);
			
			// the dispatcher defaults to QueueDispatcher if not specified in properties
			String opicsDispatcher = JetspeedResources.getString("opics.dispatcher", "QueueDispatcher");
			subscriptionMessage.getMessage().getPubSubActionDto().getPubSubActionDto()
				.setClientMEXAddress(opicsDispatcher);
			

			final StringWriter accSubMessageStream = new StringWriter();
			marshallerSubscription.marshal(subscriptionMessage, accSubMessageStream);

			processMessage.setXmlMessageIn(accSubMessageStream.toString());
			processMessage.setXmlMessageOut(null);

			final MBREStub stub = prepareNewMbreStub();
			LOG.debug(new StringBuilder("[Opics]").append(transStreamType).append("_REQUEST : ")
					.append(processMessage.getXmlMessageIn().replaceAll("\n", "")).toString());
			final MBREStub.ProcessMessageResponse fxcnResponseMessage = stub.processMessage(processMessage);

			// The subscription response is only logged. It is not unmarshalled or checked for
			// Opics errors, so only faults raise exceptions.
			final String xmlMsgOut = fxcnResponseMessage.getXmlMessageOut();
			LOG.debug(new StringBuilder("[Opics]").append(transStreamType).append("_RESPONSE : ").append(xmlMsgOut).toString());
		} catch (final AppSrvFaultFault e) {
			LOG.error("Business Opics Exception while calling Opics WS : ", e);
			throw new OpicsBusinessException(e);
		} catch (final TrustException e) {
			LOG.error("Security exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final javax.xml.stream.XMLStreamException e) {
			LOG.error("XML exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final JAXBException e) {
			LOG.error("JAXB exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final ParseException e) {
			LOG.error("XML Parse exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		} catch (final IOException e) {
			LOG.error("IO exception while calling Opics WS : ", e);
			throw new OpicsTechnicalException(e);
		}
	}
	
	/**
	 * Method that updates the token expiration date
	 *
	 */
	private void updateTokenExpireDate(Token responseToken) {
			// The STS expiry is replaced by the portal's own TTL in milliseconds, read from
			// portal.token.ttl. With the default of 120000, a token obtained at time t expires at
			// t + 2 minutes. A non-numeric property value makes Long.parseLong throw
			// NumberFormatException.
			responseToken.setExpires(new Date(System.currentTimeMillis() + Long.parseLong(JetspeedResources.getString("portal.token.ttl", "120000"))));
			responseToken.setState(1);
	}
}
