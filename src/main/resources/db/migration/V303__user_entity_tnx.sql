-- Maker/checker of a customer user (makerchecker.enabled and the company's dual control): the entities of
-- the user waiting for approval (UserEntityTnx, UserEntityFileTnx), the columns of GTP_USER_ENTITY (V1, V137) with
-- those of the transaction, as GTP_USER_GROUP_ROLE_TNX keeps the user's roles.
CREATE TABLE GTP_USER_ENTITY_TNX (
  USER_ID INTEGER NOT NULL,
  ENTITY_ID INTEGER NOT NULL,
  DEFAULT_ENTITY VARCHAR(1),
  ABBV_NAME VARCHAR(35),
  USER_ABBV_NAME VARCHAR(35),
  LIMIT_CUR_CODE VARCHAR(3),
  LIMIT_AMT NUMERIC(18, 3),
  TNX_ID VARCHAR(255) NOT NULL,
  TNX_STAT_CODE VARCHAR(2),
  TNX_TYPE_CODE VARCHAR(2),
  MAKER_ID INTEGER,
  CHECKER_ID INTEGER,
  MAKER_DTTM TIMESTAMP,
  CHECKER_DTTM TIMESTAMP,
  RETURN_COMMENTS VARCHAR(255),
  PRIMARY KEY (USER_ID, ENTITY_ID, TNX_ID)
);
