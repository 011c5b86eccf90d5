package com.oblatro.portal.fts.wsdl;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.wsdl.WSDLConstants;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.tempuri.message.ChangePasswordDocument;
import org.tempuri.message.ChangePasswordResponseDocument;
import org.tempuri.message.EndDownloadDocument;
import org.tempuri.message.EndDownloadResponseDocument;
import org.tempuri.message.EndUploadDocument;
import org.tempuri.message.EndUploadResponseDocument;
import org.tempuri.message.GetPartialFileListDocument;
import org.tempuri.message.GetPartialFileListResponseDocument;
import org.tempuri.message.InitDownloadDocument;
import org.tempuri.message.InitDownloadResponseDocument;
import org.tempuri.message.InitUploadDocument;
import org.tempuri.message.InitUploadResponseDocument;
import org.tempuri.message.LoginDocument;
import org.tempuri.message.LoginResponseDocument;
import org.tempuri.message.LogoutDocument;
import org.tempuri.message.ReadBinaryDocument;
import org.tempuri.message.ReadBinaryResponseDocument;
import org.tempuri.message.WriteBinaryDocument;
import org.tempuri.message.WriteBinaryResponseDocument;

/**
 * Axis2 client stub of the file transfer service (FTSClnProxy).
 * Each operation sends its request element (namespace http://tempuri.org/message/) in a SOAP 1.1
 * envelope to the endpoint given at construction and reads the response element of the answer; a
 * SOAP fault or a transport error is raised as an AxisFault.
 */
public class FTSClnProxyStub extends org.apache.axis2.client.Stub {

	/** Namespace of the FTS message elements */
	public static final String NAMESPACE = "http://tempuri.org/message/";

	/** Prefix of the SOAP actions of the FTSClnProxy operations */
	private static final String ACTION_PREFIX = "http://tempuri.org/action/FTSClnProxy.";

	/** Address used when none is given */
	public static final String DEFAULT_ENDPOINT = "http://localhost/FTSClnProxy";

	/** XML schema instance namespace, for the type attribute */
	private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

	/** Names of the operations, in the order of {@link #_operations} */
	private static final String[] OPERATION_NAMES = { "Login", "Logout", "ChangePassword", "GetPartialFileList",
			"InitDownload", "ReadBinary", "EndDownload", "InitUpload", "WriteBinary", "EndUpload" };

	private static final int LOGIN = 0;
	private static final int LOGOUT = 1;
	private static final int CHANGE_PASSWORD = 2;
	private static final int GET_PARTIAL_FILE_LIST = 3;
	private static final int INIT_DOWNLOAD = 4;
	private static final int READ_BINARY = 5;
	private static final int END_DOWNLOAD = 6;
	private static final int INIT_UPLOAD = 7;
	private static final int WRITE_BINARY = 8;
	private static final int END_UPLOAD = 9;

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
		_service = new AxisService("FTSClnProxy" + getUniqueSuffix());
		addAnonymousOperations();

		_operations = new AxisOperation[OPERATION_NAMES.length];
		for (int i = 0; i < OPERATION_NAMES.length; i++) {
			final AxisOperation operation = new OutInAxisOperation();
			operation.setName(new QName(NAMESPACE, OPERATION_NAMES[i]));
			_service.addOperation(operation);
			_operations[i] = operation;
		}
	}

	/**
	 * Stub calling the service at {@link #DEFAULT_ENDPOINT}.
	 * @throws AxisFault if the service client cannot be created
	 */
	public FTSClnProxyStub() throws AxisFault {
		this(DEFAULT_ENDPOINT);
	}

	/**
	 * @param targetEndpoint the address of the file transfer service
	 * @throws AxisFault if the service client cannot be created
	 */
	public FTSClnProxyStub(String targetEndpoint) throws AxisFault {
		populateAxisService();
		_serviceClient = new ServiceClient(null, _service);
		_serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
		_serviceClient.getOptions().setUseSeparateListener(false);
	}

	/**
	 * Opens a session.
	 * @param loginDocument user id and password
	 * @return the login result and the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public LoginResponseDocument Login(LoginDocument loginDocument) throws RemoteException {
		final LoginDocument.Login login = loginDocument.getLogin();
		final OMElement request = createRequest(LOGIN);
		addText(request, "bsUserId", login.getBsUserId());
		addText(request, "bsPassword", login.getBsPassword());
		final OMElement response = invoke(LOGIN, request);

		final LoginResponseDocument responseDocument = LoginResponseDocument.Factory.newInstance();
		final LoginResponseDocument.LoginResponse loginResponse = responseDocument.addNewLoginResponse();
		loginResponse.setPiResult(getInt(response, "piResult"));
		loginResponse.setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Closes the session.
	 * @param logoutDocument the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public void Logout(LogoutDocument logoutDocument) throws RemoteException {
		final OMElement request = createRequest(LOGOUT);
		addXml(request, "pvCookie", logoutDocument.getLogout().getPvCookie());
		invoke(LOGOUT, request);
	}

	/**
	 * Changes the password of the account of the session.
	 * @param changePasswordDocument the session cookie and the new password
	 * @return the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public ChangePasswordResponseDocument ChangePassword(ChangePasswordDocument changePasswordDocument)
			throws RemoteException {
		final ChangePasswordDocument.ChangePassword changePassword = changePasswordDocument.getChangePassword();
		final OMElement request = createRequest(CHANGE_PASSWORD);
		addXml(request, "pvCookie", changePassword.getPvCookie());
		addText(request, "bsNewPwd", changePassword.getBsNewPwd());
		final OMElement response = invoke(CHANGE_PASSWORD, request);

		final ChangePasswordResponseDocument responseDocument = ChangePasswordResponseDocument.Factory.newInstance();
		responseDocument.addNewChangePasswordResponse().setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Lists files waiting for download.
	 * @param getPartialFileListDocument the session cookie, the maximum number of entries and the first one
	 * @return the file list
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public GetPartialFileListResponseDocument GetPartialFileList(GetPartialFileListDocument getPartialFileListDocument)
			throws RemoteException {
		final GetPartialFileListDocument.GetPartialFileList getPartialFileList =
				getPartialFileListDocument.getGetPartialFileList();
		final OMElement request = createRequest(GET_PARTIAL_FILE_LIST);
		addXml(request, "pvCookie", getPartialFileList.getPvCookie());
		addText(request, "iMaxCount", Integer.toString(getPartialFileList.getIMaxCount()));
		addText(request, "iFirst", Integer.toString(getPartialFileList.getIFirst()));
		final OMElement response = invoke(GET_PARTIAL_FILE_LIST, request);

		final GetPartialFileListResponseDocument responseDocument =
				GetPartialFileListResponseDocument.Factory.newInstance();
		responseDocument.addNewGetPartialFileListResponse().setPvData(getXml(response, "pvData"));
		return responseDocument;
	}

	/**
	 * Starts the download of a file.
	 * @param initDownloadDocument the session cookie and the file name
	 * @return the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public InitDownloadResponseDocument InitDownload(InitDownloadDocument initDownloadDocument)
			throws RemoteException {
		final InitDownloadDocument.InitDownload initDownload = initDownloadDocument.getInitDownload();
		final OMElement request = createRequest(INIT_DOWNLOAD);
		addXml(request, "pvCookie", initDownload.getPvCookie());
		addText(request, "bsFileName", initDownload.getBsFileName());
		final OMElement response = invoke(INIT_DOWNLOAD, request);

		final InitDownloadResponseDocument responseDocument = InitDownloadResponseDocument.Factory.newInstance();
		responseDocument.addNewInitDownloadResponse().setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Reads a part of the file being downloaded.
	 * @param readBinaryDocument the session cookie, the position and the maximum length
	 * @return the bytes read, base64 encoded
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public ReadBinaryResponseDocument ReadBinary(ReadBinaryDocument readBinaryDocument) throws RemoteException {
		final ReadBinaryDocument.ReadBinary readBinary = readBinaryDocument.getReadBinary();
		final OMElement request = createRequest(READ_BINARY);
		addXml(request, "pvCookie", readBinary.getPvCookie());
		addText(request, "lPosition", Integer.toString(readBinary.getLPosition()));
		addText(request, "lMaxLen", Integer.toString(readBinary.getLMaxLen()));
		final OMElement response = invoke(READ_BINARY, request);

		final ReadBinaryResponseDocument responseDocument = ReadBinaryResponseDocument.Factory.newInstance();
		responseDocument.addNewReadBinaryResponse().setPvData(getXml(response, "pvData"));
		return responseDocument;
	}

	/**
	 * Ends the download of a file.
	 * @param endDownloadDocument the session cookie
	 * @return the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public EndDownloadResponseDocument EndDownload(EndDownloadDocument endDownloadDocument) throws RemoteException {
		final OMElement request = createRequest(END_DOWNLOAD);
		addXml(request, "pvCookie", endDownloadDocument.getEndDownload().getPvCookie());
		final OMElement response = invoke(END_DOWNLOAD, request);

		final EndDownloadResponseDocument responseDocument = EndDownloadResponseDocument.Factory.newInstance();
		responseDocument.addNewEndDownloadResponse().setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Starts the upload of a file.
	 * @param initUploadDocument the session cookie and the file name
	 * @return the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public InitUploadResponseDocument InitUpload(InitUploadDocument initUploadDocument) throws RemoteException {
		final InitUploadDocument.InitUpload initUpload = initUploadDocument.getInitUpload();
		final OMElement request = createRequest(INIT_UPLOAD);
		addXml(request, "pvCookie", initUpload.getPvCookie());
		addText(request, "bsFileName", initUpload.getBsFileName());
		final OMElement response = invoke(INIT_UPLOAD, request);

		final InitUploadResponseDocument responseDocument = InitUploadResponseDocument.Factory.newInstance();
		responseDocument.addNewInitUploadResponse().setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Writes a part of the file being uploaded.
	 * @param writeBinaryDocument the session cookie and the bytes, base64 encoded
	 * @return the session cookie
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public WriteBinaryResponseDocument WriteBinary(WriteBinaryDocument writeBinaryDocument) throws RemoteException {
		final WriteBinaryDocument.WriteBinary writeBinary = writeBinaryDocument.getWriteBinary();
		final OMElement request = createRequest(WRITE_BINARY);
		addXml(request, "pvCookie", writeBinary.getPvCookie());
		addXml(request, "pvBuffer", writeBinary.getPvBuffer());
		final OMElement response = invoke(WRITE_BINARY, request);

		final WriteBinaryResponseDocument responseDocument = WriteBinaryResponseDocument.Factory.newInstance();
		responseDocument.addNewWriteBinaryResponse().setPvCookie(getXml(response, "pvCookie"));
		return responseDocument;
	}

	/**
	 * Ends the upload of a file.
	 * @param endUploadDocument the session cookie
	 * @return the session cookie and the name FTS gave to the file
	 * @throws RemoteException on a transport or SOAP fault (as AxisFault)
	 */
	public EndUploadResponseDocument EndUpload(EndUploadDocument endUploadDocument) throws RemoteException {
		final OMElement request = createRequest(END_UPLOAD);
		addXml(request, "pvCookie", endUploadDocument.getEndUpload().getPvCookie());
		final OMElement response = invoke(END_UPLOAD, request);

		final EndUploadResponseDocument responseDocument = EndUploadResponseDocument.Factory.newInstance();
		final EndUploadResponseDocument.EndUploadResponse endUploadResponse =
				responseDocument.addNewEndUploadResponse();
		endUploadResponse.setPvCookie(getXml(response, "pvCookie"));
		endUploadResponse.setPbsFtsName(getText(response, "pbsFtsName"));
		return responseDocument;
	}

	/**
	 * Sends the request element of an operation and returns the (fully read) response element.
	 */
	private OMElement invoke(int operationIndex, OMElement request) throws AxisFault {
		final QName operationName = _operations[operationIndex].getName();
		MessageContext messageContext = null;
		try {
			final OperationClient operationClient = _serviceClient.createClient(operationName);
			operationClient.getOptions().setAction(ACTION_PREFIX + operationName.getLocalPart());
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);

			messageContext = new MessageContext();
			final SOAPFactory factory = getFactory(operationClient.getOptions().getSoapVersionURI());
			final SOAPEnvelope envelope = factory.getDefaultEnvelope();
			envelope.getBody().addChild(request);
			_serviceClient.addHeadersToEnvelope(envelope);
			messageContext.setEnvelope(envelope);
			operationClient.addMessageContext(messageContext);

			operationClient.execute(true);

			final MessageContext returnMessageContext =
					operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
			final OMElement response = returnMessageContext.getEnvelope().getBody().getFirstElement();
			if (response == null) {
				throw new AxisFault("Empty " + operationName.getLocalPart() + " response from the FTS service");
			}
			// read it all before the transport is released
			response.build();
			return response;
		} finally {
			if (messageContext != null && messageContext.getTransportOut() != null) {
				messageContext.getTransportOut().getSender().cleanup(messageContext);
			}
		}
	}

	/**
	 * Creates the request element of an operation.
	 */
	private OMElement createRequest(int operationIndex) {
		final OMFactory factory = OMAbstractFactory.getOMFactory();
		final OMNamespace ns = factory.createOMNamespace(NAMESPACE, "m");
		return factory.createOMElement(OPERATION_NAMES[operationIndex], ns);
	}

	/**
	 * Adds a text child; a null value adds nothing.
	 */
	private static void addText(OMElement parent, String name, String value) {
		if (value == null) {
			return;
		}
		final OMFactory factory = parent.getOMFactory();
		final OMElement child = factory.createOMElement(name, parent.getNamespace(), parent);
		child.setText(value);
	}

	/**
	 * Adds a child with the content and attributes of the given XML value; a null value adds nothing.
	 */
	private static void addXml(OMElement parent, String name, XmlObject value) throws AxisFault {
		if (value == null) {
			return;
		}
		final XmlOptions options = new XmlOptions().setSaveSyntheticDocumentElement(new QName(NAMESPACE, name));
		try {
			parent.addChild(AXIOMUtil.stringToOM(parent.getOMFactory(), value.xmlText(options)));
		} catch (XMLStreamException e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * Returns the first child element with the given local name, null if there is none.
	 */
	private static OMElement getChild(OMElement parent, String name) {
		for (Iterator it = parent.getChildElements(); it.hasNext();) {
			final OMElement child = (OMElement) it.next();
			if (name.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns the text of a child element, null if there is none.
	 */
	private static String getText(OMElement parent, String name) {
		final OMElement child = getChild(parent, name);
		return child == null ? null : child.getText();
	}

	/**
	 * Returns the integer value of a child element.
	 */
	private static int getInt(OMElement parent, String name) throws AxisFault {
		final String text = getText(parent, name);
		if (text == null) {
			throw new AxisFault("No " + name + " in the " + parent.getLocalName() + " from the FTS service");
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * Returns a child element as an XML value whose DOM node is the element itself, null if there
	 * is none. The namespace of the prefix of its xsi:type is declared on it, so that it goes with
	 * its attributes.
	 */
	private static XmlObject getXml(OMElement parent, String name) throws AxisFault {
		final OMElement child = getChild(parent, name);
		if (child == null) {
			return null;
		}
		final String type = child.getAttributeValue(new QName(XSI_NAMESPACE, "type"));
		if (type != null && type.indexOf(':') > 0) {
			final String prefix = type.substring(0, type.indexOf(':'));
			final OMNamespace declared = child.findNamespaceURI(prefix);
			if (declared != null) {
				child.declareNamespace(declared.getNamespaceURI(), prefix);
			}
		}
		try {
			final XmlObject document = XmlObject.Factory.parse(child.getXMLStreamReader());
			final XmlCursor cursor = document.newCursor();
			try {
				return cursor.toFirstChild() ? cursor.getObject() : null;
			} finally {
				cursor.dispose();
			}
		} catch (XmlException e) {
			throw AxisFault.makeFault(e);
		}
	}
}
