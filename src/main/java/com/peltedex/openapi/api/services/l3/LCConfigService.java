/*
 * Builds the letter-of-credit configuration returned by the OpenAPI. Numeric settings and flags
 * come directly from DefaultResourceProvider constants and the Turbine upload size limit, while
 * the permitted address types come from a cached parameter-table lookup. DocumentService also
 * calls it to obtain the maximum upload size.
 */
package com.peltedex.openapi.api.services.l3;

import com.peltedex.openapi.model.importletterofcredit.l3.AddressTypes;
import com.peltedex.openapi.model.importletterofcredit.l3.ConfigurationList;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("LCConfigServiceOpenAPI")
public class LCConfigService {
	
	private static final Logger LOG = LoggerFactory.getLogger(LCConfigService.class);
	
	/**
	 * Sets the calling user's language to en before assembling the result, and that change stays
	 * on the user object.
	 */
	public ConfigurationList getLCconfig(RunData data) throws GTPException {
		final GTPUser user=(GTPUser) data.getUser();
		user.setLanguage("en");
		
		final Boolean swiftExtended = DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE;
		// Each string setting is parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException and no configuration is returned.
		final int maxAttachments = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
		final List<String> fileExtensions = DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED;
		// This value is read from the Turbine configuration rather than DefaultResourceProvider,
		// and it is the limit DocumentService enforces on uploads.
		final int maxFileSize = Integer.parseInt(Turbine.getConfiguration().getString("services.UploadService.size.max"));
		
		final int custRefLength = (int) DefaultResourceProvider.CUSTOMER_REFERENCE_LENGTH;
		final int allowedDecimals = Integer.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);
		final int nameLength = Integer.parseInt(DefaultResourceProvider.NAME_TRADE_LENGTH);
		final int line1AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS1_TRADE_LENGTH);
		final int line2AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS2_TRADE_LENGTH);
		final int line3AddLength = Integer.parseInt(DefaultResourceProvider.DOM_TRADE_LENGTH);
		final int line4AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS4_TRADE_LENGTH);
		final int nameAndAddressMaxLength = Integer.parseInt(DefaultResourceProvider.TRADE_TOTAL_COMBINED_SIZEALLOWED);
		final int namedPlaceLength = Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH);
		
		// Lookup key is branch 00001, any company (*), KEY_1 of LC and parameter P347; the
		// best-matching parameter set is then taken from the cache.
		ParameterKey paramKeys = new ParameterKey();
		paramKeys.setBrch_code("00001"); 
		paramKeys.setCompany_id("*");
		paramKeys.addKey("KEY_1", "LC");
		paramKeys.setParm_id("P347");
		
		ConfigurationList lcConfigList = new ConfigurationList();
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);
		List<AddressTypes> addressType = new ArrayList<>();
		for(ParameterData parameterData : paramDataList)
		{
			// DATA_1 codes CA, SA and PA map to charge-account, SWIFT and postal address types.
			// Any other code is skipped, and a repeated code adds a repeated entry.
			String addType = parameterData.getData("DATA_1");
			if(addType.equals("CA"))
				addressType.add(AddressTypes.CHARGEACCOUNTADDRESS);
			else if(addType.equals("SA"))
				addressType.add(AddressTypes.SWIFTADDRESS);
			else if(addType.equals("PA"))
				addressType.add(AddressTypes.POSTALADDRESS);
		
		}
		// The collected address types are logged at info level on every call.
		LOG.info(addressType.toString());
		lcConfigList.setSwiftNarrative(swiftExtended);
		lcConfigList.setAddressType(addressType);
		lcConfigList.setMaxAttachments(maxAttachments);
		lcConfigList.setMaxfileSize(maxFileSize);
		lcConfigList.setAllowedFileExtensions(fileExtensions);
		lcConfigList.setAllowedDecimals(allowedDecimals);
		lcConfigList.setCustomerReferenceLength(custRefLength);
		lcConfigList.setLine1AddressLength(line1AddLength);
		lcConfigList.setLine2AddressLength(line2AddLength);
		lcConfigList.setLine3AddressLength(line3AddLength);
		lcConfigList.setLine4AddressLength(line4AddLength);
		lcConfigList.setNameAndAddressMaxLength(nameAndAddressMaxLength);
		lcConfigList.setNamedPlaceLength(namedPlaceLength);
		lcConfigList.setNameLength(nameLength);
		
		

		
		return lcConfigList;
	}

}
