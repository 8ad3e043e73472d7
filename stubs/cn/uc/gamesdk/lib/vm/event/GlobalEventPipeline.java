// Replacement for the SDK library: registers an object's @Subscribe methods on the global event bus.
package cn.uc.gamesdk.lib.vm.event;

import java.lang.reflect.Method;

/**
 * scanGlobalSubscriber(o) registers the @Subscribe methods declared by o's class; with a stop class,
 * those of its superclasses up to and including the stop class too. destroy() unregisters them all.
 */
public class GlobalEventPipeline {

    public GlobalEventPipeline() {
    }

    public void scanGlobalSubscriber(Object subscriber) {
        scanGlobalSubscriber(subscriber, subscriber == null ? null : subscriber.getClass());
    }

    public void scanGlobalSubscriber(Object subscriber, Class<?> stopClass) {
        if (subscriber == null) {
            return;
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null) {
                    GlobalEventPublisher.instance().register(this, subscriber, m, s.eventID());
                }
            }
            if (c == stopClass || stopClass == null) {
                break;
            }
        }
    }

    public void publish(int eventId, Object data) {
        GlobalEventPublisher.instance().publish(eventId, data);
    }

    public void destroy() {
        GlobalEventPublisher.instance().unregister(this);
    }
}
