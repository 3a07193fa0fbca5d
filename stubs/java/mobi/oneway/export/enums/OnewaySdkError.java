// Stand-in for the OneWay ad SDK error kind.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    INITIALIZE_FAILED,
    SHOW_ERROR
}
