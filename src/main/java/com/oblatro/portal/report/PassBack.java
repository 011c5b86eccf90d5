package com.oblatro.portal.report;

/**
 * One element of the javascript array that a pass-back column hands to the opener window. Its
 * name is the array index; its value comes, like a URL parameter, from a column of the row, a
 * binding code, a business code or a fixed value.
 */
public class PassBack extends URLParameter {
}
