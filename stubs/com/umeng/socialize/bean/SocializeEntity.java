// Stand-in for com.umeng.socialize.bean.SocializeEntity (Umeng Social SDK 4.x): the share's record, handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
