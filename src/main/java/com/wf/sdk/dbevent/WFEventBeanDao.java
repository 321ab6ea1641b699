/*
 * Declares the storage operations for recorded events: insert one, read all or the oldest N as
 * JSON, count or purge rows older than a set time, and delete all or the oldest N.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.obj.WFEventBean;

import org.json.JSONArray;

public interface WFEventBeanDao {

    /**
     * 向数据库表中添加一条数据
     */
    public void addEvent(WFEventBean wfEventBean);

    /**
     * 查询当前所有数据
     */
    public JSONArray findAllEvents();

    /**
     * 查询早于设定时间的数据条数
     */
    public int findEventCountsByTime();

    /**
     * 查询最早的指定数量的数据库数据
     */
    public JSONArray findEventsByCounts(int count);

    /**
     * 删除所有的数据表信息
     */
    public void delAllEvents();

    /**
     * 删除指定条数的数据
     */
    public void delEventByCounts(int count);

    /**
     * 删除指定时间以前的数据
     */
    public int delOldTimeEvent();

}
