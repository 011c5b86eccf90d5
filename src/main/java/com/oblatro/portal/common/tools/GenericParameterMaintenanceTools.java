package com.oblatro.portal.common.tools;

import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Implements a series of utility methods to help process Generic Parameters
 * maintenance requests.
 */
public class GenericParameterMaintenanceTools {

	/**
	 * Interface
	 */
	public static final String INTERFACE = "Interface";

	/**
	 * Gets the user name for a provided user id (Last Name & First Name is returned).
	 * @param users
	 * @param userId
	 * @return String
	 */
	public static String getUserName(final GTPUser[] users, final int userId) {

		// An id found in no user yields "".
		String result = "";

		// Id 0 maps to "Interface" without scanning the users.
		if (userId == 0)
			return INTERFACE;
		// Linear scan. With duplicate ids the last match wins. The format is "LastName FirstName".
		for (int i = 0; i < users.length; i++) {
			if (users[i].getId() == userId)
				result = users[i].getLastName() + " " + users[i].getFirstName();
		}

		return result;
	}

	/**
	 * Updates user names based on ids.
	 * @param users
	 *            users used to find the username
	 * @param datatoMaintain
	 *            Data to maintain
	 * @param userIdColumn
	 *            userIdColumn
	 * @param userNameColumn
	 *            userNameColumn
	 * @return LargeParameterDataTnx
	 */
	public static LargeParameterDataTnx updateDataTnxWithUserName(
			final GTPUser[] users, final LargeParameterDataTnx datatoMaintain,
			final String userIdColumn, final String userNameColumn) {

		// The row maps are changed in place, and the same object is returned.
		Iterator<Map<String, String>> itr = datatoMaintain.getData().iterator();

		while (itr.hasNext()) {

			Map tempMap = itr.next();
			String userId = (String) tempMap.get(userIdColumn);
			tempMap.remove(userNameColumn);
			if (userId != null) {
				// A non-numeric id throws NumberFormatException out of this method.
				tempMap.put(userNameColumn, getUserName(users, Integer
						.parseInt(userId)));
			} else {
				// A row without an id is treated as id 0 and gets "Interface".
				tempMap.put(userNameColumn, getUserName(users, 0));
			}
		}

		return datatoMaintain;
	}

	/**
	 * Updates user names based on ids.
	 * @param users
	 *            used to find the username
	 * @param datatoMaintain
	 *            Data to maintain
	 * @param userIdColumn
	 *            userIdColumn
	 * @param userNameColumn
	 *            userNameColumn
	 * @return LargeParameterData
	 */
	public static LargeParameterData updateDataWithUserName(
			final GTPUser[] users, final LargeParameterData datatoMaintain,
			final String userIdColumn, final String userNameColumn) {

		// Same in-place rewrite as updateDataTnxWithUserName: a missing id gives "Interface" and a
		// non-numeric id throws.
		Iterator<Map<String, String>> itr = datatoMaintain.getData().iterator();

		while (itr.hasNext()) {

			Map tempMap = itr.next();
			String userId = (String) tempMap.get(userIdColumn);
			tempMap.remove(userNameColumn);
			if (userId != null) {
				tempMap.put(userNameColumn, getUserName(users, Integer
						.parseInt(userId)));
			} else {
				tempMap.put(userNameColumn, getUserName(users, 0));
			}
		}

		return datatoMaintain;
	}

}
