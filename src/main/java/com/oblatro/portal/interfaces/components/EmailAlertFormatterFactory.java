/*
 * Maps two-digit alert type codes to formatter classes. Each call that asks for a known code gets
 * a fresh instance created by reflection. The table is filled once in a static block and is only
 * read afterwards.
 */
package com.oblatro.portal.interfaces.components;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailAlertFormatterFactory {
	private static final Logger LOG = LoggerFactory
			.getLogger(EmailAlertFormatterFactory.class);
	/**
	 * Values are Class objects stored as Object. Each one must implement
	 * EmailAlertFormatterInterface and have an accessible no-argument constructor, or the cast and
	 * newInstance below fail.
	 */
	static Map<String, Object> alertMap = new HashMap<String, Object>();
	static {
		alertMap.put("01",
				SubmissionAlertFormatter.class);
		alertMap.put("02", CalenderAlertFormatter.class);
		alertMap.put("09",
				NextAuthorizerAlertFormatter.class);
		alertMap.put("03",
				FirstLoginAlertFormatter.class);
		alertMap.put("08",
				CounterPartyCreationAlertFormatter.class);
		alertMap.put("04",
				UserMailAlertFormatter.class);
		alertMap.put("10", BeneficiaryNotificationFormatter.class);
		alertMap.put("11", 
				RepricedLoanChangesNotificationFormatter.class);
		// Codes 12 through 15 all map to the same formatter class. Each of those codes therefore
		// yields a new, separate TMErrorAlertFormatter.
		alertMap.put("12", TMErrorAlertFormatter.class);
		alertMap.put("13", TMErrorAlertFormatter.class);
		alertMap.put("14", TMErrorAlertFormatter.class);
		alertMap.put("15", TMErrorAlertFormatter.class);
		alertMap.put("17", CounterPartyAssociationAlertFormatter.class);
		alertMap.put("16", RMAlertFormatter.class);
		alertMap.put("18", ContactHelpdeskFormatter.class);
		alertMap.put("19", AccountDeactivationUser.class);
		
	}

	/**
	 * Returns null for a null code, an unmapped code such as "05", or a failed instantiation, so
	 * callers must check the result. For example, "16" yields a new RMAlertFormatter.
	 */
	public static EmailAlertFormatterInterface getAlertInstance(String alertType) {
		EmailAlertFormatterInterface emailAlertFormatter = null;
		if (alertType != null && alertMap.containsKey(alertType)) {
			@SuppressWarnings("rawtypes")
			Class emailAlertClass = (Class) alertMap.get(alertType);
			try {
				emailAlertFormatter = (EmailAlertFormatterInterface) emailAlertClass
						.newInstance();
			} catch (InstantiationException e) {
				LOG.error("Error while instantiation of specific alert object", e);
			} catch (IllegalAccessException e) {
				LOG.error("IllegalStateException while getting specific object of alert", e);
			}
		}
		return emailAlertFormatter;
	}
}
