/*
 * Delivers posted objects to subscribers registered for the object's class or any superclass. A
 * per-thread queue makes an event posted from inside a subscriber run after the current one
 * instead of nesting. register indexes a listener's subscribers by event type through
 * SubscriberMethodFinder. post looks up the flattened type set, queues one envelope per subscriber
 * and drains the calling thread's queue. An event with no subscribers is re-posted once, wrapped
 * in a Pair with the bus.
 */
package analytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventBus {
	private static volatile EventBus instance;
	private final ConcurrentMap<Class<?>, Set<Subscriber>> subscribersByType;
	private final ThreadLocal<ConcurrentLinkedQueue<EventEnvelope>> eventQueue;
	private final ThreadLocal<Boolean> dispatching;
	/**
	 * Caches each event class's superclass chain so it is computed once per class.
	 */
	private final Map<Class<?>, Set<Class<?>>> flattenedTypesCache;

	static class EventEnvelope {
		final Object event;
		final Subscriber subscriber;

		public EventEnvelope(Object event, Subscriber subscriber) {
			this.event = event;
			this.subscriber = subscriber;
		}
	}

	private EventBus() {
		subscribersByType = new ConcurrentHashMap<>();
		eventQueue = new ThreadLocal<ConcurrentLinkedQueue<EventEnvelope>>() {
			@Override
			protected ConcurrentLinkedQueue<EventEnvelope> initialValue() {
				return new ConcurrentLinkedQueue<EventEnvelope>();
			}
		};

		dispatching = new ThreadLocal<Boolean>() {
			@Override
			protected Boolean initialValue() {
				return Boolean.FALSE;
			}
		};

		flattenedTypesCache = new ConcurrentHashMap<>();
	}

	public static EventBus getInstance() {
		if (instance == null) {
			synchronized (EventBus.class) {
				if (instance == null) {
					instance = new EventBus();
				}
			}
		}
		return instance;
	}

	/**
	 * Walks superclasses only, not interfaces; an EventPayload yields {EventPayload, Object}, so
	 * an Object subscriber receives every event.
	 */
	private Set<Class<?>> collectSupertypes(Class<?> type) {
		try {
			List<Class<?>> queue = new LinkedList<>();
			Set<Class<?>> results = new HashSet<>();
			queue.add(type);
			while (!queue.isEmpty()) {
				type = queue.remove(0);
				results.add(type);
				Class superType = type.getSuperclass();
				if (superType != null) {
					queue.add(superType);
				}
			}
			return results;
		} catch (Throwable ignored) {

		}
		return null;
	}

	Set<Subscriber> getSubscribers(Class<?> type) {
		try {
			return subscribersByType.get(type);
		} catch (Throwable ignored) {

		}
		return null;
	}

	protected void enqueue(Object event, Subscriber subscriber) {
		try {
			eventQueue.get().offer(new EventEnvelope(event, subscriber));
		} catch (Throwable ignored) {

		}
	}

	Set<Class<?>> lookupTypes(Class<?> eventType) {
		try {
			Set<Class<?>> types = flattenedTypesCache.get(eventType);
			if (types == null) {
				types = collectSupertypes(eventType);
				flattenedTypesCache.put(eventType, types);
			}
			return types;
		} catch (Throwable ignored) {

		}
		return null;
	}

	protected void dispatchQueued() {
		// A post made during dispatch on the same thread only queues its envelopes, and the
		// running loop drains them in FIFO order.
		if (dispatching.get()) {
			return;
		}

		dispatching.set(true);
		try {
			EventEnvelope evt;
			while ((evt = eventQueue.get().poll()) != null) {
				// Activity is checked when the envelope is taken, so a subscriber deactivated
				// after the post gets nothing.
				if (evt.subscriber.isActive()) {
					invokeSubscriber(evt.event, evt.subscriber);
				}
			}
		} finally {
			dispatching.set(false);
		}
	}

	/**
	 * Exceptions are swallowed so one failing subscriber does not stop the rest of the queue.
	 */
	protected void invokeSubscriber(Object event, Subscriber subscriber) {
		try {
			subscriber.onEvent(event);
		} catch (Throwable ignored) {

		}
	}

	public void post(Object event) {
		if (null == event) return;

		try {
			boolean found = false;
			Set<Class<?>> flattenedTypes = lookupTypes(event.getClass());

			for (Class<?> type : flattenedTypes) {
				Set<Subscriber> subscribers = getSubscribers(type);
				if (null != subscribers && !subscribers.isEmpty()) {
					for (final Subscriber subscriber : subscribers) {
						enqueue(event, subscriber);
					}
					found = true;
				}
			}

			// A Pair that still finds no subscribers is not wrapped again, which limits the
			// recursion to one level.
			if (!found && !(event instanceof Pair)) {
				post(new Pair(this, event));
			}

			dispatchQueued();
		} catch (Throwable ignored) {

		}
	}

	public void register(Object listener) {
		if (null == listener) return;

		try {
			Map<Class<?>, Set<Subscriber>> newSubscribersIndex = SubscriberMethodFinder.findSubscribers(listener);
			for (Class<?> type : newSubscribersIndex.keySet()) {
				Set<Subscriber> subscriberSet = subscribersByType.get(type);
				if (subscriberSet == null) {
					Set<Subscriber> newSet = new CopyOnWriteArraySet<Subscriber>();
					// putIfAbsent settles a race: if another thread stored a set first, that set
					// is used and newSet is dropped.
					subscriberSet = subscribersByType.putIfAbsent(type, newSet);
					if (subscriberSet == null) {
						subscriberSet = newSet;
					}
				}
				// stops at the first type whose set did not change
				if (!subscriberSet.addAll(newSubscribersIndex.get(type)))
					break;
			}
		} catch (Throwable ignored) {

		}

	}

}
