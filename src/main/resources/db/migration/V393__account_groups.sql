-- the groups of accounts that a customer user makes through the Open API
-- (AccountsGroupApiController, AccountGroupServiceImpl: AccountGroup, AccountGroupMapping, UserAccountGroupSet,
-- OpenAPIUtil.getGroupDetails). Their permission is the account summary's (url/module_openapi.xml, V120).
CREATE TABLE GTP_USER_GROUP (
  GROUP_ID INTEGER NOT NULL PRIMARY KEY,
  GROUP_NAME VARCHAR(35),
  GROUP_TYPE VARCHAR(35),
  USER_ID INTEGER,
  DATE_TIME TIMESTAMP
);
CREATE TABLE GTP_USER_GROUP_MAPPING (
  ID INTEGER NOT NULL PRIMARY KEY,
  GROUP_ID INTEGER,
  USER_ID INTEGER,
  ACCOUNT_TYPE VARCHAR(35),
  ACCOUNT_ID INTEGER
);
CREATE SEQUENCE GTP_USER_GROUP_SEQ START WITH 1;
CREATE SEQUENCE GTP_USER_GROUP_MAPPING_SEQ START WITH 1;
