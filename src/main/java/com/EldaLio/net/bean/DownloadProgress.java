/*
 * Snapshot of a download's progress, holding display strings next to raw byte counts.
 */
package com.EldaLio.net.bean;

public class DownloadProgress {
    private String totalSize;
    private String downloadedSize;
    private long totalBytes;
    private long downloadedBytes;

    public DownloadProgress(String totalSize, String downloadedSize, long totalBytes, long downloadedBytes) {
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * With this constructor both byte counts stay 0.
     */
    public DownloadProgress(String totalSize, String downloadedSize) {
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Narrows the long to int, so counts above Integer.MAX_VALUE wrap. For example, 3,000,000,000
     * bytes returns -1,294,967,296.
     */
    public int getTotalBytes() {
        return (int) totalBytes;
    }

    public int getDownloadedBytes() {
        return (int) downloadedBytes;
    }
}
