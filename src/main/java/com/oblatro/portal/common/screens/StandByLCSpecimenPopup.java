package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.GuaranteeTools;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

/**
 * Class service the generation of standby letter of credit specimens
 */
public class StandByLCSpecimenPopup extends Screen {

	private static final String GUARANTEE_SPECIMEN_SCREEN_LABEL = "Guarantee Specimen";
	private static final String SPECIMEN_EXTENSION              = ".pdf";

	protected ConcreteElement doBuild(RunData rundata) throws Exception {
		GTPUser user = (GTPUser) rundata.getUser();
		
		if (!user.hasLoggedIn())
			return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(DefaultResourceProvider.LANGUAGE, "UNAUTHORISED_ACTION");
		String language = user.getLanguage();
		// Guarantee specimen is simply retrieved from the
		// SBLC guarantees specimen folder, based on string value
		// provided as "featureid" parameter.
		String gteeName = rundata.getParameters().getString("featureid");
		String ownerId = rundata.getParameters().getString("owner_id");
		if (gteeName == null)
			return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");
		ParameterData pData = GuaranteeTools.getSBLCGuaranteeFor(rundata, gteeName, ownerId);
		if (pData == null)
			return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");

		// Set up an input stream to get the file content
		InputStream in = null;
		try {
			in = rundata.getServletContext().getResourceAsStream(URLAliasesResourceProvider.SBLC_GUARANTEES_SPECIMEN_FOLDER + "/" + pData.getData("DATA_11") + SPECIMEN_EXTENSION);

			// check if the provided stream is not null
			// if it's null, an error page is returned
			if (in != null) {
				// The Content-Type is application/pdf
				rundata.getResponse().setHeader("Accept-Ranges", "bytes");
				rundata.getResponse().setContentType("application/pdf");

				// The Content-Disposition is attachment, so the file
				// is downloaded under the specimen name.
				rundata.getResponse().setHeader("Content-disposition", "attachment; filename=" + pData.getData("DATA_11") + SPECIMEN_EXTENSION);

				// Set up an output stream and a buffer to
				// to send the file content in the output stream
				OutputStream out = rundata.getResponse().getOutputStream();
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) != -1)
					out.write(buffer, 0, length);
				rundata.declareDirectResponse();
			} else
				return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");
		} catch (IOException e) {
			if (!rundata.getResponse().isCommitted()) {
				rundata.getResponse().setContentType(rundata.getContentType());
				rundata.getResponse().setHeader("Content-disposition", "inline");
			}
			return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL, e).toECS(language, "SPECIMEN_UNDEFINED");
		} finally {
			IOUtils.closeQuietly(in);
		}
		return null;
	}
}
