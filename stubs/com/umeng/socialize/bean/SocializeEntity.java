// Stand-in for the Umeng share SDK's SocializeEntity: the share a completion report is about.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
