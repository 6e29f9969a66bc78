package unnamed;

/**
 * One package to scan. AppScanner sets virusName; an empty name means the package is clean.
 */
public final class ScanTarget {
    public String packageName;
    public String virusName = "";
}
