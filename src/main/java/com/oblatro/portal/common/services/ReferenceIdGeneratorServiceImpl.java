/*
 * Builds transaction reference ids made of the product code, the two-digit year, the two-digit
 * month and a zero-padded number drawn from the GTP_REFERENCE_SEQ sequence, one at a time or in
 * batches. It also reads the product code back from the first two characters of an id.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.turbine.services.TurbineBaseService;

public class ReferenceIdGeneratorServiceImpl extends TurbineBaseService implements ReferenceIdGeneratorService
{
    public String getProductCodeForTransaction(String refId)
    {
        String productcode = null;

        // A null id, or one shorter than two characters after trimming, has no product code and
        // yields null; " ab123" yields "AB".
        if((null != refId) && (refId.trim().length() >= 2))
        {
            productcode = refId.trim().substring(0, 2).toUpperCase();
        }
        else
        {
            return null;
        }
        return productcode;
    }
    
    public String generate(final String productCode, final int length) throws GTPException
	{
		final StringBuilder referenceId = new StringBuilder (productCode);
		
		final String ddmmyyyy = Utils.getNiceDateDDMMYYYY(DefaultResourceProvider.TIMEZONE);
		
		// In a DDMMYYYY string, characters 6-8 are the year's last two digits and 2-4 are the
		// month, so the prefix gets the year before the month.
		referenceId.append(ddmmyyyy.substring(6, 8));
		referenceId.append(ddmmyyyy.substring(2, 4));
		
		// The fourteen zeros cap the padding: length minus the sequence's digit count must lie
		// between 0 and 14, or substring throws.
		String refSeq = "00000000000000";
		
		String sequence = null;
		
		try {
			sequence = Integer.toString(Utils.getNextId("GTP_REFERENCE_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "ReferenceIdGenerator", e);
		}
		
		// For sequence 57 and length 6, four zeros are kept and the suffix becomes "000057".
		refSeq = new StringBuilder(refSeq.substring(0, length - sequence.length())).append(sequence).toString();
		
		referenceId.append(refSeq);
		
		return referenceId.toString();
	}

	public Queue<String> generateBatch(final String productCode, int noOfSequences, final int length) throws GTPException 
	{
		// A request for zero ids returns null rather than an empty queue.
		if (noOfSequences == 0)
			return null;

		final StringBuilder referenceId = new StringBuilder (productCode);

		final String ddmmyyyy = Utils.getNiceDateDDMMYYYY (DefaultResourceProvider.TIMEZONE);

		referenceId.append(ddmmyyyy.substring(6, 8));
		referenceId.append(ddmmyyyy.substring(2, 4));

		String sequence = null;

		Queue<String> referenceIdBatch = new LinkedList<String>();
		
		// All numbers come from a single batch call, and the returned references keep the queue's
		// order.
		Queue<Integer> Ids = Utils.getNextBatchId("GTP_REFERENCE_SEQ", noOfSequences);
		
		StringBuilder addThis = new StringBuilder();
		
		//construct the reference ids
		while (!Ids.isEmpty())
		{
			String refSeq = "00000000000000";
			// The builder is reused across iterations, so it is cleared before each id is built.
			addThis.setLength(0);
			sequence = Integer.toString(Ids.poll());
			refSeq = new StringBuilder(refSeq.substring(0, length - sequence.length())).append(sequence).toString();
			addThis.append(referenceId).append(refSeq);
			referenceIdBatch.add(addThis.toString());
		}
		
		return referenceIdBatch;
	}

}
