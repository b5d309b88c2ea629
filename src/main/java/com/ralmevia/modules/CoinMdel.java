/*
 * The outer class has no members of its own and only groups the nested GeneralPremiumBean, which
 * holds a coin's name, base and ask as strings.
 */
package com.ralmevia.modules;

/**
 * Holder for one coin rate of the coin feed; Coins fills it field by field.
 */
public class CoinMdel {

    /**
     * Static nested, so it can be created without an outer CoinMdel instance.
     */
    public static class GeneralPremiumBean {

        private String CoinsName;
        private String CoinsBase;
        /**
         * Kept as text; null until setAsk runs.
         */
        private String Ask;

        public String getCoinsName() {
            return CoinsName;
        }

        public void setCoinsName(String coinsName) {
            CoinsName = coinsName;
        }

        public void setCoinsBase(String coinsBase) {
            CoinsBase = coinsBase;
        }

        public String getAsk() {
            return Ask;
        }

        public void setAsk(String ask) {
            Ask = ask;
        }
    }
}
