/*
 * Holds the app's custom permission name as a string constant.
 */
package com.fs.vizsky.callplane.user;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fs.vizsky.callplane.user.permission.JPUSH_MESSAGE";
    }
}
