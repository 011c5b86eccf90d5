package fcm.server;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the FCM payments service (the cash management hub of the electronic payments and of their
 * beneficiaries), which cannot be had here. get.payments.detail.api points the interface payments (FCMPayments,
 * ExternalFCMAPIHandler) at this servlet of the portal web application, beneficiary.favourite.api and
 * beneficiary.get.all.fcm.api the interface beneficiaryListing (FCMBeneficiaries).
 * <ul>
 * <li>GET .../&lt;payment reference&gt;/payments-detail[?instrumentPaymentReference=...] with the portal's headers
 * (_SITE_ID, _KEY) and its session token (SEC_TKN): {"data": {"paymentDetail": [header, instrument]}}: the payment of
 * that reference as the request names it (the site, the instrument asked for or the reference's first one).</li>
 * <li>PUT .../beneficiaries/&lt;association id&gt;/favourite: the beneficiary association is kept as a favourite
 * (in memory); {"data": {"associationId": ..., "favourite": true}}.</li>
 * <li>GET .../beneficiaries?favourite=true: the favourites kept, {"data": {"beneficiaries": [{"associationId":
 * ...}]}, "_metadata": {"totalCount": n}}.</li>
 * <li>POST .../payments/electronic with a single payment (requestedExecutionDate, instructedAmountCurrencyOfTransfer2
 * {amount, currency}): the payment is kept (in memory) under a new payment reference, {"data": {"paymentReferenceNumber":
 * ...}}.</li>
 * <li>GET .../upcoming-payments-summary?clientDebitdate=...&amp;duration=n: the payments kept whose execution date is in
 * the n days from that date (today without it), summed by date: {"data": [{"clientdebitdate": ..., "amount": ...}]}.</li>
 * <li>POST .../payments/bulk-files or .../beneficiaries/bulk-files with a bulk file (multipart: file, debtorIdentification
 * or clientId, interfaceCode; get.payments.bulk.api, get.beneficiary.bulk.api and their upload addresses point here): the
 * upload is kept (in memory) under a new file reference, its records the file's non-empty lines after the header line;
 * {"data": {"fileReferenceNumber": ..., "fileName": ..., "status": "UPLOADED"}}.</li>
 * <li>GET .../bulk-files?fileReferenceNumber=...: that upload of the same kind, {"data": {"files": [{"fileReferenceNumber",
 * "fileName", "uploadDate", "numberOfRecords", "status", "remarks"}]}}; none for a reference it does not hold.</li>
 * </ul>
 * 401 without the portal's token, 400 for a reference that is no payment reference (1 to 20 letters and digits), an
 * association id that is none (1 to 10 letters and digits) or a payment without a date or a positive amount.
 */
public class FCMServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	/** the payments kept: execution date (yyyy-MM-dd) and amount by payment reference */
	private static final java.util.Map<String, String[]> PAYMENTS = java.util.Collections
			.synchronizedMap(new java.util.TreeMap<String, String[]>());

	/** the bulk files kept: kind (payments, beneficiaries), file name, upload date and number of records by reference */
	private static final java.util.Map<String, String[]> BULK_FILES = java.util.Collections
			.synchronizedMap(new java.util.TreeMap<String, String[]>());

	private static final java.util.Set<String> FAVOURITES = java.util.Collections
			.synchronizedSet(new java.util.TreeSet<String>());

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String[] path = (request.getPathInfo() == null ? "" : request.getPathInfo()).split("/");
		String token = request.getHeader("SEC_TKN") != null ? request.getHeader("SEC_TKN") : request.getParameter("SEC_TKN");
		JSONObject answer = new JSONObject();
		if (token == null || token.isEmpty())
		{
			send(response, 401, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "401").put("description", "No session token."))));
			return;
		}
		if (path.length >= 1 && "beneficiaries".equals(path[path.length - 1]))
		{
			JSONArray favourites = new JSONArray();
			synchronized (FAVOURITES)
			{
				for (String associationId : FAVOURITES)
				{
					favourites.put(new JSONObject().put("associationId", associationId).put("favourite", true));
				}
			}
			send(response, 200, answer.put("data", new JSONObject().put("beneficiaries", favourites))
					.put("_metadata", new JSONObject().put("totalCount", favourites.length())));
			return;
		}
		if (path.length >= 2 && "bulk-files".equals(path[path.length - 1]))
		{
			JSONArray files = new JSONArray();
			String[] file = BULK_FILES.get(String.valueOf(request.getParameter("fileReferenceNumber")));
			if (file != null && file[0].equals(path[path.length - 2]))
			{
				files.put(new JSONObject().put("fileReferenceNumber", request.getParameter("fileReferenceNumber")).put("fileName", file[1])
						.put("uploadDate", file[2]).put("numberOfRecords", Integer.parseInt(file[3])).put("status", "UPLOADED")
						.put("remarks", file[3] + " record(s) received"));
			}
			send(response, 200, answer.put("data", new JSONObject().put("files", files)));
			return;
		}
		if (path.length >= 1 && "upcoming-payments-summary".equals(path[path.length - 1]))
		{
			String from = request.getParameter("clientDebitdate");
			java.time.LocalDate first = from == null ? java.time.LocalDate.now() : java.time.LocalDate.parse(from.substring(0, 10));
			java.time.LocalDate last = first.plusDays(Long.parseLong(request.getParameter("duration") == null ? "30" : request.getParameter("duration")));
			java.util.TreeMap<String, java.math.BigDecimal> sums = new java.util.TreeMap<String, java.math.BigDecimal>();
			synchronized (PAYMENTS)
			{
				for (String[] payment : PAYMENTS.values())
				{
					java.time.LocalDate date = java.time.LocalDate.parse(payment[0]);
					if (!date.isBefore(first) && !date.isAfter(last))
					{
						sums.merge(payment[0], new java.math.BigDecimal(payment[1]), java.math.BigDecimal::add);
					}
				}
			}
			JSONArray summary = new JSONArray();
			for (java.util.Map.Entry<String, java.math.BigDecimal> sum : sums.entrySet())
			{
				summary.put(new JSONObject().put("clientdebitdate", sum.getKey() + "T00:00:00.000Z").put("amount", sum.getValue()));
			}
			send(response, 200, answer.put("data", summary));
			return;
		}
		String reference = path.length >= 2 && "payments-detail".equals(path[path.length - 1]) ? path[path.length - 2] : "";
		if (!reference.matches("[A-Za-z0-9]{1,20}"))
		{
			send(response, 400, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "400")
					.put("description", "Invalid payment reference number: " + reference))));
			return;
		}
		String instrument = request.getParameter("instrumentPaymentReference") != null ? request.getParameter("instrumentPaymentReference")
				: reference + "001";
		JSONArray detail = new JSONArray()
				.put(new JSONObject().put("paymentReferenceNumber", reference).put("siteId", request.getHeader("_SITE_ID"))
						.put("numberOfTransactions", 1))
				.put(new JSONObject().put("paymentReferenceNumber", reference).put("instrumentPaymentReference", instrument));
		send(response, 200, answer.put("data", new JSONObject().put("paymentDetail", detail)));
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String token = request.getHeader("SEC_TKN") != null ? request.getHeader("SEC_TKN") : request.getParameter("SEC_TKN");
		JSONObject answer = new JSONObject();
		if (token == null || token.isEmpty())
		{
			send(response, 401, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "401").put("description", "No session token."))));
			return;
		}
		String[] path = (request.getPathInfo() == null ? "" : request.getPathInfo()).split("/");
		if (path.length >= 2 && "bulk-files".equals(path[path.length - 1]))
		{
			try
			{
				for (org.apache.commons.fileupload.FileItem item : new org.apache.commons.fileupload.servlet.ServletFileUpload(
						new org.apache.commons.fileupload.disk.DiskFileItemFactory()).parseRequest(request))
				{
					if (!item.isFormField())
					{
						long records = java.util.Arrays.stream(item.getString("UTF-8").split("\\r?\\n")).filter(line -> !line.trim().isEmpty()).count() - 1;
						String reference;
						synchronized (BULK_FILES)
						{
							reference = String.format("BLK%08d", BULK_FILES.size() + 1);
							BULK_FILES.put(reference, new String[] { path[path.length - 2], item.getName(), java.time.LocalDate.now().toString(),
									String.valueOf(Math.max(records, 0)) });
						}
						send(response, 201, answer.put("data", new JSONObject().put("fileReferenceNumber", reference).put("fileName", item.getName())
								.put("status", "UPLOADED")));
						return;
					}
				}
			}
			catch (org.apache.commons.fileupload.FileUploadException e)
			{
				// answered below as a request without a file
			}
			send(response, 400, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "400").put("description", "No bulk file."))));
			return;
		}
		JSONObject payment = new JSONObject(new org.json.JSONTokener(request.getReader()));
		String date = payment.optString("requestedExecutionDate");
		JSONObject amount = payment.optJSONObject("instructedAmountCurrencyOfTransfer2");
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*") || amount == null || !amount.optString("amount").matches("\\d+(\\.\\d+)?")
				|| new java.math.BigDecimal(amount.getString("amount")).signum() <= 0)
		{
			send(response, 400, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "400")
					.put("description", "The payment needs an execution date and a positive amount."))));
			return;
		}
		String reference;
		synchronized (PAYMENTS)
		{
			reference = String.format("PAY%08d", PAYMENTS.size() + 1);
			PAYMENTS.put(reference, new String[] { date.substring(0, 10), amount.getString("amount") });
		}
		send(response, 201, answer.put("data", new JSONObject().put("paymentReferenceNumber", reference)));
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String[] path = (request.getPathInfo() == null ? "" : request.getPathInfo()).split("/");
		String token = request.getHeader("SEC_TKN") != null ? request.getHeader("SEC_TKN") : request.getParameter("SEC_TKN");
		JSONObject answer = new JSONObject();
		if (token == null || token.isEmpty())
		{
			send(response, 401, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "401").put("description", "No session token."))));
			return;
		}
		String associationId = path.length >= 3 && "favourite".equals(path[path.length - 1])
				&& "beneficiaries".equals(path[path.length - 3]) ? path[path.length - 2] : "";
		if (!associationId.matches("[A-Za-z0-9]{1,10}"))
		{
			send(response, 400, answer.put("errors", new JSONArray().put(new JSONObject().put("code", "400")
					.put("description", "Invalid association id: " + associationId))));
			return;
		}
		FAVOURITES.add(associationId);
		send(response, 200, answer.put("data", new JSONObject().put("associationId", associationId).put("favourite", true)));
	}

	private static void send(HttpServletResponse response, int status, JSONObject answer) throws IOException
	{
		response.setStatus(status);
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(answer.toString());
	}
}
