/*
 * Opens, caches and uses Summit eToolkit connections, at most one per HTTP session, kept in the
 * session attribute "Summit-eToolkit". The static initializer reads the database context and the
 * comma-separated extra parameters once, preferring keys for the environment named by the
 * config.env system property. getEToolKit(RunData) connects lazily under the session's lock;
 * execute and execute2 send commands through that cached connection one at a time per connection,
 * and on a toolkit exception they call disconnect, which clears the attribute so the next call
 * reconnects. execute throws on an error response, while execute2 returns the response and leaves
 * cleaned messages in the caller's list.
 */
package com.oblatro.portal.summit.common.connector;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import summit.etkapi_ws.SU_eToolkitAPIException;
import summit.etkapi_ws.SU_eToolkitAPI_Impl;
import summit.securityutil.SU_SecurityToken;

/**
 * Connector to the ETK-API (Summit eToolkit).
 * 
 */
public class SummitConnector
{

	private static final Logger LOG = LoggerFactory.getLogger(SummitConnector.class);	

	private static final String ETOOLKIT_CONNECTION = "Summit-eToolkit";
	private static final String SUMMIT_USERNAME = "summit_username";
	/**
	 * Both values are fixed once the class has loaded; every connection uses them.
	 */
	private static String dbctx = "";
	private static ArrayList extraParams = new ArrayList();

	static
	{
		// looks for environment-specific properties first
		// i.e. services.SummitService.<env>.dbctx
		String env = System.getProperty("config.env");
		if (env != null && !"".equals(env))
		{
			// Lowercased before lookup: config.env=PROD reads services.SummitService.prod.dbctx,
			// then services.SummitService.dbctx, then "".
			env = env.toLowerCase();
			dbctx = JetspeedResources.getString("services.SummitService." + env + ".dbctx", JetspeedResources
					.getString("services.SummitService.dbctx", ""));
			String extraParameters = JetspeedResources.getString("services.SummitService." + env + ".extraParams",
					JetspeedResources.getString("services.SummitService.extraParams", ""));
			// Each comma-separated token becomes one entry, and StringTokenizer drops empty
			// tokens; "<A>1</A>,<B>2</B>" gives two entries.
			StringTokenizer tokenizer = new StringTokenizer(extraParameters, ",");
			while (tokenizer.hasMoreElements())
			{
				String parameter = tokenizer.nextToken();
				extraParams.add(parameter);
			}
		} else
		{
			// take default values if not set
			dbctx = JetspeedResources.getString("services.SummitService.dbctx", "");
			String extraParameters = JetspeedResources.getString("services.SummitService.extraParams", "");
			StringTokenizer tokenizer = new StringTokenizer(extraParameters, ",");
			while (tokenizer.hasMoreElements())
			{
				String parameter = tokenizer.nextToken();
				extraParams.add(parameter);
			}
		}
	}

	/**
	 * Opens a new connection on every call without caching it; getEToolKit stores it in the
	 * session, otherwise the caller must close it. Extra parameters are joined without separators
	 * inside <PARAMS>, followed by the security token, and any failure comes back as
	 * SummitException.
	 */
	public static SU_eToolkitAPI_Impl connect(String userName) throws SummitException
	{
		try
		{
			LOG.info("generating security token for eToolKit");
			String securityToken = SU_SecurityToken.GenSecurityToken(userName);
			StringBuffer extraParamsStr = new StringBuffer();
			extraParamsStr.append("<PARAMS>");
			Iterator extraParamsIterator = extraParams.iterator();
			while (extraParamsIterator.hasNext())
			{
				String parameter = (String) extraParamsIterator.next();
				extraParamsStr.append(parameter);

			}
			extraParamsStr.append("<SecurityToken>").append(securityToken).append("</SecurityToken>");
			extraParamsStr.append("</PARAMS>");
			// the security token is kept out of the log
			LOG.info("trying to connect to Summit, userName: " + userName + ", DB context: " + dbctx
					+ ", extra parameters: " + extraParams);
			SU_eToolkitAPI_Impl etk = new SU_eToolkitAPI_Impl();
			etk.Connect(userName, "", "ETKSERVICE", "STANDARD", dbctx, extraParamsStr.toString());
			LOG.info("successfully connected to Summit.");
			return etk;
		} catch (Exception e)
		{
			throw new SummitException("unable to connect to Summit", e);
		}
	}

	public static void disconnect(RunData runData)
	{
		// This is the same lock getEToolKit(RunData) takes, so clearing and creating the session
		// connection never interleave on one session.
		synchronized (runData.getSession())
		{
			String userName = getSummitUserName(runData);
			SU_eToolkitAPI_Impl etk = getEToolKit(runData.getSession());
			try
			{
				if (etk != null)
				{
					etk.Disconnect();
					LOG.info("successfully disconnected from Summit, userName: " + userName);
				}
			} catch (Exception e)
			{
				LOG.error("unable to disconnect from Summit, userName: " + userName, e);
			} finally
			{
				// Clearing the attribute in finally means a failed Disconnect still lets the next
				// getEToolKit open a new connection.
				runData.getSession().setAttribute(ETOOLKIT_CONNECTION, null);
			}
		}
	}

	/**
	 * Closes a connection that is not kept in a session, such as one from connect; failures are
	 * only logged.
	 */
	public static void disconnect(SU_eToolkitAPI_Impl etk)
	{

		try
		{
			if (etk != null)
			{
				etk.Disconnect();
				LOG.info("successfully disconnected from Summit");
			}
		} catch (Exception e)
		{
			LOG.error("unable to disconnect from Summit", e);
		}

	}

	public static String execute(String command, String xmlRequest, RunData runData) throws SummitException,
			GTPException
	{
		// May open and store a connection first, so execute can throw SummitException before any
		// command is sent.
		SU_eToolkitAPI_Impl etk = getEToolKit(runData);
		try
		{
			Vector msgList = new Vector();
			StringBuffer xmlResponse = new StringBuffer();
			// Serializes commands on one connection, so concurrent requests from the same session
			// do not interleave on it.
			synchronized (etk)
			{
				LOG.info("Trying to execute command:" + command + "\nxmlRequest: " + xmlRequest);
				etk.Execute(command, xmlRequest, xmlResponse, msgList);
				LOG.debug("Got a response.\nxmlResponse: " + xmlResponse);
			}
			// Treated as an error when the response is empty but messages came back, or when the
			// response contains "<Response><Error>".
			if ((xmlResponse.length() == 0 && msgList.size() != 0)
					|| xmlResponse.indexOf("<Response><Error>") >= 0)
			{

				StringBuffer buffer = new StringBuffer("Execute command:").append(command).append(
						"\n no response, message:");
				Iterator ite = msgList.iterator();
				while (ite.hasNext())
				{
					buffer.append(ite.next().toString()).append("\n");
					if (ite.hasNext())
					{
						buffer.append("|");
					}
				}
				buffer.append("\n xmlRequest:").append(xmlRequest);
				LOG.info(buffer.toString());
				// Remove the error codes from the message
				Pattern pattern = Pattern.compile("^(.+\\.c{1,2})[\\s]+[0-9]+[\\s]+(.*)[\\s]*$");
				for (int i = 0; i < msgList.size(); i++)
				{
					String error = (String) msgList.get(i);
					Matcher matcher = pattern.matcher(error);
					if (matcher.matches())
					{
						error = matcher.group(2);
						msgList.set(i, error);
					}

				}
				// The exception text holds the raw messages and the request, while its list holds
				// the cleaned messages.
				throw new SummitException(buffer.toString(), msgList);
			}
			return xmlResponse.toString();
		} catch (SU_eToolkitAPIException e)
		{
			// A toolkit failure drops the session's connection, so the next request reconnects.
			disconnect(runData);
			throw new SummitException("unable to execute request", e);
		}
	}

	public static String execute2(String command, String xmlRequest, RunData runData) throws SummitException
	{
		// Uses a throwaway message list, so the caller gets only the response text.
		return execute2(command, xmlRequest, new Vector(), runData);
	}

	public static String execute2(String command, String xmlRequest, Vector msgList, RunData runData)
			throws SummitException
	{
		String userName = getSummitUserName(runData);
		SU_eToolkitAPI_Impl etk = getEToolKit(runData);
		try
		{
			StringBuffer xmlResponse = new StringBuffer();
			String response = null;
			synchronized (etk)
			{
				LOG.info("Command: " + command);
				LOG.info("User: " + userName);
				LOG.info("Request: " + xmlRequest);
				etk.Execute(command, xmlRequest, xmlResponse, msgList);
				response = xmlResponse.toString();
				LOG.debug("Response: " + response);
				LOG.debug("MsgList: " + msgList);
			}
			String status = Utils.extractXmlTagValue(response, "Status");
			// Any Status other than "ok" is not thrown; the messages are cleaned as in execute and
			// the caller inspects the returned response and list.
			if (!"ok".equals(status))
			{
				// Remove the error codes from the message
				Pattern pattern = Pattern.compile("^(.+\\.c{1,2})[\\s]+[0-9]+[\\s]+(.*)[\\s]*$");
				for (int i = 0; i < msgList.size(); i++)
				{
					String error = (String) msgList.get(i);
					Matcher matcher = pattern.matcher(error);
					if (matcher.matches())
					{
						error = matcher.group(2);
						msgList.set(i, error);
					}
				}
				return response;
			} else
			{
				// On success the caller's list is emptied, so leftover messages never mean an
				// error.
				msgList.removeAllElements();
				return response;
			}
		} catch (SU_eToolkitAPIException e)
		{
			disconnect(runData);
			throw new SummitException("unable to execute request", e);
		}
	}

	public static SU_eToolkitAPI_Impl getEToolKit(HttpSession session)
	{
		if (session != null)
		{
			return (SU_eToolkitAPI_Impl) session.getAttribute(ETOOLKIT_CONNECTION);
		}
		// Without a session no connection is stored, so callers receive null.
		return null; // no session, hence no eToolkit connection

	}

	public static SU_eToolkitAPI_Impl getEToolKit(RunData runData) throws SummitException
	{
		// Checking and storing under the session's lock stops two calls on the same session from both
		// connecting.
		synchronized (runData.getSession())
		{
			String userName = getSummitUserName(runData);
			SU_eToolkitAPI_Impl etk = getEToolKit(runData.getSession());
			// Connects only when the session has no connection yet; later calls reuse the stored
			// one.
			if (etk == null)
			{
				etk = connect(userName);
				runData.getSession().setAttribute(ETOOLKIT_CONNECTION, etk);
			}
			return etk;
		}
	}

	public static String getSummitUserName(RunData runData)
	{
		GTPUser user = (GTPUser) runData.getUser();
		// Reads the Summit login from the user's "summit_username" permission entry.
		return (String) user.getPerm(SUMMIT_USERNAME);
	}
}
