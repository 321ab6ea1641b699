/*
 * Holds share title, content, local image path and link, filled with setters. The title and image
 * path have no getters, while content and link can be read back.
 */
package com.wf.sdk.obj;

/**
 * 分享参数，交给分享插件（WFIShare）。
 */
public class WFShareParams {

    private String title;
    private String content;
    private String imgLocalFullPath;
    private String link;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgLocalFullPath(String imgLocalFullPath) {
        this.imgLocalFullPath = imgLocalFullPath;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
