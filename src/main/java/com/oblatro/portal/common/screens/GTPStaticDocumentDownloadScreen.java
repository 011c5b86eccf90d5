/*
 * Sends a static document as a file download, but only to a user shown to have access to it. The
 * document's metadata and content are loaded by documentid. Customers are then checked against
 * each related company as owner until one grants access through either of two permission-code
 * pairs. Other users are checked against their own company. If access is denied, an error element
 * is returned; otherwise the bytes are written with a download header whose filename encoding
 * depends on the browser's User-Agent.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.StaticDocument;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.apache.commons.lang.StringUtils;

public class GTPStaticDocumentDownloadScreen extends Screen
{
	/**
	 * This is the key under which the charset name is looked up in JetspeedResources, not the
	 * charset itself.
	 */
	private static final String ENCODING = "default.charset";

	@Override
	public ConcreteElement doBuild(final RunData data) throws Exception
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPStaticDocumentDownloadScreen");
		GTPUser user = (GTPUser) data.getUser();
		String companyId = null;
		boolean isAccesible = false;
		String documentId = data.getParameters().getString("documentid");

		// Both the metadata and the content are loaded before the access check, because the title
		// and bytes are needed for the response.
		StaticDocument staticDocument = new StaticDocument();
		staticDocument.retrieve(documentId);
		staticDocument.retrieveStaticDocumentData();
		
		if (GTPSecurity.isCustomer(user))
		{  	// for customers it should be 'is related to XXX and the file is accessible'
			GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
			companyId = company.getIdAsString();
			Iterator<GTPCompany> ite = GTPSecurity.getRelations(company).elements();
			while (ite.hasNext())
			{
				String ownerId = ite.next().getIdAsString();
				// The second pair is tried only when the first fails. The loop stops at the first
				// owner that grants access, and if the company has no relations, access stays
				// false.
				isAccesible = GTPSecurityCheck.isStaticDocumentAccesible("P799", "P800", ownerId, documentId, user.getCompany_abbv_name(), user.getEntities())
						|| GTPSecurityCheck.isStaticDocumentAccesible("P226", "P227", ownerId, documentId, user.getCompany_abbv_name(), user.getEntities());

				// stop when we find an entity which lets us to see the documents
				if (isAccesible)
				{
					break;
				}
			}
		}
		else
		{  		// non-customers are checked against their own company
			companyId = "" + user.getCompanyId();
			// Non-customers pass null for the second code, the abbreviation and the entities, and
			// are checked only against their own company id.
			isAccesible = GTPSecurityCheck.isStaticDocumentAccesible("P799", null, companyId, documentId, null, null)
					|| GTPSecurityCheck.isStaticDocumentAccesible("P226", null, companyId, documentId, null, null);
		}
		
		if (!isAccesible)
		{
			// On denial, the error becomes a page element instead of a raw download.
			return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, "N019_N");
		}
		data.getResponse().setContentLength(staticDocument.getContent().getValue().length);
		// setting response parameters
		data.getResponse().setContentType("application/octet-stream");
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		// defaultString turns a missing User-Agent into "" so that the indexOf checks below cannot
		// fail on null.
		String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
		String encoding = JetspeedResources.getString(ENCODING);
		String encodedFileName = null;
		if ((userAgent.indexOf("MSIE") > -1) || (userAgent.indexOf("Opera") > -1) || (userAgent.indexOf("Trident") > -1))
		{
			// These agents get a URL-encoded name, so "my file.pdf" becomes "my+file.pdf".
			encodedFileName = URLEncoder.encode(staticDocument.getTitle().getStringValue(), encoding);
		}
		else
		{
			// Other agents get an encoded word of the form =?charset?B?base64-of-title?=, built
			// using the configured charset.
			encodedFileName = "=?" + encoding + "?B?" + new String(Base64.encodeBase64(staticDocument.getTitle().getStringValue().getBytes(encoding)), encoding) + "?=";
		}

		data.getResponse().setHeader("Content-disposition", "attachment; filename=\""+ encodedFileName + "\"");
		ServletOutputStream out = data.getResponse().getOutputStream();
		out.write(staticDocument.getContent().getValue());
		// The response is declared direct after the bytes are written, so no layout is rendered
		// around them.
		data.declareDirectResponse();
		return null;
	}
}
