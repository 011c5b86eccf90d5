/*
 * Turns a combined user name into a Spring Security user. It splits the name at the last
 * occurrence of a configured separator into a login name and a company abbreviation. It then looks
 * up the company and that user through the portal security layer. The result carries the combined
 * name, the stored password and no authorities. Every failure ends in UsernameNotFoundException.
 */
package com.peltedex.openapi.security.oidc;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Collections;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Loads a portal user for Spring Security. The user name is the portal login name and the company
 * abbreviation joined by the separator in oidc.username.compabbvname.separator, the same form
 * that CustomSecurityFilter builds from the portal session.
 */
@Service
public class CustomUserDetailsService implements UserDetailsService {

	private static final Logger LOG = LoggerFactory.getLogger(CustomUserDetailsService.class);

	private static final String SEPARATOR_KEY = "oidc.username.compabbvname.separator";

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		String separator = JetspeedResources.getString(SEPARATOR_KEY);
		// Rejects a null or empty name, a missing separator setting, and a name where the
		// separator is absent (index -1) or starts the name (index 0), since either would leave no
		// login name.
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(separator)
				|| username.lastIndexOf(separator) <= 0) {
			throw new UsernameNotFoundException("User name does not name a company: " + username);
		}
		int index = username.lastIndexOf(separator);
		String loginName = username.substring(0, index);
		// With a separator of "#", the name "a#b#C" splits at the last "#" into login "a#b" and
		// company "C"; "a#" passes the check with an empty company part.
		String companyAbbvName = username.substring(index + separator.length());
		GTPUser user;
		// Any exception from the company or user lookup is logged and rewrapped, so callers only
		// ever see UsernameNotFoundException.
		try {
			user = GTPSecurity.getUser(loginName, GTPSecurity.getCompany(companyAbbvName));
		} catch (Exception e) {
			LOG.error("User " + loginName + " of company " + companyAbbvName + " could not be loaded", e);
			throw new UsernameNotFoundException("User not found: " + username, e);
		}
		if (user == null) {
			throw new UsernameNotFoundException("User not found: " + username);
		}
		// Keeps the combined name as the principal, so it matches what was asked for; the
		// authority list is empty.
		return new User(username, user.getPassword(), Collections.emptyList());
	}
}
