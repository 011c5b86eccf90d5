/*
 * Serves the cap/floor ("CF") list screens of a portlet: each public method chooses an XML list
 * definition under LISTDEF_FOLDER, loads it from the classpath into a ListDef and returns the
 * ElementContainer that ListDef.execute builds from the request. Two history methods hand the "CF"
 * code to the parent class instead. The selector methods turn the "tnxtype" and, for pending
 * lists, "mode" request parameters into a file name. Any exception thrown inside a method's try
 * block is caught there and rendered as an error container in the user's language, using message
 * key "ERROR_MSG_GLOGAL_LIST".
 */
package com.oblatro.portal.summit.product.cf.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class CapFloorListPortlet extends AbstractHistoryPortlet 
{
	/**
	 * Prefix for every definition path, joined as prefix + name + ".xml", so "inquiryCF" resolves
	 * to "summit/listdef/customer/CF/inquiryCF.xml"; the trailing slash is what separates folder
	 * from file name.
	 */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/CF/";
	/**
	 * Gives the parent class the same folder that the list methods below use for their own paths.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * Both history methods pass the parent the fixed product code "CF", so their behaviour is set
	 * by AbstractHistoryPortlet.
	 */
	public ElementContainer inquiryCFHistory(RunData data) {
		return super.inquiryHistory(data, "CF");
	}
	
	public ElementContainer inquiryCFThreadHistory(RunData data) {
		return super.inquiryThreadHistory(data, "CF");
	}
	
	public ElementContainer inquiryCFTransactionsList(RunData data)
	{
		try 
		{
			String defFileName = "inquiryCF";		
			// The definition is reloaded from the classpath on each call; a missing file or failed
			// execution ends up in the catch block.
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Inquiry CF Transactions CF List", e);
			// Builds the error view from the request, a label naming the screen and the cause,
			// localized with the language of the user, which must be a GTPUser for this cast to
			// succeed.
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openExistingCFsList(RunData data)
	{
		try 
		{
			String defFileName = null;
			ListDef list;
			// The comparison is case-insensitive: "01" selects initiationExistingCF, "03"
			// amendExistingCF and "13" inquireExistingCF; any other value leaves defFileName null.
			String tnxType = data.getParameters().getString("tnxtype");
			
			if (tnxType.equalsIgnoreCase("01"))
			{
				defFileName = "initiationExistingCF";			
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				defFileName = "amendExistingCF";
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				defFileName = "inquireExistingCF";
			}
			
			// An unmatched tnxtype is turned into an exception here, so it reaches the same error
			// container as a load failure instead of building a path ending in "null.xml".
			if (defFileName == null)
				throw new GTPException(data, "No proper ListDef file");
			
			list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Existing CF List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	/**
	 * Uses the same tnxtype-to-file mapping, files and error label as openExistingCFsList, so both
	 * produce identical lists for the same request.
	 */
	public ElementContainer openExistingCFsListForCopy(RunData data)
	{
		try 
		{
			String defFileName = null;
			ListDef list;
			String tnxType = data.getParameters().getString("tnxtype");
			
			if (tnxType.equalsIgnoreCase("01"))
			{
				defFileName = "initiationExistingCF";			
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				defFileName = "amendExistingCF";
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				defFileName = "inquireExistingCF";
			}
			
			if (defFileName == null)
				throw new GTPException(data, "No proper ListDef file");
			
			list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Existing CF List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openMaintainCFPurgedList(RunData data)
	{
		try 
		{
			// The three maintain methods each load one fixed definition (purged, rejected or
			// unsigned) and differ only in file and error label.
			String defFileName = "maintainPurgedCF";		
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Maintain CF Purged List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openMaintainCFRejectedList(RunData data)
	{
		try 
		{
			String defFileName = "maintainRejectedCF";		
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Maintain CF Rejected List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openMaintainCFUnsignedList(RunData data)
	{
		try 
		{
			String defFileName = "maintainUnsignedCF";		
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Maintain CF Unsigned List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openPendingCFsList(RunData data)
	{
		try 
		{
			
			String defFileName = null;		
			// The file is picked from tnxtype and mode together; for example, tnxtype "03" with
			// mode "unsigned" gives "unsignedAmendCF", since both tests ignore case.
			String mode = data.getParameters().getString("mode");		
			String tnxType = data.getParameters().getString("tnxtype");
			
			// A matched tnxtype whose mode is neither DRAFT nor UNSIGNED also leaves defFileName
			// null.
			if (tnxType.equalsIgnoreCase("01"))
			{
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					defFileName = "draftInitiationCF";			
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					defFileName = "unsignedInitiationCF";
				}
			}
			else if (tnxType.equalsIgnoreCase("03"))
			{
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					defFileName = "draftAmendCF";			
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					defFileName = "unsignedAmendCF";
				}
			}
			else if (tnxType.equalsIgnoreCase("13"))
			{
				if (mode.equalsIgnoreCase("DRAFT"))
				{
					defFileName = "draftInquireCF";			
				}
				else if (mode.equalsIgnoreCase("UNSIGNED"))
				{
					defFileName = "unsignedInquireCF";
				}
			}
			
			// Sends every unmapped tnxtype/mode pair to the catch block's error container.
			if (defFileName == null) throw new GTPException(data, "No proper ListDef file");
			
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Pending CF List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	} 
	
	public ElementContainer openPendingCFTransactionsList(RunData data)
	{
		try 
		{
			// Loads one fixed definition regardless of parameters, yet shares the error label
			// "Open Pending CF List" with openPendingCFsList.
			String defFileName = "pendingCF";		
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Pending CF List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	} 
	
	public ElementContainer openTemplateCFsList(RunData data)
	{
		try 
		{
			// The file name is written out in full here rather than joined with ".xml".
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateCF.xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, "Open Template CF List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	public ElementContainer openUpdateEntityTransactionsList(RunData data)
	{
		try 
		{
			// Uses the same CF folder as the other lists, so updateEntityRecords.xml must sit
			// under LISTDEF_FOLDER.
			String listDefFilename = "updateEntityRecords";		
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));		
			return (ElementContainer) list.execute(data);
		} 
		catch (Exception e) 
		{
			GTPException gtpException = new GTPException(data, " Cap Floor Update Entity List", e);
			return gtpException.toECS( ((GTPUser) data.getUser()).getLanguage(),	"ERROR_MSG_GLOGAL_LIST");
		}

	} 
}
