/*
 * Extends the static data file contract with an updateMaster operation returning a boolean.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.systemfeatures.common.StaticDataFile;

public interface HistoryStaticData extends StaticDataFile {

	public boolean updateMaster();

}
