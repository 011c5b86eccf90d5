-- Portal schema, version 121 (issue 31): the object data of the customers' static data (AbstractStaticData: table
-- GTP_MASTER_OBJECTDATA, the key of the record under ELEMENT_ID), which a beneficiary's save (StaticBeneficiary) replaces; the
-- beneficiaries themselves are GTP_MASTER_BENEFICIARY (V131).
CREATE TABLE IF NOT EXISTS GTP_MASTER_OBJECTDATA (
  ELEMENT_ID INTEGER,
  TYPE VARCHAR(2),
  NAME VARCHAR(255) NOT NULL,
  SCOPE VARCHAR(2),
  STRING_VALUE VARCHAR(4000),
  DECIMAL_VALUE NUMERIC(25,6),
  TIME_VALUE TIMESTAMP,
  TEXT_VALUE TEXT
);
