/*
 * Stores five final fields, set once in the constructor and read through getters: name, language,
 * group id, and the default and auto-select flags. Nothing is checked, so any string may be null,
 * and the class has no setters or builder to change a track later.
 */
package player.track.model;

/**
 * An audio track of the playing item.
 */
public final class Track {

    private final String name;
    private final String language;
    private final String groupId;
    private final boolean isDefault;
    private final boolean autoSelect;

    public Track(String name, String language, String groupId, boolean isDefault, boolean autoSelect) {
        this.name = name;
        this.language = language;
        this.groupId = groupId;
        this.isDefault = isDefault;
        this.autoSelect = autoSelect;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }
}
