// The messages of the search forms' date and amount checks (com_date.js, com_amount.js) and of the lists' Batch
// (oblatro.grid.batchRecords), in English.
var g_strErrorDate = 'This date is not valid (dd/mm/yyyy):';
var g_strErrorAmount = 'This amount is not valid:';
var g_strErrorBatch = 'These transactions cannot be grouped in a batch: one of them is in a batch already, or their currency, status or entity differ.';
