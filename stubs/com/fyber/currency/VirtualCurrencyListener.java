// Stand-in for the Fyber SDK's virtual-currency event (ad network, not rebuilt).
package com.fyber.currency;

public interface VirtualCurrencyListener {
    void onVirtualCurrency(String currencyName, double deltaOfCoins);
}
