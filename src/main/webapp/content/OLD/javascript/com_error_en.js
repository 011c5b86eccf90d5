// The messages of the search forms' date and amount checks (com_date.js, com_amount.js), in English.
var g_strErrorDate = 'This date is not valid (dd/mm/yyyy):';
var g_strErrorAmount = 'This amount is not valid:';
