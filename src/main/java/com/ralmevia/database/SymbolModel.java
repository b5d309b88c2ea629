/*
 * Plain holder with an int id and thirteen text properties, each with a getter and setter that do
 * no checking or conversion. Prices such as Bid and Ask therefore stay strings, and callers must
 * parse them.
 */
package com.ralmevia.database;

/**
 * One row of symbol_table; the properties follow its columns in MyDatabase.createSymbolTable.
 */
public class SymbolModel {

	/**
	 * The only numeric property; it is 0 until setSymbolId runs, so an unset row cannot be told
	 * from id 0 by this value.
	 */
	private int SymbolId;
	private String Symbol;
	/**
	 * Prices and the other text columns are null until set, so check them before parsing.
	 */
	private String Bid;
	private String Ask;
	private String High;
	private String Low;
	private String Stock;
	private String Status;
	private String ProductType;
	/**
	 * IsDisplay and W_display are flags held as text, as NewSymbolDetails also holds IsDisplay;
	 * compare them as strings, not as booleans.
	 */
	private String IsDisplay;
	private String W_display;
	private String BidStatus;
	private String AskStatus;
	private String Source;

	public int getSymbolId() {
		return SymbolId;
	}

	public void setSymbolId(int symbolId) {
		SymbolId = symbolId;
	}

	public String getSymbol() {
		return Symbol;
	}

	public void setSymbol(String symbol) {
		Symbol = symbol;
	}

	public String getBid() {
		return Bid;
	}

	public void setBid(String bid) {
		Bid = bid;
	}

	public String getAsk() {
		return Ask;
	}

	public void setAsk(String ask) {
		Ask = ask;
	}

	public String getHigh() {
		return High;
	}

	public void setHigh(String high) {
		High = high;
	}

	public String getLow() {
		return Low;
	}

	public void setLow(String low) {
		Low = low;
	}

	public String getStock() {
		return Stock;
	}

	public void setStock(String stock) {
		Stock = stock;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getIsDisplay() {
		return IsDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		IsDisplay = isDisplay;
	}

	public String getW_display() {
		return W_display;
	}

	public void setW_display(String w_display) {
		W_display = w_display;
	}

	public String getBidStatus() {
		return BidStatus;
	}

	public void setBidStatus(String bidStatus) {
		BidStatus = bidStatus;
	}

	public String getAskStatus() {
		return AskStatus;
	}

	public void setAskStatus(String askStatus) {
		AskStatus = askStatus;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

}
