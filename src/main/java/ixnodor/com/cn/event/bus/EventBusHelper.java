package ixnodor.com.cn.event.bus;

import org.greenrobot.eventbus.EventBus;

import ixnodor.com.cn.model.EBMessageEvent;

/**
 * 全局事件总线（EventBus默认实例）的静态入口
 */
public class EventBusHelper {

    /**
     * Static methods only.
     */
    private EventBusHelper() {
    }

    /**
     * Registers once: pages register in onCreate/onStart and may come back without having been
     * unregistered.
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Does nothing for a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * EBMessageEvent subscribers are sticky (a payment made while an order page was stopped still
     * reloads it), so those events stay until one of the clear methods runs; postSticky also
     * delivers to the subscribers already registered.
     */
    public static void post(Object event) {
        if (event instanceof EBMessageEvent) {
            // EventBus keeps only the latest sticky event of each class, so a newer EBMessageEvent
            // replaces the one before.
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }

    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Removes the sticky events of every type, not only EBMessageEvent.
     */
    public static void clearStickyEvents() {
        removeAllStickyEvents();
    }

    public static void removeStickyEvents() {
        removeAllStickyEvents();
    }
}
