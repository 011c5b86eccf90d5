package couriertrack.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a courier's shipment tracking API (the air waybill tracking of DHL and the like), which cannot be had
 * here. The courier's P99A row (DATA_1 the URL, DATA_2 the name of the query parameter) points at this servlet of the
 * portal web application; CourierTrackerServiceImpl.getShipmentTracker calls it with the tracking number typed.
 * <ul>
 * <li>GET ...?&lt;name&gt;=&lt;tracking number&gt;: {"shipments": [{"id": number, "status": {...}, "events": [...]}]}:
 * the shipment of that number with one event per look-up of it so far (the stand-in keeps the look-ups it served), its
 * status "transit".</li>
 * </ul>
 * 400 with {"title", "detail"} for a number that is not an air waybill number (10 digits), as the couriers answer.
 */
public class CourierTrackingServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	/** The look-ups served, per tracking number. */
	private final Map<String, JSONArray> events = new ConcurrentHashMap<String, JSONArray>();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String number = null;
		for (Object name : request.getParameterMap().keySet())
		{
			number = request.getParameter((String) name);
		}
		response.setContentType("application/json");
		if (number == null || !number.matches("[0-9]{10}"))
		{
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().write(new JSONObject().put("title", "Invalid tracking number")
					.put("detail", "An air waybill number has 10 digits: " + number).toString());
			return;
		}
		JSONArray shipmentEvents = events.computeIfAbsent(number, n -> new JSONArray());
		synchronized (shipmentEvents)
		{
			shipmentEvents.put(new JSONObject()
					.put("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
					.put("description", "Shipment " + number + " looked up (" + (shipmentEvents.length() + 1) + ")"));
			JSONObject shipment = new JSONObject().put("id", number)
					.put("status", new JSONObject().put("statusCode", "transit").put("status", "In transit"))
					.put("events", new JSONArray(shipmentEvents.toString()));
			response.getWriter().write(new JSONObject().put("shipments", new JSONArray().put(shipment)).toString());
		}
	}
}
