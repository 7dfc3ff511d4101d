/*
 * Holds the interface colours and logo as the exact strings of the interfaccia element's
 * attributes; nothing here parses or checks the colour formats.
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Colori e logo dell'interfaccia. bgcolor, tabbarcolor e textcolor sono "r,g,b";
 * contenttextcolor e' "#rrggbb".
 */
public class Interfaccia
{
	private String bgcolor;
	private String tabbarcolor;
	private String textcolor;
	private String contenttextcolor;
	/**
	 * Address of the logo image; SplashScreen turns it into a bitmap with
	 * ContentViewActivity.loadBitmap.
	 */
	private String logo;

	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public String getTabbarcolor() {
		return tabbarcolor;
	}
	public void setTabbarcolor(String tabbarcolor) {
		this.tabbarcolor = tabbarcolor;
	}
	public String getTextcolor() {
		return textcolor;
	}
	public void setTextcolor(String textcolor) {
		this.textcolor = textcolor;
	}
	public String getContenttextcolor() {
		return contenttextcolor;
	}
	public void setContenttextcolor(String contenttextcolor) {
		this.contenttextcolor = contenttextcolor;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
