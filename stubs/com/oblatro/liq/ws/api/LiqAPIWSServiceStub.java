/*
 * Stand-in for the loan system's web-service client stub (generated code that no registry serves). It reaches
 * no loan server. The loan creations (drawdown, increase, principal payment, repricing) are answered from their
 * request: the loan system books them under a new transaction id (and a new loan alias for a drawdown; the
 * given alias otherwise) with the status code the request asks for. The query getInterestDetails('alias', ...) answers
 * the currency, each cycle's interest and their total; getFaciltiesByDealRIDAndBorrowerRID('deal','borrower') the deal's
 * facilities of that borrower (limit, available, outstanding); getFacilityOngoingFees('facility','borrower') the facility's
 * fees on its undrawn amount; getFacilityDetailsByFacilityRIDandBorrowerRID('facility','borrower') the facility's
 * sub-limits (name, risk type, currency, limit); getFacilitiesByFilters('borrower','deal','facility','currency','status') the
 * borrower's facilities that match the filters given (deal, name, currency, amounts, dates, status, access type); getBillsByBorrower('borrower') and getDocumentsByBorrower('borrower')
 * the borrower's bills and tracked documents of the data file, each with the fields it holds; getLoanIdsForBorrower('borrower',
 * 'type','') the ids of the borrower's loans of that status (ALL: any) and getLoanHistoryByIds('id id ...') those loans'
 * details (alias, drawdown, facility, deal, amount, rate, dates, status); getActualActivityByLoan('alias') the loan's drawdown and
 * the repayments of its schedule due by today; getRepricingIdForBorrower('borrower') the ids
 * of the repricings that made the borrower's loans (a loan of the file with a repricing id instead of a drawdown) and
 * getRepricingDetailsByIds('id id ...') the details of the loans those repricings made (as getLoanHistoryByIds, the
 * repricing id in place of the drawdown); and the query getRepaymentSchedule('alias') answers the repayment schedule of the loan of that alias in the data file /loan/liq_loans.xml on the class path
 * (amount, yearly rate, first due date, number and months of the cycles): equal principal parts, each cycle's interest
 * on the amount still due (actual/360); a loan not in the file answers an empty result. Every other operation answers with a
 * LiqApiFault saying that no loan server is configured; the tree's DB and dummy loan services can be selected
 * in the configuration instead. With a file: endpoint (a folder of this machine), the events of the loan system are
 * the files of its status folders (COMP: completed, DELV: delivered, CONF/FAIL: imported or not): executeExtractEVO
 * hands those of a status over and moves them to the next, executeUpdateEVO moves a delivered one.
 */
package com.oblatro.liq.ws.api;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client of the loan web service.
 */
public class LiqAPIWSServiceStub
{
    /** Source of the ids the stand-in books transactions and loans under. */
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    /** The loans whose repayment schedule the stand-in answers. */
    private static final String LOANS_FILE = "/loan/liq_loans.xml";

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

    /**
     * Adds the attachments to a tracked document: the loan system takes each file from the location the request
     * names (a file that is not there is refused) and answers with the document's id.
     */
    public ExecuteUpdateDocumentResponseDocument executeUpdateDocument(ExecuteUpdateDocumentDocument1 request)
            throws RemoteException, LiqApiFault
    {
        final UpdateDocumentType update = request.executeUpdateDocument.updateDocument;
        for (final AttachmentType attachment : update.attachment)
        {
            if (!new java.io.File(attachment.fileLocation, attachment.fileName).isFile())
            {
                final MessagesType messages = new MessagesType();
                messages.setMessageArray(new String[] { "No attachment file " + attachment.fileName });
                final LiqApiFaultType fault = new LiqApiFaultType();
                fault.setMessages(messages);
                throw new LiqApiFault("No attachment file " + attachment.fileName, fault);
            }
        }
        final CreateDocumentAsReturnValueType document = new CreateDocumentAsReturnValueType();
        document.setDocumentRID(update.documentId);
        final ExecuteUpdateDocumentResponseDocument.UpdateDocumentResponse result =
                new ExecuteUpdateDocumentResponseDocument.UpdateDocumentResponse();
        result.setCreateDocumentAsReturnValue(document);
        final ExecuteUpdateDocumentResponseDocument.ExecuteUpdateDocumentResponse body =
                new ExecuteUpdateDocumentResponseDocument.ExecuteUpdateDocumentResponse();
        body.setUpdateDocumentResponse(result);
        final ExecuteUpdateDocumentResponseDocument response = new ExecuteUpdateDocumentResponseDocument();
        response.setExecuteUpdateDocumentResponse(body);
        return response;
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

    /**
     * The events of the loan system in the status asked (a file each, in the folder of that status under the folder
     * of a file: endpoint), moved to the new status; the answer holds an Event element (attribute id: the file's
     * name) per event, with its content as text.
     */
    public ExecuteExtractEVOResponseDocument executeExtractEVO(ExecuteExtractEVODocument request)
            throws RemoteException, LiqApiFault
    {
        final ExtractEVOType extract = request.executeExtractEVO.extractEVO;
        final java.io.File from = eventFolder("executeExtractEVO", extract.currentStatus);
        final java.io.File to = eventFolder("executeExtractEVO", extract.newStatus);
        try
        {
            final org.w3c.dom.Document events =
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = events.createElement("Events");
            events.appendChild(root);
            final java.io.File[] files = from.listFiles(java.io.File::isFile);
            if (files != null)
            {
                java.util.Arrays.sort(files);
                for (final java.io.File file : files)
                {
                    final Element event = events.createElement("Event");
                    event.setAttribute("id", file.getName());
                    event.appendChild(events.createTextNode(new String(java.nio.file.Files.readAllBytes(file.toPath()),
                            java.nio.charset.StandardCharsets.UTF_8)));
                    root.appendChild(event);
                    to.mkdirs();
                    java.nio.file.Files.move(file.toPath(), new java.io.File(to, file.getName()).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            final ExecuteExtractEVOResponseDocument.ExecuteExtractEVOResponse body =
                    new ExecuteExtractEVOResponseDocument.ExecuteExtractEVOResponse();
            body.setDomNode(events);
            final ExecuteExtractEVOResponseDocument response = new ExecuteExtractEVOResponseDocument();
            response.setExecuteExtractEVOResponse(body);
            return response;
        }
        catch (Exception e)
        {
            throw new RemoteException("Unable to extract the events of " + from, e);
        }
    }

    /**
     * Moves the delivered event of the id asked to the status asked (the folders of executeExtractEVO).
     */
    public ExecuteUpdateEVOResponseDocument executeUpdateEVO(ExecuteUpdateEVODocument request)
            throws RemoteException, LiqApiFault
    {
        final UpdateEVOType update = request.executeUpdateEVO.updateEVO;
        final java.io.File event = new java.io.File(eventFolder("executeUpdateEVO", "DELV"),
                new java.io.File(update.eventId).getName());
        final java.io.File to = eventFolder("executeUpdateEVO", update.status);
        if (!event.isFile())
        {
            final MessagesType messages = new MessagesType();
            messages.setMessageArray(new String[] { "No delivered event " + update.eventId });
            final LiqApiFaultType fault = new LiqApiFaultType();
            fault.setMessages(messages);
            throw new LiqApiFault("No delivered event " + update.eventId, fault);
        }
        try
        {
            to.mkdirs();
            java.nio.file.Files.move(event.toPath(), new java.io.File(to, event.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        catch (java.io.IOException e)
        {
            throw new RemoteException("Unable to set the status of the event " + update.eventId, e);
        }
        final ExecuteUpdateEVOResponseDocument response = new ExecuteUpdateEVOResponseDocument();
        response.setExecuteUpdateEVOResponse(new ExecuteUpdateEVOResponseDocument.ExecuteUpdateEVOResponse());
        return response;
    }

    /** The folder of the events of a status: under the folder of a file: endpoint; no loan server otherwise. */
    private java.io.File eventFolder(String operation, String status) throws LiqApiFault
    {
        if (endpoint == null || !endpoint.startsWith("file:") || status == null)
        {
            throw noLoanServer(operation);
        }
        return new java.io.File(new java.io.File(endpoint.substring("file:".length())), new java.io.File(status).getName());
    }

    public ExecuteRunXQueryResponseDocument executeRunXQuery(ExecuteRunXQueryDocument request)
            throws RemoteException, LiqApiFault
    {
        String query;
        try
        {
            query = URLDecoder.decode(request.getExecuteRunXQuery().getRunXQuery().getQuery(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        final Matcher repayment = Pattern.compile("\\{getRepaymentSchedule\\('([^']*)'\\)\\}").matcher(query.trim());
        final Matcher interest = Pattern.compile("\\{getInterestDetails\\('([^']*)'(?:,'[^']*')*\\)\\}").matcher(query.trim());
        final Matcher fees = Pattern.compile("\\{getFacilityOngoingFees\\('([^']*)','([^']*)'\\)\\}").matcher(query.trim());
        final Matcher sublimits = Pattern.compile("\\{getFacilityDetailsByFacilityRIDandBorrowerRID\\('([^']*)','([^']*)'\\)\\}")
                .matcher(query.trim());
        final Matcher borrowerList = Pattern.compile("\\{get(Bills|Documents)ByBorrower\\('([^']*)'\\)\\}").matcher(query.trim());
        final Matcher loanIds = Pattern.compile("\\{getLoanIdsForBorrower\\('([^']*)','([^']*)',''\\)\\}").matcher(query.trim());
        final Matcher loanHistory = Pattern.compile("\\{ *getLoanHistoryByIds\\('([^']*)'\\) *\\}").matcher(query.trim());
        final Matcher repricingIds = Pattern.compile("\\{getRepricingIdForBorrower\\('([^']*)'\\)\\}").matcher(query.trim());
        final Matcher repricingDetails = Pattern.compile("\\{ *getRepricingDetailsByIds\\('([^']*)'\\) *\\}").matcher(query.trim());
        final Matcher dealFacilities = Pattern.compile("\\{getFaciltiesByDealRIDAndBorrowerRID\\('([^']*)','([^']*)'\\)\\}")
                .matcher(query.trim());
        final Matcher activities = Pattern.compile("\\{getActualActivityByLoan\\('([^']*)'\\)\\}").matcher(query.trim());
        final Matcher filters = Pattern.compile("\\{getFacilitiesByFilters\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)\\}")
                .matcher(query.trim());
        final String result;
        if (activities.matches())
        {
            result = actualActivities(activities.group(1));
        }
        else if (filters.matches())
        {
            result = facilitiesByFilters(filters.group(1), filters.group(2), filters.group(3), filters.group(4), filters.group(5));
        }
        else if (dealFacilities.matches())
        {
            result = dealFacilities(dealFacilities.group(1), dealFacilities.group(2));
        }
        else if (loanIds.matches())
        {
            result = loanIds(loanIds.group(1), loanIds.group(2));
        }
        else if (loanHistory.matches())
        {
            result = loanHistory(loanHistory.group(1).trim().split(" +"));
        }
        else if (repricingIds.matches())
        {
            result = repricingIds(repricingIds.group(1));
        }
        else if (repricingDetails.matches())
        {
            result = repricingDetails(repricingDetails.group(1).trim().split(" +"));
        }
        else if (borrowerList.matches())
        {
            result = borrowerRecords("Bills".equals(borrowerList.group(1)) ? "bill" : "document", borrowerList.group(2));
        }
        else if (sublimits.matches())
        {
            result = facilitySublimits(sublimits.group(1), sublimits.group(2));
        }
        else if (fees.matches())
        {
            result = facilityFees(fees.group(1), fees.group(2));
        }
        else if (repayment.matches())
        {
            result = repaymentSchedule(repayment.group(1));
        }
        else if (interest.matches())
        {
            result = interestDetails(interest.group(1));
        }
        else
        {
            throw noLoanServer("executeRunXQuery " + query);
        }
        final ExecuteRunXQueryResponseDocument.RunXQueryResults results = new ExecuteRunXQueryResponseDocument.RunXQueryResults();
        try
        {
            results.setQueryResult(URLEncoder.encode(result, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        final ExecuteRunXQueryResponseDocument.RunXQueryResponse queryResponse = new ExecuteRunXQueryResponseDocument.RunXQueryResponse();
        queryResponse.setRunXQueryResults(results);
        final ExecuteRunXQueryResponseDocument.ExecuteRunXQueryResponse executeResponse = new ExecuteRunXQueryResponseDocument.ExecuteRunXQueryResponse();
        executeResponse.setRunXQueryResponse(queryResponse);
        final ExecuteRunXQueryResponseDocument response = new ExecuteRunXQueryResponseDocument();
        response.setExecuteRunXQueryResponse(executeResponse);
        return response;
    }

    /**
     * The repayment schedule of a loan of the data file: the amount in equal principal parts over its cycles, each
     * cycle's interest at the yearly rate on the amount due over the cycle's days (actual/360).
     */
    private static String repaymentSchedule(String loanAlias) throws RemoteException
    {
        final Element loan = loan(loanAlias);
        if (loan == null)
        {
            return "";
        }
        final BigDecimal amount = new BigDecimal(loan.getAttribute("amount"));
        final BigDecimal rate = new BigDecimal(loan.getAttribute("rate"));
        final int cycles = Integer.parseInt(loan.getAttribute("cycles"));
        final int months = Integer.parseInt(loan.getAttribute("months"));
        LocalDate from = LocalDate.parse(loan.getAttribute("start"));
        final DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        final BigDecimal part = amount.divide(BigDecimal.valueOf(cycles), 2, RoundingMode.DOWN);
        BigDecimal remaining = amount;
        final StringBuilder xml = new StringBuilder("<lnRepaymentDetails><repaymentType>")
                .append(loan.getAttribute("type")).append("</repaymentType><repaymentFrequency>")
                .append(loan.getAttribute("frequency")).append("</repaymentFrequency><currentOutstandingAmt>")
                .append(amount.toPlainString()).append("</currentOutstandingAmt><scheduleItems>");
        for (int cycle = 1; cycle <= cycles; cycle++)
        {
            final LocalDate due = from.plusMonths(months);
            final long days = ChronoUnit.DAYS.between(from, due);
            final BigDecimal interest = remaining.multiply(rate).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
            final BigDecimal principal = cycle == cycles ? remaining : part;
            remaining = remaining.subtract(principal);
            xml.append("<scheduleItem><cycleNo>").append(cycle).append("</cycleNo><paymentAmt>")
                    .append(principal.add(interest).toPlainString()).append("</paymentAmt><interestAmt>")
                    .append(interest.toPlainString()).append("</interestAmt><unpaidInterestAmt>")
                    .append(interest.toPlainString()).append("</unpaidInterestAmt><principleAmt>")
                    .append(principal.toPlainString()).append("</principleAmt><unpaidPrincipleAmt>")
                    .append(principal.toPlainString()).append("</unpaidPrincipleAmt><dueDate>")
                    .append(due.format(format)).append("</dueDate><remainingAmt>")
                    .append(remaining.toPlainString()).append("</remainingAmt></scheduleItem>");
            from = due;
        }
        return xml.append("</scheduleItems></lnRepaymentDetails>").toString();
    }

    /**
     * The actual activities of a loan of the data file: its drawdown on its start date, then each cycle of its repayment
     * schedule that is due by today (the principal part and the interest, as the schedule computes them), with the
     * capital still due after it.
     */
    private static String actualActivities(String loanAlias) throws RemoteException
    {
        final Element loan = loan(loanAlias);
        if (loan == null)
        {
            return "";
        }
        final BigDecimal amount = new BigDecimal(loan.getAttribute("amount"));
        final DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        final String start = LocalDate.parse(loan.getAttribute("start")).format(format);
        final StringBuilder xml = new StringBuilder("<activities>").append(activity(start, "Drawdown", amount, amount,
                BigDecimal.ZERO, amount, "Initial drawdown"));
        final Matcher item = Pattern.compile("<paymentAmt>([^<]*)</paymentAmt><interestAmt>([^<]*)</interestAmt>.*?"
                + "<principleAmt>([^<]*)</principleAmt>.*?<dueDate>([^<]*)</dueDate><remainingAmt>([^<]*)</remainingAmt>")
                .matcher(repaymentSchedule(loanAlias));
        while (item.find() && !LocalDate.parse(item.group(4), format).isAfter(LocalDate.now()))
        {
            xml.append(activity(item.group(4), "Repayment", new BigDecimal(item.group(1)), new BigDecimal(item.group(5)),
                    new BigDecimal(item.group(2)), new BigDecimal(item.group(3)), "Scheduled repayment"));
        }
        return xml.append("</activities>").toString();
    }

    private static String activity(String date, String description, BigDecimal amount, BigDecimal capital,
            BigDecimal interest, BigDecimal principal, String transaction)
    {
        return "<activity><releaseDate>" + date + "</releaseDate><effectiveDate>" + date + "</effectiveDate><description>"
                + description + "</description><globalAmount>" + amount.toPlainString() + "</globalAmount><globalCapital>"
                + capital.toPlainString() + "</globalCapital><globalInterest>" + interest.toPlainString()
                + "</globalInterest><globalPrincipal>" + principal.toPlainString() + "</globalPrincipal><transactionDescription>"
                + transaction + "</transactionDescription></activity>";
    }

    /**
     * The interest details of a loan of the data file: its currency, the interest of each cycle (as the repayment
     * schedule computes it: the yearly rate on the amount due over the cycle's days, actual/360) and their total.
     */
    private static String interestDetails(String loanAlias) throws RemoteException
    {
        final Element loan = loan(loanAlias);
        if (loan == null)
        {
            return "<loan/>";
        }
        final BigDecimal amount = new BigDecimal(loan.getAttribute("amount"));
        final BigDecimal rate = new BigDecimal(loan.getAttribute("rate"));
        final int cycles = Integer.parseInt(loan.getAttribute("cycles"));
        final int months = Integer.parseInt(loan.getAttribute("months"));
        final DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        final BigDecimal part = amount.divide(BigDecimal.valueOf(cycles), 2, RoundingMode.DOWN);
        LocalDate from = LocalDate.parse(loan.getAttribute("start"));
        BigDecimal remaining = amount;
        BigDecimal total = BigDecimal.ZERO;
        final StringBuilder items = new StringBuilder();
        for (int cycle = 1; cycle <= cycles; cycle++)
        {
            final LocalDate due = from.plusMonths(months);
            final BigDecimal interest = remaining.multiply(rate).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(from, due)))
                    .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
            items.append("<interestCycle><startDate>").append(from.format(format)).append("</startDate><endDate>")
                    .append(due.format(format)).append("</endDate><principalAmt>").append(remaining.toPlainString())
                    .append("</principalAmt><rate>").append(rate.toPlainString()).append("</rate><interestAmt>")
                    .append(interest.toPlainString()).append("</interestAmt></interestCycle>");
            total = total.add(interest);
            remaining = remaining.subtract(cycle == cycles ? remaining : part);
            from = due;
        }
        return "<loan><currency>" + loan.getAttribute("currency") + "</currency><total_interest_amount>"
                + total.toPlainString() + "</total_interest_amount><interestCycles>" + items + "</interestCycles></loan>";
    }

    /**
     * The ongoing fees of a facility of the data file for its borrower: each fee's rate (% a year) on the facility's
     * undrawn amount and the yearly amount it gives; none for another borrower or facility.
     */
    private static String facilityFees(String facilityId, String borrowerId) throws RemoteException
    {
        final Element facility = element("facility", "id", facilityId);
        final StringBuilder xml = new StringBuilder("<facilityFees>");
        if (facility != null && facility.getAttribute("borrower").equals(borrowerId))
        {
            final BigDecimal undrawn = new BigDecimal(facility.getAttribute("amount"))
                    .subtract(new BigDecimal(facility.getAttribute("drawn")));
            final NodeList list = facility.getElementsByTagName("fee");
            for (int i = 0; i < list.getLength(); i++)
            {
                final Element fee = (Element) list.item(i);
                final BigDecimal rate = new BigDecimal(fee.getAttribute("rate"));
                xml.append("<fee><type>").append(fee.getAttribute("type")).append("</type><frequency>")
                        .append(fee.getAttribute("frequency")).append("</frequency><currency>")
                        .append(facility.getAttribute("currency")).append("</currency><baseAmt>")
                        .append(undrawn.toPlainString()).append("</baseAmt><rate>").append(rate.toPlainString())
                        .append("</rate><yearlyAmt>")
                        .append(undrawn.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).toPlainString())
                        .append("</yearlyAmt></fee>");
            }
        }
        return xml.append("</facilityFees>").toString();
    }

    /**
     * The facilities of a deal of the data file for a borrower: the deal (id, name, currency of its first facility) and
     * each facility's id, name, currency, limit, available (limit less drawn) and outstanding (drawn) amounts; no
     * facility for another deal or borrower.
     */
    private static String dealFacilities(String dealId, String borrowerId) throws RemoteException
    {
        final StringBuilder items = new StringBuilder();
        String dealName = "";
        String currency = "";
        for (Element facility : elements("facility"))
        {
            if (facility.getAttribute("deal").equals(dealId) && facility.getAttribute("borrower").equals(borrowerId))
            {
                final BigDecimal amount = new BigDecimal(facility.getAttribute("amount"));
                final BigDecimal drawn = new BigDecimal(facility.getAttribute("drawn"));
                if (items.length() == 0)
                {
                    dealName = facility.getAttribute("dealName");
                    currency = facility.getAttribute("currency");
                }
                items.append("<facility><id>").append(facility.getAttribute("id")).append("</id><name>")
                        .append(facility.getAttribute("name")).append("</name><mainCurrency>")
                        .append(facility.getAttribute("currency")).append("</mainCurrency><globalLimitAmount>")
                        .append(amount.toPlainString()).append("</globalLimitAmount><globalAvailableAmount>")
                        .append(amount.subtract(drawn).toPlainString()).append("</globalAvailableAmount><globalOutstandingAmount>")
                        .append(drawn.toPlainString()).append("</globalOutstandingAmount></facility>");
            }
        }
        return new StringBuilder("<facilities><deal><id>").append(dealId).append("</id><name>").append(dealName)
                .append("</name><currency>").append(currency).append("</currency></deal><borrower><id>").append(borrowerId)
                .append("</id></borrower>").append(items).append("</facilities>").toString();
    }

    /**
     * The facilities of a borrower in the data file that match the filters given (deal name, facility name, currency,
     * status; an empty filter matches any): deal, name, currency, total, available, expiry and maturity dates, status
     * and access type of each.
     */
    private static String facilitiesByFilters(String borrowerId, String dealName, String facilityName, String currency,
            String status) throws RemoteException
    {
        final StringBuilder xml = new StringBuilder("<facilities>");
        for (Element facility : elements("facility"))
        {
            if (facility.getAttribute("borrower").equals(borrowerId) && matches(facility, "dealName", dealName)
                    && matches(facility, "name", facilityName) && matches(facility, "currency", currency)
                    && matches(facility, "status", status))
            {
                final BigDecimal amount = new BigDecimal(facility.getAttribute("amount"));
                xml.append("<facility><id>").append(facility.getAttribute("id")).append("</id><deal>")
                        .append(facility.getAttribute("dealName")).append("</deal><name>").append(facility.getAttribute("name"))
                        .append("</name><currency>").append(facility.getAttribute("currency")).append("</currency><total>")
                        .append(amount.toPlainString()).append("</total><available>")
                        .append(amount.subtract(new BigDecimal(facility.getAttribute("drawn"))).toPlainString())
                        .append("</available><expiryDate>").append(facility.getAttribute("expiry")).append("</expiryDate><maturityDate>")
                        .append(facility.getAttribute("maturity")).append("</maturityDate><status>").append(facility.getAttribute("status"))
                        .append("</status><access_type>").append(facility.getAttribute("accessType")).append("</access_type></facility>");
            }
        }
        return xml.append("</facilities>").toString();
    }

    private static boolean matches(Element element, String attribute, String filter)
    {
        // a filter the caller did not have comes as the text null
        return filter.isEmpty() || "null".equals(filter) || element.getAttribute(attribute).equalsIgnoreCase(filter);
    }

    /**
     * The sub-limits of a facility of the data file for its borrower (name, risk type, currency, limit); none for
     * another borrower or facility.
     */
    private static String facilitySublimits(String facilityId, String borrowerId) throws RemoteException
    {
        final Element facility = element("facility", "id", facilityId);
        final StringBuilder xml = new StringBuilder("<facility>");
        if (facility != null && facility.getAttribute("borrower").equals(borrowerId))
        {
            final NodeList list = facility.getElementsByTagName("sublimit");
            for (int i = 0; i < list.getLength(); i++)
            {
                final Element sublimit = (Element) list.item(i);
                xml.append("<sublimit><name>").append(sublimit.getAttribute("name")).append("</name><riskType>")
                        .append(sublimit.getAttribute("riskType")).append("</riskType><currency>")
                        .append(sublimit.getAttribute("currency")).append("</currency><limitAmt>")
                        .append(sublimit.getAttribute("amount")).append("</limitAmt></sublimit>");
            }
        }
        return xml.append("</facility>").toString();
    }

    /**
     * The ids of the loans of a borrower in the data file whose status is the loan type asked for (ACTIVE, INACTIVE;
     * ALL: every status), under the borrower's id; none for a borrower the file does not hold. The loans a repricing
     * made come with the repricings (repricingIds).
     */
    private static String loanIds(String borrowerId, String loanType) throws RemoteException
    {
        final StringBuilder xml = new StringBuilder("<loans><borrowerId>").append(borrowerId).append("</borrowerId>");
        for (Element loan : elements("loan"))
        {
            if (loan.getAttribute("borrower").equals(borrowerId) && !loan.hasAttribute("repricing")
                    && ("ALL".equals(loanType) || loan.getAttribute("status").equals(loanType)))
            {
                xml.append("<lid>").append(loan.getAttribute("rid")).append("</lid>");
            }
        }
        return xml.append("</loans>").toString();
    }

    /**
     * The details of the loans of the data file with these ids (unknown ids are left out): alias, the drawdown that
     * made the loan, borrower, facility and deal, currency, amount, yearly rate, effective date and maturity (the end
     * of its last cycle), status.
     */
    private static String loanHistory(String[] loanIds) throws RemoteException
    {
        final DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        final StringBuilder xml = new StringBuilder("<loans>");
        for (String loanId : loanIds)
        {
            final Element loan = element("loan", "rid", loanId);
            if (loan == null || loanId.isEmpty())
            {
                continue;
            }
            final Element facility = element("facility", "id", loan.getAttribute("facility"));
            final LocalDate start = LocalDate.parse(loan.getAttribute("start"));
            final LocalDate maturity = start.plusMonths(Long.parseLong(loan.getAttribute("cycles"))
                    * Long.parseLong(loan.getAttribute("months")));
            xml.append("<loan><loanRid>").append(loanId).append("</loanRid><alias>").append(loan.getAttribute("alias"))
                    .append("</alias><drawdownRid>").append(loan.getAttribute("drawdown")).append("</drawdownRid><borrowerId>")
                    .append(loan.getAttribute("borrower")).append("</borrowerId><facilityId>").append(loan.getAttribute("facility"))
                    .append("</facilityId><facilityName>").append(facility == null ? "" : facility.getAttribute("name"))
                    .append("</facilityName><dealId>").append(facility == null ? "" : facility.getAttribute("deal"))
                    .append("</dealId><dealName>").append(facility == null ? "" : facility.getAttribute("dealName"))
                    .append("</dealName><currency>").append(loan.getAttribute("currency")).append("</currency><amount>")
                    .append(loan.getAttribute("amount")).append("</amount><rate>").append(loan.getAttribute("rate"))
                    .append("</rate><effectiveDate>").append(start.format(format)).append("</effectiveDate><maturityDate>")
                    .append(maturity.format(format)).append("</maturityDate><status>").append(loan.getAttribute("status"))
                    .append("</status></loan>");
        }
        return xml.append("</loans>").toString();
    }

    /** The ids of the repricings that made loans of the borrower in the data file. */
    private static String repricingIds(String borrowerId) throws RemoteException
    {
        final StringBuilder xml = new StringBuilder("<repricings>");
        for (Element loan : elements("loan"))
        {
            if (loan.getAttribute("borrower").equals(borrowerId) && loan.hasAttribute("repricing"))
            {
                xml.append("<repricingId>").append(loan.getAttribute("repricing")).append("</repricingId>");
            }
        }
        return xml.append("</repricings>").toString();
    }

    /** The details of the loans that the repricings of these ids made, with the repricing id in place of the drawdown. */
    private static String repricingDetails(String[] repricingIds) throws RemoteException
    {
        final List<String> loanIds = new ArrayList<String>();
        for (String repricingId : repricingIds)
        {
            final Element loan = element("loan", "repricing", repricingId);
            if (loan != null && !repricingId.isEmpty())
            {
                loanIds.add(loan.getAttribute("rid"));
            }
        }
        final StringBuilder xml = new StringBuilder(loanHistory(loanIds.toArray(new String[0])));
        for (String loanId : loanIds)
        {
            final String repricingId = element("loan", "rid", loanId).getAttribute("repricing");
            final int at = xml.indexOf("<loanRid>" + loanId + "</loanRid>");
            final int drawdown = xml.indexOf("<drawdownRid>", at);
            xml.replace(drawdown, xml.indexOf("</drawdownRid>", drawdown) + "</drawdownRid>".length(),
                    "<repricingRid>" + repricingId + "</repricingRid>");
        }
        return xml.toString();
    }

    /** The records (bill or document) of a borrower in the data file, each with the fields it holds. */
    private static String borrowerRecords(String name, String borrowerId) throws RemoteException
    {
        final StringBuilder xml = new StringBuilder("<").append(name).append("s>");
        for (Element record : elements(name))
        {
            if (!record.getAttribute("borrower").equals(borrowerId))
            {
                continue;
            }
            xml.append('<').append(name).append('>');
            final NodeList fields = record.getElementsByTagName("*");
            for (int i = 0; i < fields.getLength(); i++)
            {
                final String field = fields.item(i).getNodeName();
                xml.append('<').append(field).append('>').append(fields.item(i).getTextContent()).append("</").append(field).append('>');
            }
            xml.append("</").append(name).append('>');
        }
        return xml.append("</").append(name).append("s>").toString();
    }

    /** The loan element of the data file with the alias, or null. */
    private static Element loan(String loanAlias) throws RemoteException
    {
        return element("loan", "alias", loanAlias);
    }

    /** The element of the data file of that name whose attribute has the value, or null. */
    private static Element element(String name, String attribute, String value) throws RemoteException
    {
        for (Element element : elements(name))
        {
            if (element.getAttribute(attribute).equals(value))
            {
                return element;
            }
        }
        return null;
    }

    /** The elements of the data file of that name. */
    private static java.util.List<Element> elements(String name) throws RemoteException
    {
        final java.util.List<Element> list = new java.util.ArrayList<Element>();
        try (InputStream in = LiqAPIWSServiceStub.class.getResourceAsStream(LOANS_FILE))
        {
            if (in == null)
            {
                return list;
            }
            final NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(name);
            for (int i = 0; i < elements.getLength(); i++)
            {
                list.add((Element) elements.item(i));
            }
            return list;
        }
        catch (Exception e)
        {
            throw new RemoteException("The loan data file " + LOANS_FILE + " cannot be read", e);
        }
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
