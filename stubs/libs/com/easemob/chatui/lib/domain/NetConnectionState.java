// Stand-in for the Easemob chat UI module's NetConnectionState: the app only declares a field of
// this type and never uses it, so it has no members.
package com.easemob.chatui.lib.domain;

public class NetConnectionState {
}
