package com.oblatro.portal.report.viewer;

/**
 * A storage for data to be put on a chart.
 * 
 */
public class DataSetValue {

    /** The key. */
    final Object key;

    /** The value. */
    final String value;

    /** The key2 */
    final String key2;


    /**
     * Creates a new data item.
     * 
     * @param key
     *            the key.
     * @param key2
     *            the second key.
     * @param value
     *            the value.
     */
    public DataSetValue(final Object key, final String key2, final String value) {
        // Values are stored exactly as given, nulls included. The first key may be any object,
        // while key2 and value are strings.
        this.key = key;
        this.key2 = key2;
        this.value = value;
    }


    /**
     * @return Returns the key.
     */
    public Object getKey() {
        return this.key;
    }

    /**
     * @return Returns the key2.
     */
    public String getKey2() {
        return this.key2;
    }


    /**
     * @return Returns the value.
     */
    public String getValue() {
        return this.value;
    }
}
