// Stand-in for Play Billing's Purchase. The stand-in billing never reports a purchase, so nothing
// here implements this type; PurchasesResult only ever carries an empty list.
package com.android.billingclient.api;

import java.util.List;

public interface Purchase {

    String getSku();

    int getPurchaseState();

    boolean isAcknowledged();

    String getPurchaseToken();

    final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    final class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
