/*
 * Plain holder that pairs an int IDX with a crt_number string through one getter and one setter
 * each; both fields are protected.
 */
package com.jalnozo.app.vocatepsi.db.dataset;

public class CrtNumber{

	protected int IDX;
	protected String crt_number;

	public void setCrt_number(String crt_number)
	{
		this.crt_number = crt_number;
	}

	public String getCrt_number()
	{
		return crt_number;
	}

	public int getIDX() {
		return IDX;
	}
	public void setIDX(int iDX) {
		IDX = iDX;
	}
}
