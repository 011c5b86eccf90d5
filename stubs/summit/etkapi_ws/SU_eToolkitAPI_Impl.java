/*
 * Stand-in for the derivatives system's eToolkit API client (served by no registry): no derivatives server
 * can be reached from this build, so Connect fails with SU_eToolkitAPIException and commands are refused.
 */
package summit.etkapi_ws;

import java.util.Vector;

/**
 * Connection to the derivatives server's eToolkit service.
 */
public class SU_eToolkitAPI_Impl
{
    /**
     * Opens the connection.
     *
     * @param userName the user
     * @param password the password
     * @param serviceName the eToolkit service
     * @param mode the connection mode
     * @param dbContext the database context
     * @param extraParams the extra parameters (a PARAMS XML element)
     * @throws SU_eToolkitAPIException always: no derivatives server is configured
     */
    public void Connect(String userName, String password, String serviceName, String mode, String dbContext,
            String extraParams) throws SU_eToolkitAPIException
    {
        throw new SU_eToolkitAPIException("No derivatives server is configured: cannot connect user " + userName
                + " to service " + serviceName + " (" + mode + ", DB context " + dbContext + ")");
    }

    /**
     * Runs a command on the open connection.
     *
     * @param command the command name
     * @param xmlRequest the request XML
     * @param xmlResponse receives the response XML
     * @param msgList receives the server's messages
     * @throws SU_eToolkitAPIException always: no connection can be open, as Connect fails
     */
    public void Execute(String command, String xmlRequest, StringBuffer xmlResponse, Vector msgList)
            throws SU_eToolkitAPIException
    {
        throw new SU_eToolkitAPIException("Not connected to a derivatives server (none is configured): cannot execute "
                + command);
    }

    /**
     * Closes the connection.
     *
     * @throws SU_eToolkitAPIException always: no connection can be open, as Connect fails
     */
    public void Disconnect() throws SU_eToolkitAPIException
    {
        throw new SU_eToolkitAPIException("Not connected to a derivatives server (none is configured)");
    }
}
