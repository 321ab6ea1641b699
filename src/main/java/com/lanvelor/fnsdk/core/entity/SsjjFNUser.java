package com.lanvelor.fnsdk.core.entity;

/** A signed-in user: the platform's uid and name, and ext, a JSON of the platform's sign-in data. */
public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
