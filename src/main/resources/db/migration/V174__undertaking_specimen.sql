-- The specimen of an undertaking type: Demo Bank's advance payment guarantee for all its customers (P226
-- as V166's, DATA_6 01 the text given by the customer, DATA_11 ADVANCE_PAYMENT: its specimen
-- trade/specimen/BG/ADVANCE_PAYMENT.pdf of the web application, shown by GuaranteeSpecimenPopup from the type grid, and
-- its document trade/xsl/BG/fo/ADVANCE_PAYMENT.xsl); C082 03 describes its type in the grid.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_3, KEY_9, DATA_1, DATA_2, DATA_3, DATA_4, DATA_6, DATA_8, DATA_11, DATA_12)
  VALUES ('00001', '1', 'P226', 'ADVANCE-STD', '**', '**', '03', 'Advance payment guarantee', 'Y', 'Y', '01', 'ADVANCE_PAYMENT', 'ADVANCE_PAYMENT', '**');
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('C082', '03', 'Advance payment guarantee', 'Advance payment guarantee', '00001', '*', 'BG', '*', 'en', 'Y', 3);
