/*
 * Forwards a TransactionProductFile to the next consumers only when the parameter store holds at
 * least one parameter set for the transaction's company. The parameter set is matched by the
 * configured parm id and type and by the transaction's main bank. init has to run before handle,
 * because it loads the two configuration values that requestsOutput puts into the lookup key. A
 * failed lookup surfaces as an InterfaceException rather than as a silent drop.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This filter check the parameters associated with the current company to check 
 * whether the transaction has to be passed on as an output or not. 
 */
public class OutputParamFilter extends AbstractObjectProducer implements
        ObjectConsumer {

    private static final Logger LOG = LoggerFactory.getLogger(OutputParamFilter.class);
    
    private String parmId;
        
    private String type;
    
    private static final String PARMID = "parmid"; 
    
    private static final String TYPE = "type";
        
    /**
     * default constructor
     */
    public OutputParamFilter() {
        
    }

    /**
     * @see ObjectConsumer#handle(Object)
     */
    public void handle(Object object) throws InterfaceException {
        // Any other object type is neither forwarded nor logged, so it stops at this filter.
        if (object instanceof com.oblatro.portal.product.util.TransactionProductFile) {
            TransactionProductFile productFile = (TransactionProductFile)object;
            int companyId = productFile.getCompany_id().getValue();
            String productCode = productFile.getProduct_code().getStringValue();
            String tnxTypeCode = productFile.getTnx_type_code().getStringValue();
            String tnxStatCode = productFile.getTnx_stat_code().getStringValue();
            String mainBank = productFile.getMain_bank_abbv_name().getStringValue();
            if( requestsOutput(companyId, productCode, tnxTypeCode, tnxStatCode, mainBank) ) {
                LOG.debug("Output param filter: the current company " +companyId +" has output alert feature(s).");                
                // The same object reference that was received is fired, unchanged, to the
                // downstream consumers.
                fire(object);
            } else {
                LOG.debug("Output param filter: the current company " +companyId +" doesn't have output alert feature.");
            }
        }      
    }

    /**
     * @see ObjectConsumer#init()
     */
    public void init() {
        // If handle runs before these assignments, parmId and type are still null when
        // requestsOutput builds the key.
        this.parmId = getConfiguration().getProperty(PARMID);
        this.type = getConfiguration().getProperty(TYPE);
    }
    
    /**
     * Output is requested when at least one parameter set matches the key. The key is the
     * configured parm id, a fixed branch code, the company, KEY_1 set to the configured type and
     * KEY_5 set to the main bank. A null or empty result returns false. Any exception from
     * building or running the lookup is rethrown as an InterfaceException naming the company id.
     */
    private boolean requestsOutput(int companyId, String productCode, String tnxTypeCode, 
            String tnxStatCode, String mainBank) throws InterfaceException {
        try {
            ParameterKey keys = new ParameterKey();
            keys.setParm_id(this.parmId);
            keys.setBrch_code("00001");
            keys.setCompany_id(companyId);
            keys.addKey("KEY_1", this.type);
            keys.addKey("KEY_5", mainBank);
            List<ParameterData> params = ParameterData.retrieveAllParameterSet(keys);            
            if( params != null && !params.isEmpty() ) {
                LOG.debug("Output alert filter: the current company " +companyId +" has " +params.size() +" output alert feature(s).");
                return true;    
            }
        } catch (Exception e) {
            throw new InterfaceException("E30114 - Unable to retrieve the COMPANY ALERTP200/05 " + 
                "from the COMPANY_ID : "+companyId,e);
        }
        LOG.debug("Output alert filter: the current company " +companyId +" has not any output alert feature.");
        return false;
    }
}
