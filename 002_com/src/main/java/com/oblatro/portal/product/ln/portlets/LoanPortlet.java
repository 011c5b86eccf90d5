package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;

/**
 * Loan (LN) form portlet. No caller or binding names an action of its own: the loan fund transfer
 * portlet only logs under its name, and the generic actions come from ActionPortlet.
 */
public class LoanPortlet extends ActionPortlet {

}
