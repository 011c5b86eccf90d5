-- The rows of the parameters that the bank maintains in "System parameters" (core/conf/parametermaintenance.xml: P654,
-- P799) hold '**' in the keys they do not use, as ParameterData writes a key not set (ParameterKey.KEY_NOT_SET) and as
-- its delete (KEY_n = '**') looks for it; the seeded rows held NULL there, so their Delete (and the removal of the
-- former row by a Modify) found nothing. The lookups read NULL and '**' alike (ParameterKey.getKey).
UPDATE GTP_PARAM_DATA SET KEY_2 = COALESCE(KEY_2, '**'), KEY_3 = COALESCE(KEY_3, '**'), KEY_4 = COALESCE(KEY_4, '**'),
  KEY_5 = COALESCE(KEY_5, '**'), KEY_6 = COALESCE(KEY_6, '**'), KEY_7 = COALESCE(KEY_7, '**'), KEY_8 = COALESCE(KEY_8, '**'),
  KEY_9 = COALESCE(KEY_9, '**'), KEY_10 = COALESCE(KEY_10, '**'), KEY_11 = COALESCE(KEY_11, '**'),
  KEY_12 = COALESCE(KEY_12, '**'), KEY_13 = COALESCE(KEY_13, '**'), KEY_14 = COALESCE(KEY_14, '**'),
  KEY_15 = COALESCE(KEY_15, '**'), KEY_16 = COALESCE(KEY_16, '**'), KEY_17 = COALESCE(KEY_17, '**'),
  KEY_18 = COALESCE(KEY_18, '**'), KEY_19 = COALESCE(KEY_19, '**'), KEY_20 = COALESCE(KEY_20, '**')
WHERE PARM_ID IN ('P654', 'P799');
