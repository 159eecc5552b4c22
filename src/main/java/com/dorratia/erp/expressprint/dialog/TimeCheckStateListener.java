/*
 * Makes the checklist act as a single choice: checking a time unchecks the stored one and stores
 * the new time, and unchecking the stored time resets it to null. For example, with 18:30 stored,
 * checking 19:00 stores 19:00, while unchecking 17:00 changes nothing.
 */
package com.dorratia.erp.expressprint.dialog;

import com.dorratia.core.string.StringUtil;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class TimeCheckStateListener implements ICheckStateListener {
	final ExpressTimeDialog owner;

	TimeCheckStateListener(ExpressTimeDialog owner) {
		this.owner = owner;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		String time = (String) event.getElement();

		if (event.getChecked()) {
			// 用新的选择覆盖原来选择
			if (!StringUtil.equalsNullSafe(time, owner.selectedTime)) {
				if (owner.selectedTime != null)
					owner.timeViewer.setChecked(owner.selectedTime, false);
				owner.selectedTime = time;
			}

		} else {
			// 取消选项；如果用户取消的是当前选中的选项，则选中项也设置为空
			if (StringUtil.equalsNullSafe(time, owner.selectedTime)) {
				owner.selectedTime = null;
			}
		}
	}
}
