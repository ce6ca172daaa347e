/*
 * Serializable description of one main tab: its name, normal and checked image URLs, type and
 * extra attributes, with readable toString output for logging.
 */
package com.ralretro.aicourse.task.main;

import java.io.Serializable;

public class MainIcon implements Serializable {
	public String name;

	public String imageUrl;

	public String checkedImageUrl;

	public Act attrs;

	public int tabType;

	public static class Act implements Serializable {
		
		public String campaignBuoy;
		
		public int defaultNavigation;

		public int deviceDefaultNavigation;

		@Override
		public String toString() {
			return "Act{" +
					"campaignBuoy='" + campaignBuoy + '\'' +
					", defaultNavigation=" + defaultNavigation +
					", deviceDefaultNavigation=" + deviceDefaultNavigation +
					'}';
		}
	}

	@Override
	public String toString() {
		// Labels imageUrl as "img" and checkedImageUrl as "checkedModeImg" in the output.
		return "MainIcon{" +
				"name='" + name + '\'' +
				", img='" + imageUrl + '\'' +
				", checkedModeImg='" + checkedImageUrl + '\'' +
				", tabType=" + tabType +
				", attrs=" + attrs +
				'}';
	}
}
