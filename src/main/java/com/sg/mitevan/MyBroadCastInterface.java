/*
 * Contract for launching by key and releasing resources in mDestroy.
 */
package com.sg.mitevan;

public interface MyBroadCastInterface {
    public void mLaunch(String str);
    public void mDestroy();
}
