/*
 * Builds the letter-of-credit configuration returned to a client, mostly from numeric limits held
 * as strings in the resource provider and parsed to integers. The one limit not held there, the
 * upload size, comes from the Turbine configuration. The permitted address types come from a
 * cached parameter set, whose rows are mapped to AddressTypes values. All values are then copied
 * into one ConfigurationList, so each call builds a fresh object from the current settings.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.importletterofcredit.AddressTypes;
import com.peltedex.openapi.model.importletterofcredit.ConfigurationList;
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

@Component
public class LCConfigService {

	private static final Logger LOG = LoggerFactory.getLogger(LCConfigService.class);

	public ConfigurationList getLCconfig(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		// The missing language is written back onto the session user, so "en" stays on that user
		// after this call; this method does not read it again.
		if (user.getLanguage() == null) {
			user.setLanguage("en");
		}
		Boolean swiftExtended = DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE;


		// Each limit below is parsed from a string, so a blank or non-numeric setting throws
		// NumberFormatException and no configuration is returned.
		int maxAttachments = Integer
				.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
		// The MT700 limit is the sum of the two configured file counts, e.g. 5 and 3 give 8.
		int maxMT700Attachments = Integer
				.parseInt(DefaultResourceProvider.MT700_MAX_FILES_ALLOWED)+Integer
				.parseInt(DefaultResourceProvider.MT701_MAX_FILES_ALLOWED);

		List<String> fileExtensions = DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED;
		int maxFileSize =  Integer.parseInt(Turbine.getConfiguration().getString("services.UploadService.size.max"));
		int custRefLength = (int) DefaultResourceProvider.CUSTOMER_REFERENCE_LENGTH;
		int allowedDecimals = Integer.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);
		int nameLength  =Integer.parseInt(DefaultResourceProvider.NAME_TRADE_LENGTH);
		int line1AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS1_TRADE_LENGTH);
		int line2AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS2_TRADE_LENGTH);
		int line3AddLength  = Integer.parseInt(DefaultResourceProvider.DOM_TRADE_LENGTH);
		int line4AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS4_TRADE_LENGTH);
		int nameAndAddressMaxLength =  Integer.parseInt(DefaultResourceProvider.TRADE_TOTAL_COMBINED_SIZEALLOWED);
		int namedPlaceLength = Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH);

		// The lookup uses branch 00001, company "*" and KEY_1 "LC"; the best-matching parameter
		// set from the cache supplies the address type codes read in DATA_1.
		ParameterKey paramKeys = new ParameterKey();
		paramKeys.setBrch_code("00001");
		paramKeys.setCompany_id("*");
		paramKeys.addKey("KEY_1", "LC");
		paramKeys.setParm_id("P347");

		ConfigurationList lcConfigList = new ConfigurationList();

		// Get address type
		List<ParameterData> paramDataList = ParameterData
				.retrieveBestMatchParameterSetFromCache(paramKeys);
		List<AddressTypes> addressType = new ArrayList<AddressTypes>();
		// Codes are mapped in the order the rows arrive, codes other than CA, SA and PA are
		// skipped, and a repeated code adds the same type again.
		for (ParameterData parameterData : paramDataList) {
			String addType = parameterData
					.getData("DATA_1");
			if(addType.equals("CA")) {
				addressType.add(AddressTypes.CHARGEACCOUNTADDRESS);
			}else if(addType.equals("SA")) {
				addressType.add(AddressTypes.SWIFTADDRESS);
			}else if(addType.equals("PA")) {
				addressType.add(AddressTypes.POSTALADDRESS);
			}
		}
		LOG.info(addressType.toString());
		// updating model class
		lcConfigList.setSwiftNarrative(swiftExtended);
		lcConfigList.setAddressType(addressType);
		lcConfigList.setMaxAttachments(maxAttachments);
		lcConfigList.setMaxMT700Attachments(maxMT700Attachments);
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
