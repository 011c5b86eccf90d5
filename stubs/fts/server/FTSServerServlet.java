package fts.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the file transfer service (FTS, SOAP service FTSClnProxy), which cannot be had here. The setting
 * fts.service.url of the portal (FTSServiceClient, FTSClnProxyStub) points at this servlet of the portal web
 * application. Its mailbox is a folder of this machine (init parameter "directory"): the files of "download" wait
 * for the portal; a file the portal has read to its end (EndDownload) moves to "downloaded"; a file the portal
 * uploads is written into "upload". One account: init parameters "user" and "password".
 * <ul>
 * <li>Login (bsUserId, bsPassword): piResult 0 and a new session cookie (pvCookie) for the account; 1 otherwise.</li>
 * <li>GetPartialFileList (iMaxCount, iFirst): pvData holding three elements per waiting file: name, size, date.</li>
 * <li>InitDownload (bsFileName), ReadBinary (lPosition, lMaxLen: pvData the bytes in base64), EndDownload.</li>
 * <li>InitUpload (bsFileName), WriteBinary (pvBuffer, base64), EndUpload (pbsFtsName: the name the file got).</li>
 * <li>ChangePassword (bsNewPwd) sets the account's password; Logout ends the session.</li>
 * </ul>
 * A request without a session cookie it issued, or naming an unknown file, is answered with a SOAP fault (500).
 */
public class FTSServerServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String NAMESPACE = "http://tempuri.org/message/";

	/** The open sessions: the file being downloaded or uploaded (name), and the bytes uploaded so far. */
	private final Map<String, String[]> sessions = new ConcurrentHashMap<>();

	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	private volatile String password;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String answer;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(request.getInputStream()).getDocumentElement(), "Body");
			Element operation = firstElement(body);
			answer = answer(operation.getLocalName(), operation);
		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			answer = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soapenv:Fault>";
		}
		response.setContentType("text/xml; charset=UTF-8");
		response.getWriter().write("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ answer + "</soapenv:Body></soapenv:Envelope>");
	}

	private String answer(String name, Element operation) throws Exception {
		File directory = new File(getInitParameter("directory"));
		File download = new File(directory, "download");
		if ("Login".equals(name)) {
			String pass = password != null ? password : getInitParameter("password");
			if (!getInitParameter("user").equals(text(operation, "bsUserId")) || !pass.equals(text(operation, "bsPassword"))) {
				return response(name, "<m:piResult>1</m:piResult>");
			}
			String cookie = UUID.randomUUID().toString();
			sessions.put(cookie, new String[1]);
			return response(name, "<m:piResult>0</m:piResult><m:pvCookie>" + cookie + "</m:pvCookie>");
		}
		String cookie = text(operation, "pvCookie");
		String[] session = cookie == null ? null : sessions.get(cookie);
		if (session == null) {
			throw new IllegalStateException("No FTS session " + cookie);
		}
		String back = "<m:pvCookie>" + cookie + "</m:pvCookie>";
		switch (name) {
		case "Logout":
			sessions.remove(cookie);
			return response(name, "");
		case "ChangePassword":
			password = text(operation, "bsNewPwd");
			return response(name, back);
		case "GetPartialFileList": {
			File[] files = download.listFiles(File::isFile);
			files = files == null ? new File[0] : files;
			Arrays.sort(files);
			int first = Integer.parseInt(text(operation, "iFirst"));
			int max = Integer.parseInt(text(operation, "iMaxCount"));
			StringBuilder list = new StringBuilder();
			for (int i = first; i < files.length && i < first + max; i++) {
				list.append("<m:p>").append(escape(files[i].getName())).append("</m:p><m:p>").append(files[i].length())
						.append("</m:p><m:p>").append(files[i].lastModified()).append("</m:p>");
			}
			return response(name, "<m:pvData>" + list + "</m:pvData>");
		}
		case "InitDownload":
		case "InitUpload":
			session[0] = new File(text(operation, "bsFileName")).getName();
			if ("InitDownload".equals(name) && !new File(download, session[0]).isFile()) {
				throw new IllegalArgumentException("No file " + session[0]);
			}
			uploads.put(cookie, new byte[0]);
			return response(name, back);
		case "ReadBinary": {
			byte[] content = Files.readAllBytes(new File(download, session[0]).toPath());
			int position = Math.min(Integer.parseInt(text(operation, "lPosition")), content.length);
			int end = Math.min(content.length, position + Integer.parseInt(text(operation, "lMaxLen")));
			return response(name, "<m:pvData>" + Base64.getEncoder().encodeToString(Arrays.copyOfRange(content, position, end))
					+ "</m:pvData>");
		}
		case "EndDownload": {
			File delivered = new File(directory, "downloaded");
			delivered.mkdirs();
			Files.move(new File(download, session[0]).toPath(), new File(delivered, session[0]).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return response(name, back);
		}
		case "WriteBinary": {
			byte[] done = uploads.get(cookie);
			byte[] part = Base64.getMimeDecoder().decode(text(operation, "pvBuffer"));
			byte[] all = Arrays.copyOf(done, done.length + part.length);
			System.arraycopy(part, 0, all, done.length, part.length);
			uploads.put(cookie, all);
			return response(name, back);
		}
		case "EndUpload": {
			File upload = new File(directory, "upload");
			upload.mkdirs();
			String ftsName = System.currentTimeMillis() + "_" + session[0];
			Files.write(new File(upload, ftsName).toPath(), uploads.remove(cookie));
			return response(name, back + "<m:pbsFtsName>" + escape(ftsName) + "</m:pbsFtsName>");
		}
		default:
			throw new IllegalArgumentException("Unknown FTS operation " + name);
		}
	}

	private static String response(String operation, String content) {
		return "<m:" + operation + "Response xmlns:m=\"" + NAMESPACE + "\">" + content + "</m:" + operation + "Response>";
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
