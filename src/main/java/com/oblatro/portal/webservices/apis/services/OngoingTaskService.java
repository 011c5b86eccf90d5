/*
 * Contract for trimming an ongoing-task list to what one dashboard category displays, given the
 * current request.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.model.tasks.OngoingTaskResponse;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service
public interface OngoingTaskService {
	
	OngoingTaskResponse filterDashboardData(RunData data, OngoingTaskResponse taskList, String dashboardCategory);
}
