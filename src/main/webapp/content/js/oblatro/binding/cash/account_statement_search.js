// oblatro.binding.cash.account_statement_search, which pages require (dojo.require): what it does for them is in dojo/oblatro_base.js.
define([], function () { return {}; });
