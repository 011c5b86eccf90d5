-- The seeded users that have no currency get their company's base currency, which the user form gives every user and
-- pages read as the user's (the loan summary's search form: LoanListPortlet.inquiryLoanSummary; e.g. LNVIEWER).
UPDATE GTP_USER SET CUR_CODE = (SELECT C.BASE_CUR_CODE FROM GTP_COMPANY C WHERE C.COMPANY_ID = GTP_USER.COMPANY_ID)
  WHERE CUR_CODE IS NULL;
