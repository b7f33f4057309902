package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ProductDetails, which is not served: a product id and, for one-time
 * products, its offer; null offer for a subscription.
 */
public class ProductDetails {

    private final String productId;

    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public ProductDetails(String productId, OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /**
     * Only the formatted price and currency code exist here; Play Billing's class also gives the
     * price in micros.
     */
    public static final class OneTimePurchaseOfferDetails {

        private final String formattedPrice;

        private final String priceCurrencyCode;

        public OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
