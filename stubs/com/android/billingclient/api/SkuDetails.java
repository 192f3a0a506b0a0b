// Stand-in for the Google Play Billing client (com.android.billingclient:billing 4.x): billing is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

/** je, ja and jf are the names the code calls for the description, the price in micros and the currency code. */
public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String originalPrice;
    private final long priceMicros;
    private final String currency;
    private final String description;

    SkuDetails(String sku, String type, String price, String originalPrice, long priceMicros, String currency, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.originalPrice = originalPrice;
        this.priceMicros = priceMicros;
        this.currency = currency;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public long ja() {
        return priceMicros;
    }

    public String jf() {
        return currency;
    }

    public String je() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " " + type + " " + price;
    }
}
