-- Trust relationships between users (BankSystemFeaturesScreen, option TRUST_RELATIONSHIP_USER, admin): a user of
-- Company One (COMP1, a customer of Demo Bank) for a relationship with a user of another customer, e.g. LYONTEX's TREASURY.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (4470, 'BUYER', 'Bea', 'Buyer', 133, 'COMP1', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
-- the additional fields of a relationship between users (TrustRealtionshipUserMaster's object data, AbstractStaticData)
CREATE TABLE IF NOT EXISTS GTP_TRST_REL_USER_OBJECTDATA (
  TRUST_RELATION_USER_ID INTEGER,
  NAME VARCHAR(255),
  TYPE VARCHAR(35),
  SCOPE VARCHAR(35),
  STRING_VALUE VARCHAR(4000),
  DECIMAL_VALUE NUMERIC,
  TIME_VALUE TIMESTAMP,
  LONG_VALUE BIGINT,
  TEXT_VALUE TEXT
);
