package adsdk;

public class ReportFlags {
    public static boolean sendingEnabled;
}
