package com.oblatro.portal.services.single.finance.request;

import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;

import java.math.BigDecimal;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service for select Finance
 * 
 */
public interface SingleFinanceRequestService extends Service {
	/** The service name */
	String SERVICE_NAME = "SingleFinanceRequestService";
	
	/**
	 * get the style sheet name for redirect
	 * @param runData
	 * @param isReauthSuccess
	 * @return
	 * @throws GTPException
	 */
	String getStyleSheet(final RunData runData,final boolean isReauthSuccess) throws GTPException;
	/**
	 * get the xml for display for selected
	 * @param runData
	 * @param totalConvertedAmt
	 * @return
	 * @throws GTPException
	 * @throws RateNotFoundException
	 */
	String getXmlForOpenSelectedItems(final RunData runData, final BigDecimal totalConvertedAmt) throws GTPException, RateNotFoundException;
	/**
	 * get the xml for display  after submit
	 * @param xml
	 * @return
	 */
	String getXmlForSubmitMultipleItems(final String xml);
	/**
	 * Get xml for Single Items.
	 * @param baseline BaseLineFile
	 * @param message String
	 * @param status String
	 * @return
	 */
	String getXmlForSingleItems(final BaseLineFile baseline, final String message, final String status);
}
