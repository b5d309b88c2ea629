/*
 * Mutable holder for one row of alert_table, filled by MyDatabase.getAlerts from cursor columns 0
 * to 10 in field order. It has no logic beyond getters and setters.
 */
package com.ralmevia.database;

public class AlertModel {

	/**
	 * Autoincrement primary key assigned by SQLite; read from column 0.
	 */
	private int Auto_id;
	private String AlertId;
	private String ProductId;
	private String ProductName;
	private String AlertType;
	/**
	 * Prices are kept as text, exactly as stored in their TEXT columns, with no numeric parsing.
	 */
	private String CurrentPrize;
	private String AlertPrize;
	private String CreatedDate;
	/**
	 * getAlerts sorts by this text column in descending order, so its format decides the order.
	 */
	private String ExicutedDate;
	/**
	 * The value "NotExecuted" selects getAlerts(true); any other non-null value selects
	 * getAlerts(false).
	 */
	private String ExicutionType;
	private String Date;
	
	public int getAuto_id() {
		return Auto_id;
	}
	public void setAuto_id(int auto_id) {
		Auto_id = auto_id;
	}
	public String getAlertId() {
		return AlertId;
	}
	public void setAlertId(String alertId) {
		AlertId = alertId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getAlertType() {
		return AlertType;
	}
	public void setAlertType(String alertType) {
		AlertType = alertType;
	}
	public String getCurrentPrize() {
		return CurrentPrize;
	}
	public void setCurrentPrize(String currentPrize) {
		CurrentPrize = currentPrize;
	}
	public String getAlertPrize() {
		return AlertPrize;
	}
	public void setAlertPrize(String alertPrize) {
		AlertPrize = alertPrize;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getExicutedDate() {
		return ExicutedDate;
	}
	public void setExicutedDate(String exicutedDate) {
		ExicutedDate = exicutedDate;
	}
	public String getExicutionType() {
		return ExicutionType;
	}
	public void setExicutionType(String exicutionType) {
		ExicutionType = exicutionType;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	
	
	
}
