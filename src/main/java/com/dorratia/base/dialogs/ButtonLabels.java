/*
 * Holds the Chinese captions for dialog buttons as constants that cannot be instantiated, with the
 * two details captions forming a show and hide pair.
 */
package com.dorratia.base.dialogs;

/**
 * 对话框按钮上的文字。
 */
public final class ButtonLabels {
	public static final String OK_LABEL = "确定";
	public static final String YES_LABEL = "是";
	public static final String NO_LABEL = "否";
	public static final String CANCEL_LABEL = "取消";
	public static final String SHOW_DETAILS_LABEL = "详细信息 >>";
	public static final String HIDE_DETAILS_LABEL = "<< 详细信息";

	private ButtonLabels() {
	}
}
