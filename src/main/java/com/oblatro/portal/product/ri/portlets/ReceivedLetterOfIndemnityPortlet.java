package com.oblatro.portal.product.ri.portlets;

/**
 * Received letter of indemnity (RI) portlet. Its only caller, the history list search, uses it as
 * the RI history portlet, so it serves the history lists of the RI list definitions.
 */
public class ReceivedLetterOfIndemnityPortlet extends ReceivedLetterOfIndemnityListPortlet {

}
