package com.ZaltaBex.iap;

import com.google.gson.annotations.Expose;

// One item of the catalogue JSON that GetCatalog sends.
public class CatalogItem
{
	@Expose public String sku;
	@Expose public String price;
	@Expose public String priceCurrencyCode;
	@Expose public String type;

	public CatalogItem(String sku, String price, String priceCurrencyCode, String type)
	{
		this.sku = sku;
		this.price = price;
		this.priceCurrencyCode = priceCurrencyCode;
		this.type = type;
	}
}
