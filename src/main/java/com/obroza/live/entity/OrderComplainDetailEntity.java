/*
 * Holds one complaint's detail: its id, reason and requirement, state and type codes, a type name,
 * creation time, product name, and the handling result and time. Every field is a plain value with
 * an unchecked getter and setter.
 */
package com.obroza.live.entity;

/**
 * 投诉或维权详情
 * */
public class OrderComplainDetailEntity {
	private int ComplainId;
	private String ComplainReason;
	private String ComplainRequire;
	private int ComplainState;//投诉状态 1:待处理 2：处理中，3：已处理，4：已取消
	private int ComplainType;//类型（1-网站投诉，订单异常维权，2-质量维权，3-质量投诉，4-疑似假货）
    /**
     * ComplainTypeName is set separately from ComplainType; nothing here keeps the two matched, so
     * changing one leaves the other as it was.
     */
    private String ComplainTypeName;//对应类型中文
	private String CreateTime;
	private String ProductName;
	/**
	 * HandleResult and HandleTime stay null until their setters run.
	 */
	private String HandleResult;
	private String HandleTime;
	
	
	public int getComplainId() {
		return ComplainId;
	}
	public void setComplainId(int complainId) {
		ComplainId = complainId;
	}
	public String getComplainReason() {
		return ComplainReason;
	}
	public void setComplainReason(String complainReason) {
		ComplainReason = complainReason;
	}
	public String getComplainRequire() {
		return ComplainRequire;
	}
	public void setComplainRequire(String complainRequire) {
		ComplainRequire = complainRequire;
	}
	public int getComplainState() {
		return ComplainState;
	}
	public void setComplainState(int complainState) {
		// Accepts any int, including 0, which is the value before any set and is not among the
		// states listed on the field.
		ComplainState = complainState;
	}
	public int getComplainType() {
		return ComplainType;
	}
	public void setComplainType(int complainType) {
		ComplainType = complainType;
	}
	public String getComplainTypeName() {
		return ComplainTypeName;
	}
	public void setComplainTypeName(String complainTypeName) {
		ComplainTypeName = complainTypeName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getHandleResult() {
		return HandleResult;
	}
	public void setHandleResult(String handleResult) {
		HandleResult = handleResult;
	}
	public String getHandleTime() {
		return HandleTime;
	}
	public void setHandleTime(String handleTime) {
		HandleTime = handleTime;
	}

	
	
}
