/*
 * Carries out dashboard operations by passing them to GtpDashboardDetailsRepository. Reads and
 * default-dashboard saves pass straight through. For create and update, the response's success
 * message is checked afterwards; only when it equals "success" is an audit item built, naming the
 * dashboard and its widgets, and stored in the request's audit context.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.webservices.apis.pojo.request.DashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.request.DefaultDashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.repository.GtpDashboardDetailsRepository;

import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GtpDashboardDetailsServiceImpl implements GtpDashboardDetailsService {

	/**
	 * Exact, case-sensitive text the repository must return for an audit entry to be written.
	 */
	private static final String SUCCESS_MESSAGE = "success";
	@Autowired
	private GtpDashboardDetailsRepository dashboardDetailsRepository;

	@Override
	public DefaultDashboardResponse getDefaultDashoard(RunData data, String dashboardCategory) throws GTPException {
		return dashboardDetailsRepository.getDefaultUserDashbaord(data, dashboardCategory);
	}

	@Override
	public DefaultDashboardResponse saveDefaultDashbaord(RunData data, DefaultDashboardRequest defaultDashboardRequest)
			throws GTPException {
		return dashboardDetailsRepository.saveDefaultDashbaord(data, defaultDashboardRequest);
	}

	@Override
	public DashboardResponse createDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException {
		DashboardResponse dashboardResponse = dashboardDetailsRepository.createDashboard(data, dashboardRequest);
		auditDashboardDetails(data, dashboardRequest, dashboardResponse);
		return dashboardResponse;
	}

	@Override
	public DashboardResponse updateDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException {
		DashboardResponse dashboardResponse = dashboardDetailsRepository.updateDashboard(data, dashboardRequest);
		auditDashboardDetails(data, dashboardRequest, dashboardResponse);
		return dashboardResponse;
	}

	private void auditDashboardDetails(RunData data, DashboardRequest dashboardRequest,
			DashboardResponse dashboardResponse) {
		// Runs after the repository call, so an unsuccessful save writes no audit entry; the
		// success message must be non-null.
		if (dashboardResponse.getSuccessMessage().equals(SUCCESS_MESSAGE)) {
			// updateContext attaches the item with flag "Y" before saveContext stores the context
			// for this request.
			Audit.updateContext(data, getSaveDashboardAuditContext(data, dashboardRequest), "Y");
			Audit.saveContext(data);
		}
	}

	/**
	 * Builds a LoginAuditItem of type "02" whose first id is the dashboard name. Its context text
	 * has two lines, e.g. "DASHBOARD NAME: Sales" and "WIDGETS LIST: CHART, NEWS".
	 */
	private Auditable getSaveDashboardAuditContext(RunData data, DashboardRequest dashboardRequest) {
		final AuditItem item = new LoginAuditItem();
		item.getItem_id1().setValue(dashboardRequest.getDashboardName());
		item.getType().setValue("02");
		StringBuilder buffer = new StringBuilder();
		buffer.append("dashboard name".toUpperCase()).append(": ").append(dashboardRequest.getDashboardName())
				.append("\n");
		// Widget entries arrive untyped, so each must be a LinkedHashMap with a String widgetName,
		// which is upper-cased and joined with ", ".
		buffer.append("widgets list".toUpperCase()).append(": ")
				.append(dashboardRequest.getDashboardDataObject().getWidgetDetailsList().stream()
						.map(widget -> (LinkedHashMap<String, Object>) widget)
						.map(widget -> ((String) widget.get("widgetName")).toUpperCase())
						.collect(Collectors.joining(", ")))
				.append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}

	@Override
	public DefaultDashboardWidgetResponse getDashboardWidgets(RunData data, String dashboardCategory,
			Integer dashboardId) throws GTPException {
		return dashboardDetailsRepository.getDashboardWidgets(data, dashboardCategory, dashboardId);
	
	}

}
