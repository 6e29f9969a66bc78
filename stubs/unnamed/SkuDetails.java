// Stand-in for the Play Billing library's SkuDetails (the older product details form).
package unnamed;

/** Details of a product in the older form; the app never builds one. */
public final class SkuDetails {
}
