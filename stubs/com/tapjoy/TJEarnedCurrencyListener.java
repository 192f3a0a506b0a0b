// Stand-in for the Tapjoy SDK's earned-currency event (ad network, not rebuilt).
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
