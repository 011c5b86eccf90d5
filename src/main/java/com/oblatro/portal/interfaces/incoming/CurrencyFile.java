/*
 * Is itself a list of Currency objects. fillFileWith appends every Currency found under the fully
 * qualified class name key, and process saves each one to the database in list order. Validation
 * hooks are empty and every audit getter returns null.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static data file holding currencies to be saved into the database.
 */
public class CurrencyFile extends ArrayList<Currency> implements StaticDataFile {
	private static final Logger LOG = LoggerFactory.getLogger(CurrencyFile.class);
	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1L;

    /**
     * The map values are untyped, so the cast to a Currency list cannot be checked at compile
     * time.
     */
    @SuppressWarnings("unchecked")
	public void fillFileWith(final Map<String, Object> bulkObjects) {
    	// If the key is absent or null, the list stays unchanged. Repeated calls append rather
    	// than replace, so the same map given twice saves each currency twice.
    	if (bulkObjects.get("com.oblatro.portal.common.currency.Currency") != null){
			final Iterator<Currency> ite = ((List<Currency>) bulkObjects.get("com.oblatro.portal.common.currency.Currency")).iterator();
        	while (ite.hasNext()) {
        		// Currencies are added exactly as received, with no preparation step before
        		// saving.
        		this.add(ite.next());
        	}
		}
    }

	public void process() throws Exception {
		for (Currency currency : this){
			// The guard skips building the message string when debug logging is off.
			if (LOG.isDebugEnabled()){
				LOG.debug(new StringBuilder().append("Attempt to save currency: ").append(currency.getIso_code()).toString());
			}
			// An exception here ends the loop and propagates. Currencies saved earlier are not
			// undone by this method, and later ones are not attempted.
			currency.saveIntoDB();
		}
	}

	public void validate() throws GTPBusinessValidationException {
	}

	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public void validateContext(final Map<String, Object> context)
	throws GTPBusinessValidationException{
		//Nothing
	}

}

// EOF
