/*
 * Keeps the set of hidden control elements behind isHidden. Builder starts from an optional
 * existing group, adds elements and copies the result.
 */
package app.common.api.model.config;

import java.util.EnumSet;
import java.util.Set;

import player.ControlElement;

/**
 * The control elements the player hides, as the player config keeps them.
 */
public final class ControlGroup {
    private final Set<ControlElement> hidden;

    private ControlGroup(Set<ControlElement> hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden(ControlElement element) {
        return hidden.contains(element);
    }

    public static final class Builder {
        private final Set<ControlElement> hidden = EnumSet.noneOf(ControlElement.class);

        /** Starts from the given group (null: nothing hidden). */
        public Builder(ControlGroup group) {
            if (group != null) {
                // Copies the elements instead of sharing the set, so hiding more here never alters
                // the group passed in.
                hidden.addAll(group.hidden);
            }
        }

        public Builder hideElement(ControlElement element) {
            // Repeats change nothing; EnumSet rejects null with NullPointerException.
            hidden.add(element);
            return this;
        }

        public ControlGroup build() {
            // The fresh copy keeps later hideElement calls out of groups already built.
            return new ControlGroup(EnumSet.copyOf(hidden.isEmpty() ? EnumSet.noneOf(ControlElement.class) : hidden));
        }
    }
}
