/*
 * Purchase kinds, whose names match the type strings the tests pass.
 */
package com.ZaltaBex.iap;

public enum PurchaseType
{
	Consumable,
	Subscription,
	Unknown
}
