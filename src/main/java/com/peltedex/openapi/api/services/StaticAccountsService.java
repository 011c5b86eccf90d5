/*
 * Lists the user's static accounts for the open API. It runs a JSON list definition, validates the
 * paging values, filters rows by the user's entities and the product code, and maps each row to an
 * account model with paging metadata. The list definition is read from the classpath, and paging
 * reaches it through the list's page size and a page request parameter. Rows without an entity are
 * always returned, and rows tied to an entity are returned only when that entity is allowed.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.staticaccounts.AccountDetails;
import com.peltedex.openapi.model.staticaccounts.AccountDetailsList;
import com.peltedex.openapi.model.staticaccounts.AccountRequest;
import com.peltedex.openapi.model.staticaccounts.Address;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StaticAccountsService {

	@Autowired
	EntityValidationUtils entityservice;

	private static final Logger LOG = LoggerFactory.getLogger(StaticAccountsService.class);
	private static final String LISTDEF_SRC = "core/listdef/systemfeatures/staticAccountDetailsOpenAPI.xml";

	public AccountDetailsList viewAccounts(RunData data, Integer limit, Integer offset, String productCode) throws GTPException {

		// The channel parameter is set on the run data before the list executes against it.
		data.getParameters().add("channel", "openAPI");
		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_SRC));
		// When a limit is given, the list fetches one row more than that limit; when it is absent,
		// the list keeps its own page size, and the default of 10 set below only affects
		// validation and metadata.
		if (limit != null) {
			list.pageSize = limit + 1;
		}
		// The offset is added under the request parameter page before the list executes against
		// the same run data.
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");
		LOG.info("fetched {}  records of Account details", totalCount);
		if (limit == null) {
			limit = 10;
		}
		// The limit and offset are checked against the total and the configured accounts maximum;
		// any failures are collected into one exception, and nothing is returned.
		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, DefaultResourceProvider.OPENAPI_ACCOUNTS_LIMIT);
		if (!validateFields.isEmpty()) {
			throw new ValidationsFieldsException(validateFields);
		} else {
			GTPUser user = (GTPUser) data.getUser();
			List entities = user.getEntities();
			List<String> allowedEntityNames = new ArrayList<>();
			if (user.hasEntities() && entities != null) {
				for (Iterator ite = entities.iterator(); ite.hasNext();) {
					Entity entity = (Entity) ite.next();
					// Because && binds tighter than ||, product BA admits every entity, while any
					// other code admits only entities whose product list contains it; a user
					// without entities leaves the allowed list empty.
					if (productCode != null && "BA".equals(productCode)
							|| entity.getProducts().contains(productCode)) {
						allowedEntityNames.add(entity.getAbbv_name().getStringValue());
					}
				}
			}
			JSONArray array = json.getJSONArray("items");
			List<AccountDetails> accountDetailsList = new ArrayList<AccountDetails>();
			AccountDetailsList accountDetails = new AccountDetailsList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String entity = obj.getString("EntityAccount@Entity@abbv_name");
				// Rows with an empty entity name are always kept and reported with entity "*";
				// rows naming an entity are kept only when that entity is allowed, so an empty
				// allowed list keeps only the rows without an entity.
				if ("".equals(entity)
						|| (allowedEntityNames.isEmpty() == false && allowedEntityNames.contains(entity))) {
					AccountDetails accountDetail = new AccountDetails();
					if (StringUtils.isEmpty(entity)) {
						entity = "*";
					}
					accountDetail.setEntityShortName(entity);
					accountDetail.setId(obj.getString("account_id"));
					accountDetail.setNumber(obj.getString("account_no"));
					accountDetail.setCurrency(obj.getString("cur_code"));
					accountDetail.setDescription(obj.getString("description"));
					Address address = new Address();
					address.setLine1(obj.getString("address_line_1"));
					address.setLine2(obj.getString("address_line_2"));
					address.setLine3(obj.getString("dom"));
					accountDetail.setAddress(address);
					// The format is matched case-insensitively against the four types, and any
					// other format leaves the type unset.
					String accountType = obj.getString("format");
					if (accountType.equalsIgnoreCase(AccountRequest.TypeEnum.BBAN.name())) {
						accountDetail.setType(AccountRequest.TypeEnum.BBAN);
					} else if (accountType.equalsIgnoreCase(AccountRequest.TypeEnum.IBAN.name())) {
						accountDetail.setType(AccountRequest.TypeEnum.IBAN);
					} else if (accountType.equalsIgnoreCase(AccountRequest.TypeEnum.UPIC.name())) {
						accountDetail.setType(AccountRequest.TypeEnum.UPIC);
					} else if (accountType.equalsIgnoreCase(AccountRequest.TypeEnum.OTHER.name())) {
						accountDetail.setType(AccountRequest.TypeEnum.OTHER);
					}
					accountDetailsList.add(accountDetail);
				}
			}
			accountDetails.setItems(accountDetailsList);
			Meta meta = new Meta();
			meta.setLimit(limit);
			// The item count is the list's total numRows, not the number of items left after
			// entity filtering.
			meta.setItemCount(totalCount);
			meta.setPageCount(OpenAPIUtil.getPageCount(totalCount, limit));
			accountDetails.setMeta(meta);
			return accountDetails;
		}
	}
}
