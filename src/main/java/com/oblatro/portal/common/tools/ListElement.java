package com.oblatro.portal.common.tools;

import java.util.Hashtable;

/**
 * This class defines the data elements contained in a list. It acts as a general data container...
 */
public class ListElement
{

  // ------------------------------------------------------------------------
  private Hashtable storage = new Hashtable();

  // ------------------------------------------------------------------------
  /**
   * Get value for data named. Returns null if not found.
   * 
   * @return the value of named data
   */
  // ------------------------------------------------------------------------
  public Object getData(String name)
  {
    // Hashtable rejects null keys, so a null name throws here. The two-argument form catches that
    // and returns def.
    return storage.get(name);
  }

  // ------------------------------------------------------------------------
  /**
   * Get value for data named. Returns def if not found.
   * 
   * @return the value of named data
   */
  // ------------------------------------------------------------------------
  public Object getData(String name, Object def)
  {
    try
    {
      Object val = storage.get(name);
      if (val != null)
      {
        return val;
      }
      else
      {
        return def;
      }
    }
    catch (Exception e)
    {
      return def;
    }
  }

  // ------------------------------------------------------------------------
  /**
   * Get the hashtable containing the data
   * 
   * @return the internal hastable storage
   */
  // ------------------------------------------------------------------------
  public Hashtable getStorage()
  {
    // Only this method repairs a null table left by setStorage(null). getData(name) and setData
    // would throw on it.
    if (storage == null)
    {
      storage = new Hashtable();
    }
    return storage;
  }

  // ------------------------------------------------------------------------
  /**
   * Sets the value of data named. If value is null nothing is done.
   */
  // ------------------------------------------------------------------------
  public void setData(String name, Object value)
  {
    // Hashtable cannot hold null values, so a name cannot be cleared through this method. A null
    // name still throws.
    if (value != null)
    {
      storage.put(name, value);
    }
  }

  // ------------------------------------------------------------------------
  /**
   * sets the internal storage of the list. Overwrites old storage.
   */
  // ------------------------------------------------------------------------
  public void setStorage(Hashtable stuff)
  {
    // The given table itself becomes the storage, so later changes through either reference show
    // in both.
    storage = stuff;
  }

}
