-- Cash: the balances of the customer's accounts on its home page (HomeAccountSummaryListPortlet, shown to
-- a user who holds ab_account_summary_access): the portlet added at the end of Demo Customer's home page.
UPDATE GTP_USER_PROFILE
  SET PROFILE = convert_to(replace(convert_from(PROFILE, 'UTF8'), '</portlets>',
      '<entry parent="HomeAccountSummaryListPortlet"><layout position="9"/></entry></portlets>'), 'UTF8')
  WHERE COMPANY_NAME = 'DEMOCUST' AND PAGE = 'home';
