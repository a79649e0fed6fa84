/*
 * Holds one VOC's ID, default flag, name and property values, filled in through setters, and
 * prints them as keyed text lines. Only the ID, default flag and name can be read back; the
 * property values leave the object only through writeEntry, which prints each one as a
 * "VOC:index:KEY = value" line under an index the caller picks.
 */
package obvalio.eos;

import java.io.PrintWriter;

/**
 * One VOC of the VOC data file: its ID, name and property values.
 */
public class VOCFileEntry {
	/**
	 * This is printed as its own ID line and never used as the key index; writeEntry's index
	 * argument numbers the keys.
	 */
	private int d_id;
	private boolean d_default;
	/**
	 * This stays null until setName is called, and string concatenation then prints it as "null".
	 */
	private String d_name;
	/**
	 * Each property field stays 0.0 until its setter runs, so writeEntry prints 0.0 for any value
	 * that was never set.
	 */
	private double d_TCRIT;
	private double d_PCRIT;
	private double d_ZCRIT;
	private double d_OMEGA;
	private double d_DIPOLM;
	private double d_TBOIL;
	private double d_VPA;
	private double d_VPB;
	private double d_VPC;
	private double d_VPD;
	private double d_AMO;
	private double d_CPA;
	private double d_CPB;
	private double d_CPC;
	private double d_CPD;
	private double d_RHOREF;
	private double d_TDENRF;
	private double d_DIFV0;
	private double d_TDIFRF;
	private double d_TEXPO;
	private double d_VLOA;
	private double d_VLOB;
	private double d_VLOC;
	private double d_VLOD;
	private double d_VOLCRT;
	private double d_SOLA;
	private double d_SOLB;
	private double d_SOLC;
	private double d_SOLD;
	private double d_OCK;
	private double d_FOX;
	private double d_ALAM;

	public int getID() {
		return d_id;
	}

	public void setID(int id) {
		d_id = id;
	}

	public boolean isDefault() {
		return d_default;
	}

	public void setDefault(boolean isDefault) {
		d_default = isDefault;
	}

	public String getName() {
		return d_name;
	}

	public void setName(String name) {
		d_name = name;
	}

	public void setTCRIT(double value) {
		d_TCRIT = value;
	}

	public void setPCRIT(double value) {
		d_PCRIT = value;
	}

	public void setZCRIT(double value) {
		d_ZCRIT = value;
	}

	public void setOMEGA(double value) {
		d_OMEGA = value;
	}

	public void setDIPOLM(double value) {
		d_DIPOLM = value;
	}

	public void setTBOIL(double value) {
		d_TBOIL = value;
	}

	public void setVPA(double value) {
		d_VPA = value;
	}

	public void setVPB(double value) {
		d_VPB = value;
	}

	public void setVPC(double value) {
		d_VPC = value;
	}

	public void setVPD(double value) {
		d_VPD = value;
	}

	public void setAMO(double value) {
		d_AMO = value;
	}

	public void setCPA(double value) {
		d_CPA = value;
	}

	public void setCPB(double value) {
		d_CPB = value;
	}

	public void setCPC(double value) {
		d_CPC = value;
	}

	public void setCPD(double value) {
		d_CPD = value;
	}

	public void setRHOREF(double value) {
		d_RHOREF = value;
	}

	public void setTDENRF(double value) {
		d_TDENRF = value;
	}

	public void setDIFV0(double value) {
		d_DIFV0 = value;
	}

	public void setTDIFRF(double value) {
		d_TDIFRF = value;
	}

	public void setTEXPO(double value) {
		d_TEXPO = value;
	}

	public void setVLOA(double value) {
		d_VLOA = value;
	}

	public void setVLOB(double value) {
		d_VLOB = value;
	}

	public void setVLOC(double value) {
		d_VLOC = value;
	}

	public void setVLOD(double value) {
		d_VLOD = value;
	}

	public void setVOLCRT(double value) {
		d_VOLCRT = value;
	}

	public void setSOLA(double value) {
		d_SOLA = value;
	}

	public void setSOLB(double value) {
		d_SOLB = value;
	}

	public void setSOLC(double value) {
		d_SOLC = value;
	}

	public void setSOLD(double value) {
		d_SOLD = value;
	}

	public void setOCK(double value) {
		d_OCK = value;
	}

	public void setFOX(double value) {
		d_FOX = value;
	}

	public void setALAM(double value) {
		d_ALAM = value;
	}

	/**
	 * Writes the entry as the lines VOC:index:PARAM = value that the VOC file is read from.
	 */
	public void writeEntry(PrintWriter pw, int index) {
		// The ID, DEFAULT and NAME lines always come first, in this order, ahead of the property
		// lines. The boolean prints as true or false.
		pw.println("VOC:" + index + ":ID = " + d_id);
		pw.println("VOC:" + index + ":DEFAULT = " + d_default);
		pw.println("VOC:" + index + ":NAME = " + d_name);
		// Keys and values alternate in one array, so each double is boxed to a Double and printed
		// through its toString, which gives forms such as 1.0E-4 for small values. Adding a
		// property needs both its key and its value here, or every later pair shifts.
		Object[] values = {"TCRIT", d_TCRIT, "PCRIT", d_PCRIT, "ZCRIT", d_ZCRIT, "OMEGA", d_OMEGA, "DIPOLM", d_DIPOLM,
			"TBOIL", d_TBOIL, "VPA", d_VPA, "VPB", d_VPB, "VPC", d_VPC, "VPD", d_VPD, "AMO", d_AMO, "CPA", d_CPA,
			"CPB", d_CPB, "CPC", d_CPC, "CPD", d_CPD, "RHOREF", d_RHOREF, "TDENRF", d_TDENRF, "DIFV0", d_DIFV0,
			"TDIFRF", d_TDIFRF, "TEXPO", d_TEXPO, "VLOA", d_VLOA, "VLOB", d_VLOB, "VLOC", d_VLOC, "VLOD", d_VLOD,
			"VOLCRT", d_VOLCRT, "SOLA", d_SOLA, "SOLB", d_SOLB, "SOLC", d_SOLC, "SOLD", d_SOLD, "OCK", d_OCK,
			"FOX", d_FOX, "ALAM", d_ALAM};
		// Stepping by 2 reads a key at i and its value at i+1 over the 32 pairs. For example,
		// index 3 with TCRIT 500.0 gives "VOC:3:TCRIT = 500.0".
		for (int i = 0; i < values.length; i += 2)
			pw.println("VOC:" + index + ":" + values[i] + " = " + values[i + 1]);
	}
}
