// Stand-in for the Phoenix picker library (com.guoxiaoxing.phoenix): only the members this app calls.
package com.guoxiaoxing.phoenix.core.model;

/** One picked image or video; serialised whole with Gson into the module's imgData. */
public class MediaEntity {
    private int fileType;
    private String mimeType;
    private String mediaName;
    private String localPath;
    private long size;
    private boolean isCut;
    private String cutPath;
    private boolean isCompressed;
    private String compressPath;

    public MediaEntity(int fileType, String mimeType, String mediaName, String localPath, long size) {
        this.fileType = fileType;
        this.mimeType = mimeType;
        this.mediaName = mediaName;
        this.localPath = localPath;
        this.size = size;
    }

    public int getFileType() {
        return fileType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** The system picker neither cuts nor compresses. */
    public boolean isCut() {
        return isCut;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    @Override
    public String toString() {
        return "MediaEntity{" + mimeType + " " + localPath + "}";
    }
}
