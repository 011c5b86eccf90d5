/*
 * Returns a bank's access control list, memoised per user session. It is stored under the
 * USER_BANK_ACL entry of UserSessionCache as a CachedObject holding a map keyed by the bank's
 * abbreviated name. A hit returns the stored list, and a bank not yet in the map is fetched from
 * GTPSecurity and added.
 */
package com.oblatro.portal.core.cache;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.exception.CacheEntryNotFoundException;
import com.oblatro.portal.core.cache.exception.CacheObjectExpiredException;
import com.oblatro.portal.core.cache.exception.CacheObjectInitilizationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.util.Map;
import java.util.TreeMap;

import org.apache.turbine.util.RunData;

public class FAOCacheUtils {

	
	public static GTPAccessControlList getBankACL(RunData runData, GTPCompany bank) throws GTPException{
		UserSessionCache userSessionCache=UserSessionCache.getInstance(runData);
		GTPAccessControlList bankACL=null;
		try {
			CachedObject bankACLCachedObject=userSessionCache.getCachedData(UserSessionCache.USER_BANK_ACL);
			Map<String,GTPAccessControlList> bankACLMap=(Map<String,GTPAccessControlList>)bankACLCachedObject.read();
			// Locking the shared map keeps the containsKey, get and put steps together when
			// requests of the same session run at once.
			synchronized(bankACLMap){
			if(bankACLMap.containsKey(bank.getAbbv_name())){
				bankACL=bankACLMap.get(bank.getAbbv_name());
			}
			else{
				bankACL= GTPSecurity.getACL(bank);
				bankACLMap.put(bank.getAbbv_name(), bankACL);
				
			}
			}
		} catch (CacheEntryNotFoundException e) {
			// With no session entry yet, a fresh map seeded with just this bank is wrapped in a
			// new CachedObject and stored.
			bankACL= GTPSecurity.getACL(bank);
			Map<String,GTPAccessControlList> bankACLMap=new TreeMap<String, GTPAccessControlList>();
			bankACLMap.put(bank.getAbbv_name(), bankACL);
			CachedObject cachedObject;
			try {
				cachedObject = new CachedObject();
			} catch (CacheObjectInitilizationException cacheObjectInitilizationException) {
				throw new GTPException(cacheObjectInitilizationException);
				}
			cachedObject.write(bankACLMap);
			userSessionCache.updateCacheData(UserSessionCache.USER_BANK_ACL, cachedObject);	
		} catch (CacheObjectExpiredException e) {
			// Once the entry outlives its configured max life, the whole map is replaced by one
			// holding only this bank. Lists cached for other banks are then fetched again on their
			// next request.
			bankACL= GTPSecurity.getACL(bank);
			Map<String,GTPAccessControlList> bankACLMap=new TreeMap<String, GTPAccessControlList>();
			bankACLMap.put(bank.getAbbv_name(), bankACL);
			CachedObject cachedObject;
			try {
				cachedObject = new CachedObject();
			} catch (CacheObjectInitilizationException cacheObjectInitilizationException) {
				throw new GTPException(cacheObjectInitilizationException);
				}
			cachedObject.write(bankACLMap);
			userSessionCache.updateCacheData(UserSessionCache.USER_BANK_ACL, cachedObject);	
		}
		
		return bankACL;
	}
}
