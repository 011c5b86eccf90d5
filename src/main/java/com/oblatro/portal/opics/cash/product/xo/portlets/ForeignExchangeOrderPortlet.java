/*
 * Reuses the cash foreign exchange order portlet under the opics package, adding nothing to it.
 */
package com.oblatro.portal.opics.cash.product.xo.portlets;

public class ForeignExchangeOrderPortlet extends
		com.oblatro.portal.cash.product.xo.portlets.ForeignExchangeOrderPortlet {

}
