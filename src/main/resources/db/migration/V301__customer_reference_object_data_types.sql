-- Historical loan sync: the object data of a customer reference (CustomerReference, GTP_CUST_REF_OBJECTDATA)
-- is written as every object data is (ObjectData.save: the field's type and scope names, e.g. string/text and none), as
-- HistoricalLoanListProcessor and HistoricalLoanProcessor keep the loan lists and flags of the reference: its type and
-- scope columns take them as those of GTP_PRODUCT_OBJECTDATA do (V2: VARCHAR(35)).
ALTER TABLE GTP_CUST_REF_OBJECTDATA ALTER COLUMN TYPE TYPE VARCHAR(35), ALTER COLUMN SCOPE TYPE VARCHAR(35);
