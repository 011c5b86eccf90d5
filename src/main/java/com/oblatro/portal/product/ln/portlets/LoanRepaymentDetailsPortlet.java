/*
 * Renders a loan's repayment schedule as HTML and can also turn schedule XML into JSON. getContent
 * reads the "referenceid" request parameter and stores it in the user's temporary attributes. It
 * then checks the configured permission, resolves the reference to a loan alias through
 * MasterLoanFile, and asks LoanBrokerService for the schedule XML, which the configured stylesheet
 * turns into markup. getLoanRepaymentScheduleFromLIQ reuses the reference stored by an earlier
 * getContent call, and getRepaymentScheduleJSON turns schedule XML into an "items" array with one
 * object per schedule item, each built by extractScheduleItem.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.SAXException;

public class LoanRepaymentDetailsPortlet extends GTPRootPortlet{

	private static final Logger LOG = LoggerFactory.getLogger(LoanRepaymentDetailsPortlet.class);
	
	/**
	 * Names of the portlet init parameters that init copies into the instance fields declared
	 * below.
	 */
	private static final String STYLESHEET = "stylesheet";
	private static final String VIEWER = "viewer";
	private static final String PERMISSION = "permission";
	private static final String MESSAGE = "message";
	private static final String ANCHOR = "anchor";
	private static final String CHART_WIDTH = "chart_width";
	private static final String CHART_HEIGHT = "chart_height";
	
	/**
	 * Keys of the JSON object built by extractScheduleItem for one schedule item.
	 */
	public static final String LN_REPAYMENT_CYCLE_NO						= "LN_REPAYMENT_CYCLE_NO";
	public static final String LN_REPAYMENT_AMT							    = "LN_REPAYMENT_AMT";
	public static final String LN_REPAYMENT_INTEREST_AMT					= "LN_REPAYMENT_INTEREST_AMT";
	public static final String LN_REPAYMENT_UNPAID_INTEREST_AMT				= "LN_REPAYMENT_UNPAID_INTEREST_AMT";
	public static final String LN_REPAYMENT_PRINCIPLE_AMT                   = "LN_REPAYMENT_PRINCIPLE_AMT";
	public static final String LN_REPAYMENT_UNPAID_PRINCIPLE_AMT			= "LN_REPAYMENT_UNPAID_PRINCIPLE_AMT";
	public static final String LN_REPAYMENT_DUE_DATE						= "LN_REPAYMENT_DUE_DATE";
	public static final String LN_REPAYMENT_REMAINING_AMT					= "LN_REPAYMENT_REMAINING_AMT";
	public static final String LN_REPAYMENT_SCHEDULE						= "repayment Type";
	public static final String LN_REPAYMENT_FREQUENCY						= "repayment Frequency";
	public static final String LN_REPAYMENT_OUTSTANDING_AMT					= "currentOutstanding Amt";
	public static final String LN_REPAYMENT_DETAILS							= "Repayment Details";
	
	private String viewer;
	private String permission;
	private String message;
	private String anchor;
	private String chartWidth;
	private String chartHeight;
	private String stylesheet;
	// The loan reference is kept per user, as the portlet instance is shared by all requests.
	private static final String REFERENCE_ID = "LoanRepaymentDetailsPortlet.referenceid";
	
	//Utility method to extract XML tag values as JSONObject
	public static JSONObject extractScheduleItem(final Node activityNode) throws GTPException, JSONException
    {
        //Initiate the JSON Object
        final JSONObject jsonObjectActivity = new JSONObject();
        //Extract relevant information
        jsonObjectActivity.put(LN_REPAYMENT_CYCLE_NO, Utils.extractXmlTagValueFromXPath(activityNode, "cycleNo"));
        // Each key takes the value of the matching child element, looked up relative to the given
        // scheduleItem node; for example, the node's paymentAmt child supplies the value stored
        // under LN_REPAYMENT_AMT.
        jsonObjectActivity.put(LN_REPAYMENT_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "paymentAmt"));
        jsonObjectActivity.put(LN_REPAYMENT_INTEREST_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "interestAmt"));
        jsonObjectActivity.put(LN_REPAYMENT_UNPAID_INTEREST_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "unpaidInterestAmt"));
        jsonObjectActivity.put(LN_REPAYMENT_PRINCIPLE_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "principleAmt"));
        jsonObjectActivity.put(LN_REPAYMENT_UNPAID_PRINCIPLE_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "unpaidPrincipleAmt"));
        jsonObjectActivity.put(LN_REPAYMENT_DUE_DATE, Utils.extractXmlTagValueFromXPath(activityNode, "dueDate"));
        jsonObjectActivity.put(LN_REPAYMENT_REMAINING_AMT, Utils.extractXmlTagValueFromXPath(activityNode, "remainingAmt"));
        //Return the JSON Object
        return jsonObjectActivity;
    }
	
	/**
	 * Reads the reference kept under REFERENCE_ID in the user's temporary attributes; after
	 * setReference_id was called with null, nothing is stored there.
	 */
	public String getReference_id(final RunData data) {
		return (String) data.getUser().getTemp(REFERENCE_ID);
	}

	/**
	 * A null reference removes the stored value instead of storing null. A request without
	 * "referenceid" therefore clears the reference left by an earlier request, and later calls to
	 * getLoanRepaymentScheduleFromLIQ no longer find one.
	 */
	public void setReference_id(final RunData data, String reference_id) {
		if (reference_id != null) {
			data.getUser().setTemp(REFERENCE_ID, reference_id);
		} else {
			data.getUser().removeTemp(REFERENCE_ID);
		}
	}

	@Override
	public ConcreteElement getContent(final RunData data) {
	    // Every exit path below stops and releases this profiler entry; the permission-denied and
	    // success paths also print it.
	    final Profiler profiler = Profiler.inst();
        profiler.start(getClass(), "LoanRepaymentDetailsPortlet");
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String content = null;

		// The reference is stored before the permission check, so it is recorded even for a user
		// who is then denied.
		final String requestReferenceId = data.getParameters().getString( "referenceid");
		setReference_id(data, requestReferenceId);
        
	        // An absent or empty permission parameter skips the check; a user lacking the
	        // configured permission gets null content rather than an error element.
	        if(permission != null && permission.length()!=0 && !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl() , permission, ((GTPUser)data.getUser()).getEntities()))
	        {
	            profiler.stop(getClass(), "LoanRepaymentDetailsPortlet");
	            profiler.print(getClass(), "LoanRepaymentDetailsPortlet", "Get Repayment Schedule " + user.getCompany_abbv_name() + " has not required permission ");
	            profiler.release(getClass(), "LoanRepaymentDetailsPortlet");
	            return null;
	        }
			
			try {
				
				// Get the result from LIQ
				 String response = retrieveLoanRepaymentSchedule(requestReferenceId);
				 // An empty broker response is replaced by a placeholder document whose
				 // repaymentType is no_loan_alias and whose scheduleItems list is empty, so the
				 // transformation still receives XML with the lnRepaymentDetails root.
				 if (response.isEmpty()) {
					 StringBuilder dummyResponse = new StringBuilder();
					 dummyResponse.append("<lnRepaymentDetails>").append("<repaymentType>").append("no_loan_alias").append("</repaymentType>")
					 					 .append("<repaymentFrequency></repaymentFrequency>").append("<currentOutstandingAmt></currentOutstandingAmt>")
					 					 .append("<scheduleItems>").append("</scheduleItems>").append("</lnRepaymentDetails>");
					 response = dummyResponse.toString();
				 }
				// Apply the stylesheet
	            final Map dic = new HashMap();
	            dic.put("language", user.getLanguage());
	            content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(response)),
	                                                                                                       PortalResources.getResource(stylesheet),
	                                                                                                       dic);
			} catch (GTPException e1) {
				profiler.stop(getClass(), "LoanRepaymentDetailsPortlet");
				profiler.release(getClass(), "LoanRepaymentDetailsPortlet");
				return e1.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			} catch (Exception e) {
				profiler.stop(getClass(), "LoanRepaymentDetailsPortlet");
				profiler.release(getClass(), "LoanRepaymentDetailsPortlet");
				GTPException gtpException = new GTPException(data, "Problem when displaying loan repayment details", e);
				return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}
			
			profiler.stop(getClass(), "LoanRepaymentDetailsPortlet");
			profiler.print(getClass(), "LoanRepaymentDetailsPortlet", "Get Repayment Details " + user.getCompany_abbv_name() + " ");
			profiler.release(getClass(), "LoanRepaymentDetailsPortlet");

			// ClearElement writes the transformed markup as it is, without escaping.
			return new ElementContainer(new ClearElement(content));
			
	}
	

	/**
	 * Uses the reference stored by this user's last getContent request, so that request must have
	 * set it first.
	 */
	public String getLoanRepaymentScheduleFromLIQ(final RunData data) throws GTPException {
		return retrieveLoanRepaymentSchedule(getReference_id(data));
	}

	/**
	 * Loads the master loan file for the portal reference and uses its back-office reference as
	 * the loan alias for the broker call; the broker's answer is returned unchanged.
	 */
	private String retrieveLoanRepaymentSchedule(final String referencId) throws GTPException {
		MasterLoanFile masterFile = new MasterLoanFile();
		masterFile.retrieveFileFromExisting(referencId);
		String loanAlias = masterFile.getBo_ref_id().toString();
		String response = LoanBrokerService.getInstance().getLoanRepaymentDetails(loanAlias);
		return response;
	}
	
	/**
	 * Items keep document order, and XML with no scheduleItem element under
	 * /lnRepaymentDetails/scheduleItems yields an empty "items" array.
	 */
	public JSONObject getRepaymentScheduleJSON(final RunData data,final String xml) throws GTPException, JSONException
    {
        // Initialize the JSONObject to be returned.
        final JSONObject jsonObject = new JSONObject();
        // Initialize the array object that contains all of the repayment schedule items.
        final JSONArray itemsArray = new JSONArray();

        // Success marks the audit "Y"; parse, I/O and XPath errors mark it "E" and are rethrown as
        // GTPException. The finally block saves the audit context on every path, including
        // exceptions thrown by extractScheduleItem, which are not marked.
        try
        {
            // Parse the XML
            final Document doc = XMLUtils.parse(xml);
            // Get the list of nodes for the schedule item rows.
            final NodeIterator iter = XPathAPI.selectNodeIterator(doc, "/lnRepaymentDetails/scheduleItems/scheduleItem");
            // Extract all of the record separately
            for (Node scheduleItem = iter.nextNode(); scheduleItem != null; scheduleItem = iter.nextNode())
            {
                // Create the JSON Object
                itemsArray.put(extractScheduleItem(scheduleItem));
            }
            Audit.audit(data, "Y");
        } catch (ParserConfigurationException e)
        {
            Audit.audit(data, "E");
            throw new GTPException(e);
        } catch (SAXException e)
        {
            Audit.audit(data, "E");
            throw new GTPException(e);
        } catch (IOException e)
        {
            Audit.audit(data, "E");
            throw new GTPException(e);
        } catch (TransformerException e)
        {
            Audit.audit(data, "E");
            throw new GTPException(e);
        } finally
        {
            // Save the audit context
            Audit.saveContext(data);
        }
        // Store the item array in the JSon object.
        jsonObject.put("items", itemsArray);

        // Return the JSon Object
        return jsonObject;
    }
	
	/**
     * @return the Element containing the Portlet header (title)
     */
    @Override
    public Element getTitle(final RunData data)
    {
    	return getTitleWithLink(data);
    }
	
    /**
     * Initialize this portal resource.
     * 
     * @throws PortletException
     *             if anything went wrong during the initialization of the portlet.
     */
    @Override
    public void init() throws PortletException {

        // A parameter missing from the configuration leaves its field null. A null permission
        // disables the check in getContent, and stylesheet names the resource passed to the XSLT
        // service.
        viewer = getPortletConfig().getInitParameter(VIEWER);
        stylesheet = getPortletConfig().getInitParameter(STYLESHEET);
        permission = getPortletConfig().getInitParameter(PERMISSION);
        message = getPortletConfig().getInitParameter(MESSAGE);
        anchor = getPortletConfig().getInitParameter(ANCHOR);
        chartHeight = getPortletConfig().getInitParameter(CHART_HEIGHT);
        chartWidth = getPortletConfig().getInitParameter(CHART_WIDTH);
    }
    
}
