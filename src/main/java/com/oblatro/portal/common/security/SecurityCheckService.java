package com.oblatro.portal.common.security;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Both overloads answer by return value: true allows access to the requested product or product
 * file, and false refuses it. Checked failures surface as GTPException.
 */
public interface SecurityCheckService extends Service
{

	/**
	 * Returns a flag to indicate if the access to a product requested by a
	 * resource is allowed.
	 * @param  product     the product requested by the resource
	 * @param  rundata     the URL rundata associated with the attempted
	 *                     product access
	 * @return 				true if the access is allowed else false
	 */
	public boolean checkProductContext(RunData rundata, String host, String requestId, String product, boolean isHttps, boolean isSecure) throws GTPException;

    /**
     * Returns a flag to indicate if the access to the product file requested by a
     * resource is allowed.
     * @param  productFile the product file requested by the resource
     * @param  rundata     the URL rundata associated with the attempted
     *                     product access
     * @return 				true if the access is allowed else false
     */
    public boolean checkProductContext(TransactionProductFile productFile, RunData rundata) throws GTPException;
}
