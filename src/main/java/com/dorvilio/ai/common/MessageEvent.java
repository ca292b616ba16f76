package com.dorvilio.ai.common;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event, posted on EventBus: a type code and a value (text in strValue, a number in
 * intValue, anything else in obj).
 */
public class MessageEvent {
    private int eventType;
    private Object obj;
    private String strValue;
    private int intValue;

    public static MessageEvent obtainEvent(int type) {
        MessageEvent event = new MessageEvent();
        event.eventType = type;
        return event;
    }

    /** Posts an event of the type without a value. */
    public static MessageEvent sendEvent(int type) {
        return sendEvent(null, type);
    }

    /** Posts an event of the type with the value and returns it. */
    public static MessageEvent sendEvent(Object value, int type) {
        MessageEvent event = obtainEvent(type);
        if (value instanceof String) {
            event.strValue = (String) value;
        } else if (value instanceof Integer) {
            event.intValue = (Integer) value;
        } else {
            event.obj = value;
        }
        EventBus.getDefault().post(event);
        return event;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }
}
