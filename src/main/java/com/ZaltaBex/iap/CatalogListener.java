package com.ZaltaBex.iap;

public interface CatalogListener
{
	// json is an array of CatalogItems.
	public void onCatalogList(int result, String json);
}
