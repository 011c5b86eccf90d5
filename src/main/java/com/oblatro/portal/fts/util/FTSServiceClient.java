/*
 * Talks to a remote file transfer service over SOAP through one shared generated stub: it logs in,
 * lists files, downloads and uploads them, then logs out. Every remote call sends the session
 * cookie held in pvCookie and stores the cookie from its response, so calls on one instance must
 * run in order: login, then initDownload, ReadBinary chunks and endDownload, or initUpload,
 * WriteBinary chunks and endUpload, then logout. Credentials, the license path, the endpoint and
 * the chunk sizes are static and loaded once from configuration, and the first constructor creates
 * the stub. Login can recover a stored password from a license file, and when the service demands
 * a change it generates a new password and rewrites that file. The writeBinary methods open and
 * close their own session, while readBinary needs one the caller opened.
 */
package com.oblatro.portal.fts.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fts.wsdl.FTSClnProxyStub;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.axis2.AxisFault;
import org.apache.commons.codec.binary.Base64;
import org.apache.ws.commons.schema.utils.DOMUtil;
import org.apache.xmlbeans.XmlObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class FTSServiceClient {

	/**
	 * Returns whether the {@link FTSServiceClient} can successfully login to FTS.
	 * If an exception occurs during the check, a warning is logged and {@code false} is returned.
	 * @return {@code true} on success, otherwise {@code false}.
	 * @throws Exception if the final logout fails.
	 */
	public static boolean checkConnection() throws Exception {
		FTSServiceClient ftsServiceClient = null;
		boolean available = false;
		try {
			ftsServiceClient = new FTSServiceClient();
			// login throws on any result other than 0, 3 or 4, and the catch turns that into
			// false.
			ftsServiceClient.login();
			XmlObject files = ftsServiceClient.getPartialFileList(100);
			if(files != null && LOG.isInfoEnabled()){
				LOG.info(files.getDomNode().getChildNodes().getLength()/3+"");
			}
			// Results 0, 3 and 4 are the ones login accepts; with 3 or 4 the password has just
			// been changed.
			available = ftsServiceClient.piResult == 0 || ftsServiceClient.piResult == 3 || ftsServiceClient.piResult == 4;
		}catch(Exception e) {
			LOG.warn(LOG_PREFIX+"the service looks like to be unavailable.",e);
			available = false;
		} finally {
				// When login failed, isLogin is still false, so logout only logs a warning; a
				// remote failure during logout propagates out of checkConnection.
				if (ftsServiceClient!=null) ftsServiceClient.logout();
		}
		return available;
	}

	
	/** logger. */
	private static final Logger LOG = LoggerFactory.getLogger(FTSServiceClient.class);
	
	/** Log prefix. */
	private static final String LOG_PREFIX = "FTS Service Client: ";
	
	/** configuration resource name that holds BackUp directory Information*/
	private final static String BACKUP_DIRECTORY = "fts.incoming.backup.directory";

	/** configuration resource name that holds BackUp Mode Information*/
	private final static String BACKUP_MODE = "fts.incoming.backup.active";
	
	/**
	 * Endpoint URL; when it is null the stub is built with its own default endpoint.
	 */
	private static String ftsServiceURL;

	/**
	 * Resource path of the license file that can hold the current password; login reads it and may
	 * rewrite it.
	 */
	private static String licensePath;
	
	/**
	 * One stub shared by all instances, built lazily by the first constructor.
	 */
	private static FTSClnProxyStub port;
		
	private static String trueStore;

	private static String userId;

	private static String password;
	
	/**
	 * Session cookie from the latest response; each request sends it and each response replaces
	 * it.
	 */
	private XmlObject pvCookie = null;
	
	/**
	 * Maximum bytes asked for per ReadBinary call; 4000 when the setting is absent.
	 */
	private static int downloadBufferSize;
	
	/**
	 * Bytes sent per WriteBinary call, and the size of the reusable chunk buffer.
	 */
	private static int uploadBufferSize;
	
	/**
	 * Result code of the last login: 0 accepted, 3 or 4 password change required.
	 */
	private int piResult;
	
	/**
	 * Set at the end of a successful constructor, so it is true on any constructed instance;
	 * public operations still check it first.
	 */
	private boolean initialized = false;
	
	/**
	 * True between a successful login and the next logout sent with a cookie; readBinary requires
	 * it.
	 */
	private boolean isLogin = false;
	
	/**
	 * Alphabet for generated passwords, also appended to the password to build the license
	 * divisor; it holds only digits and ASCII letters.
	 */
	private static String VALID = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	static {
		// Read once when the class loads; a missing setting leaves null, which the constructor
		// rejects for the user id, password and license path.
		userId = JetspeedResources.getString("fts.userid");
		password = JetspeedResources.getString("fts.password");
		licensePath = JetspeedResources.getString("fts.license.path");
		ftsServiceURL = JetspeedResources.getString("fts.service.url");
		// A non-numeric value makes parseInt throw here, which fails class initialization.
		downloadBufferSize = Integer.parseInt(JetspeedResources.getString("fts.downlaod.buffer.size","4000"));
		uploadBufferSize = Integer.parseInt(JetspeedResources.getString("fts.upload.buffer.size","4000"));
		trueStore = JetspeedResources.getString("fts.trustore");
		// These system properties are JVM-wide, so they apply to every TLS connection in the
		// process, not just this client.
		if(trueStore != null) {
			System.setProperty("javax.net.ssl.trustStore", trueStore);
			System.setProperty("javax.net.ssl.trustStorePassword", "password");
		}	
	}
	
	public FTSServiceClient() throws GTPException {
		if (userId == null) throw new GTPException("Unable to intialize FTS service client.User id is not set.");
		if (password == null) throw new GTPException("Unable to intialize FTS service client. Password is not set.");
		if (licensePath == null) throw new GTPException("Unable to intialize FTS service client. License path is not set.");
		// Only the first instance creates the stub; an AxisFault is wrapped in a GTPException and
		// leaves port null, so the next constructor tries again.
		if (port == null) {
			try {
					if (ftsServiceURL == null) {
						port = new FTSClnProxyStub();
					} else {
						port = new FTSClnProxyStub(ftsServiceURL);
					}
			}catch (AxisFault e) {
				throw new GTPException(e);
			}
		}
		// Turns off chunked transfer encoding on the shared stub's options; this runs on every
		// construction.
		port._getServiceClient().getOptions().setProperty("__CHUNKED__", Boolean.FALSE);
		this.initialized = true;
	}
	
	public XmlObject getPartialFileList(int listSize) throws Exception {
		if (!this.initialized) throw new GTPException("Unable to get the files list. FTS service client has not be initialized.");
		GetPartialFileListResponseDocument getPartialFileListResponseDoc = null;
		
		/* A response that cannot be parsed (SAXException cause) yields a null list. */
		try {
			GetPartialFileListDocument getPartialFileListDocument = GetPartialFileListDocument.Factory.newInstance();
			GetPartialFileListDocument.GetPartialFileList getPartialFileList = getPartialFileListDocument.addNewGetPartialFileList();
			getPartialFileList.setPvCookie(pvCookie);
			// Asks for at most listSize entries, starting from the first one.
			getPartialFileList.setIMaxCount(listSize);
			getPartialFileList.setIFirst(0);
			getPartialFileListResponseDoc = port.GetPartialFileList(getPartialFileListDocument);
			// Reads the payload inside the try so that a parse failure surfaces here and is
			// caught.
			getPartialFileListResponseDoc.getGetPartialFileListResponse().getPvData();
		}catch (Exception ex) {
			// Only a SAXException cause becomes null; any other failure is rethrown unchanged.
			Throwable cause = ex.getCause();
			if (cause instanceof SAXException)
				return null;
			else throw ex;
		}
		XmlObject objectList = getPartialFileListResponseDoc.getGetPartialFileListResponse().getPvData();
		
		return objectList;
    }
	
	public FTSClnProxyStub getPort() throws GTPException {
		return port;
	}
	
	public void login() throws Exception {
		if (!this.initialized) throw new GTPException("Unable to login. FTS service client has not be initialized.");
		// A second login only warns; it still logs in again and replaces the cookie.
		if (isLogin) warn("There is an existing FTS session. Check that all login calls are followed by logout calls");
		String currentPassword = password;
		// The license path is resolved as a portal resource and must map to a file URI.
		File licenseFile = new File(PortalResources.getResource(licensePath).toURI());
		long length = licenseFile.length();
		// Divisor built from the configured password bytes followed by VALID; a usable license is
		// an exact multiple of it.
		BigInteger last_bi = new BigInteger((currentPassword+VALID).getBytes());
		// An empty or absent file has length 0, so the configured password is used.
		if (length > 0) {
			byte[] license = new byte[(int)length];
			InputStream in = new FileInputStream(licenseFile);
			in.read(license);
			in.close();
			BigInteger license_bi = new BigInteger(license);
			// Example: if the license bytes encode k times last_bi, the remainder is zero and the
			// quotient k carries the stored data.
			BigInteger[] dnr = license_bi.divideAndRemainder(last_bi);
			if (dnr[1].equals(BigInteger.ZERO)) {
				try {
					// The quotient bytes are a 20-byte SHA-1 digest followed by the password; the
					// password is used only when the digest of the tail matches the head.
					byte[] new_license = dnr[0].toByteArray();
					byte[] pre = new byte[20];
					byte[] post = new byte[new_license.length - pre.length];
					System.arraycopy(new_license, 0, pre, 0, pre.length);
					System.arraycopy(new_license, pre.length, post, 0, post.length);
					byte[] d = MessageDigest.getInstance("SHA").digest(post);
					if (Arrays.equals(d, pre)) { 
						currentPassword = new String(post);
					}
				}catch(Exception e)  { 
					warn("");
				}
			}
		}
		LoginDocument loginDocument = LoginDocument.Factory.newInstance();
		LoginDocument.Login login = loginDocument.addNewLogin();
		login.setBsUserId(userId);
		login.setBsPassword(currentPassword);
		// A fresh login replaces piResult and the cookie.
		LoginResponseDocument loginResponseDocument = port.Login(loginDocument);
		LoginResponseDocument.LoginResponse loginResponse = loginResponseDocument.getLoginResponse();
		this.piResult = loginResponse.getPiResult();
		this.pvCookie = loginResponse.getPvCookie();
		debug("Login result:"+piResult);
		/*
		 *  0: access accepted
		 *  3, 4: the password must be changed
		 *  any other value: login failure
		*/
		if (piResult == 3 || piResult == 4) {
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			// nextInt(17) yields 0 to 16, so the password is 8 to 24 characters long.
			int len = 8 + random.nextInt(17);
			char[] pb = new char[len]; 
			// Retries until a candidate has an upper-case letter, a lower-case letter, a digit and
			// no run of three equal characters.
			for (;;) {
				boolean upper = false, lower = false, digit = false;
				char prev = '+';
				int same = 1;
				for (int i = 0; i < len; i++) {
					char c = VALID.charAt(random.nextInt(VALID.length()));
					pb[i] = c;
					if (c == prev) {
						// The third equal character in a row stops the candidate with same left at
						// 3, which rejects it below.
						if (++same == 3) break;
					} else { prev = c; same = 1; }
					// Each VALID character sets exactly one of the three flags.
					if (Character.isUpperCase(c))
						upper = true;
					else if (Character.isLowerCase(c))
						lower = true;
					else if (Character.isDigit(c))
						digit = true;
				}
				if (upper && lower && digit && same != 3) { 
					String new_pass = new String(pb);
					ChangePasswordDocument changePasswordDocument = ChangePasswordDocument.Factory.newInstance();
					ChangePasswordDocument.ChangePassword changePassword = changePasswordDocument.addNewChangePassword();
					changePassword.setPvCookie(pvCookie);
					changePassword.setBsNewPwd(new_pass);
					// The new password is set on the service; piResult keeps its value of 3 or 4.
					ChangePasswordResponseDocument changePasswordResponseDoc = port.ChangePassword(changePasswordDocument);
					this.pvCookie = changePasswordResponseDoc.getChangePasswordResponse().getPvCookie();
					// Rebuilds the layout login reads, a 20-byte digest followed by the password
					// bytes, multiplied by last_bi so the next division leaves a zero remainder.
					byte[] npb = new_pass.getBytes();
					byte[] npd = MessageDigest.getInstance("SHA").digest(npb);
					byte[] np = new byte[npb.length + npd.length];
					System.arraycopy(npd, 0, np, 0, npd.length);
					System.arraycopy(npb, 0, np, npd.length, npb.length);
					np = new BigInteger(np).multiply(last_bi).toByteArray();
					// Overwrites the license file, so later logins recover the new password while
					// the configured one stays the divisor.
					OutputStream out = new FileOutputStream(licenseFile);
					out.write(np);
					out.close();
					break;
				}
			}
		} else if (piResult != 0) {
			// Any result other than 0, 3 or 4 fails the login and leaves isLogin false.
			throw new Exception("FTS service client, login failure. Login result:"+piResult);
		}
		isLogin = true;
	}
	
	public void logout() throws RemoteException, GTPException {
		if (!this.initialized) throw new GTPException("Unale to logout. FTS service client has not be initialized.");
		// Without an open session or a cookie nothing is sent and only a warning is logged.
		if (isLogin && pvCookie != null) {
			LogoutDocument logoutDocument = LogoutDocument.Factory.newInstance();
			LogoutDocument.Logout logout = logoutDocument.addNewLogout();
			logout.setPvCookie(this.pvCookie);
			port.Logout(logoutDocument);
			// The cookie is kept after logout; only isLogin is cleared.
			isLogin = false;
			debug("Logout.");
		} else {
			warn("There is no active FTS session. Check that all login calls are followed by a logout calls.");
		}
	}
	
	/**
	 *  
	 * @param downloadedFileProperties: the list of file properties. in the following order:<br/>
	 * [0] -> file name <br/>
	 * [1] -> file size <br/>
	 * @return the requested message <br/>
	 * @throws RemoteException<br/>
	 * @throws GTPException: <br/> 
	 * <li> if the {@code FTSServiceClient} has not be initialized.
	 * <li> if no FTS session has been opened.
	 * <li> If it doesn't receive properly formatted file properties.
	 *
	 */
	public byte[] readBinary(List downloadedFileProperties) throws RemoteException, GTPException {
		if (!this.initialized) throw new GTPException("Unable to read. FTS service client has not be initialized.");
		// The caller must have called login; readBinary neither opens nor closes a session.
		if (!this.isLogin) throw new GTPException("Unable to read. No FTS session has been opened."); 
		if (downloadedFileProperties.size() < 2) 
			throw new GTPException("File to download is not correctly set. Properties size is: "+downloadedFileProperties.size());
		int done = 0;
		// downloadedFileProperties[0] = file name, downloadedFileProperties[1] = file size
		String fileName = (String)downloadedFileProperties.get(0);
		// The size must be a decimal string; it sizes the buffer that receives every chunk.
		int fileSize = Integer.parseInt((String)downloadedFileProperties.get(1));
		log("About to download file: "+fileName+", file size: "+fileSize);
		initDownload(fileName);
		byte[] fileContent = new byte[fileSize];
		// Each call asks for up to downloadBufferSize bytes at offset done, then decodes the
		// base64 text and appends it; for example, 10000 bytes fetched in full 4000-byte chunks
		// take three calls of 4000, 4000 and 2000.
		while (done < fileSize) {
			ReadBinaryDocument ReadBinaryDoc = ReadBinaryDocument.Factory.newInstance();
			ReadBinaryDocument.ReadBinary ReadBinary = ReadBinaryDoc.addNewReadBinary();
			ReadBinary.setPvCookie(pvCookie);
			ReadBinary.setLPosition(done);
			ReadBinary.setLMaxLen(downloadBufferSize);
			ReadBinaryResponseDocument readBinaryResponseDoc = port.ReadBinary(ReadBinaryDoc);
			String content = DOMUtil.getChildText(readBinaryResponseDoc.getReadBinaryResponse().getPvData().getDomNode());
			byte[] data = Base64.decodeBase64(content.getBytes());
			// A chunk longer than the space left in fileContent makes arraycopy throw
			// IndexOutOfBoundsException.
			System.arraycopy(data, 0, fileContent, done, data.length);
			done += data.length;
			debug("Reading "+fileName+". Bytes read:"+done);
		}
		endDownload();
		log("Downloaded file: "+fileName+", Bytes downloaded: "+done);
		// The backup runs only when the setting is exactly the string true.
		if("true".equals(JetspeedResources.getString(BACKUP_MODE))){
			backup(new String(fileContent),fileName);
		}
		// Content is logged at debug level only for names that contain none of XLS, PDF or XML,
		// ignoring case.
		String upperCaseFileName = fileName.toUpperCase();
		if (upperCaseFileName.indexOf(".XLS") == -1 && upperCaseFileName.indexOf(".PDF") == -1 && upperCaseFileName.indexOf(".XML") == -1)
			debug("Downloaded file content: "+new String(fileContent));
		log("File: "+fileName+", downloaded successfully.");
		return fileContent;
	}
	
	/**
	 * Ends the session after a failed upload; a failure to log out is only a warning, so the
	 * upload's own exception is the one the caller gets.
	 */
	private void logoutAfterFailedUpload() {
		try {
			logout();
		} catch (Exception logoutException) {
			warn("Unable to logout after a failed upload through FTS.", logoutException);
		}
	}

	/**
	 * Opens its own session, uploads the bytes as one FTS file, closes the session and returns the
	 * name FTS assigned.
	 */
	public String writeBinary(String fileName, byte[] messageBytes) throws Exception {
		if (!this.initialized) throw new GTPException("Unale to write. FTS service client has not be initialized.");
		if (isLogin) warn("Preparing to write. A session seems to be already opened.");
		// login throws on refusal before any upload starts, so no logout is attempted in that
		// case.
		login();
		String ftsFileName;
		try {
			initUpload(fileName);
			uploadWSMessage(messageBytes);
			// The order is required: initUpload starts the transfer, uploadWSMessage sends the
			// chunks, and endUpload closes it and yields the assigned name.
			ftsFileName = endUpload();
		} catch (Exception e) {
			// The failed session is closed first, then the original exception is rethrown.
			logoutAfterFailedUpload();
			throw e;
		}
		log("FTS Uploaded file name is:"+ftsFileName
			+". File size is:"+messageBytes.length);
		try {
			logout();
			return ftsFileName;
		} catch (RemoteException e) {
			warn("Unable to logout after having uploaded a file through FTS.");
			return ftsFileName;
		} 
	}
	
	/**
	 *
	 * @param fileName file name 
	 * @param messageBytes the message bytes
	 * @param productFile the TransactionProductFile holding the transaction to be sent
	 * @throws Exception
	 */
	public void writeBinary(TransactionProductFile productFile, String fileName, byte[] messageBytes) throws Exception {
		if (!this.initialized) throw new GTPException("Unale to write. FTS service client has not be initialized.");
		if (isLogin) warn("Preparing to write. A session seems to be already opened.");
		login();

		// Only appears in the log line below and stays empty.
		String fakeFileName = "";
		
		log("About to upload a message "+fileName+" associated with the transaction with ref_id: "+productFile.getRef_id()+
			", tnx id: "+productFile.getTnx_id()+", type: "+productFile.getTnx_type_code());
		String ftsFileName;
		try {
			// Same init, chunks and end sequence as the two-argument form.
			initUpload(fileName);
			uploadWSMessage(messageBytes);
			ftsFileName = endUpload();
		} catch (Exception e) {
			logoutAfterFailedUpload();
			throw e;
		}
		log("FTS Uploaded file name is:"+ftsFileName+". MTP file name is:"+fakeFileName
				+". File size is:"+messageBytes.length);
		// As in the two-argument form, a remote logout failure only logs a warning.
		try {
			logout();
		} catch (RemoteException e) {
			warn("Unable to logout after having uploaded a file through FTS.");
		} 
	}
	/**
	 * Uploads each message of the vector as its own FTS file within a single session.
	 */
	public void writeBinary(TransactionProductFile productFile, Vector formattedMessages) throws Exception {
		if (!this.initialized) throw new GTPException("Unale to write. FTS service client has not be initialized.");
		if (isLogin) warn("Preparing to write. A session seems to be already opened.");
		String bankName = productFile.getMain_bank().getAbbv_name().getValue();
		String header = productFile.getRef_id()+"_"+productFile.getTnx_id()+"_";
		String trailer = "_of_"+formattedMessages.size()+".sft";  
		login();
		try {
		for( int i = 0; i < formattedMessages.size(); i++) {
			// Example: bank ABC, ref_id R1, tnx_id T2 and three messages give ABCR1_T2_1_of_3.sft
			// through ABCR1_T2_3_of_3.sft.
			String fakeFileName = bankName + header + (i + 1) + trailer;
			log("About to upload the transaction with the ref_id: "+productFile.getRef_id()+
				", tnx id: "+productFile.getTnx_id()+", type: "+productFile.getTnx_type_code());
			initUpload(fakeFileName);
			// Elements must be Strings; they are encoded with the platform default charset.
			byte[] messageBytes = ((String)formattedMessages.elementAt(i)).getBytes();
			uploadWSMessage(messageBytes);
			String ftsFileName = endUpload();
			log("FTS Uploaded file name is:"+ftsFileName+". MTP file name is:"+fakeFileName
				+". File size is:"+messageBytes.length);
			debug("FTS uploaded file content:"+formattedMessages.elementAt(i));
		}
		} catch (Exception e) {
			// A failure on any message stops the loop; messages already sent stay uploaded, and
			// the session is closed before rethrowing.
			logoutAfterFailedUpload();
			throw e;
		}
		try {
			logout();
		} catch (RemoteException e) {
			warn("Unable to logout after having uploaded a file through FTS.");
		} 
	}
	
	/**
	 * Writes incoming message in the corresponding backup directory
	 * @param message
	 * @param filename
	 */
	private void backup(String message,String filename){
		    String directory= JetspeedResources.getString(BACKUP_DIRECTORY,"");
		    OutputStream out=null;
		    try{
		    	// A null name becomes the timestamp alone; otherwise the timestamp is appended, so
		    	// each backup name carries the time it was written.
		    	if(filename == null){
		    		filename = System.currentTimeMillis()+"";
		    	}else{
		    		filename = filename+"_"+System.currentTimeMillis();
		    	}
		        // Both paths are made canonical so that dot-dot segments and links are resolved
		        // before the containment check.
		        File base = new File(directory, ".").getCanonicalFile();
		        File target = new File(directory, filename).getCanonicalFile();
		        // A name that resolves to the directory itself or to a place outside it is refused
		        // with an error log, and nothing is written.
		        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
		        	LOG.error(LOG_PREFIX+"Unable to write file "+filename+" to the directory: "+directory);
		        	return;
		        }
		        out=new BufferedOutputStream(new FileOutputStream(target));
		        out.write(message.getBytes());
		        out.close();
		    }catch(IOException e){
		    	LOG.error(LOG_PREFIX+"Unable to write file to the directory: "+directory,e);
		    	}
	}
	
	private void debug(String message) {
		LOG.debug(LOG_PREFIX+message);
	}
	
	/**
	 * Closes the download transfer and keeps the returned cookie for logout.
	 */
	private void endDownload() throws RemoteException  {
		EndDownloadDocument endDownloadDoc = EndDownloadDocument.Factory.newInstance();
		EndDownloadDocument.EndDownload endDownload = endDownloadDoc.addNewEndDownload();
		endDownload.setPvCookie(this.pvCookie);
		EndDownloadResponseDocument endDownloadResponseDoc = port.EndDownload(endDownloadDoc);
		this.pvCookie = endDownloadResponseDoc.getEndDownloadResponse().getPvCookie();
	}
	
	/**
	 * @return the name given to the uploaded file by FTS
	 * @throws RemoteException
	 */
	private String endUpload() throws RemoteException {
		EndUploadDocument endUploadDoc = EndUploadDocument.Factory.newInstance();
		EndUploadDocument.EndUpload endUpload = endUploadDoc.addNewEndUpload();
		endUpload.setPvCookie(this.pvCookie);
		EndUploadResponseDocument endUploadResponseDoc = port.EndUpload(endUploadDoc);
		this.pvCookie = endUploadResponseDoc.getEndUploadResponse().getPvCookie();
		return endUploadResponseDoc.getEndUploadResponse().getPbsFtsName();
	}
	
	private void error(String message) {
		LOG.error(LOG_PREFIX+message);
	}
	
	private void error(String message, Exception e) {
		LOG.error(LOG_PREFIX+message, e);
	}
	
	/**
	 * Opens the transfer of the named file; the ReadBinary calls then use the returned cookie.
	 */
	private void initDownload(String fileName) throws RemoteException {
		InitDownloadDocument initDownloadDoc = InitDownloadDocument.Factory.newInstance();
		InitDownloadDocument.InitDownload initDownload = initDownloadDoc.addNewInitDownload();
		initDownload.setPvCookie(this.pvCookie);
		initDownload.setBsFileName(fileName);
		InitDownloadResponseDocument initDownloadResponseDoc = port.InitDownload(initDownloadDoc);
		this.pvCookie = initDownloadResponseDoc.getInitDownloadResponse().getPvCookie();
	}
	
	/**
	 * Opens an upload under the given name; the WriteBinary calls and endUpload then use the
	 * returned cookie.
	 */
	private void initUpload(String fileName) throws RemoteException {
		final InitUploadDocument InitUploadDoc = InitUploadDocument.Factory.newInstance();
		final InitUploadDocument.InitUpload initUpload = InitUploadDoc.addNewInitUpload();
		initUpload.setBsFileName(fileName);
		initUpload.setPvCookie(this.pvCookie);
		final InitUploadResponseDocument InitUploadResponseDoc = port.InitUpload(InitUploadDoc);
		this.pvCookie = InitUploadResponseDoc.getInitUploadResponse().getPvCookie();
	}
	
	private void log(String message) {
		LOG.info(LOG_PREFIX+message);
	}
	
	/**
	 * Sends the message as base64 text in chunks of uploadBufferSize bytes.
	 * @param messageBytes
	 * @throws RemoteException
	 */
	private void uploadWSMessage(byte[] messageBytes) throws RemoteException {
		// The buffer is reused for every full chunk, and each full chunk overwrites it completely.
		byte[] buf = new byte[uploadBufferSize];
		// Example: 10000 bytes with 4000 per chunk give 2 full chunks and a remainder of 2000 sent
		// in a third call; an empty array sends nothing.
		int nbChunk = messageBytes.length/uploadBufferSize;
		int remainder = messageBytes.length%uploadBufferSize;
		int j=0;
		for(;j<nbChunk;j++){
			System.arraycopy(messageBytes, j*uploadBufferSize, buf, 0, uploadBufferSize);
			WriteBinaryDocument writeBinaryDoc = WriteBinaryDocument.Factory.newInstance();
			WriteBinaryDocument.WriteBinary writeBinary = writeBinaryDoc.addNewWriteBinary();
			writeBinary.setPvCookie(this.pvCookie);
			
			XmlObject pvBuffer = writeBinary.addNewPvBuffer();

			// The chunk is added as base64 text inside the buffer element, created by the document
			// that owns that element.
			pvBuffer.getDomNode().appendChild(writeBinary.getPvBuffer().getDomNode().getOwnerDocument().createTextNode(new String(Base64.encodeBase64(buf))));                    
			
			// the buffer element gets the same attributes as the cookie element
			Element elem = (Element)writeBinary.getPvBuffer().getDomNode();
			NamedNodeMap attrs = writeBinary.getPvCookie().getDomNode().getAttributes();
			
			for (int k=0; k<attrs.getLength(); k++) {
				Node att = attrs.item(k);
				elem.setAttributeNS(att.getNamespaceURI(), att.getNodeName(), att.getNodeValue());
			}
			
			WriteBinaryResponseDocument writeBinaryResponseDoc = port.WriteBinary(writeBinaryDoc);
			// Each response cookie feeds the next WriteBinary call and finally endUpload.
			this.pvCookie = writeBinaryResponseDoc.getWriteBinaryResponse().getPvCookie();
		}
		// After the loop j equals nbChunk, so the tail starts right after the last full chunk.
		if(remainder>0){
			// A new array of exactly remainder bytes, so no leftover bytes from the previous chunk
			// are encoded.
			buf = new byte[remainder];
			System.arraycopy(messageBytes, j*uploadBufferSize, buf, 0, remainder);
			
			WriteBinaryDocument writeBinaryDoc = WriteBinaryDocument.Factory.newInstance();
			WriteBinaryDocument.WriteBinary writeBinary = writeBinaryDoc.addNewWriteBinary();
			writeBinary.setPvCookie(this.pvCookie);
			XmlObject pvBuffer = writeBinary.addNewPvBuffer();

			pvBuffer.getDomNode().appendChild(writeBinary.getPvBuffer().getDomNode().getOwnerDocument().createTextNode(new String(Base64.encodeBase64(buf))));                    
			
			// Same attribute copy from the cookie element as for the full chunks.
			Element elem = (Element)writeBinary.getPvBuffer().getDomNode();
			NamedNodeMap attrs = writeBinary.getPvCookie().getDomNode().getAttributes();
			for (int k=0; k<attrs.getLength(); k++) {
				Node att = attrs.item(k);
				elem.setAttributeNS(att.getNamespaceURI(), att.getNodeName(), att.getNodeValue());
			}
			WriteBinaryResponseDocument writeBinaryResponseDoc = port.WriteBinary(writeBinaryDoc);
			this.pvCookie = writeBinaryResponseDoc.getWriteBinaryResponse().getPvCookie();
		}
	}
	
	private void warn(String message) {
		LOG.warn(LOG_PREFIX+message);
	}
	
	private void warn(String message, Exception e){
		LOG.warn(LOG_PREFIX+message, e);
	}
}
