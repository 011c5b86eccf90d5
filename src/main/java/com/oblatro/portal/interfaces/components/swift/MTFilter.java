package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.product.util.ProductFile;

import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Définition d'une regle de filtrage MT.
 */
public class MTFilter {
    private static final Logger LOG = LoggerFactory.getLogger(MTFilter.class);
	/**
	 * The rule to apply for  MT filter.
	 */
	private String rule;
	/**
	 * The specified message names for this  MT filter.
	 */
	private final Vector messageNames = new Vector();
	/**
	 * The specified message types for this  MT filter.
	 */
	private final Vector messageTypes = new Vector();

	/**
	 * Applies the rule of the filter to the product, exposed to the
	 * script as the variable "event".
	 * 
	 * @return true if the  MT was not filtered out.
	 */
	public boolean applyTo(ProductFile product) {
		// Defaults to false, so a rule that fails to run counts as filtered out.
		boolean notFilteredOut = false;
		Context cx = null;
		try {
			cx = Context.enter();
			// A fresh scope per call, so variables set by one rule do not carry into the next.
			Scriptable scope = cx.initStandardObjects();
			// Add the context variable
			ScriptableObject.putProperty(scope, "event", Context.javaToJS(product
					.getProduct(), scope));
			// Applies the filter.
			Object resultObject = cx.evaluateString(scope, rule, "", 1,
					null);
			// JavaScript truthiness applies: undefined, null, 0, NaN and the empty string give
			// false.
			notFilteredOut = Context.toBoolean(resultObject);
		} catch (Exception e) {
			LOG.error("", e);
		} finally {
			if (cx != null) {
				Context.exit();
			}
		}
		return notFilteredOut;
	}

	/**
	 * Gets the value of the messageNames.
	 * 
	 * @return Returns a Vector
	 */
	public Vector getMessageNames() {
		// Returns the live vector; the filters loader adds to it directly. applyTo does not read
		// these lists.
		return messageNames;
	}

	/**
	 * Gets the value of the messageTypes.
	 * 
	 * @return Returns a Vector
	 */
	public Vector getMessageTypes() {
		return messageTypes;
	}

	/**
	 * Gets the value of the rule.
	 * 
	 * @return Returns a String
	 */
	public String getRule() {
		return rule;
	}

	/**
	 * Sets the value of rule.
	 * 
	 * @param newRule
	 *            The rule to set
	 */
	public void setRule(String newRule) {
		rule = newRule;
	}

}
