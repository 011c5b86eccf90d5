/*
 * Maps two-letter product codes such as "SW", "CF" or "ES" to the concrete Summit product classes
 * and creates the matching master, template and transaction file objects on demand. Each factory
 * method runs the same chain of string comparisons over the thirteen codes and either constructs a
 * new object or throws GTPException naming the unknown code. Conversions between the three file
 * kinds read the source file's product_code field, cast the source to the concrete class for that
 * code, and pass it to the target's copying constructor. The class has no fields, so calls share
 * no state through it. The unsigned path rebuilds a transaction file from storage and then adds
 * selected XML tag values to it as temporary fields.
 */
package com.oblatro.portal.summit.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.summit.product.cf.common.CapFloorFile;
import com.oblatro.portal.summit.product.cf.common.MasterCapFloor;
import com.oblatro.portal.summit.product.cf.common.MasterCapFloorFile;
import com.oblatro.portal.summit.product.cf.common.TemplateCapFloorFile;
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwap;
import com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwap;
import com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwap;
import com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.eo.common.MasterEquityOption;
import com.oblatro.portal.summit.product.eo.common.MasterEquityOptionFile;
import com.oblatro.portal.summit.product.eo.common.TemplateEquityOptionFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.es.common.MasterEquitySwap;
import com.oblatro.portal.summit.product.es.common.MasterEquitySwapFile;
import com.oblatro.portal.summit.product.es.common.TemplateEquitySwapFile;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fp.common.MasterFXOptions;
import com.oblatro.portal.summit.product.fp.common.MasterFXOptionsFile;
import com.oblatro.portal.summit.product.fp.common.TemplateFXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreement;
import com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import com.oblatro.portal.summit.product.fu.common.MasterFuture;
import com.oblatro.portal.summit.product.fu.common.MasterFutureFile;
import com.oblatro.portal.summit.product.fu.common.TemplateFutureFile;
import com.oblatro.portal.summit.product.lo.common.ListedOptionFile;
import com.oblatro.portal.summit.product.lo.common.MasterListedOption;
import com.oblatro.portal.summit.product.lo.common.MasterListedOptionFile;
import com.oblatro.portal.summit.product.lo.common.TemplateListedOptionFile;
import com.oblatro.portal.summit.product.st.common.MasterSwaption;
import com.oblatro.portal.summit.product.st.common.MasterSwaptionFile;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.st.common.TemplateSwaptionFile;
import com.oblatro.portal.summit.product.sw.common.MasterSwap;
import com.oblatro.portal.summit.product.sw.common.MasterSwapFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.product.sw.common.TemplateSwapFile;
import com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwap;
import com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Implements IProductBuilder over thirteen product codes. Every code chain here must stay in step
 * with the array returned by getAvailableProducts, because each factory repeats the codes by hand.
 * A code missing from one chain makes that method throw for a code the other methods accept.
 */
public class SummitProductBuilder implements IProductBuilder {

	/**
	 * Returns null rather than an array, so callers must test the result before iterating it.
	 */
	@Override
	public String[] getAvailableBusinessAreas() {
		return null;
	}

	/**
	 * Builds a fresh thirteen-element array on every call, so a caller that changes the returned
	 * array does not affect later callers. The codes appear in the same order as the branches of
	 * every factory method below.
	 */
	@Override
	public String[] getAvailableProducts() {
		final String[] products = { "SW", "TS", "CS", "CX", "EO", "ST", "CT",
				"CF", "FP", "FR", "FU", "LO", "ES" };
		return products;
	}

	/**
	 * Returns null, like the other business-area lookups in this builder.
	 */
	@Override
	public Map getBusinessAreasByProduct() {
		return null;
	}

	/**
	 * Returns null for every code, including codes the factories accept, and never throws the
	 * declared GTPException.
	 */
	@Override
	public String getMasterTableName(String productCode) throws GTPException {
		return null;
	}

	/**
	 * Returns null, so there is no mapping from business area to product here.
	 */
	@Override
	public Map getProductsByBusinessArea() {
		return null;
	}

	/**
	 * Returns null, so callers receive no sub-product codes from this builder.
	 */
	@Override
	public Map getSubProductCodes() {
		return null;
	}

	/**
	 * Gets the table name by building an empty transaction file for the code and asking that
	 * file's product. For example, "SW" builds a new SwapFile and returns its product's table
	 * name. Any code outside the thirteen makes newTransactionProductFile throw GTPException,
	 * which passes up unchanged.
	 */
	@Override
	public String getTransactionTableName(String productCode)
			throws GTPException {
		return newTransactionProductFile(productCode).getProduct()
				.getDatabaseTableName();
	}

	/**
	 * Matches on the exact runtime class name, so any of the three related classes of a family
	 * (master, transaction or template) yields a new master product. For example, passing the
	 * TemplateCapFloor class returns a new MasterCapFloor. A subclass has its own name and matches
	 * nothing. Unlike the code-based factories, an unmatched class returns null instead of
	 * throwing, and a null argument fails with NullPointerException at getName.
	 */
	@Override
	public MasterProduct newMasterProduct(Class currentClass) {

		// getName gives the fully qualified name, so each compared literal below must include the
		// package.
		String className = currentClass.getName();

		if ("com.oblatro.portal.summit.product.sw.common.MasterSwap".equals(className)
				|| "com.oblatro.portal.summit.product.sw.common.Swap".equals(className)
				|| "com.oblatro.portal.summit.product.sw.common.TemplateSwap".equals(className)) {

			return new MasterSwap();
		} else if ("com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwap".equals(className)
				|| "com.oblatro.portal.summit.product.ts.common.TotalReturnSwap".equals(className)
				|| "com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwap".equals(className)) {

			return new MasterTotalReturnSwap();

		} else if ("com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.cs.common.CreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwap".equals(className)) {

			return new MasterCreditDefaultSwap();

		} else if ("com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwap".equals(className)) {

			return new MasterIndexCreditDefaultSwap();
		} else if ("com.oblatro.portal.summit.product.eo.common.MasterEquityOption".equals(className)
				|| "com.oblatro.portal.summit.product.eo.common.EquityOption".equals(className)
				|| "com.oblatro.portal.summit.product.eo.common.TemplateEquityOption".equals(className)) {

			return new MasterEquityOption();
		} else if ("com.oblatro.portal.summit.product.st.common.MasterSwaption".equals(className)
				|| "com.oblatro.portal.summit.product.st.common.Swaption".equals(className)
				|| "com.oblatro.portal.summit.product.st.common.TemplateSwaption".equals(className)) {

			return new MasterSwaption();
		} else if ("com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwap".equals(className)
				|| "com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwap".equals(className)) {

			return new MasterIndexTrancheCreditDefaultSwap();
		} else if ("com.oblatro.portal.summit.product.cf.common.MasterCapFloor".equals(className)
				|| "com.oblatro.portal.summit.product.cf.common.CapFloor".equals(className)
				|| "com.oblatro.portal.summit.product.cf.common.TemplateCapFloor".equals(className)) {

			return new MasterCapFloor();
		} else if ("com.oblatro.portal.summit.product.fp.common.MasterFXOptions".equals(className)
				|| "com.oblatro.portal.summit.product.fp.common.FXOptions".equals(className)
				|| "com.oblatro.portal.summit.product.fp.common.TemplateFXOptions".equals(className)) {

			return new MasterFXOptions();
		} else if ("com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreement".equals(className)
				|| "com.oblatro.portal.summit.product.fr.common.ForwardRateAgreement".equals(className)
				|| "com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreement".equals(className)) {

			return new MasterForwardRateAgreement();
		} else if ("com.oblatro.portal.summit.product.fu.common.MasterFuture".equals(className)
				|| "com.oblatro.portal.summit.product.fu.common.Future".equals(className)
				|| "com.oblatro.portal.summit.product.fu.common.TemplateFuture".equals(className)) {

			return new MasterFuture();
		} else if ("com.oblatro.portal.summit.product.lo.common.MasterListedOption".equals(className)
				|| "com.oblatro.portal.summit.product.lo.common.ListedOption".equals(className)
				|| "com.oblatro.portal.summit.product.lo.common.TemplateListedOption".equals(className)) {

			return new MasterListedOption();
		} else if ("com.oblatro.portal.summit.product.es.common.MasterEquitySwap".equals(className)
				|| "com.oblatro.portal.summit.product.es.common.EquitySwap".equals(className)
				|| "com.oblatro.portal.summit.product.es.common.TemplateEquitySwap".equals(className)) {

			return new MasterEquitySwap();

		}

		// Reached for any class outside the thirteen families, so callers must handle null here
		// rather than an exception.
		return null;
	}

	/**
	 * Delegates to newMasterProductFile and returns the product held by that new file, cast to
	 * MasterProduct. An unknown code throws GTPException there, before the cast is reached.
	 */
	@Override
	public MasterProduct newMasterProduct(String productCode)
			throws GTPException {

		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	/**
	 * Comparisons are literal and case-sensitive. "SW" gives a new MasterSwapFile, while "sw", "
	 * SW" or null fall through every branch and throw. A null code appears in the exception
	 * message as the text "null".
	 */
	@Override
	public MasterProductFile newMasterProductFile(String productCode)
			throws GTPException {
		if ("SW".equals(productCode)) {
			return new MasterSwapFile();
		} else if ("TS".equals(productCode)) {
			return new MasterTotalReturnSwapFile();
		} else if ("CS".equals(productCode)) {
			return new MasterCreditDefaultSwapFile();
		} else if ("CX".equals(productCode)) {
			return new MasterIndexCreditDefaultSwapFile();
		} else if ("EO".equals(productCode)) {
			return new MasterEquityOptionFile();
		} else if ("ST".equals(productCode)) {
			return new MasterSwaptionFile();
		} else if ("CT".equals(productCode)) {
			return new MasterIndexTrancheCreditDefaultSwapFile();
		} else if ("CF".equals(productCode)) {
			return new MasterCapFloorFile();
		} else if ("FP".equals(productCode)) {
			return new MasterFXOptionsFile();
		} else if ("FR".equals(productCode)) {
			return new MasterForwardRateAgreementFile();
		} else if ("FU".equals(productCode)) {
			return new MasterFutureFile();
		} else if ("LO".equals(productCode)) {
			return new MasterListedOptionFile();
		} else if ("ES".equals(productCode)) {
			return new MasterEquitySwapFile();
		}

		// Shared failure for unrecognised codes; the message text is the only place the rejected
		// code is reported.
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Converts an existing transaction file into a master file of the same product. The code comes
	 * from the file's own product_code field, and the file is then cast to the concrete
	 * transaction class for that code. A file whose code says "CF" but which is not a CapFloorFile
	 * therefore fails with ClassCastException rather than GTPException. A null file fails with
	 * NullPointerException before any branch.
	 */
	@Override
	public MasterProductFile newMasterProductFile(
			TransactionProductFile transactionProductFile) throws GTPException {

		// Read once, so every comparison below tests the same value.
		final String productCode = transactionProductFile.getProduct_code()
				.getValue();
		if ("SW".equals(productCode)) {
			return new MasterSwapFile((SwapFile) transactionProductFile);
		} else if ("TS".equals(productCode)) {
			return new MasterTotalReturnSwapFile(
					(TotalReturnSwapFile) transactionProductFile);
		} else if ("CS".equals(productCode)) {
			return new MasterCreditDefaultSwapFile(
					(CreditDefaultSwapFile) transactionProductFile);
		} else if ("CX".equals(productCode)) {
			return new MasterIndexCreditDefaultSwapFile(
					(IndexCreditDefaultSwapFile) transactionProductFile);
		} else if ("EO".equals(productCode)) {
			return new MasterEquityOptionFile(
					(EquityOptionFile) transactionProductFile);
		} else if ("ST".equals(productCode)) {
			return new MasterSwaptionFile((SwaptionFile) transactionProductFile);
		} else if ("CT".equals(productCode)) {
			return new MasterIndexTrancheCreditDefaultSwapFile(
					(IndexTrancheCreditDefaultSwapFile) transactionProductFile);
		} else if ("CF".equals(productCode)) {
			return new MasterCapFloorFile(
					(CapFloorFile) transactionProductFile);
		} else if ("FP".equals(productCode)) {
			return new MasterFXOptionsFile(
					(FXOptionsFile) transactionProductFile);
		} else if ("FR".equals(productCode)) {
			return new MasterForwardRateAgreementFile(
					(ForwardRateAgreementFile) transactionProductFile);
		} else if ("FU".equals(productCode)) {
			return new MasterFutureFile((FutureFile) transactionProductFile);
		} else if ("LO".equals(productCode)) {
			return new MasterListedOptionFile(
					(ListedOptionFile) transactionProductFile);
		} else if ("ES".equals(productCode)) {
			return new MasterEquitySwapFile(
					(EquitySwapFile) transactionProductFile);
		}

		// Reached when the product_code value is absent or is not one of the thirteen codes.
		throw new GTPException(null,
				"New Master File from Transaction File, Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * Builds a template file for the code and returns the template it holds; unknown codes throw
	 * from newTemplateFile.
	 */
	@Override
	public Template newTemplate(String productCode) throws GTPException {
		return newTemplateFile(productCode).getTemplate();
	}

	/**
	 * Creates an empty template file for the code, using the same literal, case-sensitive matching
	 * as the other code-based factories. For example, "FU" yields a new TemplateFutureFile.
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode)
			throws GTPException {
		if ("SW".equals(productCode)) {
			return new TemplateSwapFile();
		} else if ("TS".equals(productCode)) {
			return new TemplateTotalReturnSwapFile();
		} else if ("CS".equals(productCode)) {
			return new TemplateCreditDefaultSwapFile();
		} else if ("CX".equals(productCode)) {
			return new TemplateIndexCreditDefaultSwapFile();
		} else if ("EO".equals(productCode)) {
			return new TemplateEquityOptionFile();
		} else if ("ST".equals(productCode)) {
			return new TemplateSwaptionFile();
		} else if ("CT".equals(productCode)) {
			return new TemplateIndexTrancheCreditDefaultSwapFile();
		} else if ("CF".equals(productCode)) {
			return new TemplateCapFloorFile();
		} else if ("FP".equals(productCode)) {
			return new TemplateFXOptionsFile();
		} else if ("FR".equals(productCode)) {
			return new TemplateForwardRateAgreementFile();
		} else if ("FU".equals(productCode)) {
			return new TemplateFutureFile();
		} else if ("LO".equals(productCode)) {
			return new TemplateListedOptionFile();
		} else if ("ES".equals(productCode)) {
			return new TemplateEquitySwapFile();
		}

		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Builds a template file from an XML string, passing xmlString, companyType and language
	 * unchanged to the constructor chosen by the code. None of the three strings is checked in
	 * this method.
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString,
			String companyType, String language) throws GTPException {
		if ("SW".equals(productCode)) {
			return new TemplateSwapFile(xmlString, companyType, language);
		} else if ("TS".equals(productCode)) {
			return new TemplateTotalReturnSwapFile(
					xmlString, companyType, language);
		} else if ("CS".equals(productCode)) {
			return new TemplateCreditDefaultSwapFile(xmlString,
					companyType, language);
		} else if ("CX".equals(productCode)) {
			return new TemplateIndexCreditDefaultSwapFile(xmlString,
					companyType, language);
		} else if ("EO".equals(productCode)) {
			return new TemplateEquityOptionFile(xmlString,
					companyType, language);
		} else if ("ST".equals(productCode)) {
			return new TemplateSwaptionFile(xmlString, companyType,
					language);
		} else if ("CT".equals(productCode)) {
			return new TemplateIndexTrancheCreditDefaultSwapFile(
					xmlString, companyType, language);
		} else if ("CF".equals(productCode)) {
			return new TemplateCapFloorFile(xmlString, companyType,
					language);
		} else if ("FP".equals(productCode)) {
			return new TemplateFXOptionsFile(xmlString, companyType,
					language);
		} else if ("FR".equals(productCode)) {
			return new TemplateForwardRateAgreementFile(xmlString,
					companyType, language);
		} else if ("FU".equals(productCode)) {
			return new TemplateFutureFile(xmlString, companyType,
					language);
		} else if ("LO".equals(productCode)) {
			return new TemplateListedOptionFile(xmlString, companyType,
					language);
		} else if ("ES".equals(productCode)) {
			return new TemplateEquitySwapFile(xmlString, companyType,
					language);
		}

		// Uses the one-argument GTPException constructor and puts the whole XML string in the
		// message, so the message grows with the size of the input.
		throw new GTPException(
				"New Template File from xml stream : " + xmlString
						+ ", Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * Ignores the builder's content and throws on every call, so this overload never returns a
	 * transaction file. The message is built with toString, so a null builder raises
	 * NullPointerException instead of GTPException.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			IProductFileBuilder productFileBuilder) throws GTPException {

		throw new GTPException(null,
				"ProductFileBuilder  Failed to build the product for the : "
						+ productFileBuilder.toString());
	}

	/**
	 * Reverses the transaction-to-master conversion. The master file's product_code picks the
	 * concrete transaction class, and the file is cast to the matching master class; for example,
	 * "LO" requires a MasterListedOptionFile. A code that disagrees with the file's actual class
	 * raises ClassCastException.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			MasterProductFile masterProductFile) throws GTPException {

		final String productCode = masterProductFile.getProduct_code()
				.getValue();
		if ("SW".equals(productCode)) {
			return new SwapFile((MasterSwapFile) masterProductFile);
		} else if ("TS".equals(productCode)) {
			return new TotalReturnSwapFile(
					(MasterTotalReturnSwapFile) masterProductFile);
		} else if ("CS".equals(productCode)) {
			return new CreditDefaultSwapFile(
					(MasterCreditDefaultSwapFile) masterProductFile);
		} else if ("CX".equals(productCode)) {
			return new IndexCreditDefaultSwapFile(
					(MasterIndexCreditDefaultSwapFile) masterProductFile);
		} else if ("EO".equals(productCode)) {
			return new EquityOptionFile(
					(MasterEquityOptionFile) masterProductFile);
		} else if ("ST".equals(productCode)) {
			return new SwaptionFile((MasterSwaptionFile) masterProductFile);
		} else if ("CT".equals(productCode)) {
			return new IndexTrancheCreditDefaultSwapFile(
					(MasterIndexTrancheCreditDefaultSwapFile) masterProductFile);
		} else if ("CF".equals(productCode)) {
			return new CapFloorFile((MasterCapFloorFile) masterProductFile);
		} else if ("FP".equals(productCode)) {
			return new FXOptionsFile(
					(MasterFXOptionsFile) masterProductFile);
		} else if ("FR".equals(productCode)) {
			return new ForwardRateAgreementFile(
					(MasterForwardRateAgreementFile) masterProductFile);
		} else if ("FU".equals(productCode)) {
			return new FutureFile((MasterFutureFile) masterProductFile);
		} else if ("LO".equals(productCode)) {
			return new ListedOptionFile(
					(MasterListedOptionFile) masterProductFile);
		} else if ("ES".equals(productCode)) {
			return new EquitySwapFile(
					(MasterEquitySwapFile) masterProductFile);
		}

		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Creates an empty transaction file for the code. getTransactionTableName and the unsigned
	 * branch of the four-argument overload both start from this method, so a code added here
	 * becomes usable in both.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode)
			throws GTPException {
		if ("SW".equals(productCode)) {
			return new SwapFile();
		} else if ("TS".equals(productCode)) {
			return new TotalReturnSwapFile();
		} else if ("CS".equals(productCode)) {
			return new CreditDefaultSwapFile();
		} else if ("CX".equals(productCode)) {
			return new IndexCreditDefaultSwapFile();
		} else if ("EO".equals(productCode)) {
			return new EquityOptionFile();
		} else if ("ST".equals(productCode)) {
			return new SwaptionFile();
		} else if ("CT".equals(productCode)) {
			return new IndexTrancheCreditDefaultSwapFile();
		} else if ("CF".equals(productCode)) {
			return new CapFloorFile();
		} else if ("FP".equals(productCode)) {
			return new FXOptionsFile();
		} else if ("FR".equals(productCode)) {
			return new ForwardRateAgreementFile();
		} else if ("FU".equals(productCode)) {
			return new FutureFile();
		} else if ("LO".equals(productCode)) {
			return new ListedOptionFile();
		} else if ("ES".equals(productCode)) {
			return new EquitySwapFile();
		}

		throw new GTPException(null,
				"New Transaction File, Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * Builds a transaction file directly from XML in the given language. The XML goes to the
	 * constructor chosen by the code without being inspected here, and an unknown code throws
	 * before any parsing.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language) throws GTPException {
		if ("SW".equals(productCode)) {
			return new SwapFile(xmlString, language);
		} else if ("TS".equals(productCode)) {
			return new TotalReturnSwapFile(xmlString,
					language);
		} else if ("CS".equals(productCode)) {
			return new CreditDefaultSwapFile(xmlString, language);
		} else if ("CX".equals(productCode)) {
			return new IndexCreditDefaultSwapFile(xmlString,
					language);
		} else if ("EO".equals(productCode)) {
			return new EquityOptionFile(xmlString, language);
		} else if ("ST".equals(productCode)) {
			return new SwaptionFile(xmlString, language);
		} else if ("CT".equals(productCode)) {
			return new IndexTrancheCreditDefaultSwapFile(xmlString,
					language);
		} else if ("CF".equals(productCode)) {
			return new CapFloorFile(xmlString, language);
		} else if ("FP".equals(productCode)) {
			return new FXOptionsFile(xmlString, language);
		} else if ("FR".equals(productCode)) {
			return new ForwardRateAgreementFile(xmlString,
					language);
		} else if ("FU".equals(productCode)) {
			return new FutureFile(xmlString, language);
		} else if ("LO".equals(productCode)) {
			return new ListedOptionFile(xmlString, language);
		} else if ("ES".equals(productCode)) {
			return new EquitySwapFile(xmlString, language);
		}

		throw new GTPException(
				null,
				"New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * Chooses between two ways of building the file. Any mode other than exactly "UNSIGNED",
	 * including null or lowercase "unsigned", parses the XML directly. The "UNSIGNED" path uses
	 * the XML only for its identifiers and for the tags listed in RETAIN_UNSIGNED_TAG_VALUES_LIST.
	 * In that path the file's contents come from the stored transaction found by ref_id and
	 * tnx_id.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language, String mode) throws GTPException {
		TransactionProductFile theFile;
		// Because the constant is on the left, a null mode takes this branch without a
		// NullPointerException.
		if (!"UNSIGNED".equals(mode)) {
			theFile = this.newTransactionProductFile(productCode,
					xmlString, language);
		} else {
			// Created first, so an unknown product code throws before the XML is searched at all.
			theFile = this.newTransactionProductFile(productCode);
			final String refId = Utils.extractXmlTagValue(xmlString,
					"ref_id");
			final String tnxId = Utils.extractXmlTagValue(xmlString,
					"tnx_id");
			// Both identifiers are required, and a missing tag or an empty value for either one
			// stops the build before any lookup. StringUtils.isEmpty treats null and "" as empty
			// but not whitespace, so a value of " " passes this check.
			if (StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)) {
				throw new GTPException(
						"Invalid ref_id or tnx_id, Unable to build Transaction Product File");
			}
			// Fills the empty file from the stored transaction identified by the pair. The
			// retained tags are added only after this call, onto the product of the retrieved
			// file.
			theFile.retrieveFileFromTnx(refId, tnxId);
			// Tags whose values are carried over from the unsigned XML as temporary fields
			final List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
			// With an empty list, the file is returned exactly as retrieved.
			if (!xmlTagList.isEmpty()) {
				for (int i = 0; i < xmlTagList.size(); i++) {
					final String xmlTag = (String) xmlTagList.get(i);
					final String xmlTagValue = Utils.extractXmlTagValue(
							xmlString, xmlTag);
					// Tags absent from the XML, or present with no value, are skipped, so no field
					// is added for them.
					if (StringUtils.isNotEmpty(xmlTagValue)) {
						// old_ctl_dttm is the only tag parsed as a time, using the request
						// language; every other retained tag keeps its raw string text.
						if ("old_ctl_dttm".equals(xmlTag)) {
							final TimeField ctlDttm = new TimeField();
							ctlDttm.setValue(xmlTagValue, language);
							// Both kinds of field are flagged temporary through setTemp(true) and
							// then added to the object data with the tag name as the key.
							ctlDttm.setTemp(true);
							theFile.getProduct().getObjectData()
									.addField(xmlTag, ctlDttm);
						} else {
							final StringField tag = new StringField(xmlTagValue);
							tag.setTemp(true);
							theFile.getProduct().getObjectData()
									.addField(xmlTag, tag);
						}
					}
				}
			}
		}
		// Both branches return a non-null file, because every failure leaves through an exception.
		return theFile;
	}

	/**
	 * Creates a transaction file from a template, reading the template's product code and then
	 * casting it to the concrete template class. For example, a template whose code is "ES" must
	 * be a TemplateEquitySwapFile, or the cast raises ClassCastException.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			TemplateFile templateFile) throws GTPException {

		final String productCode = templateFile.getProduct_code().getValue();
		if ("SW".equals(productCode)) {
			return new SwapFile((TemplateSwapFile) templateFile);
		} else if ("TS".equals(productCode)) {
			return new TotalReturnSwapFile((TemplateTotalReturnSwapFile) templateFile);
		} else if ("CS".equals(productCode)) {
			return new CreditDefaultSwapFile(
					(TemplateCreditDefaultSwapFile) templateFile);
		} else if ("CX".equals(productCode)) {
			return new IndexCreditDefaultSwapFile(
					(TemplateIndexCreditDefaultSwapFile) templateFile);
		} else if ("EO".equals(productCode)) {
			return new EquityOptionFile(
					(TemplateEquityOptionFile) templateFile);
		} else if ("ST".equals(productCode)) {
			return new SwaptionFile((TemplateSwaptionFile) templateFile);
		} else if ("CT".equals(productCode)) {
			return new IndexTrancheCreditDefaultSwapFile(
					(TemplateIndexTrancheCreditDefaultSwapFile) templateFile);
		} else if ("CF".equals(productCode)) {
			return new CapFloorFile((TemplateCapFloorFile) templateFile);
		} else if ("FP".equals(productCode)) {
			return new FXOptionsFile((TemplateFXOptionsFile) templateFile);
		} else if ("FR".equals(productCode)) {
			return new ForwardRateAgreementFile(
					(TemplateForwardRateAgreementFile) templateFile);
		} else if ("FU".equals(productCode)) {
			return new FutureFile((TemplateFutureFile) templateFile);
		} else if ("LO".equals(productCode)) {
			return new ListedOptionFile(
					(TemplateListedOptionFile) templateFile);
		} else if ("ES".equals(productCode)) {
			return new EquitySwapFile((TemplateEquitySwapFile) templateFile);
		}

		// Reached for a missing or unrecognised template product code.
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

}
