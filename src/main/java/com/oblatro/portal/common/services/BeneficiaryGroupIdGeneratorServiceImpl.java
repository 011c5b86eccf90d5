package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Service for generating unique ID for Beneficiary Group ID.
 * 
 */

public class BeneficiaryGroupIdGeneratorServiceImpl extends TurbineBaseService
        implements BeneficiaryGroupIdGeneratorService {
    /**
     * Creates a Group ID made of the given prefix followed by a zero-padded
     * sequence of length size.
     * 
     * @param beneGroupIdConstant
     *            the prefix of the group id
     * @param length
     *            the length of the zero-padded sequence part
     * @return the group id
     * @throws GTPException
     *             when the next sequence value cannot be retrieved
     */
    @Override
    public String generate(String beneGroupIdConstant, int length)
            throws GTPException {

        StringBuilder beneGroupId = new StringBuilder(beneGroupIdConstant);

        String beneGroupIdSeq = "00000000000000";
        String sequence = null;

        try {
            sequence = Integer.toString(
                    Utils.getNextId("GTP_BENEFICIARY_GROUP_SEQ"));

        }

        catch (Exception e) {

            // If the next sequence value cannot be read, the failure is wrapped and no id is
            // built.
            throw new GTPException(null, "BeneficiaryGroupIdGenerator", e);

        }

        // Left-pads the sequence with zeros to the given length. For example, prefix "BG", length
        // 6 and sequence 42 give "BG000042". length must be at least the sequence's digit count
        // and at most 14 more, or substring throws StringIndexOutOfBoundsException.
        beneGroupIdSeq = beneGroupIdSeq.substring(0,
                length - sequence.length()) + sequence;

        beneGroupId.append(beneGroupIdSeq);
        return beneGroupId.toString();
    }
}
