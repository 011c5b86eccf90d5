/*
 * Submits a letter-of-credit request through the registered LetterOfCreditPortlet and builds its
 * response. submitILC obtains a transaction id and a reference id and stamps them on the request
 * record. It then converts the record to XML, adds it with fixed control values to the run data
 * parameters, and has the portlet submit it. Finally it copies the request's properties into an
 * ILCResponse and attaches a MessageResponse holding both ids and today's date.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * The Class ILCServiceImpl.
 */
@Service("ILCService")
public class ILCServiceImpl implements ILCService {

	/** The Constant LCPORTLET. */
	private static final String LCPORTLET = "LetterOfCreditPortlet";

	/** The Constant LC_TNX_RECORD_START. */
	private static final String LC_TNX_RECORD_START = "<lc_tnx_record>";

	/** The Constant LC_TNX_RECORD_END. */
	private static final String LC_TNX_RECORD_END = "</lc_tnx_record>";

	/** The Constant TRANSACTION_DATA. */
	private static final String TRANSACTION_DATA = "transactiondata";

	/** The Constant DRAFT. */
	private static final String DRAFT = "DRAFT";

	/* (non-Javadoc)
	 * @see com.oblatro.portal.webservices.apis.controller.ILCService#submitILC(com.oblatro.portal.webservices.apis.controller.LCTnxRecord, com.oblatro.portal.services.rundata.GTPRunData)
	 */
	@Override
	public ILCResponse submitILC(final LCTnxRecord ilc, final GTPRunData data)
			throws GTPException, PortletException, TurbineSecurityException
			{
		// The helper returns comma-separated values with the transaction id first and the
		// reference id second: "T1,R1" gives tnxId T1 and refId R1. A result without a comma makes
		// the index 1 access throw.
		String [] refNoTnxNo  = OpenAPIUtil.getTnxIdRefId(data, "LC").split(",");
		final String refId = refNoTnxNo[1];
		final String tnxId = refNoTnxNo[0];
		// Set before the XML conversion and the property copy, so the portlet input and the
		// response both carry the generated ids.
		ilc.setRef_id(refId);
		ilc.setTnx_id(tnxId);
		final StringBuilder tnxRecordData = new StringBuilder(LC_TNX_RECORD_START);
		// The converted JSON is wrapped in an lc_tnx_record element and passed to the portlet as
		// the transactiondata parameter.
		tnxRecordData.append(OpenAPIUtil.parseJSONToXML(ilc));
		tnxRecordData.append(LC_TNX_RECORD_END);
		data.getParameters().add(TRANSACTION_DATA, tnxRecordData.toString());
		data.getParameters().add("referenceid",refId);
		data.getParameters().add("tnxid",tnxId);
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode",DRAFT);
		data.getParameters().add("channel","openAPI");
		final Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		// The cast assumes the registry entry builds a LetterOfCreditPortlet; anything else fails
		// with ClassCastException.
		final LetterOfCreditPortlet lcPortlet  = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry,data,true);
		// Runs only after every parameter has been added to data. If it throws, the exception
		// propagates and no response is built.
		lcPortlet.submitLC(data);
		final ILCResponse ilcResponse = new ILCResponse();
		BeanUtils.copyProperties(ilc, ilcResponse);
		MessageResponse messageReponse = new MessageResponse();
		messageReponse.setId(refId);
		messageReponse.setEventId(tnxId);
		// The formatter uses the JVM default time zone, so near midnight the date can differ from
		// the client's date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		messageReponse.setApplicationDate(formatter.format(date));
		// The helper's return value replaces the local variable, so the object attached to the
		// response is whatever the helper returns, not necessarily the instance built above.
		messageReponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageReponse);
		ilcResponse.setMessageResponse(messageReponse);
		return ilcResponse;
		   }

}
