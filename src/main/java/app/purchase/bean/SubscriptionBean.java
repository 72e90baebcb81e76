package app.purchase.bean;

/**
 * One subscription plan as the purchase screens show it: the Play product id, the plan type
 * (2 weekly, 3 monthly, 4 half-year, 5 yearly, as SubscriptionManager.getSubIndex gives it) and
 * the texts built from its price.
 */
public class SubscriptionBean {
    public String sku;
    /**
     * Not a list position: the plan type code, 2 to 5.
     */
    public int index;
    public String price;
    public String title;
    public String secondaryTitle;
    public String priceTag;
    public String freeTrialText;
    public String freeTrialLabel;
    public boolean available;

    @Override
    public String toString() {
        // Every field, including nulls, for logging.
        return "SubscriptionBean{" +
                "sku='" + sku + '\'' +
                ", index=" + index +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", secondaryTitle='" + secondaryTitle + '\'' +
                ", priceTag='" + priceTag + '\'' +
                ", freeTrialText='" + freeTrialText + '\'' +
                ", freeTrialLabel='" + freeTrialLabel + '\'' +
                ", available=" + available +
                '}';
    }
}
