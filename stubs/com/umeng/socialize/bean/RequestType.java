// Stand-in for the Umeng share SDK's RequestType (a host sharing service): the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
