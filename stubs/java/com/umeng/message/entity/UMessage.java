/*
 * Stand-in for the push SDK's UMessage (com.umeng.message.entity): not served by any registry. Only
 * the member the app reads: the message's extra key/value pairs.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message.
 */
public class UMessage {

    public Map<String, String> extra = new HashMap<String, String>();
}
