package com.oblatro.portal.ktp.common.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * Generic history portlet.
 */
public class GenericPortlet extends AbstractHistoryPortlet {}
