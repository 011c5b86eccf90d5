/*
 * Opens the pending BR list by choosing a list definition XML file from the request's mode and
 * tnxtype and running it against the request. Only tnxtype 13 with mode DRAFT maps to a file. Any
 * other combination, and any error while loading or executing the list, produces a localized error
 * element.
 */
package com.oblatro.portal.product.br.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class GuaranteeReceivedListPortlet extends AbstractHistoryPortlet {

	/**
	 * Location of the list XML Definitions
	 */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/BR/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
	
	public ElementContainer openPendingBRsList(final RunData data) {

		try {
	        String defFileName = null;
			final String mode = data.getParameters().getString(
					"mode");
			final String tnxType = data.getParameters().getString(
					"tnxtype");

			// Both parameters are dereferenced directly, so a missing tnxtype or mode throws and
			// is reported through the same catch block as an unmatched combination.
			if ((tnxType.equalsIgnoreCase("13"))
					&& mode.equalsIgnoreCase("DRAFT")) {
				defFileName = "draftInquireBR";
			}

			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			}

			// The file is resolved from the classpath as folder + name + ".xml", here
			// trade/listdef/customer/BR/draftInquireBR.xml.
			final ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + defFileName
							+ ".xml"));
			return (ElementContainer) list.execute(data);

		} catch (Exception e) {
			final GTPException gtpException = new GTPException(data,
					"Open Pending BR List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
					.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
}
