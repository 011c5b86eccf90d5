/*
 * Publishes seven Swagger 2 documentation groups through springfox, one Docket bean for each. Each
 * group reads its name, title, description and version from JetspeedResources keys.
 * RequestHandlerSelectors.any() admits every handler, so only the path regular expressions decide
 * which group an endpoint belongs to, and a path that matches no pattern appears in no group. Six
 * fbcc groups share one title, one version and one enable switch. The finshare group has its own
 * title, version and switch.
 */
package com.oblatro.portal.webservices.apis.config;

import static com.google.common.base.Predicates.or;
import static springfox.documentation.builders.PathSelectors.regex;

import com.google.common.base.Predicate;
import com.oblatro.portal.core.util.JetspeedResources;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerConfig {

	/**
	 * The finshare group reads these five keys, and the fbcc groups read the keys that follow.
	 */
	private static final String DOCUMENTATION_SERVICES_FBCC_FINSHARE_ENABLED = "documentation.services.fbcc.finshare.enabled";
	private static final String DOCUMENTATION_SERVICES_FBCC_FINSHARE_GROUPNAME = "documentation.services.fbcc.finshare.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_FINSHARE_VERSION = "documentation.services.fbcc.finshare.version";
	private static final String DOCUMENTATION_SERVICES_FBCC_FINSHARE_DESCRIPTION = "documentation.services.fbcc.finshare.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_FINSHARE_TITLE = "documentation.services.fbcc.finshare.title";

	/**
	 * The fbcc groups share the TITLE, VERSION and ENABLED keys, and each group has its own
	 * GROUPNAME and DESCRIPTION pair.
	 */
	private static final String DOCUMENTATION_SERVICES_FBCC_ACCOUNT_DESCRIPTION = "documentation.services.fbcc.account.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_ACCOUNT_GROUPNAME = "documentation.services.fbcc.account.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_PENDING_DESCRIPTION = "documentation.services.fbcc.pending.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_PENDING_GROUPNAME = "documentation.services.fbcc.pending.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_BILLER_DESCRIPTION = "documentation.services.fbcc.biller.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_BILLER_GROUPNAME = "documentation.services.fbcc.biller.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_SECUREEMAIL_DESCRIPTION = "documentation.services.fbcc.secureemail.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_SECUREEMAIL_GROUPNAME = "documentation.services.fbcc.secureemail.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_DEFAULT_GROUPNAME = "documentation.services.fbcc.default.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_FUNDTRANSFER_DESCRIPTION = "documentation.services.fbcc.fundtransfer.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_FUNDTRANSFER_GROUPNAME = "documentation.services.fbcc.fundtransfer.groupname";
	private static final String DOCUMENTATION_SERVICES_FBCC_VERSION = "documentation.services.fbcc.version";
	private static final String DOCUMENTATION_SERVICES_FBCC_TITLE = "documentation.services.fbcc.title";
	private static final String DOCUMENTATION_SERVICES_FBCC_DEFAULT_DESCRIPTION = "documentation.services.fbcc.default.description";
	private static final String DOCUMENTATION_SERVICES_FBCC_ENABLED = "documentation.services.fbcc.enabled";

	/**
	 * Every Docket except finshareApi passes this value to enable, so setting the key to false
	 * hides all six fbcc groups together.
	 */
	private boolean isFbccDocumentationEnabled() {
		return Boolean.valueOf(JetspeedResources.getBoolean(DOCUMENTATION_SERVICES_FBCC_ENABLED));
	}

	/**
	 * Group for general endpoints such as login, language, password and reference data, with
	 * membership decided by fbccDefaultPaths.
	 */
	@Bean
	public Docket fbccDefaultApi() {

		// enable is set on the Docket before select(), because after select() the chain works on
		// the API selector until build() returns the Docket.
		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_DEFAULT_GROUPNAME))
				.apiInfo(fbccDefaultApiInfo())
				.enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(fbccDefaultPaths())
				.build();
	}

	/**
	 * The title and version are the same for every fbcc group; only the description key changes
	 * from group to group.
	 */
	private ApiInfo fbccDefaultApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_DEFAULT_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	/**
	 * springfox matches each regex against the whole path, so "/login.*" admits both /login and
	 * /login/otp but not /mylogin. /fbcclogout is in this group, while /logout belongs to the
	 * finshare group.
	 */
	private Predicate<String> fbccDefaultPaths() {
		return or(regex("/allowedaction.*"), regex("/availablelanguage.*"), regex("/beneficiary.*"), regex("/entity.*"),
				regex("/fxrates.*"), regex("/issuedate.*"), regex("/language.*"), regex("/login.*"),
				regex("/fbcclogout.*"), regex("/mobilereauth.*"), regex("/password.*"), regex("/referencedata.*"));
	}

	/**
	 * Fund transfer group, holding only paths that start with /fundtransfer.
	 */
	@Bean
	public Docket fbccFTApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FUNDTRANSFER_GROUPNAME))
				.apiInfo(fbccFTApiInfo()).enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any()).paths(fbccFTPaths()).build();
	}

	private ApiInfo fbccFTApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FUNDTRANSFER_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	private Predicate<String> fbccFTPaths() {
		return regex("/fundtransfer.*");
	}

	/**
	 * Secure email group, built the same way as the other groups and differing only in its keys
	 * and path predicate.
	 */
	@Bean
	public Docket fbccSEApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_SECUREEMAIL_GROUPNAME))
				.apiInfo(fbccSEApiInfo())
				.enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(fbccSEPaths())
				.build();
	}

	private ApiInfo fbccSEApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_SECUREEMAIL_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	private Predicate<String> fbccSEPaths() {
		return regex("/secureemail.*");
	}

	@Bean
	public Docket fbccBillerApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_BILLER_GROUPNAME))
				.apiInfo(fbccBillerApiInfo())
				.enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(fbccBillerPaths())
				.build();
	}

	private ApiInfo fbccBillerApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_BILLER_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	/**
	 * Either pattern admits a path, so /billpayee/1 and /billpayment both land in the biller
	 * group.
	 */
	private Predicate<String> fbccBillerPaths() {
		return or(regex("/billpayee.*"), regex("/billpayment.*"));
	}

	@Bean
	public Docket fbccPendingApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_PENDING_GROUPNAME))
				.apiInfo(fbccPendingApiInfo())
				.enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(fbccPendingPaths())
				.build();
	}

	private ApiInfo fbccPendingApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_PENDING_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	/**
	 * Transaction history and pending transaction endpoints share one group.
	 */
	private Predicate<String> fbccPendingPaths() {
		return or(regex("/transactionhistory.*"), regex("/pendingtransaction.*"));
	}

	@Bean
	public Docket fbccAccountApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_ACCOUNT_GROUPNAME))
				.apiInfo(fbccAccountApiInfo())
				.enable(isFbccDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(fbccAccountPaths())
				.build();
	}

	private ApiInfo fbccAccountApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_ACCOUNT_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_VERSION)).build();
	}

	/**
	 * "/account.*" alone already covers /accountstatement and /accountsummary paths, and it also
	 * admits a path such as /accounts.
	 */
	private Predicate<String> fbccAccountPaths() {
		return or(regex("/account.*"), regex("/accountstatement.*"), regex("/accountsummary.*"));
	}

	/**
	 * Reads its own title, description and version keys, unlike the fbcc groups, which share TITLE
	 * and VERSION.
	 */
	private ApiInfo fbccFinshareApiInfo() {
		return new ApiInfoBuilder().title(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FINSHARE_TITLE))
				.description(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FINSHARE_DESCRIPTION))
				.version(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FINSHARE_VERSION)).build();
	}

	/**
	 * Turned on only by its own key, so this group can be shown while the fbcc groups are hidden,
	 * or the other way round.
	 */
	@Bean
	public Docket finshareApi() {

		return new Docket(DocumentationType.SWAGGER_2)
				.groupName(JetspeedResources.getString(DOCUMENTATION_SERVICES_FBCC_FINSHARE_GROUPNAME))
				.apiInfo(fbccFinshareApiInfo())
				.enable(isFbccFinshareDocumentationEnabled()).select()
				.apis(RequestHandlerSelectors.any())
				.paths(finsharePaths())
				.build();
	}

	private boolean isFbccFinshareDocumentationEnabled() {
		return Boolean.valueOf(JetspeedResources.getBoolean(DOCUMENTATION_SERVICES_FBCC_FINSHARE_ENABLED));
	}

	/**
	 * Token endpoints: /authenticate, /logout and /refresh, each with any suffix.
	 */
	private Predicate<String> finsharePaths() {
		return or(regex("/authenticate.*"), regex("/logout.*"), regex("/refresh.*"));
	}
}
