/*
 * Picks and creates the Summit product file subclass for a transaction, either from a two-letter
 * product code or from the opening tag of a transaction record in XML. Both overloads cover the
 * same thirteen products and return a new instance on each call; the record overload passes the
 * record and language to the chosen subclass's constructor. Anything not matched ends in a
 * GTPException.
 */
package com.oblatro.portal.summit.product.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.summit.product.cf.common.CapFloorFile;
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import com.oblatro.portal.summit.product.lo.common.ListedOptionFile;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;

public class SummitProductFileFactory 
{
	/**
	 * 	
	 * @param product_code
	 * @return
	 * @throws GTPException
	 */
	public static SummitTransactionProductFile getSummitProductFile(String product_code)throws GTPException
	{
		// Codes are compared with equals, so matching is exact and case-sensitive: "sw" or " SW"
		// does not match, and a null code falls through every test to the unknown-code exception.
		if ("SW".equals(product_code))
		{
			return new SwapFile();
		}
		
		else if ("TS".equals(product_code))
		{
			return new TotalReturnSwapFile();
		}

		else if ("CS".equals(product_code))
		{
		
			return new CreditDefaultSwapFile();
		}
		
		else if ("CT".equals(product_code))
		{
		
			return new IndexTrancheCreditDefaultSwapFile();
		}
		
		else if ("ST".equals(product_code))
		{
			return new SwaptionFile();
		}
		
		else if ("CX".equals(product_code))
		{
			return new IndexCreditDefaultSwapFile();
		}
		
		else if ("EO".equals(product_code))
		{
			return new EquityOptionFile();
		}
		
		else if ("CF".equals(product_code))
		{
			return new CapFloorFile();
		}
		
		else if ("FP".equals(product_code))
		{
			return new FXOptionsFile();
		}
		
		else if ("FR".equals(product_code))
		{
			return new ForwardRateAgreementFile();
		}
		else if ("FU".equals(product_code))
		{
			return new FutureFile();
		}
		
		else if ("LO".equals(product_code))
		{
			return new ListedOptionFile();
		}
		else if ("ES".equals(product_code))
		{
			
			return new EquitySwapFile();
		}
		
		// Reached for null or unrecognised codes; the message does not include the offending code.
		throw new GTPException("SummitProductFileFactory failed. Unknown product code.");
	}
	
	
	/**
	 * 
	 * @param tnx_record
	 * @param language
	 * @return
	 * @throws GTPException
	 */
	public static SummitTransactionProductFile getSummitProductFile(String tnx_record, String language)throws GTPException
	{
		// Null is rejected up front because the startsWith calls below would otherwise fail on it.
		if(tnx_record==null)throw new GTPException("SummitProductFileFactory failed. Can't build SummitTransactionProductFile for null.");
		
		// The product is taken from the very first characters, so the record must begin with its
		// root tag: a leading XML declaration or whitespace makes every test fail. For example
		// "<fp_tnx_record>..." yields an FXOptionsFile built from that record.
		if (tnx_record.startsWith("<sw_tnx_record"))
		{
			return new SwapFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<ts_tnx_record"))
		{
			return new TotalReturnSwapFile(tnx_record, language);
		}

		else if (tnx_record.startsWith("<cs_tnx_record"))
		{
			return new CreditDefaultSwapFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<cx_tnx_record"))
		{
			return new IndexCreditDefaultSwapFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<eo_tnx_record"))
		{
			return new EquityOptionFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<ct_tnx_record"))
		{
			return new IndexTrancheCreditDefaultSwapFile(tnx_record, language);
		}
		else if (tnx_record.startsWith("<st_tnx_record"))
		{
			return new SwaptionFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<cf_tnx_record"))
		{
		
			return new CapFloorFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<fp_tnx_record"))
		{
		
			return new FXOptionsFile(tnx_record, language);
		}
		
		else if (tnx_record.startsWith("<fr_tnx_record"))
		{
			return new ForwardRateAgreementFile(tnx_record, language);
		}
		else if (tnx_record.startsWith("<fu_tnx_record"))
		{
			return new FutureFile(tnx_record, language);
		}
		else if (tnx_record.startsWith("<lo_tnx_record"))
		{
			return new ListedOptionFile(tnx_record, language);
		}
		else if (tnx_record.startsWith("<es_tnx_record"))
		{
			return new EquitySwapFile(tnx_record, language);
		}
		
		// Reached when the record starts with none of the thirteen known tags.
		throw new GTPException("SummitProductFileFactory failed. Unknown tnx record.");
	}

}
