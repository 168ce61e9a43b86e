// Stand-in for AliCloud push's com.alibaba.sdk.android.push.notification.CPushMessage: a received message.
package com.alibaba.sdk.android.push.notification;

/**
 * Unlike AliCloud's class, this keeps no message id.
 */
public class CPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
