/*
 * Trims an ongoing-task response to at most five items for a dashboard category. For "global" in
 * any letter case, the first five items are kept. For any other category, ProductGroupMapUtils
 * maps each task's product and sub-product codes to a transaction group. The first five tasks
 * whose group equals the category, ignoring case, are kept. A blank category records a
 * DASHBOARD_CATEGORY_INVALID failure and throws ValidationFieldExceptionForRestAPI. The given
 * response is changed in place and returned.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.tasks.OngoingTaskResponse;
import com.peltedex.portal.webservices.apis.utils.ProductGroupMapUtils;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service
public class OngoingTaskServiceImpl implements OngoingTaskService {

	private static final int NUM_5=5;
	private static final String DASHBOARD_CATEGORY = "dashboardCategory";
	
	@Override
	public OngoingTaskResponse filterDashboardData(RunData data, OngoingTaskResponse taskList, String dashboardCategory)
	{
		if(StringUtils.isNotBlank(dashboardCategory)) {
			if(dashboardCategory.equalsIgnoreCase("global")) {
				taskList.setItems(taskList.getItems().stream().limit(NUM_5).collect(Collectors.toList()));
			}else {
				
				// For category "trade" with tasks in groups [trade, cash, trade], two tasks
				// remain. Original order is kept.
				taskList.setItems(taskList.getItems().stream()
						.filter(task -> ProductGroupMapUtils.getTransactionGroup(task.getProductCode(),task.getSubProductCode()).equalsIgnoreCase(dashboardCategory))
						.limit(NUM_5).collect(Collectors.toList()));
				
			}
		}else {
			List<ValidationFailureForRestAPI> validFail = new ArrayList<>();
			// The request must be a GTPRunData for this cast.
			OpenAPIUtil.addFailureDetailsForRestAPI((GTPRunData) data, "DASHBOARD_CATEGORY_INVALID", DASHBOARD_CATEGORY, dashboardCategory, validFail, null);
            throw new ValidationFieldExceptionForRestAPI(validFail);
		}
		return taskList;
	}

}
