/*
 * Holds one public mutable int that callers read and overwrite directly.
 */
package app.net;

public class IntHolder {
    public int value;

    public IntHolder(int value, String tag) {
        this.value = value;
    }
}
