package com.oblatro.portal.cash.product.xo.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;

/**
 * Foreign exchange order (XO) form portlet, the base of the OPICS variant. No caller or binding
 * names an action of its own; the generic actions come from ActionPortlet.
 */
public class ForeignExchangeOrderPortlet extends ActionPortlet {

}
