/*
 * Public fields of one stored event: identifiers, index, data payload and occurrence time.
 */
package com.wf.sdk.obj;

public class WFEventBean {
    public String id;
    public String sid;
    public int sid_index;
    public String event_data;
    public long occur_time;

}
