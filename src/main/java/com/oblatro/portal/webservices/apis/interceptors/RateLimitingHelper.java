package com.oblatro.portal.webservices.apis.interceptors;

import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.JetspeedResources;

import io.github.bucket4j.Bandwidth;
import io.github.bucket4j.Bucket;
import io.github.bucket4j.Refill;

import java.time.Duration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.cache.CachedObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for managing the buckets in cache and making it easy to use
 * @see RateLimitingFilter
 */
class RateLimitingHelper {

	private static final Logger LOG = LoggerFactory.getLogger(RateLimitingHelper.class);

	/**
	 * Used when ratelimit.bucket.refilltime.millis is empty or missing.
	 */
	private static final int DEFAULT_REFILL_TIME = 5000; // in Millis

	/**
	 * Used when ratelimit.bucket.size is empty or missing.
	 */
	private static final int DEFAULT_BUCKET_SIZE = 25;

	/**
	 * Clients without a userId get five times the tokens and ten times the refill period. With the
	 * defaults that is 125 tokens per 50000 ms (2.5/s), against 25 per 5000 ms (5/s) for a user.
	 */
	private static final int PUBLIC_BUCKET_SIZE_SCALER = 5;

	private static final int PUBLIC_BUCKET_REFILL_TIME_SCALER = 10;

	private static final String API_RATE_LIMIT_CACHE = "API_RATE_LIMIT_CACHE";

	private static final String SEPERATOR= "__";

	/**
	 * Return the cached rate limiting bucket for the endpoint and userid combination.
	 * If bucket not present in cache then add one in the cache.
	 */
	public static Bucket getCachedRateLimitingBucket(HttpServletRequest httpReq) {
		// Returns null on any failure, so the caller must handle a missing bucket.
		Object userId = (httpReq.getSession() != null) ? httpReq.getSession().getAttribute("userId") : null;
		String endPoint = httpReq.getPathInfo();
		String remoteAddress = httpReq.getRemoteAddr();
		CachedObject cachedBucket = null;
		Bucket bucket = null;
		try {
			cachedBucket = getRateLimitngCachedBucket(userId, endPoint,remoteAddress);
			// On a miss, a bucket is built and stored, then read back from the cache.
			if (cachedBucket == null) {
				synchronized (RateLimitingHelper.class) {
					cachedBucket = getRateLimitngCachedBucket(userId, endPoint,remoteAddress);
					if (cachedBucket == null) {
						addNewRateLimitingBucketToCache(userId, endPoint,remoteAddress);
						cachedBucket = getRateLimitngCachedBucket(userId, endPoint,remoteAddress);
					}
				}
			}
			bucket = (Bucket) cachedBucket.getContents();
			return bucket;
		} catch (Exception e) {
			LOG.error("Error generating and caching rate limiting bucket", e);
		}
		return null;
	}

	/**
	 * Get bucket from the cache for a given user and endpoint combination.
	 */
	private static CachedObject getRateLimitngCachedBucket(Object userId, String endPoint, String remoteAddress) {
		String key = generateKey(userId, endPoint, remoteAddress);
		return ApplicationCache.getInstance().getCachedData(API_RATE_LIMIT_CACHE, key);
	}

	/**
	 * Generate a bucket specifically for a User and endpoint combination. Size and
	 * refill time of bucket, typically determines the consumption rate for the user
	 * for a particular endpoint.
	 */
	private static void addNewRateLimitingBucketToCache(Object userId, String endPoint, String remoteAddress) {

		// get bucket default values from config else use default
		String bucketSize = JetspeedResources.getString("ratelimit.bucket.size");
		String bucketRefillTime = JetspeedResources.getString("ratelimit.bucket.refilltime.millis");
		// A non-numeric config value throws NumberFormatException. getCachedRateLimitingBucket
		// catches it and then returns null.
		Integer BUCKET_SIZE = StringUtils.isEmpty(bucketSize)? DEFAULT_BUCKET_SIZE:Integer.valueOf(bucketSize);
		Integer BUCKET_REFILL_TIME = StringUtils.isEmpty(bucketRefillTime)?DEFAULT_REFILL_TIME:Integer.valueOf(bucketRefillTime);

		if(userId == null){
			// If no user associated then the client is treated as public client.
			// The bucket size and refill time for public client are scaled up from the default
			LOG.info("Adding rate limiting bucket for public endpoint "+endPoint);
			BUCKET_SIZE = BUCKET_SIZE*PUBLIC_BUCKET_SIZE_SCALER;
			BUCKET_REFILL_TIME = BUCKET_REFILL_TIME * PUBLIC_BUCKET_REFILL_TIME_SCALER;
		}
		String key = generateKey(userId, endPoint,remoteAddress);
		Bucket bucket = null;
		try {
			bucket = getBucket(BUCKET_SIZE, BUCKET_REFILL_TIME);
		}catch (Exception e) {
			bucket = getBucket(BUCKET_SIZE, BUCKET_REFILL_TIME);
		}

		ApplicationCache.getInstance().updateCacheData(API_RATE_LIMIT_CACHE, key, new CachedObject(bucket));

	}

	private static Bucket getBucket(Integer bucketSize, Integer refillTime) {
		// Capacity is bucketSize. With intervally refill, all bucketSize tokens are added at once
		// at the end of each refillTime period, not spread over it.
		Bucket bucket = Bucket.builder()
				.addLimit(
						Bandwidth.classic(bucketSize, Refill.intervally(bucketSize, Duration.ofMillis(refillTime))))
				.build();
		return bucket;
	}

	/**
	 * The key is "<path>__<userId>" for a signed-in user and "<path>__<remote address>" otherwise.
	 * A userId that is not a String throws ClassCastException.
	 */
	private static String generateKey(Object userId, String endPoint, String remoteAddress) {
		StringBuilder bucketKey = new StringBuilder();
		bucketKey.append(endPoint);
		if(userId == null){
			bucketKey.append(SEPERATOR).append(remoteAddress) ;
		}
		if (userId != null) {
			bucketKey.append(SEPERATOR).append((String) userId);
		}
		return bucketKey.toString();
	}

}
