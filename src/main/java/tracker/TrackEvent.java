/*
 * Carries the string fields of one tracked event. They are filled once by the constructor from a
 * Builder whose setters return the builder itself, so calls chain into build(). All fields are
 * public and mutable, so an assignment after construction changes the event directly without going
 * through the builder. fromId skips the builder and leaves it to EventFactory to make an event
 * from an integer id.
 */
package tracker;

import event.EventFactory;

public class TrackEvent {
    public String name;
    public String value;
    public String category;

    public String getPath() {
        return path;
    }

    public String path;
    public String title;

    public String getEvent() {
        return event;
    }

    public String[] getTags() {
        return tags;
    }

    public TrackEvent(Builder builder) {
        this.name = builder.name;
        this.value = builder.value;
        this.category = builder.category;
        // Stores the builder's array reference rather than a copy, so later changes to that array
        // show up in both the builder and the event.
        this.tags = builder.tags;
        this.label = builder.label;
        this.path = builder.path;
        this.title = builder.title;
        this.url = builder.url;
        this.action = builder.action;
        this.event = builder.event;
        this.source = builder.source;
    }

    public String[] tags;

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String label;
    public String url;

    public String getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }

    public String action;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String source;
    public String event;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    /**
     * How the integer id maps to an event, if at all, is decided entirely by EventFactory.create.
     */
    public static TrackEvent fromId(int eventId) {
        return EventFactory.create(eventId);
    }

    public static class Builder {
        /**
         * Because these fields are public, source and url, which have no setter, can be assigned
         * directly before build().
         */
        public String name, value, category, path, title, label, action, event, source, url;
        public String[] tags;

        public Builder setName(String s) { this.name = s; return this; }
        public Builder setPath(String p) { this.path = p; return this; }
        public Builder setCategory(String c) { this.category = c; return this; }
        public Builder setLabel(String l) { this.label = l; return this; }
        public Builder setAction(String a) { this.action = a; return this; }
        public Builder setTitle(String t) { this.title = t; return this; }
        public Builder setEvent(String e) { this.event = e; return this; }
        public Builder setValue(String s) { this.value = s; return this; }
        public Builder setTags(String[] tags) { this.tags = tags;
            return this;}
        /**
         * Each call creates a new TrackEvent from the builder's current values, so one builder can
         * produce several events.
         */
        public TrackEvent build() { return new TrackEvent(this); }
    }
}
