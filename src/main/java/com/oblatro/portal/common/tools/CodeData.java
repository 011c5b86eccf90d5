package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One code of the code table GTP_CODE_DATA: a code value of a code id (for example "C006", the
 * countries) with its short and long descriptions, for a branch, company, product, sub product
 * and language. Each of these may be stored as the wildcard "*". The static methods read lists of
 * codes as ListElementSet, whose elements hold the columns under their lower-case names
 * (code_id, code_val, short_desc, long_desc, brch_code, company_id, product_code,
 * sub_product_code, language, in_use_flag).
 *
 * @see CodeDataSet
 */
public class CodeData implements Comparable<CodeData>
{
	private static final Logger LOG = LoggerFactory.getLogger(CodeData.class);

	private static final String TABLE_NAME = "GTP_CODE_DATA";
	private static final String WILDCARD = "*";
	private static final String COLUMNS =
		"CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG";

	/** True when the constructor that searches found a code. */
	public boolean match = false;

	private String brch_code;
	private String company_id;
	private String product_code;
	private String sub_product_code;
	private String code_id;
	private String code_val;
	private String language;
	private String short_desc;
	private String long_desc;
	private boolean inUse = true;

	private String old_brch_code;
	private String old_company_id;
	private String old_product_code;
	private String old_code_val;
	private String old_language;

	/**
	 * An empty code.
	 */
	public CodeData()
	{
	}

	/**
	 * Loads the most specific code matching the criteria; match tells whether one was found.
	 *
	 * @param data the request, only used for logging
	 * @param branchCode the branch
	 * @param companyId the company
	 * @param productCode the product
	 * @param language the language
	 * @param codeId the code id
	 * @param codeVal the code value
	 * @throws GTPException if the database cannot be read
	 */
	public CodeData(RunData data, String branchCode, String companyId, String productCode, String language, String codeId,
			String codeVal) throws GTPException
	{
		final List<CodeData> found = query(branchCode, companyId, productCode, WILDCARD, codeId, language, false, codeVal);
		if (!found.isEmpty())
		{
			copyFrom(found.get(0));
			match = true;
		}
		else
		{
			brch_code = branchCode;
			company_id = companyId;
			product_code = productCode;
			this.language = language;
			code_id = codeId;
			code_val = codeVal;
		}
	}

	private void copyFrom(CodeData other)
	{
		brch_code = other.brch_code;
		company_id = other.company_id;
		product_code = other.product_code;
		sub_product_code = other.sub_product_code;
		code_id = other.code_id;
		code_val = other.code_val;
		language = other.language;
		short_desc = other.short_desc;
		long_desc = other.long_desc;
		inUse = other.inUse;
	}

	// ---------------------------------------------------------------- lists

	/**
	 * Codes of a code id in use, one per code value (the most specific row).
	 *
	 * @param data the request, only used for logging; may be null
	 * @param branchCode the branch
	 * @param companyId the company, "*" for any
	 * @param productCode the product, "*" for any
	 * @param subProductCode the sub product, "*" for any
	 * @param codeId the code id
	 * @param language the language, "*" for any
	 * @param comparator the order of the list; null orders by code value
	 * @return the codes
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet retrieveCodeData(RunData data, String branchCode, String companyId, String productCode,
			String subProductCode, String codeId, String language, ListComparator comparator) throws GTPException
	{
		return retrieveCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, comparator, true, true, null);
	}

	/**
	 * Same as the eight-argument form, limited to some code values.
	 *
	 * @param codeValues when not null, only these code values are returned
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet retrieveCodeData(RunData data, String branchCode, String companyId, String productCode,
			String subProductCode, String codeId, String language, ListComparator comparator, Collection<String> codeValues)
			throws GTPException
	{
		return retrieveCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, comparator, true, true,
				codeValues);
	}

	/**
	 * Codes of a code id, one per code value (the most specific row).
	 *
	 * @param inUseOnly whether only the codes flagged in use are returned
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet retrieveCodeData(String branchCode, String companyId, String productCode,
			String subProductCode, String codeId, String language, ListComparator comparator, boolean inUseOnly)
			throws GTPException
	{
		return retrieveCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, comparator, inUseOnly, true,
				null);
	}

	/**
	 * Codes of a code id.
	 *
	 * @param inUseOnly whether only the codes flagged in use are returned
	 * @param noDuplicate whether only the most specific row of each code value is returned; null
	 *        means false
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet retrieveCodeData(String branchCode, String companyId, String productCode,
			String subProductCode, String codeId, String language, ListComparator comparator, boolean inUseOnly,
			Boolean noDuplicate) throws GTPException
	{
		return retrieveCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, comparator, inUseOnly,
				Boolean.TRUE.equals(noDuplicate), null);
	}

	/**
	 * Codes of a code id, as list elements.
	 *
	 * @param branchCode the branch
	 * @param companyId the company, "*" for any
	 * @param productCode the product, "*" for any
	 * @param subProductCode the sub product, "*" for any
	 * @param codeId the code id
	 * @param language the language, "*" for any
	 * @param comparator the order of the list; null orders by code value
	 * @param inUseOnly whether only the codes flagged in use are returned
	 * @param noDuplicate whether only the most specific row of each code value is returned
	 * @param codeValues when not null, only these code values are returned
	 * @return the codes
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet retrieveCodeData(String branchCode, String companyId, String productCode,
			String subProductCode, String codeId, String language, ListComparator comparator, boolean inUseOnly,
			boolean noDuplicate, Collection<String> codeValues) throws GTPException
	{
		final ListElementSet set = new ListElementSet(comparator != null ? comparator : new ListComparator("code_val", "long_desc", true));
		final Set<String> seen = new HashSet<String>();
		for (final CodeData code : query(branchCode, companyId, productCode, subProductCode, codeId, language, inUseOnly, null))
		{
			if (codeValues != null && !codeValues.contains(code.getCode_val()))
			{
				continue;
			}
			if (noDuplicate && !seen.add(code.getCode_val()))
			{
				continue;
			}
			set.add(code.toListElement());
		}
		return set;
	}

	/**
	 * Codes in use of a code id for a language, any branch, company and product.
	 *
	 * @param codeId the code id
	 * @param language the language
	 * @return the codes ordered by code value
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet getCodeData(String codeId, String language) throws GTPException
	{
		return retrieveCodeData("00001", WILDCARD, WILDCARD, WILDCARD, codeId, language, null, true, true, null);
	}

	/**
	 * The rows of one code value, as list elements.
	 *
	 * @param codeVal the code value
	 * @return the matching codes
	 * @throws GTPException if the database cannot be read
	 */
	public static ListElementSet getCodeData(String branchCode, String companyId, String productCode, String subProductCode,
			String codeId, String codeVal, String language, ListComparator comparator) throws GTPException
	{
		final List<String> codeValues = new ArrayList<String>();
		codeValues.add(codeVal);
		return retrieveCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, comparator, false, true,
				codeValues);
	}

	/**
	 * @param codeId the code id
	 * @return the distinct code values of the code id, in ascending order
	 * @throws GTPException if the database cannot be read
	 */
	public static List<String> getCodeValues(String codeId) throws GTPException
	{
		final List<String> values = new ArrayList<String>();
		for (final CodeData code : query(null, null, null, null, codeId, null, false, null))
		{
			if (!values.contains(code.getCode_val()))
			{
				values.add(code.getCode_val());
			}
		}
		java.util.Collections.sort(values);
		return values;
	}

	/**
	 * @param codeId the code id
	 * @param value a code value
	 * @return whether the code id has this code value
	 * @throws GTPException if the database cannot be read
	 */
	public static boolean containsValue(String codeId, String value) throws GTPException
	{
		return !query(null, null, null, null, codeId, null, false, value).isEmpty();
	}

	/**
	 * Every code of the table by code id.
	 *
	 * @return the codes of each code id, ordered by code value
	 * @throws GTPException if the database cannot be read
	 */
	public static Map<String, ArrayList<CodeData>> getAllCodeDataList() throws GTPException
	{
		return groupByCodeId(query(null, null, null, null, null, null, false, null));
	}

	/**
	 * Every code of a language by code id.
	 *
	 * @param language the language; rows for any language ("*") are included
	 * @param companyId the company; null gives only the codes common to every company
	 * @return the codes of each code id; none when the database cannot be read (the REST
	 *         configuration loads them in a static initializer, which cannot throw)
	 */
	public static Map<String, ArrayList<CodeData>> fetchListLanguage(String language, String companyId)
	{
		try
		{
			return groupByCodeId(query(null, companyId == null ? WILDCARD : companyId, null, null, null, language, false, null));
		}
		catch (GTPException e)
		{
			LOG.error("Unable to read the code data of language " + language, e);
			return new LinkedHashMap<String, ArrayList<CodeData>>();
		}
	}

	private static Map<String, ArrayList<CodeData>> groupByCodeId(List<CodeData> codes)
	{
		final Map<String, ArrayList<CodeData>> result = new LinkedHashMap<String, ArrayList<CodeData>>();
		for (final CodeData code : codes)
		{
			ArrayList<CodeData> list = result.get(code.getCode_id());
			if (list == null)
			{
				list = new ArrayList<CodeData>();
				result.put(code.getCode_id(), list);
			}
			list.add(code);
		}
		return result;
	}

	/**
	 * Reads codes. A null criterion is not applied; any other value matches the stored value or a
	 * stored "*" (a searched "*" matches only "*"). Rows come ordered by code id, code value, then
	 * the most specific first.
	 */
	private static List<CodeData> query(String branchCode, String companyId, String productCode, String subProductCode,
			String codeId, String language, boolean inUseOnly, String codeVal) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select ").append(COLUMNS).append(" from ").append(TABLE_NAME)
				.append(" where 1 = 1");
		final List<String> bind = new ArrayList<String>();
		appendEquals(sql, bind, "CODE_ID", codeId);
		appendEquals(sql, bind, "CODE_VAL", codeVal);
		appendCriterion(sql, bind, "BRCH_CODE", branchCode);
		appendCriterion(sql, bind, "COMPANY_ID", companyId);
		appendCriterion(sql, bind, "PRODUCT_CODE", productCode);
		appendCriterion(sql, bind, "SUB_PRODUCT_CODE", subProductCode);
		appendCriterion(sql, bind, "LANGUAGE", language);
		if (inUseOnly)
		{
			sql.append(" and IN_USE_FLAG = 'Y'");
		}
		sql.append(" order by CODE_ID, CODE_VAL, WILD_CARD_IND, LANGUAGE desc");

		final List<CodeData> result = new ArrayList<CodeData>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			for (int i = 0; i < bind.size(); i++)
			{
				pstmt.setString(i + 1, bind.get(i));
			}
			rset = pstmt.executeQuery();
			while (rset.next())
			{
				final CodeData code = new CodeData();
				code.setCode_id(rset.getString(1));
				code.setCode_val(rset.getString(2));
				code.setShort_desc(rset.getString(3));
				code.setLong_desc(rset.getString(4));
				code.setBrch_code(rset.getString(5));
				code.setCompany_id(rset.getString(6));
				code.setProduct_code(rset.getString(7));
				code.setSub_product_code(rset.getString(8));
				code.setLanguage(rset.getString(9));
				code.setInUse("Y".equals(rset.getString(10)));
				code.match = true;
				result.add(code);
			}
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the code data " + codeId + ", query=" + sql, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}
		return result;
	}

	private static void appendEquals(StringBuilder sql, List<String> bind, String column, String value)
	{
		if (value != null)
		{
			sql.append(" and ").append(column).append(" = ?");
			bind.add(value);
		}
	}

	private static void appendCriterion(StringBuilder sql, List<String> bind, String column, String value)
	{
		if (value != null)
		{
			sql.append(" and ").append(column).append(" in (?, '*')");
			bind.add(value);
		}
	}

	private ListElement toListElement()
	{
		final ListElement element = new ListElement();
		element.setData("code_id", code_id);
		element.setData("code_val", code_val);
		element.setData("short_desc", short_desc);
		element.setData("long_desc", long_desc);
		element.setData("brch_code", brch_code);
		element.setData("company_id", company_id);
		element.setData("product_code", product_code);
		element.setData("sub_product_code", sub_product_code);
		element.setData("language", language);
		element.setData("in_use_flag", inUse ? "Y" : "N");
		return element;
	}

	// ---------------------------------------------------------------- persistence

	/**
	 * Stores the code: the row with the old key values (or else with the same key values) is
	 * removed, and the code is inserted.
	 *
	 * @param data the request, only used for logging
	 * @throws GTPException if the database cannot be written
	 */
	public void save(RunData data) throws GTPException
	{
		final List<Object> deleteBind = new ArrayList<Object>();
		deleteBind.add(code_id);
		deleteBind.add(old_code_val != null ? old_code_val : code_val);
		deleteBind.add(old_code_val != null ? old_brch_code : brch_code);
		deleteBind.add(old_code_val != null ? old_company_id : company_id);
		deleteBind.add(old_code_val != null ? old_product_code : product_code);
		deleteBind.add(old_code_val != null ? old_language : language);
		ParameterData.executeUpdate("delete from " + TABLE_NAME
				+ " where CODE_ID = ? and CODE_VAL = ? and BRCH_CODE = ? and COMPANY_ID = ? and PRODUCT_CODE = ? and LANGUAGE = ?",
				deleteBind);

		final String subProduct = sub_product_code != null ? sub_product_code : WILDCARD;
		int wildcards = 0;
		for (final String value : new String[] {brch_code, company_id, product_code, subProduct, language})
		{
			if (WILDCARD.equals(value))
			{
				wildcards++;
			}
		}
		final List<Object> insertBind = new ArrayList<Object>();
		insertBind.add(code_id);
		insertBind.add(code_val);
		insertBind.add(short_desc);
		insertBind.add(long_desc);
		insertBind.add(brch_code);
		insertBind.add(company_id);
		insertBind.add(product_code);
		insertBind.add(subProduct);
		insertBind.add(language);
		insertBind.add(inUse ? "Y" : "N");
		insertBind.add(String.valueOf(wildcards));
		ParameterData.executeUpdate("insert into " + TABLE_NAME + " (" + COLUMNS + ", WILD_CARD_IND) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				insertBind);
	}

	// ---------------------------------------------------------------- XML

	/**
	 * The code as an element holding brch_code, company_id, product_code, language, code_id,
	 * code_val, short_desc, long_desc and in_use, the form CodeHandler reads back.
	 *
	 * @param data the request, not used by the values
	 * @param delimiterNodeName the name of the element
	 * @return the XML
	 */
	public String toXML(RunData data, String delimiterNodeName)
	{
		final StringBuilder xml = new StringBuilder().append('<').append(delimiterNodeName).append('>');
		appendElement(xml, "brch_code", brch_code);
		appendElement(xml, "company_id", company_id);
		appendElement(xml, "product_code", product_code);
		appendElement(xml, "language", language);
		appendElement(xml, "code_id", code_id);
		appendElement(xml, "code_val", code_val);
		appendElement(xml, "short_desc", short_desc);
		appendElement(xml, "long_desc", long_desc);
		appendElement(xml, "in_use", inUse ? "Y" : "N");
		return xml.append("</").append(delimiterNodeName).append('>').toString();
	}

	private static void appendElement(StringBuilder xml, String name, String value)
	{
		xml.append('<').append(name).append('>');
		if (value != null)
		{
			xml.append(SecurityUtils.encodeXML(value));
		}
		xml.append("</").append(name).append('>');
	}

	// ---------------------------------------------------------------- order

	/**
	 * Orders by code id, code value, language, branch, company, product and sub product; two
	 * codes are equal when all of these are.
	 */
	@Override
	public int compareTo(CodeData other)
	{
		final String[] mine = {code_id, code_val, language, brch_code, company_id, product_code, sub_product_code};
		final String[] others = {other.code_id, other.code_val, other.language, other.brch_code, other.company_id,
				other.product_code, other.sub_product_code};
		for (int i = 0; i < mine.length; i++)
		{
			final int result = compare(mine[i], others[i]);
			if (result != 0)
			{
				return result;
			}
		}
		return 0;
	}

	private static int compare(String first, String second)
	{
		if (first == null)
		{
			return second == null ? 0 : -1;
		}
		return second == null ? 1 : first.compareTo(second);
	}

	@Override
	public boolean equals(Object object)
	{
		return object instanceof CodeData && compareTo((CodeData) object) == 0;
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.hashCode(new String[] {code_id, code_val, language, brch_code, company_id, product_code,
				sub_product_code});
	}

	// ---------------------------------------------------------------- accessors

	public String getBrch_code()
	{
		return brch_code;
	}

	public void setBrch_code(String brch_code)
	{
		this.brch_code = brch_code;
	}

	public String getCompany_id()
	{
		return company_id;
	}

	public void setCompany_id(String company_id)
	{
		this.company_id = company_id;
	}

	public String getProduct_code()
	{
		return product_code;
	}

	public void setProduct_code(String product_code)
	{
		this.product_code = product_code;
	}

	public String getSub_product_code()
	{
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code)
	{
		this.sub_product_code = sub_product_code;
	}

	public String getCode_id()
	{
		return code_id;
	}

	public void setCode_id(String code_id)
	{
		this.code_id = code_id;
	}

	public String getCode_val()
	{
		return code_val;
	}

	public void setCode_val(String code_val)
	{
		this.code_val = code_val;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getShort_desc()
	{
		return short_desc;
	}

	public void setShort_desc(String short_desc)
	{
		this.short_desc = short_desc;
	}

	public String getLong_desc()
	{
		return long_desc;
	}

	public void setLong_desc(String long_desc)
	{
		this.long_desc = long_desc;
	}

	public boolean isInUse()
	{
		return inUse;
	}

	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}

	/**
	 * The in_use element of the code's XML form (toXML, CodeHandler): Y when in use.
	 */
	public void setIn_use(String inUse)
	{
		this.inUse = "Y".equals(inUse);
	}

	public String getOld_brch_code()
	{
		return old_brch_code;
	}

	public void setOld_brch_code(String old_brch_code)
	{
		this.old_brch_code = old_brch_code;
	}

	public String getOld_company_id()
	{
		return old_company_id;
	}

	public void setOld_company_id(String old_company_id)
	{
		this.old_company_id = old_company_id;
	}

	public String getOld_product_code()
	{
		return old_product_code;
	}

	public void setOld_product_code(String old_product_code)
	{
		this.old_product_code = old_product_code;
	}

	public String getOld_code_val()
	{
		return old_code_val;
	}

	public void setOld_code_val(String old_code_val)
	{
		this.old_code_val = old_code_val;
	}

	public String getOld_language()
	{
		return old_language;
	}

	public void setOld_language(String old_language)
	{
		this.old_language = old_language;
	}
}
