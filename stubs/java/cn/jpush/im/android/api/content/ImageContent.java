/*
 * Stand-in for JMessage's ImageContent (not served by any registry here): an image message body
 * that keeps the local file; the file itself serves as the thumbnail.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;

public class ImageContent extends MessageContent {
    private final String path;

    public ImageContent(File file) {
        path = file.getAbsolutePath();
    }

    public String getLocalThumbnailPath() {
        return path;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
