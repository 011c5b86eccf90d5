/*
 * Stand-in for the loan system's web-service client stub (generated code that no registry serves). It reaches
 * no loan server. The loan creations (drawdown, increase, principal payment, repricing) are answered from their
 * request: the loan system books them under a new transaction id (and a new loan alias for a drawdown; the
 * given alias otherwise) with the status code the request asks for. Every other operation answers with a
 * LiqApiFault saying that no loan server is configured; the tree's DB and dummy loan services can be selected
 * in the configuration instead.
 */
package com.oblatro.liq.ws.api;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Client of the loan web service.
 */
public class LiqAPIWSServiceStub
{
    /** Source of the ids the stand-in books transactions and loans under. */
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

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
        final CreateLoanDrawdownType drawdown = request.getExecuteCreateLoanDrawdown().getCreateLoanDrawdown();
        final OutstandingAsReturnValueType outstanding = new OutstandingAsReturnValueType();
        outstanding.setTransactionId(nextId("T"));
        outstanding.setAlias(nextId("L"));
        outstanding.setStatus(drawdown.getStatusCode());
        final ExecuteCreateLoanDrawdownResponseDocument.CreateLoanDrawdownResponse result =
                new ExecuteCreateLoanDrawdownResponseDocument.CreateLoanDrawdownResponse();
        result.setOutstandingAsReturnValue(outstanding);
        final ExecuteCreateLoanDrawdownResponseDocument.ExecuteCreateLoanDrawdownResponse body =
                new ExecuteCreateLoanDrawdownResponseDocument.ExecuteCreateLoanDrawdownResponse();
        body.setCreateLoanDrawdownResponse(result);
        final ExecuteCreateLoanDrawdownResponseDocument response = new ExecuteCreateLoanDrawdownResponseDocument();
        response.setExecuteCreateLoanDrawdownResponse(body);
        return response;
    }

    public ExecuteCreateLoanIncreaseResponseDocument executeCreateLoanIncrease(
            ExecuteCreateLoanIncreaseDocument request) throws RemoteException, LiqApiFault
    {
        final CreateLoanIncreaseType increase = request.getExecuteCreateLoanIncrease().getCreateLoanIncrease();
        final ExecuteCreateLoanIncreaseResponseDocument.CreateLoanIncreaseResponse result =
                new ExecuteCreateLoanIncreaseResponseDocument.CreateLoanIncreaseResponse();
        result.setOutstandingTransactionAsReturnValue(transaction(increase.getLoanAlias(), increase.getStatusCode()));
        final ExecuteCreateLoanIncreaseResponseDocument.ExecuteCreateLoanIncreaseResponse body =
                new ExecuteCreateLoanIncreaseResponseDocument.ExecuteCreateLoanIncreaseResponse();
        body.setCreateLoanIncreaseResponse(result);
        final ExecuteCreateLoanIncreaseResponseDocument response = new ExecuteCreateLoanIncreaseResponseDocument();
        response.setExecuteCreateLoanIncreaseResponse(body);
        return response;
    }

    public ExecuteCreateLoanPrincipalPaymentResponseDocument executeCreateLoanPrincipalPayment(
            ExecuteCreateLoanPrincipalPaymentDocument request) throws RemoteException, LiqApiFault
    {
        final CreateLoanPrincipalPaymentType payment =
                request.getExecuteCreateLoanPrincipalPayment().getCreateLoanPrincipalPayment();
        final ExecuteCreateLoanPrincipalPaymentResponseDocument.CreateLoanPrincipalPaymentResponse result =
                new ExecuteCreateLoanPrincipalPaymentResponseDocument.CreateLoanPrincipalPaymentResponse();
        result.setOutstandingTransactionAsReturnValue(transaction(payment.getLoanAlias(), payment.getStatusCode()));
        final ExecuteCreateLoanPrincipalPaymentResponseDocument.ExecuteCreateLoanPrincipalPaymentResponse body =
                new ExecuteCreateLoanPrincipalPaymentResponseDocument.ExecuteCreateLoanPrincipalPaymentResponse();
        body.setCreateLoanPrincipalPaymentResponse(result);
        final ExecuteCreateLoanPrincipalPaymentResponseDocument response =
                new ExecuteCreateLoanPrincipalPaymentResponseDocument();
        response.setExecuteCreateLoanPrincipalPaymentResponse(body);
        return response;
    }

    public ExecuteCreateLoanRepricingResponseDocument executeCreateLoanRepricing(
            ExecuteCreateLoanRepricingDocument request) throws RemoteException, LiqApiFault
    {
        final CreateLoanRepricingType repricing = request.getExecuteCreateLoanRepricing().getCreateLoanRepricing();
        final LoanRepricingAsReturnValueType repriced = new LoanRepricingAsReturnValueType();
        repriced.setTransactionId(nextId("T"));
        repriced.setStatusCode(repricing.getStatusCode());
        final ExecuteCreateLoanRepricingResponseDocument.CreateLoanRepricingResponse result =
                new ExecuteCreateLoanRepricingResponseDocument.CreateLoanRepricingResponse();
        result.setLoanRepricingAsReturnValue(repriced);
        final ExecuteCreateLoanRepricingResponseDocument.ExecuteCreateLoanRepricingResponse body =
                new ExecuteCreateLoanRepricingResponseDocument.ExecuteCreateLoanRepricingResponse();
        body.setCreateLoanRepricingResponse(result);
        final ExecuteCreateLoanRepricingResponseDocument response = new ExecuteCreateLoanRepricingResponseDocument();
        response.setExecuteCreateLoanRepricingResponse(body);
        return response;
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

    /** A transaction booked on an existing loan, with the status asked for. */
    private static OutstandingTransactionAsReturnValueType transaction(String loanAlias, String statusCode)
    {
        final OutstandingTransactionAsReturnValueType transaction = new OutstandingTransactionAsReturnValueType();
        transaction.setId(nextId("T"));
        transaction.setAlias(loanAlias);
        transaction.setStatus(statusCode);
        return transaction;
    }

    private static String nextId(String prefix)
    {
        return prefix + SEQUENCE.incrementAndGet();
    }

    /**
     * The fault the other operations answer with.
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
