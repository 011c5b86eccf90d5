-- Portal schema, version 127: the REST API's user preferences (UserPreferenceController, UserPreferenceService, issue
-- 31): the user's choices of the horizontal menu and the landing page, a row per user (company, company name and
-- log-in id, as in GTP_USER), Y or N.

CREATE TABLE GTP_USER_PREFERENCES (
  COMPANY_ID NUMERIC(10) NOT NULL,
  COMPANY_ABBV_NAME VARCHAR(35) NOT NULL,
  LOGIN_ID VARCHAR(35) NOT NULL,
  USER_ID NUMERIC(10),
  SHOW_HORIZONTAL_MENU VARCHAR(1),
  SHOW_LANDING_PAGE VARCHAR(1),
  PRIMARY KEY (COMPANY_ID, COMPANY_ABBV_NAME, LOGIN_ID)
);
