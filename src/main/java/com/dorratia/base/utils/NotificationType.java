package com.dorratia.base.utils;

/**
 * 通知弹窗的种类，决定弹窗上显示的图标。
 */
public enum NotificationType {
	PRINTED("document-print.png"),
	SUCCESS("button-ok.png");

	private final String iconName;

	NotificationType(String iconName) {
		this.iconName = iconName;
	}

	public String getIconName() {
		return iconName;
	}
}
