-- Maker/checker of the parameters: a pending row keeps the wild card indicator of GTP_PARAM_DATA, a
-- digit per key (VARCHAR there since V83/V131; ParameterDataTnx writes the same value), which overflows an integer.
ALTER TABLE GTP_PARAM_DATA_TNX ALTER COLUMN WILD_CARD_IND TYPE VARCHAR(40);
