package com.oblatro.portal.services.source;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Source Validator for Parameter java source
 * 
 */
public class ParameterSourceValidatorServiceImpl extends TurbineBaseService implements SourceValidatorService
{
	private static final Logger LOG = LoggerFactory.getLogger(ParameterSourceValidatorServiceImpl.class);
	private static final String SERVICE = "service";
	
    /**
     * Validate Source
     * 
     * @param data   run data
     * @param source source service
     * @throws GTPBusinessValidationException thrown if the source is not allowed
     * @throws GTPException throw for general exception
     */
	@Override
	public void validateSourceConfiguration(final RunData data, final String source) throws GTPBusinessValidationException, GTPException
	{
		LOG.debug("Started validating source configuration");
		// The lookup must run before the check, which rejects the request when nothing matches or
		// a match disallows the source.
		List<ParameterData> extraPerm = getSourceConfiguration(data,source);
		checkSourceContext(extraPerm);
		LOG.debug("Finished validating source configuration");
	}
	/**
	 * check source context
	 * @param extraPerm the return from bestmatch
	 * @throws GTPBusinessValidationException thrown if no configuration matches or a match disallows the source
	 */
	protected void checkSourceContext(final List<ParameterData> extraPerm) throws GTPBusinessValidationException
	{
		LOG.debug("Started checking source context");
		// No matching configuration counts as not allowed, so every permitted source must be
		// configured.
		if(extraPerm.isEmpty())
			throw new GTPBusinessValidationException(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "SRC_ERROR_01"), "SRC_ERROR_01");
	    
	    final Iterator<ParameterData> itr = extraPerm.iterator();
	    while (itr.hasNext())
	    {
	      final ParameterData parameterData = itr.next();

	      // Only an explicit "N" in DATA_1 rejects the request; any other value, including a
	      // missing one, lets the source through.
	      if (StringUtils.equals("N", parameterData.getData("DATA_1")))
	      {
	    	  throw new GTPBusinessValidationException(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "SRC_ERROR_01"), "SRC_ERROR_01");
	      }
	    }
		LOG.debug("End checking source context");
	}
	/**
	 * get require permission for validation of the permission
	 * @param data run data
	 * @param source extra source
	 * @return extra permissions
	 * @throws GTPException thrown on retrieval failure
	 */
	protected List<ParameterData> getSourceConfiguration(final RunData data,final String source) throws GTPException
	{
		LOG.debug("Started get Source configuration");
		// Instantiate source permissions
		ParameterKey keys = new ParameterKey();
	    // Branch code and parameter id are fixed, and the company comes from the user. The keys
	    // are, in order: company type, the service parameter, the action and the source.
	    keys.setBrch_code("00001");
	    keys.setParm_id("P761");
	    keys.setCompany_id(((GTPUser)data.getUser()).getCompanyId());
	    keys.addKey("KEY_1", ((GTPUser)data.getUser()).getCompanyType());
	    keys.addKey("KEY_2", data.getParameters().get(SERVICE));
	    keys.addKey("KEY_3", data.getAction());
	    keys.addKey("KEY_4", source);
	    // The result may be empty, which the check treats as a rejection.
	    List<ParameterData> extraPerm = ParameterData.retrieveBestMatchParameterSet(keys);
		LOG.debug("End get Source configuration");
		return extraPerm;
	}
}
