/*
 * Builds the link for every bar in the facilities chart. The series and category clicked are
 * ignored, so each bar opens the same new-drawdown loan screen under the current context and
 * servlet path.
 */
package com.oblatro.portal.loan.ajax.actions;

import com.oblatro.portal.core.util.EngineContext;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class FacilitiesURLGenerator implements CategoryURLGenerator {

	@Override
	public String generateURL(CategoryDataset dataset, int series, int category) {
		
		return new StringBuilder( "").append(EngineContext.getContextPath())
				.append(EngineContext.getServletPath()).
				append("/screen/LoanScreen?operation=NEW_DRAWDOWN&tnxtype=01").toString();
	}

}
