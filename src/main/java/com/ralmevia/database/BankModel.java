/*
 * Mutable holder for bank account details. Each field is a String with a plain getter and setter,
 * and nothing is validated or derived.
 */
package com.ralmevia.database;

public class BankModel {
	/**
	 * Kept as a String, unlike AlertModel's int key, so any comparison of ids is textual.
	 */
	private String Bank_id;
	private String AccountName;
	private String BankName;
	private String AccountNo;
	private String Ifsc;
	private String BranchName;
	private String BankLogo;
	/**
	 * Cdate and Mdate are raw text; their format is whatever the caller sets.
	 */
	private String Cdate;
	private String Mdate;

	public String getBank_id() {
		return Bank_id;
	}

	public void setBank_id(String bank_id) {
		Bank_id = bank_id;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getAccountNo() {
		return AccountNo;
	}

	public void setAccountNo(String accountNo) {
		AccountNo = accountNo;
	}

	public String getIfsc() {
		return Ifsc;
	}

	public void setIfsc(String ifsc) {
		Ifsc = ifsc;
	}

	public String getBranchName() {
		return BranchName;
	}

	public void setBranchName(String branchName) {
		BranchName = branchName;
	}

	public String getBankLogo() {
		return BankLogo;
	}

	public void setBankLogo(String bankLogo) {
		BankLogo = bankLogo;
	}

	public String getCdate() {
		return Cdate;
	}

	public void setCdate(String cdate) {
		Cdate = cdate;
	}

	public String getMdate() {
		return Mdate;
	}

	public void setMdate(String mdate) {
		Mdate = mdate;
	}
	
	
	
}
