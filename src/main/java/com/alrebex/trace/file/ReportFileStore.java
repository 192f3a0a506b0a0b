package com.alrebex.trace.file;

import android.content.Context;

import java.io.File;

/**
 * The folders of the crash reports: unapproved ones wait for the user, approved ones are sent.
 */
public final class ReportFileStore {

    private final Context context;

    public ReportFileStore(Context context) {
        this.context = context;
    }

    public File getUnapprovedFolder() {
        return context.getDir("RXTrace-unapproved", Context.MODE_PRIVATE);
    }

    public File getApprovedFolder() {
        return context.getDir("RXTrace-approved", Context.MODE_PRIVATE);
    }

    public File[] getUnapprovedReports() {
        File[] reports = getUnapprovedFolder().listFiles();
        return reports == null ? new File[0] : reports;
    }
}
