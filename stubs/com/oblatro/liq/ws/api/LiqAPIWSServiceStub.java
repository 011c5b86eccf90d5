/*
 * Stand-in for the loan system's web-service client stub (generated code that no registry serves). It cannot
 * reach a loan server: every operation answers with a LiqApiFault saying that no loan server is configured.
 * The tree's DB and dummy loan services can be selected in the configuration instead.
 */
package com.oblatro.liq.ws.api;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Client of the loan web service.
 */
public class LiqAPIWSServiceStub
{
    private final ServiceClient serviceClient;
    private final String endpoint;

    /**
     * @param configurationContext the Axis2 configuration the client is set up with
     * @param endpoint the loan web service address
     * @throws AxisFault if the Axis2 client cannot be set up
     */
    public LiqAPIWSServiceStub(ConfigurationContext configurationContext, String endpoint) throws AxisFault
    {
        this.serviceClient = new ServiceClient(configurationContext, null);
        this.endpoint = endpoint;
        if (endpoint != null)
        {
            serviceClient.getOptions().setTo(new EndpointReference(endpoint));
        }
    }

    /** @return the Axis2 client, whose options (time-out, authentication) the caller sets */
    public ServiceClient _getServiceClient()
    {
        return serviceClient;
    }

    public ExecuteUpdateDocumentResponseDocument executeUpdateDocument(ExecuteUpdateDocumentDocument1 request)
            throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeUpdateDocument");
    }

    public ExecuteCreateLoanDrawdownResponseDocument executeCreateLoanDrawdown(
            ExecuteCreateLoanDrawdownDocument request) throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeCreateLoanDrawdown");
    }

    public ExecuteCreateLoanIncreaseResponseDocument executeCreateLoanIncrease(
            ExecuteCreateLoanIncreaseDocument request) throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeCreateLoanIncrease");
    }

    public ExecuteCreateLoanPrincipalPaymentResponseDocument executeCreateLoanPrincipalPayment(
            ExecuteCreateLoanPrincipalPaymentDocument request) throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeCreateLoanPrincipalPayment");
    }

    public ExecuteCreateLoanRepricingResponseDocument executeCreateLoanRepricing(
            ExecuteCreateLoanRepricingDocument request) throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeCreateLoanRepricing");
    }

    public ExecuteAboutResponseDocument executeAbout(ExecuteAboutDocument request) throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeAbout");
    }

    public ExecuteExtractEVOResponseDocument executeExtractEVO(ExecuteExtractEVODocument request)
            throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeExtractEVO");
    }

    public ExecuteUpdateEVOResponseDocument executeUpdateEVO(ExecuteUpdateEVODocument request)
            throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeUpdateEVO");
    }

    public ExecuteRunXQueryResponseDocument executeRunXQuery(ExecuteRunXQueryDocument request)
            throws RemoteException, LiqApiFault
    {
        throw noLoanServer("executeRunXQuery");
    }

    /**
     * The fault every operation answers with.
     */
    private LiqApiFault noLoanServer(String operation)
    {
        final String text = "No loan server is configured: the loan web-service client cannot run " + operation
                + " on " + endpoint + "; select the DB or dummy loan service in the configuration";
        final MessagesType messages = new MessagesType();
        messages.setMessageArray(new String[] { text });
        final LiqApiFaultType fault = new LiqApiFaultType();
        fault.setMessages(messages);
        return new LiqApiFault(text, fault);
    }
}
