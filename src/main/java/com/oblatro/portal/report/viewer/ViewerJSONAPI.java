package com.oblatro.portal.report.viewer;

/**
 * JSON viewer for API output; behaves as the mobile JSON viewer.
 *
 */
public class ViewerJSONAPI extends ViewerJSONMobile
{
}
