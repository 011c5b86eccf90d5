-- The object data of the entity's LC matrix line (V620's verify) with its send flag, as a matrix line saved by the
-- customer's administrator holds both (CSFAuthorisationMatrixListPortlet reads verify and send of a line that has object
-- data): no sender is asked.
INSERT INTO GTP_MATRIX_OBJECTDATA (MATRIX_ID, NAME, TYPE, STRING_VALUE) SELECT 5710, 'send', 'string', 'N'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_MATRIX_OBJECTDATA WHERE MATRIX_ID = 5710 AND NAME = 'send');
