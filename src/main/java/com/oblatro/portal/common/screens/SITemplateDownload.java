/*
 * Streams a stored static document to the browser as a file download after checking that the user
 * may see it. doBuild loads the document named by "documentid" and then checks access. Customer
 * users are checked against each company related to their own company, stopping at the first that
 * grants access; other users are checked against their own company. When access is granted it sets
 * the download headers, encodes the title as the file name to suit the browser, and writes the
 * bytes directly to the servlet output stream. Denial returns an error element, while any
 * exception writes a localized text file and is rethrown as GTPException.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.StaticDocument;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.apache.commons.lang.StringUtils;

/**
 * Templates downloads
 */
public class SITemplateDownload extends Screen {
	private static final String ENCODING = "default.charset";

	public ConcreteElement doBuild(RunData data) throws GTPException {
		
		GTPUser user = (GTPUser) data.getUser();
		// The language is read before the try block so that the catch block can localise its error
		// text.
		String language = user.getLanguage();
        
        OutputStream httpOutput = null;
        try{      
        	Profiler profiler = Profiler.inst(); profiler.start(getClass(), "SITemplateDownload");
        	String companyId = null;
        	boolean isAccesible = false;
        	String documentId = data.getParameters().getString("documentid");
			
			StaticDocument staticDocument = new StaticDocument();
			// Both loads run inside the try block, so a missing or bad documentid ends in the
			// catch block.
			staticDocument.retrieve(documentId);
			staticDocument.retrieveStaticDocumentData();

			/**
			 * Check attachment
			 */ 
			if(GTPSecurity.isCustomer(user)){
				GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
				companyId = company.getIdAsString();
				Iterator<GTPCompany> ite = GTPSecurity.getRelations(company).elements();
				// checks the related companies until one gives access
				do {
					// With no related companies, or none granting access, the loop ends with
					// isAccesible still false.
					if (!ite.hasNext()) {
						break;
					}
					isAccesible = GTPSecurityCheck.isStaticDocumentAccesible("P799", "P800", ite.next().getIdAsString(), documentId,
							user.getCompany_abbv_name(), user.getEntities());
				} while (!isAccesible);
			} else{
				companyId = String.valueOf(user.getCompanyId());
				isAccesible = GTPSecurityCheck.isStaticDocumentAccesible("P799", "P800", companyId, documentId,
						user.getCompany_abbv_name(), user.getEntities());
			}

			if(!isAccesible){
				// The denial message is localised in the default language, not in the user's
				// language.
				return new GTPException(data, "The attachment doesn't belong to you").toECS(DefaultResourceProvider.LANGUAGE, "N019_N");
			} else {
				// The content length comes from the same byte array written at the end, so the two
				// match.
				data.getResponse().setContentLength(staticDocument.getContent().getValue().length);
        	}

			data.getResponse().setContentType("application/octet-stream");
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			
			// Base64 encoded file name, except for IE and Opera which get a URL encoded one
			String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
			// The configured charset is used both to turn the title into bytes and as the charset
			// label inside the encoded name.
			String encoding = JetspeedResources.getString("default.charset");
			String encodedFileName = null;
			// User agents containing MSIE, Opera or Trident get a URL-encoded name; all others get
			// =?charset?B?base64?=. For example, with UTF-8 the title "ab" becomes
			// =?UTF-8?B?YWI=?= and "a b" is URL-encoded as a+b.
			if ((userAgent.indexOf("MSIE") == -1) && (userAgent.indexOf("Opera") == -1) && (userAgent.indexOf("Trident") == -1)){
				encodedFileName = "=?" + encoding + "?B?" + new String(Base64.encodeBase64(staticDocument.getTitle().getStringValue().getBytes(encoding)), encoding) + "?=";
         	}
			else
				encodedFileName = URLEncoder.encode(staticDocument.getTitle().getStringValue(), encoding);
			data.getResponse().setHeader("Content-disposition", "attachment; filename=\""+ encodedFileName + "\"");
			
			ServletOutputStream out = data.getResponse().getOutputStream();
			out.write(staticDocument.getContent().getValue());
			
      	}catch (Exception e) {
			// These headers have effect only if the response has not yet been committed by the
			// write above.
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			data.getResponse().setContentType("application/txt");
			data.getResponse().setHeader("Content-disposition", "attachment; filename=report.txt");
            try {
            	httpOutput = data.getResponse().getOutputStream();
            	String errorMessage = Localization.getGTPString(language, "BG_FILE_NOT_FOUND");
				// getBytes() without an argument uses the platform default charset, not the
				// configured one.
				httpOutput.write(errorMessage.getBytes());
			} catch (IOException e1) {
				throw new GTPException(data, "SITemplateDownload, unable to retrieve output stream", e);
			}
            // The original exception is wrapped and rethrown even after the error text has been
            // written successfully.
            throw new GTPException(data, "SITemplateDownload, unable to retrieve output stream", e);            
		} 		
		// This is reached only on success; it marks the response as already written so that no
		// page is rendered around it.
		data.declareDirectResponse();
		return null;
	}
}
