/*
 * Runnable that resets the manager's floating view if one exists; with no floating view, running
 * it does nothing.
 */
package app.payment;

public class FloatingHider implements Runnable {
    public final UiManager manager;

    public FloatingHider(UiManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.floatingView != null) {
            manager.floatingView.reset();
        }
    }
}
