/*
 * Collects the fields of one order request: product, SKU and count, the delivery address as an id
 * and as name, mobile and address text, invoice type, header and content, a buyer note, and pack
 * and live ids. It is a plain mutable bean in which nothing checks or links the fields. Callers
 * must fill whichever fields the order needs, since unset ints read as zero and unset strings as
 * null.
 */
package com.obroza.live.entity;

public class AddOrderEntity {
	/**
	 * AddressId sits beside the spelled-out UserName, UserMobile and Address, and this class keeps
	 * both forms without choosing between them.
	 */
	private int AddressId;
	private int PackId;
	private int ProductSkuId;
	private int InvoiceType;
	private String InvoiceHeader;
	private String InvoiceContent;
	private String UserNote;
	private int ProductId;
	private int LiveId;
	private String UserName;
	private String UserMobile;
	private String Address;
	/**
	 * ProductCount defaults to zero, unlike CarEntity's Count, which starts at 1, so callers must
	 * set it explicitly.
	 */
	private int ProductCount;

	public int getAddressId() {
		return AddressId;
	}

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}

	public int getPackId() {
		return PackId;
	}

	public void setPackId(int packId) {
		PackId = packId;
	}

	public int getProductSkuId() {
		return ProductSkuId;
	}

	public void setProductSkuId(int productSkuId) {
		ProductSkuId = productSkuId;
	}

	public int getInvoiceType() {
		return InvoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		InvoiceType = invoiceType;
	}

	public String getInvoiceHeader() {
		return InvoiceHeader;
	}

	public void setInvoiceHeader(String invoiceHeader) {
		InvoiceHeader = invoiceHeader;
	}

	public String getInvoiceContent() {
		return InvoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		InvoiceContent = invoiceContent;
	}

	public String getUserNote() {
		return UserNote;
	}

	public void setUserNote(String userNote) {
		UserNote = userNote;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public int getLiveId() {
		return LiveId;
	}

	public void setLiveId(int liveId) {
		LiveId = liveId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserMobile() {
		return UserMobile;
	}

	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getProductCount() {
		return ProductCount;
	}

	public void setProductCount(int productCount) {
		ProductCount = productCount;
	}

}
