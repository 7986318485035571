/*
 * Declares no members; the purchase callback's constructor takes one and ignores it.
 */
package app.billing.purchase;

public class BillingActionMap {
}
