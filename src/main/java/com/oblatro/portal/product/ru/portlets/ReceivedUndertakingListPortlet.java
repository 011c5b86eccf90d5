/*
 * Builds list views for received undertakings from XML list definitions loaded from the classpath,
 * choosing the definition file from the request's "mode" and, for one method, "tnxtype"
 * parameters. getListdefRootFolder gives the base class the customer folder, while
 * openPendingRUsList reads from the separate bank folder. When no file matches, each open method
 * throws inside its own try, so the catch handles that case like any other failure. The catch
 * returns an error element localized to the user's language instead of letting the exception reach
 * the caller.
 */
package com.oblatro.portal.product.ru.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Class for ReceivedUndertakingListPortlet
 */
public class ReceivedUndertakingListPortlet extends AbstractHistoryPortlet {
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/RU/";

	/**
	 * Public and not final, so any code can reassign it, and openPendingRUsList reads its current
	 * value on every call.
	 */
	public static String LISTDEF_MO_FOLDER = "core/listdef/bank/MO/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * Only tnxtype "13" with mode "DRAFT" (compared case-insensitively) selects a file, giving
	 * "trade/listdef/customer/RU/draftInquireBR.xml"; every other combination ends in the error
	 * container.
	 */
	public ElementContainer openPendingBRsList(RunData data){
		try {
			String defFileName = null;
			String mode = data.getParameters().getString("mode");
			String sub_tnx_type = data.getParameters().getString("tnxtype");
			if (sub_tnx_type.equalsIgnoreCase("13")){
				if (mode.equalsIgnoreCase("DRAFT")){
					defFileName = "draftInquireBR";
				}
			}

			// This exception is caught just below, so callers never see it; they get the localized
			// error element instead.
			if(defFileName == null){
				throw new GTPException(data, "No proper ListDef file");
			}

			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Pending RU List", e);
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}


	/**
	 * Open a list of pending Initiation RU's. Different list definition files are used depending on the mode
	 */
	public ElementContainer openPendingRUsList(RunData data){
		try{

			String defFileName = null;
			String mode = data.getParameters().getString("mode");
			if (mode.equalsIgnoreCase("DRAFT")){
				defFileName = "draftInitiationRU";
			}
			else if (mode.equalsIgnoreCase("UNSIGNED")){
				defFileName = "unsignedInitiationRU";
			}


			if(defFileName == null){
				throw new GTPException(data, "No proper ListDef file");
			}

			// For example, mode "unsigned" resolves to
			// "core/listdef/bank/MO/unsignedInitiationRU.xml".
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_MO_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Pending RU List", e);
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}
}
