-- a final version (GTP_PRODUCT_DOC_INSTANCE, the folder's master documents) of a certificate of origin
-- in DEMOCUST's document folder DM2511000001 (V335), to purge ("Purge final versions of documents").
INSERT INTO GTP_PRODUCT_DOC_INSTANCE (PREP_DATE, DOCUMENT_ID, CODE, TYPE, FORMAT, TITLE, DESCRIPTION, VERSION, BRCH_CODE, COMPANY_ID, REF_ID)
  VALUES ('2025-11-05', 31201, '02', '01', 'XML', 'Certificate of origin CO-7', 'Made in France', '1', '00001', 2, 'DM2511000001');
