/*
 * Stand-in for the Zigbee gateway SDK's scene record (com.fbee.zllctl). Plain data.
 */
package com.fbee.zllctl;

import java.io.Serializable;
import java.util.ArrayList;

public class SenceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private short senceId;
	private String senceName;
	public ArrayList<SenceData> senceDatas = new ArrayList<SenceData>();

	public short getSenceId() { return senceId; }
	public void setSenceId(short senceId) { this.senceId = senceId; }
	public String getSenceName() { return senceName; }
	public void setSenceName(String senceName) { this.senceName = senceName; }
}
