/*
 * Splits a program counterparty export into one object event per counterparty. handle takes a
 * HashMap carrying a ProgramCounterpartyFile under PROGRAM_COUNTERPARTY_FILE. For each
 * StaticBeneficiary it refills one reused temporary file with just that beneficiary, sets the
 * counterparty customer reference and fires the file to the next consumer.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticDataPrgmCptyOutgoingProcessor extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(StaticDataPrgmCptyOutgoingProcessor.class);
	public static final String PROGRAM_COUNTERPARTY_FILE = "PROGRAM_COUNTERPARTY_FILE";
	
	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("Entering StaticDataPrgmCptyOutgoingProcessor");
		// Only a HashMap is handled; other objects, and maps without the key, fire nothing and
		// produce only the entry and exit logs.
		if(object instanceof HashMap){
			Map map = (HashMap)object;
			if(map.get(PROGRAM_COUNTERPARTY_FILE)!=null)
			{
				ProgramCounterpartyFile prgmCptyFile = (ProgramCounterpartyFile)map.get(PROGRAM_COUNTERPARTY_FILE);
				// The loop reads the beneficiaries from this separate list, not from the temporary
				// file whose list is cleared on each pass.
				List<StaticBeneficiary> listOfPrgmCpty =  new ArrayList<StaticBeneficiary>();
				listOfPrgmCpty.addAll(prgmCptyFile.getCounterpartyList());
				// One temporary file is reused for every iteration, so each fired event carries
				// the same instance, refilled before the next fire.
				ProgramCounterpartyFile prgmCptyTempFile = new ProgramCounterpartyFile();
				
				prgmCptyTempFile.setProgramCounterparty(prgmCptyFile.getProgramCounterparty());
				prgmCptyTempFile.setTemp("operation_type", prgmCptyFile.getTemp("operation_type"));
				// fire one file per counterparty
				for(int i=0;i<listOfPrgmCpty.size();i++)
				{
					
					// Clearing and then adding leaves exactly one beneficiary, so three
					// counterparties yield at most three fired events.
					prgmCptyTempFile.getCounterpartyList().clear();
					prgmCptyTempFile.getCounterpartyList().add(listOfPrgmCpty.get(i));
					StaticBeneficiary staticBeneficiary = listOfPrgmCpty.get(i);
					try
					{
					String cptyCustRef = prgmCptyTempFile.getCptyCustomerReference(staticBeneficiary);
					// When back office references are enabled, the reference is recomputed using
					// the id of the beneficiary's company.
					if(DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED)
					{
						//Appending TI mnemonic to the counterparty customer reference
						GTPCompany associatedCompany = GTPSecurity.getCompany(staticBeneficiary.getBeneficiary_company_abbv_name().getValue());
						cptyCustRef = FSCMUtils.getTIMnemonicFromCustRefAndCompanyId(cptyCustRef, associatedCompany.getIdAsInt());
					}
					
					prgmCptyTempFile.getProgramCounterparty().getCpty_customer_reference().setValue(cptyCustRef);
					}
					catch(CompanyNotFoundException e)
					{
						// A failed lookup skips only this counterparty: nothing is fired for it
						// and the loop goes on.
						LOG.error("LOGGER: Error company not found.",e);
						continue;
					}
					catch (GTPException e) {
						LOG.error("LOGGER: Error Customer reference not found.",e);
						continue;
					}
					// Firing comes after the reference is set, so the consumer sees this
					// beneficiary's reference.
					this.fire(prgmCptyTempFile);
				}
			}
		}
		LOG.info("End of StaticDataPrgmCptyOutgoingProcessor");
	}
}
