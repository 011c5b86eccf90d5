/*
 * Contract for the formatters FFDCAlertHandler uses: save an alert about the object, then post it
 * to FFDC, in that order.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.components.ffdc.alerts.model.NotificationData;

public interface FFDCAlertFormatterInterface {
	
	public void saveFfdcAlert(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception;
	
	public void postAlertToFFDC(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception;

}
