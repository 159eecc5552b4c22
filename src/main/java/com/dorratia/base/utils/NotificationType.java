/*
 * Names the stock icon shown on a notification popup: a print icon for PRINTED and an OK-button
 * icon for SUCCESS.
 */
package com.dorratia.base.utils;

import com.dorratia.base.icons.StockIcons;

/**
 * 通知弹窗的种类，决定弹窗上显示的图标。
 */
public enum NotificationType {
	PRINTED(StockIcons.documentPrint),
	SUCCESS(StockIcons.buttonOk);

	private final String iconName;

	NotificationType(String iconName) {
		this.iconName = iconName;
	}

	public String getIconName() {
		return iconName;
	}
}
