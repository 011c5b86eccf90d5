/*
 * Builds the profile returned by the user-details endpoint, filling and returning the same
 * UserDetails passed in. It copies name and status from the portal user, then legal, address,
 * contact, preference and authentication fields, many passed through OpenAPIUtil.getEncodedData.
 * It adds role level and limit from the user's access control list for the first group. For
 * requests marked internal it also adds last login, owning bank, user id string and server date.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.Address;
import com.peltedex.openapi.model.corporateprofile.Amount;
import com.peltedex.openapi.model.corporateprofile.Authorization;
import com.peltedex.openapi.model.corporateprofile.ContactInformation;
import com.peltedex.openapi.model.corporateprofile.LegalInformation;
import com.peltedex.openapi.model.corporateprofile.Preference;
import com.peltedex.openapi.model.corporateprofile.UserDetails;
import com.oblatro.portal.common.tools.GTPApplicationData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsApiServiceImpl implements UserDetailsApiService {

	
	@Autowired
	OpenApiRunData openApiRunData;
	
	private static final String INTERNAL_REQUEST="INTERNAL";
	private static final String REQUEST_FROM = "REQUEST-FROM";
	private static final String TRUE="Y";
	
	
    
	@Override
	public UserDetails getUserDetails(UserDetails userDetails, GTPUser user,HttpServletRequest request) throws Exception {
		
		GTPRunData data = openApiRunData.getGtpRundata();
		
		userDetails.setId(user.getName());
		userDetails.setFirstName(user.getFirstName());
		userDetails.setLastName(user.getLastName());
		// Names and the display name are not passed through the encoder, unlike most fields below.
		userDetails.setUserDisplayName(Utils.getFirstNameLastName(user.getFirstName(), user.getLastName(), true));
		userDetails.setStatus(mappedActiveStatus(user.getActvFlag()));
		
		LegalInformation legalInformation = new LegalInformation();
		legalInformation.setIdentifier(OpenAPIUtil.getEncodedData(user.getLegalType()));
		legalInformation.setCountry(OpenAPIUtil.getEncodedData(user.getLegalCountry()));
		legalInformation.setNumber(OpenAPIUtil.getEncodedData(user.getLegalNo()));
		userDetails.setLegalinformation(legalInformation);

		Address address = new Address();
		address.setLine1(OpenAPIUtil.getEncodedData(user.getAddress_line_1()));
		address.setLine2(OpenAPIUtil.getEncodedData(user.getAddress_line_2()));
		address.setLine3(OpenAPIUtil.getEncodedData(user.getDom()));
		address.setLine4(OpenAPIUtil.getEncodedData(user.getCountry_sub_div()));

		userDetails.setAddress(address);
		
		ContactInformation contactInformation = new ContactInformation();
		contactInformation.setEmail(OpenAPIUtil.getEncodedData(user.getEmail()));
		contactInformation.setFax(OpenAPIUtil.getEncodedData(user.getFax()));
		contactInformation.setPhone(OpenAPIUtil.getEncodedData(user.getPhone()));

		userDetails.setContactInformation(contactInformation);
		
		Preference userPreference = new Preference();
		userPreference.setBaseCurrency(OpenAPIUtil.getEncodedData(user.getCur_code()));
		userPreference.setCorrespondenceLanguage(user.getCorrespondenceLanguage());
		userPreference.setPreferredLanguage(user.getLanguage());
		userPreference.setTimezone(OpenAPIUtil.getEncodedData(user.getTimeZone()));

		userDetails.setUserPreferences(userPreference);
		userDetails.setAuthenticationMode(OpenAPIUtil.getEncodedData(user.getReauthMode()));
		// The encoded notify flag is compared to Y ignoring case and the boolean is turned into
		// text. So Y or y gives "true", and N gives "false".
		userDetails.setReceivePendingNotification(String.valueOf(TRUE.equalsIgnoreCase(OpenAPIUtil.getEncodedData(user.getPendingTransNotify()))));

		Authorization authorization = new Authorization();

		GTPAccessControlList existingACL = user.getACL();
		GTPGroupSet allGroups = GTPSecurity.getAllGroups();
		Iterator groupItr = allGroups.iterator();
		// Only the first entry from the set of all groups is read, and its value is the group
		// whose roles are looked up.
		Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupItr.next();
		GTPGroup currentGroup = groupEntry.getValue();

		GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
		currentRoleSet = existingACL.getRoles(currentGroup);
		if (currentRoleSet != null) {
			Iterator roleItr = currentRoleSet.elements();
			// Each role overwrites the level and limit on the same Authorization, so the values
			// left are those of the last role the iterator yields. A missing limit amount or
			// currency leaves that part of the Amount unset.
			while (roleItr.hasNext()) {
				GTPRole currentRole = (GTPRole) roleItr.next();					
				authorization.setUserLevel(OpenAPIUtil.getEncodedData(currentRole.getName()));
				Amount amount = new Amount();
				if(currentRole.getLimitAmt() != null) {
					amount.setAmount(OpenAPIUtil.getEncodedData(currentRole.getLimitAmt().toString()));
				}
				if(currentRole.getLimitCurCode() != null) {
					amount.setCurrency(OpenAPIUtil.getEncodedData(currentRole.getLimitCurCode()));
				}
				authorization.setUserLimit(amount);
				authorization.setUserLevel(currentRole.getName());
			}
			// Authorization is set only when the user has a role set for that group; otherwise the
			// field stays unset.
			userDetails.setAuthorization(authorization);
		}
		// The header must equal INTERNAL exactly, case included. Any other value, or no header,
		// skips the extra fields.
		if(INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			RunDataApplicationTool tool = new GTPApplicationData();
			// The tool is refreshed with the run data before last login is read from it.
			tool.refresh(data);
			userDetails.setUserLastLoginDateTime(((GTPApplicationData) tool).getLastLogin());
			userDetails.setParentBankShortName(user.getOwnerBankAbbvname());
			userDetails.setUserId(user.getIdAsString());	
			// Server date comes from Utils.getUserDateTime, given the session's user bank time
			// zone attribute as text. It is written in Timestamp text form, year-month-day
			// hours:minutes:seconds plus a fraction.
			userDetails.setServerDate(new Timestamp(Utils.getUserDateTime(String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"))).getTime()).toString());
		}
		
		return userDetails;
	}
	
	private UserDetails.StatusEnum mappedActiveStatus(String status) {	    
	    switch(status) {
	    case "A":
	        return UserDetails.StatusEnum.ACTIVE;
        case "I":
            return UserDetails.StatusEnum.INACTIVE;
        case "L":
            return UserDetails.StatusEnum.LOCKED;
        default:
            return null;
	    }
	}
}
