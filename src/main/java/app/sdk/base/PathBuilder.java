package app.sdk.base;

/**
 * Base type of LoginManager2; Callback declares no members.
 */
public class PathBuilder {
    public interface Callback {
    }
}
