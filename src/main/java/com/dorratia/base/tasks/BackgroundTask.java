package com.dorratia.base.tasks;

import com.dorratia.erp.expressprint.Environment;

import org.joda.time.DateTime;

/**
 * 程序启动后在后台线程中执行的更新检查任务，记录最近一次检查的日期（注册表LastUpdateTime）。
 */
public class BackgroundTask implements Runnable {

	private final DateTime lastUpdateTime;

	/** 为true时每天只检查一次；首次运行时为false，总是检查。 */
	private final boolean oncePerDay;

	/**
	 * @param lastUpdateTime 最近一次检查的日期，注册表未初始化时为null
	 * @param oncePerDay 当天已经检查过时是否跳过
	 */
	public BackgroundTask(DateTime lastUpdateTime, boolean oncePerDay) {
		this.lastUpdateTime = lastUpdateTime;
		this.oncePerDay = oncePerDay;
	}

	public void run() {
		// Without the program's registry key there is nowhere to record the check.
		if (lastUpdateTime == null) {
			return;
		}
		DateTime now = new DateTime();
		if (oncePerDay && !lastUpdateTime.isBefore(now.withTimeAtStartOfDay())) {
			return;
		}
		Environment.setLastUpdateTime(now);
	}
}
