/*
 * Three read-only strings for the top of an activity page (its name, top image and description),
 * set only by parsing.
 */
package com.obroza.live.entity;

/**
 * Head of a feature (activity) page.
 */
public class FeatureDetailEntity {
	private String ActivityName;
	private String ActivityTopImage;
	private String ActivityDescription;

	public String getActivityName() {
		return ActivityName;
	}

	public String getActivityTopImage() {
		return ActivityTopImage;
	}

	public String getActivityDescription() {
		return ActivityDescription;
	}
}
