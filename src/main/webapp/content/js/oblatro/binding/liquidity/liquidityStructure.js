// oblatro.binding.liquidity.liquidityStructure, which pages require (dojo.require): what it does for them is in dojo/oblatro_base.js.
define([], function () { return {}; });
