/*
 * Holds five preset values as strings, indexed 0 to 4, with a factory for a default set. Values
 * are stored as given, without parsing or checks.
 */
package com.selraria.e2.model;

/**
 * A plain new instance leaves every preset null until its setter runs.
 */
public class PresetErgometerCommand {
	private String preset0;
	private String preset1;
	private String preset2;
	private String preset3;
	private String preset4;

	/**
	 * Each call builds a new instance, so changing one default object never affects another.
	 */
	public static PresetErgometerCommand getDefault() {
		PresetErgometerCommand presetErgometerCommand = new PresetErgometerCommand();
		presetErgometerCommand.setPreset0("0");
		presetErgometerCommand.setPreset1("5");
		presetErgometerCommand.setPreset2("2");
		presetErgometerCommand.setPreset3("6");
		presetErgometerCommand.setPreset4("12");

		return presetErgometerCommand;
	}

	public String getPreset0() {
		return preset0;
	}

	public String getPreset1() {
		return preset1;
	}

	public String getPreset2() {
		return preset2;
	}

	public String getPreset3() {
		return preset3;
	}

	public String getPreset4() {
		return preset4;
	}

	public void setPreset0(String preset0) {
		this.preset0 = preset0;
	}

	public void setPreset1(String preset1) {
		this.preset1 = preset1;
	}

	public void setPreset2(String preset2) {
		this.preset2 = preset2;
	}

	public void setPreset3(String preset3) {
		this.preset3 = preset3;
	}

	public void setPreset4(String preset4) {
		this.preset4 = preset4;
	}
}
