/*
 * Serves the equity option list screens. Each list action picks an XML list definition from one
 * classpath folder, wraps it in a ClassPathInputSource, builds a ListDef from it, runs it against
 * the request's RunData and returns the rendered ElementContainer. Some actions choose the file
 * from the request parameters "tnxtype" and "mode", while others use a fixed name. The two history
 * actions hand off to the inherited history methods with the product code "EO". In every list
 * action, any exception is caught and returned as an error container in the user's language
 * instead of being thrown.
 */
package com.oblatro.portal.summit.product.eo.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class EquityOptionListPortlet extends AbstractHistoryPortlet {
	/**
	 * Folder prefix that the actions join with a file name and ".xml", so "inquiryEO" becomes
	 * "summit/listdef/customer/EO/inquiryEO.xml".
	 */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/EO/";


	/**
	 * Overrides the parent's hook so that it receives the same EO folder that the list actions
	 * here read from.
	 */
	@Override
	public String getListdefRootFolder(){
		return LISTDEF_FOLDER;		
	}


	/*************************************************************************************************************
	 *																										     *
	 *    OPEN ACTIONS																							 *
	 *																											 *
	 *************************************************************************************************************/


	/**
	 * This invokes listdef file to inquire EO history
	 */
	public ElementContainer inquiryEOHistory(RunData data){    	
		// The parent builds the whole result; this class only supplies the product code "EO".
		return super.inquiryHistory(data, "EO");
	}
	
	/**
	 * Thread-history variant; it passes the same "EO" code to the parent's thread-history method.
	 */
	public ElementContainer inquiryEOThreadHistory(RunData data){    	
		return super.inquiryThreadHistory(data, "EO");
	}
	

	/**
	 * This invokes listdef file to inquire EO transactions
	 */
	public ElementContainer inquiryEOTransactionsList(RunData data){
		// The try covers both loading the definition and running it, so a missing file or a failed
		// query both end in the catch below.
		try {
			String listDefFilename = null;
			listDefFilename = "inquiryEO";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			// The result of execute is cast to ElementContainer; any other type raises
			// ClassCastException, which the catch also handles.
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Inquiry EO Transactions EO List", e);
			// The context label is wrapped with the cause and rendered under key
			// "ERROR_MSG_GLOGAL_LIST". The GTPUser cast runs inside the catch, so a failure there
			// escapes the method.
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/***
	 * Open an existing EO transaction (for initiation/amend/inquire)
	 */
	public ElementContainer openExistingEOsList(RunData data){
		try {
			String listDefFilename = null;
			// Case-insensitive mapping: "01" gives initiationExistingEO, "03" gives
			// amendExistingEO, and "13" gives inquireExistingEO. A null tnxType makes
			// equalsIgnoreCase throw NullPointerException, which ends in the error container.
			String tnxType = data.getParameters().getString("tnxtype");
			if (tnxType.equalsIgnoreCase("01"))
			{
				listDefFilename = "initiationExistingEO";
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				listDefFilename = "amendExistingEO";
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				listDefFilename = "inquireExistingEO";
			}
			// Any other code, such as "02", leaves the name null. The throw sits inside the try,
			// so it is rendered like any other failure.
			if (listDefFilename == null)
				throw new GTPException(data,"No proper ListDef file");
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Existing EO List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}  	


	/***
	 * Open an existing EO transaction (for initiation/amend/inquire using the copy option)
	 */
	public ElementContainer openExistingEOsListForCopy(RunData data){
		// The body matches openExistingEOsList exactly, with the same tnxtype mapping, files and
		// error label; only the action name differs.
		try {
			String listDefFilename = null;
			String tnxType = data.getParameters().getString("tnxtype");
			if (tnxType.equalsIgnoreCase("01"))
			{
				listDefFilename = "initiationExistingEO";
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				listDefFilename = "amendExistingEO";
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				listDefFilename = "inquireExistingEO";
			}
			if (listDefFilename == null)
				throw new GTPException(data,"No proper ListDef file");
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Existing EO List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/*
	 * This is to display the purged EO list
	 */
	public ElementContainer openMaintainEOPurgedList(RunData data){
		try {
			String listDefFilename = null;
			listDefFilename = "maintainPurgedEO";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Maintain EO Purged List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}	

	//OPEN REJECTED EQUITY OPTION:
	public ElementContainer openMaintainEORejectedList(RunData data){
		try {
			String listDefFilename = null;
			listDefFilename = "maintainRejectedEO";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Maintain EO Rejected List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	//OPEN UNSIGNED EQUITY OPTION:
	public ElementContainer openMaintainEOUnsignedList(RunData data){
		try {
			String listDefFilename = null;
			listDefFilename = "maintainUnsignedEO";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Maintain EO Unsigned List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * used to open the pending EO List
	 */
	public ElementContainer openPendingEOsList(RunData data){
		try {
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			// Selection has two levels: tnxtype picks the operation, then mode picks DRAFT or
			// UNSIGNED. For example, tnxtype "03" with mode "unsigned" resolves to
			// unsignedAmendEO.xml.
			String tnxType = data.getParameters().getString("tnxtype");
			if (tnxType.equalsIgnoreCase("01")) {
				// mode is read only after tnxType matches, so a null mode throws only for "01",
				// "03" or "13".
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					listDefFilename = "draftInitiationEO";
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					listDefFilename = "unsignedInitiationEO";
				}
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					listDefFilename = "draftAmendEO";
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					listDefFilename = "unsignedAmendEO";
				}
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					listDefFilename = "draftInquireEO";
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					listDefFilename = "unsignedInquireEO";
				}
			}
			// A known tnxtype with any other mode, or an unknown tnxtype, reaches this check with
			// no file chosen.
			if (listDefFilename == null)
				throw new GTPException(data,"No proper ListDef file");
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Pending EO List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * This invokes listdef file to inquire pending EO
	 */
	public ElementContainer openPendingEOTransactionsList(RunData data){
		try {
			String listDefFilename = null;
			// The file name is fixed, so no parameter is checked. The error label is the same one
			// openPendingEOsList uses, so failures from the two actions look alike.
			listDefFilename = "pendingEO";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Pending EO List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	public ElementContainer openTemplateEOsList(RunData data){
		try {
			// The full path is written out here instead of being built from LISTDEF_FOLDER, but it
			// names the same folder. Changing the constant will not move this file.
			ListDef list = new ListDef(
					new ClassPathInputSource(
					"summit/listdef/customer/EO/templateEO.xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Open Template EO List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}

	public ElementContainer openUpdateEntityTransactionsList(RunData data){
		try {
			// A single fixed definition is used, with its own error label for the update-entity
			// list.
			String listDefFilename = "updateEntityRecords";
			ListDef list = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data, "Equity Option Update Entity List", e);
			return (gtpException).toECS(((GTPUser) (data.getUser())).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
    }
}
