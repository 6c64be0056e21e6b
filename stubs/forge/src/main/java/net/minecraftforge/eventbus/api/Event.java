// Stand-in for Forge EventBus 6 net.minecraftforge.eventbus.api.Event: base event with its cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) { throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable"); }
        canceled = cancel;
    }
}
