/*
 * Checks that FetchFCMQuery.getQuery turns the request's option parameter into a JSON descriptor
 * holding the option, the SQL text, values for its placeholders and the dbAdapter name. Each test
 * builds a Turbine run data object and sets option plus any paging or code parameters on it. It
 * then attaches a mocked user whose getters are stubbed and compares the returned JSON string with
 * one built from the SQL constants below. Those constants must match the text getQuery produces
 * character for character, because any whitespace difference fails the string comparison.
 */
package com.oblatro.portal.beneficiary.externalapi;

import com.oblatro.portal.beneficiaries.services.FetchFCMQuery;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class FetchFCMQueryTest extends BaseTurbineTest {
	/**
	 * Mock attached to the run data; its setters record nothing, so only the Mockito.when stubs
	 * decide what getQuery reads from it.
	 */
	@Mock
	GTPUser user;

	@Mock
	JSONObject mock;

	/**
	 * In every expected descriptor, parameter_N holds the value for the Nth question mark in the
	 * query text, in the order the placeholders appear.
	 */
	private static final String PARAMETER_1 = "parameter_1";
	private static final String PARAMETER_2 = "parameter_2";
	private static final String PARAMETER_3 = "parameter_3";
	private static final String PARAMETER_4 = "parameter_4";
	private static final String PARAMETER_5 = "parameter_5";
	private static final String OPTION = "option";
	private static final String DBADPTER = "dbAdapter";
	private static final String FCM = "fcm";

	@Mock
	RunData data;

	@Before
	public void setUp() {
		// Populates the @Mock fields afresh before every test, so stubs set in one test do not
		// carry into the next.
		MockitoAnnotations.initMocks(this);
	}

	/**
	 * Expected package query; its first placeholder takes the client from getCompany_abbv_name and
	 * its second the user code matched against userproducts, and ORDER BY 2 sorts on the
	 * description column.
	 */
	private static final String SQL_FCM_PACKAGE_DETAILS = "SELECT DISTINCT myp.mypproduct,myp.mypdescription,myp.mypusefor,myp.record_key_no,ppt.payment_type,'P' as sysbene_or_package"
			+ " FROM myproductmaster myp,payment_package_mst ppm,payment_product_type ppt,cpon_pay_pkg_linkage cpl "
			+ "WHERE myp.package_id = ppm.package_id AND ppm.product_cat_type = ppt.payment_category_code AND cpl.package_id = myp.mypproduct "
			+ "AND myp.myp_bank_beneficiary = 'N' AND ppm.payment_type = ppt.payment_type AND myp.valid_flag = 'Y' AND ppm.valid_flag = 'Y' AND myp.mypclient = ? "
			+ "AND myp.use_for_dataentry = 'Y' "
			+ "AND ((myp.mypusrprd = 'Y' AND EXISTS(SELECT 1 FROM userproducts u, usermaster us, category_product_linkage CA WHERE u.usprelclient = myp.mypclient "
			+ "AND u.uspproduct = myp.mypproduct AND u.uspuser = ? AND u.valid_flag = 'Y' AND U.uspuser = US.USRCODE AND U.uspclient = US.USRCLIENT AND us.valid_flag = 'Y' AND us.usrcategory = ca.catcategory "
			+ "AND us.usrcorporation = ca.corporation_code AND ca.product_code = u.uspproduct AND ca.valid_flag = 'Y')) OR myp.mypusrprd = 'N') ORDER BY 2";

	/**
	 * Expected client lookup; the first two placeholders take the user name for both seller
	 * subqueries, and the last three take a LIKE pattern matched case-insensitively against client
	 * id, name and short name.
	 */
	private static final String SQL_CLIENT_ID_NAME_DATA = "SELECT DISTINCT cm.client_id as CLIENTID,cm.client_name as CLIENTDESC FROM client_service_setup cm  WHERE  cm.client_type IN ('M','S') "
			+ "AND cm.valid_flag='Y' "
			+ "AND cm.branding_pkg_type='N' "
			+ "AND cm.seller_code IN (SELECT um.seller_code AS seller FROM usermaster um WHERE um.usrcode = ? UNION SELECT a.seller FROM "
			+ "seller_mst a, seller_entitlements_mst b, seller_entitle_template_mst c, user_mst d WHERE a.seller = b.sellerid AND b.ent_template_code = c.ent_template_code "
			+ "AND b.ent_template_code = d.ent_template_code AND d.user_code = ? AND a.valid_flag = 'Y' AND b.valid_flag = 'Y' AND c.valid_flag = 'Y' AND d.valid_flag = 'Y')  "
			+ "AND (lower(cm.client_id) like lower(?) or lower(cm.client_name) like lower(?) or lower(cm.client_short_name) like lower(?)) ORDER BY cm.client_name";

	/**
	 * Expected account type query with a single seller_code placeholder.
	 */
	private static final String SQL_ACCOUNT_TYPE_DATA = "SELECT preload_code, preload_value "
			+ "FROM gen_preload_mst WHERE applicable_flag='Y' AND preload_type='BENE_BANKACCTYPE' "
			+ " AND seller_code=?";

	/**
	 * Expected payment type query; both placeholders take the client id, so the test expects the
	 * same value twice.
	 */
	private static final String SQL_PAYMENT_TYPE_DATA = "SELECT DISTINCT t.product_id,p.product_category_desc,"
			+ "t.product_category FROM product_category_mst p,prd_cat_seller_prd_typ_linkage t"
			+ " WHERE t.product_category = p.product_category_code AND t.product_id IN "
			+ "(SELECT DISTINCT pmt.pay_coll_detail FROM cpon_pay_pkg_prd_linkage cpmt,"
			+ " product_mst pmt WHERE client_id =? "
			+ " AND cpmt.product_code = pmt.product_code  AND cpmt.active_flag = 'Y' AND t.seller_code = pmt.seller_code)"
			+ " AND t.product_category <> 'MIXED' AND t.product_id <> 34  AND   p.product_category_code "
			+ "IN (Select l.product_category_code from client_prod_cat_linkage l where l.client_id = ? "
			+ "and  l.valid_flag ='Y'  and l.module_code='02') ORDER BY p.product_category_desc ASC";

	/**
	 * Expected paged IFSC lookup: ROW_NUMBER numbers the matching branch rows, COUNT(*) OVER()
	 * adds the total match count to every row, and the outer rn < ? AND rn >= ? filter keeps one
	 * page.
	 */
	private static final String SQL_IFSC_CODE_DATA = "SELECT  t.* FROM(" +
			" SELECT b.*,ROW_NUMBER() OVER(PARTITION BY 2 ORDER BY drawee_bank_code DESC) AS rn,COUNT(*) OVER() AS count" +
			" FROM(SELECT t.drawee_branch_code,t.drawee_branch_description,t.drawee_bank_code,t.clearing_loc_code,t.clearing_code_1 " +
			"  AS  \"IFSC\",nvl2(t.clearing_code_2, 'Yes', 'No') AS \"NEFT_Indicator\",nvl2(t.clearing_code_3, 'Yes', 'No') " +
			"AS \"RTGS_Indicator\",t.clearing_code_4  AS \"KOTAK_BANK_IFSC_SYSTEM\",nvl2(t.clearing_code_5, 'Yes', 'No') " +
			"AS \"IMPS_Indicator\",t.micr_branch_code AS \"MICR\",t.valid_flag FROM drawee_bank_branch_mst t " +
			" where micr_branch_code = ? and drawee_bank_code = ?) b) t WHERE t.rn < ? AND t.rn >= ?";
	/**
	 * Expected enrichment query with one placeholder for profile_id.
	 */
	private static final String SQL_ENRICHMENT_FIELDS_DATA = "SELECT enrichment_code, enrich_description, "
			+ "enrich_data_type, enrich_max_length, mandatory_flag, validation_flag, enrich_min_value, enrich_max_value,"
			+ " min_value_amnt, max_value_amnt, enrich_sequence, enrich_type, enrich_min_length, enrich_field_default, enr_field_type"
			+ " FROM enrichment_dtl_hist cem WHERE cem.profile_id = ?";

	@Test
	public void testGetQueryForPackaes() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		// The cast assumes the run data service configured for these tests hands out GTPRunData
		// instances; any other class fails here with ClassCastException.
		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "packages");

		runData.setUser(user);
		user.setCompany_abbv_name("ACME");
		user.setUserName("ACME23");

		Mockito.when(data.getUser()).thenReturn(user);
		Mockito.when(user.getCompany_abbv_name()).thenReturn("ACME");
		Mockito.when(user.getUserName()).thenReturn("ACME23");

		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "packages");
		mockResponse.put("query", SQL_FCM_PACKAGE_DETAILS);
		mockResponse.put(PARAMETER_1, "ACME");
		mockResponse.put(PARAMETER_2, "ACME23");
		mockResponse.put(DBADPTER, FCM);

		final JSONObject testResponse = testClass.getQuery(runData);

		// Comparing toString output means key names, values and value types must all match, not
		// only the SQL text.
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());
	}

	@Test
	public void testGetQueryForPaymentType() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "paymentType");

		runData.setUser(user);
		user.setCompany_abbv_name("ACME");

		Mockito.when(data.getUser()).thenReturn(user);
		Mockito.when(user.getCompany_abbv_name()).thenReturn("ACME");

		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "paymentType");
		mockResponse.put("query", SQL_PAYMENT_TYPE_DATA);

		mockResponse.put(PARAMETER_1, "ACME");
		mockResponse.put(PARAMETER_2, "ACME");

		mockResponse.put(DBADPTER, FCM);

		final JSONObject testResponse = testClass.getQuery(runData);
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());

	}

	@Test
	public void testGetQueryForAccountType() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "accountType");

		runData.setUser(user);
		user.setCompany_abbv_name("ACME");
		user.setCountry("IN");

		Mockito.when(data.getUser()).thenReturn(user);
		Mockito.when(user.getCompany_abbv_name()).thenReturn("ACME");
		Mockito.when(user.getCountry()).thenReturn("IN");

		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "accountType");
		mockResponse.put("query", SQL_ACCOUNT_TYPE_DATA);
		// The stubbed country, not the company abbreviation, fills the seller_code placeholder in
		// the expected descriptor.
		mockResponse.put(PARAMETER_1, "IN");
		mockResponse.put(DBADPTER, FCM);

		final JSONObject testResponse = testClass.getQuery(runData);
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());
	}

	@Test
	public void testGetQueryForClientDetails() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "clientDetails");

		runData.setUser(user);
		user.setCompany_abbv_name("ACME");
		user.setUserName("ACME23");

		Mockito.when(data.getUser()).thenReturn(user);
		Mockito.when(user.getCompany_abbv_name()).thenReturn("ACME");
		Mockito.when(user.getUserName()).thenReturn("ACME23");

		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "clientDetails");
		mockResponse.put("query", SQL_CLIENT_ID_NAME_DATA);
		mockResponse.put(PARAMETER_1, "ACME23");
		mockResponse.put(PARAMETER_2, "ACME23");
		// Each of the three search placeholders expects the stubbed company abbreviation ACME
		// wrapped as "%ACME%%"; since % matches any run of characters, the trailing pair behaves
		// like a single one.
		mockResponse.put(PARAMETER_3, "%ACME%%");
		mockResponse.put(PARAMETER_4, "%ACME%%");
		mockResponse.put(PARAMETER_5, "%ACME%%");
		mockResponse.put(DBADPTER, FCM);

		final JSONObject testResponse = testClass.getQuery(runData);
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());
	}

	@Test
	public void testGetQueryForIFSCCodeList() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "ifscCodeList");
		// With first 0 and pageSize 10 the test expects the bounds 10 and 1 for the rn
		// placeholders, so the query keeps rows numbered n with 1 <= n < 10.
		runData.getParameters().setString("pageSize", "10");
		runData.getParameters().setString("first", "0");
		runData.getParameters().setString("branchCode", "0001");
		runData.getParameters().setString("bankCode", "01");

		runData.setUser(user);
		user.setCompany_abbv_name("ACME");

		Mockito.when(data.getUser()).thenReturn(user);
		Mockito.when(user.getCompany_abbv_name()).thenReturn("ACME");

		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "ifscCodeList");
		mockResponse.put(DBADPTER, FCM);
		mockResponse.put("query", SQL_IFSC_CODE_DATA);
		mockResponse.put(PARAMETER_1, "0001");
		mockResponse.put(PARAMETER_2, "01");
		// These bounds are put as ints, so getQuery must return numbers; a String "10" would
		// serialise with quotes and fail the comparison.
		mockResponse.put(PARAMETER_3, 10);
		mockResponse.put(PARAMETER_4, 1);

		final JSONObject testResponse = testClass.getQuery(runData);
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());
	}
	@Test
	public void testGetQueryForEnrichmentFields() throws Exception {

		final FetchFCMQuery testClass = new FetchFCMQuery();

		final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
				Turbine.getTurbineServletConfig());
		runData.getParameters().setString(OPTION, "enrichmentFields");

		// No getters are stubbed here, so the mock user's String getters return null, and the
		// expected profile id is a fixed literal.
		runData.setUser(user);


		final JSONObject mockResponse = new JSONObject();
		mockResponse.put(OPTION, "enrichmentFields");
		mockResponse.put("query", SQL_ENRICHMENT_FIELDS_DATA);
		mockResponse.put(PARAMETER_1, "180305002X10");
		mockResponse.put(DBADPTER, FCM);

		final JSONObject testResponse = testClass.getQuery(runData);
		Assert.assertEquals(mockResponse.toString(), testResponse.toString());
	}

}
