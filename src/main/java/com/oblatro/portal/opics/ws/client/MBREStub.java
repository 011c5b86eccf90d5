package com.oblatro.portal.opics.ws.client;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.wsdl.WSDLConstants;

/**
 * Axis2 client stub of the OPICS MBRE application service (contract IMBREApplication).
 * processMessage sends a ProcessMessage element in a SOAP 1.2 envelope to the endpoint given at
 * construction and reads the ProcessMessageResponse element of the answer; an AppSrvFault
 * detail in a SOAP fault is raised as AppSrvFaultFault, any other fault as the AxisFault itself.
 */
public class MBREStub extends org.apache.axis2.client.Stub {

	/** Namespace of the MBRE service elements */
	public static final String NAMESPACE = "urn:mbre";

	/** Prefix of the SOAP actions of the IMBREApplication contract */
	private static final String ACTION_PREFIX = NAMESPACE + "/IMBREApplication/";

	/** XML schema instance namespace, for the nil attribute */
	private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

	private static int counter = 0;

	protected AxisOperation[] _operations;

	private static synchronized String getUniqueSuffix() {
		// A unique service name per stub, as the same configuration context is shared by all stubs
		if (counter > 99999) {
			counter = 0;
		}
		counter = counter + 1;
		return Long.toString(System.currentTimeMillis()) + "_" + counter;
	}

	private void populateAxisService() {
		_service = new AxisService("MBRE" + getUniqueSuffix());
		addAnonymousOperations();

		_operations = new AxisOperation[1];
		final AxisOperation processMessageOperation = new OutInAxisOperation();
		processMessageOperation.setName(new QName(NAMESPACE, "processMessage"));
		_service.addOperation(processMessageOperation);
		_operations[0] = processMessageOperation;
	}

	/**
	 * @param configurationContext the Axis2 configuration context the client runs in
	 * @param targetEndpoint the address of the MBRE service
	 * @throws AxisFault if the service client cannot be created
	 */
	public MBREStub(ConfigurationContext configurationContext, String targetEndpoint) throws AxisFault {
		populateAxisService();
		_serviceClient = new ServiceClient(configurationContext, _service);
		_serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
		_serviceClient.getOptions().setUseSeparateListener(false);
		_serviceClient.getOptions().setSoapVersionURI(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI);
	}

	/**
	 * Calls the ProcessMessage operation of the MBRE service.
	 *
	 * @param processMessage the request
	 * @return the response of the service
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 * @throws AppSrvFaultFault when the service answers with an AppSrvFault
	 */
	public ProcessMessageResponse processMessage(ProcessMessage processMessage)
			throws RemoteException, AppSrvFaultFault {
		MessageContext messageContext = null;
		try {
			final OperationClient operationClient = _serviceClient.createClient(_operations[0].getName());
			operationClient.getOptions().setAction(ACTION_PREFIX + "ProcessMessage");
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);

			messageContext = new MessageContext();
			final SOAPFactory factory = getFactory(operationClient.getOptions().getSoapVersionURI());
			final SOAPEnvelope envelope = factory.getDefaultEnvelope();
			envelope.getBody().addChild(processMessage.getOMElement(ProcessMessage.MY_QNAME, factory));
			_serviceClient.addHeadersToEnvelope(envelope);
			messageContext.setEnvelope(envelope);
			operationClient.addMessageContext(messageContext);

			operationClient.execute(true);

			final MessageContext returnMessageContext =
					operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
			final OMElement responseElement = returnMessageContext.getEnvelope().getBody().getFirstElement();
			if (responseElement == null) {
				throw new AxisFault("Empty ProcessMessage response from the MBRE service");
			}
			return ProcessMessageResponse.Factory.parse(responseElement.getXMLStreamReaderWithoutCaching());
		} catch (AxisFault f) {
			final OMElement faultElement = f.getDetail();
			if (faultElement != null && AppSrvFaultE.MY_QNAME.equals(faultElement.getQName())) {
				final AppSrvFaultFault fault = new AppSrvFaultFault(f.getMessage(), f);
				try {
					fault.setFaultMessage(AppSrvFaultE.Factory.parse(faultElement.getXMLStreamReaderWithoutCaching()));
				} catch (XMLStreamException e) {
					throw AxisFault.makeFault(e);
				}
				throw fault;
			}
			throw f;
		} catch (XMLStreamException e) {
			throw AxisFault.makeFault(e);
		} finally {
			if (messageContext != null && messageContext.getTransportOut() != null) {
				messageContext.getTransportOut().getSender().cleanup(messageContext);
			}
		}
	}

	/**
	 * Adds a text child, or a nil child for a null value.
	 */
	private static void addTextElement(OMFactory factory, OMElement parent, OMNamespace ns, String name, String value) {
		final OMElement child = factory.createOMElement(name, ns, parent);
		if (value == null) {
			final OMNamespace xsi = factory.createOMNamespace(XSI_NAMESPACE, "xsi");
			child.addAttribute("nil", "true", xsi);
		} else {
			child.setText(value);
		}
	}

	/**
	 * Moves the reader to the first start element.
	 */
	private static void toStartElement(XMLStreamReader reader) throws XMLStreamException {
		while (!reader.isStartElement() && reader.hasNext()) {
			reader.next();
		}
		if (!reader.isStartElement()) {
			throw new XMLStreamException("No element to read");
		}
	}

	/**
	 * Reads the text of the current element, null when it is marked nil; the reader ends on its end
	 * element.
	 */
	private static String readText(XMLStreamReader reader) throws XMLStreamException {
		final String nil = reader.getAttributeValue(XSI_NAMESPACE, "nil");
		if ("true".equals(nil) || "1".equals(nil)) {
			skipElement(reader);
			return null;
		}
		return reader.getElementText();
	}

	/**
	 * Skips the current element with its content; the reader ends on its end element.
	 */
	private static void skipElement(XMLStreamReader reader) throws XMLStreamException {
		int depth = 1;
		while (depth > 0) {
			final int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				depth++;
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				depth--;
			}
		}
	}

	/**
	 * Request of the ProcessMessage operation: the OPICS transaction stream, its function code and
	 * the OPICS XML message.
	 */
	public static class ProcessMessage {

		public static final QName MY_QNAME = new QName(NAMESPACE, "ProcessMessage", "ns1");

		protected String localTransactionStream;
		protected String localFunctionCode;
		protected String localXmlMessageIn;
		protected String localXmlMessageOut;

		public String getTransactionStream() {
			return localTransactionStream;
		}

		public void setTransactionStream(String param) {
			this.localTransactionStream = param;
		}

		public String getFunctionCode() {
			return localFunctionCode;
		}

		public void setFunctionCode(String param) {
			this.localFunctionCode = param;
		}

		public String getXmlMessageIn() {
			return localXmlMessageIn;
		}

		public void setXmlMessageIn(String param) {
			this.localXmlMessageIn = param;
		}

		public String getXmlMessageOut() {
			return localXmlMessageOut;
		}

		public void setXmlMessageOut(String param) {
			this.localXmlMessageOut = param;
		}

		/**
		 * @param parentQName the element name
		 * @param factory the factory of the envelope
		 * @return the request element
		 */
		public OMElement getOMElement(QName parentQName, OMFactory factory) {
			final OMNamespace ns = factory.createOMNamespace(parentQName.getNamespaceURI(), parentQName.getPrefix());
			final OMElement element = factory.createOMElement(parentQName.getLocalPart(), ns);
			addTextElement(factory, element, ns, "transactionStream", localTransactionStream);
			addTextElement(factory, element, ns, "functionCode", localFunctionCode);
			addTextElement(factory, element, ns, "xmlMessageIn", localXmlMessageIn);
			addTextElement(factory, element, ns, "xmlMessageOut", localXmlMessageOut);
			return element;
		}
	}

	/**
	 * Response of the ProcessMessage operation: the OPICS XML answer.
	 */
	public static class ProcessMessageResponse {

		public static final QName MY_QNAME = new QName(NAMESPACE, "ProcessMessageResponse", "ns1");

		protected String localXmlMessageOut;

		public String getXmlMessageOut() {
			return localXmlMessageOut;
		}

		public void setXmlMessageOut(String param) {
			this.localXmlMessageOut = param;
		}

		/**
		 * Reads a ProcessMessageResponse element.
		 */
		public static class Factory {

			public static ProcessMessageResponse parse(XMLStreamReader reader) throws XMLStreamException {
				final ProcessMessageResponse object = new ProcessMessageResponse();
				toStartElement(reader);
				while (reader.hasNext()) {
					final int event = reader.next();
					if (event == XMLStreamConstants.END_ELEMENT) {
						break;
					}
					if (event == XMLStreamConstants.START_ELEMENT) {
						if ("xmlMessageOut".equals(reader.getLocalName())) {
							object.setXmlMessageOut(readText(reader));
						} else {
							skipElement(reader);
						}
					}
				}
				return object;
			}
		}
	}

	/**
	 * Response of the GetMessageTransformation operation: the transformed message.
	 */
	public static class GetMessageTransformationResponse {

		public static final QName MY_QNAME = new QName(NAMESPACE, "GetMessageTransformationResponse", "ns1");

		protected String localGetMessageTransformationResult;

		public String getGetMessageTransformationResult() {
			return localGetMessageTransformationResult;
		}

		public void setGetMessageTransformationResult(String param) {
			this.localGetMessageTransformationResult = param;
		}

		/**
		 * Reads a GetMessageTransformationResponse element.
		 */
		public static class Factory {

			public static GetMessageTransformationResponse parse(XMLStreamReader reader) throws XMLStreamException {
				final GetMessageTransformationResponse object = new GetMessageTransformationResponse();
				toStartElement(reader);
				while (reader.hasNext()) {
					final int event = reader.next();
					if (event == XMLStreamConstants.END_ELEMENT) {
						break;
					}
					if (event == XMLStreamConstants.START_ELEMENT) {
						if ("GetMessageTransformationResult".equals(reader.getLocalName())) {
							object.setGetMessageTransformationResult(readText(reader));
						} else {
							skipElement(reader);
						}
					}
				}
				return object;
			}
		}
	}

	/**
	 * The AppSrvFault detail of a SOAP fault of the MBRE service, kept as the element the service
	 * sent.
	 */
	public static class AppSrvFaultE {

		public static final QName MY_QNAME = new QName(NAMESPACE, "AppSrvFault", "ns1");

		protected OMElement localAppSrvFault;

		public OMElement getAppSrvFault() {
			return localAppSrvFault;
		}

		public void setAppSrvFault(OMElement param) {
			this.localAppSrvFault = param;
		}

		@Override
		public String toString() {
			return localAppSrvFault == null ? "AppSrvFault" : localAppSrvFault.toString();
		}

		/**
		 * Reads an AppSrvFault element from a reader at the start of its document, as
		 * OMElement.getXMLStreamReaderWithoutCaching gives it.
		 */
		public static class Factory {

			public static AppSrvFaultE parse(XMLStreamReader reader) throws XMLStreamException {
				final AppSrvFaultE object = new AppSrvFaultE();
				final OMElement element = new StAXOMBuilder(reader).getDocumentElement();
				element.build();
				object.setAppSrvFault(element);
				return object;
			}
		}
	}
}
