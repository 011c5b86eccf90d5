/*
 * Renders a case-sensitive string that starts with optional digits followed by a code, such as a
 * count and a unit. It reuses the parent's value, localized flag and decode key, and departs from
 * the parent only when a non-empty decode key is set: then just the code part is decoded for the
 * user's language.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * Wrap a <code>string</code> value.
 * <p>
 * This value is <code>Case Sensitive</code>.
 */
public class StringCFrequencyField extends StringCField {

	/**
	 * The default constructor.
	 * @param value the default frequency
	 */
	public StringCFrequencyField(final String value) {
		super(null);
		setValue(value);
	}
	/**
	 * @see com.oblatro.portal.report.field.SimpleField#toString(RunData)
	 */
	public String toString(RunData runData) {
		GTPUser user = (GTPUser) runData.getUser();
		if (isLocalized()) {
			return "-- " + Localization.getGTPString(user.getLanguage(), this.toString())
					+ " --";
		}
		if (!"".equals(this.toString()) && getDecodeKey() != null) {
			if ("".equals(getDecodeKey())) {
				return Localization.getString(user.getLanguage(), this.toString());
			} else {
				// Only leading digits are stripped, because the pattern's first match sits at
				// index 0. For example, "3M" gives "M", while an all-digit "12" gives "", which
				// returns the raw value below.
				String extractCharacter = this.toString().replaceFirst("[0-9]*", "");
				if ("".equals(extractCharacter.trim())) {
					return this.toString();
				}
				String strValue = extractCharacter.trim();
				String codeName = strValue.replace(' ', '_');
				String decodedStr =
						Localization.getDecode(user.getLanguage(), getDecodeKey(), codeName);
				StringBuilder sb = new StringBuilder();
				// Keeps the digit prefix and joins it with a space, so "3M" becomes "3" plus a
				// space plus the decoded text for "M".
				sb.append(this.toString().substring(0, this.toString().indexOf(extractCharacter)));
				sb.append(" ");
				sb.append(decodedStr);
				return sb.toString();
			}
		}
		return this.toString();
	}
}
