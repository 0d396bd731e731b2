// Stand-in for the Easemob chat SDK's EMNotifierEvent: only its Event kinds are used. Without a
// server no message ever arrives, so no event is ever delivered.
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage
	}
}
