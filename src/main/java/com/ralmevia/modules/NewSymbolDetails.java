/*
 * Nested beans that Gson fills from a live-rate message using the names in @SerializedName; every
 * value, counts and prices included, is kept as a string. Fields missing from the JSON stay null.
 * There are only getters, so instances come from deserialisation. The two static comparators on
 * GeneralPremiumBean let callers sort the symbol list by id or by order number.
 */
package com.ralmevia.modules;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * Gson model of one live-rate message, e.g.
 * {"productCount":"1","Data":{"ProductHeaderDetails":{"ProductHeader":"Buy~true~Sell~true~Stock~true~N/A"},
 * "DisplayRate":{"Display":"true"},"GeneralPremium":[{"SymbolId":"1","Symbol":"GOLD","Description":"999",
 * "Bid":"100","Ask":"101","Stock":"1","ProductType":"0","IsDisplay":"true","OrderNo":"1"}]}}.
 */
public class NewSymbolDetails {

    /**
     * A count held as text, such as "1"; nothing here checks it against the size of
     * GeneralPremium.
     */
    @SerializedName("productCount")
    private String productCount;

    @SerializedName("Data")
    private DataBean data;

    public String getProductCount() {
        return productCount;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("ProductHeaderDetails")
        private ProductHeaderDetailsBean productHeaderDetails;

        @SerializedName("DisplayRate")
        private DisplayRateBean displayRate;

        @SerializedName("GeneralPremium")
        private List<GeneralPremiumBean> generalPremium;

        public ProductHeaderDetailsBean getProductHeaderDetails() {
            return productHeaderDetails;
        }

        public DisplayRateBean getDisplayRate() {
            return displayRate;
        }

        public List<GeneralPremiumBean> getGeneralPremium() {
            return generalPremium;
        }

        public static class ProductHeaderDetailsBean {

            /**
             * Held as one tilde-separated string as received; splitting it into titles and flags
             * is left to the caller.
             */
            @SerializedName("ProductHeader")
            private String productHeader;

            public String getProductHeader() {
                return productHeader;
            }
        }

        public static class DisplayRateBean {

            @SerializedName("Display")
            private String display;

            public String getDisplay() {
                return display;
            }
        }

        public static class GeneralPremiumBean {

            @SerializedName("SymbolId")
            private String symbolId;

            @SerializedName("Symbol")
            private String symbol;

            @SerializedName("Description")
            private String description;

            @SerializedName("Bid")
            private String bid;

            @SerializedName("Ask")
            private String ask;

            @SerializedName("Stock")
            private String stock;

            @SerializedName("ProductType")
            private String productType;

            @SerializedName("IsDisplay")
            private String isDisplay;

            /**
             * Has no getter; it is read only by symbolSortingOnOrdernumber.
             */
            @SerializedName("OrderNo")
            private String orderNo;

            /** Ascending by the numeric symbol id. */
            public static Comparator<GeneralPremiumBean> generalPremiumBeanComparator = new Comparator<GeneralPremiumBean>() {
                @Override
                public int compare(GeneralPremiumBean o1, GeneralPremiumBean o2) {
                    // Compared as numbers, not text: ids "2" and "10" sort as 2 before 10, where a
                    // string compare would put "10" first. A null or non-numeric id makes
                    // Integer.parseInt throw NumberFormatException in the middle of a sort.
                    return Integer.compare(Integer.parseInt(o1.symbolId), Integer.parseInt(o2.symbolId));
                }
            };

            /** Ascending by the numeric order number. */
            public static Comparator<GeneralPremiumBean> symbolSortingOnOrdernumber = new Comparator<GeneralPremiumBean>() {
                @Override
                public int compare(GeneralPremiumBean o1, GeneralPremiumBean o2) {
                    // Same rule as the id comparator: numeric order, and a missing or non-numeric
                    // OrderNo throws NumberFormatException.
                    return Integer.compare(Integer.parseInt(o1.orderNo), Integer.parseInt(o2.orderNo));
                }
            };

            public String getSymbolId() {
                return symbolId;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getDescription() {
                return description;
            }

            public String getBid() {
                return bid;
            }

            public String getAsk() {
                return ask;
            }

            public String getStock() {
                return stock;
            }

            public String getProductType() {
                return productType;
            }

            public String getIsDisplay() {
                return isDisplay;
            }
        }
    }
}
