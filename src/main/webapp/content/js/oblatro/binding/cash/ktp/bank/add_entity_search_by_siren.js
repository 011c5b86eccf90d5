// oblatro.binding.cash.ktp.bank.add_entity_search_by_siren, which pages require (dojo.require): what it does for them is in dojo/oblatro_base.js.
define([], function () { return {}; });
