// Stand-in for Google Play Billing 3.x SkuDetails: one product of the catalogue (only tests add products).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;

    SkuDetails(String sku, String type, String price, long priceAmountMicros) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    String getType() {
        return type;
    }
}
