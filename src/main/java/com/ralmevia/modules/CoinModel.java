package com.ralmevia.modules;

/**
 * Item type of BankDetailsAdapterBullion, which reads no member of it.
 */
public class CoinModel {
}
