// Stand-in for the Phoenix picker library (com.guoxiaoxing.phoenix): only the members this app calls.
package com.guoxiaoxing.phoenix.core.model;

public class MimeType {
    /** File types as MediaEntity.getFileType() gives them. */
    public static final int ALL = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    /** 图片和视频 */
    public static int ofAll() {
        return ALL;
    }
}
