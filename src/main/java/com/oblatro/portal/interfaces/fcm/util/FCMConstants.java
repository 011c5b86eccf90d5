/*
 * String keys for the upcoming, selected-date and client-package payment lists.
 */
package com.oblatro.portal.interfaces.fcm.util;

public interface FCMConstants {

	public static final String FCM_UPCOMING_PAYMENTS = "upcomingPayments";
	public static final String FCM_SELECTED_DATE_PAYMENTS = "selectedDatePayments";
	public static final String FCM_CLIENT_PACKAGE_PAYMENTS = "clientPackagePayments";

}
