package com.jalnozo.app.vocatepsi.Ui.customtheme;

/**
 * The background theme in use: 0 Default, 1 Blue, 2 Green (tbl_setting.backgroundTheme). The base
 * activities set it on create; views and screens read it to pick colours.
 */
public class CustomTheme {
	public static int themeIndex;
}
