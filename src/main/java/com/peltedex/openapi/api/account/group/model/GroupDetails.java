/*
 * A named list type for GroupInformation entries, used as the groupDetails field.
 */
package com.peltedex.openapi.api.account.group.model;

import java.util.ArrayList;

public class GroupDetails extends ArrayList<GroupInformation> {

	private static final long serialVersionUID = -1212121212L;
	
}
