/*
 * Runnable that, when run, passes the activity held by its receiver's owner to
 * AppUtils.DeviceUtils.recreateActivity. The receiver is fixed at construction. The other fields
 * are filled with fixed values by resetFields, both at construction and again after each run.
 */
package com.quavorio.gameguardian.activities;

import com.quavorio.gameguardian.utils.AppUtils;

/**
 * run passes outer.owner.activity straight to AppUtils.DeviceUtils.recreateActivity, so outer and outer.owner must
 * be non-null when it executes.
 */
class DeviceTask implements Runnable {
	private int batchSize;
	private int priorityIndex;
	private double highThreshold;
	private double maxDelay;
	private double minRate;
	private int retryCount;
	private String keyName;
	private String hostName;
	private String tagName;
	private double lowThreshold;
	private String valueName;
	private String queueName;
	private double idleTime;
	private double maxRate;
	/**
	 * Set once by the constructor. run reads owner.activity through it at execution time, so it
	 * uses whatever activity the owner holds then, not at construction.
	 */
	final BaseActivityReceiver outer;
	private int workerCount;
	private double samplePeriod;
	private String tokenPrefix;
	private String pathName;

	DeviceTask(BaseActivityReceiver outer) {
		this.outer = outer;
		resetFields();
	}

	/**
	 * Assigns the same constants on every call, so the fields hold identical values before and
	 * after run.
	 */
	public String resetFields() {
		keyName = "Sw7KOUJcLQZQ";
		highThreshold = 9.353610478917779E51;
		minRate = -1.2750362900004195E57;
		workerCount = 76;
		pathName = "SEs2q4Uv8Xlz";
		valueName = "M5Wf3i4krX3E";
		idleTime = 2.2017586713504687E107;
		batchSize = 63;
		maxRate = 3.8107282108349515E142;
		lowThreshold = -1.0638547212608737E26;
		maxDelay = 2.007067067867756E44;
		queueName = "iFEWdJvObuXS";
		tokenPrefix = "r4uJ4UxPYRYD";
		samplePeriod = 3.006252540013459e-292;
		hostName = "WH3uiSKK9fsA";
		retryCount = 74;
		tagName = "WsHbQIHpsApL";
		priorityIndex = 80;
		int totalSize = retryCount + batchSize;
		keyName.concat(tagName);
		double rateDifference = minRate - idleTime;
		tagName.concat(valueName);
		valueName.concat(tokenPrefix);
		return "ZqnxhbYr2tKyfvYe8s5M";
	}

	@Override
	public void run() {
		// recreateActivity runs before resetFields, so an exception thrown here skips the reset.
		AppUtils.DeviceUtils.recreateActivity(outer.owner.activity);
		resetFields();
	}
}
