package com.oblatro.portal.common.localization.db;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource bundle whose entries are read from a localization table (loc_key, locale, loc_value),
 * such as GTP_LOCALIZATION. The entries of a locale are read once, the first time they are
 * needed, and kept.
 */
public class DatabaseResourceBundle extends java.util.ResourceBundle {

	private static final Logger LOG = LoggerFactory.getLogger(DatabaseResourceBundle.class);

	/** Name of the localization table. */
	private final String tableName;

	/** Locale of the bundle. */
	private final Locale locale;

	/** Entries read so far, by locale code. */
	private final Map<String, Map<String, String>> entries = new HashMap<String, Map<String, String>>();

	/**
	 * Constructor
	 *
	 * @param tableName name of the localization table
	 * @param locale locale of the bundle
	 */
	public DatabaseResourceBundle(final String tableName, final Locale locale) {
		super();
		// The table name goes into the SQL text, so only a plain identifier is taken.
		if (tableName == null || !tableName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("Invalid localization table name: " + tableName);
		}
		this.tableName = tableName;
		this.locale = locale;
	}

	/**
	 * @see java.util.ResourceBundle#getLocale()
	 */
	@Override
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @see java.util.ResourceBundle#handleGetObject(java.lang.String)
	 */
	@Override
	public Object handleGetObject(final String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		return getEntries(locale).get(key);
	}

	/**
	 * @see java.util.ResourceBundle#getKeys()
	 */
	@Override
	public Enumeration<String> getKeys() {
		return getKeys(locale);
	}

	/**
	 * Returns the keys of the table for a locale.
	 *
	 * @param keysLocale the locale
	 * @return the keys
	 */
	public Enumeration<String> getKeys(final Locale keysLocale) {
		return Collections.enumeration(getEntries(keysLocale).keySet());
	}

	/**
	 * Returns the entries of a locale, reading them from the table the first time.
	 */
	private synchronized Map<String, String> getEntries(final Locale entriesLocale) {
		final String code = entriesLocale == null ? "" : entriesLocale.toString();
		Map<String, String> result = entries.get(code);
		if (result == null) {
			result = load(code);
			if (result == null) {
				return Collections.emptyMap();
			}
			entries.put(code, result);
		}
		return result;
	}

	/**
	 * Reads the entries of a locale from the table. A failure is logged and gives null, so that the
	 * table is read again on the next access.
	 */
	private Map<String, String> load(final String code) {
		final Map<String, String> result = new HashMap<String, String>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select loc_key, loc_value from " + tableName + " where locale = ?");
			stmt.setString(1, code);
			rset = stmt.executeQuery();
			while (rset.next()) {
				final String key = rset.getString(1);
				final String value = rset.getString(2);
				if (key != null && value != null) {
					result.put(key, value);
				}
			}
			return result;
		} catch (final Exception e) {
			LOG.error("Unable to read the localization table " + tableName + " for locale " + code, e);
			return null;
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (final Exception e) {
				LOG.debug("Unable to close the localization statement", e);
			}
			if (con != null) {
				PoolBrokerService.releaseConnection(con);
			}
		}
	}
}
