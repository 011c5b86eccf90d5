/*
 * Supplies chart colors. Indexes 0 to 8 each read a configured hex color from the portal resources
 * and fall back to a built-in hex constant. Any other index gets a pseudo-random color from a
 * generator held by the instance, the same one getNewColor draws from.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.core.util.JetspeedResources;

import java.awt.Color;
import java.util.Random;

public class ColorGenerator {

	/**
	 * The fixed seed 42 makes every new instance produce the same sequence of random colors.
	 */
	final private  Random generator = new Random(42);
	
	private static final String GREEN = "2fa92d";
	private static final String BLUE = "19baff";
	private static final String RED = "ff0000";
	private static final String YELLOW = "ffffc0";
	private static final String NIMSYS_KEYROW = "6A3F8D";
	private static final String NIMSYS_NOROW = "DDDDDD";
	private static final String NIMSYS_ALTERNATE_KEYROW = "4A2C62";
	private static final String NIMSYS_ALTERNATE_NOROW = "A1A1A1";
	private static final String NIMSYS_BORDERS = "B2B2B2";

	public  ColorGenerator(){
		
	}
	
	public  Color getColor(int num) {
		Color rtn = null;
		// The index is shifted by one, so getColor(0) reads lists.chart.color_1 and getColor(8)
		// reads lists.chart.color_9. Each configured value must be hex digits without a leading
		// '#', or Color.decode throws NumberFormatException.
		switch (num + 1) {
		case 1:
			rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_1", BLUE));
			break;
		case 2:
			rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_2", GREEN));
			break;
		case 3:
			rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_3", RED));
			break;
		case 4:
			rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_4", YELLOW));
			break;
		case 5:
      rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_5", NIMSYS_KEYROW));
			break;
    case 6:
      rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_6", NIMSYS_NOROW));
			break;
    case 7:
      rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_7", NIMSYS_ALTERNATE_KEYROW));
			break;
    case 8:
      rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_8", NIMSYS_ALTERNATE_NOROW));
			break;
    case 9:
      rtn = Color.decode("#" + JetspeedResources.getString("lists.chart.color_9", NIMSYS_BORDERS));
			break;
		// Negative indexes and indexes of 9 or more land here, e.g. getColor(9) switches on 10.
		default:
			rtn = getNewColor();
		}
		return rtn;
	}
	
	public  Color getNewColor() {
		// nextInt(255) yields 0 to 254, so no channel ever reaches 255.
		return new Color(generator.nextInt(255), generator.nextInt(255), generator.nextInt(255));
	}
}
