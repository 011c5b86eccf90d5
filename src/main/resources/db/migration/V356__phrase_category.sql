-- the phrase categories (code data C048, Phrase.category; the phrase form's categories of a product,
-- StaticDataUtils) and phrase types (C047, Phrase.phrase_type) had no row, so a phrase of category and type 01 (V24's
-- INSURANCE of Demo Customer, a static phrase) could not be read (InvalidDataException) and neither opened nor deleted.
-- Category 01: general clauses, for every product; type 01: a static phrase.
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND) VALUES
  ('C048', '01', 'General', 'General clauses', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('C047', '01', 'Static', 'Static phrase', '00001', '*', '*', '*', 'en', 'Y', 3);
