package com.fendatro.demo.eventbus.event;

/**
 * SDK 内部事件总线，交给 greenrobot EventBus 2.x：
 * 订阅者按方法名接收事件，onEvent(X) 在发送线程，onEventMainThread(X) 在主线程
 */
public class EventBus {

    private static final EventBus defaultInstance = new EventBus();

    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
