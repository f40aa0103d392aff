/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

/**
 * One drama. Fields are public and mutable; index is the episode the viewer is at.
 */
public class DPDrama {
    public long id;
    public int index;
    public String title;
    public String coverImage;
    public int status;
    public int total;

    public DPDrama() {
    }
}
