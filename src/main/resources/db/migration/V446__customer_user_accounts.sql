-- The accounts of a customer's users (CustomerSystemFeaturesScreen, option USER_ACCOUNTS_ASSIGNMENT_MC, admin): the
-- ids of the rows that UserAccount.saveIntoDB adds to GTP_USER_ACCOUNT, above those the migrations gave.
CREATE SEQUENCE IF NOT EXISTS GTP_USER_ACCOUNT_SEQ START WITH 100000;
-- the pending changes of a user's accounts (UserAccountTnx, UserAccountTnxSet), which the list of the users reads for
-- each user (a row under maker/checker; none while it is off)
CREATE TABLE IF NOT EXISTS GTP_USER_ACCOUNT_TNX (
  USER_ACCOUNT_ID INTEGER,
  USER_ID INTEGER,
  ACCOUNT_ID INTEGER,
  ENTITY_ID INTEGER,
  CONTEXT_KEY VARCHAR(20),
  CONTEXT_VALUE VARCHAR(20),
  TNX_ID VARCHAR(20),
  TNX_TYPE_CODE VARCHAR(2),
  TNX_STAT_CODE VARCHAR(2),
  MAKER_ID INTEGER,
  CHECKER_ID INTEGER,
  MAKER_DTTM TIMESTAMP,
  CHECKER_DTTM TIMESTAMP,
  RETURN_COMMENTS VARCHAR(250)
);
